/*
 * Holds an int kullanici_id, which defaults to 0 until it is set.
 */
package com.calvania.mobildernek.models.requests;

public class RequestMesajSil {
	int kullanici_id;

	public int getKullanici_id() {
		return kullanici_id;
	}

	public void setKullanici_id(int kullanici_id) {
		this.kullanici_id = kullanici_id;
	}
	
}
