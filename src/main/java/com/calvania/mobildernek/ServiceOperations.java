/*
 * Sends each web-service call of the app as a POST to a common base address, with one static
 * wrapper per endpoint. Each wrapper fixes a URL suffix and an optional progress message and hands
 * off to serviceCall. serviceCall checks connectivity, adds the stored token and association id to
 * the JSON body and queues the request with Volley. It turns the outcome into a single callback:
 * the raw JSON string on success, or null plus a ServiceException on failure. Failures are also
 * shown to the user as Crouton alerts, and two error codes log the user out.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvania.mobildernek.models.ServiceError;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.CustomJSONObjRequest;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bu class WS işlemlerinin yapıldığı ve detaylı bir şekilde ayarlandığı
 * classtır.
 * 
 */

public class ServiceOperations {

	/**
	 * Holds only the most recently shown dialog and is shared by all calls that show one; a
	 * response dismisses whatever dialog this field points to when that response arrives.
	 */
	public static ProgressDialog pd;

	// The system property "mobildernek.baseUrl" replaces the service address (runs and tests use it).
	private static String baseUrl = System.getProperty("mobildernek.baseUrl", "https://service.example/api/");

	/**
	 * Every wrapper follows this pattern; the suffix is appended to baseUrl with no separator
	 * added, so baseUrl must end with a slash.
	 */
	public static void serviceGiris(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "giris";
		final String pds = "Giriş yapılıyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	

	public static void serviceDernekler(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "dernekler";
		final String pds = "Dernekler getiriliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceDernekBasvur(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "dernekbasvur";
		final String pds = "Başvurunuz derneğe iletiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}

	public static void serviceKayit(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "kayit";
		final String pds = "Kayıt işleminiz gerçekleştiriliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}

	/**
	 * A null message skips the progress dialog entirely, and serviceCall then never touches pd for
	 * this call.
	 */
	public static void serviceMesajlar(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "mesajlar";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceMesajDetay(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "mesajdetay";
		final String pds = "Mesajlar getiriliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceMesajGonder(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "mesajgonder";
		final String pds = "Mesajınız gönderiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}

	public static void serviceDuyurular(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyurular";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void servicePush(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "push";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceParolamiUnuttum(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "parolamiunuttum";
		final String pds = "Talebiniz iletiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceEtkinlikler(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikler";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}

	/**
	 * Used by the member list screen, which shows its own refresh spinner instead of a dialog.
	 */
	public static void serviceUyeler(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "kullanicilar";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceDuyuruGoruldu(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyurugor";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceEtkinlikGoruldu(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikgor";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceYorumlarListele(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyuruyorumlar";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceEtkinlikYorumlarListele(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikyorumlar";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceEtkinlikKatilim(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikkatilim";
		final String pds = null;
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceYorumGonder(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyuruyorumekle";
		final String pds = "Yorumunuz gönderiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceYorumGonderEtkinlik(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikyorumekle";
		final String pds = "Yorumunuz gönderiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceYorumSil(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyuruyorumsil";
		final String pds = "Yorumunuz siliniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceYorumSilEtkinlik(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "etkinlikyorumsil";
		final String pds = "Yorumunuz siliniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceDuyuruSil(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyurusil";
		final String pds = "Duyurunuz siliniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceMesajSil(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "mesajsil";
		final String pds = "Mesajlaşma siliniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceDuyuruYaz(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyuruekle";
		final String pds = "Duyurunuz gönderiliyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceDuyuruDuzenle(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "duyuruduzenle";
		final String pds = "Duyurunuz düzenleniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	public static void serviceBilgilerDuzenle(Context mContext, Object req, ServiceCallback callback) {
		final String offsetUrl = "bilgilerduzenle";
		final String pds = "Profil bilgileriniz düzenleniyor, lütfen bekleyiniz.";
		serviceCall(mContext, offsetUrl, req, callback, pds);
	}
	
	/**
	 * @param offsetUrl
	 *            Son ek
	 * @param req
	 *            JSON a çevrilip istek gövdesi olarak gönderilen nesne.
	 * @param callback
	 *            Callback
	 * @param pdString
	 *            ProgressDialog in çıkması isteniyorsa mesaj stringi, eğer
	 *            null ise PD çıkmıyor.
	 */
	private static void serviceCall(final Context mContext, String offsetUrl, Object req, final ServiceCallback callback, final String pdString) {

		// mContext must be an Activity: error messages cast it for Crouton, and ProgressDialog
		// needs a window. The callback runs on success and on every error, and synchronously
		// when offline.
		Log.d("WebServis", "İstek yapılan url" + offsetUrl);

		// isOnline also accepts a network that is still connecting, so a request sent here can
		// still fail and reach the error listener.
		if (isOnline(mContext)) {
			if (pdString != null) {
				// Mesaj stringi null değilse ProgressDialog gösteriliyor.
				pd = ProgressDialog.show(mContext, null, pdString);
				// The user can dismiss the dialog with back; the request keeps running and the
				// callback still fires.
				pd.setCancelable(true);
			}

			// Gson decides the JSON keys from req's fields, and re-parsing the result into a
			// JSONObject lets token and dernek_id be added. If req does not serialize to a JSON
			// object, the parse throws, jObj stays null, and the request is still queued with it.
			String jObjString = ApplicationClass.getGson().toJson(req);

			JSONObject jObj = null;
			try {
				jObj = new JSONObject(jObjString);

				// put replaces existing keys, so these values overwrite any same-named fields
				// already in req.
				jObj.put("token", ApplicationClass.getStoredToken(mContext));
				jObj.put("dernek_id", ApplicationClass.getDernekId(mContext));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// By default Volley delivers both listeners on the main thread, which is why they can
			// touch the dialog, Crouton and activities directly.
			CustomJSONObjRequest postRequest = new CustomJSONObjRequest(Request.Method.POST, baseUrl + offsetUrl, jObj, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jObj) {

					if (pdString != null) {
						pd.dismiss();
					}

					// A successful HTTP reply can still carry an error flag in its body, so the
					// flag is checked before the raw string is passed on.
					ServiceError responseError = ApplicationClass.gson.fromJson(jObj.toString(), ServiceError.class);
					if (responseError.isError()) {
						Crouton.showText((Activity) mContext, responseError.getError(), Style.ALERT);
						// The same text shown in the alert is carried in the exception.
						callback.done(null, new ServiceException(responseError.getError(), true));
					} else {
						// Callers receive the unparsed JSON text and parse it into their own
						// response class, as FragmentUyeler does with ResponseUyeler.
						callback.done(jObj.toString(), null);
					}

				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					if (pdString != null) {
						pd.dismiss();
					}

					try {
						// A failure with no networkResponse, an unparsable body or a non-numeric
						// error id ends in the catch below, which shows the generic message and
						// hands it to the callback.
						String decoded = new String(error.networkResponse.data, "UTF-8");
						Log.d("WebServis", decoded);
						
						ServiceError responseError = ApplicationClass.gson.fromJson(decoded, ServiceError.class);

						ServiceException serviceException;

						if (responseError.isError()) {

							// errorId arrives as a string and is parsed to an int here; codes 1,
							// 2, 3 and any unlisted code all map to the same generic message.
							int errorId = Integer.parseInt(responseError.getErrorId());
							switch (errorId) {

							case 1:
								serviceException = new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", true);
								break;

							case 2:
								serviceException = new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", true);
								break;
								
							case 3:
								serviceException = new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", true);
								break;

							case 4: // Oturum kapanmış, tekrar giriş yapması
									// gerekiyor.
								serviceException = new ServiceException("Oturumunuz kapandı, lütfen tekrar giriş yapınız.", true);

								// The stored auth response and association id are cleared and
								// committed first; then the login screen opens and the activity
								// stack is cleared, and the callback still runs afterwards with
								// the session message.
								ApplicationClass.getmPrefsEditor(mContext).putString("responseAuth", "");
								ApplicationClass.getmPrefsEditor(mContext).putString("dernek_id", "");
								ApplicationClass.getmPrefsEditor(mContext).commit();

								Intent intentCikis = new Intent(mContext, ActivityGiris.class);
								mContext.startActivity(intentCikis);
								ActivityStack.clearActivityStack();

								break;
							
							case 5: // Resimle ilgili error
								serviceException = new ServiceException("Resim hatalı, lütfen yüklemek istediğiniz resmi değiştiriniz.", true);
								break;	
								
							case 6:
								// Handled exactly like case 4.
								serviceException = new ServiceException("Oturumunuz kapandı, lütfen tekrar giriş yapınız.", true);

								ApplicationClass.getmPrefsEditor(mContext).putString("responseAuth", "");
								ApplicationClass.getmPrefsEditor(mContext).putString("dernek_id", "");
								ApplicationClass.getmPrefsEditor(mContext).commit();

								Intent intentCikis2 = new Intent(mContext, ActivityGiris.class);
								mContext.startActivity(intentCikis2);
								ActivityStack.clearActivityStack();

								break;	
								

							default:
								serviceException = new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", true);
								break;
							}

							Crouton.showText((Activity) mContext, serviceException.getMessage(), Style.ALERT);

						} else {
							// An error body without the error flag shows no alert, and its
							// exception gets false as its second argument, while every other
							// failure path here passes true.
							serviceException = new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", false);
						}

						callback.done(null, serviceException);

					} catch (Exception e) {
						Crouton.showText((Activity) mContext, "Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", Style.ALERT);
						e.printStackTrace();
						callback.done(null, new ServiceException("Beklenmedik bir hata oluştu, lütfen tekrar deneyiniz.", true));
					}

				}

			});

			// Disables Volley's response cache so that every call reaches the server instead of
			// returning a stored reply.
			postRequest.setShouldCache(false);
			ApplicationClass.getMyVolley(mContext).getRequestQueue().add(postRequest);

		} else {
			Crouton.showText((Activity) mContext, "Lütfen internet bağlantınızı kontrol ediniz.", Style.ALERT);
			callback.done(null, new ServiceException("Lütfen internet bağlantınızı kontrol ediniz.", true));
		}

	}

	/**
	 * Logs each map entry on the WebServis tag without changing the map.
	 */
	public static void writeParams(Map<String, String> params) {
		Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry<String, String> entry = entries.next();
			Log.d("WebServis", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
		}
	}

	/**
	 * Logs the object's JSON text on the WebServis tag.
	 */
	public static void writeJSONObject(JSONObject obj) {
		Log.d("WebServis", "JSONObject : " + obj.toString());
	}

	/**
	 * Returns true only when an active network exists and is connected or still connecting; with
	 * no active network, getActiveNetworkInfo gives null and the result is false.
	 */
	public static boolean isOnline(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
