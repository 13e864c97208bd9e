/*
 * Holds one migration document as passed between the action classes and the service: id, name,
 * description, file name, file bytes, size and a serial number. Besides plain getters and setters
 * it formats the size for display.
 */
package com.cs.cmm.forms.dao;

public class MigrationDocument
{	
	private int serialNo;	
	private int migrationDocumentId;	
	private String migrationDocumentName;	
	private String migrationDocumentDescription;		
	private String migrationDocumentFileName;
	/**
	 * The bytes are written through setMigrationDocumentFile but read through
	 * getMigrationDocumentMigrationDocumentFile, so bean tools see two differently named
	 * properties rather than one.
	 */
	private byte[] migrationDocumentFileData;
	private long migrationDocumentFileSize;	
	
	public String getMigrationDocumentName()
	{
		return migrationDocumentName;
	}
	
	public void setMigrationDocumentName(String migrationDocumentName)
	{
		this.migrationDocumentName = migrationDocumentName;
	}
	
	public String getMigrationDocumentDescription()
	{
		return migrationDocumentDescription;
	}
	public void setMigrationDocumentDescription(String migrationDocumentDescription)
	{
		this.migrationDocumentDescription = migrationDocumentDescription;
	}
	public byte[] getMigrationDocumentMigrationDocumentFile()
	{
		return migrationDocumentFileData;
	}
	public void setMigrationDocumentFile(byte[] file)
	{
		this.migrationDocumentFileData = file;
	}
	public int getMigrationDocumentId()
	{
		return migrationDocumentId;
	}
	public void setMigrationDocumentId(int migrationDocumentId)
	{
		this.migrationDocumentId = migrationDocumentId;
	}
	public String getMigrationDocumentFileName()
	{
		return migrationDocumentFileName;
	}
	public void setMigrationDocumentFileName(String migrationDocumentFileName)
	{
		this.migrationDocumentFileName = migrationDocumentFileName;
	}
	public int getSerialNo()
	{
		return serialNo;
	}
	public void setSerialNo(int serialNo)
	{
		this.serialNo = serialNo;
	}
	public long getMigrationDocumentFileSize()
	{
		return migrationDocumentFileSize;
	}
	public void setMigrationDocumentFileSize(long migrationDocumentFileSize)
	{
		this.migrationDocumentFileSize = migrationDocumentFileSize;
	}
	
	public String getMigrationDocumentFileSizeFormatted()
	{		
		// Thresholds are strict: exactly 1048576 bytes gives 1024.0 Kb, not Mb, and exactly 1024
		// gives 1024 Bytes.
		if ( migrationDocumentFileSize > 1048576)
		{
			// Dividing by a double is not rounded, so 1500 bytes shows as 1.46484375 Kb through
			// the next branch.
			return migrationDocumentFileSize/1048576.0 + " Mb";
		}
		else if ( migrationDocumentFileSize > 1024)
		{
			return migrationDocumentFileSize/1024.0 + " Kb";
		}
		else 
		{
			return migrationDocumentFileSize + " Bytes";
		}
	}

	
}
