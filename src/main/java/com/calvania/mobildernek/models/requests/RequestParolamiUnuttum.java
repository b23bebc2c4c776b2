/*
 * Request body whose one field is fixed by the constructor; it has no setter.
 */
package com.calvania.mobildernek.models.requests;

/**
 * Password reminder. email holds what the user typed, an e-mail address or a user name.
 */
public class RequestParolamiUnuttum {
	String email;

	public RequestParolamiUnuttum(String email) {
		this.email = email;
	}

}
