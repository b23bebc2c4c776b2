/*
 * Holds an int yorum_id, which is 0 by default and is written and read through its accessors.
 */
package com.calvania.mobildernek.models.requests;

public class RequestYorumSil {
	String token;
	int yorum_id;
	public int getYorum_id() {
		return yorum_id;
	}
	public void setYorum_id(int yorum_id) {
		this.yorum_id = yorum_id;
	}
}
