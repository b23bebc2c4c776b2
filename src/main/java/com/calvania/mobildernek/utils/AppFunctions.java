/*
 * Static helpers. decodeUri reads a content Uri twice through decode, first for its size and then
 * at a reduced sample size. dateToHumanReadable reformats the service's timestamps with Turkish
 * month names.
 */
package com.calvania.mobildernek.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared helpers for picked pictures and the service's dates.
 */
public class AppFunctions {

	/**
	 * A picked picture is scaled down until its longer side is at most this many pixels.
	 */
	private static final int RESIM_BOYUTU = 500;

	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January.
	 */
	private static final String[] aylar = { "Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz",
			"Ağustos", "Eylül", "Ekim", "Kasım", "Aralık" };

	/**
	 * Reads the picture behind uri and decodes it with a power-of-two sample size, so that a phone
	 * photo stays small enough to be sent as base64.
	 */
	public static Bitmap decodeUri(Uri uri, Context ctx) throws FileNotFoundException {
		// First pass reads the size only.
		BitmapFactory.Options boyut = new BitmapFactory.Options();
		boyut.inJustDecodeBounds = true;
		decode(uri, ctx, boyut);

		int sampleSize = 1;
		// Uses integer division. A 3000x2000 photo gives 3000, 1500, 750, then 375 at sampleSize
		// 8, which stops the loop. A longer side of 500 or less, or bounds that stayed at zero,
		// keeps sampleSize at 1.
		while (Math.max(boyut.outWidth, boyut.outHeight) / sampleSize > RESIM_BOYUTU) {
			sampleSize *= 2;
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = sampleSize;
		// Each decode call opens a fresh stream, since the bounds pass has already read and closed
		// its own.
		return decode(uri, ctx, o);
	}

	private static Bitmap decode(Uri uri, Context ctx, BitmapFactory.Options o) throws FileNotFoundException {
		InputStream is = ctx.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			try {
				// The close runs even when decoding throws; a failed close is only printed, and
				// the decoded bitmap is still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" becomes e.g. "15 Aralık 2026, 18:41". Text it cannot read comes back
	 * unchanged.
	 */
	public static String dateToHumanReadable(String tarih) {
		try {
			Calendar c = Calendar.getInstance();
			// Locale.US keeps the digits and the parsing independent of the device language; the
			// parser is lenient by default, so out-of-range fields roll over instead of failing.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(tarih));
			return String.format(Locale.US, "%d %s %d, %02d:%02d", c.get(Calendar.DAY_OF_MONTH),
					aylar[c.get(Calendar.MONTH)], c.get(Calendar.YEAR), c.get(Calendar.HOUR_OF_DAY),
					c.get(Calendar.MINUTE));
		} catch (Exception e) {
			return tarih;
		}
	}

}
