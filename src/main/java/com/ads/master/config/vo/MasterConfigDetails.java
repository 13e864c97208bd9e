package com.ads.master.config.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A configuration resolved for display: the protocol named in the options, its params, and the
 * values it fetched (formatedValues, one KeyValue each: key = shown text, value = stored value).
 * It is read from the options' JSON, whose other members are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterConfigDetails {

	private String protocol;

	private Map<String, Object> params;

	private List<KeyValue> formatedValues = new ArrayList<>();

	/** Failed until the protocol has fetched the values. */
	private RequestStatus requestStatus = new RequestStatus(false);

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public List<KeyValue> getFormatedValues() {
		return formatedValues;
	}

	public void setFormatedValues(List<KeyValue> formatedValues) {
		this.formatedValues = formatedValues;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}
}
