/*
 * Tests the login screen ActivityGiris and its password reminder dialog against the stub. The
 * request counter istekler proves that a form refused on the screen sends nothing. gir and
 * hatirlat only fill in fields and click, so callers wait with bekle for whatever comes back from
 * the stub. assertIsaretli recognises a refused field by four signs together: emptied text, the
 * warning hint, the hint colour and the invalid background.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;

import com.calvania.mobildernek.utils.EditTextWithStates;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 2 and 3: logging in on ActivityGiris and the password reminder, with the form checks and
 * the states of EditTextWithStates they rest on.
 */
public class GirisTest extends StubTest {

	@Test
	public void girisYapilirVeDerneklereGecilir() {
		ActivityGiris a = baslat(ActivityGiris.class, null);
		// An address with capitals is valid.
		gir(a, "Ayse@Ornek.com", "123456");
		// The stored token stays empty until the stub's reply is handled, so a non-empty token
		// marks the end of the login.
		bekle(() -> !ApplicationClass.getStoredToken(app).isEmpty());
		assertEquals("Ayşe", ApplicationClass.getResponseAuth(app).getKisi().getAd());
		assertEquals(ActivityDernekler.class.getName(), sonraki(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** Both fields are checked each time; a marked one loses its text and shows the warning until typed in again. */
	@Test
	public void formHataliAlanlariIsaretlerVeIstekGondermez() {
		ActivityGiris a = baslat(ActivityGiris.class, null);
		EditTextWithStates email = a.findViewById(R.id.etEmail), parola = a.findViewById(R.id.etParola);
		int kirmizi = a.getColor(R.color.login_edittext_invalid_hint), gri = a.getColor(R.color.login_edittext_default_hint);

		// An address without a dot after the at sign and an empty password are both marked by one
		// press, not only the first of them.
		gir(a, "ayse@ornek", "");
		assertIsaretli(email, "Hatalı e-mail", kirmizi);
		assertIsaretli(parola, "Hatalı parola", kirmizi);

		// The valid address keeps its text and takes the valid colour, while the 2-character
		// password is still marked.
		gir(a, "ayse@ornek.com", "ab");
		assertEquals("ayse@ornek.com", email.getText().toString());
		assertEquals(a.getColor(R.color.login_edittext_valid_hint), email.getCurrentTextColor());
		assertIsaretli(parola, "Hatalı parola", kirmizi);
		assertEquals(0, istekler);

		// Typing again brings back the default look: the field's own hint, and black text.
		parola.setText("a");
		assertEquals("Parola", parola.getHint().toString());
		assertEquals(gri, parola.getCurrentHintTextColor());
		email.setText("ayse@ornek.co");
		assertEquals(Color.BLACK, email.getCurrentTextColor());

		// Three characters are enough for the form; the stub then refuses the password.
		gir(a, "ayse@ornek.com", "abc");
		// istekler is 1 because this is the first request of the test that got past the form.
		assertEquals(1, istekler);
	}

	@Test
	public void yanlisParolaGirisYapmaz() {
		ActivityGiris a = baslat(ActivityGiris.class, null);
		gir(a, "ayse@ornek.com", "654321");
		bekle(() -> ekran(a).contains("E-posta adresi veya parola hatalı."));
		// After the refused login the token is still empty and no next activity was started.
		assertEquals("", ApplicationClass.getStoredToken(app));
		assertNull(sonraki(a));
		assertFalse(a.isFinishing());
	}

	@Test
	public void sifreHatirlatmaBosGirdiyiReddeder() {
		ActivityGiris a = baslat(ActivityGiris.class, null);
		hatirlat(a, "");
		assertTrue(ekran(a).contains("Lütfen e-mail adresi veya kullanıcı adı giriniz."));
		// The empty input is refused in the dialog itself, so no request is counted.
		assertEquals(0, istekler);
		// Croutons are cleared so that the next ekran check cannot match the earlier message.
		Crouton.clearCroutonsForActivity(a);

		hatirlat(a, "ayse@ornek.com");
		bekle(() -> ekran(a).contains("Parola hatırlatma e-postanız ayse@ornek.com adresine gönderildi."));
	}

	private static void gir(ActivityGiris a, String email, String parola) {
		((EditText) a.findViewById(R.id.etEmail)).setText(email);
		((EditText) a.findViewById(R.id.etParola)).setText(parola);
		tikla(a.findViewById(R.id.btGirisYap));
	}

	/** Opens the reminder dialog, types the input and presses "Hatırlat". */
	private static void hatirlat(ActivityGiris a, String girdi) {
		tikla(a.findViewById(R.id.tvSifremiUnuttum));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.usernameOrEmail)).setText(girdi);
		// In this dialog the reminder is sent by the negative button.
		tikla(d.getButton(AlertDialog.BUTTON_NEGATIVE));
	}

	private static void assertIsaretli(EditText e, String uyari, int renk) {
		assertEquals("", e.getText().toString());
		assertEquals(uyari, e.getHint().toString());
		assertEquals(renk, e.getCurrentHintTextColor());
		assertEquals(R.drawable.gk_edittext_invalid_bg, shadowOf(e.getBackground()).getCreatedFromResId());
	}
}
