/*
 * Serializable holder that groups one MappingVo with two raw lists, reached as the mapping
 * specification list and the mapping document list.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

public class MapVo implements Serializable{
        MappingVo mappingVO;
        /**
         * Raw lists, so element types are not checked; the setters store the caller's list
         * reference itself, so later changes to that list show here.
         */
        List MappingSpecificationVo;
        List mappingDocVo;
        
        public MapVo() {
        }
        public MappingVo getMappingVO() {
                return mappingVO;
        }
        
        public void setMappingVO(MappingVo mappingVO) {
                this.mappingVO = mappingVO;
        }
        
        public List getMappingDocVo() {
                return mappingDocVo;
        }
        
        public void setMappingDocVo(List mappingDocVo) {
                this.mappingDocVo = mappingDocVo;
        }
        
        public List getMappingSpecificationVo() {
                return MappingSpecificationVo;
        }
        
        public void setMappingSpecificationVo(List sequnceVo) {
                this.MappingSpecificationVo = sequnceVo;
        }
}
