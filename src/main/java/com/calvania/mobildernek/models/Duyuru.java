/*
 * An announcement with title, body, view and comment counts, date, contact text and its own image.
 * It extends BaseKullanici, so the user fields come from there.
 */
package com.calvania.mobildernek.models;

import android.text.TextUtils;

public class Duyuru extends BaseKullanici{
	String baslik;
	String icerik;
	String gorulme;
	String yorum;
	String tarih;
	String iletisim;
	String resim;
	/**
	 * The only numeric id among these models; the others keep ids as String.
	 */
	int duyuru_id;

	
	//GETTERS
	public String getBaslik() {
		return baslik;
	}
	public String getIcerik() {
		return icerik;
	}
	public String getGorulme() {
		return gorulme;
	}
	public String getYorum() {
		return yorum;
	}
	public String getTarih() {
		return tarih;
	}
	public String getIletisim() {
		return iletisim;
	}
	/**
	 * Returns the announcement's own image, ignoring the inherited user's image, and falls back to
	 * a wide default URL when it is null or empty.
	 */
	@Override
	public String getKullaniciResim() {
		return !TextUtils.isEmpty(resim) ? resim : "https://cdn.example/static/resimyok_uzun.png";
	}
	//SETTERS
	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}
	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}
	public void setGorulme(String gorulme) {
		this.gorulme = gorulme;
	}
	public void setYorum(String yorum) {
		this.yorum = yorum;
	}
	public void setTarih(String tarih) {
		this.tarih = tarih;
	}
	public void setIletisim(String iletisim) {
		this.iletisim = iletisim;
	}
	/**
	 * No getResim exists; this value is read back only through getKullaniciResim.
	 */
	public void setResim(String resim) {
		this.resim = resim;
	}
	public int getDuyuru_id() {
		return duyuru_id;
	}
	public void setDuyuru_id(int duyuru_id) {
		this.duyuru_id = duyuru_id;
	}
	

}
