/*
 * Comment-list answer; getYorumlar hands out the stored list itself, so a caller's changes alter
 * this object.
 */
package com.calvania.mobildernek.models.responses;

import com.calvania.mobildernek.models.Yorum;

import java.util.ArrayList;

public class ResponseYorumlar {
	/**
	 * Starts as an empty list, so getYorumlar is non-null unless the answer sets it to null.
	 */
	ArrayList<Yorum> yorumlar = new ArrayList<Yorum>();

	public ArrayList<Yorum> getYorumlar() {
		return yorumlar;
	}

}
