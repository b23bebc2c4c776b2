/*
 * Pairs a durum string with an etkinlik_id string. Both start null and are set independently, with
 * no check linking them.
 */
package com.calvania.mobildernek.models.requests;

public class RequestEtkinlikKatilim {
	String durum,etkinlik_id;

	public String getEtkinlik_id() {
		return etkinlik_id;
	}

	public String getDurum() {
		return durum;
	}

	public void setEtkinlik_id(String etkinlik_id) {
		this.etkinlik_id = etkinlik_id;
	}

	public void setDurum(String durum) {
		this.durum = durum;
	}
	
	
}
