package com.brivonix.util;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import unnamed.ResponseCode;
import unnamed.ResponseCodeUtil;
import unnamed.ResponseMessage;

/**
 * Utility bean to return status information back to the UI on the result of an 
 * individual request.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestStatus<T> {
	
	/**
	 * Convenience instance that says that an operation was a failure. Warning 
	 * though this is static so if you want to use it for another request 
	 * you'll need to clear the old values.
	 */
	public static final RequestStatus FAILURE = new RequestStatus(false, "Operation Failed");
	
	
	public static final RequestStatus SUCCESS = new RequestStatus(true, "Operation Success");
	
	
	
	/**
	 * If request was ok or not. Convenience field to save looking at message
	 * when error occurs. 
	 */
	private boolean requestSuccess;
	/**
	 * A message maybe sent back with result of operation. Maybe an error if 
	 * operation fails.
	 */
	private String statusMessage;
	/**
	 * Optional more detailed description of an error.
	 */
	private String statusDescription;
	/**
	 * Optional numeric status code. Completely application specific, unlike 
	 * {@link RequestStatus#requestSuccess} this is not just a convenience 
	 * field but means that the status of the operation code is defined 
	 * elsewhere 
	 */
	private int statusNumber;
	/**
	 * User object, if one was created as a result of this method 
	 */
	private T userObject;

	/**
	 * Optional id thats send out with a response.
	 */
	private String id;

	public RequestStatus() {
		this(false);
	}

	public RequestStatus(boolean requestSuccess) {
		this(requestSuccess, "");
	}
	
	public RequestStatus(boolean requestSuccess,String statusMessage){
		this(requestSuccess, statusMessage,"");
	}
	
	public RequestStatus(boolean requestSuccess,String statusMessage,String statusDecription){
		this.requestSuccess = requestSuccess;
		this.statusMessage = statusMessage;
		this.statusDescription = statusDecription;
	}

	public RequestStatus(int responseCode,String responseMessage) {
		populateRequestStatus(responseCode, responseMessage);
	}

	public RequestStatus(ResponseCode responseCode,String responseMessage) {
		populateRequestStatus(responseCode, responseMessage);
	}

	public final void populateRequestStatus(int responseCode,String responseMessage) {
		populateRequestStatus(ResponseCodeUtil.findByNumber(Integer.valueOf(responseCode)), responseMessage);
	}
	
	public final void populateRequestStatus(ResponseCode responseCode,String responseMessage) {
		this.id = String.valueOf(responseCode.code);
		this.statusNumber = responseCode.code;
		ResponseMessage m = responseCode.messages.get(responseMessage);
		if (m != null) {
			this.statusMessage = m.message;
			this.statusDescription = m.description;
		}
	}
	
	public boolean isRequestSuccess() {
		return requestSuccess;
	}

	public void setRequestSuccess(boolean requestSuccess) {
		this.requestSuccess = requestSuccess;
	}
	
	public void addStatusMessage(String message){
		this.statusMessage += message;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public int getStatusNumber() {
		return statusNumber;
	}

	public void setStatusNumber(int statusNumber) {
		this.statusNumber = statusNumber;
	}

	public T getUserObject() {
		return userObject;
	}

	public void setUserObject(T userObject) {
		this.userObject = userObject;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
