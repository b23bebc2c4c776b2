/*
 * Mutable holder for a single Kisi reference, which stays null until setKisi assigns it.
 */
package com.calvania.mobildernek.models.requests;

import com.calvania.mobildernek.models.Kisi;

public class RequestBilgiDuzenleKisi {
	Kisi kisi;

	public Kisi getKisi() {
		return kisi;
	}

	public void setKisi(Kisi kisi) {
		this.kisi = kisi;
	}
	
	
}
