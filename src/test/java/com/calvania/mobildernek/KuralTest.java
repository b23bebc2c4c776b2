/*
 * Checks plain model and formatting rules without the stub. BaseKullanici is built from JSON by
 * the application's Gson, and kullanici swaps single quotes for double ones so the JSON literals
 * stay readable. AppFunctions.dateToHumanReadable is checked on a date string and on text that is
 * not a date.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvania.mobildernek.models.BaseKullanici;
import com.calvania.mobildernek.utils.AppFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain rules the screens rest on: BaseKullanici's person/firm choice and picture fallback,
 * and the date text.
 */
@RunWith(RobolectricTestRunner.class)
public class KuralTest {

	@Test
	public void kisiFirmaSecimiVeResimYedegi() {
		BaseKullanici kisi = kullanici("{'kisi':{'kullanici_id':'1','ad':'Ayşe','soyad':'Yılmaz','meslek':'Mimar','resim':''},"
				+ "'firma':{'kullanici_id':'3','ad':'Yapımaş','faaliyet_alan':'İnşaat','resim':'f.png'}}");
		// A person wins over a firm; her empty picture falls back to the firm's.
		assertEquals("1", kisi.getKullaniciId());
		assertEquals("Ayşe Yılmaz", kisi.getKullaniciIsim());
		assertEquals("Mimar", kisi.getKullaniciTanim());
		assertEquals("f.png", kisi.getKullaniciResim());

		BaseKullanici firma = kullanici("{'firma':{'kullanici_id':'3','ad':'Yapımaş','faaliyet_alan':'İnşaat'}}");
		assertEquals("3", firma.getKullaniciId());
		assertEquals("Yapımaş", firma.getKullaniciIsim());
		assertEquals("İnşaat", firma.getKullaniciTanim());
		// A firm with no resim falls back to a default path ending in resimyok_kisa.png.
		assertTrue(firma.getKullaniciResim().endsWith("resimyok_kisa.png"));

		BaseKullanici hicbiri = kullanici("{}");
		// With neither a person nor a firm present, the id and the name are empty strings, not
		// null.
		assertEquals("", hicbiri.getKullaniciId());
		assertEquals("", hicbiri.getKullaniciIsim());
	}

	@Test
	public void tarihOkunurHaleGelir() {
		assertEquals("5 Mart 2024, 14:30", AppFunctions.dateToHumanReadable("2024-03-05 14:30:00"));
		// Text that does not parse as a date is returned unchanged.
		assertEquals("yarın", AppFunctions.dateToHumanReadable("yarın"));
	}

	private static BaseKullanici kullanici(String json) {
		return ApplicationClass.getGson().fromJson(json.replace('\'', '"'), BaseKullanici.class);
	}
}
