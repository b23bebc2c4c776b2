/*
 * Carries one etkinlik_id string, which is null until setEtkinlik_id assigns it.
 */
package com.calvania.mobildernek.models.requests;

public class RequestEtkinlikGoruldu {
	String etkinlik_id;

	public String getEtkinlik_id() {
		return etkinlik_id;
	}

	public void setEtkinlik_id(String etkinlik_id) {
		this.etkinlik_id = etkinlik_id;
	}
	
	
	
}
