package com.brivonix.InformaticaJAXB;

import com.brivonix.jaxb.SourceVo;
import com.brivonix.mappingmanager.vo.MappingVo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A mapping read from an Informatica export: the map details, its source columns and its target
 * columns. Each target column names the source table and column it is loaded from. Same element
 * names as com.brivonix.jaxb.MappingSpecificationListVo; propOrder lists the property names.
 */
@XmlRootElement(name = "Mapping-Specifications")
@XmlType(name = "", propOrder = {
		"mappingVo",
		"sourceVo",
		"targetVo"
})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class MappingSpecificationListVoInformatica implements Serializable {

	private MappingVo mappingVo;
	private List<SourceVo> sourceVo;
	private List<TargetVo> targetVo;

	@XmlElement(name = "Map-Details")
	public MappingVo getMappingVo() {
		return mappingVo;
	}

	public void setMappingVo(MappingVo mappingVo) {
		this.mappingVo = mappingVo;
	}

	@XmlElement(name = "SourceColumns")
	public List<SourceVo> getSourceVo() {
		return sourceVo;
	}

	public void setSourceVo(List<SourceVo> sourceVo) {
		this.sourceVo = sourceVo;
	}

	@XmlElement(name = "TargetColumns")
	public List<TargetVo> getTargetVo() {
		return targetVo;
	}

	public void setTargetVo(List<TargetVo> targetVo) {
		this.targetVo = targetVo;
	}
}
