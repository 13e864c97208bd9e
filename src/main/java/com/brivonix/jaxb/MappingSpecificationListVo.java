/*
 * JAXB-bound root object for one mapping specification. It groups map details, stage details,
 * lists of source and target columns, and several SQL strings. Binding is by property, so JAXB
 * reads through the annotated getters and writes through the matching setters. Element names come
 * from each getter's @XmlElement and element order from propOrder. ObjectFactory in the same
 * package creates and wraps instances of this class.
 */
package com.brivonix.jaxb;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists property names, not element names, and fixes the output order. JAXB rejects the
 * class if a bound property is missing from this list, so a new property must be added here too.
 */
@XmlRootElement(name = "Mapping-Specifications")
@XmlType(name = "", propOrder = {
		"mappingVo",
		"stageDetailsVo",
		"sourceVo",
		"targetVo",		
		"userSQL",
		"sqlReference",
		"tgtInsertSQL",
		"tgtUpdateSQL",
		"tgtDeleteSQL",
		"tgtDDLSQL"
})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVo implements Serializable {
	

	// Fields are not bound directly under PROPERTY access; only getter/setter pairs are. Renaming
	// a getter or setter changes the bound property.
	private MappingVo mappingVo;
	private StageDetailsVo stageDetailsVo;
	private List<SourceVo> sourceVo;
	private List<TargetVo> targetVo;
	private String userSQL;
	private String sqlReference;
	private String tgtInsertSQL;
	private String tgtUpdateSQL;
	private String tgtDeleteSQL;
	private String tgtDDLSQL;
    
    // Annotated on the getter because property access reads annotations from the accessor. The
    // property mappingVo is written as the element Map-Details.
    @XmlElement(name = "Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	@XmlElement(name = "Stage-Details")
	public StageDetailsVo getStageDetailsVo() {
		return stageDetailsVo;
	}

	public void setStageDetailsVo(StageDetailsVo stageDetailsVo) {
		this.stageDetailsVo = stageDetailsVo;
	}

	@XmlElement(name ="USERSQL")
	public String getUserSQL() {
		return userSQL;
	}

	public void setUserSQL(String userSQL) {
		this.userSQL = userSQL;
	}

	@XmlElement(name="SqlReference")
	public String getSqlReference() {
		return sqlReference;
	}

	public void setSqlReference(String sqlReference) {
		this.sqlReference = sqlReference;
	}

	@XmlElement(name="TgtInsertSQL")
	public String getTgtInsertSQL() {
		return tgtInsertSQL;
	}

	public void setTgtInsertSQL(String tgtInsertSQL) {
		this.tgtInsertSQL = tgtInsertSQL;
	}

	@XmlElement(name="TgtUpdateSQL")
	public String getTgtUpdateSQL() {
		return tgtUpdateSQL;
	}

	public void setTgtUpdateSQL(String tgtUpdateSQL) {
		this.tgtUpdateSQL = tgtUpdateSQL;
	}

	@XmlElement(name="TgtDeleteSQL")
	public String getTgtDeleteSQL() {
		return tgtDeleteSQL;
	}

	public void setTgtDeleteSQL(String tgtDeleteSQL) {
		this.tgtDeleteSQL = tgtDeleteSQL;
	}

	@XmlElement(name ="TgtDDLSQL")
	public String getTgtDDLSQL() {
		return tgtDDLSQL;
	}

	public void setTgtDDLSQL(String tgtDDLSQL) {
		this.tgtDDLSQL = tgtDDLSQL;
	}

	// With no wrapper annotation, each list entry becomes its own repeated SourceColumns element
	// directly under the root. A null list writes no elements.
	@XmlElement(name ="SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	// Same rule as the source list: one TargetColumns element for each entry in the list.
	@XmlElement(name ="TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}

	
}
