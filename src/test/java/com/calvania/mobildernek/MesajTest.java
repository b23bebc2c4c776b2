/*
 * Tests the conversation list ActivityMesajlarim and the thread screen ActivityMesajlarDetay
 * against the stub, logged in as user 1. Rows are read through ListView children, so each test
 * first waits on the child count. Sending is checked on screen and in the stub's record of
 * finished calls, biten, and then by logging in as the other side to read its unread count and its
 * thread.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 12: the conversations (delete one, reload, open one) and a thread (send a message, an empty
 * one refused).
 */
public class MesajTest extends StubTest {

	@Test
	public void konusmaSilinirVeYenilenir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityMesajlarim a = baslat(ActivityMesajlarim.class, null);
		ListView lv = a.findViewById(R.id.listView1);
		bekle(() -> lv.getChildCount() == 3);
		assertEquals("Zeynep Hanım merhaba, bir sorum olacaktı.", icerik(lv, 0));

		// While the firm's conversation waits for Evet, Zeynep's is deleted elsewhere and the reload
		// button shows it. Evet still deletes the firm's, now one row up.
		lv.getChildAt(1).performLongClick();
		post("mesajsil", new JSONObject().put("kullanici_id", 4));
		// On this screen btGirisYap is the reload button.
		tikla(a.findViewById(R.id.btGirisYap));
		bekle(() -> lv.getAdapter().getCount() == 2);
		// Evet deletes the conversation the dialog was opened for, even though that conversation
		// is now row 0, so the delete is tied to the conversation and not to the row index.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		bekle(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Süper, orada görüşürüz.", icerik(lv, 0));
		assertFalse(post("mesajlar", new JSONObject()).contains("Projemiz"));
	}

	@Test
	public void konusmaAcilirVeMesajGonderilir() throws Exception {
		girisYap("ayse@ornek.com", "123456", "1");
		ActivityMesajlarim a = baslat(ActivityMesajlarim.class, null);
		ListView konusmalar = a.findViewById(R.id.listView1);
		bekle(() -> konusmalar.getChildCount() == 3);
		satiraTikla(konusmalar, 2);
		Intent i = sonraki(a);
		assertEquals(ActivityMesajlarDetay.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("selectedKarsiTarafId"));

		ActivityMesajlarDetay d = baslat(ActivityMesajlarDetay.class, i);
		ListView lv = d.findViewById(R.id.listView1);
		EditText et = d.findViewById(R.id.etMesaj);
		bekle(() -> lv.getChildCount() == 3);
		// A message of spaces only is refused, and the single mesajgonder in biten confirms it was
		// never sent.
		et.setText("   ");
		tikla(d.findViewById(R.id.ivMesajGonder));
		et.setText("Toplantıda görüşürüz.");
		tikla(d.findViewById(R.id.ivMesajGonder));
		bekle(() -> lv.getChildCount() == 4);
		assertEquals("Toplantıda görüşürüz.", icerik(lv, 3));
		assertEquals("", et.getText().toString());
		// The blank one never left.
		assertEquals(1, Collections.frequency(biten, "mesajgonder"));

		girisYap("mehmet@ornek.com", "123456", "1");
		// The other side's unread count becomes 1 from this one message.
		assertEquals("1", new JSONObject(post("duyurular", new JSONObject())).getString("mesaj_sayisi"));
		assertTrue(post("mesajdetay", new JSONObject().put("karsi_taraf_id", "1")).contains("Toplantıda görüşürüz."));
	}

	private static String icerik(ListView lv, int i) {
		return ((TextView) lv.getChildAt(i).findViewById(R.id.icerik)).getText().toString();
	}
}
