/*
 * Wraps a single Duyuru reference with a getter and setter, and the reference is null until set.
 */
package com.calvania.mobildernek.models.requests;

import com.calvania.mobildernek.models.Duyuru;

public class RequestDuyuruYazDuzenle {
	Duyuru duyuru;

	public Duyuru getDuyuru() {
		return duyuru;
	}

	public void setDuyuru(Duyuru duyuru) {
		this.duyuru = duyuru;
	}
	
	
}
