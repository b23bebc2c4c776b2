package com.calvania.mobildernek.utils;

/**
 * Servis işlemleri sonucunda ortaya çıkabilecek hatalardan dolayı
 * oluşabilecek spesifik durumlarda fırlatılacak istisna.
 */
public class ServiceException extends Exception {

	/**
	 * An explicit id keeps the serialised form stable across builds. Change it only when the
	 * fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Eğer <b>true</b> ise hata olduğuna dair kullanıcıya bir mesaj gösterilmeli, değilse
	 * herhangi bir bilgilendirme yapılmamalıdır
	 */
	boolean showServiceMessage = false; 

	/**
	 * Leaves showServiceMessage false and the detail message null.
	 */
	public ServiceException() {
		super();
	}

	/**
	 * Kullanıcıya nedeni anlaşılabilir ise hangi durumlarda mesaj gösterileceği <b>showServiceMessage </b>
	 * değişkeni bize verecektir.
	 * @param detailMessage Hatanın ayrıntısı
	 * @param showServiceMessage Kullanıcıya mesaj gösterilmeli mi?
	 */
	public ServiceException(String detailMessage, boolean showServiceMessage) {
		super(detailMessage);
		
		this.showServiceMessage = showServiceMessage;
	}

	public boolean isShowServiceMessage() {
		
		return showServiceMessage;
	}
	
	
}
