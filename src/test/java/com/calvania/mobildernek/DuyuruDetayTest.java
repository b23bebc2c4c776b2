/*
 * Opens ActivityDuyuruDetay the way the announcements page does, passing the announcement id and
 * the list JSON, which is fetched from the stub once per test. The tests then check the content,
 * the view count, the comment panel, adding and deleting comments, the rating prompt's schedule
 * and the picture zoom dialog. Effects on the service are confirmed by asking the stub again
 * through post.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Yorum;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 8 and 17: announcement 1 (Mehmet's, with a picture and comments by Ayşe and Zeynep) opened
 * by Ayşe as the announcements page opens it.
 */
public class DuyuruDetayTest extends StubTest {

	@Test
	public void icerikGorulmeVeYorumPaneli() throws Exception {
		ActivityDuyuruDetay a = ac();
		assertEquals("Mehmet Demir", metin(a, R.id.tvAuthor));
		assertEquals("Olağan genel kurulumuz 15 Mart'ta dernek merkezinde yapılacaktır.", metin(a, R.id.tvContent));
		// Shown from the list JSON in the intent, before the screen's own visit is counted.
		assertEquals("12", metin(a, R.id.tvView));
		// Opening the screen raises the count on the service side by one.
		bekle(() -> gorulme() == 13);

		View panel = a.findViewById(R.id.llComment);
		assertEquals(View.GONE, panel.getVisibility());
		Menu menu = shadowOf(a).getOptionsMenu();
		menu.performIdentifierAction(R.id.actionYorumlar, 0);
		// Lets delayed main-thread work of up to one second run before the panel's visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView yorumlar = (ListView) a.findViewById(R.id.lvYorumlar);
		bekle(() -> yorumlar.getCount() == 2);
	}

	@Test
	public void yorumEklenirYalnizKendiYorumuSilinir() throws Exception {
		ActivityDuyuruDetay a = ac();
		ListView yorumlar = (ListView) a.findViewById(R.id.lvYorumlar);
		bekle(() -> yorumlar.getCount() == 2);
		EditText et = (EditText) a.findViewById(R.id.etYorumunuz);
		et.setText("Ben de geleceğim.");
		tikla(a.findViewById(R.id.ivYorumGonder));
		bekle(() -> yorumlar.getCount() == 3);
		// The new comment is appended at the end, at position 2, and the input is cleared after
		// sending.
		assertEquals("Ben de geleceğim.", ((Yorum) yorumlar.getItemAtPosition(2)).getIcerik());
		assertEquals("", et.getText().toString());

		AlertDialog once = ShadowAlertDialog.getLatestAlertDialog();
		uzunBas(yorumlar, 1); // Zeynep's: no dialog
		assertSame(once, ShadowAlertDialog.getLatestAlertDialog());
		// Position 2 is the comment just written by the logged-in user, which does offer deletion.
		uzunBas(yorumlar, 2);
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		bekle(() -> yorumlar.getCount() == 2);
		// Checks the service itself, not just the list on screen.
		assertFalse(post("duyuruyorumlar", new JSONObject().put("duyuru_id", 1)).contains("Ben de geleceğim."));
	}

	@Test
	public void oylamaIkinciDokuzuncuAcilistaSorulurOylayincaBiter() throws Exception {
		assertFalse(oylamaSorar()); // 1st opening
		assertTrue(oylamaSorar()); // 2nd
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)); // declining stores nothing
		// Writes the stored counter directly to skip the openings in between.
		ApplicationClass.getmPrefsEditor(app).putInt("oylaDialog", 7).commit();
		assertFalse(oylamaSorar()); // 1st opening
		assertTrue(oylamaSorar()); // 2nd
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// The positive button starts the store page from the last opened activity, which is kept
		// in son.
		assertEquals("market://details?id=com.calvania.mobildernek", sonraki(son).getDataString());
		ApplicationClass.getmPrefsEditor(app).putInt("oylaDialog", 15).commit();
		assertFalse(oylamaSorar()); // 16th, after a rating
	}

	@Test
	public void resimBuyutmeAcilir() throws Exception {
		ActivityDuyuruDetay a = ac();
		tikla(a.findViewById(R.id.ivDuyuruResim));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof PhotoZoomDialog);
		assertTrue(d.isShowing());
		bekle(() -> ((ImageView) d.findViewById(R.id.fullimage)).getDrawable() != null);
	}

	/**
	 * Cached per test instance, since JUnit creates a new instance for each test; login and
	 * fetching happen once, on the first ac call.
	 */
	String liste;
	/**
	 * The activity from the latest ac call, used when the test needs it after oylamaSorar.
	 */
	ActivityDuyuruDetay son;

	private ActivityDuyuruDetay ac() throws Exception {
		if (liste == null) {
			girisYap("ayse@ornek.com", "123456", "1");
			liste = post("duyurular", new JSONObject());
		}
		Intent i = new Intent(app, ActivityDuyuruDetay.class).putExtra("selectedDuyuruId", 1).putExtra("duyurularString", liste);
		return son = baslat(ActivityDuyuruDetay.class, i);
	}

	/** Opens the announcement once more: does the rating prompt show? */
	private boolean oylamaSorar() throws Exception {
		AlertDialog once = ShadowAlertDialog.getLatestAlertDialog();
		ac();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// An older dialog stays the latest one, so only a different dialog that is showing counts
		// as a prompt.
		return d != once && d.isShowing();
	}

	private static void uzunBas(ListView l, int i) {
		// Calls the long-click listener directly with a null view, then idles so that its posted
		// work runs.
		l.getOnItemLongClickListener().onItemLongClick(l, null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int gorulme() {
		try {
			JSONArray a = new JSONObject(post("duyurular", new JSONObject())).getJSONArray("duyurular");
			return a.getJSONObject(a.length() - 1).getInt("gorulme"); // newest first: number 1 is last
		} catch (Exception e) {
			// Wrapped so that gorulme can be used as a plain int inside the bekle condition.
			throw new RuntimeException(e);
		}
	}
}
