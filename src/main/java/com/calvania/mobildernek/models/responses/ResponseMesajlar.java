/*
 * Holds a list of Mesaj that starts empty, so reading it before setMesajlar gives an empty list
 * rather than null.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.Mesaj;

import java.util.ArrayList;

public class ResponseMesajlar {
	ArrayList<Mesaj> mesajlar=new ArrayList<Mesaj>();

	public ArrayList<Mesaj> getMesajlar() {
		// Returns the live list, not a copy.
		return mesajlar;
	}

	public void setMesajlar(ArrayList<Mesaj> mesajlar) {
		this.mesajlar = mesajlar;
	}
	
	
	
}
