/*
 * Robolectric tests of the main screen against the stub behind StubTest. Each test logs in with a
 * chosen association, starts ActivityFragmentsHolder and polls with bekle until the asynchronous
 * loads finish. Pages are found through the pager's fragment tags, side bar rows are clicked and
 * the started intent is read, and GCM messages go through the manifest receiver into a service the
 * test drives by hand.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvania.mobildernek.utils.GcmIntentService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Job 6 and 14: the main screen's three pages with their data, the side bar and each of its rows;
 * job 16: the push registration and a GCM message ending in a notification.
 */
public class AnaEkranTest extends StubTest {

	@Test
	public void sayfalarVeriyleAcilir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityFragmentsHolder a = baslat(ActivityFragmentsHolder.class, null);
		ViewPager vp = a.findViewById(R.id.viewPager);

		// Announcements first, newest on top.
		assertEquals(0, vp.getCurrentItem());
		// satirSayisi returns -1 until the page and its view exist, so bekle keeps polling instead
		// of failing on a null view.
		bekle(() -> satirSayisi(a, 0) == 3);
		assertTrue(ilkSatir(a, 0, R.id.baslikE).equalsIgnoreCase("Yeni Konut Projemiz"));

		vp.setCurrentItem(1);
		bekle(() -> satirSayisi(a, 1) == 2);
		assertTrue(ilkSatir(a, 1, R.id.tvBaslik).equalsIgnoreCase("Restorasyon Semineri"));

		// Members: everyone in the association but oneself.
		vp.setCurrentItem(2);
		bekle(() -> satirSayisi(a, 2) == 3);
	}

	@Test
	@Config(qualifiers = "h800dp") // all eight rows on screen
	public void yanMenuSatirlari() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityFragmentsHolder a = baslat(ActivityFragmentsHolder.class, null);
		DrawerLayout dl = a.findViewById(R.id.drawerLayout);
		ListView lv = a.findViewById(R.id.lvSidebar);
		// clickMenuItem goes through onOptionsItemSelected, where android.R.id.home toggles the
		// drawer.
		shadowOf(a).clickMenuItem(android.R.id.home);
		// Robolectric draws no frames: each step of the drawer's slide is run as a frame would.
		bekle(() -> {
			dl.computeScroll();
			return dl.isDrawerOpen(lv);
		});

		// The row order must match the list built in createViews: each satir call clicks one row
		// and expects exactly one new started activity.
		assertEquals(ActivityProfil.class.getName(), satir(a, lv, 0).getComponent().getClassName());
		assertEquals(ActivityMesajlarim.class.getName(), satir(a, lv, 1).getComponent().getClassName());
		assertEquals(ActivityDernekler.class.getName(), satir(a, lv, 2).getComponent().getClassName());
		// Rows 3 and 4 start a chooser, so the real share or mail intent is read from its
		// EXTRA_INTENT.
		Intent tavsiye = satir(a, lv, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, tavsiye.getAction());
		assertTrue(tavsiye.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.calvania.mobildernek"));
		Intent hata = satir(a, lv, 4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("info@vendor.example", hata.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("market://details?id=com.calvania.mobildernek", satir(a, lv, 5).getDataString());
		assertEquals("http://www.vendor.example/app/", satir(a, lv, 6).getDataString());

		// Log out: the stored login is gone and the login screen opens over a finished stack.
		assertEquals(ActivityGiris.class.getName(), satir(a, lv, 7).getComponent().getClassName());
		assertEquals("", ApplicationClass.getStoredToken(app));
		assertEquals("", ApplicationClass.getDernekId(app));
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushKaydiVeBildirim() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		baslat(ActivityFragmentsHolder.class, null);
		// Waits for both the background registration and servicePush to reach the stub before any
		// message is sent.
		bekle(() -> stub.pushId("ayse@ornek.com") != null);

		// Another message type (here a deletion notice) is handled without a notification.
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("alert", "x"));
		assertTrue(nm.getAllNotifications().isEmpty());
		gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Yeni duyuru var"));
		List<Notification> l = nm.getAllNotifications();
		assertEquals(1, l.size());
		assertEquals("Yeni duyuru var", l.get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	/**
	 * A GCM message broadcast to the app, through the manifest's receiver, handled by the service
	 * it starts; returns once the service has stopped itself.
	 */
	private void gcm(Intent mesaj) {
		// The broadcast goes through the manifest's receiver. Idling the main looper delivers it,
		// and the receiver's startWakefulService is then recorded as the next started service.
		app.sendBroadcast(mesaj);
		shadowOf(Looper.getMainLooper()).idle();
		Intent servis = shadowOf(app).getNextStartedService();
		// Proves that the receiver redirected the intent to GcmIntentService rather than
		// forwarding the raw action.
		assertEquals(GcmIntentService.class.getName(), servis.getComponent().getClassName());
		// Robolectric does not run started services on its own, so the service is built from the
		// recorded intent and given start id 1.
		GcmIntentService s = Robolectric.buildService(GcmIntentService.class, servis).create().startCommand(0, 1).get();
		bekle(() -> shadowOf(s).isStoppedBySelf());
	}

	private static Fragment sayfa(ActivityFragmentsHolder a, int i) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>, and the
		// item id defaults to the position; the lookup returns null until that page is created.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
	}

	private static int satirSayisi(ActivityFragmentsHolder a, int i) {
		Fragment f = sayfa(a, i);
		return f == null || f.getView() == null ? -1 : ((ListView) f.getView().findViewById(R.id.listView1)).getAdapter().getCount();
	}

	private static String ilkSatir(ActivityFragmentsHolder a, int i, int id) {
		ListView lv = sayfa(a, i).getView().findViewById(R.id.listView1);
		// Builds row 0 from the adapter with no recycled view, so the result does not depend on
		// which rows are laid out.
		return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
	}

	/** Clicks the side bar's row as shown and gives the activity it starts. */
	private static Intent satir(ActivityFragmentsHolder a, ListView lv, int i) {
		// A leftover started activity would be read as this row's result, so the queue must be
		// empty first.
		assertNull(sonraki(a));
		// getChildAt counts only the rows laid out on screen, hence the tall h800dp qualifier on
		// the test that uses all eight.
		tikla(lv.getChildAt(i).findViewById(R.id.llActionContainer));
		return sonraki(a);
	}
}
