/*
 * Extends BaseKullanici with a token string, and converts to and from a plain BaseKullanici using
 * the inherited kisi and firma fields.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.BaseKullanici;

public class ResponseAuth extends BaseKullanici{
	String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Builds a new BaseKullanici from the current kisi and firma only, so the token is not passed
	 * along.
	 */
	public BaseKullanici getBaseKullanici(){
		return new BaseKullanici(kisi, firma);
	}
	
	/**
	 * Copies one side only: firma when k.isFirma() holds, otherwise kisi when k.isKisi() holds.
	 * Fields not copied keep their values, and a null k throws on the first call.
	 */
	public void setBaseKullanici(BaseKullanici k){
		if(k.isFirma())
			this.firma=k.getFirma();
		else if(k.isKisi())
			this.kisi=k.getKisi();
	}
	
	
	
}
