/*
 * Returns information strings about the application, system, virtual machine and license. Each
 * method creates a fresh AmmInfoService bound to this util, which carries the access token and its
 * type. It forwards only the comments argument and returns the service's string unchanged. No
 * state is kept between calls.
 */
package com.ads.api.util;

import unnamed.AmmInfoService;

public class AMMUtil extends BaseUtil {

	public AMMUtil(String accessToken) {
		super(accessToken);
	}

	public AMMUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}

	public String getAllInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getAllInfo(comments);
	}

	public String getApplicationInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getApplicationInfo(comments);
	}

	public String getSystemInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getSystemInfo(comments);
	}

	public String getVirtualMachineInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getVirtualMachineInfo(comments);
	}
	
	public String getVirtualMachineJVMInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getVirtualMachineJVMInfo(comments);
	}
	
	public String getVirtualMachineJREInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getVirtualMachineJREInfo(comments);
	}
	
	public String getLicenseInfo(String statusType, String statusId, String comments) {
		return new AmmInfoService(this).getLicenseInfo(comments);
	}

}
