/*
 * Drives ActivityDernekler against the stub. Each test logs in with no association chosen, waits
 * until the list has rows, then reads it back as a flat list of section headers and association
 * names. Rows are clicked through performItemClick and dialogs are read from ShadowAlertDialog.
 * durum asks the stub for a status directly, to confirm what the screen sent.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 5: the association list in its sections, choosing one you belong to, applying to another
 * and the reload button; then the grouping and section order rule.
 */
public class DerneklerTest extends StubTest {

	private static final String AYSE = "ayse@ornek.com";

	@Test
	public void uyeOlunanDernekSecilir() throws Exception {
		girisYap(AYSE, "123456", "");
		ActivityDernekler a = ac();
		assertEquals(List.of("Dernekleriniz", "İstanbul Mimarlar Derneği", "Moderasyon Bekleyenler", "Ankara Mühendisler Derneği",
				"Diğer Dernekler", "İzmir Girişimciler Derneği", "Bursa Esnaf Derneği", "Antalya Turizm Derneği"), satirlar(a));

		// A waiting application opens nothing; a membership is stored and opens the main screen.
		sec(a, 3);
		assertNull(sonraki(a));
		sec(a, 1);
		assertEquals("1", ApplicationClass.getDernekId(app));
		assertEquals(ActivityFragmentsHolder.class.getName(), sonraki(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void basvuruVeYenileme() throws Exception {
		girisYap(AYSE, "123456", "");
		ActivityDernekler a = ac();

		// İzmir (policy "2"): the dialog's confirm applies, and the list reloads with it waiting.
		sec(a, 5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		tikla(d.getButton(DialogInterface.BUTTON_POSITIVE));
		bekle(() -> satirlar(a).indexOf("İzmir Girişimciler Derneği") == 4);
		// The stub reports status 0 for a waiting application.
		assertEquals("0", durum("3"));

		// Bursa (policy "0") is refused on the spot: no dialog, nothing sent.
		d = ShadowAlertDialog.getLatestAlertDialog();
		// After the move, index 6 holds that association, because the other section now starts at
		// 5.
		sec(a, 6);
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("-1", durum("4"));

		// An application made elsewhere shows after the reload button, with no row repeated.
		post("dernekbasvur", new JSONObject().put("basvuru_dernek_id", "5"));
		tikla(a.findViewById(R.id.btGirisYap));
		bekle(() -> satirlar(a).indexOf("Antalya Turizm Derneği") == 5);
		// Three headers and five associations make eight; a reload that appended instead of
		// replacing would give more.
		assertEquals(8, satirlar(a).size());
	}

	@Test
	public void gruplarVeBolumSirasi() throws Exception {
		// The firm belongs to 1 and 3 and waits nowhere: members first, whatever the service's
		// order, and no header for an empty group.
		girisYap("info@yapimas.com", "123456", "");
		ActivityDernekler a = ac();
		// No waiting header appears, so this list has seven rows instead of eight.
		assertEquals(List.of("Dernekleriniz", "İstanbul Mimarlar Derneği", "İzmir Girişimciler Derneği", "Diğer Dernekler",
				"Ankara Mühendisler Derneği", "Bursa Esnaf Derneği", "Antalya Turizm Derneği"), satirlar(a));

		// A header row is a section, an association row shows its own data.
		ListView lv = a.findViewById(R.id.listView1);
		assertEquals("Bu kategoride sistemdeki diğer dernekler listelenmektedir.",
				((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.sectionDesc)).getText().toString());
		assertEquals("Üye sayısı : 4",
				((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.uyeSayisi)).getText().toString());
	}

	private ActivityDernekler ac() {
		ActivityDernekler a = baslat(ActivityDernekler.class, null);
		bekle(() -> !satirlar(a).isEmpty());
		return a;
	}

	/** The names on the list's rows: section names and association names, in order. */
	private static List<String> satirlar(ActivityDernekler a) {
		ListView lv = a.findViewById(R.id.listView1);
		List<String> l = new ArrayList<>();
		// The adapter check returns an empty list while the data is still loading, which the wait
		// in ac relies on.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View satir = lv.getAdapter().getView(i, null, lv);
			TextView ad = satir.findViewById(R.id.dernekAdi);
			// A row without dernekAdi is read as a header through sectionName.
			l.add((ad != null ? ad : (TextView) satir.findViewById(R.id.sectionName)).getText().toString());
		}
		return l;
	}

	private static void sec(ActivityDernekler a, int pos) {
		ListView lv = a.findViewById(R.id.listView1);
		// A freshly built view stands in for the clicked row; idling then runs whatever the click
		// posted.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The association's status for the logged-in user, as the stub tells it. */
	private String durum(String dernekId) throws Exception {
		JSONArray l = new JSONObject(post("dernekler", new JSONObject())).getJSONArray("dernekler");
		for (int i = 0; i < l.length(); i++) {
			if (l.getJSONObject(i).getString("dernek_id").equals(dernekId)) {
				return l.getJSONObject(i).getString("status");
			}
		}
		// Returns null when the stub does not list that association.
		return null;
	}
}
