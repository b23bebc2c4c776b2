/*
 * A list row that is either an association (Dernek) or a section header. Name and description come
 * from dernek when it is set, else from section, so one of the two must be set.
 */
package com.calvania.mobildernek.models;

public class CompositeDernekList {
	
	Dernek dernek;
	Section section;

	//GETTERS
	public Dernek getDernek(){
		return dernek;
	}
	
	public Section getSection(){
		return section;
	}
	
	public String getAd(){
		return isDernek() ? dernek.getAd() : section.getSectionName();
	}
	
	public String getAciklama(){
		return isDernek() ? dernek.getAciklama() : section.getSectionDesc();
	}
	
	//SETTERS
	public void setDernek(Dernek dernek){
		this.dernek = dernek;
	}
	
	public void setSection(Section section){
		this.section = section;
	}

	//METHODS
	public boolean isDernek(){
		return dernek != null;
	}

}
