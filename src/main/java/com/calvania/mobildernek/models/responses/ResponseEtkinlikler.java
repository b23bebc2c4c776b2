/*
 * Holds a list of Etkinlik that starts empty, plus a mesaj_sayisi string. The list getter returns
 * the live instance, so edits through it change this object.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.Etkinlik;

import java.util.ArrayList;

public class ResponseEtkinlikler {
	
	ArrayList<Etkinlik> etkinlikler = new ArrayList<Etkinlik>();

	/**
	 * Kept as text rather than a number, and null until setMesaj_sayisi runs.
	 */
	String mesaj_sayisi;

	public ArrayList<Etkinlik> getEtkinlikler() {
		return etkinlikler;
	}
	
	public String getMesaj_sayisi() {
		return mesaj_sayisi;
	}

	public void setEtkinlikler(ArrayList<Etkinlik> etkinlikler) {
		this.etkinlikler = etkinlikler;
	}

	public void setMesaj_sayisi(String mesaj_sayisi) {
		this.mesaj_sayisi = mesaj_sayisi;
	}

	
}
