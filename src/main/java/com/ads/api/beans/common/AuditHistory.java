package com.ads.api.beans.common;

import java.util.Date;

/**
 * Name fields start empty and both dates start null. Setters return this for chaining.
 */
public class AuditHistory 
{
	/**
	 * Whom the object got created by
	 */
	private String createdBy = "";
		
	/**
	 * Whom the object got last changed by
	 */
	private String lastModifiedBy = "";
	
	/**
	 * Date when the object got created
	 */
	private Date createdDate;
	
	/**
	 * Date when the object got last changed.
	 */
	private Date lastModifiedDate;
	
	/**
	 * Creates a new AuditHistory object
	 */
	public AuditHistory()
	{	
	}
	
	
	/**
	 * Parameters are ordered creator then creation date, then modifier then modification date.
	 * This is not the field order above, so check argument order at call sites.
	 */
	public AuditHistory(String createdBy, Date createdDate, String lastModifiedBy, Date lastModifiedDate)
	{	
		this.createdBy = createdBy;
		this.lastModifiedBy = lastModifiedBy;
		this.createdDate = createdDate;
		this.lastModifiedDate = lastModifiedDate;
	}
	
	/**
	 * @return the createdBy
	 */
	public String getCreatedBy()
	{
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 * @return the AuditHistory instance
	 */
	public AuditHistory setCreatedBy(String createdBy)
	{
		this.createdBy = createdBy;
		return this;
	}

	/**
	 * @return the lastModifiedBy
	 */
	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	/**
	 * @param lastModifiedBy the lastModifiedBy to set
	 * @return the AuditHistory instance
	 */
	public AuditHistory setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
		return this;
	}

	/**
	 * @return the createdDate
	 */
	public Date getCreatedDate()
	{
		return createdDate;
	}

	/**
	 * @param createdDate the createdDate to set
	 * @return the AuditHistory instance
	 */
	public AuditHistory setCreatedDate(Date createdDate)
	{
		// The Date is stored by reference. Changing it afterwards changes this history too.
		this.createdDate = createdDate;
		return this;
	}

	/**
	 * @return the lastModifiedDate
	 */
	public Date getLastModifiedDate()
	{
		// Returns the stored Date object itself, so changing it alters this history.
		return lastModifiedDate;
	}

	/**
	 * @param lastModifiedDate the lastModifiedDate to set
	 * @return the AuditHistory instance
	 */
	public AuditHistory setLastModifiedDate(Date lastModifiedDate)
	{
		this.lastModifiedDate = lastModifiedDate;
		return this;
	}
}
