/*
 * Single-field answer; getMessage returns null while the field stays unset.
 */
package com.calvania.mobildernek.models.responses;

/**
 * The service's plain answer: a message to show the user.
 */
public class ResponseMessage {
	String message;

	public String getMessage() {
		return message;
	}

}
