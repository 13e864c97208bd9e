/*
 * A Struts DispatchAction whose four handlers each build data for a mapping tree and forward to
 * the same mappingtreexml target. Struts picks the handler by method name from a request parameter
 * set in the action mapping. Each handler reads projectId and subjectId where it needs them,
 * fetches projects, subjects or mappings, stores them as request attributes, and sets loadFlag to
 * tell which lists were loaded. The two handlers that load mappings first take the user's
 * application settings from the session and send the request to login when there are none; the
 * other two do no session check.
 */
package com.ads.components.servlets;

import com.brivonix.dwr.DWRManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.LanguageUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.MappingTreeLoader;

public class ComponentsServlet extends DispatchAction
{
    /**
     * Reads no parameters; every project DWRManager returns is listed under projectsList with
     * loadFlag PROJECTS.
     */
    public ActionForward loadMMProjects(ActionMapping mapping,ActionForm form,HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
    {
        DWRManager dwrHelper = new DWRManager();
        List projectsList = dwrHelper.getAllProjects("Projects");
        httpServletRequest.setAttribute("projectsList", projectsList);
        httpServletRequest.setAttribute("loadFlag", "PROJECTS");
        return mapping.findForward("mappingtreexml");
    }

    public ActionForward loadMMSubjectsAndMappings(ActionMapping mapping,ActionForm form,HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
    {
        // Needs an existing session holding userDetails. With no session, or without that
        // attribute, the request is forwarded to the login page.
        HttpSession session = httpServletRequest.getSession(false);
        // Either parameter is null when absent and is passed on unchecked to the loader.
        String projectId = httpServletRequest.getParameter("projectId");
        String subjectId = httpServletRequest.getParameter("subjectId");
        // A new loader is made for each request, and nothing is kept between calls.
        MappingTreeLoader mappingTreeLoader = new MappingTreeLoader();
        UserDetails userDetails = session == null ? null : (UserDetails) session.getAttribute("userDetails");
        if (userDetails == null)
        {
            // The localized re-login message is put under passwordwrong for the login view, and no
            // lists are loaded.
            httpServletRequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        // The settings reach getMappings only; getSubjects is called without them.
        ApplicationSettingsVO settingsVo = userDetails.getAppSettingsVo();
        List subjectsList = mappingTreeLoader.getSubjects(projectId, subjectId);
        List mappingsList = mappingTreeLoader.getMappings(projectId, subjectId, settingsVo);
        httpServletRequest.setAttribute("projectId", projectId);
        httpServletRequest.setAttribute("subjectId", subjectId);
        httpServletRequest.setAttribute("mappingsList", mappingsList);
        httpServletRequest.setAttribute("subjectsList", subjectsList);
        // SUBJECTSANDMAPPINGS marks that both subjectsList and mappingsList are set on this
        // request.
        httpServletRequest.setAttribute("loadFlag", "SUBJECTSANDMAPPINGS");
        return mapping.findForward("mappingtreexml");
    }

    /**
     * Unlike the mapping handlers, this runs without any session or logged-in user.
     */
    public ActionForward loadMMSubjects(ActionMapping mapping,ActionForm form,HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
    {
        String projectId = httpServletRequest.getParameter("projectId");
        String subjectId = httpServletRequest.getParameter("subjectId");
        MappingTreeLoader mappingTreeLoader = new MappingTreeLoader();
        List subjectsList = mappingTreeLoader.getSubjects(projectId, subjectId);
        httpServletRequest.setAttribute("projectId", projectId);
        httpServletRequest.setAttribute("subjectId", subjectId);
        httpServletRequest.setAttribute("subjectsList", subjectsList);
        httpServletRequest.setAttribute("loadFlag", "SUBJECTS");
        return mapping.findForward("mappingtreexml");
    }

    public ActionForward loadMMMappings(ActionMapping mapping,ActionForm form,HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
    {
        // getSession(false) does not create a session, so a request with none goes to login below.
        HttpSession session = httpServletRequest.getSession(false);
        String projectId = httpServletRequest.getParameter("projectId");
        String subjectId = httpServletRequest.getParameter("subjectId");
        MappingTreeLoader mappingTreeLoader = new MappingTreeLoader();
        UserDetails userDetails = session == null ? null : (UserDetails) session.getAttribute("userDetails");
        if (userDetails == null)
        {
            httpServletRequest.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        }
        ApplicationSettingsVO settingsVo = userDetails.getAppSettingsVo();
        List mappingsList = mappingTreeLoader.getMappings(projectId, subjectId,settingsVo );
        httpServletRequest.setAttribute("projectId", projectId);
        httpServletRequest.setAttribute("subjectId", subjectId);
        httpServletRequest.setAttribute("mappingsList", mappingsList);
        // The flag here is ACTIVEMAPPINGS, and only mappingsList is set, not subjectsList.
        httpServletRequest.setAttribute("loadFlag", "ACTIVEMAPPINGS");
        return mapping.findForward("mappingtreexml");
    }
}
