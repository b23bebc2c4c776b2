/*
 * Error payload: isError is true when error text is non-null, and errorId is not checked.
 */
package com.calvania.mobildernek.models;

public class ServiceError {
	String error;
	String errorId;
	
	//GETTERS
	public String getError(){
		return error;
	}
	
	public String getErrorId(){
		return errorId;
	}
	
	//SETTERS
	public void setError (String error){
		this.error = error;
	}
	
	public void setErrorId(String errorId){
		this.errorId = errorId;
	}
	
	//METHODS
	public boolean isError(){
		return error != null;
	}
}
