/*
 * Resolves the launcher intent rather than naming a class, so a change of launcher activity in the
 * manifest shows up here. The second test checks where a stored login leads, depending on whether
 * an association is also stored.
 */
package com.calvania.mobildernek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 1, and the README's start command: the launcher activity as Android starts it, with a
 * screenshot in target/ and its visible texts printed; a stored login goes straight on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaslatTest extends StubTest {

	@Test
	public void launcherGirisEkraniniGosterir() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(launcher, 0);
		// Exactly one launcher activity must be declared; its class is loaded by name and must be
		// ActivityGiris for the cast below.
		assertEquals(1, r.size());
		Class<?> c = Class.forName(r.get(0).activityInfo.name);
		ActivityGiris a = (ActivityGiris) baslat(c.asSubclass(ActivityGiris.class), launcher);

		View kok = a.getWindow().getDecorView();
		// Sized from the laid-out decor view; under the native graphics mode, drawing produces
		// real pixels.
		Bitmap b = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
		kok.draw(new Canvas(b));
		// The path is relative to the working directory, so target/ must exist when the test runs.
		try (FileOutputStream out = new FileOutputStream("target/giris.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String metinler = ekran(a);
		System.out.println("Ekran (target/giris.png):\n" + metinler);
		assertTrue(metinler.contains("Giriş Yap"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.etEmail).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.etParola).getVisibility());
	}

	@Test
	public void kayitliGirisDogrudanGecer() throws Exception {
		// With an empty association, the login leads to the association list and the login screen
		// finishes itself.
		girisYap("ayse@ornek.com", "123456", "");
		ActivityGiris a = baslat(ActivityGiris.class, null);
		assertEquals(ActivityDernekler.class.getName(), sonraki(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		girisYap("ayse@ornek.com", "123456", "1");
		a = baslat(ActivityGiris.class, null);
		assertEquals(ActivityFragmentsHolder.class.getName(), sonraki(a).getComponent().getClassName());
	}
}
