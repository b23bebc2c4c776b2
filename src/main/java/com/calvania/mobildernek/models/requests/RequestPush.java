/*
 * One-field body that ActivityFragmentsHolder.reqPush builds after registration returns a non-null
 * id.
 */
package com.calvania.mobildernek.models.requests;

/**
 * Carries the GCM registration id that ServiceOperations.servicePush sends.
 */
public class RequestPush {
	String registration_id;

	public RequestPush(String registration_id) {
		this.registration_id = registration_id;
	}

}
