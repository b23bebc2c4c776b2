/*
 * Company profile data read through BaseKullanici's combined getters. Social and website fields
 * stay null when unset, and BaseKullanici turns those nulls into empty strings.
 */
package com.calvania.mobildernek.models;

public class Firma{
	String firma_id;
	/**
	 * Separate from firma_id; BaseKullanici.getKullaniciId returns this one.
	 */
	String kullanici_id;
	String ad;
	String faaliyet_alan;
	String telefon;
	String website;
	String email;
	String facebook;
	String twitter;
	String linkedin;
	String googleplus;
	String hakkinda;
	String resim;
	
	//METHODS
	public boolean isFirma(){
		// True only when firma_id is non-null. This differs from BaseKullanici.isFirma, which
		// checks only that a Firma object exists.
		return firma_id != null;
	}
	
	public String getLinkedin() {
		return linkedin;
	}


	public String getKullanici_id() {
		return kullanici_id;
	}


	public String getFirma_id() {
		return firma_id;
	}


	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}


	public void setKullanici_id(String kullanici_id) {
		this.kullanici_id = kullanici_id;
	}


	public void setFirma_id(String firma_id) {
		this.firma_id = firma_id;
	}


	//GETTERS
	public String getAd(){
		return ad;
	}
	
	public String getFaaliyet_alan(){
		return faaliyet_alan;
	}
	
	public String getTelefon(){
		return telefon;
	}
	
	public String getWebsite(){
		return website;
	}
	
	public String getEmail(){
		return email;
	}
	
	public String getFacebook(){
		return facebook;
	}
	
	public String getTwitter(){
		return twitter;
	}
	
	public String getHakkinda(){
		return hakkinda;
	}

	public String getResim(){
		return resim;
	}

	//SETTERS
	public void setAd(String ad) {
		this.ad = ad;
	}
	
	public void setFaaliyet_alan(String faaliyet_alan){
		this.faaliyet_alan = faaliyet_alan;
	}
	
	public void setTelefon(String telefon){
		this.telefon = telefon;
	}
	
	public void setWebsite(String website){
		this.website = website;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public void setFacebook(String facebook){
		this.facebook = facebook;
	}
	
	public void setTwitter(String twitter){
		this.twitter = twitter;
	}
	
	public void setHakkinda(String hakkinda){
		this.hakkinda = hakkinda;
	}
	
	public void setResim(String resim){
		this.resim = resim;
	}


	public String getGoogleplus() {
		return googleplus;
	}


	public void setGoogleplus(String googleplus) {
		this.googleplus = googleplus;
	}
}
