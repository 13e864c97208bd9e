/*
 * Holds one table's descriptive metadata, such as names, audit fields, user-defined flex values,
 * scores and column lists, as a plain bean moved between layers. Jackson 1.x reads and writes it,
 * and the JsonProperty annotations on many fields give those properties dotted external keys
 * instead of the Java names. Several getters normalise text on the way out: they turn null into an
 * empty string and trim the stored value, while the setters store exactly what they receive. The
 * three list fields are independent, and nothing here copies or derives one from another.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Java serialization writes every non-transient field, including the lists, so any elements placed
 * in them must themselves be serializable for writing an instance to succeed.
 */
public class  TablesVo implements Serializable{
	
	private String systemId;
	/**
	 * Unlike the logical, actual and alias names, this name is returned exactly as stored, with no
	 * trimming and no null replacement.
	 */
	@JsonProperty("com.ads.sm.table.tablename")
	private String tableName;
	private String comments;
	@JsonProperty("com.ads.sm.table.createddate")
	private String createdDateTime;
	@JsonProperty("com.ads.sm.table.createdby")
	private String createdBy;
	@JsonProperty("com.ads.sm.table.modifieddate")
	private String lastModifiedDateTime;
	@JsonProperty("com.ads.sm.table.modifiedby")
	private String lastModifiedBy;
	/**
	 * Untyped list that starts as null, unlike columns and colObjList, so callers of getColumnList
	 * must check for null before iterating.
	 */
	private List columnList = null;
	@JsonProperty("com.ads.sm.table.envname")
	private String envName;
	private String dataBaseType;

	@JsonProperty("com.ads.sm.table.noofrows")
	private String NumberRows;
	@JsonProperty("com.ads.sm.table.filetype")
	private String type;	
	@JsonProperty("com.ads.sm.table.sysname")
	private String systemName;
	@JsonProperty("com.ads.sm.table.logicaltabname")
	private String logicalTableName;
	private String physicalTableName;
	private String actualTableName;
	/**
	 * The ten user-defined flex fields are exposed under numbered keys, and their getters return
	 * the raw value, which may be null or carry surrounding whitespace.
	 */
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud1")
	private String userDefined1 ;
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud2")
	private String userDefined2 ;	
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud3")
	private String userDefined3 ;	
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud4")
	private String userDefined4 ;	
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud5")
	private String userDefined5  ;
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud6")
	private String userDefined6 ;	
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud7")
	private String userDefined7 ;	
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud8")
	private String userDefined8 ;
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud9")
	private String userDefined9 ;
	@JsonProperty("com.ads.mm.stb.tabsflexfdsud10")
	private String userDefined10 ;
	@JsonProperty("com.ads.sm.table.gapanalysis")
	private String usedGapAnalytis;
	@JsonProperty("com.ads.sm.table.cmnts")
	private String tableComments;
	private String fileType;
	private String imagePath;
	@JsonProperty("com.ads.sm.table.class")
	private String tableClass;
	@JsonProperty("com.ads.sm.table.def")
	private String tableDefinition;
	@JsonProperty("com.ads.sm.table.alias")
	private String tableAlias;
	private String stmId;
	/**
	 * These two identifiers start as empty strings, so their getters return an empty string rather
	 * than null until a setter stores another value, which may itself be null.
	 */
	private String sce_id = "";
	private String busTermId = "";
	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * The annotation sits on the field even though its accessors appear above it; Java field order
	 * has no effect on this mapping.
	 */
	@JsonProperty("com.ads.mm.stb.datastewardname")
	private String dataStewardName;
	
	private boolean configChecked;
	private String metadataSource = "S";
	@JsonProperty("com.ads.wfm.status")
	private String status = "";
	/**
	 * The getter hands out this same list object and the setter replaces the reference without
	 * copying, so a caller that adds to the returned list changes this object's contents.
	 */
	private List<TableColumnVo> columns = new ArrayList<TableColumnVo>();
	
	@JsonProperty("com.ads.sm.table.expandedlogicalname")
	private String expandedLogicalName = "";
	@JsonProperty("com.ads.sm.table.associatedbterm")
	private String associatedBusinessterm = "";
	
	private boolean elnExpanded = false;

	public String getStmId() {
		return stmId;
	}



	public void setStmId(String stmId) {
		this.stmId = stmId;
	}



	public String getSce_id() {
		return sce_id;
	}



	public void setSce_id(String sce_id) {
		this.sce_id = sce_id;
	}

	private boolean rootTable = false;
	
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	/**
	 * Returns the alias without surrounding whitespace, so a stored value of "  T1 " comes back as
	 * "T1", and a null comes back as an empty string; the field itself keeps the untrimmed value.
	 */
	public String getTableAlias() {
		if(tableAlias==null)
			return "";
		else
			return tableAlias.trim();		
	}

	/**
	 * Jackson needs this no-argument constructor to create an instance before filling fields from
	 * JSON, so removing it would break deserialization.
	 */
	public TablesVo() {
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Same normalisation as the alias, applied to the table comments; the separate comments field
	 * below follows the same rule.
	 */
	public String getTableComments() {
		if(tableComments==null)
			return "";
		else
			return tableComments.trim();		
	}

	public void setTableComments(String tableComments) {
		this.tableComments = tableComments;
	}
		
	public String getUsedGapAnalytis() {
		return usedGapAnalytis;
	}

	public void setUsedGapAnalytis(String usedGapAnalytis) {
		this.usedGapAnalytis = usedGapAnalytis;
	}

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



	public String getSystemName() {
		return systemName;
	}



	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}



	
	/**
	 * Separate from columns even though both hold TableColumnVo elements; filling one leaves the
	 * other unchanged.
	 */
	private List<TableColumnVo> colObjList = new ArrayList<TableColumnVo>();
	

	public String getSystemId() {
		return systemId;
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getComments() {
		if(comments==null)
			return "";
		else
			return comments.trim();
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}
	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}
	/**
	 * May return null, because the field starts as null and the setter accepts null.
	 */
	public List getColumnList() {
		return columnList;
	}
	public void setColumnList(List columnList) {
		this.columnList = columnList;
	}
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	
	public String getDataBaseType() {
		return dataBaseType;
	}
	public void setDataBaseType(String dataBaseType) {
		this.dataBaseType = dataBaseType;
	}
	public String getNumberRows() {
		return NumberRows;
	}
	public void setNumberRows(String numberRows) {
		// Assignment without "this" works here only because the parameter name differs in case
		// from the field.
		NumberRows = numberRows;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	public void setColObjList(List<TableColumnVo> colObjList) {
		this.colObjList = colObjList;
	}
	public List<TableColumnVo> getColObjList() {
		return colObjList;
	}
	
	public void setLogicalTableName(String logicalTableName) {
		this.logicalTableName = logicalTableName;
	}
	
	public String getPhysicalTableName() {
		return physicalTableName;
	}
	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}
	/**
	 * Trimmed and null-safe, whereas the physical table name's getter returns the stored value
	 * unchanged.
	 */
	public String getLogicalTableName() {
		if(logicalTableName==null)
			return "";
		else
			return logicalTableName.trim();
	}
	/**
	 * Trimmed and null-safe, although this field carries no JSON key annotation and so uses its
	 * Java property name.
	 */
	public String getActualTableName() {
		if(actualTableName==null)
			return "";
		else
			return actualTableName.trim();
	}
	
	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}
	public void setActualTableName(String actualTableName) {
		this.actualTableName = actualTableName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTableClass() {
		return tableClass;
	}

	public void setTableClass(String tableClass) {
		this.tableClass = tableClass;
	}
	public void setTableDefinition(String tableDefinition) {
		this.tableDefinition = tableDefinition;
	}
	public String getTableDefinition() {
		if(tableDefinition==null)
			return "";
		else 
			return tableDefinition.trim();
	}

	public boolean isRootTable() {
		return rootTable;
	}

	public void setRootTable(boolean rootTable) {
		this.rootTable = rootTable;
	}
	
	/**
	 * A primitive int, so it reads 0 when never set, whereas the text score beside it stays null.
	 */
	@JsonProperty("com.ads.sm.table.dqscore")
	private int dataProfileScoreId;

	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	private String dataProfileScore;

	public boolean isConfigChecked() {
		return configChecked;
	}

	public void setConfigChecked(boolean configChecked) {
		this.configChecked = configChecked;
	}

	public String getMetadataSource() {
		return metadataSource;
	}

	public void setMetadataSource(String metadataSource) {
		this.metadataSource = metadataSource;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<TableColumnVo> getColumns() {
		return columns;
	}

	public void setColumns(List<TableColumnVo> columns) {
		this.columns = columns;
	}
	
	/**
	 * A stored value of " Name " is returned as "Name", and a null is returned as an empty string.
	 */
	public String getExpandedLogicalName() {
		if(expandedLogicalName==null)
			return "";
		else
			return expandedLogicalName.trim();		
	}

	public void setExpandedLogicalName(String expandedLogicalName) {
		this.expandedLogicalName = expandedLogicalName;
	}

	/**
	 * Same null-to-empty and trim handling, while the related busTermId getter returns its value
	 * unchanged.
	 */
	public String getAssociatedBusinessterm() {
		if(associatedBusinessterm==null)
			return "";
		else
			return associatedBusinessterm.trim();
	}

	public void setAssociatedBusinessterm(String associatedBusinessterm) {
		this.associatedBusinessterm = associatedBusinessterm;
	}

	public String getBusTermId() {
		return busTermId;
	}

	public void setBusTermId(String busTermId) {
		this.busTermId = busTermId;
	}

	/**
	 * A primitive flag that defaults to false and is only changed through its setter.
	 */
	public boolean isElnExpanded() {
		return elnExpanded;
	}

	public void setElnExpanded(boolean elnExpanded) {
		this.elnExpanded = elnExpanded;
	}	
}
