/*
 * Script component whose text lives in a file under the documents base path, laid out as
 * CATFX/SCRIPTS/<id>/<id>.js. Static helpers build those paths and read or write the file. The
 * content field is separate: the static helpers neither read nor update it, so callers must move
 * text between the two themselves.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CFXScript extends CFXComponent {

	private String content;
	private static final Logger logger = Logger.getLogger(CFXScript.class
			.getName());

	public CFXScript(String name) {
		super(name, Type.SCRIPT);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the shared scripts folder with a trailing separator and does not create it.
	 */
	public static String ScriptAbsoultePath() {
		
		String scriptPath = ApplicationUtil.getDocumentsBasePath();
		scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		
		return scriptPath;
	}

	/**
	 * For id 42 and separator "/", returns <base>/CATFX/SCRIPTS/42/ with a trailing separator,
	 * creating the folder if it is absent. Ids of 0 or less return "" and touch nothing. Any
	 * exception is logged at INFO, and whatever path was built so far is returned.
	 */
	public static String ScriptPath(int scriptId) {
		String scriptPath = "";
		try {
			if (scriptId > 0) {
				
				scriptPath = ApplicationUtil.getDocumentsBasePath();
				scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + scriptId
						+ ApplicationUtil.AMM_FILE_SEPERATOR;
				File storageDir=new File(scriptPath);
				if(!storageDir.exists())
				{
					storageDir.mkdirs();
				}
			}

		} catch (Exception e) {
			logger.log(Level.INFO, "Exception Occured in ScriptPath:"
					+ scriptId, e);
		}
		return scriptPath;

	}

	/**
	 * Gives <base>/CATFX/SCRIPTS/<id>/Files with no trailing separator and, unlike ScriptPath,
	 * never creates the folder; ids of 0 or less return "".
	 */
	public static String FilesPath(int scriptId) {
		String scriptPath = "";
		try {
			if (scriptId > 0) {
				scriptPath = ApplicationUtil.getDocumentsBasePath();
				scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
				scriptPath += ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
				scriptPath +=  ApplicationUtil.AMM_FILE_SEPERATOR
						+ scriptId + ApplicationUtil.AMM_FILE_SEPERATOR+"Files";

			}

		} catch (Exception e) {
			logger.log(Level.INFO, "Exception Occured in FilesPath:"
					+ scriptId, e);
		}
		return scriptPath;

	}

	/**
	 * Reads <id>/<id>.js only when the script's folder exists, so a missing folder and a failed
	 * read both give "", with the failure logged at INFO; no id check is made here.
	 */
	public static String readScriptContent(int scriptId) {
		String absoluteFilePath;
		String scriptContent = "";

		String scriptPath = ApplicationUtil.getDocumentsBasePath();

		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;

		try {
			File storageDir=new File(scriptPath);
			if(storageDir.exists())
			{
				absoluteFilePath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR
						+ scriptId + ".js";
				scriptContent = ApplicationUtil
						.readFileContent(absoluteFilePath);
			}

			

		} catch (Exception e) {
			logger.log(Level.INFO, "Exception Occured in readFileContent:"
					+ scriptId, e);
		}
		return scriptContent;
	}

	/**
	 * Creates the script folder if needed and writes <id>/<id>.js. Any id, including 0 or a
	 * negative one, gets a folder, and a write IOException is logged rather than thrown.
	 */
	public static void writeScriptContent(int scriptId,
			 String scriptContent) {
		
		String absoluteFilePath;

		String scriptPath = ApplicationUtil.getDocumentsBasePath();
		

		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + "SCRIPTS";
		scriptPath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR + scriptId;
		
		File store=new File(scriptPath);
		if(!store.exists())
		{
			store.mkdirs();
		}
		
		absoluteFilePath = scriptPath + ApplicationUtil.AMM_FILE_SEPERATOR
				+ scriptId + ".js";

		try {
			ApplicationUtil.writeContentToFile(absoluteFilePath, scriptContent);

		} catch (IOException e) {
			logger.log(Level.INFO, "Exception Occured in writeContentToFile:"
					+ scriptId, e);
		}

	}

	

}
