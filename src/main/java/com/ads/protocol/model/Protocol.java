/*
 * Lists the protocols a request may name, each constant holding four strings: a lowercase protocol
 * name, a value reference id, a class name and a method name. DEFAULT holds the name default and
 * empty strings for the other three.
 */
package com.ads.protocol.model;

import com.ads.api.beans.common.AMMObjectTypes;

public enum Protocol {
	DEFAULT("default","", "",""),
	RDM("rdm",AMMObjectTypes.RDM_OBJECT_VALUE_ID, "com.ads.protocol.impl.RDMProtocolServiceImpl", "getInstance");
	
	
	private String protocol;
	private String valueRefId;
	private String protocolClass;
	private String instanceMethod;

	Protocol(String proto, String valueRef, String proClass, String instanceMeth) {
		protocol = proto;
		valueRefId = valueRef;
		protocolClass = proClass;
		instanceMethod = instanceMeth;
	}

	public final String getProtocol() {
		return protocol;
	}

	/**
	 * An enum constant is a single shared instance, so any setter call changes the value that
	 * every later reader of that constant sees.
	 */
	public final void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public final String getValueRefId() {
		return valueRefId;
	}

	public final void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}

	public final String getProtocolClass() {
		return protocolClass;
	}

	public final void setProtocolClass(String protocolClass) {
		this.protocolClass = protocolClass;
	}

	public final String getInstanceMethod() {
		return instanceMethod;
	}

	public final void setInstanceMethod(String instanceMethod) {
		this.instanceMethod = instanceMethod;
	}
		
}
