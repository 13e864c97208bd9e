package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lombok.SneakyThrows;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.w3c.dom.Document;
import unnamed.AttachmentSaver;
import unnamed.DataStageParser;
import unnamed.MappingXmlWriter;
import unnamed.SsisPackageParser;
import unnamed.SsisArchiveExtractor;

/**
 * Action class transferring the messages between
 * Front Object (Java Script) and Back-end Object (Java) Also it passes the
 * messages between the Data Access Object and model objects and Same for other
 * direction.
 */
public class MappingServlet extends DispatchAction {

	static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(MappingServlet.class.getName());

	/**
	 * Imports the file saved by uploadFileDocuments as mappings of the chosen type into the form's
	 * project and subject. Every outcome forwards to "success", and the "option" request attribute
	 * tells the page which result to show.
	 */
	@SneakyThrows
	public ActionForward uploadXml(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// getSession(false) creates no session, so these actions need an existing session holding
		// userDetails.
		HttpSession session = request.getSession(false);
		MappingManagerForm xForm = (MappingManagerForm) form;
		String projId = xForm.getProjectId();
		String emailComments = xForm.getEmailComments();
		String subId = xForm.getSubjectId();
		// Kept for uploadXmlOverwrite, which mails these comments when the overwrite succeeds and
		// then removes them.
		session.setAttribute("mailComments", emailComments);
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String importType = "";
		String saveFilePath = "";
		String changeLogMessage;
		MappingHelper helper = new MappingHelper();
		DatabaseUtilDAO dbDAO = new DatabaseUtilDAO();
		try {
			importType = xForm.getImportedType();
			// uploadFileDocuments puts completePath in the session, so the file must be uploaded
			// before this action runs. The finally block removes it, so each upload can be
			// imported only once.
			saveFilePath = (String) session.getAttribute("completePath");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at uploadXml Method ", e);
		}

		// The chosen type is saved as the user's default before the path is checked, so it is
		// remembered even when no file was uploaded.
		dbDAO.insertORUpdateUserPreference(((UserDetails) session.getAttribute("userDetails")).getUserId(), "DEFAULT_UPLOAD_XML_TYPE",
				importType);
		String aStringToCheckNoOfEnteries = "<!DOCTYPE POWERMART SYSTEM ";
		new AttachmentSaver().countOccurrences(saveFilePath, aStringToCheckNoOfEnteries);
		if (saveFilePath != null && !"".equals(saveFilePath)) {
			String newMapIds = "";
			try {
				// uploadXmlOverwrite reads this path back when the user confirms overwriting a map
				// with the same name, and removes it afterwards.
				session.setAttribute("saveFilePath", saveFilePath);
				// "DataStage" and "Informatica" must match case exactly, while the later types
				// ignore case. A null type throws and ends in the NullPointerException handler.
				if ((importType.equals("DataStage")) || (importType.equals("Informatica"))) {
					// DataStage and Informatica inputs are rewritten to XMLImportFile.xml under
					// APP_PATH. Their parsers read that file rather than the upload, so the
					// transform must finish first.
					Document document = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importType);
					Source source = new DOMSource(document);
					File saveXmlToFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
					Result fileResult = new StreamResult(saveXmlToFile.toURI().getPath());
					TransformerFactory tFactory = TransformerFactory.newInstance();
					Transformer transform1 = tFactory.newTransformer();
					transform1.transform(source, fileResult);
				}

				if (importType.equals("DataStage")) {
					DataStageParser parser = new DataStageParser();
					newMapIds = new MappingHelper().importDataStageMappings(parser.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId,
							addFlag, deleteMap, userId);
					changeLogMessage = "Mapping Specs uploaded from Datastage XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equals("Informatica")) {
					InformaticaJAXB obj = new InformaticaJAXB();
					newMapIds = helper.importInformaticaMappings(obj.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId,
							subId, addFlag, deleteMap, userId);
					changeLogMessage = "Mapping Specs uploaded from Informatica XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equalsIgnoreCase("MappingManagerXML")) {
					MappingDocument.Mapping mappingXml = null;
					MappingXmlWriter mappingXmlWrtier = new MappingXmlWriter();
					// This type reads the uploaded file directly and skips the XMLImportFile.xml
					// step.
					mappingXml = mappingXmlWrtier.readMapping(saveFilePath);
					if (mappingXml != null) {
						newMapIds = helper.importMappingXml(mappingXml, projId, subId, addFlag, deleteMap, userId);
					}
					changeLogMessage = "Mapping Specs uploaded from MappingManager XML";
					MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
				} else if (importType.equalsIgnoreCase("SSIS2008")) {
					// Locking the session serialises SSIS imports within one session, since the
					// extraction folder below is named after the session id and is deleted when
					// the loop ends.
					synchronized (session) {
						changeLogMessage = "";
						HashMap message = new HashMap();
						String xmlFilePath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_"
								+ session.getId();
						File ssisTempPath = new File(xmlFilePath);
						ssisTempPath.mkdir();
						SsisArchiveExtractor archExtractor = new SsisArchiveExtractor(saveFilePath, ssisTempPath);
						archExtractor.extract();
						// Entries that fail to parse are skipped without a message. newMapIds
						// keeps only the id from the last package that returned one.
						for (File ssisPackg : ssisTempPath.listFiles()) {
							SsisPackageParser ssisPackagePerser = new SsisPackageParser();
							ArrayList mappingGroup = new ArrayList();
							try {
								mappingGroup = ssisPackagePerser.parse(ssisPackg);
							} catch (Exception e) {
								continue;
							}
							if (mappingGroup.size() > 0) {
								message = helper.importSsisMappings(mappingGroup, projId, subId, userId);
								if (message.get("mapId") != null) {
									newMapIds = (String) message.get("mapId");
								}
								// Each imported package appends "'name'  status ,". For names M1
								// and M2 with statuses S1 and S2 the text becomes "'M1'  S1 ,'M2'
								// S2 ," and the trailing comma is cut below.
								changeLogMessage += "'" + ((String) message.get("mapName")) + "'  "
										+ ((String) message.get("mapStatus")) + " ,";

							}
						}

						ssisTempPath = new File(xmlFilePath);
						if (ssisTempPath.exists()) {
							FileUtils.forceDelete(ssisTempPath);
						}

						// An empty message means no package produced a mapping. Control then falls
						// through to the shared check below, where the still empty newMapIds
						// reports a failed import.
						if (!"".equals(changeLogMessage)) {
							if (changeLogMessage.contains(",")) {
								changeLogMessage = changeLogMessage.substring(0, changeLogMessage.lastIndexOf(","));
							}
							request.setAttribute("List", changeLogMessage);
							request.setAttribute("option", "ssisImportSuccess");
							xForm.setSuccessOption("exp");
							xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
							xForm.setMapId("-1");
							xForm.setSubjectId(subId);
							xForm.setProjectId(projId);
							BeanUtils.copyProperties(form, xForm);
							if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
								System.out.println("upload email : map id : " + newMapIds);
								helper.sendMapNotification(newMapIds, "0", "upload", xForm.getEmailComments());
							}
							return mapping.findForward("success");
						}
					}
				}

				File file = new SaferFile(saveFilePath);
				if (file.exists()) {
					file.delete();
				}
				// An empty id string means nothing was imported. "".equalsIgnoreCase(null) is
				// false, so a null id also reaches the failure branch.
				if (!"".equalsIgnoreCase(newMapIds) && newMapIds != null) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					request.setAttribute("option", "importSuccess");
					xForm.setSuccessOption("exp");
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
					xForm.setMapId(newMapIds);
					xForm.setSubjectId(subId);
					xForm.setProjectId(projId);
					BeanUtils.copyProperties(form, xForm);
					if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
						System.out.println("upload email : map id : " + newMapIds);
						helper.sendMapNotification(newMapIds, "0", "upload", xForm.getEmailComments());
					}
					return mapping.findForward("success");
				} else {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					request.setAttribute("option", "importFailed");
					xForm.setSuccessOption("importFailed");
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				}
			} catch (DaoException ex) {
				// A DaoException whose message starts with "MapName" signals a name clash.
				// "insertimport" and importFileType let the page offer the overwrite, which calls
				// uploadXmlOverwrite with these values.
				if (ex.getMessage().startsWith("MapName")) {
					request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					request.setAttribute("option", "insertimport");
					xForm.setSuccessOption("insertimport");
					request.setAttribute("importFileType", importType);
					xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				} else {
					request.setAttribute("List", ex.getMessage());
					request.setAttribute("option", "importFailed");
					xForm.setSuccessOption("import");
					xForm.setMessage(ex.getMessage());
					BeanUtils.copyProperties(form, xForm);
					return mapping.findForward("success");
				}
			}

			catch (NullPointerException ex) {
				request.setAttribute("List", ex.getMessage());
				request.setAttribute("option", "importFailed");
				xForm.setSuccessOption("import");
				xForm.setMessage(ex.getMessage());
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} catch (Exception ex) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				request.setAttribute("option", "importFailed");
				xForm.setSuccessOption("import");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");

			} finally {
				session.removeAttribute("completePath");
			}
		} else {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
			xForm.setSuccessOption("exp");
			request.setAttribute("option", "exp");
			BeanUtils.copyProperties(form, xForm);
			return mapping.findForward("success");
		}

	}

	/**
	 * Repeats the import for the file kept in the session after a name clash in uploadXml.
	 * saveFilePath and mailComments are used once and removed in finally, so a second call reports
	 * an import error.
	 */
	public ActionForward uploadXmlOverwrite(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String addFlag = request.getParameter("addFlag");
		String deleteMap = request.getParameter("deleteMap");
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String saveFilePath;
		String newMapIds = "";
		String importFileType = request.getParameter("importFileType");
		String changeLogMessage;
		DataStageParser parser = null;
		InformaticaJAXB jaxbObj = null;
		String mailComments = (String) session.getAttribute("mailComments");
		MappingHelper helper = new MappingHelper();
		try {
			saveFilePath = (String) session.getAttribute("saveFilePath");
			if (saveFilePath == null || "".equals(saveFilePath)) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
				request.setAttribute("option", "exp");
				return mapping.findForward("success");
			}
			// parser and jaxbObj are only created here, so the DataStage and Informatica branches
			// below depend on this block running first.
			if ((importFileType.equals("DataStage")) || (importFileType.equals("Informatica"))) {
				parser = new DataStageParser();
				jaxbObj = new InformaticaJAXB();
				Document document = parseXmlFileImport(saveFilePath, ApplicationUtil.APP_PATH, importFileType);
				Source source = new DOMSource(document);
				File saveXmlToFile = new File(ApplicationUtil.APP_PATH + "XMLImportFile.xml");
				Result fileResult = new StreamResult(saveXmlToFile.toURI().getPath());
				TransformerFactory tFactory = TransformerFactory.newInstance();
				Transformer transform1 = tFactory.newTransformer();
				transform1.transform(source, fileResult);

			}

			if (importFileType.equals("DataStage")) {
				newMapIds = helper.importDataStageMappings(parser.parse(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId, addFlag,
						deleteMap, userId);
				MappingHelper.getMapNamebyMapId(newMapIds);

				// Called before setMapChangeLog, so the new entry is written after the removal for
				// these ids.
				MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				changeLogMessage = "Mapping Specs uploaded from XML";
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			} else if (importFileType.equals("Informatica")) {
				newMapIds = helper.importInformaticaMappings(jaxbObj.unMarshallerInformatica(ApplicationUtil.APP_PATH + "XMLImportFile.xml"), projId, subId,
						addFlag, deleteMap, userId);
				String mapName = MappingHelper.getMapNamebyMapId(newMapIds);
				MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				changeLogMessage = importFileType + " XML is Imported to the Map Name " + mapName;
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			} else if (importFileType.equalsIgnoreCase("MappingManagerXML")) {
				MappingDocument mappingDocument = null;
				mappingDocument = MappingDocument.Factory.parse(new SaferFile(saveFilePath));
				if (mappingDocument != null) {
					newMapIds = helper.importMappingXml(mappingDocument.getMapping(), projId, subId, addFlag, deleteMap, userId);
					MappingHelper.getMapNamebyMapId(newMapIds);
					MappingHelper.deleteChangeLogsForSpecificMap(newMapIds, userId);
				}
				changeLogMessage = "Mapping Specs uploaded from MappingManager XML";
				MappingHelper.setMapChangeLog(changeLogMessage, newMapIds, userId);
			}
			File file = new SaferFile(saveFilePath);
			if (file.exists()) {
				file.delete();
			}
			if (!"".equalsIgnoreCase(newMapIds) && newMapIds != null) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadsuc"));
				request.setAttribute("option", "importSuccess");
				MappingManagerForm xForm = (MappingManagerForm) form;
				xForm.setProjectId(projId);
				xForm.setMapId(newMapIds);
				request.setAttribute("subId", subId);
				if ("true".equalsIgnoreCase(xForm.getSendEmailOnUploadXML())) {
					System.out.println("upload email overrite : map id : " + newMapIds);
					helper.sendMapNotification(newMapIds, "0", "upload", mailComments.equals("") ? "" : mailComments);
				}
				return mapping.findForward("success");
			} else {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecuploadfail"));
				request.setAttribute("option", "insertFailed");
				return mapping.findForward("success");
			}
		} catch (DaoException e) {
			if (e.getMessage().startsWith("MapName")) {
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecsameoverwrite"));
				request.setAttribute("option", "insertimport");
				request.setAttribute("importFileType", importFileType);
				return mapping.findForward("success");
			} else {
				request.setAttribute("List", e.getMessage());
				request.setAttribute("option", "importFailed");
				return mapping.findForward("success");
			}
		} catch (NullPointerException e) {
			request.setAttribute("List", e.getMessage());
			request.setAttribute("option", "importFailed");
			return mapping.findForward("success");
		} catch (Exception e) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.mapspecfileformatnotmatchtemp"));
			request.setAttribute("option", "importFailed");
			return mapping.findForward("success");
		} finally {
			session.removeAttribute("saveFilePath");
			session.removeAttribute("mailComments");
		}
	}

	/**
	 * Saves the multipart attachment under docPath/Projects/<project name>/ and stores its path in
	 * the session as completePath for uploadXml. Failures are returned in the message together
	 * with the exception text.
	 */
	@SneakyThrows
	public ActionForward uploadFileDocuments(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		MappingManagerForm xForm = (MappingManagerForm) form;
		FileOutputStream fout = null;
		((UserDetails) session.getAttribute("userDetails")).getUserId();
		String projId = xForm.getProjectId();
		// An empty project id on the form falls back to the session's projectId. A null one
		// throws.
		if (projId.equals("")) {
			projId = (String) session.getAttribute("projectId");
		}
		String projName = ApplicationUtil.getProjectName(projId);
		request.getContentType();
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			request.setAttribute("List",
					LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			xForm.setSuccessOption("exp");
			xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
			BeanUtils.copyProperties(form, xForm);
			return mapping.findForward("success");
		} else {
			String docPath = ((UserDetails) session.getAttribute("userDetails")).getDocPath();
			String completePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ projName + ApplicationUtil.AMM_FILE_SEPERATOR;
			File dirPath = new SaferFile(completePath);
			try {
				FormFile attachementFile = xForm.getAttachFile();
				String attachFileName = attachementFile.getFileName();
				// completePath already ends with a separator. With docPath "/d", project "P" and
				// file "a.xml" this is "/d/Projects/P//a.xml", and canonicalisation above
				// collapses the double separator.
				String saveFilePath = completePath + ApplicationUtil.AMM_FILE_SEPERATOR + attachFileName;
				File saveFile = new SaferFile(saveFilePath);
				Path basePath = dirPath.getCanonicalFile().toPath();
				Path targetPath = saveFile.getCanonicalFile().toPath();
				// Canonical paths reject a name that resolves outside the project folder, such as
				// one climbing with "..", and an empty name that resolves to the folder itself.
				// The check runs before mkdirs, so a rejected name creates nothing.
				if (!targetPath.startsWith(basePath) || targetPath.equals(basePath)) {
					throw new IOException("Invalid file name: " + attachFileName);
				}
				if (!dirPath.exists()) {
					dirPath.mkdirs();
				}
				xForm.setSaveFilePath(saveFilePath);
				fout = new FileOutputStream(saveFile);
				// getFileData holds the whole upload in memory, and it is written in one call.
				// fout is closed in finally on every path.
				fout.write(attachementFile.getFileData());
				request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
				request.setAttribute("option", "exp");
				xForm.setSuccessOption("exp");
				session.setAttribute("completePath", saveFilePath);
				request.setAttribute("flag", "projectDoc");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.docsuccessattach"));
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} catch (Exception e) {
				request.setAttribute("List",
						LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
				request.setAttribute("option", "exp");
				xForm.setSuccessOption("exp");
				xForm.setMessage(LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.uploadfailed") + e.getMessage());
				BeanUtils.copyProperties(form, xForm);
				return mapping.findForward("success");
			} finally {
				if (fout != null) {
					fout.close();
				}
			}
		}
	}

	/**
	 * All three trimmed parameters must be present. A missing one throws before anything is
	 * forwarded.
	 */
	public ActionForward importXML(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String subId = request.getParameter("subId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("subId", subId);
		request.setAttribute("operation", operation);

		return mapping.findForward("attachments");
	}

	/**
	 * projId and mapId must be present for the trim to succeed.
	 */
	public ActionForward saveAs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId").trim();
		String mapId = request.getParameter("mapId").trim();
		String operation = request.getParameter("operation");

		request.setAttribute("projId", projId);
		request.setAttribute("mapId", mapId);
		request.setAttribute("operation", operation);

		return mapping.findForward("saveas");
	}

	/**
	 * projectId and mapid must be present for the trim to succeed.
	 */
	public ActionForward export(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projectId = request.getParameter("projectId").trim();
		String mapid = request.getParameter("mapid").trim();
		request.setAttribute("projectId", projectId);
		request.setAttribute("mapid", mapid);
		return mapping.findForward("export");
	}

	public ActionForward exportMaps(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String xmlType = request.getParameter("xmlType");
		String reportType = request.getParameter("reportType");
		String mapType = request.getParameter("mapType");
		String isMapSpecExtended = request.getParameter("isMapSpecExtended");
		// A missing objectName is passed on as "", while the other parameters stay null.
		String objectName = request.getParameter("objectName") == null ? "" : request.getParameter("objectName");
		String mmGridVisibleColumns = request.getParameter("mmGridVisibleColumns");

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("xmlType", xmlType);
		request.setAttribute("reportType", reportType);
		request.setAttribute("mapType", mapType);
		request.setAttribute("isMapSpecExtended", isMapSpecExtended);
		request.setAttribute("objectName", objectName + "");
		request.setAttribute("mmGridVisibleColumns", mmGridVisibleColumns);

		return mapping.findForward("exportmaps");
	}

	public ActionForward exportTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String projId = request.getParameter("projId");
		String subId = request.getParameter("subId");
		String exportAll = request.getParameter("exportAll");
		String mapcriteria = request.getParameter("mapcriteria");
		String treeType = request.getParameter("treeType");
		String selectedMapsList = "";
		// selectedMapsList defaults to "" when the parameter is absent.
		if (request.getParameter("selectedMapsList") != null) {
			selectedMapsList = request.getParameter("selectedMapsList");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		userDetails.getAppSettingsVo();
		new MappingHelper();

		request.setAttribute("projId", projId);
		request.setAttribute("subId", subId);
		request.setAttribute("exportAll", exportAll);
		request.setAttribute("mapcriteria", mapcriteria);
		request.setAttribute("treeType", treeType);
		request.setAttribute("selectedMapsList", selectedMapsList);

		return mapping.findForward("exporttree");
	}

}
