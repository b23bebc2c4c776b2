/*
 * Registration request body, filled through setters before sending; it has no getters, and setting
 * one of kisi and firma leaves the other untouched.
 */
package com.calvania.mobildernek.models.requests;

import com.calvania.mobildernek.models.Firma;
import com.calvania.mobildernek.models.Kisi;

/**
 * Registration: e-mail and password, and either a Kisi or a Firma. The one not set stays null.
 */
public class RequestKayit {
	String email;
	String parola;
	Kisi kisi;
	Firma firma;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setParola(String parola) {
		this.parola = parola;
	}

	public void setKisi(Kisi kisi) {
		this.kisi = kisi;
	}

	public void setFirma(Firma firma) {
		this.firma = firma;
	}

}
