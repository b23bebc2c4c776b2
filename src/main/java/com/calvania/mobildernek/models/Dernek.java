/*
 * Plain data holder for an association record. Every field, including the member count and id, is
 * a String, so any number parsing is left to callers. active and status are stored separately with
 * no checks. No constructor sets fields, so they stay null until set.
 */
package com.calvania.mobildernek.models;

public class Dernek {
	String active;
	String status;
	String ad;
	String register_policy;
	String resim;
	String aciklama;
	/**
	 * Member count kept as text; nothing here converts or checks it.
	 */
	String uye_sayisi;
	String dernek_id;
	
	public String getActive() {
		return active;
	}
	public String getStatus() {
		return status;
	}
	public String getAd() {
		return ad;
	}
	public String getRegister_policy() {
		return register_policy;
	}
	public String getResim() {
		return resim;
	}
	public void setActive(String active) {
		this.active = active;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	public void setRegister_policy(String register_policy) {
		this.register_policy = register_policy;
	}
	public void setResim(String resim) {
		this.resim = resim;
	}
	public String getUye_sayisi() {
		return uye_sayisi;
	}
	public String getAciklama() {
		return aciklama;
	}
	public void setUye_sayisi(String uye_sayisi) {
		this.uye_sayisi = uye_sayisi;
	}
	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}
	public String getDernek_id() {
		return dernek_id;
	}
	public void setDernek_id(String dernek_id) {
		this.dernek_id = dernek_id;
	}
	
	
}
