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
		String str1[]={"&","\'","\u003E","\u003C","\"","&lt;cell&gt;","&lt;/cell&gt;","&lt;row&gt;","&lt;/row&gt;"};
		String temp;
		int k=0;
		String str2[]={"&amp;","&apos;","&gt;","&lt;","&quot;","<cell>","</cell>","<row>","</row>"};
		for(int i1=0;i1<9;i1++)
	    	{
	    	temp=formatType.replaceAll(str1[i1],str2[k]);
	    	k++;
	    	formatType=temp;
	    	}
		    return formatType;
	}
}
