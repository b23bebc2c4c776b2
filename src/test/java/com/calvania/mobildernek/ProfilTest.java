/*
 * Drives the profile screen under Robolectric against the web service stub. Each test logs in
 * through girisYap, opens ActivityProfil, checks the fields filled from the stored login, edits
 * some of them and saves through the menu item. It then reads the account back with a fresh giris
 * request, so what is checked is the server's copy and not the app's. Volley answers off the test
 * thread, so bekle polls the stored login until the save's answer has been stored. The last test
 * checks that a missing required field leaves the server copy unchanged.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 13: the profile as the side bar opens it, own data shown, edited and saved as a person and
 * as a firm, a new picture from the gallery; then the required fields of each.
 */
public class ProfilTest extends StubTest {

	@Test
	public void kisiProfiliKaydedilir() throws Exception {
		// A seeded person account; the third argument is the dernek_id stored together with the
		// login.
		girisYap("ayse@ornek.com", "123456", "1");
		// Kept so the test can show that the save replaces the stored login's data but keeps its
		// token.
		String token = ApplicationClass.getStoredToken(app);
		ActivityProfil a = ac();
		assertEquals("Ayşe", metin(a, R.id.etAd));
		assertEquals("Yılmaz", metin(a, R.id.etSoyad));
		assertEquals("Mimar", metin(a, R.id.etMeslek));
		assertEquals("05321112233", metin(a, R.id.etPhone));
		// The fixed prefix label differs by account type: the person prefix here, and the company
		// prefix in the firm test.
		assertEquals("linkedin.com/in/", metin(a, R.id.tvLinkedinStatic));

		yaz(a, R.id.etMeslek, "Restorasyon Uzmanı");
		yaz(a, R.id.etPhone, "05329998877");
		shadowOf(a).clickMenuItem(R.id.actionSave);
		// The stored login takes the answer and keeps its token.
		bekle(() -> "Restorasyon Uzmanı".equals(ApplicationClass.getResponseAuth(app).getKullaniciTanim()));
		assertEquals(token, ApplicationClass.getStoredToken(app));
		// giris logs in anew at the stub, so the JSON under kisi is the server's stored profile
		// after the save.
		JSONObject kisi = giris("ayse@ornek.com").getJSONObject("kisi");
		assertEquals("Restorasyon Uzmanı", kisi.getString("meslek"));
		assertEquals("05329998877", kisi.getString("telefon"));
	}

	@Test
	public void firmaProfiliKaydedilir() throws Exception {
		girisYap("info@yapimas.com", "123456", "1");
		ActivityProfil a = ac();
		assertEquals("Yapımaş İnşaat", metin(a, R.id.etAd));
		// A firm has no surname, so that field is hidden rather than left empty.
		assertEquals(View.GONE, a.findViewById(R.id.etSoyad).getVisibility());
		assertEquals("İnşaat", metin(a, R.id.etMeslek));
		assertEquals("linkedin.com/company/", metin(a, R.id.tvLinkedinStatic));

		yaz(a, R.id.etMeslek, "İnşaat ve Tasarım");
		shadowOf(a).clickMenuItem(R.id.actionSave);
		bekle(() -> "İnşaat ve Tasarım".equals(ApplicationClass.getResponseAuth(app).getKullaniciTanim()));
		// For a firm, the edited occupation field is stored by the stub as faaliyet_alan.
		assertEquals("İnşaat ve Tasarım", giris("info@yapimas.com").getJSONObject("firma").getString("faaliyet_alan"));
	}

	/** Typed fields survive the gallery pick, with the pause and resume around it, and go with the picture. */
	@Test
	public void yeniResimGonderilir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// The stub gives each uploaded picture a new URL, so a changed URL shows that the upload
		// reached it.
		String eski = ApplicationClass.getResponseAuth(app).getKullaniciResim();
		// kur keeps the controller so that resimSec can pause and resume the activity around the
		// pick.
		ActivityController<ActivityProfil> c = kur(ActivityProfil.class, new Intent(app, ActivityProfil.class));
		ActivityProfil a = c.get();
		yaz(a, R.id.etPhone, "05329998877");
		yaz(a, R.id.etHakkinda, "Eski yapılar üzerine çalışırım.");

		// The picture tap opens the gallery; its answer is a content Uri of a picture.
		tikla(a.findViewById(R.id.ivProfile));
		Intent galeri = sonraki(a);
		assertEquals(Intent.ACTION_PICK, galeri.getAction());
		assertEquals("image/*", galeri.getType());
		resimSec(c);

		shadowOf(a).clickMenuItem(R.id.actionSave);
		// Polls until the stored picture URL differs from the one read before the save.
		bekle(() -> !eski.equals(ApplicationClass.getResponseAuth(app).getKullaniciResim()));
		String yeni = ApplicationClass.getResponseAuth(app).getKullaniciResim();
		JSONObject kisi = giris("ayse@ornek.com").getJSONObject("kisi");
		assertEquals(yeni, kisi.getString("resim"));
		assertNotEquals(eski, yeni);
		// Text typed before the gallery pick must still be sent, so the pause and resume must not
		// reset the fields.
		assertEquals("05329998877", kisi.getString("telefon"));
		assertEquals("Eski yapılar üzerine çalışırım.", kisi.getString("hakkinda"));
	}

	@Test
	public void zorunluAlanlar() throws Exception {
		// A person needs a surname, a firm a website; with one missing nothing is sent.
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityProfil a = ac();
		// Only the surname is emptied; the other fields keep their loaded values.
		yaz(a, R.id.etSoyad, "");
		shadowOf(a).clickMenuItem(R.id.actionSave);
		// The missing field is not reported through an AlertDialog, and the server copy below
		// still holds the old surname, so no save reached it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Yılmaz", giris("ayse@ornek.com").getJSONObject("kisi").getString("soyad"));

		// Logging in again overwrites the stored login with the firm's, so ac now opens the firm's
		// profile.
		girisYap("info@yapimas.com", "123456", "1");
		a = ac();
		yaz(a, R.id.etWebsite, "");
		shadowOf(a).clickMenuItem(R.id.actionSave);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("yapimas.com", giris("info@yapimas.com").getJSONObject("firma").getString("website"));
	}

	/** Opened as the side bar's profile row opens it. */
	private ActivityProfil ac() {
		return baslat(ActivityProfil.class, new Intent(app, ActivityProfil.class));
	}

	private static void yaz(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private JSONObject giris(String email) throws Exception {
		// post also adds the stored token and dernek_id, which the stub's giris endpoint does not
		// check.
		return new JSONObject(post("giris", new JSONObject().put("email", email).put("parola", "123456")));
	}
}
