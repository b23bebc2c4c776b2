/*
 * Checks how the app's service layer reacts to a lost session, a missing network and each kind of
 * error answer. Real screens run against either the shared stub or a local HttpServer built inside
 * the test. The session tests reset the stub after logging in, so the stored token no longer names
 * a session and the next request is refused. hataCevaplariEslenir swaps the private static baseUrl
 * of ServiceOperations by reflection and restores it in finally, so later tests in the same JVM
 * still reach the stub.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.utils.ServiceException;
import com.sun.net.httpserver.HttpServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 15 and the rules of ServiceOperations under every screen: a closed session logs out, no
 * network sends nothing, and each error answer maps to its message.
 */
public class ServisTest extends StubTest {

	@Test
	public void oturumKapanincaGirisEkraninaDonulur() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// reset clears the stub's sessions, so the token that girisYap stored is unknown and the
		// first request is refused as a closed session.
		stub.reset();
		ActivityDernekler a = baslat(ActivityDernekler.class, null);
		// The refusal comes back through Volley, so the test waits until the logout has cleared
		// the stored token.
		bekle(() -> ApplicationClass.getStoredToken(app).isEmpty());
		assertEquals("", ApplicationClass.getDernekId(app));
		assertEquals(ActivityGiris.class.getName(), sonraki(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/**
	 * The session-end alert goes to the screen that has just been finished. Once Android destroys
	 * that screen, the alerts of the next ones still show.
	 */
	@Test
	public void kapananEkraninUyarisiSonrakileriTutmaz() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		stub.reset();
		ActivityController<ActivityDernekler> c = kur(ActivityDernekler.class, null);
		bekle(() -> c.get().isFinishing());
		// Destroys the finished screen as Android would; an alert bound to it must not hold back
		// the next screen's alerts.
		c.pause().stop().destroy();

		ActivityGiris g = baslat(ActivityGiris.class, null);
		((EditText) g.findViewById(R.id.etEmail)).setText("ayse@ornek.com");
		((EditText) g.findViewById(R.id.etParola)).setText("654321");
		tikla(g.findViewById(R.id.btGirisYap));
		bekle(() -> ekran(g).contains("E-posta adresi veya parola hatalı."));
	}

	@Test
	public void baglantiYokkenIstekGonderilmez() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		// With no active network, the app is expected to show the no-network message and queue
		// nothing, so istekler stays 0.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityDernekler a = baslat(ActivityDernekler.class, null);
		assertTrue(ekran(a).contains("Lütfen internet bağlantınızı kontrol ediniz."));
		assertEquals(0, istekler);
		// No answer ever arrives, so the list never gets an adapter.
		assertNull(((ListView) a.findViewById(R.id.listView1)).getAdapter());
	}

	/**
	 * The stub gives few of these answers, so a throwaway server on this machine gives them all.
	 * ServiceOperations reads its address once, so the test points the field at that server and
	 * puts it back.
	 */
	@Test
	public void hataCevaplariEslenir() throws Exception {
		String genel = "Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.";
		String oturum = "Oturumunuz kapandı, lütfen tekrar giriş yapınız.";
		// HTTP status, body; the message, whether it is shown, whether the user is logged out.
		Object[][] durumlar = {
				{ 200, "{\"error\":\"Dernek kapalı.\"}", "Dernek kapalı.", true, false },
				{ 400, hata("1"), genel, true, false },
				{ 400, hata("2"), genel, true, false },
				{ 400, hata("3"), genel, true, false },
				{ 400, hata("5"), "Resim hatalı, lütfen yüklemek istediğiniz resmi değiştiriniz.", true, false },
				{ 400, hata("99"), genel, true, false },
				{ 500, "{\"mesaj\":\"Bakımdayız.\"}", genel, false, false },
				{ 0, "no answer at all", genel, true, false },
				{ 400, hata("6"), oturum, true, true } };
		// Holds the current row's status and body and is shared with the server's handler; a
		// status of 0 makes the handler throw, so the client gets no HTTP answer at all.
		Object[] cevap = new Object[2];
		// Port 0 lets the system pick a free port, which is read back through getAddress when
		// baseUrl is set.
		HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sunucu.createContext("/", ex -> {
			if (cevap[0].equals(0))
				throw new IOException();
			byte[] b = ((String) cevap[1]).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders((Integer) cevap[0], b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		sunucu.start();
		// The stub's URL is saved first, so that finally can put it back even when an assertion
		// fails.
		Field baseUrl = ServiceOperations.class.getDeclaredField("baseUrl");
		baseUrl.setAccessible(true);
		Object stubUrl = baseUrl.get(null);
		try {
			baseUrl.set(null, "http://127.0.0.1:" + sunucu.getAddress().getPort() + "/");
			for (Object[] d : durumlar) {
				cevap[0] = d[0];
				cevap[1] = d[1];
				// Each row looks for its own message on screen, so croutons left from the previous
				// row are dropped first.
				Crouton.cancelAllCroutons();
				// The login screen as the context: it makes no request of its own and forwards only at
				// its start when a login is stored, so the login is stored after it.
				ApplicationClass.getmPrefsEditor(app).clear().commit();
				ActivityGiris a = baslat(ActivityGiris.class, null);
				// The stored token "t" is enough here, because the local server never reads the
				// request body.
				ApplicationClass.getmPrefsEditor(app).putString("responseAuth", "{\"token\":\"t\"}").putString("dernek_id", "1").commit();
				ServiceException[] e = new ServiceException[1];
				// Only the error passed to the callback is kept; bekle polls until it is set.
				ServiceOperations.serviceDernekler(a, new BaseRequest(), (sonuc, hata) -> e[0] = hata);
				bekle(() -> e[0] != null);

				String durum = (String) d[1];
				// The body serves as the assertion message, so a failure names its row.
				assertEquals(durum, d[2], e[0].getMessage());
				// For the 500 row, the error carries the generic text with isShowServiceMessage
				// false, so the screen check below expects that text to be absent.
				assertEquals(durum, d[3], e[0].isShowServiceMessage());
				// The alert shows on the screen, unless the logout has closed it.
				assertEquals(durum, d[3] == Boolean.TRUE && d[4] == Boolean.FALSE, ekran(a).contains((String) d[2]));
				// Only the errorId 6 row is expected to clear the token and the association id.
				assertEquals(durum, d[4], ApplicationClass.getStoredToken(app).isEmpty());
				assertEquals(durum, d[4], ApplicationClass.getDernekId(app).isEmpty());
				Intent sonraki = sonraki(a);
				// A logout must start the login screen, and every other row must start nothing.
				assertEquals(durum, d[4] == Boolean.TRUE ? ActivityGiris.class.getName() : null,
						sonraki == null ? null : sonraki.getComponent().getClassName());
			}
		} finally {
			baseUrl.set(null, stubUrl);
			sunucu.stop(0);
		}
	}

	private static String hata(String errorId) {
		// The body of an HTTP error answer: a message plus the errorId that the test expects the
		// app to map to its own text.
		return "{\"error\":\"Sunucu hatası\",\"errorId\":\"" + errorId + "\"}";
	}
}
