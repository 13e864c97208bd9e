/*
 * Struts form bean for the migration document screens, carrying the id, name, description,
 * uploaded file and the file's name and size between the pages and MigrationDocumentAction.
 * Validation is left to ValidatorActionForm, which picks its rules by the action mapping's path.
 * The upload is kept as a FormFile, whose name and bytes the action moves into a
 * MigrationDocument.
 */
package com.cs.cmm.forms.dao;

import com.brivonix.resourcemanager.vo.UserVo;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

public class MigrationDocumentForm extends ValidatorActionForm
{

	private int migrationDocumentId;	
	private String migrationDocumentName;	
	private String migrationDocumentDescription;	
	/**
	 * Holds the upload itself; the file name and size fields below are separate and are filled
	 * when the form is copied from a stored document.
	 */
	private FormFile migrationDocumentFile;
	private String migrationDocumentFileName;	
	private long migrationDocumentFileSize;
	private UserVo  userContext;
	
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		
		// Adds nothing to the inherited checks; when the mapping enables validation, errors
		// returned here stop the request before the action runs.
		return super.validate(mapping, request);
	}
	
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
	public FormFile getMigrationDocumentFile()
	{
		return migrationDocumentFile;
	}
	public void setMigrationDocumentFile(FormFile migrationDocumentFile)
	{
		this.migrationDocumentFile = migrationDocumentFile;
	}
	
	public String getMigrationDocumentFileName()
	{
		return migrationDocumentFileName;
	}

	public void setMigrationDocumentFileName(String migrationDocumentFileName)
	{
		this.migrationDocumentFileName = migrationDocumentFileName;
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
		// Same rule as in MigrationDocument: strictly more than 1048576 bytes shows in Mb,
		// strictly more than 1024 in Kb, so 2048 gives 2.0 Kb and 1024 gives 1024 Bytes.
		if ( migrationDocumentFileSize > 1048576)
		{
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

	public int getMigrationDocumentId()
	{
		return migrationDocumentId;
	}

	public void setMigrationDocumentId(int migrationDocumentId)
	{
		this.migrationDocumentId = migrationDocumentId;
	}
	
	public UserVo getUserContext()	
	{
		return userContext;
	}
	public void setUserContext(UserVo userContext) 
	{
		this.userContext = userContext;
	}
}
