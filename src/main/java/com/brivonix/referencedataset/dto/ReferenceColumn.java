/*
 * Serializable transfer object describing one column of a reference table. It holds the column id,
 * the owning table's id and name, the folder name, display order, scroll-lock flag, and the
 * associated code set id with its list of CodeVo entries. It also holds a type code, audit fields,
 * search text and a columns string. Two setters shape their input: column names are upper-cased,
 * and a null name is ignored so the previous value is kept. A new instance starts with column id
 * -1, the type code "rotxt" and an empty code list, while other numbers start at 0 and other
 * strings at null.
 */
package com.brivonix.referencedataset.dto;

import com.brivonix.codesetmanager.vo.CodeVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReferenceColumn implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at -1 rather than 0; a column never given an id reports -1.
     */
    private int referenceColumnId = -1; 
    private String folderName;
    private String referenceTableName;
    private int referenceTableId; 
    private String referenceColumnName;
    private int referenceColumnOrder;
    private boolean referenceColumnScrollLocked;
    private int associatedCodesetId; 
    /**
     * Default type code used until setReferenceColumnType replaces it.
     */
    private String referenceColumnType = "rotxt"; 
    /**
     * Starts as an empty list, so getAssociatedCodesList returns null only if null is passed to
     * the setter. The getter hands out the list itself, not a copy.
     */
    private List<CodeVo>associatedCodesList=new ArrayList<CodeVo>();
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
	private String searchString;
	private String columns;
    
  
	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	
    public String getReferenceTableName() {
        return referenceTableName;
    }

    public void setReferenceTableName(String referenceTableName) {
        this.referenceTableName = referenceTableName;
    }

    public String getReferenceColumnType() {
        return referenceColumnType;
    }

    public void setReferenceColumnType(String referenceColumnType) {
        this.referenceColumnType = referenceColumnType;
    }

    public List<CodeVo> getAssociatedCodesList() {
        return associatedCodesList;
    }

    public void setAssociatedCodesList(List<CodeVo> associatedCodesList) {
        this.associatedCodesList = associatedCodesList;
    }

    public int getAssociatedCodesetId() {
        return associatedCodesetId;
    }

    public void setAssociatedCodesetId(int associatedCodesetId) {
        this.associatedCodesetId = associatedCodesetId;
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

    public int getReferenceColumnId() {
        return referenceColumnId;
    }

    public void setReferenceColumnId(int referenceColumnId) {
        this.referenceColumnId = referenceColumnId;
    }

    public String getReferenceColumnName() {
        return referenceColumnName;
    }

    /**
     * Upper-cases using the JVM's default locale, so "region_code" is stored as "REGION_CODE". A
     * null argument leaves the current name in place rather than clearing it, and whitespace is
     * not trimmed.
     */
    public void setReferenceColumnName(String s) {
        if(s != null) {
            this.referenceColumnName = s.toUpperCase();
        }
            
    }

    public int getReferenceColumnOrder() {
        return referenceColumnOrder;
    }

    public void setReferenceColumnOrder(int referenceColumnOrder) {
        this.referenceColumnOrder = referenceColumnOrder;
    }

    public boolean isReferenceColumnScrollLocked() {
        return referenceColumnScrollLocked;
    }

    public void setReferenceColumnScrollLocked(boolean referenceColumnScrollLocked) {
        this.referenceColumnScrollLocked = referenceColumnScrollLocked;
    }

    public int getReferenceTableId() {
        return referenceTableId;
    }

    public void setReferenceTableId(int referenceTableId) {
        this.referenceTableId = referenceTableId;
    }

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

   
}
