/*
 * Holds a list of BaseKullanici that starts empty. setKullanicilar replaces the list reference
 * rather than appending to it.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.BaseKullanici;

import java.util.ArrayList;

public class ResponseUyeler {
	ArrayList<BaseKullanici> kullanicilar = new ArrayList<BaseKullanici>();

	public ArrayList<BaseKullanici> getKullanicilar() {
		// Returns the stored list itself, so a caller's changes affect this object.
		return kullanicilar;
	}

	public void setKullanicilar(ArrayList<BaseKullanici> kullanicilar) {
		this.kullanicilar = kullanicilar;
	}

	
}
