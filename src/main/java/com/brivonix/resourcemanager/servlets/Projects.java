/*
 * A Struts dispatch action whose methods each handle one project request and forward to a named
 * view, mostly "responsepage". The save, edit and delete methods read the logged-in user from the
 * "userDetails" session attribute. They pass the work to project helpers and data services, then
 * put a backtick-separated status string in the "responseText" request attribute. The other
 * methods only put project data into request attributes for the view they forward to. The edit and
 * delete methods also rename or remove the project's folder on disk, but only when
 * isWithinDirectory confirms that the path stays under the expected root folder.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ProjectForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.DwrTreeService;
import unnamed.BusinessRuleUtil;
import unnamed.ProjectDataService;

public class Projects extends DispatchAction
{

  static
  {
    Logger _tmp = Logger.getLogger( Projects.class );
  }

  public Projects()
  {
  }

  /**
   * Returns true only when path resolves to a location strictly below baseDir after both are made
   * canonical, so "..", "." and symbolic links are resolved before the check. For example, with
   * base "/data/Projects", "/data/Projects/Alpha" passes, while "/data/Projects" itself,
   * "/data/ProjectsX/a" and "/data/Projects/../etc" all fail.
   */
  private static boolean isWithinDirectory( String baseDir, String path )
  {
    try
    {
      String base = new File( baseDir ).getCanonicalPath();
      String target = new File( path ).getCanonicalPath();
      // A canonical path ends with a separator only when it is a filesystem root such as "/".
      // Adding the separator in every other case stops a sibling folder like "ProjectsX" from
      // matching "Projects" by a shared prefix.
      String prefix = base.endsWith( File.separator ) ? base : base + File.separator;
      // The length check rejects a target equal to the prefix, so the root folder itself never
      // counts as inside.
      return target.startsWith( prefix ) && target.length() > prefix.length();
    }
    catch( IOException e )
    {
      // A path that cannot be made canonical is treated as outside, so the caller skips its file
      // operation.
      return false;
    }
  }

  /**
   * Copies the optional activeTab, userId and previewThemeValue parameters into request attributes
   * and turns a missing one into an empty string, so the view always finds a non-null value.
   */
  public ActionForward resourceManager( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    HttpSession session = httprequest.getSession( false );
    String activeTab = httprequest.getParameter( "activeTab" );
    String previewThemeValue = httprequest.getParameter( "previewThemeValue" );
    String userId = httprequest.getParameter( "userId" );
    httprequest.setAttribute( "pageName", "Resource Manager" );
    httprequest.setAttribute( "activeTab", activeTab == null ? "" : activeTab );
    httprequest.setAttribute( "userId", userId == null ? "" : userId );
    httprequest.setAttribute( "previewThemeValue", previewThemeValue == null ? "" : previewThemeValue );
    return mapping.findForward( "resourcemanager" );
  }

  public ActionForward menuToolbar( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    return mapping.findForward( "menu" );
  }

  /**
   * Builds the project list for the tree view. Users with the "com.ads.master" permission get
   * every project. Everyone else gets only the projects that DwrTreeService returns for their user
   * id.
   */
  public ActionForward projectsTree( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    HttpSession session = httprequest.getSession( false );
    UserDetails userDetails = (UserDetails)session.getAttribute( "userDetails" );
    String userId = userDetails.getUserId();
    String option = httprequest.getParameter( "option" );
    String forwardName = "";
    ProjectHelper createproj = new ProjectHelper();
    List projList = null;
    if( AppSecurity.isPermitted( "com.ads.master", (UserDetails)session.getAttribute( "userDetails" ) ) ) projList = createproj.getAllProjectsList(); 
    else
    {
      DwrTreeService dts = new DwrTreeService();
      projList = dts.getUserProjects( userId );
    }
    httprequest.setAttribute( "projectsList", projList );
    // The option parameter picks the view, without regard to case: "resource" selects the plain
    // tree and "lineage" selects the tree with checkboxes. Any other value leaves forwardName as
    // the empty string.
    if( "resource".equalsIgnoreCase( option ) ) forwardName = "projectstree"; 
    if( "lineage".equalsIgnoreCase( option ) ) forwardName = "projtreewithcheckbox";
    return mapping.findForward( forwardName );
  }

  /**
   * Creates a project from the submitted ProjectForm under a newly generated id. The reply has one
   * of three shapes: "success`id`message", "authfailure`statusMessage`statusNumber" or
   * "dbfailure`message".
   */
  public ActionForward saveProject( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse ) throws Exception
  {
    HttpSession session = httprequest.getSession( false );
    StringBuilder projectIDBuffer = new StringBuilder();
    IDGenerator.getInstance();
    // The id comes from IDGenerator for the project type before anything is stored. A failed add
    // still uses up a key.
    String projectId = projectIDBuffer.append( IDGenerator.getNextKey( ICCConstants.PROJECT_TYPE ) ).toString();
    httprequest.setAttribute( "proflag", httprequest.getParameter( "boolean" ) );
    ProjectForm projForm = (ProjectForm)form;
    String projectName = projForm.getProjectName();
    String projDescription = projForm.getProjectDescription();
    // HTML non-breaking space entities become plain spaces before the trim below. A description
    // made only of "&nbsp;" therefore trims to an empty string.
    if( projDescription != null ) projDescription = projDescription.replaceAll( "&nbsp;", " " );
    String projectCostCenter = projForm.getProjectCostCenter();
    String projectITSponserName = projForm.getProjectITSponserName();
    String projectBusinessSponcerName = projForm.getProjectBusinessSponcerName();
    String projectManagerName = projForm.getProjectManagerName();
    String projectETL = projForm.getProjectETL();
    String showNullValue = projForm.getShowNullValue();
    UserDetails userDetails = (UserDetails)session.getAttribute( "userDetails" );
    httpresponse.getWriter();
    String createduser = userDetails.getUserId();
    ProjectDetailsVo projDetails = new ProjectDetailsVo();
    projDetails.setProjId( projectId );
    // The project name must be present, because trim is called on it without a null check. The
    // stored name is trimmed, and so is a non-null description.
    projDetails.setProjName( projectName.trim() );
    projDetails.setProjDescr( projDescription == null ? null : projDescription.trim() );
    projDetails.setProjCostCenter( projectCostCenter );
    projDetails.setProjItSponsorFullName( projectITSponserName );
    projDetails.setProjBusSponsorFullName( projectBusinessSponcerName );
    projDetails.setProjMgrAppOwnerFullName( projectManagerName );
    projDetails.setCreatedBy( createduser );
    projDetails.setProjectETL( projectETL );
    projDetails.setShowNullValue( showNullValue );
    ProjectHelper proj = new ProjectHelper();
    RequestStatus requeststatus = proj.addProject( projDetails );
    if( requeststatus.isRequestSuccess() ) httprequest.setAttribute( "responseText", new StringBuilder( "success`" ).append( projectId ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.susaddnewprj" ) ).toString() ); 
    else
    {
      // The kind of failure is chosen by text. A status message that contains "Create failed" is
      // reported as a database failure with the localized "already exists" alert. Any other
      // message is passed back word for word with its status number.
      if( requeststatus.getStatusMessage().indexOf( "Create failed" ) == -1 ) httprequest.setAttribute( "responseText", new StringBuilder( "authfailure`" ).append( requeststatus.getStatusMessage() ).append( "`" ).append( requeststatus.getStatusNumber() ).toString() ); 
      else httprequest.setAttribute( "responseText", new StringBuilder( "dbfailure`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.alrdyexist" ) ).toString() );
    }
    return mapping.findForward( "responsepage" );
  }

  /**
   * Loads one project by id into the Struts form for the details page. BeanUtils copies properties
   * from the loaded project into form.
   */
  public ActionForward loadProjectDetails( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse ) throws Exception
  {
    String projectId = httprequest.getParameter( "projectId" );
    ProjectHelper createproj = new ProjectHelper();
    ProjectForm project = new ProjectForm();
    project = createproj.getProjectDetailsById( projectId );
    BeanUtils.copyProperties( form, project );
    ArrayList results = createproj.getAllProjectNames();
    // The project's own name is removed from the list of all names, so the page receives only the
    // names of other projects.
    results.remove( project.getProjectName() );
    httprequest.setAttribute( "allProjNames", results );
    httprequest.setAttribute( "projectName", project.getProjectName() );
    httprequest.setAttribute( "projectDetails", project );
    BusinessRuleUtil brUtil = new BusinessRuleUtil();
    String projectETLs = brUtil.getProjectETLs();
    httprequest.setAttribute( "Project_ETLs", projectETLs );
    return mapping.findForward( "projectdetails" );
  }

  /**
   * Like loadProjectDetails, but it leaves out the other-names list and the ETL list and forwards
   * to the edit view.
   */
  public ActionForward editProjectView( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse ) throws Exception
  {
    String projectId = httprequest.getParameter( "projectId" );
    ProjectForm project = new ProjectForm();
    ProjectHelper helper = new ProjectHelper();
    project = helper.getProjectDetailsById( projectId );
    BeanUtils.copyProperties( form, project );
    httprequest.setAttribute( "projectDetails", project );
    httprequest.setAttribute( "projectName", project.getProjectName() );
    return mapping.findForward( "projectdetalseditview" );
  }

  /**
   * Updates a project's details. If the update succeeds, it also renames the project's folder
   * under the documents base path's "Projects" folder from the old name to the new one.
   */
  public ActionForward editProjectDetails( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    HttpSession session = httprequest.getSession( false );
    ProjectForm projForm = (ProjectForm)form;
    String projectId = projForm.getProjectId();
    String projectName = projForm.getProjectName();
    String projDescription = projForm.getProjectDescription();
    if( projDescription != null ) projDescription = projDescription.replaceAll( "&nbsp;", " " );
    String projectCostCenter = projForm.getProjectCostCenter();
    String projectITSponserName = projForm.getProjectITSponserName();
    String projectBusinessSponcerName = projForm.getProjectBusinessSponcerName();
    String projectManagerName = projForm.getProjectManagerName();
    String projectETL = projForm.getProjectETL();
    String showNullValue = projForm.getShowNullValue();
    UserDetails userDetails = (UserDetails)session.getAttribute( "userDetails" );
    String lastModifiedUser = userDetails.getUserId();
    ProjectDetailsVo projDetails = new ProjectDetailsVo();
    projDetails.setProjId( projectId );
    projDetails.setProjName( projectName.trim() );
    projDetails.setProjDescr( projDescription == null ? null : projDescription.trim() );
    projDetails.setProjCostCenter( projectCostCenter );
    projDetails.setProjItSponsorFullName( projectITSponserName );
    projDetails.setProjBusSponsorFullName( projectBusinessSponcerName );
    projDetails.setProjMgrAppOwnerFullName( projectManagerName );
    projDetails.setLastModifiedBy( lastModifiedUser );
    projDetails.setProjectETL( projectETL );
    projDetails.setShowNullValue( showNullValue );
    MappingHelper mh = new MappingHelper();
    // The old name is looked up by id before updateProject runs, and it supplies the source folder
    // for the rename.
    String oldProjName = mh.getProjName( projectId );
    String projectRootDir = ApplicationUtil.getDocumentsBasePath();
    projectRootDir = projectRootDir + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects";
    String oldProjectPath = projectRootDir + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjName;
    // The new folder path uses the name as submitted, while the stored name is trimmed. A name
    // with "../" in it can resolve outside the root, and the check below catches that case.
    String newProjectPath = projectRootDir + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;
    SaferFile rootProjectPath = new SaferFile( oldProjectPath );
    SaferFile newRootProjectPath = new SaferFile( newProjectPath );
    boolean result = false;
    ProjectHelper projectHelper = new ProjectHelper();
    result = projectHelper.updateProject( projDetails );
    // The rename runs only when the database update succeeded and both the old and new paths
    // resolve strictly inside the Projects root. If either path fails the check, the rename is
    // skipped without a message, and the reply still reports the update result.
    if( result && isWithinDirectory( projectRootDir, oldProjectPath ) && isWithinDirectory( projectRootDir, newProjectPath ) ) ApplicationUtil.renameDirectory( rootProjectPath , newRootProjectPath );
    // The reply starts with the boolean as text, "true" or "false", followed by a backtick and the
    // localized message.
    if( result ) httprequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.susupdateprjdet" ) ).toString() ); 
    else httprequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.exeoccurnotunabletoupdateprjdet" ) ).toString() );
    return mapping.findForward( "responsepage" );
  }

  /**
   * Returns the helper's canDeleteProject string unchanged as the response text. The projectId
   * parameter must be present, because trim is called on it directly.
   */
  public ActionForward canDeleteProject( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    ProjectHelper helper = new ProjectHelper();
    String projectId = httprequest.getParameter( "projectId" ).trim();
    String canDelete = helper.canDeleteProject( projectId );
    httprequest.setAttribute( "responseText", canDelete );
    return mapping.findForward( "responsepage" );
  }

  /**
   * Deletes the project's data through ProjectDataService and then removes a folder named after
   * the project under ApplicationUtil.APP_PATH.
   */
  public ActionForward deleteProject( ActionMapping mapping, ActionForm form, HttpServletRequest httpRequest, HttpServletResponse httpResponse )
  {
    HttpSession session = httpRequest.getSession( false );
    ProjectDataService projectDataService = new ProjectDataService();
    String projectId = httpRequest.getParameter( "projectId" );
    String projectName = httpRequest.getParameter( "projectName" );
    // If the request has no projectName, the name is looked up from the project id.
    if( projectName == null ) projectName = ApplicationUtil.getProjectName( projectId );
    boolean result = projectDataService.deleteProjectData( projectId );
    // APP_PATH and the name are joined with no separator added here. Containment is then checked
    // against APP_PATH itself.
    projectName = ApplicationUtil.APP_PATH + projectName;
    SaferFile projectDir = new SaferFile( projectName );
    // The folder is removed whether or not the data deletion succeeded. It is removed only when it
    // exists and its canonical path lies strictly under APP_PATH.
    if( projectDir.exists() && isWithinDirectory( ApplicationUtil.APP_PATH, projectName ) ) projectDir.delete();
    if( result ) httpRequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.susdelprjdet" ) ).toString() ); 
    else httpRequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.exeoccurnotdelprjdet" ) ).toString() );
    return mapping.findForward( "responsepage" );
  }

  /**
   * Prepares the new-project form with the list of all existing project names and the project ETL
   * values.
   */
  public ActionForward loadProjectForm( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    ProjectHelper createproj = new ProjectHelper();
    ArrayList results = createproj.getAllProjectNames();
    httprequest.setAttribute( "allProjNames", results );
    BusinessRuleUtil brUtil = new BusinessRuleUtil();
    String projectETLs = brUtil.getProjectETLs();
    httprequest.setAttribute( "Project_ETLs", projectETLs );
    return mapping.findForward( "loadprojectform" );
  }

  /**
   * Deletes the project together with all its data, passing the counts parameter to
   * deleteAllProjectData unchanged. It then removes the project's folder under the documents base
   * path's "Projects" folder.
   */
  public ActionForward deleteProjectWithAllData( ActionMapping mapping, ActionForm form, HttpServletRequest httpRequest, HttpServletResponse httpResponse )
  {
    HttpSession session = httpRequest.getSession( false );
    ProjectDataService projectDataService = new ProjectDataService();
    String projectId = httpRequest.getParameter( "projectId" );
    String counts = httpRequest.getParameter( "counts" );
    String projectName = httpRequest.getParameter( "projectName" );
    // Same name fallback as deleteProject: a missing projectName parameter is looked up from the
    // id.
    if( projectName == null ) projectName = ApplicationUtil.getProjectName( projectId );
    boolean result = projectDataService.deleteAllProjectData( projectId, counts );
    String projectRoot = ApplicationUtil.getDocumentsBasePath();
    projectRoot += ApplicationUtil.AMM_FILE_SEPERATOR + "Projects";
    projectName = projectRoot + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;
    SaferFile projectDir = new SaferFile( projectName );
    // As in deleteProject, the folder is removed regardless of result, and only when it exists and
    // resolves strictly inside the Projects root. Here the removal goes through
    // deleteProjectDirectory rather than a plain delete.
    if( projectDir.exists() && isWithinDirectory( projectRoot, projectName ) ) projectDataService.deleteProjectDirectory( projectName );
    if( result ) httpRequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.susdelprjdet" ) ).toString() ); 
    else httpRequest.setAttribute( "responseText", new StringBuilder().append( result ).append( "`" ).append( LanguageUtil.getLangProperty( session, "com.ads.mm.stb.alert.exeoccurnotdelprjdet" ) ).toString() );
    return mapping.findForward( "responsepage" );
  }

  /**
   * Returns the helper's data-count string for the project as the response text. The projectId
   * parameter must be present, because it is trimmed directly.
   */
  public ActionForward getProjectDataCounts( ActionMapping mapping, ActionForm form, HttpServletRequest httprequest, HttpServletResponse httpresponse )
  {
    ProjectHelper helper = new ProjectHelper();
    String projectId = httprequest.getParameter( "projectId" ).trim();
    String countResult = helper.getProjectDataCounts( projectId );
    httprequest.setAttribute( "responseText", countResult );
    return mapping.findForward( "responsepage" );
  }
}
