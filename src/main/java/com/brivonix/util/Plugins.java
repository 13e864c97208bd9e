/*
 * Struts dispatch action that lists a user's plugins, prepares the add and edit screens, serves a
 * popup grid and saves an added or edited plugin. Each handler reads the logged-in UserDetails
 * from the existing session under "userDetails", passes the user id or a filled PluginForm to
 * PluginListProvider, and hands results to the JSP through request attributes before forwarding to
 * a named mapping. add puts the rowIds parameter on the form, and updatePlugin reads it back to
 * set the new plugin's order.
 */
package com.brivonix.util;

import com.ads.forms.PluginForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;

import unnamed.PluginListProvider;

public class Plugins extends DispatchAction {

	private static final Logger logger = Logger.getLogger(Plugins.class);

	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param req
	 * @param res
	 * @return listing of plugins
	 */
	public ActionForward getPlugins(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) {
		// Needs a session that already holds "userDetails"; getSession(false) never creates one.
		HttpSession session = req.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// Two lists for the same user: the plain list goes to the page, while the grid list (flag
		// true) is stored on the session user.
		List pluginsList = PluginListProvider.getPluginList(user.getUserId());
		user.setPluginList(PluginListProvider
				.getPluginGridList(user.getUserId(), true));
		// Writes the user back under the same key so the session holds the grid list set above.
		session.setAttribute("userDetails", user);
		req.setAttribute("pluginList", pluginsList);
		return mapping.findForward("list");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		PluginForm pluginForm = new PluginForm();
		String rowIds = req.getParameter("rowIds");
		String responseText = PluginListProvider
				.getPluginResponseText();
		pluginForm.setRowIds(rowIds);
		// BeanUtils.copyProperties takes the destination first, so the Struts form receives rowIds
		// and the other values of a fresh PluginForm, and the add JSP sees rowIds.
		BeanUtils.copyProperties(form, pluginForm);
		req.setAttribute("responseText", responseText);
		return mapping.findForward("add");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) {

		String responseText = PluginListProvider
				.getPluginResponseText();
		req.setAttribute("responseText", responseText);
		return mapping.findForward("edit");
	}

	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param req
	 * @param res
	 * @return jsp of dataTable with set of related data for popup
	 */
	public ActionForward pluginPopupGrid(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res) {
		HttpSession session = req.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		List pluginList = PluginListProvider.getPluginGridList(user.getUserId(),
				true);
		req.setAttribute("pluginList", pluginList);
		return mapping.findForward("popupgrid");
	}

	
	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward to the success page with the result message
	 * 
	 * this method is used to add or update plugins
	 */

	public ActionForward updatePlugin(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		PluginForm pluginform = (PluginForm) (Object) form;
		String pluginIcon = "";
		HttpSession session = request.getSession(false);
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String operation = request.getParameter("operation");
		boolean isOldIcon=false;
		int pluginOrder;
		// Order is one more than the number of comma-separated ids: null or "" gives 1, "3,7,9"
		// gives 4; split drops trailing empty parts, so "3,7," gives 3.
		String rowIds = pluginform.getRowIds();
		if (rowIds == null || rowIds.length() == 0)
			pluginOrder = 1;
		else {
			String[] contactIds = rowIds.split(",");
			pluginOrder = (contactIds.length + 1);
		}
		
		String defaultIconPath=ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"default_plugin_icon.png";
		try {

			byte[] data;
		
			FormFile fformfile = pluginform.getAttachFile();
			// With no file part at all, data is never set and the form keeps whatever data it
			// already had.
			if (fformfile != null) {
				pluginIcon = fformfile.getFileName();
				defaultIconPath =defaultIconPath+ApplicationUtil.AMM_FILE_SEPERATOR+pluginIcon;
				// An empty file name means no new upload, so the bytes come from the file at
				// defaultIconPath and isOldIcon is set to true.
				if (pluginIcon.length() > 0) {
				
					data = IOUtils.toByteArray(fformfile.getInputStream());
					isOldIcon=false;
				} else {
					SaferFile f=new SaferFile(defaultIconPath);
					data = FileUtils.readFileToByteArray(f);
					isOldIcon=true;
				}
				pluginform.setData(data);
			}
			pluginform.setLoginUser(user.getUserId());
			pluginform.setCreatedBy(user.getUserId());
			pluginform.setLastModifiedBy(user.getUserId());
			pluginform.setIsOldIcon(isOldIcon);
			pluginform.setPluginOrder(pluginOrder);
			// An empty access value becomes "Public"; a null access throws here and ends in the
			// catch block.
			if(pluginform.getAccess().equals(""))
				pluginform.setAccess("Public");
			
			// The operation is matched ignoring case; a missing parameter throws inside the try
			// and takes the failure path.
			if (operation.equalsIgnoreCase("addPlugin")) {
				PluginListProvider.addPlugin(
						pluginform);
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
				request.setAttribute("option", "plugin");
				request.setAttribute("flag", "add");
				pluginform.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddsucc"));
				return mapping.findForward("success");
			}

			else if (operation.equalsIgnoreCase("editPlugin")) {
				String pluginId = request.getParameter("pluginId");
				PluginListProvider.updatePlugin(
						pluginform);
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
				request.getRequestDispatcher(
						"Successpage.jsp?option=plugin&flag=edit");
				request.setAttribute("option", "plugin");
				request.setAttribute("flag", "edit");
				pluginform.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.plugineditsucc"));
				return mapping.findForward("success");
			}
			
		} catch (Exception e) {
			// Every exception in the try ends here: it is logged, and the same "success" forward
			// is used with flag "pluginError" and the add-failed message.
			logger.log(Priority.ERROR, "Exception in updatePlugin Method report", e);
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
			request.setAttribute("option", "plugin");
			request.setAttribute("flag", "pluginError");
			pluginform.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.pluginaddfailed"));
			return mapping.findForward("success");
		}
		// Reached only when the operation matches neither "addPlugin" nor "editPlugin".
		return mapping.findForward("");
	}

	
}
