/*
 * Holds the transformations of one mapping as an ordered list and derives mapping-wide facts from
 * them. The two fill methods look at the parent table of the first input or output column of each
 * transformation. When more than one distinct table appears, they flag each of those tables as
 * needing a union-all or a multicast step. The two "Used" methods scan the list and report whether
 * any transformation carries lookup text or pseudo code.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MMMappingTransformationMap extends ArrayList<MMMappingTransformation> {

	private MMMapping _mapping;
	private MMMappingUtil _mappingUtil;

	/**
	 * pMapping must be non-null, because its MMMappingUtil is fetched here and kept for the
	 * validity check in fillUnionAllDependencies.
	 */
	public MMMappingTransformationMap(MMMapping pMapping) {
		this._mapping = pMapping;
		this._mappingUtil = this._mapping.getMappingUtil();
	}

	/**
	 * Only the first input column of each transformation decides its table. For example, first
	 * inputs from tables A, A and B give the set {A, B} of size 2, so A and B are both flagged; if
	 * all of them come from A, the size is 1 and nothing changes. Flags are only ever set to true
	 * here, never cleared.
	 */
	public void fillUnionAllDependencies() {
		//Check if the association of MMDBTables in each transformation is > 1, if yes - it needs UNIONALL transformation
		LinkedHashSet<MMDBTable> tablesWithUnionAll = new LinkedHashSet<MMDBTable>();
		for (MMMappingTransformation checkedTransformation : this) {
			if (checkedTransformation != null) {
				ArrayList<MMDBColumn> columns = checkedTransformation
						.getInputColumns();
				if (columns != null && columns.size() > 0) {
					MMDBColumn col = columns.get(0);
					if (col != null) {
						if (_mappingUtil.isValidObject(col.getParentTable())) {
							tablesWithUnionAll.add(col.getParentTable());
						}
					}
				}
			}
		}

		if (tablesWithUnionAll.size() > 1) {
			for (MMDBTable table : tablesWithUnionAll) {
				if (table != null) {
					table.setUnionAllRequired(true);
				}
			}
		}
	}

	/**
	 * Works like fillUnionAllDependencies but on output columns and without the isValidObject
	 * filter. A null parent table can therefore enter the set and count toward its size: the set
	 * {T, null} has size 2, so T is flagged and the null entry is skipped.
	 */
	public void fillMultiCastDependencies() {
		//Check if the association of MMDBTables in each transformation is > 1, if yes - it needs MultiCast transformation
		LinkedHashSet<MMDBTable> tablesWithMultiCast = new LinkedHashSet<MMDBTable>();
		for (MMMappingTransformation checkedTransformation : this) {
			if (checkedTransformation != null) {
				ArrayList<MMDBColumn> columns =  checkedTransformation.getOutputColumns();
				if (columns != null && columns.size() > 0) {
					MMDBColumn col = columns.get(0);
					if (col != null) {
						tablesWithMultiCast.add(col.getParentTable());
					}
				}
			}
		}

		if (tablesWithMultiCast.size() > 1) {
			for (MMDBTable table : tablesWithMultiCast) {
				if (table != null) {
					table.setMultiCastRequired(true);
				}
			}
		}
	}

	/**
	 * Returns true at the first non-null transformation whose lookup target or lookup condition is
	 * non-empty; an empty list gives false. Both getter results are used without a null check, so
	 * each must return a String.
	 */
	public boolean isLookupUsed() {
		for (MMMappingTransformation checkedTransformation : this) {
			if (checkedTransformation != null) {
				if (checkedTransformation.getLookupOn().length() > 0
						|| checkedTransformation.getTransLookupCondition()
								.length() > 0)
					return true; // Yes
			}
		}
		return false;
	}

	/**
	 * Same scan as isLookupUsed, but based only on non-empty pseudo code, which must likewise be
	 * non-null.
	 */
	public boolean isTransformationUsed() {
		for (MMMappingTransformation checkedTransformation : this) {
			if (checkedTransformation != null) {
				if (checkedTransformation.getPsuedoCode().length() > 0)
					return true; // Yes
			}
		}
		return false;

	}
	
	public MMMapping getMapping() {
		return this._mapping;
	}
}
