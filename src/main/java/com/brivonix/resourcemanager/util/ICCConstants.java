/*
 * Public static String fields that give fixed labels for object kinds such as projects, users,
 * documents, mappings and codesets, for system metadata and data source kinds, and a base folder
 * path for documents; other classes read them through the class name without needing an instance.
 */
package com.brivonix.resourcemanager.util;

public class ICCConstants {

	/**
	 * Folder path with a drive letter and forward slashes; the field is not final, so any
	 * assignment to it changes the value that every later reader sees.
	 */
	public static String DOCUMENT_PATH = "C:/MappingManager";

	/** Operator Type */
	public static String PROJECT_TYPE = "Project";
	public static String USER_TYPE = "User";
	public static String ROLE_TYPE = "Role";
	public static String SUBJECT_TYPE = "Subject";
	public static String DOCUMENT_TYPE = "Document";
	public static String SYSYEM_TYPE = "System";
	public static String MAPPING_TYPE = "Mapping";
	public static String MAPPING_DOCUMENT_TYPE = "MappingDocument";
	public static String PROJECT_DOCUMENT_TYPE = "ProjectDocument";
	public static String SYSTEM_DOCUMENT_TYPE = "SystemDocument";
	public static String MAPPING_SEQUENCE_TYPE = "MappingSequence";
	public static String TRANSFORMATION_TYPE = "Transformation";

	/** System MetaData Types */
	public static String SYSTEM_METADATA_TABLE = "SystemMetaDataTable";
	public static String SYSTEM_METADATA_COLUMN = "SystemMetaDataColumn";
	/** DataSource */
	public static String DATA_SOURCE = "DataSource";
	/** DataSource Types */
	public static String ORACLE = "Oracle";
	public static String SQLSERVER = "SQLServer";
	public static String DB2 = "DB2";
	public static String TERADATA = "Teradata";
	public static String VERTICA = "Vertica";
	public static String PERVASIVE = "Pervasive";
	public static String MYSQL = "MySQL";
	public static String CWM = "CWM";
	public static String ERWIN = "ERWin";
	public static String XSD = "XSD";
	/**
	 * Kept as a label separate from SQLSERVER and spelled with different casing, so a
	 * case-sensitive comparison matches only the constant that was actually stored.
	 */
	public static String SQLSERVERWINDOWS = "SqlServerWindows";
	public static String GREENPLUM="Greenplum";
	public static String SYBASE = "Sybase";
	public static String SAP = "SAP";
	public static String BIGDATACLOUDERA = "BigDataCloudera";
	public static String BIGDATAHORTONWORKS = "BigDataHortonWorks";
	public static String BIGDATAMAPR = "BigDataMapR";
	public static String AMAZONREDSHIFT = "AmazonRedshift";
	public static String NETEZZA = "Netezza";
	public static String DSV = "DSV";
	public static String JSON="JSON";

	/** Category Sub Module Types */
	public static String CATEGORY_TYPE = "Category";
	public static String CHANGE_LOG_TYPE = "Change_Log";

	/** CodeSet Sub Module Types */
	public static String CODESET_TYPE = "Codeset";
	public static String CODE_TYPE = "Code";
	public static String COSESETMAP_TYPE = "Codesetmap";

	/**
	 * Labels for the codeset mapping parts (sequence id, codesets and system environments),
	 * grouped with the codeset sub module types above.
	 */
	public static String CSMMAPSEQID_TYPE = "Csmmapseqid";
	public static String CSMMAPCODESETS_TYPE = "Csmmapcodesets";
	public static String CSMMAPSYSENV_TYPE = "Csmmapsystemenvs";

}
