/*
 * Plain holder for one publish record of a code map: the map id and version, who published it and
 * when, effective and expiry date strings, the mapNewVerPub value, and the map's name and
 * category. Every field is a String that stays null until its setter runs. Nothing is checked,
 * parsed or converted, so dates keep whatever text format the caller supplies.
 */
package com.brivonix.codesetmanager.vo;

/**
 * Publish history record of a code map.
 */
public class CsmCodemapPublishHistory {

  private String mapId;
  private String mapVersion;
  private String mapPublishDate;
  private String mapPublishBy;
  /**
   * Effective and expiry dates are held as text. Sorting or comparing them as strings is only
   * correct if the caller's format orders the same way as the dates do.
   */
  private String mapEffectDt;
  private String mapExpiryDt;
  /**
   * Stored and returned exactly as given; this class enforces no set of allowed values.
   */
  private String mapNewVerPub;
  private String mapName;
  private String categoryId;
  private String categoryName;
  

  public String getMapId() {
    return mapId;
  }
  
  public void setMapId(String mapId) {
    this.mapId = mapId;
  }

  public String getMapVersion() {
    return mapVersion;
  }

  public void setMapVersion(String mapVersion) {
    this.mapVersion = mapVersion;
  }

  public String getMapPublishDate() {
    return mapPublishDate;
  }

  public void setMapPublishDate(String mapPublishDate) {
    this.mapPublishDate = mapPublishDate;
  }

  public String getMapPublishBy() {
    return mapPublishBy;
  }

  public void setMapPublishBy(String mapPublishBy) {
    this.mapPublishBy = mapPublishBy;
  }

  public String getMapEffectDt() {
    return mapEffectDt;
  }

  public void setMapEffectDt(String mapEffectDt) {
    this.mapEffectDt = mapEffectDt;
  }

  public String getMapExpiryDt() {
    return mapExpiryDt;
  }

  public void setMapExpiryDt(String mapExpiryDt) {
    this.mapExpiryDt = mapExpiryDt;
  }

  public String getMapNewVerPub() {
    return mapNewVerPub;
  }

  public void setMapNewVerPub(String mapNewVerPub) {
    this.mapNewVerPub = mapNewVerPub;
  }

  public String getMapName() {
    return mapName;
  }

  public void setMapName(String mapName) {
    this.mapName = mapName;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

}
