/*
 * A message with id, body, date, read flag and type, all kept as text. It extends BaseKullanici
 * for the user fields; okundu and tip are not interpreted here.
 */
package com.calvania.mobildernek.models;

public class Mesaj extends BaseKullanici {

	String mesaj_id;
	String icerik;
	String tarih;
	String okundu;
	String tip;
	
	//GETTERS
	public String getIcerik() {
		return icerik;
	}
	public String getOkundu() {
		return okundu;
	}
	public String getMesaj_id() {
		return mesaj_id;
	}
	public String getTip() {
		return tip;
	}
	public String getTarih() {
		return tarih;
	}

	
	//SETTERS
	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}

	public void setOkundu(String okundu) {
		this.okundu = okundu;
	}

	public void setMesaj_id(String mesaj_id) {
		this.mesaj_id = mesaj_id;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setTarih(String tarih) {
		this.tarih = tarih;
	}

	
}
