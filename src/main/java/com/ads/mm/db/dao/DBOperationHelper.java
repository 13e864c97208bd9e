/*
 * Carries the outcome of a database operation as a success flag that starts true, an optional
 * message and a batch serial, and extends DBComponent.
 */
package com.ads.mm.db.dao;

public class DBOperationHelper extends DBComponent {

	private boolean successful = true;
	
	private String message;
	
	private int batchSerial;
	
	
	public boolean isSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getBatchSerial() {
		return batchSerial;
	}
	public void setBatchSerial(int batchSerial) {
		this.batchSerial = batchSerial;
	}
	
	
	
}
