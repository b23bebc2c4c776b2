/*
 * Holds a list of Duyuru that starts empty, alongside a mesaj_sayisi string. getDuyurular hands
 * back the stored list itself, not a copy.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.Duyuru;

import java.util.ArrayList;

public class ResponseDuyurular {
	ArrayList<Duyuru> duyurular = new ArrayList<Duyuru>();
	/**
	 * Stored as a String and null until set, so any numeric use needs parsing by the caller.
	 */
	String mesaj_sayisi;
	public ArrayList<Duyuru> getDuyurular() {
		return duyurular;
	}
	
	public String getMesaj_sayisi() {
		return mesaj_sayisi;
	}

	public void setDuyurular(ArrayList<Duyuru> duyurular) {
		this.duyurular = duyurular;
	}

	public void setMesaj_sayisi(String mesaj_sayisi) {
		this.mesaj_sayisi = mesaj_sayisi;
	}
	
	
	
}
