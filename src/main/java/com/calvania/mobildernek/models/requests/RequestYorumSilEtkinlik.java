/*
 * Carries one int yorum_id, which is 0 until setYorum_id assigns a value.
 */
package com.calvania.mobildernek.models.requests;

public class RequestYorumSilEtkinlik {
	int yorum_id;

	public int getYorum_id() {
		return yorum_id;
	}

	public void setYorum_id(int yorum_id) {
		this.yorum_id = yorum_id;
	}
	
	
}
