/*
 * Holds a list of Dernek that starts empty, so getDernekler returns a non-null list unless
 * setDernekler is given null.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.Dernek;

import java.util.ArrayList;

public class ResponseDernekler {
	ArrayList<Dernek> dernekler=new ArrayList<Dernek>();

	public ArrayList<Dernek> getDernekler() {
		// Returns the stored list itself, not a copy, so a caller's changes alter this object.
		return dernekler;
	}

	public void setDernekler(ArrayList<Dernek> dernekler) {
		this.dernekler = dernekler;
	}
	
	
}
