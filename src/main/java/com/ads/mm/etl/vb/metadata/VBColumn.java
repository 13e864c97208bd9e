package com.ads.mm.etl.vb.metadata;

/**
 * A column of a VBTable. The SQL of the code gives no type, so the data type is empty.
 */
public class VBColumn {

	private final VBTable parentTable;
	private final String name;
	private final String datatype = "";

	public VBColumn(VBTable parentTable, String name) {
		this.parentTable = parentTable;
		this.name = name;
	}

	public VBTable getParentTable() {
		return parentTable;
	}

	public String getName() {
		return name;
	}

	public String getDatatype() {
		return datatype;
	}


	@Override
	public String toString() {
		return parentTable.getTableName() + "." + name;
	}
}
