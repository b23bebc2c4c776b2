/*
 * Tests the members page, the member detail screen and the list filters against the stub's seeded
 * association. The tests log in as a seeded user whose list shows the three other members. Page 2
 * of the main screen's pager is opened through sayfa; rows and menu actions are tapped and the
 * intents they start are read back with sonraki. isimler waits until every row of the adapter is
 * laid out before reading names, and eposta unwraps a mail chooser to the address inside it. The
 * search is also run once under a Turkish default locale, so the folding must not depend on the
 * locale.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Job 11: the members page, its row buttons and the member detail with its contact actions, then
 * the filters and the Turkish folding of the search.
 */
public class UyelerTest extends StubTest {

	@Test
	public void uyelerListelenirVeSatirDugmeleriCalisir() throws Exception {
		girisYap("mehmet@ornek.com", "123456", "1");
		FragmentUyeler f = sayfa(2, FragmentUyeler.class);
		ListView lv = f.getView().findViewById(R.id.listView1);
		// Everyone of the association but the user himself.
		assertEquals(Arrays.asList("Ayşe Yılmaz", "Yapımaş İnşaat", "Zeynep Kaya"), isimler(lv));
		Activity a = f.getActivity();
		// Row 0 is the first member in list order; its buttons act on that member without opening
		// the detail screen.
		View satir = lv.getChildAt(0);

		tikla(satir.findViewById(R.id.llPhone));
		Intent i = sonraki(a);
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		// The phone button only dials, with the number in a tel: Uri, so no call permission is
		// involved.
		assertEquals("tel:05321112233", i.getDataString());
		tikla(satir.findViewById(R.id.llMail));
		assertEquals("ayse@ornek.com", eposta(sonraki(a)));
		tikla(satir.findViewById(R.id.llMessage));
		i = sonraki(a);
		assertEquals(ActivityMesajlarDetay.class.getName(), i.getComponent().getClassName());
		// The message screen receives the other member's user id as a string extra.
		assertEquals("1", i.getStringExtra("selectedKarsiTarafId"));

		// Row 1 is the firm account, whose user id is 3 in the stub's seed order.
		satiraTikla(lv, 1);
		i = sonraki(a);
		assertEquals(ActivityUyeDetay.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("selectedKullaniciId"));
		// The detail screen is then started with that same intent, to check that it finds the
		// member.
		assertEquals("Yapımaş İnşaat", metin(baslat(ActivityUyeDetay.class, i), R.id.tvUserName));
	}

	@Test
	public void uyeDetayiVeIletisimEylemleri() throws Exception {
		girisYap("mehmet@ornek.com", "123456", "1");
		// The test supplies the raw kullanicilar answer as the member list, together with the id
		// to pick from it.
		Intent i = new Intent(app, ActivityUyeDetay.class).putExtra("selectedKullaniciId", "1")
				.putExtra("uyelerString", post("kullanicilar", new JSONObject()));
		ActivityUyeDetay d = baslat(ActivityUyeDetay.class, i);
		assertEquals("Ayşe Yılmaz", metin(d, R.id.tvUserName));
		assertEquals("Mimar", metin(d, R.id.tvMeslek));
		assertEquals("Restorasyon projeleriyle ilgileniyorum.", metin(d, R.id.tvHakkinda));

		tikla(d.findViewById(R.id.llPhone));
		assertEquals("tel:05321112233", sonraki(d).getDataString());
		tikla(d.findViewById(R.id.llMail));
		assertEquals("ayse@ornek.com", eposta(sonraki(d)));
		tikla(d.findViewById(R.id.llWebsite));
		assertEquals("http://www.ayseyilmaz.com", sonraki(d).getDataString());
		tikla(d.findViewById(R.id.llTwitter));
		assertEquals("http://www.twitter.com/ayseyilmaz", sonraki(d).getDataString());
		// No facebook given: nothing opens.
		tikla(d.findViewById(R.id.llFacebook));
		assertNull(sonraki(d));
		tikla(d.findViewById(R.id.llMessage));
		assertEquals("1", sonraki(d).getStringExtra("selectedKarsiTarafId"));
		// The menu action must start the same message screen, with the same id, as the row button.
		shadowOf(d).clickMenuItem(R.id.actionMessage);
		i = sonraki(d);
		assertEquals(ActivityMesajlarDetay.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("selectedKarsiTarafId"));
	}

	@Test
	public void filtrelerVeTurkceHarfliArama() throws Exception {
		girisYap("mehmet@ornek.com", "123456", "1");
		FragmentUyeler f = sayfa(2, FragmentUyeler.class);
		ListView lv = f.getView().findViewById(R.id.listView1);
		EditText et = f.getView().findViewById(R.id.etSearch);
		// All three rows must be laid out before the filters are tried.
		bekle(() -> lv.getChildCount() == 3);

		// The person filter keeps only person accounts, and the firm filter only the firm.
		menu(f, R.id.itemSahis);
		assertEquals(Arrays.asList("Ayşe Yılmaz", "Zeynep Kaya"), isimler(lv));
		menu(f, R.id.itemFirma);
		assertEquals(Arrays.asList("Yapımaş İnşaat"), isimler(lv));
		menu(f, R.id.itemHepsi);
		assertEquals(3, isimler(lv).size());

		// Search opens on all members and matches name or description, Turkish letters folded.
		menu(f, R.id.itemFirma);
		// Search is opened right after the firm filter, yet the matches below include persons, so
		// search must reset the filter.
		menu(f, R.id.itemArama);
		assertEquals(View.VISIBLE, et.getVisibility());
		// Upper case, lower case and spellings with or without the ş must all find the same
		// member.
		for (String s : new String[] { "ayşe", "AYSE" }) {
			et.setText(s);
			assertEquals(Arrays.asList("Ayşe Yılmaz"), isimler(lv));
		}
		// Dotless ı, dotted capital İ and a plain ASCII spelling must all match; outside a Turkish
		// locale, Java's toLowerCase turns İ into i followed by a combining dot.
		for (String s : new String[] { "ınşaat", "İNŞAAT", "insaat" }) {
			et.setText(s);
			assertEquals(Arrays.asList("Yapımaş İnşaat"), isimler(lv));
		}
		// No member's name contains this word, so the match comes from the member's occupation.
		et.setText("avukat");
		assertEquals(Arrays.asList("Zeynep Kaya"), isimler(lv));
		Locale once = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("tr", "TR"));
			et.setText("yapimas");
			assertEquals(Arrays.asList("Yapımaş İnşaat"), isimler(lv));
		} finally {
			Locale.setDefault(once);
		}
		// Tapping search a second time closes the field again.
		menu(f, R.id.itemArama);
		assertEquals(View.GONE, et.getVisibility());
	}

	private static void menu(FragmentUyeler f, int id) {
		shadowOf(f.getActivity()).clickMenuItem(id);
		// Idling lets the filtered adapter notify the list before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The names on the rows shown, once the list is laid out. */
	private static List<String> isimler(ListView lv) {
		// The fixed 50 ms lets pending layout and filtering run before bekle starts checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// An empty result would never satisfy this condition and would fail after bekle's timeout,
		// so no test here expects an empty list.
		bekle(() -> lv.getAdapter().getCount() > 0 && lv.getChildCount() == lv.getAdapter().getCount());
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			l.add(((TextView) lv.getChildAt(i).findViewById(R.id.tvIsim)).getText().toString());
		return l;
	}

	/** The address of a mail chooser's intent. */
	private static String eposta(Intent secici) {
		// The mail button is expected to wrap an ACTION_SEND in a chooser; only the first address
		// in EXTRA_EMAIL is returned.
		assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
		Intent e = secici.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, e.getAction());
		return e.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
	}
}
