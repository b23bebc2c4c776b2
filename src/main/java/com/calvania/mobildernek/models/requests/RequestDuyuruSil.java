/*
 * Carries a single int duyuru_id, which defaults to 0 until it is set.
 */
package com.calvania.mobildernek.models.requests;

public class RequestDuyuruSil {
	int duyuru_id;

	public int getDuyuru_id() {
		return duyuru_id;
	}

	public void setDuyuru_id(int duyuru_id) {
		this.duyuru_id = duyuru_id;
	}
	
	
}
