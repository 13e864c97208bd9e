/*
 * Holds one project's data: id, name, description, a serial number, resource details, a list of
 * releases, a single Release object, counts, last activity and audit fields. The counts are stored
 * values set by callers, not computed from the releases list. releases starts null while release
 * starts as a new Release, so only the single Release is non-null on a new instance.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.util.CMMResourceDetails;

import java.util.ArrayList;

public class Project {
  private int serialNo;
  private int projectId;
  private String projectName;
  private String projectDescription;
  /**
   * Null until setResourceDetails is called.
   */
  private CMMResourceDetails resourceDetails;
  /**
   * Has no initializer, so getReleases returns null on a new instance until setReleases is called.
   */
  private ArrayList<Release> releases;
  /**
   * Created eagerly, so getRelease returns an object even when the caller never sets one.
   */
  private Release release = new Release();
  private String lastActivityOn;
  /**
   * Stored as given; it is not kept in step with the size of releases.
   */
  private int releaseCount;
  private int releaseObjectCount;

  private String createdBy;
  private String createdDate;
  private String modifiedBy;
  private String lastModifiedDate;

  public  ArrayList<Release> getReleases() {
    return releases;
  }

  public  void setReleases(ArrayList<Release> releases) {
    this.releases = releases;
  }

  public int getProjectId() {
    return projectId;
  }

  public void setProjectId(int projectId) {
    this.projectId = projectId;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getProjectDescription() {
    return projectDescription;
  }

  public void setProjectDescription(String projectDescription) {
    this.projectDescription = projectDescription;
  }

  public int getSerialNo() {
    return serialNo;
  }
  public void setSerialNo(int serialNo) {
    this.serialNo = serialNo;
  }

  public CMMResourceDetails getResourceDetails() {
    return resourceDetails;
  }

  public void setResourceDetails(CMMResourceDetails resourceDetails) {
    this.resourceDetails = resourceDetails;
  }

  public int getReleaseCount() {
    return releaseCount;
  }

  /**
   * The parameter is named subscriptionCount, but its value is stored in releaseCount, which
   * getReleaseCount returns.
   */
  public void setReleaseCount(int subscriptionCount) {
    this.releaseCount = subscriptionCount;
  }

  public int getReleaseObjectCount() {
    return releaseObjectCount;
  }

  public void setReleaseObjectCount(int releaseObjectCount) {
    this.releaseObjectCount = releaseObjectCount;
  }

  public String getLastActivityOn() {
    return lastActivityOn;
  }

  public void setLastActivityOn(String lastActivityOn) {
    this.lastActivityOn = lastActivityOn;
  }

  public Release getRelease() {
    return release;
  }

  public void setRelease(Release release) {
    this.release = release;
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

  public String getLastModifiedDate() {
    return lastModifiedDate;
  }

  public void setLastModifiedDate(String lastModifiedDate) {
    this.lastModifiedDate = lastModifiedDate;
  }
}
