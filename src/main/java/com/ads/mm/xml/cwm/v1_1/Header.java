/*
 * Models the XMI header: Commons Digester creates a Header at the header element, passes it to
 * setHeader on the object below it, and fills documentation through Documentation's rules.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class Header
{
	private Documentation documentation;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.header", Header.class);
		digester.addSetProperties("XMI/XMI.header");
		digester.addSetNext("XMI/XMI.header", "setHeader");
		Documentation.populateDigester(digester);
	}
	
	public Documentation getDocumentation()
	{
		return documentation;
	}
	public void setDocumentation(Documentation documentation)
	{
		this.documentation = documentation;
	}
}
