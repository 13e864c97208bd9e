package com.ads.api.beans.common;

/**
 * Options for a change operation: what to do on a conflict, naming, comments and version.
 */
public class APIOptions 
{
	/**
	 * Same value as the default of the version field. -1 is exact in float, so comparing against
	 * it with == is reliable.
	 */
	public static final float ACTIVE_VERSION = -1.0F;
	
	/**
	 * On some operations, in case of conflict, it gives a chance to user to specify what action need to take place
	 *
	 */
	public static enum Action
	{
		/**
		 * Conflict choices. SKIP is the default held by an options object that has not been set.
		 */
		REPLACE, 
		RENAME, 
		VERSION, 
		SKIP
	}

	/**
	 * Defines what action need to take place in case of conflict
	 */
	private Action action = Action.SKIP;

	/**
	 * A new name to object while performing operation related to rename in case of conflict.
	 */
	private String newName;

	/**
	 * Mail comments, if change needs to be mailed.
	 */
	private String mailComments;

	/**
	 * Comments about change.
	 */
	private String changeDescription;

	/**
	 * To specify a version label other than default.
	 */
	private String versionLabel;

	/**
	 * Specify version number you want to update. Defaults to -1.
	 */
	private float version = -1;

	/**
	 * Returns applied Action, while performing operation on conflicting object like version, rename, replace
	 * 
	 * @return an {@link Action} object
	 */
	public Action getAction()
	{
		return action;
	}

	/**
	 * Set Action to take in case of conflict.
	 * 
	 * @param action
	 * 
	 */
	public void setAction(Action action)
	{
		// No null check. Passing null replaces the SKIP default with null.
		this.action = action;
	}

	/**
	 * Returns new name if specified while performing rename operation on object
	 * 
	 * @return a new name
	 */
	public String getNewName()
	{
		return newName;
	}

	/**
	 * @param newName
	 * 
	 *            Set new name to specified object.
	 * 
	 */
	public void setNewName(String newName)
	{
		this.newName = newName;
	}

	/**
	 * @return email comments
	 */
	public String getMailComments()
	{
		return mailComments;
	}

	/**
	 * Set mail comments, to mail change log to other users.
	 * 
	 * @param mailComments
	 * 
	 */
	public void setMailComments(String mailComments)
	{
		this.mailComments = mailComments;
	}

	/**
	 * @return comments about change, when change is done to object.
	 */
	public String getChangeDescription()
	{
		return changeDescription;
	}

	/**
	 * Set comments about change to object.
	 * 
	 * @param changeDescription
	 * 
	 */
	public void setChangeDescription(String changeDescription)
	{
		this.changeDescription = changeDescription;
	}

	/**
	 * 
	 * @return label for version of object
	 */
	public String getVersionLabel()
	{
		return versionLabel;
	}

	/**
	 * Set version label for version of object. Use it for custom label.
	 * 
	 * @param versionLabel
	 * 
	 */
	public void setVersionLabel(String versionLabel)
	{
		this.versionLabel = versionLabel;
	}

	/**
	 * @return version number for applicable version
	 */
	public float getVersion()
	{
		return version;
	}

	/**
	 * Set version of object.
	 * 
	 * @param version
	 * 
	 */
	public void setVersion(float version)
	{
		// No range check. Any float, including ACTIVE_VERSION, is stored as given.
		this.version = version;
	}

}
