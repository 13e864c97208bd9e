/*
 * Serializable transfer object for one cell of a reference table: the value text with its id, row
 * order and column, plus the column and table names and ids and the folder name. It also holds a
 * validity flag with an error message, a color string, audit fields, search text, and bulk fields
 * for several values and for ids to delete. The value text is normalized both when set and when
 * read, so callers never see null or a lone blank from getReferenceColumnValue. colorString and
 * columnValues start as empty strings, freshImport as false, and the validity flag as false until
 * setValidColumn is called.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

public class ReferenceColumnValue implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String folderName;
    private int referenceTableId; 
    private String referenceTableName;
    
    private int referenceColumnId;
    private String referenceColumnName;
    private int referenceColumnValueId; 
    private String referenceColumnValue;
    private int referenceColumnValueRowOrder;
    
    /**
     * Read through isValidColumn and written through setValidColumn, so its bean property is named
     * validColumn, not isValidColumn.
     */
    private boolean isValidColumn;
    private String referenceColumnErrorMsg;
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
	private String searchString;
	/**
	 * Starts as the empty string, so getColorString returns "" rather than null until set.
	 */
	private String colorString="";
	private String columnValueIdsToDelete;
	/**
	 * Starts empty rather than null, unlike the matching field on the form bean, which has no
	 * initializer.
	 */
	private String columnValues="";
	private boolean freshImport=false;
	/**
	 * Plain int starting at 0; nothing here bounds it or ties it to the row orders of stored
	 * values.
	 */
	private int maxrowCount;
	
	public String  getSearchString(){
	    return searchString;
	}

	public void setSearchString(String  searchString){
	    this.searchString = searchString;
	}

    public String getReferenceTableName() {
        return referenceTableName;
    }

    public void setReferenceTableName(String referenceTableName) {
        this.referenceTableName = referenceTableName;
    }

    public String getReferenceColumnName() {
        return referenceColumnName;
    }

    public void setReferenceColumnName(String referenceColumnName) {
        this.referenceColumnName = referenceColumnName;
    }

    public boolean isValidColumn() {
        return isValidColumn;
    }

    public void setValidColumn(boolean isValidColumn) {
        this.isValidColumn = isValidColumn;
    }

    public int getReferenceColumnValueId() {
        return referenceColumnValueId;
    }

    public void setReferenceColumnValueId(int referenceColumnValueId) {
        this.referenceColumnValueId = referenceColumnValueId;
    }

    public int getReferenceColumnId() {
        return referenceColumnId;
    }

    public void setReferenceColumnId(int referenceColumnId) {
        this.referenceColumnId = referenceColumnId;
    }

    /**
     * Needed for instances whose value was never set: the field starts null, and this getter
     * rewrites it to "" in place, so the first read also changes the stored field. The
     * single-blank branch applies the setter's rule again, and any other value, including "  "
     * with two spaces, is returned as stored.
     */
    public String getReferenceColumnValue() 
    {
        if(referenceColumnValue==null)
            referenceColumnValue="";
        else if(referenceColumnValue.equals(" "))
            referenceColumnValue=referenceColumnValue.trim();
        return referenceColumnValue;
    }

    /**
     * Only an exact single space is emptied: " x" and "  " are kept unchanged, since trim runs
     * only in the equals(" ") branch.
     */
    public void setReferenceColumnValue(String referenceColumnValue) 
    {
        // null and a single blank are both stored as an empty value
        if(referenceColumnValue==null)
            this.referenceColumnValue="";
        else if(referenceColumnValue.equals(" "))
            this.referenceColumnValue=referenceColumnValue.trim();
        else
            this.referenceColumnValue = referenceColumnValue;
    }

    public int getReferenceColumnValueRowOrder() {
        return referenceColumnValueRowOrder;
    }

    public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
        this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

	public String getColorString() {
		return colorString;
	}

	public void setColorString(String colorString) {
		this.colorString = colorString;
	}

	public String getReferenceColumnErrorMsg() {
		return referenceColumnErrorMsg;
	}

	public void setReferenceColumnErrorMsg(String referenceColumnErrorMsg) {
		this.referenceColumnErrorMsg = referenceColumnErrorMsg;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getColumnValues() {
		return columnValues;
	}

	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}

	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}

	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}

	public boolean isFreshImport() {
		return freshImport;
	}

	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
	}

	public int getReferenceTableId() {
		return referenceTableId;
	}

	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}

	public int getMaxrowCount() {
		return maxrowCount;
	}

	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}
	
}
