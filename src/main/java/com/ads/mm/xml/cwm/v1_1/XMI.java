/*
 * Root of the object tree built from a CWM XMI document. populateDigester registers rules that
 * create it for the top-level XMI element, copy xmi.version and timestamp into its fields, and
 * then register the header and content rules. No set-next rule is registered for it, so it is
 * handed to no parent object.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

/**
 * Digester data class for xmi.
 *
 */
public class XMI {

	private String version;
	private String timestamp;
	
	private Header header;
	private Content content;
	
	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("XMI", XMI.class);
		digester.addSetProperties("XMI");
		digester.addSetProperties("XMI", "xmi.version", "version");
		digester.addSetProperties("XMI", "timestamp", "timestamp");
		
		Header.populateDigester(digester);
		Content.populateDigester(digester);
	}
	
	
	//Setters and getters
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String argVersion) {
		version = argVersion;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String argTimestamp) {
		timestamp = argTimestamp;
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header argHeader) {
		header = argHeader;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content argContent) {
		content = argContent;
	}

}
