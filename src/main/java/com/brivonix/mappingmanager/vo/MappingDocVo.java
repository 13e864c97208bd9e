/*
 * Serializable record for one document attached to a mapping: its name, type, intended use, owner,
 * ids, audit fields, approval state, link and attachment values, plus the document content as a
 * JDBC Blob. Every value except the Blob is a String, and each accessor reads or writes its field
 * directly, with no checks or conversion.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.sql.Blob;

public class MappingDocVo implements Serializable{
        String mapDocName;
        String mapDocType;
        String mapDocIntededUseDescr;
        String mapDocOwner;
        /**
         * Both ids are held as strings, so no numeric format is checked here.
         */
        String mapDocId;
        String mapId;
        /**
         * Dates and timestamps are free-form strings; nothing here parses them or enforces a
         * format, so callers must agree on one.
         */
        String createdDate;
        String lastModifiedBy;
        String lastModifiedDatetime;
        String createdBy;
        /**
         * The explicit null matches the default, so a new instance reports no document object
         * until one is set.
         */
        String mapDocObject=null;
        String approvedBy;
        /**
         * Approval date, status and flag are independent strings; setting one does not update the
         * others, and no allowed values are enforced.
         */
        String aprovalDate;
        String documentStatus;
        String approvalFlag;
        String attachDoc;
        String documentLink;
         /**
          * Kept apart from mapDocObject; the getter returns this same Blob reference, with no copy
          * made.
          */
         Blob object =null;
        
        /**
         * Leaves every field null; values arrive only through the setters.
         */
        public MappingDocVo() {
        }

        /**
         * The setters in this class accept null and empty strings without complaint.
         */
        public String getDocumentLink() {
                return documentLink;
        }

        public void setDocumentLink(String documentLink) {
                this.documentLink = documentLink;
        }

        public String getMapDocName() {
                return mapDocName;
        }
        
        public void setMapDocName(String mapDocName) {
                this.mapDocName = mapDocName;
        }
        
        public String getMapDocType() {
                return mapDocType;
        }
        
        public void setMapDocType(String mapDocType) {
                this.mapDocType = mapDocType;
        }
        
        public String getMapDocIntededUseDescr() {
                return mapDocIntededUseDescr;
        }
        
        public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
                this.mapDocIntededUseDescr = mapDocIntededUseDescr;
        }
        
        public String getMapDocOwner() {
                return mapDocOwner;
        }
        
        public void setMapDocOwner(String mapDocOwner) {
                this.mapDocOwner = mapDocOwner;
        }
        
        public String getMapDocId() {
                return mapDocId;
        }
        
        public void setMapDocId(String mapDocId) {
                this.mapDocId = mapDocId;
        }
        
        public String getMapId() {
                return mapId;
        }
        
        public void setMapId(String mapId) {
                this.mapId = mapId;
        }
        
        public String getCreatedDate() {
                return createdDate;
        }
        
        public void setCreatedDate(String createdDate) {
                this.createdDate = createdDate;
        }
        
        public String getLastModifiedBy() {
                return lastModifiedBy;
        }
        
        public void setLastModifiedBy(String lastModifiedBy) {
                this.lastModifiedBy = lastModifiedBy;
        }
        
        public String getLastModifiedDatetime() {
                return lastModifiedDatetime;
        }
        
        public void setLastModifiedDatetime(String lastModifiedDatetime) {
                this.lastModifiedDatetime = lastModifiedDatetime;
        }
        
        public String getCreatedBy() {
                return createdBy;
        }
        
        public void setCreatedBy(String createdBy) {
                this.createdBy = createdBy;
        }

        public String getMapDocObject() {
                return mapDocObject;
        }

        public void setMapDocObject(String mapDocObject) {
                this.mapDocObject = mapDocObject;
        }

        public String getApprovedBy() {
                return approvedBy;
        }

        public void setApprovedBy(String approvedBy) {
                this.approvedBy = approvedBy;
        }

        public String getAprovalDate() {
                return aprovalDate;
        }

        public void setAprovalDate(String aprovalDate) {
                this.aprovalDate = aprovalDate;
        }

        public String getDocumentStatus() {
                return documentStatus;
        }

        public void setDocumentStatus(String documentStatus) {
                this.documentStatus = documentStatus;
        }

        public String getApprovalFlag() {
                return approvalFlag;
        }

        public void setApprovalFlag(String approvalFlag) {
                this.approvalFlag = approvalFlag;
        }

        public String getAttachDoc() {
                return attachDoc;
        }

        public void setAttachDoc(String attachDoc) {
                this.attachDoc = attachDoc;
        }

        /**
         * Returns null until setObject is called with a Blob.
         */
        public Blob getObject() {
                return object;
        }

        public void setObject(Blob object) {
                this.object = object;
        }
       
}
