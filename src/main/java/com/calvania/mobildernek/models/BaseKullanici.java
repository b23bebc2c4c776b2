/*
 * Holds a user that is either a person (Kisi) or a company (Firma) and gives one set of getters
 * over both. Each combined getter checks kisi first, then firma, so when both are set the person's
 * values win. With neither set, most return an empty string, and the image getter returns a fixed
 * default URL. Duyuru, Etkinlik and Mesaj extend it to carry these user fields.
 */
package com.calvania.mobildernek.models;

import android.text.TextUtils;

public class BaseKullanici{
	protected Kisi kisi;
	protected Firma firma;
	
	//GETTERS
	public Kisi getKisi(){
		return kisi;
	}
	
	public Firma getFirma(){
		return firma;
	}
	
	//SETTERS
	public void setKisi(Kisi kisi){
		this.kisi = kisi;
	}
	
	public void setFirma(Firma firma){
		this.firma = firma;
	}
	
	//METHODS
	public boolean isKisi(){
		return kisi != null;
	}
	
	public boolean isFirma(){
		return firma != null;
	}
	
	public String getKullaniciId(){
		// Example: kisi null and firma set gives firma's kullanici_id, not its firma_id.
		return isKisi() ? kisi.getKullanici_id() : isFirma() ? firma.getKullanici_id() : "";
	}
	
	public String getKullaniciIsim(){
		// A person gives "ad soyad" with one space; a company gives only its ad.
		return isKisi() ? kisi.getAd() + " " + kisi.getSoyad() : isFirma() ? firma.getAd() : "";
	}
	
	/**
	 * No null check; call only when isKisi() is true.
	 */
	public String getKisiAd() {
		return kisi.getAd();
	}

	public String getKisiSoyad() {
		return kisi.getSoyad();
	}
	
	public String getKullaniciTanim(){
		return isKisi() ? kisi.getMeslek() : isFirma() ? firma.getFaaliyet_alan() : "";
	}
	
	public String getKullaniciResim(){
		// TextUtils.isEmpty treats null and "" alike, so an empty person image falls through to
		// the company check, then to the default URL.
		return isKisi() && !TextUtils.isEmpty(kisi.getResim()) ? kisi.getResim() : isFirma() && !TextUtils.isEmpty(firma.getResim()) ? firma.getResim() : "https://cdn.example/static/resimyok_kisa.png";   
	}
	
	public String getKullaniciEmail(){
		return isKisi() ? kisi.getEmail() : isFirma() ? firma.getEmail() : "";
	}
	
	public String getKullaniciWebSite(){
		// The website and social getters treat a null value as missing and fall through. Email,
		// phone and about text are returned as stored, even null.
		return isKisi() && kisi.getWebsite()!=null ? kisi.getWebsite() : isFirma() && firma.getWebsite()!=null ? firma.getWebsite() : "";
	}
	
	public String getKullaniciPhone(){
		return isKisi() ? kisi.getTelefon() : isFirma() ? firma.getTelefon() : "";
	}

	public String getKullaniciFacebook() {
		return isKisi() && kisi.getFacebook()!=null ? kisi.getFacebook() :  isFirma() && firma.getFacebook()!=null ?  firma.getFacebook() :  ""; 
	}

	public String getKullaniciTwitter() {
		return isKisi() && kisi.getTwitter()!=null ? kisi.getTwitter() :  isFirma() && firma.getTwitter()!=null ?  firma.getTwitter() :  ""; 
	}
	
	public String getKullaniciLinkedin() {
		return isKisi() && kisi.getLinkedin()!=null ? kisi.getLinkedin() :  isFirma() && firma.getLinkedin()!=null ?  firma.getLinkedin() :  ""; 
	}
	
	public String getKullaniciGooglePlus() {
		return isKisi() && kisi.getGoogleplus()!=null ? kisi.getGoogleplus() :  isFirma() && firma.getGoogleplus()!=null ?  firma.getGoogleplus() :  ""; 
	}

	public String getKullaniciHakkinda() {
		return isKisi() ? kisi.getHakkinda() : isFirma() ? firma.getHakkinda() : "";
	}
	
	//CONSTRUCTORS
	public BaseKullanici(Kisi kisi, Firma firma){
		this.kisi = kisi;
		this.firma =firma;
	}
	
	public BaseKullanici(){
		
	}
}
