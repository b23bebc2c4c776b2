/*
 * Stores one karsi_taraf_id string, which is read back exactly as it was passed in and is null
 * until set.
 */
package com.calvania.mobildernek.models.requests;

public class RequestMesajDetay {
	String karsi_taraf_id;

	public String getKarsi_taraf_id() {
		return karsi_taraf_id;
	}

	public void setKarsi_taraf_id(String karsi_taraf_id) {
		this.karsi_taraf_id = karsi_taraf_id;
	}
	
	
}
