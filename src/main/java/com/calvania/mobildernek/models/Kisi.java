/*
 * Plain profile holder: fourteen String fields, each with a getter and a setter that only read or
 * write it, and no other logic. Nothing checks a value's form, so ids, phone numbers and links are
 * whatever was stored. RequestKayit carries it for a person's registration.
 */
package com.calvania.mobildernek.models;

/**
 * Person profile, the counterpart of Firma. Getters return raw values, which may be null.
 */
public class Kisi{
	/**
	 * Ids are Strings here, unlike Yorum's int yorum_id, so an unset id reads null rather than 0.
	 */
	String kisi_id;
	String kullanici_id;
	String ad;
	String soyad;
	String meslek;
	String telefon;
	String email;
	String website;
	String facebook;
	String twitter;
	String linkedin;
	String googleplus;
	/**
	 * hakkinda and resim are stored exactly as given; this class neither trims nor limits their
	 * length.
	 */
	String hakkinda;
	String resim;

	//GETTERS
	public String getKisi_id() {
		return kisi_id;
	}

	/**
	 * BaseKullanici.getKullaniciId uses this, not kisi_id.
	 */
	public String getKullanici_id() {
		return kullanici_id;
	}

	public String getAd(){
		return ad;
	}

	public String getSoyad(){
		return soyad;
	}

	public String getMeslek(){
		return meslek;
	}

	public String getTelefon(){
		return telefon;
	}

	public String getEmail(){
		return email;
	}

	public String getWebsite(){
		return website;
	}

	public String getFacebook(){
		return facebook;
	}

	public String getTwitter(){
		return twitter;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public String getGoogleplus() {
		return googleplus;
	}

	public String getHakkinda(){
		return hakkinda;
	}

	public String getResim(){
		return resim;
	}

	//SETTERS
	public void setKisi_id(String kisi_id) {
		this.kisi_id = kisi_id;
	}

	public void setKullanici_id(String kullanici_id) {
		this.kullanici_id = kullanici_id;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public void setSoyad(String soyad) {
		this.soyad = soyad;
	}

	public void setMeslek(String meslek) {
		this.meslek = meslek;
	}

	public void setTelefon(String telefon){
		this.telefon = telefon;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public void setWebsite(String website){
		this.website = website;
	}

	public void setFacebook(String facebook){
		this.facebook = facebook;
	}

	public void setTwitter(String twitter){
		this.twitter = twitter;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public void setGoogleplus(String googleplus) {
		this.googleplus = googleplus;
	}

	public void setHakkinda(String hakkinda){
		this.hakkinda = hakkinda;
	}

	public void setResim(String resim){
		this.resim = resim;
	}
}
