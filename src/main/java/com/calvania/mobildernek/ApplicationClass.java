/*
 * Holds process-wide helpers in static fields set in onCreate: a Gson instance, the
 * uygulamaVerileri private preferences with one shared editor, and a MyVolley instance. The static
 * getters rebuild a field from the given Context when it is null, so callers need no reference to
 * the Application. The auth helpers read the JSON stored under responseAuth and the value under
 * dernek_id from those preferences. Two Base64 helpers convert bitmaps to and from JPEG text.
 */
package com.calvania.mobildernek;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.calvania.mobildernek.models.responses.ResponseAuth;
import com.calvania.mobildernek.utils.MyVolley;

import java.io.ByteArrayOutputStream;

public class ApplicationClass extends Application {

    public final static String resimYokKisaUrl = "https://s3-eu-west-1.amazonaws.com/mobildernek/static/resimyok_kisa.png";
    public final static String resimYokUzunUrl = "https://s3-eu-west-1.amazonaws.com/mobildernek/static/resimyok_uzun.png";

    public static final String resimEkleKisa = "https://s3-eu-west-1.amazonaws.com/mobildernek/static/resimekle_kisa.png";
    public static final String resimEkleUzun = "https://s3-eu-west-1.amazonaws.com/mobildernek/static/resimekle_uzun.png";

    public final static String resimYokUzun2Url = "https://s3-eu-west-1.amazonaws.com/mobildernek/static/resimyok_uzun2.png";

    public static Gson gson;
    public static SharedPreferences mSharedPrefs;
    /**
     * One editor shared by all callers, so pending edits from any caller are written together when
     * any caller commits or applies it.
     */
    public static SharedPreferences.Editor mPrefsEditor;

    private static MyVolley myVolley;
    ResponseAuth responseAuth;

    @Override
    public void onCreate() {
        super.onCreate();

        myVolley = new MyVolley(this);
        gson = new Gson();

        mSharedPrefs = getSharedPreferences("uygulamaVerileri", MODE_PRIVATE);
        mPrefsEditor = mSharedPrefs.edit();
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    public static SharedPreferences getmSharedPrefs(Context ctx) {
        if (mSharedPrefs == null) {
            mSharedPrefs = ctx.getSharedPreferences("uygulamaVerileri",
                    MODE_PRIVATE);
        }

        return mSharedPrefs;
    }

    public static SharedPreferences.Editor getmPrefsEditor(Context ctx) {
        // Rebuilds both when either is null, so a new editor is always made from the same
        // preferences object that is stored.
        if (mPrefsEditor == null || mSharedPrefs == null) {
            mSharedPrefs = ctx.getSharedPreferences("uygulamaVerileri",
                    MODE_PRIVATE);
            mPrefsEditor = mSharedPrefs.edit();
        }

        return mPrefsEditor;
    }

    public static MyVolley getMyVolley(Context ctx) {
        if (myVolley == null) {
            myVolley = new MyVolley(ctx);

        }

        return myVolley;
    }

    public static String encodeTobase64(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps maximum JPEG quality; Base64.DEFAULT also inserts line breaks into the
        // encoded text.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Log.e("LOOK", imageEncoded);
        return imageEncoded;
    }


    public static Bitmap decodeBase64(String input) {
        // decodeByteArray returns null when the bytes are not an image.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static ResponseAuth getResponseAuth(Context mContext) {
        // Uses the static gson directly, so onCreate must have run; with nothing stored Gson
        // parses the empty default to null, so callers must handle null.
        return gson.fromJson(getmSharedPrefs(mContext).getString("responseAuth", ""), ResponseAuth.class);
    }

    public static String getStoredToken(Context mContext) {

        // Stays the empty string when no auth response has been saved.
        String returnToken="";

        ResponseAuth responseAuth = gson.fromJson(getmSharedPrefs(mContext).getString("responseAuth", ""), ResponseAuth.class);

        if (responseAuth != null) {
            returnToken = responseAuth.getToken();
        }

        return returnToken;
    }

    public static String getDernekId(Context mContext) {

        // Returns the empty string when no dernek_id value has been stored.
        return getmSharedPrefs(mContext).getString("dernek_id", "");
    }
}
