/*
 * Prepares the table and column gap analysis views. Each dispatch method copies request parameters
 * into request attributes, adds the project names looked up from the "projectids" parameter, and
 * forwards to a named view. Both also set a fixed report name and a "USE_ATTRIBUTES" flag, so that
 * whatever renders the view reads these attributes instead of the raw parameters. The two methods
 * differ only in their extra parameter (objectName or tableOrColumnName), their report name and
 * their forward.
 */
package com.brivonix.report.servlet;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ProjectDao;

public class ReportHelper extends DispatchAction {

  public ActionForward tableGapAnalysis(ActionMapping mapping, ActionForm dynaForm, HttpServletRequest request, HttpServletResponse response) throws IOException {

    response.setContentType("text/html;charset=UTF-8");
    // Once the writer has been obtained, anything later in the same request has to write through
    // the writer, because the servlet API does not allow getOutputStream on the same response.
    response.getWriter();
    String mapIds="";
    String projectIds="";
    String systemId="";
    String systemName="";
    String envName="";
    String tableName="";
    String columnName="";
    String gapAnalysisId="";
    String objectName="";
    // Everything that can fail sits in this try. An exception is logged, and the forward below
    // still happens, with attributes set only up to the failing step.
    try { 
  	
      mapIds=request.getParameter("mapids");
      projectIds=request.getParameter("projectids");
      systemId=request.getParameter("systemId");
      systemName=request.getParameter("systemName");
      envName=request.getParameter("envName");
      tableName=request.getParameter("tableName");
      columnName=request.getParameter("columnName");
      gapAnalysisId=request.getParameter("gapAnalysisId");
      objectName=request.getParameter("objectName");
      new ProjectDao();
      String projectNamesListStringFormat=ProjectDao.getProjectNames(projectIds);
      // drop the trailing separator
      if(projectNamesListStringFormat.length()>1){
      	projectNamesListStringFormat=projectNamesListStringFormat.substring(0, projectNamesListStringFormat.length()-1);
      }
	 
      // exportReport reads this "reportName" attribute and appends it to the objectName parameter
      // when it is called with a null report name.
      request.setAttribute("reportName", "REPORTTABLEGAPANALYSISMAINREPORT");
      request.setAttribute("systemId", systemId);
      request.setAttribute("systemName",systemName);
      request.setAttribute("mapids", mapIds);
      request.setAttribute("envName",envName);
      request.setAttribute("tableName",tableName);
      request.setAttribute("columnName",columnName);
      request.setAttribute("projectNames",projectNamesListStringFormat);
      // The flag is stored as the string "true", not a Boolean, so any reader has to compare it as
      // text.
      request.setAttribute("USE_ATTRIBUTES", "true");
      request.setAttribute("objectName", objectName);
     
    }   catch (Exception ex) {
      Logger.getLogger(ReportHelper.class.getName()).log(Level.SEVERE, "Exception in tableGapAnalysis Method report", ex);
    }
    // "tablegapview" has to be defined as a forward in the Struts mapping configuration for this
    // action.
    return mapping.findForward("tablegapview");

  }
  
  /**
   * Same flow as tableGapAnalysis, except it carries tableOrColumnName instead of objectName, sets
   * its own report name and forwards to "columngapview".
   */
  public ActionForward columnGapAnalysis(ActionMapping mapping, ActionForm dynaForm, HttpServletRequest request, HttpServletResponse response) throws IOException {

    response.setContentType("text/html;charset=UTF-8");
    response.getWriter();
    String mapIds="";
    String projectIds="";
    String systemId="";
    String systemName="";
    String envName="";
    String tableName="";
    String columnName="";
    String gapAnalysisId="";
    String tableOrColumnName="";
    try { 
  	
      mapIds=request.getParameter("mapids");
      projectIds=request.getParameter("projectids");
      systemId=request.getParameter("systemId");
      systemName=request.getParameter("systemName");
      envName=request.getParameter("envName");
      tableName=request.getParameter("tableName");
      columnName=request.getParameter("columnName");
      gapAnalysisId=request.getParameter("gapAnalysisId");
      tableOrColumnName=request.getParameter("tableOrColumnName");
      new ProjectDao();
      String projectNamesListStringFormat=ProjectDao.getProjectNames(projectIds);
      // drop the trailing separator
      if(projectNamesListStringFormat.length()>1){
      	projectNamesListStringFormat=projectNamesListStringFormat.substring(0, projectNamesListStringFormat.length()-1);
      }
	 
      // exportReport reads this attribute when it is called with a null report name.
      request.setAttribute("reportName", "REPORTCOLUMNGAPANALYSISMAINREPORT");
      request.setAttribute("systemId", systemId);
      request.setAttribute("systemName",systemName);
      request.setAttribute("mapids", mapIds);
      request.setAttribute("envName",envName);
      request.setAttribute("tableName",tableName);
      request.setAttribute("columnName",columnName);
      request.setAttribute("projectNames",projectNamesListStringFormat);
      request.setAttribute("USE_ATTRIBUTES", "true");
      request.setAttribute("tableOrColumnName", tableOrColumnName);
     
    }   catch (Exception ex) {
      Logger.getLogger(ReportHelper.class.getName()).log(Level.SEVERE, "Exception in columnGapAnalysis Method report", ex);
    }
    return mapping.findForward("columngapview");

  }
}
