package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.upload.FormFile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import unnamed.LanguagePropertiesWriter;

public class MappingServlet extends DispatchAction {
	static final Logger logger = Logger.getLogger(MappingServlet.class.getName());

	public ActionForward importProperties(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		if (!ServletFileUpload.isMultipartContent(request)) {
			logger.error(ApplicationUtil.escapeJava(LanguageUtil.getLangProperty(session,
					"com.ads.mm.stb.alert.reqisnotmultipartcontent")));
			return mapping.findForward("error");
		}
		final String languageId = request.getParameter("languageId");
		new MappingHelper();
		try {
			final Properties properties = new Properties();
			final FormFile formFile = mappingManagerForm.getAttachFile();
			final String fileName = formFile.getFileName();
			final String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
			final File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			final File serverFile = new SaferFile(fileName);
			final String filePath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + serverFile.getName();
			final File mergefile = new SaferFile(filePath);
			final OutputStream stream = new FileOutputStream(mergefile, true);
			stream.write(formFile.getFileData());
			properties.load(new InputStreamReader(new FileInputStream(mergefile), "UTF-8"));
			final HashMap allLangProperties = LanguageUtil
					.loadProperties(request.getSession().getServletContext());
			MappingHelper.importLanguageProperties(properties, languageId, allLangProperties);
			final HashMap languageHashMap = LanguageUtil.loadProperties(request.getSession().getServletContext());
			session.getServletContext().setAttribute(ApplicationConstants.ALL_LANGUAGES_HASH_MAP, languageHashMap);

		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception at importProperties Method ", e);
		}
		request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.languagepropsupd"));
		request.setAttribute("option", "langImport");
		return mapping.findForward("success");
	}

	public ActionForward exportProperties(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String languageId = request.getParameter("languageId");
		final String languageCode = LanguageUtil.getLanguageCode(languageId);
		final String dirPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Lang";
		final File dirFile = new File(dirPath);

		if (!dirFile.exists()) {
			new File(dirPath).mkdirs();
		}
		final String filePath = dirPath + ApplicationUtil.AMM_FILE_SEPERATOR + languageCode + ".properties";
		new LanguagePropertiesWriter();
		LanguagePropertiesWriter.writePropertiesFile(filePath, languageCode);
		sendPropertiesFileToUser(response, filePath, languageCode + ".properties");
		return mapping.findForward("");

	}
	
	@SuppressWarnings("unchecked")
	public ActionForward searchMap(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();
		response.setContentType("text/html");
		final String projectId = mappingManagerForm.getProjectId();
		final String subjectId = mappingManagerForm.getSubjectId();
		final String targetTableName = mappingManagerForm.getTargetTableName();
		final String transformationName = mappingManagerForm.getTransformationName();
		final String sourceTableName = mappingManagerForm.getSourceTableName();
		final String mapName = mappingManagerForm.getMapName();
		final MappingSpecificationVo mappingVo = new MappingSpecificationVo();
		mappingVo.setTargetTable(targetTableName);
		mappingVo.setBusinessRule(transformationName);
		mappingVo.setSourceTable(sourceTableName);
		mappingVo.setMapName(mapName);
		mappingVo.setProjId(projectId);
		mappingVo.setSubjectId(subjectId);
		String mapSearchTreeNodeId = request.getParameter("mapSearchTreeNodeId");
		mappingVo.setMapSearchTreeNodeId(mapSearchTreeNodeId);
		new MappingHelper();
		final List<?> mapSearchList = MappingHelper.searchMaps(mappingVo);
		if (mapSearchList.size() <= 0) {
			try {
				request.setAttribute("message", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.resnotfound"));
				request.setAttribute("List", mapSearchList);
				request.setAttribute("mapSearchList", mapSearchList);
				request.setAttribute("mapName", mapName);
				
				return mapping.findForward("loadmapsearch");
			} catch (Exception excep) {
				return mapping.findForward("loadallmaps");
			}
		} else {
			try {
				
				request.setAttribute("List", mapSearchList);
				request.setAttribute("mapSearchList", mapSearchList);

				
				return mapping.findForward("loadmapsearch");
			} catch (Exception excp) {
				return mapping.findForward("loadallmaps");
			}
		}
	}
	
	public ActionForward loadMapSearchGrid(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
            final HttpServletResponse response) {       
    	return mapping.findForward("loadmapsearch");
    }
	
	public ActionForward importLangProps(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final String languageId = request.getParameter("languageId");
		
		request.setAttribute("languageId", languageId);
		
		return mapping.findForward("importkeys");
	}
	
	private static void sendExcelToUser(final Workbook workbook, final HttpServletResponse response,
            final String fileName) {
        try {
            final String downloadFilePath = ApplicationUtil.APP_PATH
                    + System.currentTimeMillis() + ".xlsx";
            final FileOutputStream fileOut = new FileOutputStream(downloadFilePath);
            workbook.write(fileOut);
            fileOut.flush();
            final FileInputStream fileIn = new FileInputStream(downloadFilePath);
            final byte[] outputByte = new byte[1024];
            final DataInputStream dataInput = new DataInputStream(fileIn);
            final String headerKey = "Content-Disposition";
            final String headerValue = new StringBuilder().append("attachment;filename=\"").append(fileName).append(".xlsx\"").toString();
            response.setHeader(headerKey, headerValue);
            int len = 0;
            while ((len = dataInput.read(outputByte)) != -1) {
                response.getOutputStream().write(outputByte, 0, len);
            }
            final File downloadFile = new File(downloadFilePath);
            downloadFile.delete();

        } catch (FileNotFoundException ex) {
            logger.log(Priority.ERROR, "Exception at sendExcelToUser Method ", ex);
        } catch (IOException e) {
            logger.log(Priority.ERROR, "Exception at sendExcelToUser Method ", e);
        }
    }
	
	/**
	 * Parse Xml File
	 * **/
  
  public Document parseXmlFile(final StringBuffer fileName,
            final String xmlFilePath,final String option) {
      try {
        try {
             final TransformerFactory factory = TransformerFactory.newInstance();
              Templates template=null;
                      if(option.equals("ServerJob")){
                        template = factory.
                                 newTemplates(new StreamSource(new FileInputStream(xmlFilePath+ApplicationUtil.AMM_FILE_SEPERATOR+"/dsexportserver.xsl")));
                      }else if(option.equals("ParallelJob")){
                        template = factory.
                                newTemplates(new StreamSource(new FileInputStream(xmlFilePath+ApplicationUtil.AMM_FILE_SEPERATOR+"/dsexportparallel.xsl")));
          
                      }
              
              final Transformer xformer = template.newTransformer();
              final String inputFileStr=xmlFilePath+fileName.toString()+".xml";
              final File inputFile=new File(inputFileStr);
              final StreamSource source =new StreamSource(new FileInputStream(xmlFilePath+fileName.toString()+".xml"));
             final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
             final DocumentBuilder docBuilder = dbf.newDocumentBuilder();
             final Document doc = docBuilder.newDocument();
             xformer.transform(source, new DOMResult(doc));
             return doc;
        } catch (ParserConfigurationException parserErorr) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (FileNotFoundException fileNotFoundedException) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (TransformerConfigurationException transformError) {
        	throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
        } catch (TransformerException transformError) {
 
             return null;
        }
      } catch (Throwable undeclared) {
          // rethrows DaoException without declaring it
          throw rethrow(undeclared);
      }
 
     }
  
  /**
  	 * Parse Xml File
  	 * **/
    
    public Document parseXmlFileImport(final String xmlFilePath, final String importXslPath, final String importOption) {
        try {
          try {
                final TransformerFactory factory = TransformerFactory.newInstance();
                 Templates template=null;
                         if(importOption.equals("DataStage")){
                           template = factory.
                                    newTemplates(new StreamSource(new FileInputStream(importXslPath+ApplicationUtil.AMM_FILE_SEPERATOR+"dsimportDataStage.xsl")));
                         }else if(importOption.equals("Informatica")){
                           template = factory.
                                   newTemplates(new StreamSource(new FileInputStream(importXslPath+ApplicationUtil.AMM_FILE_SEPERATOR+"dsimportInformatica.xsl")));
             
                         }
                 
                 final Transformer xformer = template.newTransformer();
                 final StreamSource source =new StreamSource(new FileInputStream(new SaferFile(xmlFilePath)));
                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                final DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                final Document doc = docBuilder.newDocument();
                xformer.transform(source, new DOMResult(doc));
                return doc;
          } catch (ParserConfigurationException parserErorr) {
        	  throw new DaoException("Error occured. Unable to Import Mapping Specifications");
          } catch (FileNotFoundException fileNotFoundedException) {
        	  throw new DaoException("Error occured. Unable to locate the file path");
          } catch (TransformerConfigurationException transformError) {
        	  throw new DaoException("Error occured. Unable to Import Mapping Specifications");
          } catch (TransformerException transformError) {
              if(transformError.getMessage().indexOf("powrmart.dtd")>-1){
            	  throw new DaoException("Error occured. Unable to locate powrmart.dtd");
              }else{
            	  throw new DaoException("Your mapping specifications file format does not match to the specification template");
              }
          }
        } catch (Throwable undeclared) {
            // rethrows DaoException without declaring it
            throw rethrow(undeclared);
        }
       }

	private static void sendPropertiesFileToUser(final HttpServletResponse response,
			final String filePath, final String fileName) {

		try {
			final File downloadFile = new SaferFile(filePath);
			final byte[] outputByte = new byte[1024];
			final DataInputStream data = new DataInputStream(new FileInputStream(downloadFile));
			response.setContentType("text/html;charset=UTF-8");
			final String headerKey = "Content-Disposition";
			final String headerValue = new StringBuilder().append("attachment;filename=").append(fileName).toString();
			response.setHeader(headerKey, headerValue);
			final OutputStream myOut = response.getOutputStream();
			int cnt = 0;
			while ((cnt = data.read(outputByte)) != -1) {
				myOut.write(outputByte, 0, cnt);
			}
			myOut.flush();
			downloadFile.delete();

		} catch (FileNotFoundException ex) {
			logger.log(Priority.ERROR, "Exception at sendPropertiesFileToUser Method ", ex);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception at sendPropertiesFileToUser Method ", e);
		}
	}

	/**
	 * saves the user defined columns.
	 */
	public ActionForward saveUserDefined(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {
		final MappingManagerForm mappingManagerForm = (MappingManagerForm) form;
		final HttpSession session = request.getSession(false);
		final String mapId = mappingManagerForm.getMapId();
		final String projectId = mappingManagerForm.getProjectId();
		final String mapName = mappingManagerForm.getMapName();
		final String userDefinedColumn = mappingManagerForm.getUserDefColumn();

		final String userDefinedNotes1 = mappingManagerForm.getUserDefinedNotes1();
		final String userDefinedNotes2 = mappingManagerForm.getUserDefinedNotes2();
		final String userDefinedNotes3 = mappingManagerForm.getUserDefinedNotes3();
		final String userDefinedNotes4 = mappingManagerForm.getUserDefinedNotes4();
		final String userDefinedNotes5 = mappingManagerForm.getUserDefinedNotes5();
		new MappingHelper();

		final MappingVo mapVO = new MappingVo();
		mapVO.setMapId(mapId);
		if (userDefinedColumn.equals("USER_DEFINED1")) {
			mapVO.setUserDefinedNotes1(userDefinedNotes1);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes1)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "8");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED2")) {
			mapVO.setUserDefinedNotes2(userDefinedNotes2);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes2)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "9");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED3")) {
			mapVO.setUserDefinedNotes3(userDefinedNotes3);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes3)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "10");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED4")) {
			mapVO.setUserDefinedNotes4(userDefinedNotes4);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes4)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "11");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		} else if (userDefinedColumn.equals("USER_DEFINED5")) {
			mapVO.setUserDefinedNotes5(userDefinedNotes5);
			if (MappingHelper.editUserDefinedNotes(mapId, userDefinedColumn, userDefinedNotes5)) {
				request.setAttribute("mapId", mapId);
				request.setAttribute("projectId", projectId);
				
					request.setAttribute("id", "12");

				return mapping.findForward("viewtab");
			}
			request.setAttribute("List",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
			return mapping.findForward("error");

		}
		return mapping.findForward("");
	}
	
	public ActionForward loadMappingGrid(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final String isEditMode = request.getParameter("isEditMode");
		final String fields = request.getParameter("fields");
		final String json = request.getParameter("json");

		new MappingHelper();
		final List mapList = MappingHelper.getMappingSpecificationsByMapId(projectId, mapId, fields, null);
		final DatabaseUtilDAO dbUtil = new DatabaseUtilDAO();
		final Map preferences = dbUtil.getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");
		final List postHeaderList = Arrays.asList(fields.split(","));
		final HashMap rowStylesMap = (HashMap) preferences.get("rowsSpec");
		final HashMap colStylesMap = (HashMap) preferences.get("colSpec");
		int mapSeq_Index = -1;
		if (postHeaderList.indexOf("MapSeqId") != -1) {
			mapSeq_Index = postHeaderList.indexOf("MapSeqId") - 2;
		}
		if ("true".equalsIgnoreCase(json)) {
			JSONObject jsonModel = new JSONObject();
			JSONArray rows = new JSONArray();
			int gridRowIndex = 0;
			jsonModel.put("rows", rows);
			for (Object rowObj : mapList) {
				List row = (List) rowObj;
				JSONObject rowJson = new JSONObject();
				rowJson.put("id", gridRowIndex + "");

				rowJson.put("style", rowStylesMap.get((String) row.get(mapSeq_Index)));

				JSONArray cellData = new JSONArray();
				rowJson.put("data", cellData);
				JSONObject rowcountObj = new JSONObject();
				rowcountObj.put("value", "Specification is being reordered");

				cellData.put(rowcountObj);
				rowcountObj = new JSONObject();
				rowcountObj.put("value", "" + (gridRowIndex + 1));
				rowcountObj.put("class", "grdbrdr");

				cellData.put(rowcountObj);
				final HashMap colStyleMap = (HashMap) (colStylesMap.get((String) row.get(mapSeq_Index)) == null ? new HashMap()
						: colStylesMap.get((String) row.get(mapSeq_Index)));
				gridRowIndex++;
				int colindex = 2;
				for (Object obj : row) {
					String cellValue = (String) obj;
					rowcountObj = new JSONObject();
					if (("CSMMapping".equals(postHeaderList.get(colindex))) && !"".equals(cellValue) && cellValue != null) {
						rowcountObj.put("value", new StringBuilder().append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell('").append(
								escapeJsString(cellValue)).append("');\">").append(escapeHtml(cellValue)).append("</a>").toString());
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					} else if ("SpecificationArtifacts".equals(postHeaderList.get(colindex)) && !"".equals(cellValue)
							&& cellValue != null) {

						final String[] artifacts = cellValue.split(",");
						String refValStr = "";
						for (String ref : artifacts) {
							if (ref.contains(":")) {
								final String[] refArr = ref.split(":");
								refValStr += new StringBuilder().append(escapeHtml(refArr[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(
										escapeJsString(ref)).append("');\">").append(escapeHtml(refArr[1])).append(" </a><br>").toString();
							} else
								refValStr += new StringBuilder().append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(
										escapeJsString(ref)).append("');\">").append(escapeHtml(ref)).append(" </a>").toString();
						}
						JSONObject userdata;
						if (rowJson.has("userdata")) {
							userdata = rowJson.getJSONObject("userdata");
						} else {
							userdata = new JSONObject();
						}
						userdata.put("SpecificationArtifacts", cellValue);
						rowJson.put("userdata", userdata);

						rowcountObj.put("value", refValStr);
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					} else if ("ReferenceTable".equals(postHeaderList.get(colindex)) && !"".equals(cellValue) && cellValue != null) {
						final String[] referenceTables = cellValue.split("\n");
						String refValStr = "";
						for (String refTable : referenceTables) {
							refValStr += new StringBuilder().append("TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid('").append(
									escapeJsString(refTable)).append("');\">").append(escapeHtml(refTable)).append("</a><br>").toString();
						}
						JSONObject userdata;
						if (rowJson.has("userdata")) {
							userdata = rowJson.getJSONObject("userdata");
						} else {
							userdata = new JSONObject();
						}
						userdata.put("ReferenceTable", cellValue);
						userdata.put("ReferenceTableMouseOver", cellValue);
						rowJson.put("userdata", userdata);
						rowcountObj.put("value", refValStr);
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");

					} else {
						rowcountObj.put("value", cellValue != null && !"".equalsIgnoreCase(cellValue) ? cellValue : "");
						rowcountObj.put("style", colStyleMap.get(postHeaderList.get(colindex)));
						rowcountObj.put("class", "grdbrdr");
					}
					cellData.put(rowcountObj);
					colindex++;
				}
				rows.put(rowJson);
			}
			if ("true".equals(isEditMode)) {
				JSONObject rowJson = new JSONObject();
				rowJson.put("id", "-1");

				rowJson.put("style", "background-color: #FFFFDD;");
				JSONArray cellData = new JSONArray();
				rowJson.put("data", cellData);

				rows.put(rowJson);
			}
			try {
				response.getWriter().write(jsonModel.toString());
			} catch (IOException e) {
				// rethrows the IOException without declaring it
				throw rethrow(e);
			}
			return null;
		}
		request.setAttribute("mapSeqId", mapSeq_Index);
		request.setAttribute("postHeaderList", postHeaderList);
		request.setAttribute("rowStylesMap", rowStylesMap);
		request.setAttribute("colStylesMap", colStylesMap);
		request.setAttribute("mapList", mapList);
		request.setAttribute("isEditMode", isEditMode);
		return mapping.findForward("mappingmanagergrid");
	}

	public ActionForward loadMappingGridTargets(final ActionMapping mapping, final ActionForm form,
			final HttpServletRequest request, final HttpServletResponse response) {

		final String mapId = request.getParameter("mapId");
		final String projectId = request.getParameter("projectId");
		final List postHeaderList = Arrays.asList(request.getParameter("fields").split(","));
		final String targetTableName = request.getParameter("targetTableName");

		new MappingHelper();
		final List mapList = MappingHelper.getMappingSpecificationsByMapId(projectId, mapId, request
				.getParameter("fields"), targetTableName);
		int mapSeq_Index = -1;
		if (postHeaderList.indexOf("MapSeqId") != -1) {
			mapSeq_Index = postHeaderList.indexOf("MapSeqId") - 2;
		}
		request.setAttribute("mapList", mapList);
		request.setAttribute("mapSeqId", mapSeq_Index);
		request.setAttribute("postHeaderList", postHeaderList);
		return mapping.findForward("mappingmanagergrid");
	}

	private static String escapeHtml(final String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(final String value) {
		final StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	

}
