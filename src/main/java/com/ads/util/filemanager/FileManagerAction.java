/*
 * Struts dispatch handlers that list, create, rename, copy, move, delete, preview, read and write
 * files and folders whose locations come straight from request parameters, mainly "path",
 * "rootPath", "srcPath" and "destPath". They share no instance state; each handler wraps the
 * incoming path in a SaferFile, does its work, and then either sets request attributes ("Files",
 * "filesList", "responseText" and so on) for the forwarded view, or writes bytes or JSON to the
 * response itself. Desktop icons are kept as JSON text in ".lnk" files, one per icon, inside a
 * user's desktop folder. Checked exceptions that are not handled locally are rethrown unchanged
 * through sneakyThrow.
 */
package com.ads.util.filemanager;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.owasp.esapi.ESAPI;

/**
 * The Class FileManagerAction.
 */
public class FileManagerAction extends DispatchAction {

  /** The logger. */
  private static Logger logger = Logger.getLogger(FileManagerAction.class.getName());

  /**
   * Load file manager tree.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward loadFileManagerTree(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    // Builds the folder tree view: only the names of subdirectories of the chosen folder are
    // collected, and plain files are skipped.
    String Path;
    String rootPath = request.getParameter("rootPath");
    String parentPath = request.getParameter("path");

    // the path wins unless it is empty while a root path is given
    if (parentPath != null
        && (!"".equalsIgnoreCase(parentPath) || rootPath == null || "".equalsIgnoreCase(rootPath))) {
      Path = parentPath;
    } else {
      // Reached when path is null, or when path is "" and rootPath is non-empty. For example,
      // path="" with rootPath="/docs" lists /docs, while path="" with rootPath="" keeps "" as the
      // folder to list.
      Path = rootPath;
    }
    File fileObj = new SaferFile(Path);
    File[] fileNames;
    // listFiles returns null when the path is not a directory or cannot be read, so the list below
    // stays empty rather than failing.
    fileNames = fileObj.listFiles();

    ArrayList<String> files = new ArrayList<String>();

    if (fileNames != null) {
      for (File file : fileNames) {
        if (file.isDirectory()) {
          files.add(file.getName());
        }
      }
    }

    // Both raw parameters go back to the view as given, even when the folder actually listed was
    // the other one.
    request.setAttribute("Files", files);
    request.setAttribute("rootPath", rootPath);
    request.setAttribute("parentPath", parentPath);

    return mapping.findForward("loadfilemanagertree");
  }

  // get Files method

  /**
   * Gets the files.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the files
   */
  public ActionForward getFiles(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    // Builds the detail list for one folder: one map per entry with name, size, last-modified text
    // and a type label. The per-user icon folder path is also passed to the view.
    String Path = request.getParameter("path");
    String DesktopIconImagesFolderPath;
    String documentsBasePath = ApplicationUtil.getDocumentsBasePath();
    
    UserDetails userObject = ApplicationUtil.getUserObject(request);
    
    String userId = userObject.getUserId();
    // The user object from the request must not be null, because its id names the per-user folder,
    // e.g. <base><sep>Users<sep>u1<sep>Icons<sep>.
    String desktopIconImagesPath = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR
        + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR;
    DesktopIconImagesFolderPath = desktopIconImagesPath;
    File fileObj = new SaferFile(Path);
    File[] fileNames = fileObj.listFiles();
    ArrayList<HashMap> files = new ArrayList<HashMap>();


    if (fileNames != null) {
      for (int i = 0; i < fileNames.length; i++) {
        // A new map for each entry, so every row in filesList is independent; the keys must match
        // what the "loadfilemanagerfiles" view reads.
        HashMap<String, Object> fileMap = new HashMap<String, Object>();

        if (fileNames[i].isDirectory()) {
          fileMap.put("filesName", fileNames[i].getName());
          // Folders get an empty string as their size and the fixed type "Folder". Files get their
          // long byte length, so the value type of "filesLength" differs between rows.
          fileMap.put("filesLength", "");
          fileMap.put("filesDate", new Date(fileNames[i].lastModified()).toString());
          fileMap.put("filesType", "Folder");
        } else {
          fileMap.put("filesName", fileNames[i].getName());
          fileMap.put("filesLength", fileNames[i].length());
          fileMap.put("filesDate", new Date(fileNames[i].lastModified()).toString());
          // The type is the text after the last dot: "report.tar.gz" gives "gz". A name with no
          // dot gives lastIndexOf -1, so substring(0) returns the whole name, e.g. "README".
          fileMap.put("filesType", fileNames[i].getName()
              .substring(fileNames[i].getName().lastIndexOf(".") + 1, fileNames[i].getName().length()));
        }
        files.add(fileMap);
      }
    }

    request.setAttribute("filesList", files);
    request.setAttribute("path", Path);
    request.setAttribute("desktopIconImagesFolderPath", DesktopIconImagesFolderPath);

    return mapping.findForward("loadfilemanagerfiles");
  }


  /**
   * Creates the and update folder name.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward createAndupdateFolderName(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    // Either renames an existing folder in place or creates a new one and gives it the requested
    // name. Each message has a leading space that the client sees as is.
    String Path = request.getParameter("path");
    String Name = request.getParameter("name");
    File fileObj = new SaferFile(Path);
    if (fileObj.exists()) {
      File parentDir = fileObj.getParentFile();

      // The new name is joined to the old folder's own parent, so the rename never moves the
      // folder to another directory. Name should be a bare name, since any separators in it would
      // be kept in the target path.
      boolean result = fileObj.renameTo(new SaferFile(parentDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + Name));
      String Response = result ? " Successfully updated" : " Failed to Update";
      request.setAttribute("responseText", Response);

    } else {
      // Missing folder: mkdirs creates the path itself together with any missing parents, and the
      // new folder is then renamed. For example, path "/a/b/New" and name "Docs" first makes
      // /a/b/New and then renames it to /a/b/Docs.
      fileObj.mkdirs();

      File parentDir = fileObj.getParentFile();
      boolean result1 = fileObj.renameTo(new SaferFile(parentDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + Name));
      // The failure text on the create branch reads "Failed to Update", the same wording as the
      // rename branch.
      String Response = result1 ? " Successfully Created" : " Failed to Update";
      request.setAttribute("responseText", Response);
    }
    return mapping.findForward("response");
  }

  /**
   * Update file name.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward updateFileName(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    // Renames a desktop icon file within its folder. ".lnk" is always appended, so the caller
    // passes the title without its extension.
    String Path = request.getParameter("path");
    String Name = request.getParameter("name");
    File fileObj = new SaferFile(Path);
    if (fileObj.exists()) {
      File parentDir = fileObj.getParentFile();

      boolean result = fileObj.renameTo(new SaferFile(parentDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + Name + ".lnk"));
      String Response = result ? " Successfully updated" : " Failed to Update";
      request.setAttribute("responseText", Response);

    }
    // When the path does not exist, nothing is renamed and no responseText is set for the view.
    return mapping.findForward("response");
  }

  /**
   * Creates the and update file name.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward createAndUpdateFileName(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    try {

      // Works like the folder variant but creates an empty file; I/O failures from createNewFile
      // surface through the catch below.
      String Path = request.getParameter("path");
      String Name = request.getParameter("name");
      File fileObj = new SaferFile(Path);

      if (fileObj.exists()) {
        File parentDir = fileObj.getParentFile();

        boolean result = fileObj.renameTo(new SaferFile(parentDir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + Name));
        String Response = result ? " Successfully updated" : " Failed to Update";
        request.setAttribute("responseText", Response);

      } else {
        // The parent is cut at the last "/" or "\" so that both separator styles work:
        // "/x/y/new.txt" gives "/x/y". With no separator, both indexes are -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        String parentDir = Path.substring(0, Math.max(Path.lastIndexOf("/"), Path.lastIndexOf("\\")));
        File file = new SaferFile(parentDir);
        if (!file.exists()) {
          file.mkdirs();
        }
        // The parent directory exists by this point, so createNewFile only adds the empty file. It
        // is then renamed to Name inside that same parent.
        fileObj.createNewFile();

        File parentDir1 = fileObj.getParentFile();
        boolean result = fileObj.renameTo(new SaferFile(parentDir1.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + Name));
        String Response = result ? " Successfully created" : " Failed to Create";
        request.setAttribute("responseText", Response);
      }


    } catch (Throwable t) {
      // Any Throwable, checked or not, leaves this handler unchanged and unwrapped.
      throw sneakyThrow(t);
    }
    return mapping.findForward("response");
  }

  /**
   * Delete folder.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward deleteFolder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    String path = request.getParameter("path");
    // The folder removal is done by ApplicationUtil. Its boolean result alone picks the message
    // text.
    boolean isDeleted = ApplicationUtil.deleteFolder(path);

    String deletedStatus = isDeleted ? "Successfully deleted" : " Failed to delete Folder";
    request.setAttribute("responseText", deletedStatus);

    return mapping.findForward("response");
  }

  /**
   * File preview.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward FilePreview(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    // Streams a file's bytes to the browser and returns null, so Struts does not forward after the
    // body has been written.
    String path = request.getParameter("path");
    String type = request.getParameter("type");
    // The split is on a single backslash, so the last element is the file name only for
    // Windows-style paths. A path using "/" stays one element and the whole path becomes the name.
    String[] values = path.split("\\\\");
    if ("pdf".equals(type)) {
      response.setContentType("application/pdf");
      // The name is HTML-encoded before it goes into the content-disposition header. "inline" asks
      // the browser to display the PDF instead of saving it.
      response.addHeader("content-disposition", "inline; filename=" + ESAPI.encoder().encodeForHTML(values[values.length - 1]) + "; file=" + ESAPI.encoder().encodeForHTML(values[values.length - 1]));
    } else {
      response.setContentType("text/plain");
    }

    FileInputStream fileInputStream = null;
    try {
      File fileObj = new SaferFile(path);
      if (fileObj.exists()) {
        fileInputStream = new FileInputStream(fileObj);
        byte[] docOut = IOUtils.toByteArray(fileInputStream);
        OutputStream responseOutputStream = response.getOutputStream();
        // The whole file is already in memory as docOut, so the exact length is known and can be
        // sent before the body.
        response.setHeader("Content-length", docOut.length + "");
        responseOutputStream.write(docOut);
        responseOutputStream.flush();
        responseOutputStream.close();
        return null;
      }
    } catch (IOException e) {
      logger.log(Priority.ERROR, "Exception Occured in FilePreview Action", e);
      request.setAttribute("responseText", "Failed To Open File");
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          logger.log(Priority.ERROR, null, e);
        }
      }
    }
    // Reached when the file does not exist or an IOException occurred. Only the IOException path
    // sets a responseText.
    return mapping.findForward("response");
  }


  /**
   * Copy files.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward copyFiles(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {

    String srcPath = request.getParameter("srcPath");
    String destinationPath = request.getParameter("destPath");

    try {
      File srcFolder = new SaferFile(srcPath);
      // The target is destPath joined with the source's own name, so "/a/docs" copied to "/b"
      // lands at "/b/docs" for a folder or a file alike.
      File destFolder = new SaferFile(destinationPath + ApplicationUtil.AMM_FILE_SEPERATOR + srcFolder.getName());

      if (srcFolder.isDirectory()) {
        if (!destFolder.exists()) {
          destFolder.mkdirs();
        }
        // The destination root is created first, and createFolderHierarchy then copies the source
        // tree beneath it.
        ApplicationUtil.createFolderHierarchy(srcFolder.getAbsolutePath(), destFolder.getAbsolutePath());
      } else {
        // A single file goes through copyFile with both flags set to true.
        ApplicationUtil.copyFile(srcFolder, destFolder, true, true);
      }
      // The success text is set whenever no IOException was thrown.
      request.setAttribute("responseText", "Successfully Copied");
    } catch (IOException e) {
      request.setAttribute("responseText", "Failed To Copy File");
      logger.log(Priority.ERROR, "Exception Occured in copyFiles Action", e);
    }

    return mapping.findForward("response");
  }

  /**
   * Move files.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward moveFiles(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    String srcPath = request.getParameter("srcPath");
    String destPath = request.getParameter("destPath");
    try {
      File srcFolder = new SaferFile(srcPath);
      // The destination naming is the same as in copyFiles: destPath plus the source's name.
      File destFolder = new SaferFile(destPath + ApplicationUtil.AMM_FILE_SEPERATOR + srcFolder.getName());
      if (srcFolder.isDirectory()) {
        if (!destFolder.exists()) {
          destFolder.mkdirs();
        }
        // A folder move is a copy of the whole tree followed by removal of the source. The boolean
        // from deleteFolder is not checked, so the message depends only on no IOException being
        // thrown.
        ApplicationUtil.createFolderHierarchy(srcFolder.getAbsolutePath(), destFolder.getAbsolutePath());
        ApplicationUtil.deleteFolder(srcPath);
      } else {
        // A single file goes to moveFile with flags true and false, where copyFiles passes true
        // and true to copyFile.
        ApplicationUtil.moveFile(srcFolder, destFolder, true, false);
      }
      request.setAttribute("responseText", "Successfully Moved");
    } catch (IOException e) {
      request.setAttribute("responseText", "Failed To Move Files");
      logger.log(Priority.ERROR, "Exception Occured in moveFiles Action", e);
    }
    return mapping.findForward("response");
  }

  /**
   * Clear temp files.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward ClearTempFiles(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    String path;
    // "filemanager" is appended to APP_PATH with no separator between them, so APP_PATH must end
    // with a separator for the Temp folder to sit under the application path.
    path = ApplicationUtil.APP_PATH +"filemanager"+ ApplicationUtil.AMM_FILE_SEPERATOR+"Temp";
    boolean isDeleted = ApplicationUtil.deleteFolder(path);

    String deletedStatus = isDeleted ? "Successfully deleted" : " Failed to delete Folder";
    request.setAttribute("responseText", deletedStatus);

    return mapping.findForward("response");
  }




  /**
   * Load file manager tree for edit.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward loadFileManagerTreeForEdit(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    // Same folder choice as loadFileManagerTree, but folders and files are returned as two
    // separate name lists for the editing tree.
    String Path;
    String rootPath = request.getParameter("rootPath");
    String parentPath = request.getParameter("path");

    if (parentPath != null
        && (!"".equalsIgnoreCase(parentPath) || rootPath == null || "".equalsIgnoreCase(rootPath))) {
      Path = parentPath;
    } else {
      Path = rootPath;
    }
    File fileObj = new SaferFile(Path);
    File[] fileNames;
    fileNames = fileObj.listFiles();

    ArrayList<String> files = new ArrayList<String>();
    ArrayList<String> folders = new ArrayList<String>();

    if (fileNames != null) {
      for (File file : fileNames) {
        if (file.isDirectory()) {
          folders.add(file.getName());
        } else {
          files.add(file.getName());
        }
      }
    }

    // "Files" here holds only non-directory names, while the same attribute in loadFileManagerTree
    // holds folder names.
    request.setAttribute("Files", files);
    request.setAttribute("Folder", folders);
    request.setAttribute("rootPath", rootPath);
    request.setAttribute("parentPath", parentPath);

    return mapping.findForward("loadfilemanagertreeedit");
  }

  /**
   * Gets the content for cat support file.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the content for cat support file
   */
  public ActionForward getContentForCatSupportFile(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    // Writes the file's text straight into the response writer. A missing file gives an empty
    // body.
    String Path = request.getParameter("path");
    try {
      PrintWriter out = response.getWriter();
      File fileObj = new SaferFile(Path);
      if (fileObj.exists()) {
        String readFileContent = ApplicationUtil.readFileContent(Path);
        out.write(readFileContent);
      }
    } catch (IOException e) {
      request.setAttribute("responseText", "Failed To getContentForCatSupportFile ");
      logger.log(Priority.ERROR, "Exception Occured in Filemanager Action getContentForCatSupportFile", e);
    }
    // The body has already been written, so no view is chosen here.
    return mapping.findForward(null);
  }

  /**
   * Save and continue script for support file.
   *
   * @param mapping  the mapping
   * @param form     the form
   * @param request  the request
   * @param response the response
   * @return the action forward
   */
  public ActionForward saveAndContinueScriptForSupportFile(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {

    // getSession(false) does not create a session. The session, or null, is handed to LanguageUtil
    // to look up the localized success message.
    HttpSession session = request.getSession(false);

    String scriptContent = request.getParameter("scriptContent");
    String path = request.getParameter("path");
    String filepath = path;
    try {

      File fileObj = new SaferFile(filepath);
      if (!fileObj.exists()) {
        // Only the parent directories are created; writeContentToFile then writes the file named
        // by path itself.
        fileObj.getAbsoluteFile().getParentFile().mkdirs();
      }
      ApplicationUtil.writeContentToFile(filepath, scriptContent);
      request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
    } catch (Exception e) {
      request.setAttribute("responseText", "Failed To Save ");
      logger.log(Priority.ERROR, "Exception Occured in saveAndContinueScript Action", e);
    }


    return mapping.findForward("response");

  }



/**
 * Saves one desktop icon: the request JSON is parsed and stored as "<path>/<title>.lnk", but only
 * when no file of that name exists yet. The responseText is a Boolean telling whether it was
 * written.
 */
public ActionForward getDesktopIconAsJSON(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
  try {
    String path = request.getParameter("path");
    FileWriter fin = null; boolean status;
    String fileName=""; 
    
        String jSONString = request.getParameter("desktopIconJSON");
       try{
           
          JSONObject jsonObj = new JSONObject ();
          JSONObject jsonObject ;
          JSONParser parser = new JSONParser();
          jsonObject = (JSONObject) parser.parse(jSONString);  
          
          // The title is used as the file name only when the JSON has both "_configurationJSON"
          // and "id". Otherwise fileName stays "" and the target becomes "<path>/.lnk".
          if(jsonObject.containsKey("_configurationJSON") &&  jsonObject.containsKey("id")){
              fileName = (String) jsonObject.get("title");
              jsonObject.get("id");
              jsonObject.get("type");
      
          }
                
          // "/" is used here as the separator instead of AMM_FILE_SEPERATOR.
          File f = new SaferFile(path+"/"+fileName+".lnk") ;
          // An existing icon file is never overwritten; a duplicate title just yields false.
          if(f.exists()) { status = false;  }
          else{
                fin = new FileWriter(new SaferFile(path+"/"+fileName+".lnk"));
                // The parsed object is written back with toJSONString, so the stored text is
                // re-serialized rather than the raw request string.
                fin.write(jsonObject.toJSONString());  
                status = true;
            }
                
          request.setAttribute("responseText", status);
          }catch (Exception ex) {    java.util.logging.Logger.getLogger(FileManagerAction.class.getName()).log(Level.SEVERE, null, ex);
          request.setAttribute("responseText", false);
      }
      finally{
          // The writer is flushed and closed here, so the content reaches disk only at this point.
          // An IOException from close escapes to the outer catch.
          if(fin != null){ fin.flush(); fin.close(); }
      }
    return mapping.findForward("response");
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}


/**
 * Returns the same per-entry fields as getFiles, but as JSON written straight to the response
 * instead of through a view.
 */
public ActionForward getDesktopItemsByUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
{   
  try {
            String Path = request.getParameter("path");
        File fileObj = new SaferFile(Path);
        File[] fileNames = fileObj.listFiles();
        ArrayList<JSONObject> files = new ArrayList<JSONObject>();   
            if (fileNames != null) {
        for (int i = 0; i < fileNames.length; i++) {
          JSONObject fileMap = new JSONObject();           

            if (fileNames[i].isDirectory()) {
                fileMap.put("filesName", fileNames[i].getName());
                fileMap.put("filesLength", "");
                fileMap.put("filesDate", new Date(fileNames[i].lastModified()).toString());
                fileMap.put("filesType", "Folder");
            } else {
                fileMap.put("filesName", fileNames[i].getName());
                fileMap.put("filesLength", fileNames[i].length());
                fileMap.put("filesDate", new Date(fileNames[i].lastModified()).toString());
                // The extension rule is the same as in getFiles: the text after the last dot, or
                // the whole name when there is none.
                fileMap.put("filesType", fileNames[i].getName().substring(fileNames[i].getName().lastIndexOf(".") + 1,fileNames[i].getName().length()));
            }
                files.add(fileMap);
        }
        }              
                // The content type is the literal "json/text".
                response.setContentType("json/text");  
                
                ArrayList<JSONObject> copy = new ArrayList<JSONObject>(files);
                // ArrayList.toString joins the elements as "[a, b]", and each JSONObject prints as
                // JSON, so the body reads as a JSON array.
                response.getWriter().write(copy.toString()); 
                 
                
                return mapping.findForward("");
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}

            /**
             * Builds the desktop for the given folder: each file's stored icon JSON, plus a
             * generated icon entry for each subfolder.
             */
            public ActionForward getDesktopIconsByUser(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
{   
  try {
        String Path = request.getParameter("path");
        response.setContentType("json/text"); 
        
        String documentsBasePath = ApplicationUtil.getDocumentsBasePath();

        UserDetails userObject = ApplicationUtil.getUserObject(request);
    
        String userId = userObject.getUserId();
        File fileObj = new SaferFile(Path);
        File[] fileNames = fileObj.listFiles();
        JSONArray files = new JSONArray();   
        FileInputStream fileInputStream = null;

        try{
           if (fileNames != null) {
                                    
                    // Each element is put into the JSONArray as a String, so the output is an
                    // array of JSON-encoded strings. The client must parse each element again to
                    // get an icon object.
                    for (int i = 0; i < fileNames.length; i++) {
                                                  
                        if (!fileNames[i].isDirectory()) 
                        {
                                    // The file is read through a path rebuilt from Path, "/" and
                                    // the entry name, and the whole content is decoded with the
                                    // platform default charset.
                                    fileInputStream = new FileInputStream(new SaferFile (Path+'/'+fileNames[i].getName()));
                                    byte[] filesInfoByte = IOUtils.toByteArray(fileInputStream);
                                    files.put(new String(filesInfoByte));
                                    // Each stream is closed inside the loop. The finally block
                                    // below only covers the last one opened when an exception cuts
                                    // the loop short.
                                    fileInputStream.close();
                        }else
                            files.put("{\"id\": \"NF\",\n"
            + "\"title\":\""+JSONObject.escape(fileNames[i].getName())+"\",\n"
            + "\"icon\": \"JavaScripts/DesktopManager/images/extra/icons/Folder.png\",\n"
                + "\"width\": 500,\n"
                + "\"height\": 500,\n"
            + "\"type\": \"Folder\",\n"
            + "\"x\": 100,\n"
            + "\"y\": 100,\n"
            + "\"url\": \"\",\n"
            +"\"minimizable\": true,\n"
            +"\"maximizable\": true,\n"
            +"\"movable\": true,\n"
            +"\"resizable\": true,\n"            
            +"\"remberDim\": false\n"
            + "}".toString());
                                    
                    }  
               }           
        }catch (Exception ex) { java.util.logging.Logger.getLogger(FileManagerAction.class.getName()).log(Level.SEVERE, null, ex);
        }finally{    if (fileInputStream != null) { fileInputStream.close(); }  }
                response.getWriter().write(files.toString()); 
         
                return mapping.findForward("");
  } catch (Throwable t) {
    throw sneakyThrow(t);
  }
}

            
/**
 * Reports whether the path exists as a Boolean responseText; testingFile performs the same check.
 */
public ActionForward isDesktopPathExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
{
    String path = request.getParameter("path");
    
    File fileObj = new SaferFile(path);    
    try{
    if (fileObj.exists()) {request.setAttribute("responseText",true);}    
    else {request.setAttribute("responseText",false);} 
    }catch (Exception ex) {    java.util.logging.Logger.getLogger(FileManagerAction.class.getName()).log(Level.SEVERE, null, ex);  }  
 return mapping.findForward("response");
}

public ActionForward copyDsktpIconsFrmAppPathToLoclPath(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
{      
        // The source is the icon folder under APP_PATH. The destination is the current user's
        // DesktopSettings/Icons folder under the documents base path.
        String dsktpIcnPathInApp = ApplicationUtil.APP_PATH +"JavaScripts"+ApplicationUtil.AMM_FILE_SEPERATOR+"DesktopManager"+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"extra"+ApplicationUtil.AMM_FILE_SEPERATOR+"icons";
         
        String documentsBasePath = ApplicationUtil.getDocumentsBasePath();

        UserDetails userObject = ApplicationUtil.getUserObject(request);
    
        String userId = userObject.getUserId();
        String destinationPath = documentsBasePath + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR
        + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons"
        + ApplicationUtil.AMM_FILE_SEPERATOR;
                
        File srcFolder = new SaferFile(dsktpIcnPathInApp);        
        File destFolder = new SaferFile (destinationPath);

        File[] srcFiles = srcFolder.listFiles();
        // A null listing means the source is not a readable directory, and then nothing is copied.
        // Either way no view is chosen.
        if (srcFiles != null) {
                ApplicationUtil.createFolderHierarchy(dsktpIcnPathInApp, destinationPath);
        }
  return mapping.findForward("");
}
        

  public ActionForward testingFile(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response)
  {
    // A missing file yields false in responseText, an existing one true.
    String path = request.getParameter("path");   
    File fileExists = new SaferFile(path);
    boolean status = false;
        if (fileExists.exists()) {
            status = true;
            
        }
    request.setAttribute("responseText", status);
    return mapping.findForward("response");
  }
  
    public ActionForward DesktopIconPreview(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response)
  {
    // Sends a desktop icon's bytes as text/plain. Paths that are not absolute are resolved against
    // APP_PATH.
    String path = request.getParameter("path");
    response.setContentType("text/plain");

    FileInputStream fileInputStream = null;
    try {
        File file = new SaferFile(path);
        // Relative paths are joined by plain concatenation, e.g. "JavaScripts/x.png" becomes
        // APP_PATH + "JavaScripts/x.png", so APP_PATH must end with a separator.
        if(!file.isAbsolute())
            path = ApplicationUtil.APP_PATH + path;
            
        // No existence check is made here: a missing file throws FileNotFoundException, which the
        // IOException catch logs.
        fileInputStream = new FileInputStream(new SaferFile(path));
        byte[] docOut = IOUtils.toByteArray(fileInputStream);
        OutputStream responseOutputStream = response.getOutputStream();
        responseOutputStream.write(docOut);        
        responseOutputStream.flush();
        responseOutputStream.close();
        fileInputStream.close();
    } catch (IOException e) {
        logger.log(Priority.ERROR, "Exception Occured in FilePreview Action", e);
        request.setAttribute("responseText", "Failed To Open File");
    } finally {
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                logger.log(Priority.ERROR, null, e);
            }
        }
    }
    return mapping.findForward("response");
  }
    /**
     * Unlike saveAndContinueScriptForSupportFile, path is the folder here and fileName is joined
     * to it. For example, path "/s" and fileName "a.js" write "/s<sep>a.js".
     */
    public ActionForward saveFileForSupportFile(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response)
    {

    HttpSession session = request.getSession(false);
    
    String scriptContent = request.getParameter("scriptContent");
    String path = request.getParameter("path");
    String fileName = request.getParameter("fileName");
    String loadFilePath =  path + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
    try {

      File fileObj = new SaferFile(path);
      if (!fileObj.exists()) {
        // The folder itself is created, with any missing parents, before the file is written
        // inside it.
        fileObj.mkdirs();
      }
      ApplicationUtil.writeContentToFile(loadFilePath, scriptContent);
      request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
    } catch (Exception e) {
      request.setAttribute("responseText", "Failed To Save ");
      logger.log(Priority.ERROR, "Exception Occured in saveAndContinueScript Action", e);
    }


    return mapping.findForward("response");
    }
    
    /**
     * A variant of the edit tree that keeps every folder but only the files whose extension is
     * allowed.
     */
    public ActionForward loadFileManagerTreeForSetup(ActionMapping mapping, 
                                                    ActionForm form, 
                                                    HttpServletRequest request, 
                                                    HttpServletResponse response)
    {
    String rootPath = request.getParameter("rootPath");
    String parentPath = request.getParameter("path");
    String ext = request.getParameter("extention");
    String Path;
    
    if (parentPath != null
        && (!"".equalsIgnoreCase(parentPath) || rootPath == null || "".equalsIgnoreCase(rootPath))) {
      Path = parentPath;
    } else {
      Path = rootPath;
    }
    
    ArrayList<String> extention = new ArrayList<String>();
    // With no "extention" parameter a default text-like set is used; otherwise only that one
    // extension is accepted.
    if (ext == null) {
      extention.add("txt");
      extention.add("js");
      extention.add("java");
      extention.add("xml");
      extention.add("xsd");
      extention.add("json");
      extention.add("html");
      extention.add("ftl");
    } else {
      extention.add(ext);
    }

    File fileObj = new SaferFile(Path);
    File[] fileNames;
    fileNames = fileObj.listFiles();

    ArrayList<String> files = new ArrayList<String>();
    ArrayList<String> folders = new ArrayList<String>();

    if (fileNames != null) {
      for (File file : fileNames) {
        if (file.isDirectory()) {
          folders.add(file.getName());
        } else {
          String name = file.getName();
          // The extension is the text after the last dot: "Main.java" gives "java" and is kept. A
          // name with no dot such as "Makefile" is compared whole and is left out.
          if (extention.contains(name.substring(name.lastIndexOf(".") + 1))) {
            files.add(name);
          }
        }
      }
    }

    request.setAttribute("Files", files);
    request.setAttribute("Folder", folders);
    request.setAttribute("rootPath", rootPath);
    request.setAttribute("parentPath", parentPath);

    return mapping.findForward("loadfilemanagertreeedit");
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so this cast is never checked at run time and the original Throwable is
    // rethrown as is. The RuntimeException return type only lets callers write "throw
    // sneakyThrow(t)".
    throw (T) thrown;
  }
    
}
