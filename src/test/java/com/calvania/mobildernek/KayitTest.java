/*
 * Drives ActivityKayitOl's two registration forms. Their field ids are kept in FIRMA and SAHIS in
 * form order, so doldur fills them from a matching list of values and isaretli reports which ones
 * were refused. A valid form without a picture opens a dialog: its positive button sends anyway,
 * and its negative button opens the gallery. A picked picture skips that dialog. After a
 * registration, kayitli logs in at the stub with the same credentials to read back what was
 * stored, and istekler shows that refused forms sent nothing.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 4: registering on ActivityKayitOl as a firm (the form shown first) or as a person, the form
 * checks with the no-picture dialog, and a picture picked from the gallery.
 */
public class KayitTest extends StubTest {

	/**
	 * Order matters here: doldur pairs each id with the value at the same index, and isaretli
	 * lists the warnings in this same order.
	 */
	private static final int[] FIRMA = { R.id.etAdFirma, R.id.etFaaliyetAlaniFirma, R.id.etTelefonNoFirma,
			R.id.etWebSiteFirma, R.id.etEmailFirma, R.id.etParolaFirma, R.id.etParolaOnayFirma };
	private static final int[] SAHIS = { R.id.etAd, R.id.etSoyad, R.id.etMeslek, R.id.etTelefonNo, R.id.etEmail,
			R.id.etParola, R.id.etParolaOnay };

	@Test
	public void firmaVeSahisOlarakKayitOlunur() throws Exception {
		ActivityKayitOl a = baslat(ActivityKayitOl.class, null);
		// Capitals are valid; a space left by the keyboard is not sent.
		doldur(a, FIRMA, "Deniz Yapı", "Mimarlık", "02120001122", "denizyapi.com", "Info@DenizYapi.com ", "gizli1 ", "gizli1 ");
		tikla(a.findViewById(R.id.ivUyeOlFirma));
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		bekle(() -> !ApplicationClass.getStoredToken(app).isEmpty());
		assertEquals(ActivityDernekler.class.getName(), sonraki(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		JSONObject firma = kayitli("info@denizyapi.com", "gizli1").getJSONObject("firma");
		assertEquals("Deniz Yapı", firma.getString("ad"));
		assertEquals("Mimarlık", firma.getString("faaliyet_alan"));

		// The first token is saved so that the end of the second registration shows up as a
		// changed token, because the token is already non-empty.
		String token = ApplicationClass.getStoredToken(app);
		ActivityKayitOl b = baslat(ActivityKayitOl.class, null);
		tikla(b.findViewById(R.id.ivSahisUyelik));
		// The person button swaps which form container is visible.
		assertEquals(View.VISIBLE, b.findViewById(R.id.rlSahisUyelikContainer).getVisibility());
		assertEquals(View.GONE, b.findViewById(R.id.rlFirmaUyelikContainer).getVisibility());
		doldur(b, SAHIS, "Can", "Öztürk", "Öğretmen", "05350001122", "Can@ornek.com ", "gizli2 ", "gizli2 ");
		tikla(b.findViewById(R.id.ivUyeOl));
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		bekle(() -> !ApplicationClass.getStoredToken(app).equals(token));
		assertEquals(ActivityDernekler.class.getName(), sonraki(b).getComponent().getClassName());
		JSONObject kisi = kayitli("can@ornek.com", "gizli2").getJSONObject("kisi");
		assertEquals("Öztürk", kisi.getString("soyad"));
		assertEquals("Öğretmen", kisi.getString("meslek"));
	}

	/** Every field of the shown form is checked; a valid form without a picture asks first. */
	@Test
	public void formHataliAlanlariIsaretlerResimYoksaSorar() {
		ActivityKayitOl a = baslat(ActivityKayitOl.class, null);
		tikla(a.findViewById(R.id.ivUyeOlFirma));
		assertEquals(List.of("Hatalı firma adı", "Hatalı faaliyet alanı", "Hatalı telefon numarası", "Hatalı web adresi",
				"Hatalı e-mail", "Hatalı parola", "Hatalı parola onayı"), isaretli(a, FIRMA));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A mismatch marks both passwords; the others, each at its shortest, pass.
		doldur(a, FIRMA, "De", "Mima", "0212000112", "d.c", "a@b.co", "x", "y");
		tikla(a.findViewById(R.id.ivUyeOlFirma));
		assertEquals(List.of("Hatalı parola", "Hatalı parola onayı"), isaretli(a, FIRMA));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		doldur(a, FIRMA, "De", "Mima", "0212000112", "d.c", "a@b.co", "x", "x");
		tikla(a.findViewById(R.id.ivUyeOlFirma));
		assertEquals(List.of(), isaretli(a, FIRMA));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Şirket Logosu", shadowOf(d).getTitle().toString());
		tikla(d.getButton(AlertDialog.BUTTON_NEGATIVE));
		ShadowActivity.IntentForResult galeri = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, galeri.intent.getAction());
		assertEquals("image/*", galeri.intent.getType());

		// The person form checks its own fields; a first name of 15 letters passes, 16 do not.
		tikla(a.findViewById(R.id.ivSahisUyelik));
		tikla(a.findViewById(R.id.ivUyeOl));
		assertEquals(List.of("Hatalı ad", "Hatalı soyad", "Hatalı meslek", "Hatalı telefon numarası", "Hatalı e-mail",
				"Hatalı parola", "Hatalı parola onayı"), isaretli(a, SAHIS));
		// A first name of 15 letters passes, and the picture dialog appearing proves that the
		// whole form passed.
		doldur(a, SAHIS, "Abdulkerimcanxy", "Öz", "Avuk", "0535000112", "c@d.co", "x", "x");
		tikla(a.findViewById(R.id.ivUyeOl));
		assertEquals("Profil Resmi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The shadow is reset so the next null check sees only dialogs from the 16-letter attempt.
		ShadowAlertDialog.reset();
		doldur(a, SAHIS, "Abdulkerimcanxyz", "Öz", "Avuk", "0535000112", "c@d.co", "x", "x");
		tikla(a.findViewById(R.id.ivUyeOl));
		assertEquals(List.of("Hatalı ad"), isaretli(a, SAHIS));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// None of these presses sent a request, because each one was stopped by the form or by the
		// dialog.
		assertEquals(0, istekler);
	}

	@Test
	public void galeridenSecilenResimGonderilir() throws Exception {
		ActivityController<ActivityKayitOl> c = kur(ActivityKayitOl.class, null);
		ActivityKayitOl a = c.get();
		ImageView onizleme = a.findViewById(R.id.ivProfilePicFirma);
		Drawable bos = onizleme.getDrawable();
		tikla(onizleme);
		resimSec(c);
		// The preview's drawable is replaced by the picked picture, which is what removes the
		// no-picture dialog.
		assertNotSame(bos, onizleme.getDrawable());

		// With a picture no dialog asks: the request goes at once.
		doldur(a, FIRMA, "Deniz Yapı", "Mimarlık", "02120001122", "denizyapi.com", "info@denizyapi.com", "gizli1", "gizli1");
		tikla(a.findViewById(R.id.ivUyeOlFirma));
		bekle(() -> !ApplicationClass.getStoredToken(app).isEmpty());
		String url = kayitli("info@denizyapi.com", "gizli1").getJSONObject("firma").getString("resim");
		assertTrue(url, url.startsWith(stub.url() + "resim/"));
	}

	private static void doldur(Activity a, int[] alanlar, String... degerler) {
		// The loop runs over alanlar, so degerler must be at least as long, and any extra values
		// are ignored.
		for (int i = 0; i < alanlar.length; i++)
			((EditText) a.findViewById(alanlar[i])).setText(degerler[i]);
	}

	/** The warnings of the fields marked invalid: emptied, with the warning as a red hint. */
	private static List<String> isaretli(Activity a, int[] alanlar) {
		List<String> l = new ArrayList<>();
		for (int id : alanlar) {
			EditText e = a.findViewById(id);
			// A field counts as marked only when it is empty and its hint has the invalid colour;
			// an empty field in the default colour is not counted.
			if (e.getText().length() == 0 && e.getCurrentHintTextColor() == a.getColor(R.color.login_edittext_invalid_hint))
				l.add(e.getHint().toString());
		}
		return l;
	}

	/** The user as the stub knows it: its login answer. */
	private JSONObject kayitli(String email, String parola) throws Exception {
		// Logging in at the stub also proves that the stored email and password are the ones that
		// were sent.
		return new JSONObject(post("giris", new JSONObject().put("email", email).put("parola", parola)));
	}
}
