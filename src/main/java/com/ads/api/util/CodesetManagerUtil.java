/*
 * Updates code values in the codeset manager, one or many at a time, by passing each call to a new
 * CodesetManagerService bound to this util's token. Overloads without refresh leave that choice to
 * the service, while overloads with it pass the flag through. The As forms take a status type
 * string, the refresh flag and a render type, and return a String instead of a RequestStatus.
 */
package com.ads.api.util;

import com.ads.api.beans.csm.CodeValue;
import com.brivonix.util.RequestStatus;

import java.util.List;

import unnamed.CodesetManagerService;

public class CodesetManagerUtil extends BaseUtil {
	
	public CodesetManagerUtil(String accessToken) {
		super(accessToken);
	}

	public CodesetManagerUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}
	
	public RequestStatus updateCodeValue(CodeValue codeValue) {
		return new CodesetManagerService(this).updateCodeValue(codeValue);
	}
	
	public RequestStatus updateCodeValues(List<CodeValue> codeValues) {
		return new CodesetManagerService(this).updateCodeValues(codeValues);
	}
	
	public RequestStatus updateCodeValue(CodeValue codeValue,  boolean refresh) {
		return new CodesetManagerService(this).updateCodeValue(codeValue, refresh);
	}
		
	public RequestStatus updateCodeValues(List<CodeValue> codeValues,  boolean refresh) {
		return new CodesetManagerService(this).updateCodeValues(codeValues, refresh);
	}
	
	public String updateCodeValueAs(String statusType, boolean refresh, String renderType) {
		return new CodesetManagerService(this).updateCodeValueAs(statusType, refresh, renderType);
	}
	
	public String updateCodeValuesAs(String statusType, boolean refresh, String renderType) {
		return new CodesetManagerService(this).updateCodeValuesAs(statusType, refresh, renderType);
	}

}
