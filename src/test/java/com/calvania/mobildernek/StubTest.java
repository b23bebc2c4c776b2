/*
 * Base of the Robolectric tests. Before each test it starts the shared WebServiceStub if none is
 * running, sets the mobildernek.baseUrl system property to its URL and resets its data. It also
 * hooks a listener on the app's Volley queue that counts queued requests and records finished
 * ones. Tests log in with girisYap, which posts straight to the stub and stores the answer in the
 * app's preferences, then start screens with baslat or kur and drive them with tikla, satiraTikla,
 * sayfa and resimSec. Volley answers on its own threads, so bekle alternates real sleeps with
 * idling the main looper until a condition holds.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.WebServiceStub;

/**
 * Shared by the tests: the web-service stub on this machine, the app pointed at it, a stored login
 * and a wait for Volley's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

	/**
	 * Static, so every test class shares one server; it is not stopped here and is reset before
	 * every test instead.
	 */
	static WebServiceStub stub;

	protected Application app;

	/** Requests the app has queued in this test. */
	protected int istekler;

	/** The endpoints of the app's requests that Volley has finished, in order. */
	protected final List<String> biten = new CopyOnWriteArrayList<>();

	@Before
	public void stubuBaslat() {
		if (stub == null) {
			stub = WebServiceStub.start();
			// Set only together with the first start, since the stub keeps its port for the rest
			// of the run.
			System.setProperty("mobildernek.baseUrl", stub.url());
		}
		// Every test starts from the seed data with no sessions, so a login from an earlier test
		// no longer works.
		stub.reset();
		// Robolectric gives each test a fresh application, which is why the listener below is
		// added again every time.
		app = RuntimeEnvironment.getApplication();
		ApplicationClass.getMyVolley(app).getRequestQueue().addRequestEventListener((r, olay) -> {
			if (olay == RequestQueue.RequestEvent.REQUEST_QUEUED)
				istekler++;
			if (olay == RequestQueue.RequestEvent.REQUEST_FINISHED)
				biten.add(r.getUrl().replace(stub.url(), ""));
		});
		// Croutons left queued by an earlier test would hold back this test's.
		Crouton.cancelAllCroutons();
	}

	@After
	public void kuyruguDurdur() {
		// Stops Volley's worker threads so they do not outlive the test's application.
		ApplicationClass.getMyVolley(app).getRequestQueue().stop();
	}

	/** Logs in at the stub and stores the answer and the association as the app does. */
	protected void girisYap(String email, String parola, String dernekId) throws Exception {
		// Bypasses the app's own login screen; the answer is stored unchanged under responseAuth.
		String auth = post("giris", new JSONObject().put("email", email).put("parola", parola));
		ApplicationClass.getmPrefsEditor(app).putString("responseAuth", auth).putString("dernek_id", dernekId).commit();
	}

	/** Posts a body to the stub as the app would, with the stored token and association. */
	protected String post(String endpoint, JSONObject body) throws Exception {
		// Writes token and dernek_id into the caller's own object, overwriting any values the
		// caller set.
		body.put("token", ApplicationClass.getStoredToken(app)).put("dernek_id", ApplicationClass.getDernekId(app));
		HttpURLConnection c = (HttpURLConnection) new URL(stub.url() + endpoint).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// For statuses of 400 and up the body is on getErrorStream, and getInputStream would
		// throw, so the stub's refusals are still read back as text.
		return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Idles the main looper while Volley works, until the condition holds. */
	protected static void bekle(BooleanSupplier kosul) {
		// At most 500 rounds of a 10 ms sleep plus 10 ms of looper time, so about five seconds of
		// wall time pass before the final assert fails.
		for (int i = 0; i < 500 && !kosul.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Runs what Volley's threads have posted to the main thread, and advances the looper's
			// clock so delayed work also runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Checked once more after the loop, so a condition that never held fails here.
		assertTrue(kosul.getAsBoolean());
	}

	protected static <T extends Activity> T baslat(Class<T> c, Intent i) {
		return kur(c, i).get();
	}

	/** Starts the activity and keeps its controller, for a test that pauses and resumes it. */
	protected static <T extends Activity> ActivityController<T> kur(Class<T> c, Intent i) {
		// setup takes the activity through create, start, postCreate, resume and visible.
		return Robolectric.buildActivity(c, i).setup();
	}

	protected static String metin(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void tikla(View v) {
		v.performClick();
		// Idling runs what the click posted before the test inspects the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps row i of a list as the user does; the row must be on screen. */
	protected static void satiraTikla(ListView lv, int i) {
		// getChildAt counts only visible rows, so the index is shifted by the first visible
		// position; for row 1 with row 0 at the top, the child is 1.
		lv.performItemClick(lv.getChildAt(i - lv.getFirstVisiblePosition()), i, lv.getItemIdAtPosition(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the main screen, turns to the given page and gives that page's fragment. */
	protected static <T extends Fragment> T sayfa(int sayfa, Class<T> c) {
		ActivityFragmentsHolder h = baslat(ActivityFragmentsHolder.class, null);
		((ViewPager) h.findViewById(R.id.viewPager)).setCurrentItem(sayfa);
		shadowOf(Looper.getMainLooper()).idle();
		// Looks the fragment up by the tag that FragmentPagerAdapter gives its pages; if no page
		// has that tag, the cast of null gives null.
		return c.cast(h.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + sayfa));
	}

	/** The visible texts (or hints) of the activity's window, Crouton alerts included, one a line. */
	protected static String ekran(Activity a) {
		StringBuilder sb = new StringBuilder();
		metinler(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void metinler(View v, StringBuilder sb) {
		// Hidden or gone views are skipped together with all their children, so a dismissed alert
		// or a hidden field never shows up in the text.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field with a hint is written as [hint]; an empty field without a hint adds
			// an empty line.
			sb.append(t.length() > 0 || t.getHint() == null ? t.getText() : "[" + t.getHint() + "]").append('\n');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				metinler(((ViewGroup) v).getChildAt(i), sb);
	}

	/**
	 * Answers the gallery pick that the activity started last with a small PNG behind a content Uri,
	 * pausing and resuming the activity around it as Android does.
	 */
	protected void resimSec(ActivityController<? extends Activity> c) throws Exception {
		Activity a = c.get();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 40 by 30 all-black image, enough for a decoder to read.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// A supplier, since AppFunctions.decodeUri opens the stream twice.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// Taken off Robolectric's queue of started-for-result intents, so a pick can be answered
		// only once.
		Intent secim = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, secim.getAction());
		c.pause();
		// Delivered between the pause and the resume, as Android delivers a result to an activity
		// that is coming back to the front.
		shadowOf(a).receiveResult(secim, Activity.RESULT_OK, new Intent().setData(uri));
		c.resume();
	}

	/** The activity started next by the given one, or null. */
	protected static Intent sonraki(Activity a) {
		// Each call removes the intent it returns, so two calls give two different starts, and a
		// call gives null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}
}
