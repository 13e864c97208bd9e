package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

/**
 * Root of a parsed ERwin XML file; holds the file version, the format and the model.
 */
public class ERwin {

	private String fileVersion;
	private String format;
	private Model model;

	public static void populateDigester(Digester digester) {

		// Digester patterns are case-sensitive, so both root spellings are registered. The
		// capitalized FileVersion and Format attributes are mapped to fields explicitly.
		digester.addObjectCreate("ERwin", ERwin.class);
		digester.addSetProperties("ERwin");
		digester.addSetProperties("ERwin", "FileVersion", "fileVersion");
		digester.addSetProperties("ERwin", "Format", "format");

		digester.addObjectCreate("erwin", ERwin.class);
		digester.addSetProperties("erwin");
		digester.addSetProperties("erwin", "FileVersion", "fileVersion");
		digester.addSetProperties("erwin", "Format", "format");

		Model.populateDigester(digester);
	}

	@Override
	public String toString() {
		return fileVersion + ", " + format + ", " + model;
	}

	/**
	 * @return Returns the fileVersion.
	 */
	public String getFileVersion() {
		return fileVersion;
	}

	/**
	 * @param fileVersion The fileVersion to set.
	 */
	public void setFileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
	}

	/**
	 * @return Returns the format.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format The format to set.
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return Returns the model.
	 */
	public Model getModel() {
		return model;
	}

	/**
	 * @param model The model to set.
	 */
	public void setModel(Model model) {
		this.model = model;
	}

}
