/*
 * Combines an int duyuru_id, which defaults to 0, with an icerik string that stays null until
 * setIcerik runs.
 */
package com.calvania.mobildernek.models.requests;

public class RequestYorumGonder {
	

	int duyuru_id;
	String icerik;
	
	public String getIcerik() {
		return icerik;
	}
	public int getDuyuru_id() {
		return duyuru_id;
	}
	
	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}
	public void setDuyuru_id(int duyuru_id) {
		this.duyuru_id = duyuru_id;
	}
	
	
}
