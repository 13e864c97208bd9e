package com.ads.mm.etl.vb.metadata;

import java.util.ArrayList;

/**
 * One target column loaded by the code, the source columns its value is computed from and, when it
 * is more than a copy of one column, the SQL expression as business rule.
 */
public class VBTransformation {

	private final ArrayList<VBColumn> inputColumns = new ArrayList<VBColumn>();
	private final ArrayList<VBColumn> outputColumns = new ArrayList<VBColumn>();
	private String businessRule;

	public ArrayList<VBColumn> getInputColumns() {
		return inputColumns;
	}

	public ArrayList<VBColumn> getOutputColumns() {
		return outputColumns;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	@Override
	public String toString() {
		return inputColumns + " -> " + outputColumns + (businessRule == null ? "" : " : " + businessRule);
	}
}
