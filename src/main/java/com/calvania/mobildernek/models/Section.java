/*
 * Name and description of a header row; CompositeDernekList uses them when it holds no Dernek.
 */
package com.calvania.mobildernek.models;

public class Section{
	String sectionName;
	String sectionDesc;
	
	//GETTTERS
	public String getSectionName(){
		return sectionName;
	}
	
	public String getSectionDesc(){
		return sectionDesc;
	}
	
	//SETTERS
	public void setSectionName(String sectionName){
		this.sectionName = sectionName;
	}
	
	public void setSectionDesc(String sectionDesc){
		this.sectionDesc = sectionDesc;
	}
	
	
}
