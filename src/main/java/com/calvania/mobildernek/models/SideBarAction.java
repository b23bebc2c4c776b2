/*
 * Holds one name for a sidebar item, set in the constructor and changeable later.
 */
package com.calvania.mobildernek.models;

public class SideBarAction{
	String actionName;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public SideBarAction(String actionName) {
		this.actionName = actionName;
	}
	
}
