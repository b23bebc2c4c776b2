/*
 * Pairs icerik text with a karsi_taraf_id string. Each has its own getter and setter, and both
 * stay null until assigned.
 */
package com.calvania.mobildernek.models.requests;

public class RequestMesajGonder {
	String icerik,karsi_taraf_id;

	public String getIcerik() {
		return icerik;
	}

	public String getKarsi_taraf_id() {
		return karsi_taraf_id;
	}

	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}

	public void setKarsi_taraf_id(String karsi_taraf_id) {
		this.karsi_taraf_id = karsi_taraf_id;
	}
	
	
}
