/*
 * Holds one basvuru_dernek_id string, and getBasvuru_dernek_id returns null until the setter runs.
 */
package com.calvania.mobildernek.models.requests;

public class RequestDernekBasvur {
	String basvuru_dernek_id;

	public String getBasvuru_dernek_id() {
		return basvuru_dernek_id;
	}

	public void setBasvuru_dernek_id(String basvuru_dernek_id) {
		this.basvuru_dernek_id = basvuru_dernek_id;
	}
	
	
}
