/*
 * Request body filled by two setters; there are no getters and no checks.
 */
package com.calvania.mobildernek.models.requests;

/**
 * Login with e-mail and password.
 */
public class RequestLogin {
	String email;
	String parola;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setParola(String parola) {
		this.parola = parola;
	}

}
