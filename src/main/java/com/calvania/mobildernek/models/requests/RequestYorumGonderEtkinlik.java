/*
 * Same shape as RequestYorumGonder, but keyed by an etkinlik_id string instead of an int
 * duyuru_id. Both fields start null.
 */
package com.calvania.mobildernek.models.requests;

public class RequestYorumGonderEtkinlik {
	String etkinlik_id;
	String icerik;
	public String getIcerik() {
		return icerik;
	}
	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}
	public String getEtkinlik_id() {
		return etkinlik_id;
	}
	public void setEtkinlik_id(String etkinlik_id) {
		this.etkinlik_id = etkinlik_id;
	}
	
	
}
