/*
 * Holds one mapping row and keeps the columns it touches aware of it. Columns enter only through
 * addSourceColumn and addTargetColumn, which append to the matching list and then, when both the
 * column and the owning mapping are non-null, call column.addTransformation(mapping, this). Every
 * text field starts as "" and each Date as null, so an unset text reads as empty text rather than
 * null until a setter stores null. The lookup flag is a stored snapshot, not a live test:
 * isLookupUsed returns whatever the last setLookupUsed call computed from the three lookup
 * strings. The fifty userDefined slots are independent free-text fields with no indexed access.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One row of a mapping specification: the input (source) columns, the output (target) columns and
 * the business rule, lookup and row details that join them. Adding a column also registers this
 * transformation on the column under the owning mapping's id.
 */
public class MMMappingTransformation {

	/**
	 * The owning mapping, fixed by the constructor and never reassigned; registerOn passes it to
	 * each added column, and when it is null no column is told about this row.
	 */
	private MMMapping mapping;
	/**
	 * Returned live by getInputColumns, so a column added through that list is stored but skips
	 * registerOn. Duplicates and nulls are kept as given.
	 */
	private ArrayList<MMDBColumn> inputColumns = new ArrayList<MMDBColumn>();
	private ArrayList<MMDBColumn> outputColumns = new ArrayList<MMDBColumn>();
	/**
	 * Set only through setOrphanColumn, which neither adds it to either column list nor registers
	 * this row on it.
	 */
	private MMDBColumn orphanColumn;
	/**
	 * Created empty and has no setter; callers fill it in place through getKeyValues.
	 */
	private HashMap<String, String> keyValues = new HashMap<String, String>();

	/**
	 * Defaults of "" let callers read and concatenate these values without null checks unless a
	 * setter has stored null.
	 */
	private String bussinessRule = "";
	private String extendedBusinessRule = "";
	private String psuedoCode = "";
	private String lookupOn = "";
	private String lookupColumn = "";
	private String transLookupCondition = "";
	/**
	 * Stays false until setLookupUsed runs, even if lookup texts were already set.
	 */
	private boolean lookupUsed = false;
	private String codesetMappingName = "";
	private String specificationArtifacts = "";
	private String rdmReferenceTable = "";
	/**
	 * Zero until set; a float, so rows can be ordered between whole positions.
	 */
	private float rowOrder;
	/**
	 * False until set.
	 */
	private boolean rowStatus;
	private int sequenceId;
	private String rowComments = "";
	private String createdBy = "";
	/**
	 * Null until setCreatedDateTime stores a Date; the setter keeps the given reference.
	 */
	private Date createdDateTime;
	private String lastModifiedBy = "";
	private Date lastModifiedDateTime;
	/**
	 * Each of the fifty slots holds its own text, starts as "" and changes only through its
	 * numbered setter.
	 */
	private String userDefined1 = "";
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	private String userDefined11 = "";
	private String userDefined12 = "";
	private String userDefined13 = "";
	private String userDefined14 = "";
	private String userDefined15 = "";
	private String userDefined16 = "";
	private String userDefined17 = "";
	private String userDefined18 = "";
	private String userDefined19 = "";
	private String userDefined20 = "";
	private String userDefined21 = "";
	private String userDefined22 = "";
	private String userDefined23 = "";
	private String userDefined24 = "";
	private String userDefined25 = "";
	private String userDefined26 = "";
	private String userDefined27 = "";
	private String userDefined28 = "";
	private String userDefined29 = "";
	private String userDefined30 = "";
	private String userDefined31 = "";
	private String userDefined32 = "";
	private String userDefined33 = "";
	private String userDefined34 = "";
	private String userDefined35 = "";
	private String userDefined36 = "";
	private String userDefined37 = "";
	private String userDefined38 = "";
	private String userDefined39 = "";
	private String userDefined40 = "";
	private String userDefined41 = "";
	private String userDefined42 = "";
	private String userDefined43 = "";
	private String userDefined44 = "";
	private String userDefined45 = "";
	private String userDefined46 = "";
	private String userDefined47 = "";
	private String userDefined48 = "";
	private String userDefined49 = "";
	private String userDefined50 = "";

	/**
	 * Stores the mapping and does nothing else; it may be null, as getEmptyTransformation passes.
	 */
	public MMMappingTransformation(MMMapping pMapping) {
		this.mapping = pMapping;
	}

	/**
	 * A transformation that belongs to no mapping and has no columns; every text field is "".
	 */
	public static MMMappingTransformation getEmptyTransformation() {
		// With a null mapping, registerOn never fires, so columns added here are listed but not
		// registered anywhere.
		return new MMMappingTransformation(null);
	}

	public MMMapping getMapping() {
		return mapping;
	}

	/**
	 * Appends before registering, so the column is in the list even when registration is skipped
	 * for a null column or mapping. Adding the same column twice lists it twice and registers
	 * twice.
	 */
	public void addSourceColumn(MMDBColumn column) {
		inputColumns.add(column);
		registerOn(column);
	}

	/**
	 * Same order and rules as addSourceColumn, but for the output list.
	 */
	public void addTargetColumn(MMDBColumn column) {
		outputColumns.add(column);
		registerOn(column);
	}

	/**
	 * Both checks are needed: a null column cannot be called, and a null mapping, as in
	 * getEmptyTransformation, has nothing to register under. For example a non-null column added
	 * to an empty transformation is appended and this method returns without a call.
	 */
	private void registerOn(MMDBColumn column) {
		if (column != null && mapping != null) {
			column.addTransformation(mapping, this);
		}
	}

	/**
	 * The live list: changes through it show up here, but bypass registerOn.
	 */
	public ArrayList<MMDBColumn> getInputColumns() {
		return inputColumns;
	}

	/**
	 * The live list, with the same caveat as getInputColumns.
	 */
	public ArrayList<MMDBColumn> getOutputColumns() {
		return outputColumns;
	}

	public MMDBColumn getOrphanColumn() {
		return orphanColumn;
	}

	public void setOrphanColumn(MMDBColumn orphanColumn) {
		this.orphanColumn = orphanColumn;
	}

	/**
	 * The live map; there is no other way to change its contents.
	 */
	public HashMap<String, String> getKeyValues() {
		return keyValues;
	}

	public String getBussinessRule() {
		return bussinessRule;
	}

	public void setBussinessRule(String bussinessRule) {
		this.bussinessRule = bussinessRule;
	}

	public String getExtendedBusinessRule() {
		return extendedBusinessRule;
	}

	public void setExtendedBusinessRule(String extendedBusinessRule) {
		this.extendedBusinessRule = extendedBusinessRule;
	}

	/**
	 * Reads the value stored by setPseudoCode.
	 */
	public String getPsuedoCode() {
		return psuedoCode;
	}

	/**
	 * Stores into the field that getPsuedoCode reads.
	 */
	public void setPseudoCode(String pseudoCode) {
		this.psuedoCode = pseudoCode;
	}

	public String getLookupOn() {
		return lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	public String getLookupColumn() {
		return lookupColumn;
	}

	public void setLookupColumn(String lookupColumn) {
		this.lookupColumn = lookupColumn;
	}

	public String getTransLookupCondition() {
		return transLookupCondition;
	}

	public void setTransLookupCondition(String transLookupCondition) {
		this.transLookupCondition = transLookupCondition;
	}

	/**
	 * Marks the lookup as used when any of lookup on, lookup column or lookup condition holds text.
	 * Call it after those three are set.
	 */
	public void setLookupUsed() {
		// Recomputes from scratch, so clearing the three texts and calling again resets the flag
		// to false. Example: lookupOn "  ", lookupColumn "" and condition "A = B" give false,
		// false, true, so the flag becomes true; all three blank or null give false.
		this.lookupUsed = hasText(lookupOn) || hasText(lookupColumn) || hasText(transLookupCondition);
	}

	public boolean isLookupUsed() {
		return lookupUsed;
	}

	/**
	 * Null, "" and whitespace-only text all count as empty, because trim leaves length 0 for them.
	 */
	private static boolean hasText(String value) {
		return value != null && value.trim().length() > 0;
	}

	public String getCodesetMappingName() {
		return codesetMappingName;
	}

	public void setCodesetMappingName(String codesetMappingName) {
		this.codesetMappingName = codesetMappingName;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	/**
	 * 0.0 until setRowOrder is called.
	 */
	public float getRowOrder() {
		return rowOrder;
	}

	public void setRowOrder(float rowOrder) {
		this.rowOrder = rowOrder;
	}

	public boolean isRowStatus() {
		return rowStatus;
	}

	public void setRowStatus(boolean rowStatus) {
		this.rowStatus = rowStatus;
	}

	/**
	 * 0 until setSequenceId is called.
	 */
	public int getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getRowComments() {
		return rowComments;
	}

	public void setRowComments(String rowComments) {
		this.rowComments = rowComments;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Date createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(Date lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	/**
	 * Each userDefined getter returns "" until its setter runs, or null if null was stored.
	 */
	public String getUserDefined1() {
		return userDefined1;
	}

	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public String getUserDefined11() {
		return userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getUserDefined16() {
		return userDefined16;
	}

	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}

	public String getUserDefined17() {
		return userDefined17;
	}

	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}

	public String getUserDefined18() {
		return userDefined18;
	}

	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}

	public String getUserDefined19() {
		return userDefined19;
	}

	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}

	public String getUserDefined20() {
		return userDefined20;
	}

	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}

	public String getUserDefined21() {
		return userDefined21;
	}

	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}

	public String getUserDefined22() {
		return userDefined22;
	}

	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}

	public String getUserDefined23() {
		return userDefined23;
	}

	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}

	public String getUserDefined24() {
		return userDefined24;
	}

	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}

	public String getUserDefined25() {
		return userDefined25;
	}

	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}

	public String getUserDefined26() {
		return userDefined26;
	}

	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}

	public String getUserDefined27() {
		return userDefined27;
	}

	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}

	public String getUserDefined28() {
		return userDefined28;
	}

	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}

	public String getUserDefined29() {
		return userDefined29;
	}

	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}

	public String getUserDefined30() {
		return userDefined30;
	}

	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}

	public String getUserDefined31() {
		return userDefined31;
	}

	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}

	public String getUserDefined32() {
		return userDefined32;
	}

	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}

	public String getUserDefined33() {
		return userDefined33;
	}

	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}

	public String getUserDefined34() {
		return userDefined34;
	}

	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}

	public String getUserDefined35() {
		return userDefined35;
	}

	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}

	public String getUserDefined36() {
		return userDefined36;
	}

	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}

	public String getUserDefined37() {
		return userDefined37;
	}

	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}

	public String getUserDefined38() {
		return userDefined38;
	}

	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}

	public String getUserDefined39() {
		return userDefined39;
	}

	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}

	public String getUserDefined40() {
		return userDefined40;
	}

	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}

	public String getUserDefined41() {
		return userDefined41;
	}

	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}

	public String getUserDefined42() {
		return userDefined42;
	}

	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}

	public String getUserDefined43() {
		return userDefined43;
	}

	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}

	public String getUserDefined44() {
		return userDefined44;
	}

	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}

	public String getUserDefined45() {
		return userDefined45;
	}

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	public String getUserDefined46() {
		return userDefined46;
	}

	public void setUserDefined46(String userDefined46) {
		this.userDefined46 = userDefined46;
	}

	public String getUserDefined47() {
		return userDefined47;
	}

	public void setUserDefined47(String userDefined47) {
		this.userDefined47 = userDefined47;
	}

	public String getUserDefined48() {
		return userDefined48;
	}

	public void setUserDefined48(String userDefined48) {
		this.userDefined48 = userDefined48;
	}

	public String getUserDefined49() {
		return userDefined49;
	}

	public void setUserDefined49(String userDefined49) {
		this.userDefined49 = userDefined49;
	}

	public String getUserDefined50() {
		return userDefined50;
	}

	/**
	 * The last of the fifty numbered slots; there is no fifty-first field.
	 */
	public void setUserDefined50(String userDefined50) {
		this.userDefined50 = userDefined50;
	}
}
