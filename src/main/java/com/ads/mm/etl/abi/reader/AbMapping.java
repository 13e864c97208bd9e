/*
 * Groups one mapping's input columns, output columns and transformation steps, plus flags for
 * appending input and output columns. Each list is created on its first get, so the getters and
 * add methods never return or act on null. A setter can store null again, and the next get then
 * makes a fresh empty list. The getters hand out the live list, so callers that add to it change
 * this object.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.LinkedList;

public class AbMapping implements Serializable {
	private static final long serialVersionUID = -195279940545165445L;

	private LinkedList<AbColumnDetail>		inputColumns;
	private LinkedList<AbColumnDetail>		outputColumns;
	private LinkedList<AbTransformationDetail>	tranfDetails;

	private boolean							appendInputCols		= false;
	private boolean							appendOutputCols	= false;

	public AbMapping() {
		super();
	}

	/**
	 * @return the inputColumns
	 */
	public LinkedList<AbColumnDetail> getInputColumns() {
		// Because of the lazy creation, a mapping whose lists were never read serializes with null
		// lists rather than empty ones.
		if (inputColumns == null)
			inputColumns = new LinkedList<AbColumnDetail>();
		return inputColumns;
	}

	/**
	 * @param inputColumns
	 *            the inputColumns to set
	 */
	public void setInputColumns(LinkedList<AbColumnDetail> inputColumns) {
		this.inputColumns = inputColumns;
	}

	/**
	 * @return the outputColumns
	 */
	public LinkedList<AbColumnDetail> getOutputColumns() {
		if (outputColumns == null)
			outputColumns = new LinkedList<AbColumnDetail>();
		return outputColumns;
	}

	/**
	 * @param outputColumns
	 *            the outputColumns to set
	 */
	public void setOutputColumns(LinkedList<AbColumnDetail> outputColumns) {
		this.outputColumns = outputColumns;
	}

	/**
	 * @return the tranfDetails
	 */
	public LinkedList<AbTransformationDetail> getTranfDetails() {
		if (tranfDetails == null)
			tranfDetails = new LinkedList<AbTransformationDetail>();
		return tranfDetails;
	}

	/**
	 * @param tranfDetails
	 *            the tranfDetails to set
	 */
	public void setTranfDetails(LinkedList<AbTransformationDetail> tranfDetails) {
		this.tranfDetails = tranfDetails;
	}

	/**
	 * @return the appendInputCols
	 */
	public boolean isAppendInputCols() {
		return appendInputCols;
	}

	/**
	 * @param appendInputCols
	 *            the appendInputCols to set
	 */
	public void setAppendInputCols(boolean appendInputCols) {
		this.appendInputCols = appendInputCols;
	}

	/**
	 * @return the appendOutputCols
	 */
	public boolean isAppendOutputCols() {
		return appendOutputCols;
	}

	/**
	 * @param appendOutputCols
	 *            the appendOutputCols to set
	 */
	public void setAppendOutputCols(boolean appendOutputCols) {
		this.appendOutputCols = appendOutputCols;
	}

	/**
	 * Goes through the getter so the list exists before adding. Nulls and duplicates are kept as
	 * given, since LinkedList accepts both.
	 */
	public void addInputColumn(AbColumnDetail col) {
		getInputColumns().add(col);
	}

	public void addOutputColumn(AbColumnDetail col) {
		getOutputColumns().add(col);
	}

	/**
	 * Reads the fields directly rather than through the getters, so printing never creates a list.
	 * Each list shows at most its first 100 entries.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbMapping [inputColumns=");
		// For 250 input columns, subList(0, min(250, 100)) prints entries 0 to 99. An empty list
		// prints as [].
		builder.append(inputColumns != null ? inputColumns.subList(0, Math.min(inputColumns.size(), 100)) : null);
		builder.append(", outputColumns=");
		builder.append(outputColumns != null ? outputColumns.subList(0, Math.min(outputColumns.size(), 100)) : null);
		builder.append(", tranfDetails=");
		builder.append(tranfDetails != null ? tranfDetails.subList(0, Math.min(tranfDetails.size(), 100)) : null);
		builder.append(", appendInputCols=");
		builder.append(appendInputCols);
		builder.append(", appendOutputCols=");
		builder.append(appendOutputCols);
		builder.append("]");
		return builder.toString();
	}

}
