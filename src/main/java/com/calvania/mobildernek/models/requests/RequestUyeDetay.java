/*
 * Holds kullanici_id as a String here, unlike the int field of the same name in RequestMesajSil.
 */
package com.calvania.mobildernek.models.requests;

public class RequestUyeDetay {
	String kullanici_id;

	public String getKullanici_id() {
		return kullanici_id;
	}

	public void setKullanici_id(String kullanici_id) {
		this.kullanici_id = kullanici_id;
	}
	
	
}
