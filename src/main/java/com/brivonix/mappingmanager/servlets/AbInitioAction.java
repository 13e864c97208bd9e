/*
 * Imports an Ab Initio XML file as a new mapping in the project and subject given by request
 * parameters. An earlier step leaves the file's path in the session under "completePath". The
 * handler reads the file into a list and builds a mapping from it, using the current user's id and
 * the file's base name. It then creates and saves the mapping and records the new mapping id and a
 * success message on the form. Any exception inside the try block produces a failure message
 * instead, and both outcomes forward to "success".
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.util.BaseUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.util.LinkedList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.AbInitioXmlReader;
import unnamed.MappingBuilder;
import unnamed.ActionSessionManager;

public class AbInitioAction extends DispatchAction {

	private static Logger logger = Logger.getLogger(AbInitioAction.class.getName());

	public ActionForward uploadAbInitioXML(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
		HttpSession session = req.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		MappingManagerForm form = (MappingManagerForm) actionForm;
		// Both ids are parsed before the try block, so a missing or non-numeric projectId or
		// subjectId throws NumberFormatException out of the method instead of reaching the failure
		// branch.
		int projectId = Integer.parseInt(req.getParameter("projectId"));
		int groupId = Integer.parseInt(req.getParameter("subjectId"));
		AbInitioXmlReader villageXmlReader = null;
		MMMapping mapping = null;
		MMMappingUtil mmMappingUtil;
		String completePath = (String) session.getAttribute("completePath");
		try {
			SaferFile file = null;
			file = new SaferFile(completePath);
			String fileName = file.getName();
			if (completePath != null) {
				// Cuts the path back to its directory, because the reader takes the directory and
				// the file name separately; "dir" + separator + "map.xml" leaves "dir", while
				// fileName stays "map.xml".
				completePath = completePath.substring(0, completePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR));
			}
			// Takes the base name without the last extension as the mapping name, so "map.v2.xml"
			// gives "map.v2"; a name with no dot makes substring throw, which lands in the catch
			// and reports failure.
			final String name = fileName.substring(0, fileName.lastIndexOf("."));

			villageXmlReader = new AbInitioXmlReader();
			final LinkedList villageList = villageXmlReader.readFile(completePath, fileName);
			mapping = MappingBuilder.buildMapping(villageList, projectId, groupId, userId, name);
			mmMappingUtil = new MMMappingUtil();
			// A one-time token tied to this session is what authorises the create and save calls;
			// it is removed once those calls finish, whether or not they succeed.
			String sessionToken = ActionSessionManager.createToken();
			try {
				ActionSessionManager.registerSession(sessionToken, session);
				mmMappingUtil.createMapping(mapping, BaseUtil.TokenType.USER_SESSION.name(), sessionToken);
				mmMappingUtil.saveMapping(mapping, BaseUtil.TokenType.USER_SESSION.name(), sessionToken);
			} finally {
				ActionSessionManager.removeToken(sessionToken);
			}

			req.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
			req.setAttribute("option", "importSuccess");
			form.setSuccessOption("exp");
			form.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
			// The mapping id is read only after createMapping and saveMapping have both run on
			// this same object.
			form.setMapId(String.valueOf(mapping.getMappingInfo().getMappingId()));
			form.setSubjectId(String.valueOf(groupId));
			form.setProjectId(String.valueOf(projectId));
			BeanUtils.copyProperties(actionForm, form);
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.log(Priority.ERROR, "Exception at uploadAbInitioXML Method ", exp);
			form.setSuccessOption("exp");
			req.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
			form.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
		}
		return actionMapping.findForward("success");
	}
}
