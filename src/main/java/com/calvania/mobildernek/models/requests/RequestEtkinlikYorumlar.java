/*
 * Holds a single etkinlik_id string through a getter and setter, and it is null until set.
 */
package com.calvania.mobildernek.models.requests;

public class RequestEtkinlikYorumlar {
	String etkinlik_id;

	public String getEtkinlik_id() {
		return etkinlik_id;
	}

	public void setEtkinlik_id(String etkinlik_id) {
		this.etkinlik_id = etkinlik_id;
	}
	
	
}
