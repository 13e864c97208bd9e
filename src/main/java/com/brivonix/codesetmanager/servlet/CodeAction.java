/*
 * Serves the Struts dispatch requests of the code value screens: saving scanned codes, editing one
 * cell of csm_code_value, checking duplicate values, listing codesets and deleting several
 * codesets. Each handler reads request parameters and hands the work to CodeHelper, CodesetHelper,
 * CodesetMapHelper or a direct SQL UPDATE. The handlers share the session attribute "userDetails",
 * and saveCodes needs "DB_SCAN_OUTPUT" to have been stored by an earlier scan step. Results go
 * back either written straight to the response or as the request attribute "responseText" behind
 * the "responsepage" forward.
 */
package com.brivonix.codesetmanager.servlet;

import com.Ostermiller.util.Base64;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.CodeDao;

public class CodeAction extends DispatchAction {

	/**
	 * This method will save the scanned codes into database.
	 * 
	 * @param mapping
	 *            Struts action mapping
	 * @param form
	 *            action form attached to jsp
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward for mapping
	 */
	public ActionForward saveCodes(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws IOException
	{
		HttpSession session = request.getSession();
		CodeHelper objectHelper = new CodeHelper();
		HashMap outputMap = null;

		String dbScansHeaderOrder = request.getParameter("dbScanHeaderOrder");
		String codesetId = request.getParameter("codesetId");
		String codesSystemName = request.getParameter("codesSystemName");
		String codesSystemId = request.getParameter("codesSystemId");
		String freshImportFlag = request.getParameter("freshImport");

		// Boolean.valueOf gives true only for "true" in any case; a missing or other flag gives
		// false.
		boolean freshImport = Boolean.valueOf(freshImportFlag).booleanValue();

		outputMap = (HashMap) session.getAttribute("DB_SCAN_OUTPUT");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();

		String responseText = objectHelper
		        .saveCodes(outputMap, dbScansHeaderOrder, codesetId, codesSystemName, codesSystemId, userId,
		                freshImport);

		// The scan output is dropped once saved, so a repeated call cannot save the same scan
		// twice.
		session.removeAttribute("DB_SCAN_OUTPUT");
		PrintWriter pw = null;
		// The text is written straight to the response and null is returned, so Struts performs no
		// forward.
		pw = response.getWriter();
		pw.print(responseText);
		return null;
	}

	/**
	 * This method will update a row in the code value grid.
	 * 
	 * @param mapping
	 *            Struts action mapping
	 * @param form
	 *            action form attached to jsp
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward for mapping
	 */
	public ActionForward updateCodeValueRow(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{
		// getSession(false) returns null when no session exists; this handler requires a session
		// holding "userDetails".
		HttpSession session = request.getSession(false);
		String responseText = "";
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		CodeDao dao = new CodeDao();

		// data has the form <codeId>=><columnName>=><columnValue>
		String data = request.getParameter("data");
		// Decoding example: "17=>CODE_NAME=>Foo" gives sno_Id "17", columnName "CODE_NAME" (from
		// index 4 up to the second "=>" at 13) and columnValue "Foo" (from 15). Text after the
		// second separator is kept whole, even if it contains "=>". Input with no "=>" makes
		// substring throw StringIndexOutOfBoundsException.
		String dataString = Base64.decode(data);
		String strData = ApplicationUtil.replaceHTMLEscapeCharacters(dataString);
		// The id must parse as a long, otherwise NumberFormatException ends the request.
		String sno_Id = toNumericLiteral(strData.substring(0, strData.indexOf("=>")));

		int newIndex = strData.indexOf("=>");
		// The column name is placed in the SQL unquoted, so toColumnName rejects anything that is
		// not a plain identifier.
		String columnName = toColumnName(strData.substring(newIndex + 2, strData.indexOf("=>", newIndex + 1)));
		String columnValue = strData.substring(strData.indexOf("=>", newIndex + 1) + 2);
		// Single quotes are doubled for the SQL string literal: O'Brien becomes O''Brien.
		String columnValueForDB = columnValue.replaceAll("'", "''");
		DatabaseUtilDAO db = new DatabaseUtilDAO();
		StringBuffer updateCodeQuery = null;
		// For the two flag columns, "true" and "false" (any case) become Y and N; any other value
		// is stored as sent.
		if (("ACTIVE_FLAG".equalsIgnoreCase(columnName)) || ("DELETE_FLAG".equalsIgnoreCase(columnName)))
		{

			if (columnValueForDB.equalsIgnoreCase("true"))
			{
				columnValueForDB = "Y";
			}
			else if (columnValueForDB.equalsIgnoreCase("false"))
			{
				columnValueForDB = "N";
			}

		}
		CommonDao commonDao = new CommonDao();
		java.util.Date now = commonDao.getDateTime();
		String formatedDate0 = now.toString();

		// Oracle uses to_timestamp/to_date with formatedDate0; any other database uses
		// dao.currentDateTime and CONVERT(datetime, ...).
		DBProperties.DatabaseType dbType = ADSConnectionPool.getDatabaseType();
		if (dbType == DBProperties.DatabaseType.ORACLE)
		{
			updateCodeQuery = new StringBuffer();

			// The default statement sets the column to the quoted value; the branches below
			// replace it for the system and date columns.
			updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
			        .append(columnValueForDB).append("',LAST_MODIFIED_BY = '").append(userId)
			        .append("',LAST_MODIFIED_DATE_TIME = to_timestamp( '").append(formatedDate0)
			        .append("' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = ").append(sno_Id);

			// A backtick-separated value sets three columns. Two parts, name`id, set
			// System_env_name to '' and fill system_name and system_id. Three parts, e.g.
			// "SYS1`DEV`42", set system_name SYS1, System_env_name DEV and system_id 42. Any other
			// part count keeps the default statement, which stores the raw value.
			if (columnName.equalsIgnoreCase("System_env_name"))
			{

				String systemEnvNames[] = columnValueForDB.split("`");
				if (systemEnvNames.length == 2)
				{

					updateCodeQuery = new StringBuffer();
					updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
					        .append("', system_name = '").append(systemEnvNames[0]).append("', system_id = ")
					        .append(toNumericLiteral(systemEnvNames[1])).append(",LAST_MODIFIED_BY = '").append(userId)
					        .append("',LAST_MODIFIED_DATE_TIME = to_timestamp( '").append(formatedDate0)
					        .append("' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = ").append(sno_Id);

				}
				else if (systemEnvNames.length == 3)
				{

					updateCodeQuery = new StringBuffer();
					updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
					        .append(systemEnvNames[1]).append("', system_name = '").append(systemEnvNames[0])
					        .append("', system_id = ").append(toNumericLiteral(systemEnvNames[2])).append(",LAST_MODIFIED_BY = '")
					        .append(userId).append("',LAST_MODIFIED_DATE_TIME = to_timestamp( '")
					        .append(formatedDate0).append("' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = ")
					        .append(sno_Id);

				}
			}
			else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date"))
			{
				updateCodeQuery = new StringBuffer();
				// The value must match the MM-DD-YYYY HH24:MI:SS mask or Oracle rejects the
				// statement.
				updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" =to_date( '")
				        .append(columnValueForDB).append("','MM-DD-YYYY HH24:MI:SS'),LAST_MODIFIED_BY = '")
				        .append(userId).append("',LAST_MODIFIED_DATE_TIME = to_timestamp( '")
				        .append(formatedDate0).append("' ,'YYYY-MM-DD HH24:MI:SS:FF') WHERE code_id = ")
				        .append(sno_Id);
			}

		}
		else
		{

			updateCodeQuery = new StringBuffer();
			updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
			        .append(columnValueForDB).append("',LAST_MODIFIED_BY = '").append(userId)
			        .append("',LAST_MODIFIED_DATE_TIME = '").append(dao.currentDateTime)
			        .append("'WHERE code_id = ").append(sno_Id);

			if (columnName.equalsIgnoreCase("System_env_name"))
			{

				String systemEnvNames[] = columnValueForDB.split("`");
				if (systemEnvNames.length == 2)
				{

					updateCodeQuery = new StringBuffer();
					updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
					        .append("', system_name = '").append(systemEnvNames[0]).append("', system_id = ")
					        .append(toNumericLiteral(systemEnvNames[1])).append(",LAST_MODIFIED_BY = '").append(userId)
					        .append("',LAST_MODIFIED_DATE_TIME = '").append(dao.currentDateTime)
					        .append("' WHERE code_id = ").append(sno_Id);

				}
				else if (systemEnvNames.length == 3)
				{

					updateCodeQuery = new StringBuffer();
					updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName).append(" = '")
					        .append(systemEnvNames[1]).append("', system_name = '").append(systemEnvNames[0])
					        .append("', system_id = ").append(toNumericLiteral(systemEnvNames[2]))
					        .append(",LAST_MODIFIED_BY = '").append(userId)
					        .append("',LAST_MODIFIED_DATE_TIME = '").append(dao.currentDateTime)
					        .append("' WHERE code_id = ").append(sno_Id);

				}
			}
			else if (columnName.equalsIgnoreCase("start_date") || columnName.equalsIgnoreCase("end_date"))
			{

				updateCodeQuery = new StringBuffer();
				// Style 101 reads the value as mm/dd/yyyy, and the appended ' 12:00:00.000' stores
				// the date at noon.
				updateCodeQuery.append("UPDATE csm_code_value SET ").append(columnName)
				        .append(" = CONVERT(datetime,'").append(columnValueForDB)
				        .append("'+' 12:00:00.000',101),LAST_MODIFIED_BY = '").append(userId)
				        .append("',LAST_MODIFIED_DATE_TIME = '").append(dao.currentDateTime)
				        .append("'WHERE code_id = ").append(sno_Id);
			}

		}
		// The result of executeQuery is passed back to the client as the response text.
		responseText += db.executeQuery(updateCodeQuery.toString());

		// Only a change to ACTIVE_FLAG or System_env_name triggers a reload of the row and a
		// refresh of codeset mapping specs.
		if (("ACTIVE_FLAG".equalsIgnoreCase(columnName)) || ("System_env_name".equalsIgnoreCase(columnName)))
		{
			CodeVo codevo = CodeDao.getCodeById(sno_Id);
			// The id is set on the loaded vo before it goes into the list given to getCodesetMaps.
			codevo.setCodeId(sno_Id);
			String activeFlag = codevo.getActiveFlag();
			String systemName = codevo.getSystemName();
			// Null system fields become "" both locally and on the vo, so the trim and
			// concatenation below cannot hit null.
			if (systemName == null)
			{
				systemName = "";
				codevo.setSystemName("");
			}
			String systemId = codevo.getSystemEnvName();
			if (systemId == null)
			{
				systemId = "";
				codevo.setSystemEnvName("");
			}
			if ("Y".equalsIgnoreCase(activeFlag))
			{
				// Mappings are refreshed only for an active code that has a non-blank system name
				// or env name.
				if (!"".equals(systemName.trim() + systemId.trim()))
				{
					ArrayList<CodeVo> codeIdList = new ArrayList<CodeVo>();
					codeIdList.add(codevo);
					CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
					List codesetMapHelperList = codesetMapHelper.getCodesetMaps(
					        codevo.getCodesetId(), codeIdList);
					CodesetMapHelper.updateCodesetMappingSpec(codesetMapHelperList, userId);
				}
			}
		}
		request.setAttribute("responseText", responseText);

		return mapping.findForward("responsepage");
	}

	/**
	 * This method will checks existing codevalues in database.
	 * 
	 * @param mapping
	 *            Struts action mapping
	 * @param form
	 *            action form attached to jsp
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ActionForward for mapping
	 */
	public ActionForward checkDuplicateCodevalues(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	{

		String codeName = request.getParameter("codeName");
		String codeValue = request.getParameter("codeId");
		String codesetId = request.getParameter("codesetId");
		CodeHelper co = new CodeHelper();
		String responseText = String.valueOf(co.checkDuplicateCodevalues(codesetId, codeName, codeValue));
		request.setAttribute("responseText", responseText);

		return mapping.findForward("responsepage");
	}

	/**
	 * Looks up codesets by the "categoryId" parameter and forwards the list as "codesetsList" to
	 * the "deleteCodesetsGrid" view.
	 */
	public ActionForward loadCodesetsWin(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response)
	{

		String category = request.getParameter("categoryId");
		CodesetHelper codesetHelper = new CodesetHelper();
		List codesetsList = codesetHelper.getCodesetsByName(category);
		request.setAttribute("codesetsList", codesetsList);

		return mapping.findForward("deleteCodesetsGrid");
	}

	/**
	 * Passes both JSON parameters to generateQueries and replies with "<success flag>~<message>",
	 * for example "true~" followed by the message.
	 */
	public ActionForward deleteMultiCodesets(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
	{

		String allVersionsCodesetNamesJson = request.getParameter("allVersionsCodesetNamesJson");
		String currentVersionCodesetNamesJson = request.getParameter("currentVersionCodesetNamesJson");
		CodesetHelper codesetHelper = new CodesetHelper();
		RequestStatus requestStatus = codesetHelper.generateQueries(allVersionsCodesetNamesJson,
		        currentVersionCodesetNamesJson);
		// The boolean and the message are joined with "~", so the client splits on the first "~".
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "~"
		        + requestStatus.getStatusMessage());

		return mapping.findForward("responsepage");
	}

	private static String toNumericLiteral(String value)
	{
		// Trims the text, parses it as a long and prints it back, e.g. " 0042 " gives "42".
		// Non-digit text or a value outside the long range throws NumberFormatException, and null
		// throws NullPointerException.
		return String.valueOf(Long.parseLong(value.trim()));
	}

	private static String toColumnName(String name)
	{
		// An identifier must start with a letter or underscore, followed only by letters, digits
		// or underscores. "CODE_NAME" passes, while "1X", "CODE NAME" or null throw
		// IllegalArgumentException.
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*"))
		{
			throw new IllegalArgumentException("Invalid column name: " + name);
		}
		return name;
	}
}
