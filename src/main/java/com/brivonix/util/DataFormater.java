/*
 * Escapes text for XML and then turns escaped cell and row tags back into real markup; formatValue
 * returns its input unchanged.
 */
package com.brivonix.util;

import java.io.Serializable;

public class DataFormater implements Serializable{

	private static final long serialVersionUID = 716839457224654725L;

	
	public String formatValue(String formatType)
	{
		return formatType;
	}

	public String formatXML(String formatType)
	{
		// '&' is escaped first so the entities added afterwards are not escaped again
		String patterns[]={"&","\'","\u003E","\u003C","\"","&lt;cell&gt;","&lt;/cell&gt;","&lt;row&gt;","&lt;/row&gt;"};
		String replacements[]={"&amp;","&apos;","&gt;","&lt;","&quot;","<cell>","</cell>","<row>","</row>"};
		// Each pattern is applied as a regex over the whole string in array order, e.g.
		// "<cell>a&b</cell>" passes through "&lt;cell&gt;a&amp;b&lt;/cell&gt;" and ends as
		// "<cell>a&amp;b</cell>".
		for(int i=0;i<9;i++)
	    	{
	    	formatType=formatType.replaceAll(patterns[i],replacements[i]);
	    	}
		    return formatType;
	}
}
