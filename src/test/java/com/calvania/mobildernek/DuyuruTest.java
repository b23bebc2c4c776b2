/*
 * Drives the announcements fragment inside ActivityFragmentsHolder, and the write and edit
 * activities, against the stub that StubTest's girisYap and post talk to. sayfayiAc logs in as
 * user 1, starts the holder and finds the FragmentDuyurular among its fragments. It then caches
 * the list and the options menu in the fields, so every list test calls it first and reads those
 * fields afterwards. Results are checked both on screen and by reading the stub back through post,
 * with duyuru picking a stored announcement by its title. Loads that finish later are awaited with
 * bekle on a list count instead of being asserted at once.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calvania.mobildernek.models.Duyuru;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 7 and 9: the announcements page of the main screen, as Ayşe (author of announcement 2) sees
 * it, and the screens that write and edit one.
 */
public class DuyuruTest extends StubTest {

	/**
	 * These four fields are set by sayfayiAc and stay null until it runs, so a test that reads
	 * them must call it first.
	 */
	ActivityFragmentsHolder holder;
	FragmentDuyurular sayfa;
	ListView liste;
	/**
	 * This field is reassigned after a page turn, because the menu read before the turn is not the
	 * one that is then shown.
	 */
	Menu menu;

	@Test
	public void listeYenilenirVeKendiDuyurularinaSuzulur() throws Exception {
		sayfayiAc();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) sayfa.getView().findViewById(R.id.swipe_container);
		assertFalse(swipe.isRefreshing());
		// This is the first row of the three that sayfayiAc waits for.
		assertEquals("Yeni Konut Projemiz", baslik(0));

		// Pull to refresh: the layout's listener reloads, so one added meanwhile shows up.
		post("duyuruekle", new JSONObject().put("duyuru", new JSONObject().put("baslik", "Sergi").put("icerik", "Cumartesi")));
		// The listener is read from the private mListener field by reflection so the test can call
		// onRefresh directly instead of performing a swipe gesture.
		SwipeRefreshLayout.OnRefreshListener yenile = ReflectionHelpers.getField(swipe, "mListener");
		yenile.onRefresh();
		// The three stub announcements plus the one just posted make 4, and the new one lands at
		// index 0.
		bekle(() -> liste.getCount() == 4);
		assertEquals("Sergi", baslik(0));

		// Item 0 filters to Ayşe's own and back, swapping its icon.
		menu.performIdentifierAction(R.id.action_filtre, 0);
		// The filter keeps only the user's own announcements, which are the one just posted and
		// announcement 2, so 4 rows become 2.
		assertEquals(2, liste.getCount());
		assertEquals("Sergi", baslik(0));
		assertEquals("Mimari Fotoğraf Yarışması", baslik(1));
		assertEquals(R.drawable.ic_action_person2, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

		// A page turn rebuilds the menu; the filter's icon and the message count stay.
		ViewPager vp = holder.findViewById(R.id.viewPager);
		// Moving to page 1 and back makes the holder rebuild its menu, and idling the main looper
		// runs that work before the new menu is read.
		vp.setCurrentItem(1);
		vp.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		menu = shadowOf(holder).getOptionsMenu();
		assertEquals(R.drawable.ic_action_person2, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
		assertEquals("2", ((Button) menu.findItem(R.id.saved_badge).getActionView().findViewById(R.id.notif_count)).getText().toString());
		assertEquals(2, liste.getCount());
		// The filter is a toggle: a second press brings back all 4 rows and the plain person icon.
		menu.performIdentifierAction(R.id.action_filtre, 0);
		assertEquals(4, liste.getCount());
		assertEquals(R.drawable.ic_action_person, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
	}

	@Test
	public void mesajSayaciVeDuyuruYazEkranAcar() throws Exception {
		sayfayiAc();
		// The stub's two unread messages to Ayşe.
		Button sayac = (Button) menu.findItem(R.id.saved_badge).getActionView().findViewById(R.id.notif_count);
		assertEquals("2", sayac.getText().toString());
		// The click goes to the badge's button inside the action view, not to the menu item, and
		// that button opens the messages screen.
		tikla(sayac);
		assertEquals(ActivityMesajlarim.class.getName(), sonraki(holder).getComponent().getClassName());

		menu.performIdentifierAction(R.id.action_duyuruyaz, 0);
		assertEquals(ActivityDuyuruYaz.class.getName(), sonraki(holder).getComponent().getClassName());
	}

	@Test
	public void uzunBasmaYalnizKendiDuyurusundaDuzenleSilSunar() throws Exception {
		sayfayiAc();
		// Row 0 belongs to another author, so a long press there opens no dialog and the latest
		// dialog stays null.
		uzunBas(0); // Yapımaş's
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		uzunBas(1); // Ayşe's, number 2
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is edit, which sends the id as an int extra and the whole loaded
		// list as a JSON string.
		tikla(d.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent duzenle = sonraki(holder);
		assertEquals(ActivityDuyuruDuzenle.class.getName(), duzenle.getComponent().getClassName());
		assertEquals(2, duzenle.getIntExtra("selectedDuyuruId", 0));
		assertTrue(duzenle.getStringExtra("duyurularString").contains("Mimari Fotoğraf Yarışması"));

		uzunBas(1);
		// The negative button deletes, so the list drops from 3 rows to 2 and the stub no longer
		// returns that title.
		tikla(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		bekle(() -> liste.getCount() == 2);
		assertFalse(post("duyurular", new JSONObject()).contains("Mimari Fotoğraf Yarışması"));
	}

	@Test
	public void duyuruYazBosuGondermezResimliYayinlar() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityController<ActivityDuyuruYaz> c = kur(ActivityDuyuruYaz.class, new Intent(app, ActivityDuyuruYaz.class));
		ActivityDuyuruYaz a = c.get();
		EditText baslik = (EditText) a.findViewById(R.id.etBaslik);
		// A title made only of spaces counts as empty, so the form refuses it before any request
		// is made.
		baslik.setText("  ");
		((EditText) a.findViewById(R.id.etIcerik)).setText("Pazar günü okul bahçesinde.");
		tikla(a.findViewById(R.id.btGonder));
		assertNull(ShadowDialog.getLatestDialog()); // refused on the form: no request, no progress dialog

		baslik.setText("Kermes");
		resimEkle(c);
		tikla(a.findViewById(R.id.btGonder));
		bekle(a::isFinishing);
		JSONObject d = duyuru("Kermes");
		assertEquals("Pazar günü okul bahçesinde.", d.getString("icerik"));
		// The stub stores the uploaded image and returns its URL under its own resim/ path.
		assertTrue(d.getString("resim").startsWith(stub.url() + "resim/"));
	}

	@Test
	public void duyuruDuzenleEskisiniGosterirDuzeltir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// The extras copy what the long-press edit action sends: the id as an int, and the stub's
		// current announcements JSON as a string.
		Intent i = new Intent(app, ActivityDuyuruDuzenle.class).putExtra("selectedDuyuruId", 2)
				.putExtra("duyurularString", post("duyurular", new JSONObject()));
		ActivityController<ActivityDuyuruDuzenle> c = kur(ActivityDuyuruDuzenle.class, i);
		ActivityDuyuruDuzenle a = c.get();
		assertEquals("Mimari Fotoğraf Yarışması", metin(a, R.id.etBaslik));
		assertEquals("Yarışmaya son katılım tarihi 30 Nisan'dır.", metin(a, R.id.etIcerik));

		// What is typed before the picture pick is what is sent.
		((EditText) a.findViewById(R.id.etBaslik)).setText("Fotoğraf Yarışması");
		((EditText) a.findViewById(R.id.etIcerik)).setText("Son katılım 15 Mayıs'a uzatıldı.");
		resimEkle(c);
		tikla(a.findViewById(R.id.btDuzenle));
		bekle(a::isFinishing);
		JSONObject d = duyuru("Fotoğraf Yarışması");
		assertEquals("Son katılım 15 Mayıs'a uzatıldı.", d.getString("icerik"));
		assertTrue(d.getString("resim").startsWith(stub.url() + "resim/"));
	}

	/** Taps the picture row and answers the gallery pick. */
	private void resimEkle(ActivityController<? extends Activity> c) throws Exception {
		tikla(c.get().findViewById(R.id.llResimEkle));
		resimSec(c);
	}

	/**
	 * Reads the stub's current list and returns the first entry whose title matches exactly,
	 * failing the test with the title as the message when none does.
	 */
	private JSONObject duyuru(String baslik) throws Exception {
		JSONArray a = new JSONObject(post("duyurular", new JSONObject())).getJSONArray("duyurular");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("baslik").equals(baslik))
				return a.getJSONObject(i);
		throw new AssertionError(baslik);
	}

	private void sayfayiAc() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		holder = baslat(ActivityFragmentsHolder.class, null);
		// The loop keeps the last FragmentDuyurular it finds, and if there is none sayfa stays
		// null and the next line throws.
		for (Fragment f : holder.getSupportFragmentManager().getFragments())
			if (f instanceof FragmentDuyurular)
				sayfa = (FragmentDuyurular) f;
		liste = (ListView) sayfa.getView().findViewById(R.id.listView1);
		menu = shadowOf(holder).getOptionsMenu();
		// Waiting for the initial three rows means later assertions never see an empty list that
		// is still loading.
		bekle(() -> liste.getCount() == 3);
	}

	private void uzunBas(int i) {
		// The listener is called with a null view and with both position and id set to i, so it
		// must work without the row view.
		liste.getOnItemLongClickListener().onItemLongClick(liste, null, i, i);
		// Idling the main looper lets any dialog the listener posts be shown before the caller
		// reads ShadowAlertDialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String baslik(int i) {
		// Reads the Duyuru model behind the row, not the rendered text.
		return ((Duyuru) liste.getItemAtPosition(i)).getBaslik();
	}
}
