/*
 * A File whose constructor compares the given path, less one trailing slash or backslash, with its
 * canonical path ignoring case; any exception raised there, a mismatch included, is caught inside
 * the constructor.
 */
package com.brivonix.util;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SaferFile extends File {
	/** Logger for this class*/
	private static final Logger logger = Logger.getLogger(SaferFile.class.getName());

	public SaferFile(String pathname) {
		super(pathname);
		String canonicalpath=null;  
		try{
			if(!StringUtils.isBlank(pathname)){
				if("/".equals(pathname.substring(pathname.length()-1,pathname.length()))||"\\".equals(pathname.substring(pathname.length()-1,pathname.length())))
					canonicalpath = pathname.substring(0,pathname.length()-1);
				else
					canonicalpath=pathname;
			}				
			if (!StringUtils.isBlank(canonicalpath) && !canonicalpath.equalsIgnoreCase(this.getCanonicalPath())){				
				throw new Exception("Path not allowed did not match canonical:");
			}
		}catch(Exception e){			
		}
	}
}
