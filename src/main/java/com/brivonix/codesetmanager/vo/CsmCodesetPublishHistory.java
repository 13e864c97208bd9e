/*
 * Plain holder for one publish record of a codeset: the codeset id and version, who published it
 * and when, effective and expiry date strings, the codesetNewVerPub value, and the codeset's name,
 * category id and category name. All fields are Strings that start null and are copied in and out
 * unchanged by their accessors. No value is validated or parsed, so date strings keep the caller's
 * format.
 */
package com.brivonix.codesetmanager.vo;

/**
 * Publish history record of a codeset.
 */
public class CsmCodesetPublishHistory {
  
  private String codesetId;
  private String codesetVersion;
  private String codesetPublishDate;
  private String codesetPublishBy;
  private String codesetEffectDt;
  private String codesetExpiryDt;
  /**
   * Stored as given, with no allowed values enforced. A null means the setter was never called.
   */
  private String codesetNewVerPub;
  private String codesetName;
  /**
   * The category id here is reached through getCodesetCatId and setCodesetCatId. Code copying
   * between this record and the code-map history record must therefore map it to categoryId by
   * hand.
   */
  private String codesetCatId;
  private String categoryName;
  
  public String getCodesetId() {
    return codesetId;
  }
  public void setCodesetId(String codesetId) {
    this.codesetId = codesetId;
  }
  public String getCodesetVersion() {
    return codesetVersion;
  }
  public void setCodesetVersion(String codesetVersion) {
    this.codesetVersion = codesetVersion;
  }
  public String getCodesetPublishDate() {
    return codesetPublishDate;
  }
  public void setCodesetPublishDate(String codesetPublishDate) {
    this.codesetPublishDate = codesetPublishDate;
  }
  public String getCodesetPublishBy() {
    return codesetPublishBy;
  }
  public void setCodesetPublishBy(String codesetPublishBy) {
    this.codesetPublishBy = codesetPublishBy;
  }
  public String getCodesetEffectDt() {
    return codesetEffectDt;
  }
  public void setCodesetEffectDt(String codesetEffectDt) {
    this.codesetEffectDt = codesetEffectDt;
  }
  public String getCodesetExpiryDt() {
    return codesetExpiryDt;
  }
  public void setCodesetExpiryDt(String codesetExpiryDt) {
    this.codesetExpiryDt = codesetExpiryDt;
  }
  public String getCodesetNewVerPub() {
    return codesetNewVerPub;
  }
  public void setCodesetNewVerPub(String codesetNewVerPub) {
    this.codesetNewVerPub = codesetNewVerPub;
  }
  public String getCodesetName() {
    return codesetName;
  }
  public void setCodesetName(String codesetName) {
    this.codesetName = codesetName;
  }
  public String getCodesetCatId() {
    return codesetCatId;
  }
  public void setCodesetCatId(String codesetCatId) {
    this.codesetCatId = codesetCatId;
  }
  public String getCategoryName() {
    return categoryName;
  }
  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }
  
}
