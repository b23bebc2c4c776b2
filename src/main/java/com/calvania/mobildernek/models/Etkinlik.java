/*
 * An event with title, start and end, address, body, comment text and image. It holds two lists of
 * users, kesin and belki, and extends BaseKullanici for its own user fields.
 */
package com.calvania.mobildernek.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class Etkinlik extends BaseKullanici{
	
	String baslik;
	/**
	 * Start and end are kept as text; nothing here parses or compares them.
	 */
	String baslangic;
	String bitis;
	String adres;
	String etkinlik_id;
	String yorum;
	String icerik;
	String resim;
	/**
	 * Both lists start empty, not null. The getters hand out the same list, so a caller's changes
	 * alter the event, and the setters replace the list object outright.
	 */
	ArrayList<BaseKullanici> kesin = new ArrayList<BaseKullanici>();
	ArrayList<BaseKullanici> belki = new ArrayList<BaseKullanici>();
	

	//GETTERS
	public ArrayList<BaseKullanici> getBelki(){
		return belki;
	}
	
	public ArrayList<BaseKullanici> getKesin(){
		return kesin;
	}
	
	public String getYorum() {
		return yorum;
	}

	public String getIcerik() {
		return icerik;
	}

	public String getEtkinlik_id() {
		return etkinlik_id;
	}

	public String getAdres() {
		return adres;
	}

	public String getBaslangic() {
		return baslangic;
	}

	public String getResim() {
		// Falls back to a wide default image URL when null or empty. getKullaniciResim is not
		// overridden, so it still gives the user's image.
		return TextUtils.isEmpty(resim) ? "https://cdn.example/static/resimyok_uzun.png" : resim;
	}

	public String getBitis() {
		return bitis;
	}

	public String getBaslik() {
		return baslik;
	}
	
	//SETTERS
	public void setBelki(ArrayList<BaseKullanici> belki){
		this.belki = belki;
	}
	
	public void setKesin(ArrayList<BaseKullanici> kesin){
		this.kesin = kesin;
	}
	
	public void setYorum(String yorum) {
		this.yorum = yorum;
	}

	public void setIcerik(String icerik) {
		this.icerik = icerik;
	}

	public void setEtkinlik_id(String etkinlik_id) {
		this.etkinlik_id = etkinlik_id;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	public void setBaslangic(String baslangic) {
		this.baslangic = baslangic;
	}

	public void setResim(String resim) {
		this.resim = resim;
	}

	public void setBitis(String bitis) {
		this.bitis = bitis;
	}

	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}
}
