/*
 * Carries one codeset's identity, category, audit, version, publish, lock and search fields
 * between layers, mostly as Strings, including dates and counts, and implements Serializable.
 * Besides these scalar fields it holds the codeset's code values in codeVos and may hold a list of
 * other CodesetVo objects in codesetList. Values go in and out only through getters and setters,
 * and no method checks or converts them. setCodeVos and addCodeVo return the same instance, so a
 * codeset and its code values can be built in one chained expression.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CodesetVo implements Serializable {
  private String codesetId;
  private String categoryId;
  private String codesetName;
  private String categoryName;
  private String description;
  private String createBy;
  private String createdDate;
  private String lastModifiedBy;
  private String lastModifiedDate;
  private String codesetstatus;
  /**
   * New instances start at version "1.00". The value is a plain String, so nothing here
   * increments, compares or validates it.
   */
  private String codesetversion="1.00";
  private String codesetversionlabel;
  private String codesetchangeddesc;
  private String codesetpublishflag;
  private String searchString;
  private String codesetLockStatus;
  private String codesetLockedBy;
  private String associatedEnvironemts;
  private String parentCategoryId;
  private String parentCodesetId;
  private String configurationId;
  /**
   * Stays null until setCodesetList is called, unlike codeVos, so readers of getCodesetList must
   * handle null. Its element type is this class, which lets one object carry a list of codesets.
   */
  private List<CodesetVo> codesetList;
  private String codeValuesCount;
  private String categoryHierarchy;
  /**
   * isUsedInCodeMaps starts false and isAnyPublished starts "N". These are the values a caller
   * reads back if it never sets them.
   */
  private boolean isUsedInCodeMaps=false;
  private String isAnyPublished="N";
  /**
   * Starts as an empty LinkedList, so addCodeVo can append without any setup call first.
   */
  private List<CodeVo > codeVos = new LinkedList<CodeVo >();
  private boolean releaseFlag;
  
  /**
   * A primitive boolean with a get-prefixed getter. JavaBeans introspection accepts get as well as
   * is for boolean, so the bean property is still releaseFlag.
   */
  public boolean getReleaseFlag() {
    return releaseFlag;
  }

  public void setReleaseFlag(boolean releaseFlag) {
    this.releaseFlag = releaseFlag;
  }

  public String getCodesetId() {
    return codesetId;
  }

  public void setCodesetId(String codesetId) {
    this.codesetId = codesetId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCodesetName() {
    return codesetName;
  }

  public void setCodesetName(String codesetName) {
    this.codesetName = codesetName;
  }
  
  public String getCreateBy() {
    return createBy;
  }

  public void setCreateBy(String createBy) {
    this.createBy = createBy;
  }

  public String getCreatedDate() {
    return createdDate;
  }

  public void setCreatedDate(String createdDate) {
    this.createdDate = createdDate;
  }
  
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
  public String getLastModifiedBy() {
    return lastModifiedBy;
  }
  
  public void setLastModifiedBy(String lastModifiedBy) {
    this.lastModifiedBy = lastModifiedBy;
  }

  public String getLastModifiedDate() {
    return lastModifiedDate;
  }

  public void setLastModifiedDate(String lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }
  public String getCategoryName() {
    return categoryName;
  }
  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public String getCodesetstatus() {
    return codesetstatus;
  }

  public void setCodesetstatus(String codesetstatus) {
    this.codesetstatus = codesetstatus;
  }

  public String getCodesetversion() {
    return codesetversion;
  }

  public void setCodesetversion(String codesetversion) {
    this.codesetversion = codesetversion;
  }

  public String getCodesetversionlabel() {
    return codesetversionlabel;
  }

  public void setCodesetversionlabel(String codesetversionlabel) {
    this.codesetversionlabel = codesetversionlabel;
  }

  public String getCodesetchangeddesc() {
    return codesetchangeddesc;
  }

  public void setCodesetchangeddesc(String codesetchangeddesc) {
    this.codesetchangeddesc = codesetchangeddesc;
  }

  public String getCodesetpublishflag() {
    return codesetpublishflag;
  }

  public void setCodesetpublishflag(String codesetpublishflag) {
    this.codesetpublishflag = codesetpublishflag;
  }

  public String getSearchString() {
    return searchString;
  }

  public void setSearchString(String searchString) {
    this.searchString = searchString;
  }

  public String getCodesetLockStatus() {
    return codesetLockStatus;
  }

  public void setCodesetLockStatus(String codesetLockStatus) {
    this.codesetLockStatus = codesetLockStatus;
  }

  public String getCodesetLockedBy() {
    return codesetLockedBy;
  }

  public void setCodesetLockedBy(String codesetLockedBy) {
    this.codesetLockedBy = codesetLockedBy;
  }

  public String getAssociatedEnvironemts() {
    return associatedEnvironemts;
  }

  public void setAssociatedEnvironemts(String associatedEnvironemts) {
    this.associatedEnvironemts = associatedEnvironemts;
  }

  public String getParentCategoryId() {
    return parentCategoryId;
  }

  public void setParentCategoryId(String parentCategoryId) {
    this.parentCategoryId = parentCategoryId;
  }

  public String getParentCodesetId() {
    return parentCodesetId;
  }

  public void setParentCodesetId(String parentCodesetId) {
    this.parentCodesetId = parentCodesetId;
  }

  public String getConfigurationId() {
    return configurationId;
  }

  public void setConfigurationId(String configurationId) {
    this.configurationId = configurationId;
  }

  public List<CodesetVo> getCodesetList() {
    return codesetList;
  }

  public void setCodesetList(List<CodesetVo> codesetList) {
    this.codesetList = codesetList;
  }

  public String getCodeValuesCount() {
    return codeValuesCount;
  }

  public void setCodeValuesCount(String codeValuesCount) {
    this.codeValuesCount = codeValuesCount;
  }

  public String getCategoryHierarchy() {
    return categoryHierarchy;
  }

  public void setCategoryHierarchy(String categoryHierarchy) {
    this.categoryHierarchy = categoryHierarchy;
  }

  /**
   * Is-getter built from the is prefix plus the field name. Paired with setIsUsedInCodeMaps, it
   * forms the bean property isUsedInCodeMaps.
   */
  public boolean isIsUsedInCodeMaps() {
    return isUsedInCodeMaps;
  }

  public void setIsUsedInCodeMaps(boolean isUsedInCodeMaps) {
    this.isUsedInCodeMaps = isUsedInCodeMaps;
  }
  public String getIsAnyPublished() {
    return isAnyPublished;
  }

  public void setIsAnyPublished(String isAnyPublished) {
    this.isAnyPublished = isAnyPublished;
  }
  

  /**
   * Returns the live list rather than a copy, so a caller's changes show up in this object and in
   * later addCodeVo calls.
   */
  public List<CodeVo> getCodeVos() {
    return codeVos;
  }

  /**
   * Replaces the list outright and returns this for chaining. After passing null, a later
   * addCodeVo throws NullPointerException. After passing an unmodifiable list, it throws
   * UnsupportedOperationException.
   */
  public CodesetVo setCodeVos(List<CodeVo > codeVos) {
    this.codeVos = codeVos;
    return this;
  }
  /**
   * Appends to whichever list is current and returns this, so calls chain as
   * vo.addCodeVo(a).addCodeVo(b). Duplicates and null entries are kept as given.
   */
  public CodesetVo addCodeVo(CodeVo codeVo) {
    this.codeVos.add(codeVo);
    return this;
  }
}
