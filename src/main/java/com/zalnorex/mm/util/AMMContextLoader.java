/*
 * Prepares the web application before Spring refreshes its context, reading settings from files
 * under WEB-INF and handing them to static services. customizeContext runs first: it configures
 * the database pool and moves the stored database password between plain and encrypted form. It
 * then starts the caches, languages, scheduler, sessions, CAT resources, email and workflow
 * loaders in a fixed order. Finally it picks the database, LDAP or SAML security XML that the
 * refresh will load. updatePropertiesFile writes the encrypted password back to
 * database.properties. On the LDAP path, a refresh listener fills the static
 * authenticationManager, which getAuthenticationManager returns.
 */
package com.zalnorex.mm.util;

import com.ads.api.beans.common.MastersBag;
import com.ads.api.util.EmailUtil;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.dwr.DWRManager;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingGridPropertyReader;
import com.brivonix.systemmanager.util.MetadataPropertiesReader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Priority;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;

import unnamed.AttachmentSaver;
import unnamed.CacheInitializer;
import unnamed.CatCloner;
import unnamed.CatDeleteHelper;
import unnamed.CipherUtil;
import unnamed.ConfigurationLoader;
import unnamed.EncodingUtil;
import unnamed.PermissionLoader;
import unnamed.QuartzSchedulerHolder;
import unnamed.ServiceNameRegistry;
import unnamed.SqlQueryLoader;
import unnamed.StartupTasks;
import unnamed.SystemEnvironmentService;

public class AMMContextLoader extends ContextLoaderListener {

	/**
	 * Authentication manager for authenticating spring users
	 */
	private static AuthenticationManager authenticationManager;
	/**
	 * Loads the application configuration, initializes the application services and
	 * selects the security configuration file for the web application context.
	 */
	@Override
	protected void customizeContext(ServletContext servletContext, ConfigurableWebApplicationContext applicationContext) {
		try{	
		String serverInfo=servletContext.getServerInfo();
		// The separator comes from the server info string and is used to build every file path
		// below.
		String fileSeparator=ApplicationUtil.setMMFileSeperator(serverInfo);
		String appPath = servletContext.getRealPath("/");
		// getRealPath may lack a trailing separator, so one is added; without it "WEB-INF" would
		// be glued onto the last folder name, e.g. "/opt/app" plus "WEB-INF" would give
		// "/opt/appWEB-INF".
		if (!appPath.endsWith("/") && !appPath.endsWith("\\"))
			appPath += fileSeparator;
			// These static paths are set before any file is read, because every properties file
			// below is found through ApplicationUtil.APP_PATH.
			ApplicationUtil.APP_CONTEXT_PATH=servletContext.getContextPath();
			ApplicationUtil.APP_PATH=appPath;
			com.ads.mm.etl.xml.mapping.MMMappingUtil.setAppPath(appPath);
			System.out.println("Path: "+appPath);
			// This is the default security file; the LDAP and SAML checks further down can replace
			// it.
			String securityPath = fileSeparator+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+"security"+fileSeparator+"applicationContext_database.xml";
			Properties p =new Properties();
			Properties spark=new Properties();
			MappingGridPropertyReader.loadProperties(appPath);
			MetadataPropertiesReader.loadProperties(appPath);

			// A missing or unreadable file is only logged; p stays empty and the defaults in the
			// getProperty calls below apply.
			try (FileInputStream is = new FileInputStream(ApplicationUtil.APP_PATH+"WEB-INF"+fileSeparator+"database"+fileSeparator+"database.properties")) {
				p.load(is);
			} catch (IOException e) {
				System.err.println("Could not load database properties file!!!  "+e.getMessage());
			}
			// When keys are absent, these defaults apply: the SQL Server driver, type SQLSERVER,
			// one partition, and 5 to 10 connections per partition.
			String driverName = p.getProperty("DriverName", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
			String url = p.getProperty("URL");
			String user = p.getProperty("UserName");
			String passwordEncoded = p.getProperty("PasswordEncrypted");
			String password = p.getProperty("Password");
			String dbType = p.getProperty("DbType", "SQLSERVER");
			String partitions = p.getProperty("ConnectionPartitions", "1");
			String minConnectionsPerPartition = p.getProperty("MinimumConnectionsPerPartition", "5");
			String maxConnectionsPerPartition = p.getProperty("MaximumConnectionsPerPartition", "10");
			String testConnectionPeriodically = p.getProperty("TestConnectionPeriodically");
			p.getProperty("TestConnectionQuery");
			String conPoolType = p.getProperty("ConnectionPoolType");
			String ldapSerPass=p.getProperty("LDAPServerPassword");
			/** If none set up in properties file, default to HikariCP:*/
			conPoolType = (conPoolType == null ? DBProperties.ConnectionPoolType.HIKARI.name() : conPoolType);
			boolean isPasswordEnc = ApplicationUtil.parseBoolean(passwordEncoded, false);
			if (isPasswordEnc) {
				// When the file says the password is encrypted, the stored value is decoded and
				// then decrypted, so the pool always gets the plain text.
				password = CipherUtil.decrypt(EncodingUtil.decode(password));
			}
			DBProperties dbProperties = new DBProperties();
			dbProperties.setDriverName(driverName);
			dbProperties.setSecretCode(password);
			dbProperties.setUrl(url);
			dbProperties.setUserName(user);
			// Integer.parseInt throws NumberFormatException on a non-numeric value, and nothing
			// here catches it, so startup stops.
			dbProperties.setPartitions(Integer.parseInt(partitions));
			dbProperties.setMinimumConnectionsPerPartition(Integer.parseInt(minConnectionsPerPartition));
			dbProperties.setMaximumConnectionsPerPartition(Integer.parseInt(maxConnectionsPerPartition));
			// "ORACLESERVER" in any case maps to ORACLE; any other value goes to valueOf as
			// written, so it must match a constant exactly, e.g. "sqlserver" throws
			// IllegalArgumentException.
			dbProperties.setDatabaseType(DBProperties.DatabaseType.valueOf(dbType.equalsIgnoreCase("ORACLESERVER") ? "ORACLE" : dbType));
			// The flag keeps the default that DBProperties already holds, passed as the fallback
			// value.
			dbProperties.setTestConnectionPeriodically(ApplicationUtil.parseBoolean(testConnectionPeriodically, dbProperties.isTestConnectionPeriodically()));
			dbProperties.setConnectionPoolType(DBProperties.ConnectionPoolType.valueOf(conPoolType));
			String runSchedules = p.getProperty("RUN_SCHEDULES");
			// A missing or empty RUN_SCHEDULES means true; otherwise only "true", in any case,
			// turns schedules on.
			ApplicationUtil.setRunSchedules(ApplicationUtil.isNullOrEmpty(runSchedules) ? true : runSchedules.equalsIgnoreCase("true"));

			// This loads into the same p, so a key in iccdocuments.properties overrides one from
			// database.properties; DocumentsPath, ApplicationPath and the LDAP/SAML keys are all
			// read from this merged set.
			try (FileInputStream is = new FileInputStream(ApplicationUtil.APP_PATH+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+"properties"+fileSeparator+"iccdocuments.properties")) {
				p.load(is);
			} catch (IOException e) {
				System.err.println("Could not load ICCDocument properties file!!! "+e.getMessage());
			}
			
			// Spark settings go into their own Properties and are published only if the file
			// loads.
			try (FileInputStream is = new FileInputStream(ApplicationUtil.APP_PATH+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+"properties"+fileSeparator+"sparkconfiguration.properties")) {
				spark.load(is);
				ApplicationUtil.setSparkProperties(spark);
			} catch (IOException e) {
				System.err.println("Could not load Spark properties file!!! "+e.getMessage());
			}
			

			String sDocPath = p.getProperty("DocumentsPath");
			String sAppPath = p.getProperty("ApplicationPath");

			
			List<String> conInitialiser =new ArrayList<>();

			// Every line is kept as written and in order, including blank and comment lines.
			try (BufferedReader in = new BufferedReader (new FileReader(ApplicationUtil.APP_PATH+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+
					"properties"+fileSeparator+"connection.init.properties"))){
				String str;
				while ((str = in.readLine()) != null) {
					conInitialiser.add(str); 
				}
			} catch (IOException e) {
				System.err.println("Could not load Connection Initializer properties file!!! "+e.getMessage());
			}
			try {

				ApplicationUtil.setConInitializerList(conInitialiser);
				// If this throws, the password rewrite below is skipped and the exception is only
				// printed, so startup goes on.
				ADSConnectionPool.setDBProperties(dbProperties);
				// When the password was stored in plain text, it is encrypted and written back
				// with PasswordEncrypted=true, so the next start takes the decrypt branch above;
				// the LDAP password is stored the same way.
				if (!isPasswordEnc) {
					String encPass = EncodingUtil.encode(CipherUtil.encrypt(password));
					String ldappass = EncodingUtil.encode(CipherUtil.encrypt(ldapSerPass));
					LinkedHashMap<String, String> lst = new LinkedHashMap<String, String>();
					lst.put("Password", encPass);
					lst.put("PasswordEncrypted", "true");
					lst.put("LDAPServerPassword", ldappass);
					updatePropertiesFile(ApplicationUtil.APP_PATH+"WEB-INF"+fileSeparator+"database"+fileSeparator+"database.properties", lst, true);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// These loaders run after the pool has its properties, since they may read from the
			// database.
			SqlQueryLoader.load(appPath);
			CacheInitializer.initialize();
			try {
				AMMDBTypesUtil.loadConfiguredDatatypes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// for increasing the loops for workflow
			try {
				DatabaseUtilDAO dao = new DatabaseUtilDAO();
				// A missing preference leaves the constant at its default; a non-numeric value is
				// logged and also leaves the default.
				String AMM_CFX_WORKFLOW_MAX_LOOPS = dao.getAppPreferences("AMM_CFX_WORKFLOW_MAX_LOOPS");
				if (AMM_CFX_WORKFLOW_MAX_LOOPS!= null)
					ApplicationConstants.AMM_CFX_WORKFLOW_MAX_LOOPS = Integer.parseInt(AMM_CFX_WORKFLOW_MAX_LOOPS);
			} catch (NumberFormatException e) {
				DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in AMM_CFX_WORKFLOW_MAX_LOOPS ", e);
			}
			MastersBag.loadMastersBag();
			ApplicationUtil.setDocumentsBasePath(sDocPath);
			ApplicationUtil.setAppBasePath(sAppPath);
			ApplicationUtil.initHistoryTypeIds();
			// The language map is stored in the servlet context, where request-time code can find
			// it.
			HashMap<String,HashMap>propertyList=LanguageUtil.loadProperties(servletContext);
			LanguageUtil.createLanguageRelationHierchyMap();
			servletContext.setAttribute(ApplicationConstants.ALL_LANGUAGES_HASH_MAP,propertyList);
			new SystemEnvironmentService();
			try {
				SystemEnvironmentService.encryptPasswords();
			} catch (DaoException e) {
				System.err.println("Could not be encrypt System Manager Environment Passwords!!! "+e.getMessage());
			}catch(Exception e){
				System.err.println("Could not be encrypt System Manager Environment Passwords!!! "+e.getMessage());
			}
			// If LDAP and SAML are both enabled, the SAML file chosen below wins, while the
			// LDAP flags stay set and the bean lookup after the refresh still runs.
			String isLDAPEnabledStr = p.getProperty("IsLDAPEnabled");
			// check if "isLDAPEnabled" is true
			if("true".equalsIgnoreCase(isLDAPEnabledStr))
			{
				// configure LDAP
				securityPath = fileSeparator+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+"security"+fileSeparator+"applicationContext_ldap.xml";
				ApplicationUtil.isLDAPEnabled="true";
				ApplicationUtil.ldapAdminGroupName=p.getProperty("LDAPAdminGroupName").trim();
				ApplicationUtil.LDAPLoginAttribute=p.getProperty("LDAPLoginAttribute").trim();
			}
	// check if "isSAML is Enabled" property is true
			String isSAMLEnabled = p.getProperty("IsSAMLEnabled");
			if("true".equalsIgnoreCase(isSAMLEnabled))
			{
				// configure SAML
				ApplicationUtil.isSAMLEnabled="true";
				securityPath = fileSeparator+"WEB-INF"+fileSeparator+"configuration"+fileSeparator+"security"+fileSeparator+"applicationContext_SAML.xml";
				ApplicationUtil.SAMLRolesSeparator=p.getProperty("SAMLRolesSeparator");			
			}
			// The scheduler must get the plain password: when the file held the encrypted form, p
			// still has it, so it is replaced with the decrypted value here.
			if (password != null)
				p.setProperty("Password", password);
			QuartzSchedulerHolder.configure(p);
			ConfigurationLoader.load();
			PermissionLoader.load();
			// The location must be set here, because the context refresh runs after
			// customizeContext returns and loads only this file.
			applicationContext.setConfigLocation(securityPath);
			if("true".equalsIgnoreCase(isLDAPEnabledStr))
			{
				// Only the LDAP path fetches the bean once the context is refreshed; otherwise
				// authenticationManager stays null.
				applicationContext.addApplicationListener(new ApplicationListener<ContextRefreshedEvent>() {
					@Override
					public void onApplicationEvent(ContextRefreshedEvent event) {
						// The identity check ignores refresh events from any other context, so the
						// bean is fetched only from this context.
						if (event.getApplicationContext() == applicationContext)
							authenticationManager=(AuthenticationManager) applicationContext.getBean("authenticationManager");
					}
				});
			}
			// call Authorizer
			Authorizer.initialize(servletContext.getContextPath());
			// close all users sessions, delete login status
			Authorizer.logoutAndInvalidateAllSessions();
			//Checking for Auto attachments
			
			String path = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";

			File file = new File(path);

			AttachmentSaver attachmentSaver = new AttachmentSaver();

			// Saved attachments are processed only when the temp folder exists.
			if (file.exists())
				attachmentSaver.save(path);

			ServiceNameRegistry serviceNameRegistry = new ServiceNameRegistry();

			// Each name is registered with a stream from the classpath; getResourceAsStream gives
			// null when the resource cannot be found.
			ServiceNameRegistry.register("DV2_HUB_LINK_LOAD", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/rapdigends/DV2_HUB_LINK_LOAD.cat"));
			ServiceNameRegistry.register("DV2_SATELLITE_END_DATE", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/rapdigends/DV2_SATELLITE_END_DATE.cat"));
			ServiceNameRegistry.register("DV2_SATELLITE_LOAD", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/rapdigends/DV2_SATELLITE_LOAD.cat"));
			ServiceNameRegistry.register("DV2_STAGE_LOAD", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/rapdigends/DV2_STAGE_LOAD.cat"));
			ServiceNameRegistry.register("Forward Engineering - Simple Pattern", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/ForwardEngineeringSimplePattern.cat"));
			ServiceNameRegistry.register("Generate JSON Schema", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/GenerateJSONSchema.cat"));
			ServiceNameRegistry.register("Generate Microsoft SSIS DTSX", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/GenerateMicrosoftSSISDTSX.cat"));
			ServiceNameRegistry.register("Import Microsoft SSIS DTSX", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/ImportMicrosoftSSISDTSX.cat"));
			ServiceNameRegistry.register("Pig & Sqoop Script", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/PigSqoopScript.cat"));
			ServiceNameRegistry.register("Reverse Engineering - Simple Pattern", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/ReverseEngineeringSimplePattern.cat"));
			ServiceNameRegistry.register("Sample Data Profile By ColumnName", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/dataprofiling/SampleDataProfileByColumnName.cat"));
			ServiceNameRegistry.register("Talend Cat SSST SQL", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/talend/TalendCatSSSTSQL.cat"));
			ServiceNameRegistry.register("Automated Test Case Generation", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/AutomatedTestCaseGeneration.cat"));
			ServiceNameRegistry.register("MAPPING_ETL_PREVIEW", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/mappingpreview/MappingPreview.cat"));
			ServiceNameRegistry.register("AMM_GENERATE_DDL", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/misc/GenerateDDL.cat"));
			ServiceNameRegistry.register("Talend 6.2", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/talend/CFX_Talend.cat"));
			ServiceNameRegistry.register("Informatica 9x", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/informatica/CFX_Informatica.cat"));
			ServiceNameRegistry.register("SSIS Forward 2012", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/ssis/CFX_SSIS.cat"));
			ServiceNameRegistry.register("Datastage 8.5", serviceNameRegistry.getClass().getResourceAsStream("/com/ads/cat/repository/datastage/CFX_Datastage.cat"));
			
			//Clone to CAT table
			CatCloner catCloner = new CatCloner();
			// Cloning into the CAT table runs before the cleanup, and prepare must be called
			// before execute.
			catCloner.run();
			
			//Clean CAT table
			CatDeleteHelper catDeleteHelper = new CatDeleteHelper();
			
			catDeleteHelper.prepare();
			catDeleteHelper.execute();
			 // Initiate Email Service		
			EmailUtil.initEmailService();
			// These last steps depend on the database, caches and email service set up above.
			DWRManager.scheduleLicenseExpiryNotifierJob();
			WorkflowNodesLoader.loadActions(fileSeparator);
			WorkflowNodesLoader.loadTriggerForms();
			StartupTasks.run();
		}catch(Throwable e){
			throw e;
		}
	}

	/**
	 * Method used for writing values to the properties file
	 * @param srcFile
	 * @param linesToAddOrEdit
	 * @param includeLineAtEnd
	 */
	private static void updatePropertiesFile(String srcFile, LinkedHashMap<String, String> linesToAddOrEdit, boolean includeLineAtEnd) {
		// Rewrites the file line by line. The key of a line is the text before its first "=", and
		// a line whose key is in the map gets the new value. Map keys that were not found are
		// appended in insertion order, and every line ends with CRLF. Example: "Password=abc" with
		// map {Password:X, PasswordEncrypted:true} gives "Password=X" and then appends
		// "PasswordEncrypted=true". Keys match exactly, so "Password = abc" has key "Password "
		// and is kept, with a new line added. Errors are only printed.
		StringBuilder buffer = new StringBuilder();
		try {
			LineNumberReader reader = new LineNumberReader(new FileReader(srcFile));
			String line = null;
			ArrayList<String> lstAdded = new ArrayList<String>();
			while ((line = reader.readLine()) != null) {
				int position = -1;
				if (line != null) {
					position = line.indexOf("=");
				}
				String leftPart = (position >= 0 ? (line.substring(0, position)) : (line));
				String property = null;
				// Only keys in the map are replaced; all other lines, including comments and lines
				// without "=", are copied unchanged.
				if ((property = linesToAddOrEdit.get(leftPart)) != null) {
					buffer.append(leftPart).append("=").append(property).append("\r\n");
					lstAdded.add(leftPart);
				} else {
					buffer.append(line).append("\r\n");
				}
			}
			reader.close();
			// lstAdded records keys already written, so a key is appended only when no line in the
			// file had it.
			for(String s : linesToAddOrEdit.keySet()){
				if(!lstAdded.contains(s)){
					buffer.append(s).append("=").append(linesToAddOrEdit.get(s)).append("\r\n");
				}
			}
			// FileWriter truncates the file and writes the whole buffer, so the rewritten file
			// fully replaces the old one.
			FileWriter writer = new FileWriter(srcFile);
			writer.write(buffer.toString());
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stays null unless LDAP is enabled and the context has finished refreshing.
	 */
	public static AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}
}
