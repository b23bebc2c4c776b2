/*
 * Exercises the events page and ActivityEtkinlikDetay against the stub. The detail screen is
 * started with niyet's intent, which carries the event id and the stub's events JSON taken at that
 * moment, the same way the list page passes them. Participation answers are checked twice: on
 * screen through the text and colour of katilimDurumu (durum), and at the stub through cevap,
 * which scans the stored lists for user 1. Tests that read rows wait on the ListView's child count
 * first, because the rows arrive after the load.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 10: the events page and the event detail (participants, your answer, seen, comments), then
 * the participation flag and the participant texts of ActivityEtkinlikDetay.
 */
public class EtkinlikTest extends StubTest {

	@Test
	public void etkinliklerListelenirVeDetayAcilir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// Page 1 of the main screen holds FragmentEtkinlikler.
		FragmentEtkinlikler f = sayfa(1, FragmentEtkinlikler.class);
		ListView lv = f.getView().findViewById(R.id.listView1);
		// The test counts child views rather than adapter items because it reads the row views
		// next.
		bekle(() -> lv.getChildCount() == 2);
		assertEquals("RESTORASYON SEMINERI", ((TextView) lv.getChildAt(0).findViewById(R.id.tvBaslik)).getText().toString());
		assertEquals("Belgrad Ormanı, İstanbul", ((TextView) lv.getChildAt(1).findViewById(R.id.tvAdres)).getText().toString());

		// The second row is event 4, and its id travels as a String extra.
		satiraTikla(lv, 1);
		Intent i = sonraki(f.getActivity());
		assertEquals(ActivityEtkinlikDetay.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("selectedEtkinlikId"));
		ActivityEtkinlikDetay d = baslat(ActivityEtkinlikDetay.class, i);
		assertEquals("Ailelerimizle birlikte piknik.", metin(d, R.id.tvContent));
	}

	@Test
	public void katilimCevabiStubaUlasirVeGoruldu() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// kur returns the controller, which is needed later to pause and resume the same activity.
		ActivityController<ActivityEtkinlikDetay> c = kur(ActivityEtkinlikDetay.class, niyet("5"));
		ActivityEtkinlikDetay d = c.get();
		assertEquals("Ayşe Yılmaz", metin(d, R.id.kesinKatilimcilar));
		assertEquals("Mehmet Demir", metin(d, R.id.belkiKatilimcilar));

		tikla(d.findViewById(R.id.etkinlik_belki));
		// The label changes at once on the press, so it is asserted directly, while the stub's
		// state is awaited with bekle.
		assertEquals("BELKİ KATILACAKSINIZ", metin(d, R.id.katilimDurumu));
		bekle(() -> cevap("5").equals("belki"));
		tikla(d.findViewById(R.id.etkinlik_katilma));
		assertEquals("KATILMIYORSUNUZ", metin(d, R.id.katilimDurumu));
		// The not-attending answer removes user 1 from both lists, so cevap returns the empty
		// string.
		bekle(() -> cevap("5").isEmpty());
		// Screen off and on: the answer given stands, and the next one is sent.
		c.pause().resume();
		assertEquals("KATILMIYORSUNUZ", metin(d, R.id.katilimDurumu));
		tikla(d.findViewById(R.id.etkinlik_katil));
		assertEquals("KATILIYORSUNUZ", metin(d, R.id.katilimDurumu));
		bekle(() -> cevap("5").equals("kesin"));

		// Seen once by the screen: ours is the second.
		bekle(() -> biten.contains("etkinlikgor"));
		// The screen posts etkinlikgor once when it opens, so this post by the test is the second
		// view, and the stub's reply reports it as such.
		assertTrue(post("etkinlikgor", new JSONObject().put("etkinlik_id", "5")).contains(" 2 kez"));
	}

	@Test
	public void yorumEklenirVeYalnizcaKendininkiSilinir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityEtkinlikDetay d = detay("4");
		ListView lv = d.findViewById(R.id.lvYorumlar);
		shadowOf(d).clickMenuItem(R.id.actionYorumlar);
		// Idling lets the menu action show llComment and start loading the comments before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, d.findViewById(R.id.llComment).getVisibility());
		bekle(() -> lv.getChildCount() == 1);

		EditText et = d.findViewById(R.id.etYorumunuz);
		et.setText("Ben de katılıyorum.");
		tikla(d.findViewById(R.id.ivYorumGonder));
		bekle(() -> lv.getChildCount() == 2);
		assertEquals("Ben de katılıyorum.", ((TextView) lv.getChildAt(1).findViewById(R.id.icerik)).getText().toString());
		// A sent comment is appended as the last row, and the input box is cleared.
		assertEquals("", et.getText().toString());

		// Zeynep's comment gives no dialog; her own does, and Evet deletes it at the stub.
		AlertDialog once = ShadowAlertDialog.getLatestAlertDialog();
		lv.getChildAt(0).performLongClick();
		// The latest dialog is the same one as before the press, which proves the other member's
		// comment opened no dialog.
		assertEquals(once, ShadowAlertDialog.getLatestAlertDialog());
		lv.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		bekle(() -> lv.getAdapter().getCount() == 1);
		// The stub is read back to confirm that exactly one comment is left on event 4.
		JSONArray y = new JSONObject(post("etkinlikyorumlar", new JSONObject().put("etkinlik_id", "4"))).getJSONArray("yorumlar");
		assertEquals(1, y.length());
	}

	@Test
	public void katilimDurumuVeKatilimciMetinleri() throws Exception {
		// Zeynep is in the maybe list of the picnic, Ayşe in none, Ayşe is sure of the seminar.
		girisYap("zeynep@ornek.com", "123456", "1");
		// Each detay call starts a new activity under whoever girisYap logged in last, so the
		// status shown follows the logged-in user.
		durum(detay("4"), "BELKİ KATILACAKSINIZ", R.color.etkinlik_belki);
		girisYap("ayse@ornek.com", "123456", "1");
		durum(detay("5"), "KATILIYORSUNUZ", R.color.etkinlik_katil_koyu);
		ActivityEtkinlikDetay d = detay("4");
		durum(d, "KATILMIYORSUNUZ", R.color.etkinlik_katilma);
		assertEquals("2 üye katılacağını belirtti.", metin(d, R.id.kesinKatilimciSayisi));
		assertEquals("Mehmet Demir, Yapımaş İnşaat", metin(d, R.id.kesinKatilimcilar));
		assertEquals("1 üye belki katılacağını belirtti.", metin(d, R.id.belkiKatilimciSayisi));
		assertEquals("Zeynep Kaya", metin(d, R.id.belkiKatilimcilar));

		// Nobody left on the seminar: both counts say so, the empty name lists are hidden.
		post("etkinlikkatilim", new JSONObject().put("etkinlik_id", "5").put("durum", "-1"));
		girisYap("mehmet@ornek.com", "123456", "1");
		post("etkinlikkatilim", new JSONObject().put("etkinlik_id", "5").put("durum", "-1"));
		d = detay("5");
		assertEquals("Hiç bir üye kesin olarak katılacağını belirtmedi.", metin(d, R.id.kesinKatilimciSayisi));
		// When a list is empty its names row is GONE, while its count row stays VISIBLE and shows
		// the nobody message.
		assertEquals(View.GONE, d.findViewById(R.id.kesinKatilimcilar).getVisibility());
		assertEquals("Hiç bir üye belki katılacağını belirtmedi.", metin(d, R.id.belkiKatilimciSayisi));
		assertEquals(View.VISIBLE, d.findViewById(R.id.belkiKatilimciSayisi).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.belkiKatilimcilar).getVisibility());
	}

	private ActivityEtkinlikDetay detay(String id) throws Exception {
		return baslat(ActivityEtkinlikDetay.class, niyet(id));
	}

	/** The detail's intent as the events page gives it: the id and the page's answer. */
	private Intent niyet(String id) throws Exception {
		// The events JSON is fetched when niyet runs, so a detail screen started after a change at
		// the stub sees the new lists.
		return new Intent(app, ActivityEtkinlikDetay.class).putExtra("selectedEtkinlikId", id)
				.putExtra("etkinliklerString", post("etkinlikler", new JSONObject()));
	}

	private void durum(ActivityEtkinlikDetay d, String metin, int renk) {
		TextView t = d.findViewById(R.id.katilimDurumu);
		assertEquals(metin, t.getText().toString());
		// The colour resource is resolved through app.getColor so it can be compared with the int
		// value that the TextView reports.
		assertEquals(app.getColor(renk), t.getCurrentTextColor());
	}

	/** The stub's list of the event that holds Ayşe (user 1): "kesin", "belki" or "". */
	private String cevap(String id) {
		try {
			JSONArray a = new JSONObject(post("etkinlikler", new JSONObject())).getJSONArray("etkinlikler");
			for (int i = 0; i < a.length(); i++)
				for (String liste : new String[] { "kesin", "belki" })
					if (a.getJSONObject(i).getString("etkinlik_id").equals(id)
							&& a.getJSONObject(i).getJSONArray(liste).toString().contains("\"kullanici_id\":\"1\""))
						return liste;
			return "";
		} catch (Exception e) {
			// cevap declares no checked exception, so it can be called inside the conditions given
			// to bekle.
			throw new RuntimeException(e);
		}
	}
}
