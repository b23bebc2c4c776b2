/*
 * Adds three read-only values to what BaseKullanici holds; there are no setters, so the fields
 * come in through package-private access.
 */
package com.calvania.mobildernek.models;

/**
 * Comment on an announcement or an event. Its writer comes through BaseKullanici.
 */
public class Yorum extends BaseKullanici {

	/**
	 * An int like duyuru_id, so it reads 0 while unset.
	 */
	int yorum_id;
	String icerik;
	String tarih;

	//GETTERS
	public int getYorum_id() {
		return yorum_id;
	}
	public String getIcerik() {
		return icerik;
	}
	public String getTarih() {
		return tarih;
	}

}
