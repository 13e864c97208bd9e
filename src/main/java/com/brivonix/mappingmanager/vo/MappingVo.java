/*
 * Holds one mapping record as a mutable bean and sets which of its values JAXB writes to and reads
 * from XML. With property access, JAXB works through getter/setter pairs rather than fields. The
 * fourteen properties named in propOrder are the only ones without @XmlTransient on either
 * accessor, and the marshaller reads them through their getters. Getters that reshape a value,
 * such as the trimmed name or the empty description for null, therefore decide what reaches the
 * XML. The same object also carries plain state that never enters the XML, such as project,
 * versioning, effort, publishing, migration, lock and user-defined values, and it can nest further
 * instances in mapList.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import unnamed.MapAssignmentVo;

@XmlType(name = "", 
propOrder = { "mappingName", 
"mappingVersion", 
"mappingDesc", 
"createDateTime", 
"lastUpdateDateTime", 
"lockedByUserFullName", 
"lockedByUserId", 
"locked", 
"key","kvId","userDefinedNotes6","value","lockedDate","parentMapId" })

@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingVo implements Serializable
{
	
	
	// Bound as <parentMapId>, the last element in propOrder. The field starts as an empty string,
	// so an untouched object still writes an empty element, and only an explicit
	// setParentMapId(null) removes it from the output.
	public String getParentMapId() {
		return parentMapId;
	}
	public void setParentMapId(String parentMapId) {
		this.parentMapId = parentMapId;
	}
	// Bound as <kvId>. propOrder places it between key and value, so the XML order is key, kvId,
	// userDefinedNotes6, value, lockedDate, parentMapId, which differs from the order in which the
	// fields and accessors are declared.
	public String getKvId() {
		return kvId;
	}
	public void setKvId(String kvId) {
		this.kvId = kvId;
	}
	// Bound as <key>, written right after <locked>. Like kvId and value, the field has a non-null
	// default, so the element appears even when no key was ever set.
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}




	// These fields have no access modifier, so any class in the same package can read or write
	// them directly. Such access skips the getter logic, for example the trim in getMappingName
	// and the null-to-empty rule in getMappingDesc, and it sees the raw stored values.
	String mapId = null;
	String projId = null;
	String subjId = null;
	String projName = null;
	String projDesc = null;
	String mappingName = null;
	String mappingVersion = null;
	String mappingDesc = null;
	String sourceExtractQuery = null;
	String sourceQueryDesc = null;
	String targetUpdateStrategy = null;
	String targetUpdateStrategyNotes = null;
	String testDisposition = null;
	String testingNotes = null;
	String createdBy = null;
	String createDateTime = null;
	String lastUpdatedBy = null;
	String lastUpdateDateTime = null;
	String userId = null;
	String status = null;
	// Stored as a primitive float, so it holds binary approximations of decimals such as 1.1, and
	// toString prints it with Float's formatting, e.g. 2.0f appears as 2.0.
	float maxVersion = 0;
  // Raw lists: the compiler does not check their element types, so writers and readers must agree
  // on what they hold. When the object goes through Java serialization, every object reachable
  // from these lists must itself be Serializable, or writeObject throws NotSerializableException.
  List mappingSpecifications = null;
  List mappingDocs = null;
	String versionLabel = null;
	String addFlag = null;
	String changedDesc = null;
	String businessRule = null;
  
  // Set and read through setPlanDevelopLOE/getPlanDevelopLOE and
  // setActualDevelopLOE/getActualDevelopLOE. Introspection therefore sees bean properties named
  // planDevelopLOE and actualDevelopLOE, not these field names, and reflective binding must use
  // the shorter names.
  String planDevelopmentLOE = null;  
  String actualDevelopmentLOE = null;
  
  String planMappingEffort = null;
  String planMappingUnits = null;
  String planETLEffort = null;
  String planETLUnits = null;
	String planNotes = null;

  String actualMappingEffort = null;
  String actualMappingUnits = null;
  String actualETLEffort = null;
  String actualETLUnits = null;
	String actualNotes = null;

  String xmlJobRef = null;
  
  // Of these six notes only userDefinedNotes6 has an XML element. Its getter lacks @XmlTransient
  // and it is listed in propOrder, while the accessors for notes 1 to 5 are all marked transient.
  private String userDefinedNotes1 = null;
  private String userDefinedNotes2 = null;
  private String userDefinedNotes3 = null;
  private String userDefinedNotes4 = null;
  private String userDefinedNotes5 = null;
  private String userDefinedNotes6 = null;
  
  // Twenty free-text slots with trivial accessors, all @XmlTransient. A second block, 21 to 40, is
  // declared further down with the same pattern.
  private String userDefinedField1 = null;
  private String userDefinedField2 = null;
  private String userDefinedField3 = null;
  private String userDefinedField4 = null;
  private String userDefinedField5 = null;
  private String userDefinedField6 = null;
  private String userDefinedField7 = null;
  private String userDefinedField8 = null;
  private String userDefinedField9 = null;
  private String userDefinedField10 = null;
  private String userDefinedField11 = null;
  private String userDefinedField12 = null;
  private String userDefinedField13 = null;
  private String userDefinedField14 = null;
  private String userDefinedField15 = null;
  private String userDefinedField16 = null;
  private String userDefinedField17 = null;
  private String userDefinedField18 = null;
  private String userDefinedField19 = null;
  private String userDefinedField20 = null;
  
  String autoUpdateSource = null;
  String autoUpdateTarget = null;
	// A primitive boolean, so the bound <locked> element is always written as true or false. The
	// String properties, by contrast, drop out of the XML whenever they are null.
	private boolean locked = false;
  private String userFullName = null;
  private List<MapAssignmentVo> mapAssignments = null;
  private String lockedByUserId = null;
	private String lockedByUserFullName = null;
// Holds further MappingVo objects. toString prints this list, which calls toString on each element
// in turn, so the nesting must not loop back to an enclosing instance or toString recurses until
// the stack overflows.
private java.util.List<MappingVo> mapList;
private String mapNameWithVersion;
private boolean releaseFlag;
// These start as empty strings rather than null, so their getters return a non-null value unless a
// caller explicitly sets null.
private String publishNotes ="";
private String effectiveDate ="";
private String publishStatus ="";
private String statusId ="";
private String subStatusId ="";
private String hiddenstateName ="";
private String hiddenSubStateName ="";

// The second block of user-defined fields. Each starts null and is kept out of the XML by
// @XmlTransient on its getter.
private String userDefinedField21 = null;
private String userDefinedField22 = null;
private String userDefinedField23 = null;
private String userDefinedField24 = null;
private String userDefinedField25 = null;
private String userDefinedField26 = null;
private String userDefinedField27 = null;
private String userDefinedField28 = null;
private String userDefinedField29 = null;
private String userDefinedField30 = null;
private String userDefinedField31 = null;
private String userDefinedField32 = null;
private String userDefinedField33 = null;
private String userDefinedField34 = null;
private String userDefinedField35 = null;
private String userDefinedField36 = null;
private String userDefinedField37 = null;
private String userDefinedField38 = null;
private String userDefinedField39 = null;
private String userDefinedField40 = null;

private String subHeirName =null;

private String promoteStatus ="";
private String migObjId = null;
private String environmentName;
private String environmentColor;
private String environmentType;
private String migObjFromEnvId = null;
private String migObjToEnvId  = null;

// The flags use two accessor naming patterns. The first three use isIsX/setIsX, which yields bean
// properties isBusinessRuleExt, isExtBusinessRuleExt and isTransLookupExt. The fourth uses
// isUserDefinitionFieldsExt/setUserDefinitionFieldsExt, which yields userDefinitionFieldsExt. All
// four default to false and are @XmlTransient.
private boolean isBusinessRuleExt = false;
private boolean isExtBusinessRuleExt = false;
private boolean isTransLookupExt = false;
private boolean isUserDefinitionFieldsExt = false;

// These defaults are empty strings, so key, kvId, value, lockedDate and parentMapId each appear in
// the XML as empty elements until a setter supplies a value. Only an explicit null makes JAXB
// leave one out.
private String kvId = "";
private String key 	= "";
private String value = "";
private String lockedDate = "";
private String parentMapId = "";
	  private String specificationArtifacts = "";


// The id starts at "0", not null. Because setId carries @XmlTransient, this value never reaches
// the XML.
private String id = "0";
private String operation = "";
	  

	// @XmlTransient on the getter keeps the property out of the XML. The matching setter needs no
	// annotation of its own, because JAXB treats a getter/setter pair as one property.
	@XmlTransient
	public String getHiddenstateName() {
		return hiddenstateName;
	}




	public void setHiddenstateName(String hiddenstateName) {
		this.hiddenstateName = hiddenstateName;
	}




	@XmlTransient
	public String getHiddenSubStateName() {
		return hiddenSubStateName;
	}




	public void setHiddenSubStateName(String hiddenSubStateName) {
		this.hiddenSubStateName = hiddenSubStateName;
	}




	@XmlTransient
	public String getStatusId() {
		return statusId;
	}




	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}




	@XmlTransient
	public String getSubStatusId() {
		return subStatusId;
	}




	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}




	// Stored as given. Nothing in this class derives it from mappingName and mappingVersion, so a
	// caller that changes either one must also refresh this value.
	@XmlTransient
	public String getMapNameWithVersion() {
	return mapNameWithVersion;
}

public void setMapNameWithVersion(String mapNameWithVersion) {
	this.mapNameWithVersion = mapNameWithVersion;
}

// Returns the stored list reference, not a copy, so changes a caller makes to the returned list
// show up in this object and in toString.
@XmlTransient
public java.util.List<MappingVo> getMapList() {
	return mapList;
}

public void setMapList(java.util.List<MappingVo> mapList) {
	this.mapList = mapList;
}

	@XmlTransient
	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	@XmlTransient
	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	@XmlTransient
	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	// mapId, projId and subjId are all transient, so a document read back through JAXB leaves them
	// null. Identity has to be restored by other means after unmarshalling.
	@XmlTransient
	public String getMapId() {
    return mapId;
  }

  public void setMapId(String mapId) {
    this.mapId = mapId;
  }

	@XmlTransient
  public String getProjId() {
    return projId;
  }

  public void setProjId(String projId) {
    this.projId = projId;
  }

	@XmlTransient
  public String getSubjId() {
    return subjId;
  }

  public void setSubjId(String subjId) {
    this.subjId = subjId;
  }

  // Written as <mapname>, first in propOrder. When unmarshalling, JAXB passes the element text to
  // setMappingName, which stores it untrimmed, so only reads through this getter see the trimmed
  // form.
  @XmlElement(name="mapname")  
	public String getMappingName() {
    // The field starts null. While it is unset this getter returns null, so marshalling leaves
    // out the <mapname> element. The
    // stored value keeps its whitespace, so "  Map1 " reads back as "Map1" while toString shows
    // the untrimmed text.
    return mappingName == null ? null : mappingName.trim();
  }

  public void setMappingName(String mappingName) {
    this.mappingName = mappingName;
  }

  
  // Written as <mapversion>. Unlike mappingDesc, a null version is returned as null, so the
  // element is simply left out of the marshalled output.
  @XmlElement(name="mapversion")    
	public String getMappingVersion() {
    return mappingVersion;
  }

  public void setMappingVersion(String mappingVersion) {
    this.mappingVersion = mappingVersion;
  }

  // Returns an empty string for null, so <mapdescription> is always written, as an empty element
  // when no description was set. Callers cannot tell an unset description from an empty one.
  // toString reads the field directly, so after setMappingDesc(null) this getter gives an empty
  // string while toString shows mappingDesc=null.
  @XmlElement(name="mapdescription")    
	public String getMappingDesc() {
		if(mappingDesc == null)
		{
			return "";
		}
    return mappingDesc;
  }

  // Stores null as given. The replacement with an empty string happens only on read, in
  // getMappingDesc.
  public void setMappingDesc(String mappingDesc) {
    this.mappingDesc = mappingDesc;
  }

	@XmlTransient
  public String getSourceExtractQuery() {
    return sourceExtractQuery;
  }

  public void setSourceExtractQuery(String sourceExtractQuery) {
    this.sourceExtractQuery = sourceExtractQuery;
  }

	@XmlTransient
  public String getSourceQueryDesc() {
    return sourceQueryDesc;
  }

  public void setSourceQueryDesc(String sourceQueryDesc) {
    this.sourceQueryDesc = sourceQueryDesc;
  }

	@XmlTransient
  public String getTargetUpdateStrategy() {
    return targetUpdateStrategy;
  }

  public void setTargetUpdateStrategy(String targetUpdateStrategy) {
    this.targetUpdateStrategy = targetUpdateStrategy;
  }

	@XmlTransient
  public String getTargetUpdateStrategyNotes() {
    return targetUpdateStrategyNotes;
  }

  public void setTargetUpdateStrategyNotes(String targetUpdateStrategyNotes) {
    this.targetUpdateStrategyNotes = targetUpdateStrategyNotes;
  }

	@XmlTransient
  public String getTestDisposition() {
    return testDisposition;
  }

  public void setTestDisposition(String testDisposition) {
    this.testDisposition = testDisposition;
  }

	@XmlTransient
  public String getTestingNotes() {
    return testingNotes;
  }

  public void setTestingNotes(String testingNotes) {
    this.testingNotes = testingNotes;
  }

	@XmlTransient
  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  // The creation time is written under the element name modifieddate, and the last-update time
  // below is written under modifiedtime. XML consumers must match these element names, not the
  // property names.
  @XmlElement(name="modifieddate")  
	public String getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(String createDateTime) {
    this.createDateTime = createDateTime;
  }

	@XmlTransient
  public String getLastUpdatedBy() {
    return lastUpdatedBy;
  }

  public void setLastUpdatedBy(String lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  // Both date/time properties are plain strings. Nothing here parses or checks their format, so
  // whatever text a caller sets is what gets marshalled.
  @XmlElement(name="modifiedtime")    
	public String getLastUpdateDateTime() {
    return lastUpdateDateTime;
  }

  public void setLastUpdateDateTime(String lastUpdateDateTime) {
    this.lastUpdateDateTime = lastUpdateDateTime;
  }
  
  // Returns the raw stored list. Callers cast its elements themselves, and a null field is
  // returned as null, not as an empty list.
  @XmlTransient  
  public List getMappingSpecifications() {
    return mappingSpecifications;
  }

  public void setMappingSpecifications(List mappingSpecifications) {
    this.mappingSpecifications = mappingSpecifications;
  }

	@XmlTransient
  public String getProjName() {
    return projName;
  }

  public void setProjName(String projName) {
    this.projName = projName;
  }

	@XmlTransient
  public List getMappingDocs() {
    return mappingDocs;
  }

  public void setMappingDocs(List mappingDocs) {
    this.mappingDocs = mappingDocs;
  }

	@XmlTransient
  public String getProjDesc() {
    return projDesc;
  }

  public void setProjDesc(String projDesc) {
    this.projDesc = projDesc;
  }

	@XmlTransient
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

	// A primitive float defaults to 0, so an unset maxVersion cannot be told apart from a real
	// version of 0.0.
	@XmlTransient
  public float getMaxVersion() {
    return maxVersion;
  }

  public void setMaxVersion(float maxVersion) {
    this.maxVersion = maxVersion;
  }

	@XmlTransient
  public String getVersionLabel() {
    return versionLabel;
  }

  public void setVersionLabel(String versionLabel) {
    this.versionLabel = versionLabel;
  }

	@XmlTransient
  public String getAutoUpdateSource() {
    return autoUpdateSource;
  }

  public void setAutoUpdateSource(String autoUpdateSource) {
    this.autoUpdateSource = autoUpdateSource;
  }

	@XmlTransient
  public String getAutoUpdateTarget() {
    return autoUpdateTarget;
  }

  public void setAutoUpdateTarget(String autoUpdateTarget) {
    this.autoUpdateTarget = autoUpdateTarget;
  }


	@XmlTransient
  public String getAddFlag() {
    return addFlag;
  }

  public void setAddFlag(String addFlag) {
    this.addFlag = addFlag;
  }

	@XmlTransient
  public String getChangedDesc() {
    return changedDesc;
  }

  public void setChangedDesc(String changedDesc) {
    this.changedDesc = changedDesc;
  }

	@XmlTransient
  public String getBusinessRule() {
    return businessRule;
  }

  public void setBusinessRule(String businessRule) {
    this.businessRule = businessRule;
  }

	@XmlTransient
  public String getUserId()
  {
    return userId;
  }

  public void setUserId( String userId ) 
  {
    this.userId = userId;    
  }
  
	@XmlTransient
  public String getUserFullName()
  {
    return userFullName;
  }

  public void setUserFullName( String userFullName ) 
  {
    this.userFullName = userFullName;    
  }

	// Takes a raw List and stores it in the List<MapAssignmentVo> field unchecked. A list holding
	// other types is accepted here and fails only when code reads an element as MapAssignmentVo.
	// The @XmlTransient sits on this setter rather than the getter, and JAXB reads annotations
	// from either accessor of a pair, so the property is still excluded.
	@XmlTransient
  public void setMapAssignments( List mapAssignments ) 
  {
    this.mapAssignments = mapAssignments;
  }
  
  public List getMapAssignments() 
  {
    return mapAssignments;
  }

	// The bean property name comes from the accessors, planDevelopLOE, and not from the field
	// planDevelopmentLOE. As with the effort setters below, @XmlTransient sits on the setter.
	@XmlTransient
  public void setPlanDevelopLOE( String planDevelopmentLOE ) 
  {
    this.planDevelopmentLOE = planDevelopmentLOE;
  }
  
  public String getPlanDevelopLOE() 
  {
    return planDevelopmentLOE;
  }

	// Same naming split as above: the property is actualDevelopLOE while the field is
	// actualDevelopmentLOE.
	@XmlTransient
  public void setActualDevelopLOE( String actualDevelopmentLOE ) 
  {
    this.actualDevelopmentLOE = actualDevelopmentLOE;
  }
  
  public String getActualDevelopLOE() 
  {
    return actualDevelopmentLOE;
  }
  
	// Plan effort, units and notes are kept as raw strings. No conversion or arithmetic happens
	// here, so checking the number format is up to the caller.
	@XmlTransient
  public void setPlanMappingEffort( String planMappingEffort ) 
  {
    this.planMappingEffort = planMappingEffort;
  }
  
  public String getPlanMappingEffort() 
  {
    return planMappingEffort;
  }

	@XmlTransient
  public void setPlanMappingUnits( String planMappingUnits ) 
  {
    this.planMappingUnits = planMappingUnits;
  }
  
  public String getPlanMappingUnits() 
  {
    return planMappingUnits;
  }  
  
	@XmlTransient
  public void setPlanETLEffort( String planETLEffort ) 
  {
    this.planETLEffort = planETLEffort;
  }

  public String getPlanETLEffort() 
  {
    return planETLEffort;
  }

	@XmlTransient
  public void setPlanETLUnits( String planETLUnits ) 
  {
    this.planETLUnits = planETLUnits;
  }

  public String getPlanETLUnits() 
  {
    return planETLUnits;
  }
  
	@XmlTransient
  public void setPlanNotes( String planNotes ) 
  {
    this.planNotes = planNotes;
  }
  
  public String getPlanNotes() 
  {
    return planNotes;
  }

	// The actual effort, units and notes mirror the plan group one for one. Each setter carries
	// @XmlTransient, and none of these values is compared with its plan counterpart here.
	@XmlTransient
  public void setActualMappingEffort( String actualMappingEffort ) 
  {
    this.actualMappingEffort = actualMappingEffort;
  }
  
  public String getActualMappingEffort() 
  {
    return actualMappingEffort;
  }

	@XmlTransient
  public void setActualMappingUnits( String actualMappingUnits ) 
  {
    this.actualMappingUnits = actualMappingUnits;
  }
  
  public String getActualMappingUnits() 
  {
    return actualMappingUnits;
  }  
  
	@XmlTransient
  public void setActualETLEffort( String actualETLEffort ) 
  {
    this.actualETLEffort = actualETLEffort;
  }

  public String getActualETLEffort() 
  {
    return actualETLEffort;
  }

	@XmlTransient
  public void setActualETLUnits( String actualETLUnits ) 
  {
    this.actualETLUnits = actualETLUnits;
  }

  public String getActualETLUnits() 
  {
    return actualETLUnits;
  }
  
	@XmlTransient
  public void setActualNotes( String actualNotes ) 
  {
    this.actualNotes = actualNotes;
  }
  
  public String getActualNotes() 
  {
    return actualNotes;
  }

  // Written as <locked>, after the two lockedBy elements per propOrder. The flag, lockedByUserId,
  // lockedByUserFullName and lockedDate are set independently, so locked can be false while
  // lockedByUserId still holds a value.
  @XmlElement(name="locked")  
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	// Defaults to null, so <lockedByUserId> is omitted from the XML until a value is set. The same
	// holds for lockedByUserFullName below.
	@XmlElement(name="lockedByUserId")  
	public String getLockedByUserId() {
		return lockedByUserId;
	}

	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}
	
	@XmlElement(name="lockedByUserFullName")
	public String getLockedByUserFullName()
	{
	    return lockedByUserFullName;
	}
	
	public void setLockedByUserFullName( String lockedByUserFullName ) 
	{
	    this.lockedByUserFullName = lockedByUserFullName;
	}
	@XmlTransient
	public String getXmlJobRef() {
		return xmlJobRef;
	}

	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}



  // Builds a one-line summary from a fixed subset of fields. User-defined notes and fields, key,
  // kvId, value, lockedDate, parentMapId, id, operation and the publishing, migration and
  // environment fields are not included. Null fields print as the word null through string
  // concatenation. mappingVersion alone is wrapped in double quotes, and the last two entries use
  // a comma with no space. For example, mapId 7 and version 1.0 give text starting {mapId=7 and
  // containing mappingVersion="1.0".
  @Override
  public String toString()
  {
    return "{mapId="+mapId
    +", projId="+projId
    +", subjId="+subjId
    +", projName="+projName
    +", projDesc="+projDesc
    +", mappingName="+mappingName   
    +", mappingVersion=\""+mappingVersion+"\""
    +", mappingDesc="+mappingDesc
    +", sourceExtractQuery="+sourceExtractQuery
    +", sourceQueryDesc="+sourceQueryDesc
    +", targetUpdateStrategy="+targetUpdateStrategy
    +", targetUpdateStrategyNotes="+targetUpdateStrategyNotes
    +", testDisposition="+testDisposition
    +", testingNotes="+testingNotes
    +", createdBy="+createdBy
    +", createDateTime="+createDateTime
    +", lastUpdatedBy="+lastUpdatedBy
    +", lastUpdateDateTime="+lastUpdateDateTime
    +", userId="+userId
    +", status="+status
    +", maxVersion="+maxVersion
    +", mappingSpecifications="+mappingSpecifications
    +", mappingDocs="+mappingDocs
    +", versionLabel="+versionLabel
    +", addFlag="+addFlag
    +", changedDesc="+changedDesc
    +", businessRule="+businessRule
    
    +", locked="+locked
    +", userFullName="+userFullName
    +", lockedByUserId="+lockedByUserId
	+", lockedByUserFullName="+lockedByUserFullName
    +", planMappingEffort="+planMappingEffort
    +", planMappingUnits="+planMappingUnits
    +", planETLEffort="+planETLEffort
    +", planETLUnits="+planETLUnits
    +", planNotes="+planNotes
    +", actualMappingEffort="+actualMappingEffort
    +", actualMappingUnits="+actualMappingUnits
    +", actualETLEffort="+actualETLEffort
    +", actualETLUnits="+actualETLUnits
    +", actualNotes="+actualNotes
    +",mapList="+mapList
    +",mapNameWithVersion="+mapNameWithVersion
	
    +"}";
  }

  /**
 * @return the userDefinedNotes1
 */
 @XmlTransient
public String getUserDefinedNotes1() {
	return userDefinedNotes1;
}

/**
 * @param userDefinedNotes1 the userDefinedNotes1 to set
 */
public void setUserDefinedNotes1(String userDefinedNotes1) {
	this.userDefinedNotes1 = userDefinedNotes1;
}

/**
 * @return the userDefinedNotes2
 */
 @XmlTransient
public String getUserDefinedNotes2() {
	return userDefinedNotes2;
}

/**
 * @param userDefinedNotes2 the userDefinedNotes2 to set
 */
public void setUserDefinedNotes2(String userDefinedNotes2) {
	this.userDefinedNotes2 = userDefinedNotes2;
}

/**
 * @return the userDefinedNotes3
 */
 @XmlTransient
public String getUserDefinedNotes3() {
	return userDefinedNotes3;
}

/**
 * @param userDefinedNotes3 the userDefinedNotes3 to set
 */
public void setUserDefinedNotes3(String userDefinedNotes3) {
	this.userDefinedNotes3 = userDefinedNotes3;
}

/**
 * @return the userDefinedNotes4
 */
 @XmlTransient
public String getUserDefinedNotes4() {
	return userDefinedNotes4;
}

/**
 * @param userDefinedNotes4 the userDefinedNotes4 to set
 */
public void setUserDefinedNotes4(String userDefinedNotes4) {
	this.userDefinedNotes4 = userDefinedNotes4;
}

/**
 * @return the userDefinedNotes5
 */
 @XmlTransient
public String getUserDefinedNotes5() {
	return userDefinedNotes5;
}

/**
 * @param userDefinedNotes5 the userDefinedNotes5 to set
 */
public void setUserDefinedNotes5(String userDefinedNotes5) {
	this.userDefinedNotes5 = userDefinedNotes5;
}

/**
 * @return the userDefinedNotes6
 */
 
public String getUserDefinedNotes6() {
	// Unlike notes 1 to 5, this getter has no @XmlTransient, so the value is marshalled as
	// <userDefinedNotes6>, between kvId and value. With the field's null default, the element is
	// omitted until a value is set.
	return userDefinedNotes6;
}

/**
 * @param userDefinedNotes6 the userDefinedNotes6 to set
 */
public void setUserDefinedNotes6(String userDefinedNotes6) {
	this.userDefinedNotes6 = userDefinedNotes6;
}

// The boolean is read through getReleaseFlag rather than isReleaseFlag. JavaBeans introspection
// accepts the get prefix for booleans, and the @XmlTransient on that getter keeps the property out
// of the XML.
public void setReleaseFlag(boolean releaseFlag){
	this.releaseFlag = releaseFlag;
}
 @XmlTransient
public boolean getReleaseFlag(){
	return releaseFlag;
}

/**
 * @return the userDefinedField1
 */
 @XmlTransient
public String getUserDefinedField1() {
	// Fields 1 to 40 all follow this pattern: the value is stored and returned unchanged, with no
	// validation, and kept out of the XML.
	return userDefinedField1;
}
/**
 * @param userDefinedField1 the userDefinedField1 to set
 */
public void setUserDefinedField1(String userDefinedField1) {
	this.userDefinedField1 = userDefinedField1;
}
/**
 * @return the userDefinedField2
 */
 @XmlTransient
public String getUserDefinedField2() {
	return userDefinedField2;
}
/**
 * @param userDefinedField2 the userDefinedField2 to set
 */
public void setUserDefinedField2(String userDefinedField2) {
	this.userDefinedField2 = userDefinedField2;
}
/**
 * @return the userDefinedField3
 */
 @XmlTransient
public String getUserDefinedField3() {
	return userDefinedField3;
}
/**
 * @param userDefinedField3 the userDefinedField3 to set
 */
public void setUserDefinedField3(String userDefinedField3) {
	this.userDefinedField3 = userDefinedField3;
}
/**
 * @return the userDefinedField4
 */
 @XmlTransient
public String getUserDefinedField4() {
	return userDefinedField4;
}
/**
 * @param userDefinedField4 the userDefinedField4 to set
 */
public void setUserDefinedField4(String userDefinedField4) {
	this.userDefinedField4 = userDefinedField4;
}
/**
 * @return the userDefinedField5
 */
 @XmlTransient
public String getUserDefinedField5() {
	return userDefinedField5;
}
/**
 * @param userDefinedField5 the userDefinedField5 to set
 */
public void setUserDefinedField5(String userDefinedField5) {
	this.userDefinedField5 = userDefinedField5;
}
/**
 * @return the userDefinedField6
 */
 @XmlTransient
public String getUserDefinedField6() {
	return userDefinedField6;
}
/**
 * @param userDefinedField6 the userDefinedField6 to set
 */
public void setUserDefinedField6(String userDefinedField6) {
	this.userDefinedField6 = userDefinedField6;
}
/**
 * @return the userDefinedField7
 */
 @XmlTransient
public String getUserDefinedField7() {
	return userDefinedField7;
}
/**
 * @param userDefinedField7 the userDefinedField7 to set
 */
public void setUserDefinedField7(String userDefinedField7) {
	this.userDefinedField7 = userDefinedField7;
}
/**
 * @return the userDefinedField8
 */
 @XmlTransient
public String getUserDefinedField8() {
	return userDefinedField8;
}
/**
 * @param userDefinedField8 the userDefinedField8 to set
 */
public void setUserDefinedField8(String userDefinedField8) {
	this.userDefinedField8 = userDefinedField8;
}
/**
 * @return the userDefinedField9
 */
 @XmlTransient
public String getUserDefinedField9() {
	return userDefinedField9;
}
/**
 * @param userDefinedField9 the userDefinedField9 to set
 */
public void setUserDefinedField9(String userDefinedField9) {
	this.userDefinedField9 = userDefinedField9;
}
/**
 * @return the userDefinedField10
 */
 @XmlTransient
public String getUserDefinedField10() {
	return userDefinedField10;
}
/**
 * @param userDefinedField10 the userDefinedField10 to set
 */
public void setUserDefinedField10(String userDefinedField10) {
	this.userDefinedField10 = userDefinedField10;
}
/**
 * @return the userDefinedField11
 */
 @XmlTransient
public String getUserDefinedField11() {
	return userDefinedField11;
}
/**
 * @param userDefinedField11 the userDefinedField11 to set
 */
public void setUserDefinedField11(String userDefinedField11) {
	this.userDefinedField11 = userDefinedField11;
}
/**
 * @return the userDefinedField12
 */
 @XmlTransient
public String getUserDefinedField12() {
	return userDefinedField12;
}
/**
 * @param userDefinedField12 the userDefinedField12 to set
 */
public void setUserDefinedField12(String userDefinedField12) {
	this.userDefinedField12 = userDefinedField12;
}
/**
 * @return the userDefinedField13
 */
 @XmlTransient
public String getUserDefinedField13() {
	return userDefinedField13;
}
/**
 * @param userDefinedField13 the userDefinedField13 to set
 */
public void setUserDefinedField13(String userDefinedField13) {
	this.userDefinedField13 = userDefinedField13;
}
/**
 * @return the userDefinedField14
 */
 @XmlTransient
public String getUserDefinedField14() {
	return userDefinedField14;
}
/**
 * @param userDefinedField14 the userDefinedField14 to set
 */
public void setUserDefinedField14(String userDefinedField14) {
	this.userDefinedField14 = userDefinedField14;
}
/**
 * @return the userDefinedField15
 */
 @XmlTransient
public String getUserDefinedField15() {
	return userDefinedField15;
}
/**
 * @param userDefinedField15 the userDefinedField15 to set
 */
public void setUserDefinedField15(String userDefinedField15) {
	this.userDefinedField15 = userDefinedField15;
}
/**
 * @return the userDefinedField16
 */
 @XmlTransient
public String getUserDefinedField16() {
	return userDefinedField16;
}
/**
 * @param userDefinedField16 the userDefinedField16 to set
 */
public void setUserDefinedField16(String userDefinedField16) {
	this.userDefinedField16 = userDefinedField16;
}
/**
 * @return the userDefinedField17
 */
 @XmlTransient
public String getUserDefinedField17() {
	return userDefinedField17;
}
/**
 * @param userDefinedField17 the userDefinedField17 to set
 */
public void setUserDefinedField17(String userDefinedField17) {
	this.userDefinedField17 = userDefinedField17;
}
/**
 * @return the userDefinedField18
 */
 @XmlTransient
public String getUserDefinedField18() {
	return userDefinedField18;
}
/**
 * @param userDefinedField18 the userDefinedField18 to set
 */
public void setUserDefinedField18(String userDefinedField18) {
	this.userDefinedField18 = userDefinedField18;
}
/**
 * @return the userDefinedField19
 */
 @XmlTransient
public String getUserDefinedField19() {
	return userDefinedField19;
}
/**
 * @param userDefinedField19 the userDefinedField19 to set
 */
public void setUserDefinedField19(String userDefinedField19) {
	this.userDefinedField19 = userDefinedField19;
}
/**
 * @return the userDefinedField20
 */
 @XmlTransient
public String getUserDefinedField20() {
	return userDefinedField20;
}
/**
 * @param userDefinedField20 the userDefinedField20 to set
 */
public void setUserDefinedField20(String userDefinedField20) {
	this.userDefinedField20 = userDefinedField20;
}
// The @XmlTransient placed above the Javadoc still annotates getUserDefinedField21. A comment
// between an annotation and its method does not detach the annotation.
@XmlTransient
/**
 * @return the userDefinedField21
 */
public String getUserDefinedField21() {
	return userDefinedField21;
}
/**
 * @param userDefinedField21 the userDefinedField21 to set
 */
public void setUserDefinedField21(String userDefinedField21) {
	this.userDefinedField21 = userDefinedField21;
}
/**
 * @return the userDefinedField22
 */
 @XmlTransient
public String getUserDefinedField22() {
	return userDefinedField22;
}
/**
 * @param userDefinedField22 the userDefinedField22 to set
 */
public void setUserDefinedField22(String userDefinedField22) {
	this.userDefinedField22 = userDefinedField22;
}
/**
 * @return the userDefinedField23
 */
 @XmlTransient
public String getUserDefinedField23() {
	return userDefinedField23;
}
/**
 * @param userDefinedField23 the userDefinedField23 to set
 */
public void setUserDefinedField23(String userDefinedField23) {
	this.userDefinedField23 = userDefinedField23;
}
/**
 * @return the userDefinedField24
 */
 @XmlTransient
public String getUserDefinedField24() {
	return userDefinedField24;
}
/**
 * @param userDefinedField24 the userDefinedField24 to set
 */
public void setUserDefinedField24(String userDefinedField24) {
	this.userDefinedField24 = userDefinedField24;
}
/**
 * @return the userDefinedField25
 */
 @XmlTransient
public String getUserDefinedField25() {
	return userDefinedField25;
}
/**
 * @param userDefinedField25 the userDefinedField25 to set
 */
public void setUserDefinedField25(String userDefinedField25) {
	this.userDefinedField25 = userDefinedField25;
}
/**
 * @return the userDefinedField26
 */
 @XmlTransient
public String getUserDefinedField26() {
	return userDefinedField26;
}
/**
 * @param userDefinedField26 the userDefinedField26 to set
 */
public void setUserDefinedField26(String userDefinedField26) {
	this.userDefinedField26 = userDefinedField26;
}
/**
 * @return the userDefinedField27
 */
 @XmlTransient
public String getUserDefinedField27() {
	return userDefinedField27;
}
/**
 * @param userDefinedField27 the userDefinedField27 to set
 */
public void setUserDefinedField27(String userDefinedField27) {
	this.userDefinedField27 = userDefinedField27;
}
/**
 * @return the userDefinedField28
 */
 @XmlTransient
public String getUserDefinedField28() {
	return userDefinedField28;
}
/**
 * @param userDefinedField28 the userDefinedField28 to set
 */
public void setUserDefinedField28(String userDefinedField28) {
	this.userDefinedField28 = userDefinedField28;
}
/**
 * @return the userDefinedField29
 */
 @XmlTransient
public String getUserDefinedField29() {
	return userDefinedField29;
}
/**
 * @param userDefinedField29 the userDefinedField29 to set
 */
public void setUserDefinedField29(String userDefinedField29) {
	this.userDefinedField29 = userDefinedField29;
}
/**
 * @return the userDefinedField30
 */
 @XmlTransient
public String getUserDefinedField30() {
	return userDefinedField30;
}
/**
 * @param userDefinedField30 the userDefinedField30 to set
 */
public void setUserDefinedField30(String userDefinedField30) {
	this.userDefinedField30 = userDefinedField30;
}
/**
 * @return the userDefinedField31
 */
 @XmlTransient
public String getUserDefinedField31() {
	return userDefinedField31;
}
/**
 * @param userDefinedField31 the userDefinedField31 to set
 */
public void setUserDefinedField31(String userDefinedField31) {
	this.userDefinedField31 = userDefinedField31;
}
/**
 * @return the userDefinedField32
 */
 @XmlTransient
public String getUserDefinedField32() {
	return userDefinedField32;
}
/**
 * @param userDefinedField32 the userDefinedField32 to set
 */
public void setUserDefinedField32(String userDefinedField32) {
	this.userDefinedField32 = userDefinedField32;
}
/**
 * @return the userDefinedField33
 */
 @XmlTransient
public String getUserDefinedField33() {
	return userDefinedField33;
}
/**
 * @param userDefinedField33 the userDefinedField33 to set
 */
public void setUserDefinedField33(String userDefinedField33) {
	this.userDefinedField33 = userDefinedField33;
}
/**
 * @return the userDefinedField34
 */
 @XmlTransient
public String getUserDefinedField34() {
	return userDefinedField34;
}
/**
 * @param userDefinedField34 the userDefinedField34 to set
 */
public void setUserDefinedField34(String userDefinedField34) {
	this.userDefinedField34 = userDefinedField34;
}
/**
 * @return the userDefinedField35
 */
 @XmlTransient
public String getUserDefinedField35() {
	return userDefinedField35;
}
/**
 * @param userDefinedField35 the userDefinedField35 to set
 */
public void setUserDefinedField35(String userDefinedField35) {
	this.userDefinedField35 = userDefinedField35;
}
/**
 * @return the userDefinedField36
 */
 @XmlTransient
public String getUserDefinedField36() {
	return userDefinedField36;
}
/**
 * @param userDefinedField36 the userDefinedField36 to set
 */
public void setUserDefinedField36(String userDefinedField36) {
	this.userDefinedField36 = userDefinedField36;
}
/**
 * @return the userDefinedField37
 */
 @XmlTransient
public String getUserDefinedField37() {
	return userDefinedField37;
}
/**
 * @param userDefinedField37 the userDefinedField37 to set
 */
public void setUserDefinedField37(String userDefinedField37) {
	this.userDefinedField37 = userDefinedField37;
}
/**
 * @return the userDefinedField38
 */
 @XmlTransient
public String getUserDefinedField38() {
	return userDefinedField38;
}
/**
 * @param userDefinedField38 the userDefinedField38 to set
 */
public void setUserDefinedField38(String userDefinedField38) {
	this.userDefinedField38 = userDefinedField38;
}
/**
 * @return the userDefinedField39
 */
 @XmlTransient
public String getUserDefinedField39() {
	return userDefinedField39;
}
/**
 * @param userDefinedField39 the userDefinedField39 to set
 */
public void setUserDefinedField39(String userDefinedField39) {
	this.userDefinedField39 = userDefinedField39;
}
/**
 * @return the userDefinedField40
 */
 @XmlTransient
public String getUserDefinedField40() {
	return userDefinedField40;
}
/**
 * @param userDefinedField40 the userDefinedField40 to set
 */
public void setUserDefinedField40(String userDefinedField40) {
	this.userDefinedField40 = userDefinedField40;
}

/**
 * @return the subHeirName
 */
 @XmlTransient
public String getSubHeirName() {
	return subHeirName;
}

/**
 * @param subHeirName the subHeirName to set
 */
public void setSubHeirName(String subHeirName) {
	this.subHeirName = subHeirName;
}

// Defaults to an empty string, so an unset promote status reads back as empty rather than null,
// unlike subHeirName above.
@XmlTransient
public String getPromoteStatus() {
	return promoteStatus;
}

public void setPromoteStatus(String promoteStatus) {
	this.promoteStatus = promoteStatus;
}

/**
 * @return the migObjId
 */
 @XmlTransient
public String getMigObjId() {
	// migObjId, migObjFromEnvId and migObjToEnvId are set independently. Nothing here checks that
	// the two environment ids differ or refer to known environments.
	return migObjId;
}

/**
 * @param migObjId the migObjId to set
 */
public void setMigObjId(String migObjId) {
	this.migObjId = migObjId;
}

/**
 * @return the environmentName
 */
 @XmlTransient
public String getEnvironmentName() {
	// The three environment fields have no initializer, so they read back as null until set. This
	// differs from promoteStatus, which starts empty.
	return environmentName;
}

/**
 * @param environmentName the environmentName to set
 */
public void setEnvironmentName(String environmentName) {
	this.environmentName = environmentName;
}

/**
 * @return the environmentColor
 */
 @XmlTransient
public String getEnvironmentColor() {
	return environmentColor;
}

/**
 * @param environmentColor the environmentColor to set
 */
public void setEnvironmentColor(String environmentColor) {
	this.environmentColor = environmentColor;
}

/**
 * @return the environmentType
 */
 @XmlTransient
public String getEnvironmentType() {
	return environmentType;
}

/**
 * @param environmentType the environmentType to set
 */
public void setEnvironmentType(String environmentType) {
	this.environmentType = environmentType;
}

/**
 * @return the migObjFromEnvId
 */
 @XmlTransient
public String getMigObjFromEnvId() {
	return migObjFromEnvId;
}

/**
 * @param migObjFromEnvId the migObjFromEnvId to set
 */
public void setMigObjFromEnvId(String migObjFromEnvId) {
	this.migObjFromEnvId = migObjFromEnvId;
}

/**
 * @return the migObjToEnvId
 */
 @XmlTransient
public String getMigObjToEnvId() {
	return migObjToEnvId;
}

/**
 * @param migObjToEnvId the migObjToEnvId to set
 */
public void setMigObjToEnvId(String migObjToEnvId) {
	this.migObjToEnvId = migObjToEnvId;
}
 @XmlTransient
public boolean isIsBusinessRuleExt() {
	return isBusinessRuleExt;
}
public void setIsBusinessRuleExt(boolean isBusinessRuleExt) {
	this.isBusinessRuleExt = isBusinessRuleExt;
}
 @XmlTransient
public boolean isIsExtBusinessRuleExt() {
	return isExtBusinessRuleExt;
}
public void setIsExtBusinessRuleExt(boolean isExtBusinessRuleExt) {
	this.isExtBusinessRuleExt = isExtBusinessRuleExt;
}
 @XmlTransient
public boolean isIsTransLookupExt() {
	return isTransLookupExt;
}
public void setIsTransLookupExt(boolean isTransLookupExt) {
	this.isTransLookupExt = isTransLookupExt;
}
// This getter has no @XmlTransient, so the value is bound as <lockedDate>, after value in
// propOrder. It is a free string kept apart from the locked flag, and setLocked(false) does not
// clear it.
public String getLockedDate() {
	return lockedDate;
}
public void setLockedDate(String lockedDate) {
	this.lockedDate = lockedDate;
}
@XmlTransient
public boolean isUserDefinitionFieldsExt() {
	return isUserDefinitionFieldsExt;
}
public void setUserDefinitionFieldsExt(boolean isUserDefinitionFieldsExt) {
	this.isUserDefinitionFieldsExt = isUserDefinitionFieldsExt;
}
// Kept as a single string with an empty default. This class does not split it into separate
// artifacts.
@XmlTransient
public String getSpecificationArtifacts() {
	return specificationArtifacts;
}
public void setSpecificationArtifacts(String specificationArtifacts) {
	this.specificationArtifacts = specificationArtifacts;
}

// The getter has no annotation, but @XmlTransient on setId excludes the id property as a whole.
// That is why id does not appear in propOrder.
public String getId() {
	return id;
}

@XmlTransient
public void setId(String id) {
	this.id = id;
}

// Excluded from the XML the same way as id, through @XmlTransient on setOperation. The field
// starts as an empty string, so this getter returns a non-null value unless null is set.
public String getOperation() {
	return operation;
}

@XmlTransient
public void setOperation(String operation) {
	this.operation = operation;
}

  
}
