/*
 * Describes one named transformation step. It holds an input column base with an ordered list of
 * input column names, an output column base with an ordered list of output column names, a
 * condition string, and flags for including all columns and for appending input or output columns.
 * Column lists are created on their first get, and the add methods go through those getters, so
 * they never act on null. Unlike AbColumnDetail, equals and hashCode cover every field, including
 * the full column lists. Changing any field of an instance used as a hash key therefore leaves it
 * unfindable.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;
import java.util.LinkedList;

public class AbTransformationDetail implements Serializable {
	private static final long serialVersionUID = -7473022657142671588L;

	private String				name;

	private String				inputColumnBase;
	private LinkedList<String>	inputColumns;

	private String				outputColumnBase;
	private LinkedList<String>	outputColumns;
	private String				condition;
	private boolean				includeAllCols;
	private boolean				appendInputCols;
	private boolean				appendOutputCols;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the inputColumnBase
	 */
	public String getInputColumnBase() {
		return inputColumnBase;
	}

	/**
	 * @param inputColumnBase
	 *            the inputColumnBase to set
	 */
	public void setInputColumnBase(String inputColumnBase) {
		this.inputColumnBase = inputColumnBase;
	}

	/**
	 * @return the inputColumns
	 */
	public LinkedList<String> getInputColumns() {
		// The list goes from null to empty on the first get, and equals sees these as different.
		// An instance that was only read therefore does not equal an otherwise identical instance
		// that was never touched.
		if (inputColumns == null) {
			inputColumns = new LinkedList<String>();
		}
		return inputColumns;
	}

	/**
	 * @param inputColumns
	 *            the inputColumns to set
	 */
	public void setInputColumns(LinkedList<String> inputColumns) {
		// Stores the given list itself, so later changes the caller makes to it show up here, and
		// passing null restores the lazy creation.
		this.inputColumns = inputColumns;
	}

	/**
	 * @return the outputColumnBase
	 */
	public String getOutputColumnBase() {
		return outputColumnBase;
	}

	/**
	 * @param outputColumnBase
	 *            the outputColumnBase to set
	 */
	public void setOutputColumnBase(String outputColumnBase) {
		this.outputColumnBase = outputColumnBase;
	}

	/**
	 * @return the outputColumns
	 */
	public LinkedList<String> getOutputColumns() {
		if (outputColumns == null) {
			outputColumns = new LinkedList<String>();
		}
		return outputColumns;
	}

	/**
	 * @param outputColumns
	 *            the outputColumns to set
	 */
	public void setOutputColumns(LinkedList<String> outputColumns) {
		this.outputColumns = outputColumns;
	}

	/**
	 * @return the condition
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * @param condition
	 *            the condition to set
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the includeAllCols
	 */
	public boolean isIncludeAllCols() {
		return includeAllCols;
	}

	/**
	 * @param includeAllCols
	 *            the includeAllCols to set
	 */
	public void setIncludeAllCols(boolean includeAllCols) {
		this.includeAllCols = includeAllCols;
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

	public void addInputColumn(String col) {
		getInputColumns().add(col);
	}

	public void addOutputColumn(String col) {
		getOutputColumns().add(col);
	}

	/**
	 * Appends every element of cols in order without removing duplicates. A null cols makes addAll
	 * throw NullPointerException.
	 */
	public void addAllInputColumns(LinkedList<String> cols) {
		getInputColumns().addAll(cols);
	}

	public void addAllOutputColumns(LinkedList<String> cols) {
		getOutputColumns().addAll(cols);
	}

	/**
	 * Reads the lists directly so printing never creates them, and shows at most their first 100
	 * names each.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbTransformationDetail [name=");
		builder.append(name);
		builder.append(", inputColumnBase=");
		builder.append(inputColumnBase);
		builder.append(", inputColumns=");
		builder.append(inputColumns != null ? inputColumns.subList(0, Math.min(inputColumns.size(), 100)) : null);
		builder.append(", outputColumnBase=");
		builder.append(outputColumnBase);
		builder.append(", outputColumns=");
		builder.append(outputColumns != null ? outputColumns.subList(0, Math.min(outputColumns.size(), 100)) : null);
		builder.append(", condition=");
		builder.append(condition);
		builder.append(", includeAllCols=");
		builder.append(includeAllCols);
		builder.append(", appendInputCols=");
		builder.append(appendInputCols);
		builder.append(", appendOutputCols=");
		builder.append(appendOutputCols);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Combines nine fields with multiplier 31, in alphabetical field order. Booleans map to 1231
	 * for true and 1237 for false, as Boolean.hashCode does, and a null field maps to 0. The list
	 * hashes depend on every element in order, so the cost grows with the column count.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With appendInputCols true, this first step gives 31*1+1231 = 1262.
		result = prime * result + (appendInputCols ? 1231 : 1237);
		result = prime * result + (appendOutputCols ? 1231 : 1237);
		result = prime * result + ((condition == null) ? 0 : condition.hashCode());
		result = prime * result + (includeAllCols ? 1231 : 1237);
		result = prime * result + ((inputColumnBase == null) ? 0 : inputColumnBase.hashCode());
		result = prime * result + ((inputColumns == null) ? 0 : inputColumns.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((outputColumnBase == null) ? 0 : outputColumnBase.hashCode());
		result = prime * result + ((outputColumns == null) ? 0 : outputColumns.hashCode());
		return result;
	}

	/**
	 * Compares the same nine fields that hashCode uses, so equal objects hash alike. The column
	 * lists compare element by element in order, so the same names in a different order are not
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbTransformationDetail other = (AbTransformationDetail) obj;
		if (appendInputCols != other.appendInputCols)
			return false;
		if (appendOutputCols != other.appendOutputCols)
			return false;
		if (condition == null) {
			if (other.condition != null)
				return false;
		} else if (!condition.equals(other.condition))
			return false;
		if (includeAllCols != other.includeAllCols)
			return false;
		if (inputColumnBase == null) {
			if (other.inputColumnBase != null)
				return false;
		} else if (!inputColumnBase.equals(other.inputColumnBase))
			return false;
		if (inputColumns == null) {
			if (other.inputColumns != null)
				return false;
		} else if (!inputColumns.equals(other.inputColumns))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (outputColumnBase == null) {
			if (other.outputColumnBase != null)
				return false;
		} else if (!outputColumnBase.equals(other.outputColumnBase))
			return false;
		if (outputColumns == null) {
			if (other.outputColumns != null)
				return false;
		} else if (!outputColumns.equals(other.outputColumns))
			return false;
		return true;
	}

}
