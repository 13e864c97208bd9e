package com.brivonix.mappingmanager.util;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil;
import com.ads.mm.etl.xml.mapping.util.DSTGUtil7;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.cat.form.CATForm;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.OdiXmlGenerator;
import unnamed.MappingXmlWriter;
import unnamed.ScriptExecutor;
import unnamed.CatFormDao;
import unnamed.AttachmentSaver;

public class MappingHelper {
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String label;

	private static boolean isSingleNameElement(final String value) {
		if (value == null) {
			return true;
		}
		return value.indexOf('/') < 0 && value.indexOf('\\') < 0
				&& value.indexOf(File.separatorChar) < 0
				&& value.indexOf(File.pathSeparatorChar) < 0
				&& value.indexOf('\0') < 0;
	}
	
	/**
	 * Exports the selected mappings (Excel, Mapping Manager XML or ETL library output)
	 * into a temporary folder and writes the result as a zip.
	 */
	public final void exportMappings(final String exportFor, final String user, final String tool,
			final String dstgOption, final String dstgVersion, String option,
			final String preforMappingId, final String targetNodePath, final String isCode,
			final MappingManagerForm mappingManagerForm,
			final OutputStream outputstream, HashMap<String, String>exportExcelParams,HttpSession session) {
		File dtFile=null;
		String folder = "";
		StringBuilder fileName=null;
		String subjectFolderName = "";
		BufferedOutputStream outStream = null;
		ZipOutputStream outputZipStream=null;
		 
		Workbook wb  = null;
		String hierarchyValue = "1"; 
		HashSet<File> attachmentFolderList = new HashSet<File>();
		try {
			String exportExcelOption = "";			
			if("Excel".equalsIgnoreCase(exportFor)){
				exportExcelOption = exportExcelParams.get("map");
			}
			
			final String mappingIdsString =exportExcelParams.get("mapids");			
			String exportHierarchy = exportExcelParams.get("hierarchy");
            if(exportHierarchy==null){
            	exportHierarchy = hierarchyValue;
            }
		    String mapIds[] = mappingIdsString.split(",");
			String projectName = "";
			String uploadedFilePath      = exportExcelParams.get("filePath");
			String tempProjectId       = exportExcelParams.get("projectId");
			if("undefined".equalsIgnoreCase(tempProjectId)){tempProjectId="0";}	
			
			String tempSubjectId      = exportExcelParams.get("subjectId");
			if("undefined".equalsIgnoreCase(tempSubjectId)){tempSubjectId="0";}
			
			String tempMapId            = exportExcelParams.get("mapId");
			if("undefined".equalsIgnoreCase(tempMapId)){tempMapId="0";}
			
			String systems;
			String enviornments;
			String tables;
			String columns;
		
			if(mappingManagerForm==null){
			    systems                  = exportExcelParams.get("systems");
			    enviornments             = exportExcelParams.get("environments");
			    tables                   = exportExcelParams.get("tables");
				columns                  = exportExcelParams.get("columns");
				}
			else {
				systems                    = mappingManagerForm.getSystems();
				enviornments               = mappingManagerForm.getEnvironments();
				tables                     = mappingManagerForm.getTables();
				columns                    = mappingManagerForm.getColumns();
			}
		
			String sysId                 = exportExcelParams.get("systemId");
			String sysName               = exportExcelParams.get("systemName");
			
			String environmentName       = exportExcelParams.get("environmentName");
			String tableName             = exportExcelParams.get("tableName");
			String columnName            = exportExcelParams.get("columnName");	
				
			if("Excel".equalsIgnoreCase(exportFor) && exportExcelOption.equals("ExportintoSingleSheet")){			
					exportHierarchy = "0";
					wb = new XSSFWorkbook();

					wb.createSheet("Project sheet");					
					final CellStyle cs = wb.createCellStyle();
					cs.setWrapText(true);
		    }
			else if(exportExcelOption.equals("ExportintMultipleSheet")){
				exportHierarchy = "0";
				wb = new XSSFWorkbook();
			}
			
			
			AttachmentSaver attachmentSaver = new AttachmentSaver();
			final String sessionId     = exportExcelParams.get("sessionid");
			if (!isSingleNameElement(sessionId)) {
				throw new IllegalArgumentException("Invalid session id for export folder");
			}
			String path                = ApplicationUtil.APP_PATH + "TempExportFolder" + sessionId;
									
		   if(exportFor.equalsIgnoreCase("etlLibrary")){			   			  						
		       exportHierarchy = "1";			   					   
			   Date date = new Date();		
			   String customlibraryPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
			   new StringBuilder().append(ApplicationUtil.AMM_FILE_SEPERATOR).append("_").append(date.getTime());
			   customlibraryPath = customlibraryPath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationUtil.AMM_FILE_SEPERATOR;
			   path = customlibraryPath;
		   }
									
			if(ApplicationUtil.parseBoolean(isCode) && tool.equalsIgnoreCase("INFORMATICA")){
				String[] mpsMappingIds   = mappingIdsString.split(",");
				String mapId             = null;			
				exportHierarchy = "0";
				for(int i = 0; i < mpsMappingIds.length; i++){
					if(mapId == null)
					mapId = mpsMappingIds[i].split(":")[3];
					else
					mapId += ","+mpsMappingIds[i].split(":")[3];	
				}
				
				dtFile = new SaferFile(path);
				if (!dtFile.exists()){
					dtFile.mkdirs();	
					}
				attachmentFolderList.add(dtFile);
				
				final MMMappingUtil util               = new MMMappingUtil(ApplicationUtil.APP_PATH);
				util.setGenerateUniqueId(true);
				util.setGenerateGUID(true);
				MMDBTable.setPreserveCount(5);
				MMDBColumn.setPreserveCount(5);
				MMMappingUtil.setPreserveCount(5);				
				util.setTreatLengthAsPrecision(true);
				util.fillMappings(mapId);
								
				String xml          = InformaticaUtil.toXML(util);					
				if(xml!=null){
					final byte[] data = xml.getBytes();		
					FileOutputStream fos                  = new FileOutputStream(new SaferFile(path + ApplicationUtil.AMM_FILE_SEPERATOR +  "Informatica.xml"));
					fos.write(data, 0, data.length); 
					fos.flush();
					fos.close();
				}				               
			}
			
			else if(mapIds.length > 0 ){
			
				dtFile = new SaferFile(path);
				if(("Excel").equalsIgnoreCase(exportFor) && exportExcelOption.equals("ExportintoSingleSheet")){
					if(dtFile.exists()){
						attachmentSaver.deleteFolder(path);										
			        }
					attachmentFolderList.add(dtFile);
			    }
				
				for (int j = 0; j < mapIds.length; j++) {
					try {																
						folder                 = path;					
						fileName               = new StringBuilder();
						String[] data          = mapIds[j].split(":");
						String projectId       = data[1];					
						String subjectId       = data[2];
						String mappingId       = data[3];					
						projectName            = getProjName(projectId);
                        
                        MappingVo mappingVO    = getMapSpecName(mappingId, projectId);
                        String mappingVersion  = mappingVO.getMappingVersion();
                        if(mappingVersion == null){
                        	mappingVersion = "";
                        }
                        
                        String mappingName     = mappingVO.getMappingName();
                        if(mappingName == null){
                        	mappingName = "";
                        }
                         
						StringBuilder parentPath  = new StringBuilder();
						
						if ("-1".equals(subjectId.trim())) {
							if ("1".equals(exportHierarchy) && ("ExportAll".equals(exportExcelOption)
									|| exportFor.equalsIgnoreCase("MappingManagerXML") 
									|| exportFor.equalsIgnoreCase("etlLibrary"))) {
								folder = path	+ ApplicationUtil.AMM_FILE_SEPERATOR + projectName;											}
							else{
								
								folder = path ;	
								parentPath.append("-");
								subjectFolderName = "-";
								
							}
						} else {
						
							final StringBuilder mappingSpecFolder = getParentPathForSubject(Integer.parseInt(subjectId),Integer.parseInt(projectId));
							parentPath=mappingSpecFolder;
							if(mappingSpecFolder!=null){
								if ("1".equals(exportHierarchy) && ("ExportAll".equals(exportExcelOption)
										|| exportFor.equalsIgnoreCase("MappingManagerXML") 
										|| exportFor.equalsIgnoreCase("etlLibrary"))) {
								
								folder =  path	+ ApplicationUtil.AMM_FILE_SEPERATOR+ mappingSpecFolder.toString();								
								
								}
								else{
									folder = path ;	
								}
								
								int index   = mappingSpecFolder.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR);
								subjectFolderName = mappingSpecFolder.substring(index+1);
							}
						}
						dtFile = new SaferFile(folder);
						if (!dtFile.exists()){
							dtFile.mkdirs();	
							}
						
						attachmentFolderList.add(dtFile);
						fileName.append(mappingName);
						fileName.append("_");
						fileName.append(mappingVersion);
						if ("MappingManagerXML".equalsIgnoreCase(exportFor)){
							try
							{
                                MappingDocument.Mapping mappingdoc = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
                                outStream = new BufferedOutputStream(new FileOutputStream(new SaferFile(dtFile.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString()+ ".xml")));                           
                                MappingXmlWriter.write(mappingdoc, outStream);
			                    outStream.flush();
			                    outStream.close();
							}
							catch (FileNotFoundException fileNotFoundException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										fileNotFoundException);
							} catch (IOException ioException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										ioException);
							} catch (SQLException sqlException) {
								logger.log(Priority.ERROR,
										"Exception in ExportAll Method",
										sqlException);
							}
		            	}
		            	else if ("Excel".equalsIgnoreCase(exportFor)){
		            		List mappingProperties = new ArrayList();
		                    mappingProperties.add(projectId);
		                    mappingProperties.add(mappingId);
		                    mappingProperties.add(projectName);
		                    mappingProperties.add(mappingName);
		                    mappingProperties.add(mappingVersion);
		                    mappingProperties.add(exportExcelOption);
		                    mappingProperties.add(subjectFolderName);
		                    mappingProperties.add(parentPath.toString());
		                    String userId    = exportExcelParams.get("userId");
		                    String mapExport = exportExcelParams.get("exportExcelOption");
		                    boolean isAllCode = "on".equalsIgnoreCase(exportExcelParams.get("psudocode"));
		                    
		                    wb = exportWorkbook(userId,mapExport,isAllCode,mappingProperties,j,wb);		
		                 										
						   if(exportExcelOption.equals("ExportAll")){
							FileOutputStream fileOut = new FileOutputStream(new SaferFile(dtFile.getAbsolutePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + fileName.toString()+ ".xlsx"));
				            wb.write(fileOut);
				            fileOut.flush();
				            fileOut.close();
						    }
		            	}
		            	else if ("etlLibrary".equalsIgnoreCase(exportFor)){
		            		String catScript = null;
		            		byte[] data1 ;
		            		String extn = null;
		            		if(tool.equalsIgnoreCase("CUSTOM")){
	                         final CatFormDao catFormDao = new CatFormDao();
	                         CATForm catForm         = new CATForm();
	                          catForm                 = catFormDao.loadCatForm(user);	                       
	                          catForm.setMappingId(Integer.parseInt(mappingId));
	                          catForm.setMapId(Integer.parseInt(tempMapId));
	                          catForm.setProjectId(Integer.parseInt(tempProjectId));
	                          catForm.setSubjectId(Integer.parseInt(tempSubjectId));
	                          catForm.setUploadedFilePath(uploadedFilePath);
	                          catForm.setSystemArray(systems);
	                          catForm.setEnvArray(enviornments);
	                          catForm.setTableArray(tables);
	                          catForm.setColumnArray(columns);	                         
	                          catForm.setSystemId(sysId);
	                          catForm.setSystemName(sysName);
	                          catForm.setEnvName(environmentName);
	                          catForm.setTableName(tableName);
	                          catForm.setColumnName(columnName);
	                          catForm.setMapIdsArray(mappingIdsString);
	            			 
	            		      StringBuilder name = new StringBuilder().append(".");	            		    	  
	            		      String scriptFile  = catForm.getOutputFileExt();
	            		      name = name.append(scriptFile);
	            		      extn = name.toString();
	            		    	  
	            		      catForm.setCatScript(ScriptExecutor.generateScript(catForm));
	            		    	 
						      final CATForm dForm = ScriptExecutor.executeScript(catForm, exportExcelParams,session, null);
						      catScript = dForm.getScriptOutput();
						      
						      if(dForm.isErrorHit()){
							     String Eoutput  = dForm.getErrorOutput();
						    	 catScript = catScript + "~" + Eoutput;
						      }	            		      
		            		}
		            		else if(tool.equalsIgnoreCase("SSIS")){		
		            			 extn = ".dtsx";
		            			 MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
									util.setGenerateUniqueId(true);
									util.setGenerateGUID(true);
							
									MMDBTable.setPreserveCount(250);
									MMDBColumn.setPreserveCount(500);
									MMMappingUtil.setPreserveCount(250);							
									util.fillMappings(mappingId);
									
									MMMapping mmMappings = util.getMapping(mappingId);
									
									if(dstgOption.equalsIgnoreCase("SSISDefaultXML")){
									catScript = SSISUtil.toXML(mmMappings);
									}			
									else if(dstgOption.equalsIgnoreCase("SSISSQLXML")){											
										mmMappings.clubSourceSystems(true);
										mmMappings.setUseSQLExtractQuery(true);
										catScript = SSISUtil.toXML(mmMappings);
										
									}
								}
		            		
		            		
		            		else if(tool.equalsIgnoreCase("DATASTAGE")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
								util.setGenerateUniqueId(true);
								util.setGenerateGUID(true);
																                       					
								MMDBTable.setPreserveCount(120);
								MMDBColumn.setPreserveCount(200);
								MMMappingUtil.setPreserveCount(100);
								util.fillMappings(mappingId);						
								final MMMapping mapping = util.getMapping(mappingId);  																			
								if(option == null){
									option = "DSTGDefaultXML";
								}																	
								if (option.equals("DSTGSQLXML")){
									mapping.clubSourceSystemsForDataStage(true);
									mapping.setUseSQLExtractQuery(true);
								}
								final String jobType = exportExcelParams.get("jobType");
								if(dstgVersion.equalsIgnoreCase("DSTGVersion7.5")){
								catScript = DSTGUtil7.toXML(mapping,jobType);
								}
								else if(dstgVersion.equalsIgnoreCase("DSTGVersion8.x")){
								catScript =   DSTGUtil.toXML(mapping,jobType,preforMappingId,targetNodePath);
		            		}
								
		            		}
		            		else if(tool.equalsIgnoreCase("INFORMATICA")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
								util.setGenerateUniqueId(true);
								util.setGenerateGUID(true);
																                       					
								MMDBTable.setPreserveCount(5);
								MMDBColumn.setPreserveCount(5);
								MMMappingUtil.setPreserveCount(5);
								util.setTreatLengthAsPrecision(true);
								util.fillMappings(mappingId);
								final MMMapping mmMappings = util.getMapping(mappingId);								
								catScript = InformaticaUtil.toXML(mmMappings);								
		            			
		            		}
		            		else if(tool.equalsIgnoreCase("ODI")){
		            			extn= ".xml";
		            			final MMMappingUtil util = new MMMappingUtil(ApplicationUtil.APP_PATH);
		                        util.setGenerateUniqueId(true);
		                        util.setGenerateGUID(true);
		                        util.setTreatLengthAsPrecision(true);
		                            
		                        MMDBTable.setPreserveCount(5);
		                        MMDBColumn.setPreserveCount(5);
		                        MMMappingUtil.setPreserveCount(5);
		                            
		                        util.fillMappings(mappingId);
								
								final MMMapping mmMappings = util.getMapping(mappingId);								
								OdiXmlGenerator generator 	= new OdiXmlGenerator();
								catScript      				= generator.generateXml(mmMappings);										
		            			
		            		}
                            
		                
		                    if(catScript != null){		               
			                    data1 = catScript.getBytes();
			                    FileOutputStream fos = new FileOutputStream(new SaferFile(folder+ApplicationUtil.AMM_FILE_SEPERATOR +fileName.toString()+ extn));
				                fos.write(data1, 0, data1.length); 
				                fos.flush();
				                fos.close();
		                    }			
		            	}				            	
						
					} 
					catch (Exception exception) {					
						final SaferFile logFile = new SaferFile(path+ApplicationUtil.AMM_FILE_SEPERATOR+"Summary.log");
						FileOutputStream fos = new FileOutputStream(logFile,true);
						String lineSeparator = System.getProperty("line.separator");
						StringBuilder line = new StringBuilder(" Fail : ").append(fileName.toString()).append(" : ").append(exception.getMessage());
						line.append(lineSeparator);
						final byte[] data = line.toString().getBytes();
						fos.write(data);
						fos.flush();
					    fos.close();
					}
					
				}
				

				if(("Excel").equalsIgnoreCase(exportFor) && (exportExcelOption.equals("ExportintoSingleSheet") || exportExcelOption.equals("ExportintMultipleSheet"))){
					final SaferFile excelFile = new SaferFile(folder+ApplicationUtil.AMM_FILE_SEPERATOR+"Mappings.xlsx");
					FileOutputStream fileOut1 = new FileOutputStream(excelFile);
					wb.write(fileOut1);
					fileOut1.close();
				}
			}
			
		    	outputZipStream = new ZipOutputStream(outputstream);	
			    if("1".equals(exportHierarchy)){
					Date date = new Date();				
					String zipFileName = path + ApplicationUtil.AMM_FILE_SEPERATOR + projectName +"_"+ date.getTime()+".zip";
					outputZipStream = new ZipOutputStream(new FileOutputStream(new SaferFile(zipFileName)));	
					attachmentSaver.zipFolder(path,outputZipStream);
					// the response carries the zip's location relative to the export folder
					String filePaths[] = path.split("\\\\");
					String slicedPaths[] = filePaths[filePaths.length-1].split("/");
					String projectNamePath = null;
					if(slicedPaths.length>1){
					projectNamePath = slicedPaths[slicedPaths.length-1];	
					}
					else
					{
						projectNamePath = filePaths[filePaths.length-1];
					}
					String sipedFileName = projectNamePath + "//"+projectName +"_"+ date.getTime()+".zip";
					byte[] sdt = sipedFileName.getBytes();				
					outputstream.write(sdt);
												
					String projectPath = path + ApplicationUtil.AMM_FILE_SEPERATOR + projectName;	
					final SaferFile f2 = new SaferFile(projectPath);
					if(f2.exists()){
						attachmentSaver.deleteFolder(projectPath);				
				    }															
					
					final SaferFile f1 = new SaferFile(path);
					File[] fList = f1.listFiles();
					for (int i = 0; i < fList.length; i++) {
					if("Summary.log".equalsIgnoreCase(fList[i].getName())){						
					fList[i].delete();
					}
					}						
			    }
				else{
					attachmentSaver.zipFolderContents(path, outputZipStream);	
			}			
			
			 dtFile.deleteOnExit();
			 outputZipStream.flush(); 
				
			 for(File folderPath:attachmentFolderList){										
				 File file = folderPath;
				 if(file.exists()){
					 attachmentSaver.deleteFolder(file.getAbsolutePath());
					 
				   }
				 }
			
		} catch (Exception exception) {
			logger.log(Priority.ERROR,
					"Exception in ExportAll Method", exception);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ioException) {
					logger.log(Priority.ERROR,
							"IOException in ExportAll Method", ioException);
				}
				
			}
			
			if (outputZipStream != null) {
				try {
					outputZipStream.close();
				} catch (IOException ioException) {
					logger.log(Priority.ERROR,
							"IOException in ExportAll Method", ioException);
				}
			}
			
		}
	}

}
