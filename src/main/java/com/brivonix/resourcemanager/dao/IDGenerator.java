/*
 * Hands out numeric keys by locator type. Most locator constants map to a table and ID column
 * whose next value comes from ApplicationUtil.getNextID. Any other locator draws from an in-memory
 * counter that starts at the stored sequence value read through CommonDao.getSeqId. That counter
 * is seeded when the class loads through the eagerly built singleton, and again lazily if that
 * attempt failed. getNextKey is synchronized on the class, so the counter and its seeded flag
 * change under one lock.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.ApplicationUtil;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class IDGenerator {

	private static final Logger LOG = Logger.getLogger( IDGenerator.class );

	/**
	 * Last key returned by the fallback counter; it is meaningful only once seeded is true.
	 */
	private static long lastKey = 0L;
	private static boolean seeded = false;
	/**
	 * Built during class initialization, so the constructor's database read happens when the class
	 * is first used.
	 */
	private static IDGenerator INSTANCE = new IDGenerator();
	private static String dataSource = null;
	
	private IDGenerator() {
		
		try {

			CommonDao commonDao = new CommonDao();
			String sequenceId = commonDao.getSeqId();
			lastKey = Long.parseLong( sequenceId );
			seeded = true;
			
		} catch ( Exception e ) {
			
			// Any failure to read or parse the stored value leaves the counter unseeded;
			// getNextKey reads the stored value again before using the counter.
			lastKey = 100L;
			LOG.log( Priority.ERROR, e.getMessage() );
		}
	}

	public static IDGenerator getInstance() {
		return INSTANCE;
	}
	
	/**
	 * A null idLocator throws NullPointerException at the first equals call, and the first
	 * matching locator wins. Several locators share one table and column, so their IDs come from
	 * one series. TRANSFORMATION_TYPE through MYSQL all use PROJECT.PROJ_ID, and MAPPING_TYPE uses
	 * the same pair as MAPPING_DOCUMENT_TYPE.
	 */
	public static synchronized long getNextKey( String idLocator ) {
		
		if( idLocator.equals( ICCConstants.CHANGE_LOG_TYPE ) ){
			return ApplicationUtil.getNextID( "MAPPING_CHANGE_LOG", "CHANGE_LOG_ID", null );
		}
		
		else if(idLocator.equals(ICCConstants.CATEGORY_TYPE)) {
		
			return ApplicationUtil.getNextID("CSM_CATEGORY","CATEGORY_ID", null );
	
		} else if(idLocator.equals(ICCConstants.COSESETMAP_TYPE)) {
			
			return ApplicationUtil.getNextID("CSM_MAPPING_DETAILS","CSM_MAP_ID" , null);

		}else if(idLocator.equals(ICCConstants.CODE_TYPE)) {
			
			return ApplicationUtil.getNextID("CSM_CODE_VALUE","CODE_ID" , null);

		} else if(idLocator.equals(ICCConstants.CODESET_TYPE)) {
			
			return ApplicationUtil.getNextID("CSM_CODESET","CODESET_ID" , null);

		} else if(idLocator.equals(ICCConstants.MAPPING_SEQUENCE_TYPE)) {
			
			return ApplicationUtil.getNextID("MAPPING_SPECIFICATION","MAP_SEQ_ID" , null);

		} else if(idLocator.equals(ICCConstants.DOCUMENT_TYPE)) {
			
			return ApplicationUtil.getNextID("MAPPING_DETAILS","MAP_ID" , null);

		} else if(idLocator.equals(ICCConstants.PROJECT_TYPE)) {
			
			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if(idLocator.equals(ICCConstants.SYSYEM_TYPE)) {
			
			return ApplicationUtil.getNextID("SYSTEM_DEFINITION_DETAILS","SYSTEM_ID" , null);

		} else if(idLocator.equals(ICCConstants.USER_TYPE)) {
			
			return ApplicationUtil.getNextID("USERS","USER_ID" , null);

		} else if(idLocator.equals(ICCConstants.ROLE_TYPE)) {
			
			return ApplicationUtil.getNextID("USER_ASSIGNED_ROLES","ROLE_ID" , null);

		} else if(idLocator.equals(ICCConstants.SUBJECT_TYPE)) {
			
			return ApplicationUtil.getNextID("SUBJECT_DETAILS","SUBJECT_ID" , null);

		} else if(idLocator.equals(ICCConstants.MAPPING_DOCUMENT_TYPE)) {
			
			return ApplicationUtil.getNextID("MAPPING_DOCUMENTS","MAP_DOC_ID" , null);

		} else if(idLocator.equals(ICCConstants.PROJECT_DOCUMENT_TYPE)) {
			
			return ApplicationUtil.getNextID("PROJECT_DOCUMENTS","PROJ_DOC_ID" , null);

		} else if(idLocator.equals(ICCConstants.SYSTEM_DOCUMENT_TYPE)) {
			
			return ApplicationUtil.getNextID("SYSTEM_DOCUMENTS","SYSTEM_DOC_ID" , null);

		} else if(idLocator.equals(ICCConstants.MAPPING_TYPE)) {
			
			return ApplicationUtil.getNextID("MAPPING_DOCUMENTS","MAP_DOC_ID" , null);

		} else if( idLocator.equals( ICCConstants.TRANSFORMATION_TYPE ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.SYSTEM_METADATA_TABLE ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.SYSTEM_METADATA_COLUMN ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.DATA_SOURCE ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.ORACLE ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.SQLSERVER ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.DB2 ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.MYSQL ) ) {

			return ApplicationUtil.getNextID("PROJECT","PROJ_ID" , null);

		} else if( idLocator.equals( ICCConstants.CSMMAPSEQID_TYPE ) ) {

			return ApplicationUtil.getNextID("CSM_MAPPING_SPEC","CSM_MAP_SEQUENCE_ID" , null);

		}else if( idLocator.equals( ICCConstants.CSMMAPCODESETS_TYPE ) ) {

			return ApplicationUtil.getNextID("CSM_MAP_CODESETS","CSM_MAP_CODESETS_ID" , null);

		}else if( idLocator.equals( ICCConstants.CSMMAPSYSENV_TYPE ) ) {

			return ApplicationUtil.getNextID("CSM_MAP_SYSTEM_ENVIRONMENTS","CSM_MAP_SYSTEM_ENVIRONMENTS_ID" , null);

		} else {
			// in-memory counter seeded from the sequence table
			if( !seeded ) {
				try {
					// If this read fails again, IllegalStateException is thrown and seeded stays
					// false, so the next fallback call tries once more.
					lastKey = Long.parseLong( new CommonDao().getSeqId() );
					seeded = true;
				} catch ( Exception e ) {
					throw new IllegalStateException( "Unable to read the stored sequence value", e );
				}
			}
			// Pre-increment, so a stored value of 500 makes the first fallback key 501.
			return ++lastKey;
		}
	}
	
	/**
	 * The field is static, so setting it through any instance changes it for every caller.
	 */
	public void setDataSource( String dataSource ) {
		
		IDGenerator.dataSource = dataSource;
	}
	
	public String getDataSource() {
		
		return dataSource;
	}
}
