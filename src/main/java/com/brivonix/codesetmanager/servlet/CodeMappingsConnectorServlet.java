/*
 * Feeds a dhtmlx grid with the rows of one code mapping, building a GridConnector per request on a
 * pooled connection. It chooses the Oracle or MSSQL dialect and turns the requested field names
 * into a comma-separated list of display columns. In view mode it attaches a render behaviour, and
 * in edit mode a target-code dropdown. Request flags then pick the stored query, to which the map
 * id is appended. The connection is released in finally on every path, and any exception is logged
 * and answered with HTTP 500.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodeMappingsRenderBehaviour;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

public class CodeMappingsConnectorServlet extends ThreadSafeConnectorServlet
{
	/** declare the logger */
	private static final Logger logger = Logger.getLogger(CodeMappingsConnectorServlet.class);

	protected void configure(HttpServletRequest request, HttpServletResponse response)
	{
		Connection connection = null;
		try
		{
			// MSSQL is the default dialect; it switches to Oracle only when the pool reports an
			// Oracle database.
			DBType dbtype = com.dhtmlx.connector.DBType.MSSQL;
			if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
			{
				dbtype=DBType.Oracle;
			}
			connection = ADSConnectionPool.getConnection();
			GridConnector connector = new GridConnector(connection, dbtype);
			// The connector is bound to this request and response before any options or events are
			// set.
			connector.servlet(request, response);
			// Every stored query below ends with mapId appended. mapId is the "mapid" parameter,
			// "0" when absent, normalised through Long.parseLong. A non-numeric value throws
			// NumberFormatException, which leads to the 500 reply.
			String query = "";
			List<String> passiveColumnSet = new ArrayList<String>();
			/** getting the map id from parameter */
			String mapId = String.valueOf(Long.parseLong((request.getParameter("mapid")==null?"0":request.getParameter("mapid")).trim()));
			/** getting the fields from the request */
			String fields = request.getParameter("fields")==null?"sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate":request.getParameter("fields");				
			/** getting the editFlag from the request */
			String editFlag = request.getParameter("editFlag")==null?"false":request.getParameter("editFlag");
			
			String validationReport = request.getParameter("validationReport")==null?"false":request.getParameter("validationReport");

			String logicalDelete = request.getParameter("logicalDelete")==null?"false":request.getParameter("logicalDelete");

			// isArchivedMap has no default; a null value never equals "true", so a missing
			// parameter counts as not archived.
			String isArchivedMap = request.getParameter("isArchivedMap");
			
			String isPublishedMap = request.getParameter("isPublishedMap")==null?"N":request.getParameter("isPublishedMap");
			
			// Without a "fields" parameter, the default list is used, and every name in it has a
			// branch in the loop below.
			String fieldArray[] = fields.split(",");
			/** initializing a string with empty value */
			String displayFields = "";
			
			String extendedGridFlag=request.getParameter("extendedGridFlag")==null?"false":request.getParameter("extendedGridFlag");
			
			// isMapArchived and isMapPublished are read only in the extended-grid branch;
			// isArchivedMap and isPublishedMap control the other branches and the render
			// behaviour.
			String isMapArchived=request.getParameter("isMapArchived");
			
			String isMapPublished=request.getParameter("isMapPublished")==null?"N":request.getParameter("isMapPublished");
			
			/** iterating through the fieldArray string */
			for (String field : fieldArray)
			{
				// Names match case-insensitively but are not trimmed, so " sNo" or an unknown name
				// adds no column. Column order follows the request, and a repeated name adds its
				// column twice.
				if ("sNo".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SLNO");
				}
				
				else if ("sourceSystem".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_SYS_OR_ENV_NAME");
				}

				else if ("sourceCategory".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_CAT_NAME");
				}

				else if ("sourceCodeset".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_CODESET_NAME");
				}

				else if ("sourceCodeDescription".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_CODE_DESC");
				}

				else if ("sourceCodeName".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CODE_NAME");
				}

				else if ("sourceCodeValue".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CODE_STND_VALUE");
				}
				
				else if ("targetCodeName".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODE_NAME");
				}

				else if ("targetCodeValue".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODE_VALUE");
				}

				else if ("targetCodeDescription".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODE_DESC");
				}

				else if ("targetSystem".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_SYS_OR_ENV_NAME");
				}
									
				else if ("targetCodeset".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODESET_NAME");
				}
				else if ("targetCategory".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CAT_NAME");
				}
				
				else if ("PublishFlag".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_PUBLISH_FLAG");
				}

				else if ("LogicalDelete".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_DELETE_FLAG");
				}

				else if ("SeqId".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_SEQUENCE_ID");
				}                            
				
				else if ("Createdby".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_CREATEDBY");
				}                            

				else if ("CreatedDate".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_CREATED_DATE");
				}

				else if ("Modifiedby".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_MODIFIEDBY");
				}
				
				else if ("ModifiedDate".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("CSM_MAP_MODIFIED_DATE");
				}
				
				else if ("sourceCodeID".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_CODE_ID");
				}
				
				else if ("targetCodeID".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODE_ID");
				}
				
				else if ("sourceCodesetVersion".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("SRC_CODESET_VER");
				}
				
				else if ("targetCodesetVersion".equalsIgnoreCase(field))
				{
					passiveColumnSet.add("TGT_CODESET_VER");
				}
				
			}
			for (int i=0;i<passiveColumnSet.size();i++)
			{
				// The columns are joined with commas, e.g. [SLNO, SRC_CAT_NAME] gives
				// "SLNO,SRC_CAT_NAME". An empty list leaves displayFields as "".
				if ((i+1) != passiveColumnSet.size())
				{
					displayFields = displayFields +passiveColumnSet.get(i)+",";
				}
				else
				{
					displayFields = displayFields +passiveColumnSet.get(i);
				}
			}	
			
			if(!"true".equalsIgnoreCase(validationReport))
			{
				// The second argument is true when the map is archived or published; editFlag goes
				// to the behaviour as received.
				CodeMappingsRenderBehaviour aCodeMappingRenderBehaviour = new CodeMappingsRenderBehaviour(editFlag, ("true".equalsIgnoreCase(isArchivedMap) || "Y".equalsIgnoreCase(isPublishedMap)));
				connector.event.attach(aCodeMappingRenderBehaviour);
			}
			
			// Unlike the other flags, editFlag is compared case-sensitively, so only exactly
			// "true" enables the dropdown.
			if("true".equals(editFlag))
			{
				// A LinkedHashMap keeps the options in the order getTargetCodes returned them,
				// with "delete" last.
				LinkedHashMap targetCodeOptions = new LinkedHashMap();
				List<String> targetcodes = new CodesetMapHelper().getTargetCodes(mapId,"");
				if(targetcodes.size() > 0)
				{
					String tempData="";
					for(String targetCodes : targetcodes)
					{
						tempData = targetCodes;
						String[] codeDetails = tempData.split("~");
						// Each entry splits on "~": "5~Male~M" becomes key "5" with label "Male
						// (M)". An entry with fewer than three parts throws
						// ArrayIndexOutOfBoundsException and leads to the 500 reply.
						targetCodeOptions.put(codeDetails[0], ApplicationUtil.replaceBackslashandDoubleQuotes(codeDetails[1]+ " (" +codeDetails[2]+")"));							
					}
					targetCodeOptions.put("delete", "Clear Target");
				}
				else
				{
					// With no target codes, the dropdown gets a single blank option.
					targetCodeOptions.put("", "");
				}
				connector.set_options("TGT_CODE_VALUE", targetCodeOptions);
			}
					
			// The branches are tried in order: validation report, logical delete, archived or
			// published, extended grid, then the default. The first, second and extended branches
			// replace the fields-derived column list, while the archived and default branches keep
			// it.
			if("true".equalsIgnoreCase(validationReport))
			{
				displayFields = "SLNO,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,CSM_MAP_SEQUENCE_ID";
				
				if("true".equalsIgnoreCase(isArchivedMap))
				{
					query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgridarchive").concat(mapId);
				}
				else
				{
					query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecvalidationgrid").concat(mapId);
				}														
			}
			else if("true".equalsIgnoreCase(logicalDelete))
			{
				displayFields = "SLNO,LOGICAL_DELETE,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,"
										+ "SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,TGT_CODE_ID,TGT_CODE_NAME,TGT_CODE_VALUE,TGT_CODE_DESC,"
										+ "TGT_SYS_OR_ENV_NAME,TGT_CODESET_NAME,TGT_CODESET_VER,TGT_CAT_NAME,"
										+ "CSM_MAP_PUBLISH_FLAG,CSM_MAP_DELETE_FLAG,CSM_MAP_SEQUENCE_ID,CSM_MAP_CREATEDBY,CSM_MAP_CREATED_DATE,CSM_MAP_MODIFIEDBY,CSM_MAP_MODIFIED_DATE";
				query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.logicalldeletemappings").concat(mapId);
			}
			else if ("true".equalsIgnoreCase(isArchivedMap) || "Y".equalsIgnoreCase(isPublishedMap))
			{
				query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.selectpassivemapgrid")
				        .concat(mapId);
			}
		
			/** If Extended Rendering is Selected */
			else if("true".equalsIgnoreCase(extendedGridFlag) || "Y".equalsIgnoreCase(extendedGridFlag))
			{
				displayFields="SLNO,SRC_CAT_NAME,SRC_CODESET_NAME,SRC_CODESET_VER,SRC_SYS_OR_ENV_NAME,SRC_CODE_DESC,SRC_CODE_NAME,SRC_CODE_VALUE,SRC_CODE_ID,SRC_START_DATE,SRC_END_DATE,SRC_UDF1,SRC_UDF2,SRC_UDF3,"
										+"SRC_UDF4,SRC_UDF5,SRC_UDF6,SRC_UDF7,SRC_UDF8,SRC_UDF9,SRC_UDF10,TGT_CODE_ID,TGT_CODE_NAME,TGT_CODE_VALUE,TGT_CODE_DESC,TGT_SYS_OR_ENV_NAME,TGT_CODESET_NAME,TGT_CODESET_VER,TGT_CAT_NAME,TGT_START_DATE,TGT_END_DATE,TGT_UDF1,"
										+"TGT_UDF2,TGT_UDF3,TGT_UDF4,TGT_UDF5,TGT_UDF6,TGT_UDF7,TGT_UDF8,TGT_UDF9,TGT_UDF10,CSM_MAP_PUBLISH_FLAG,"
										+"CSM_MAP_DELETE_FLAG,CSM_MAP_SEQUENCE_ID,CSM_MAP_CREATEDBY,CSM_MAP_CREATED_DATE,CSM_MAP_MODIFIEDBY,CSM_MAP_MODIFIED_DATE";
				// This branch is reached only when isArchivedMap is not "true" and isPublishedMap
				// is not "Y", so only the second pair of flags can select the archive query here.
				if("true".equalsIgnoreCase(isMapArchived) || "Y".equalsIgnoreCase(isMapPublished))
				{
					query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgridforarchve").concat(mapId);
				}
				else
				{
					query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderextendedgrid").concat(mapId);
				}
			}
			else
			{
				query = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.servlet.codemappingsconnector.renderspecgrid")
				        .concat(mapId);
			}	
			// CSM_MAP_SEQUENCE_ID is the row id column, so each query must return it.
			connector.render_sql(query,"CSM_MAP_SEQUENCE_ID", displayFields);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR,"Exception Occured in CodeMappingsConnectorServlet "
			        + "during populating CodeMappings Grid", e);
			// Any failure in configuration or rendering is logged with its stack trace and
			// answered with status 500.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

		finally
		{
			// Runs on success and failure alike, returning the connection to the pool.
			ADSConnectionPool.release(connection);
		}
	}
}
