/*
 * Mutable holder for a single Firma reference, which stays null until setFirma assigns it.
 */
package com.calvania.mobildernek.models.requests;

import com.calvania.mobildernek.models.Firma;

public class RequestBilgiDuzenleFirma {
	Firma firma;

	public Firma getFirma() {
		return firma;
	}

	public void setFirma(Firma firma) {
		this.firma = firma;
	}
	
	
}
