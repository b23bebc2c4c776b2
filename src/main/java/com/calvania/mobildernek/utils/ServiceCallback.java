package com.calvania.mobildernek.utils;

/**
 * result and error arrive in one call, so one implementation handles both success and failure.
 */
public interface ServiceCallback {

	/**
	 * Servis işlemi bittikten sonra çağırılmalıdır
	 * @param result İşlemin sonucu
	 * @param error Varsa hata, yoksa <b>null</b>
	 */
	public void done(String result, ServiceException error);
}
