package com.brivonix.mappingmanager.util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.MappingDataService;
import unnamed.MappingRecord;

public class MappingHelper
{
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String value;

	/**
	 * Returns an empty list when the service throws, so callers can tell a failure from no results
	 * only by the log.
	 */
	public static List<MappingVo> getLastModifiedMappingsByUser (String userName, String projIdParam)
	{
		List mappings = new ArrayList();

		try
		{
			MappingDataService service = new MappingDataService();
			mappings = service.findLastModifiedMappings(userName, projIdParam);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getLastModifiedMappingsByUser ").append(e.getMessage()).toString(),e);
		}
		return mappings;
	}

	/**
	 * On failure an empty ordered map is returned.
	 */
	public static Map<String,List<Map<String,String>>> getSourceNTargetForMappingSummaryReport(String mapId)
	{
		Map srcNTgtRowMap = new LinkedHashMap();
		try
		{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			srcNTgtRowMap = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getSourceNTargetForMappingSummaryReport ").append(e.getMessage()).toString(),e);
		}
		return srcNTgtRowMap;
	}

	/**
	 * On failure this returns null, not an empty map.
	 */
	public static Map<String, String> getMappingSpecRowDetails(String mapId)
	{
		Map getMappingSpecRowDetails = null;
		try
		{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			getMappingSpecRowDetails = mappingSpecDao.getMappingSpecRowDetails(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, (new StringBuilder()).append("Exception occured in method getLastModifiedMappingsByUser ").append(e.getMessage()).toString(),e);
		}
		return getMappingSpecRowDetails;
	}

	/**
	 * Returns null on any exception; only the message is logged, without the stack trace.
	 */
	public static MappingVo getMapDetailsForMappingSummaryReport(String mapId)
	{
		MappingDataService service = new MappingDataService();

		try
		{
			return service.findMapDetailsForSummary(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	public static MappingVo getAdditionalUserDefinedFields(String mapId)
	{
		MappingDataService service = new MappingDataService();

		try
		{
			return service.findAdditionalUserDefinedFields(mapId);
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	/**
	 * Expands each spec row, whose column fields hold newline-separated values, into aligned
	 * source/target entries under SPECIFICATIONSLIST, next to MAPSEQID, BUSINESSRULE and
	 * EXTENDEDBUSRULETRANSFORMATION. Any exception, including a null field, ends the loop, and the
	 * rows completed so far are returned.
	 */
	public static List<Map<String, Object>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String mapVersion)
	{
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<? extends Map> mappingSpecDetails = null;
		List resultant = new ArrayList();
		try
		{
			mappingSpecDetails = mappingSpecDao.getMappingSpecDetailsForMappingSummaryReport(mapId, mapVersion);
			String tgtSysName,tgtEnvName,tgtTabName,tgtColName,tgtColDataType,tgtColLen,tgtColPrecision,tgtColScale ;
			String srcSysName,srcEnvName,srcTabName,srcColName,srcColDataType,srcColLen,srcColPrecision,srcColScale ;
			for(Map mappingSpecDetailsRow : mappingSpecDetails)
			{
				Map resultantRow = new LinkedHashMap();
				List mapDetailsList = new ArrayList();
				// String.split drops trailing empty strings, so "A\nB\n" gives two values, while
				// "" gives one empty value.
				List tgtSysNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTSYSNAME")).split("\n"));
				List tgtEnvNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTENVNAME")).split("\n"));
				List tgtTabNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTTABNAME")).split("\n"));
				List tgtColNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLNAME")).split("\n"));
				List tgtColDataTypesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLDATATYPE")).split("\n"));
				List tgtColLensList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLLEN")).split("\n"));
				List tgtColPrecisionsList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLPRECISION")).split("\n"));
				List tgtColScalesList = Arrays.asList(((String)mappingSpecDetailsRow.get("TGTCOLSCALE")).split("\n"));

				List srcSysNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCSYSNAME")).split("\n"));
				List srcEnvNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCENVNAME")).split("\n"));
				List srcTabNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCTABNAME")).split("\n"));
				List srcColNamesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLNAME")).split("\n"));
				List srcColDataTypesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLDATATYPE")).split("\n"));
				List srcColLensList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLLEN")).split("\n"));
				List srcColPrecisionsList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLPRECISION")).split("\n"));
				List srcColScalesList = Arrays.asList(((String)mappingSpecDetailsRow.get("SRCCOLSCALE")).split("\n"));

				int[] arraySize = {tgtSysNamesList.size(),tgtEnvNamesList.size(),tgtTabNamesList.size(),tgtColNamesList.size(),tgtColDataTypesList.size(),
						tgtColLensList.size(),tgtColPrecisionsList.size(),tgtColScalesList.size(),srcSysNamesList.size(),srcEnvNamesList.size(),srcTabNamesList.size(),
						srcColNamesList.size(),srcColDataTypesList.size(),srcColLensList.size(),srcColPrecisionsList.size(),srcColScalesList.size()};

				// The longest list sets the number of entries, and shorter lists are padded with
				// "". TGTCOLNAME "A\nB" with SRCCOLNAME "X" gives (A, X) and (B, "").
				int maxArraySize=0;
				for(int i=0;i<arraySize.length;i++)
				{
					if(arraySize[i] > maxArraySize)
					{
						maxArraySize = arraySize[i];
					}
				}
				for(int i=0;i<maxArraySize;i++)
				{
					Map mapDetails = new LinkedHashMap();
					tgtSysName = (tgtSysNamesList.size() <= i)?"":(String)tgtSysNamesList.get(i);
					mapDetails.put("TGTSYSNAME", tgtSysName);

					tgtEnvName = (tgtEnvNamesList.size() <= i)?"":(String)tgtEnvNamesList.get(i);
					mapDetails.put("TGTENVNAME",tgtEnvName);

					tgtTabName = (tgtTabNamesList.size() <= i)?"":(String)tgtTabNamesList.get(i);
					mapDetails.put("TGTTABNAME", tgtTabName);

					tgtColName = (tgtColNamesList.size() <= i)?"":(String)tgtColNamesList.get(i);
					mapDetails.put("TGTCOLNAME", tgtColName);

					tgtColDataType = (tgtColDataTypesList.size() <= i)?"":(String)tgtColDataTypesList.get(i);
					// Only data type, length, precision and scale are trimmed; system,
					// environment, table and column names keep their whitespace.
					mapDetails.put("TGTCOLDATATYPE", tgtColDataType.trim());

					tgtColLen = (tgtColLensList.size() <= i)?"":(String)tgtColLensList.get(i);
					mapDetails.put("TGTCOLLEN", tgtColLen.trim());

					tgtColPrecision = (tgtColPrecisionsList.size() <= i)?"":(String)tgtColPrecisionsList.get(i);
					mapDetails.put("TGTCOLPRECISION", tgtColPrecision.trim());

					tgtColScale = (tgtColScalesList.size() <= i)?"":(String)tgtColScalesList.get(i);
					mapDetails.put("TGTCOLSCALE", tgtColScale.trim());

					srcSysName = (srcSysNamesList.size() <= i)?"":(String)srcSysNamesList.get(i);
					mapDetails.put("SRCSYSNAME", srcSysName);

					srcEnvName = (srcEnvNamesList.size() <= i)?"":(String)srcEnvNamesList.get(i);
					mapDetails.put("SRCENVNAME", srcEnvName);

					srcTabName = (srcTabNamesList.size() <= i)?"":(String)srcTabNamesList.get(i);
					mapDetails.put("SRCTABNAME", srcTabName);

					srcColName = (srcColNamesList.size() <= i)?"":(String)srcColNamesList.get(i);
					mapDetails.put("SRCCOLNAME", srcColName);

					srcColDataType = (srcColDataTypesList.size() <= i)?"":(String)srcColDataTypesList.get(i);
					mapDetails.put("SRCCOLDATATYPE", srcColDataType.trim());

					srcColLen = (srcColLensList.size() <= i)?"":(String)srcColLensList.get(i);
					mapDetails.put("SRCCOLLEN", srcColLen.trim());

					srcColPrecision = (srcColPrecisionsList.size() <= i)?"":(String)srcColPrecisionsList.get(i);
					mapDetails.put("SRCCOLPRECISION", srcColPrecision.trim());

					srcColScale = (srcColScalesList.size() <= i)?"":(String)srcColScalesList.get(i);
					mapDetails.put("SRCCOLSCALE", srcColScale.trim());

					mapDetailsList.add(mapDetails);
				}
				resultantRow.put("SPECIFICATIONSLIST", mapDetailsList);
				resultantRow.put("MAPSEQID", mappingSpecDetailsRow.get("MAPSEQID"));
				resultantRow.put("BUSINESSRULE", mappingSpecDetailsRow.get("BUSINESSRULE"));
				resultantRow.put("EXTENDEDBUSRULETRANSFORMATION", mappingSpecDetailsRow.get("EXTENDEDBUSRULETRANSFORMATION"));

				resultant.add(resultantRow);
			}
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, e.getMessage());
			e.printStackTrace();
		}
		return resultant;

	}

	/**
	 * Only DaoException becomes null; other exceptions reach the caller.
	 */
	public static SubjectVo getSubjectDetails(String subjectId)
	{
		MappingDataService service = new MappingDataService();
		try
		{
			return service.findSubjectDetails(subjectId);
		}
		catch(DaoException de)
		{
			return null;
		}
	}
	/**
	 * Builds one <rows> document from the lineage paths of every in-scope root record of the
	 * source selection, each cut to the target selection. Parameters ending in 2 describe the
	 * target side. Any exception is logged and the text built so far is returned, which may be
	 * empty or lack the closing tag.
	 */
	public final String loadEndToEndMappingSummaryGridXml(String levelParam, String projIdParam, String subjectIdParam, String mapIdParam, String levelParam2, String projIdParam2, String subjectIdParam2, String mapIdParam2, String templateParam,String businessRuleAsFocus,String xPathType)
	{
		MappingSpecDao objMapSpecDao = new MappingSpecDao();
		LinkedList sourceRootRecords = new LinkedList();
		LinkedList sourceSubRootRecords = new LinkedList();
		StringBuilder xmlStringBuffer = new StringBuilder();
		String tgtParentPath = "";
		String srcParentPath = "";
		int rowStartFrom=0;
		try
		{
			LinkedList records = objMapSpecDao.loadEndToEndLineageDetails(levelParam, projIdParam, subjectIdParam, mapIdParam);
			String srcProject,tgtProject;
			// A subject id of -1 means project level: there is no parent path, and the project
			// name comes from the project id. A non-numeric id throws NumberFormatException,
			// handled by the catch below. A subject lookup returning null also ends there, through
			// getParentPath.
			if(Integer.parseInt(subjectIdParam) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(subjectIdParam);
				srcParentPath = subjectVo.getParentPath();
				srcProject = subjectVo.getProjName();
				// Only one leading slash is stripped from the parent path.
				if(srcParentPath.startsWith("/"))
					srcParentPath= srcParentPath.substring(1);
			}
			else
				srcProject = getProjName(projIdParam);
			if(Integer.parseInt(subjectIdParam2) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(subjectIdParam2);
				tgtParentPath = subjectVo.getParentPath();
				tgtProject = subjectVo.getProjName();
				if(tgtParentPath.startsWith("/"))
					tgtParentPath= tgtParentPath.substring(1);
			}
			else
				tgtProject = getProjName(projIdParam2);
			for(Iterator iterator = records.iterator(); iterator.hasNext();)
			{
				MappingRecord mappingRecord = (MappingRecord)iterator.next();
				// Records with an empty parentSrcColumn start a chain. They become roots only when
				// they fall in the source scope; otherwise they are dropped. All other records
				// stay candidates whatever their scope.
				if("".equals(mappingRecord.parentSrcColumn))
				{
					// "Project" matches on project id only; "Subjects" and "Mappings" also require
					// the subject id.
					if("Project".equals(levelParam) && mappingRecord.projectId == Integer.parseInt(projIdParam))
						sourceRootRecords.add(mappingRecord);
					else
					if(("Subjects".equals(levelParam) || "Mappings".equals(levelParam)) && mappingRecord.subjectId == Integer.parseInt(subjectIdParam) && mappingRecord.projectId == Integer.parseInt(projIdParam))
						sourceRootRecords.add(mappingRecord);
				} else
				{
					sourceSubRootRecords.add(mappingRecord);
				}
			}

			xmlStringBuffer.append("<rows>");
			int sourceRootRecordsSize = sourceRootRecords.size();
			for(int i = 0; i < sourceRootRecordsSize; i++)
			{
				MappingRecord sourceRootRecord = (MappingRecord)sourceRootRecords.get(i);
				List lineagePaths = new LinkedList();
				String tgtXPathStr = resolveXPath(sourceRootRecord, xPathType, "tgtXPath");
				String sourceRootRecordTgtPath = (new StringBuilder()).append(sourceRootRecord.tgtSystem).append(".").append(sourceRootRecord.tgtEnv).append(".").append(sourceRootRecord.tgtTable).append(".").append(sourceRootRecord.tgtColumn).append(tgtXPathStr).toString();
				String parentSrcColumn = sourceRootRecord.srcColumn;
				LinkedList lineagePath = new LinkedList();
				// Each root gets its own source-path map, seeded with the root's source path and
				// id, and a fresh visited list, so nothing carries over between roots.
				Map cycleDanglerMap = new LinkedHashMap();
				LinkedList cycleDanglerList = new LinkedList();
				cycleDanglerList.add(Integer.valueOf(sourceRootRecord.recordId));
				String srcXPathStr = resolveXPath(sourceRootRecord, xPathType, "srcXPath");
				String srcPath = (new StringBuilder()).append(sourceRootRecord.srcSystem).append(".").append(sourceRootRecord.srcEnv).append(".").append(sourceRootRecord.srcTable).append(".").append(sourceRootRecord.srcColumn).append(srcXPathStr).toString();
				cycleDanglerMap.put(srcPath, cycleDanglerList);
				lineagePath.add(sourceRootRecord);
				lineagePaths.add(lineagePath);
				// Children must read from the root's target path and name the root's source column
				// as parent.
				buildLineagePaths(sourceSubRootRecords, lineagePaths, new ArrayList(), sourceRootRecordTgtPath, parentSrcColumn,xPathType,cycleDanglerMap);
				lineagePaths = truncateToScope(lineagePaths, projIdParam2, subjectIdParam2, levelParam2);
				appendLineageRows(lineagePaths, projIdParam2, subjectIdParam2, levelParam2, tgtProject, tgtParentPath, srcProject, srcParentPath, rowStartFrom, xmlStringBuffer, templateParam);
				// The row offset grows by this root's path count, so offsets run on across roots:
				// 3 paths and then 2 give offsets 0, 3 and then 5.
				rowStartFrom += lineagePaths.size();
			}

			xmlStringBuffer.append("</rows>");
		}
		catch(Exception e)
		{
			logger.error("Error in loadEndToEndMappingSummaryGridXml ",e);
		}
		return xmlStringBuffer.toString();
	}

	// Cuts each lineage path after its last node that lies in the target scope; paths without such a node are kept whole.
	private static List<List<MappingRecord> > truncateToScope(List<List<MappingRecord> > lineagePaths, String tgtProjIdNo, String tgtSubjectIdNo, String tgtTemplate)
	{
		List updatedLineagePaths = new LinkedList();
		for(Iterator iterator = lineagePaths.iterator(); iterator.hasNext();)
		{
			List lineageNodes = (List)iterator.next();
			// Null paths are left out of the result.
			if(lineageNodes == null)
				continue;

			boolean scopeFound = false;
			// Scanning from the end keeps the longest prefix that ends in scope. For nodes in
			// projects p1, p2, p1 and target project p2, the path becomes its first two nodes.
			for(int i = lineageNodes.size() - 1; i >= 0; i--)
			{
				MappingRecord node = (MappingRecord)lineageNodes.get(i);
				// "Project" compares only the project id. "Subject" and "Mappings" need both
				// subject and project to match. Any other template matches nothing, so every path
				// is kept whole.
				if("Project".equals(tgtTemplate))
				{
					if(node.projectId != Integer.parseInt(tgtProjIdNo))
						continue;
					// subList is a view, so it is copied; returned lists never share structure
					// with the input.
					updatedLineagePaths.add(new LinkedList(lineageNodes.subList(0, i + 1)));
					scopeFound = true;
					break;
				}
				if(("Subject".equals(tgtTemplate) || "Mappings".equals(tgtTemplate)) && node.subjectId == Integer.parseInt(tgtSubjectIdNo) && node.projectId == Integer.parseInt(tgtProjIdNo))
				{
					updatedLineagePaths.add(new LinkedList(lineageNodes.subList(0, i + 1)));
					scopeFound = true;
					break;
				}
			}

			if(!scopeFound)
			{
				updatedLineagePaths.add(new LinkedList(lineageNodes));
			}
		}

		return updatedLineagePaths;
	}

	// Follows records whose source is the given target path and extends the last lineage path with them;
	// a source reached again starts a new path copied up to the node that led to it.
	private void buildLineagePaths(LinkedList<MappingRecord> sourceSubRootRecords, List<List<MappingRecord> > consolidatedLineagePaths, ArrayList cycleDanglerList, String tgtPath, String parentSrcColumn,String xPathType,Map<String,List<Integer>> cycleDanglerMap)
    {
        for(int i = 0; i < sourceSubRootRecords.size(); i++)
        {
            MappingRecord aRecord = (MappingRecord)sourceSubRootRecords.get(i);
            // cycleDanglerList is shared by the whole recursion under one root, so a record is
            // appended at most once per root. This bounds the recursion when mappings form a
            // cycle.
            if(!cycleDanglerList.contains(Integer.valueOf(aRecord.recordId)))
            {
                String srcXPathStr = resolveXPath(aRecord, xPathType, "srcXPath");
                String srcPath = (new StringBuilder()).append(aRecord.srcSystem).append(".").append(aRecord.srcEnv).append(".").append(aRecord.srcTable).append(".").append(aRecord.srcColumn).append(srcXPathStr).toString();
                String parentSrcCol = aRecord.parentSrcColumn;
                // A record continues the chain only if it reads from the path the previous node
                // wrote to and names the previous node's source column as its parent. Both must
                // match.
                if(tgtPath.equals(srcPath) && parentSrcCol.equals(parentSrcColumn))
                {
                    String srcColumn = aRecord.srcColumn;
                    String tgtXpathStr = resolveXPath(aRecord, xPathType, "tgtXPath");
                    // The first record reaching a source path is only registered. A different
                    // record reaching the same source path later means the lineage branches there.
                    if(!(cycleDanglerMap.containsKey(srcPath)))
                    {
                        List cycleDanglerIds = new LinkedList<Integer>();
                        cycleDanglerIds.add(Integer.valueOf(aRecord.recordId));
                        cycleDanglerMap.put(srcPath,cycleDanglerIds);
                    }
                    else
                    {
                        List cycleDanglerIds = (List)cycleDanglerMap.get(srcPath);
                        if(!(cycleDanglerIds.contains(Integer.valueOf(aRecord.recordId))))
                        {
                            cycleDanglerIds.add(Integer.valueOf(aRecord.recordId));

                            boolean isSplitBranchFound = false;

                            // The branch starts as a copy of the first path, in list order, that
                            // holds a node writing to this source path, cut after that node. The
                            // copy is added at the end, so the appends below extend it.
                            for(List<MappingRecord> splitPath : consolidatedLineagePaths)
                            {
                                for(int j = 0; j < splitPath.size(); j++)
                                {
                                    MappingRecord splitNode = (MappingRecord)splitPath.get(j);
                                    String splitTgtPath = (new StringBuilder()).append(splitNode.tgtSystem).append(".").append(splitNode.tgtEnv).append(".").append(splitNode.tgtTable).append(".").append(splitNode.tgtColumn).append(resolveXPath(splitNode, xPathType, "tgtXPath")).toString();
                                    if(splitTgtPath.equals(srcPath))
                                    {
                                        isSplitBranchFound = true;
                                        consolidatedLineagePaths.add(new LinkedList<MappingRecord>(splitPath.subList(0, j + 1)));
                                        break;
                                    }
                                }
                                if(isSplitBranchFound) break;
                            }

                            // With no such node the method returns at once, and the remaining
                            // candidates of this call are not visited.
                            if(!(isSplitBranchFound))
                            {
                                System.out.println("Not found split node");
                                return;
                            }
                        }
                    }
                    String tmpTgtPath = (new StringBuilder()).append(aRecord.tgtSystem).append(".").append(aRecord.tgtEnv).append(".").append(aRecord.tgtTable).append(".").append(aRecord.tgtColumn).append(tgtXpathStr).toString();
                    // Appends always go to the last path in the list; after a branch copy, that is
                    // the copy.
                    List tmpLineagePath = consolidatedLineagePaths.get(consolidatedLineagePaths.size() - 1);
                    tmpLineagePath.add(aRecord);
                    // The record is marked visited before recursing so the child call cannot pick
                    // it again. Its target path and source column become the next match keys.
                    cycleDanglerList.add(Integer.valueOf(aRecord.recordId));
                    buildLineagePaths(sourceSubRootRecords, consolidatedLineagePaths, cycleDanglerList, tmpTgtPath, srcColumn,xPathType,cycleDanglerMap);
                }
            }
        }

    }

    /**
     * Returns the suffix added to a system.env.table.column path. With templateKey "xPath" the
     * field named by columnKey is used, so source and target each get their own xPath. Any other
     * key selects that field directly, so source and target get the same suffix. A null or unknown
     * field yields "". Otherwise a dot is prefixed: a tgtXPath of "a/b" gives ".a/b".
     */
    private static String resolveXPath(MappingRecord mappingRecord, String templateKey, String columnKey)
    {
        Map xPathMappings = new HashMap();
        xPathMappings.put("srcXPath", mappingRecord.srcXPath);
        xPathMappings.put("tgtXPath", mappingRecord.tgtXPath);
        xPathMappings.put("userDefined1", mappingRecord.userDefined1);
        xPathMappings.put("userDefined2", mappingRecord.userDefined2);
        xPathMappings.put("userDefined3", mappingRecord.userDefined3);
        xPathMappings.put("userDefined4", mappingRecord.userDefined4);
        xPathMappings.put("userDefined5", mappingRecord.userDefined5);
        xPathMappings.put("userDefined6", mappingRecord.userDefined6);
        xPathMappings.put("userDefined7", mappingRecord.userDefined7);
        xPathMappings.put("userDefined8", mappingRecord.userDefined8);
        xPathMappings.put("userDefined9", mappingRecord.userDefined9);
        xPathMappings.put("userDefined10", mappingRecord.userDefined10);
        xPathMappings.put("userDefined11", mappingRecord.userDefined11);
        xPathMappings.put("userDefined12", mappingRecord.userDefined12);
        xPathMappings.put("userDefined13", mappingRecord.userDefined13);
        xPathMappings.put("userDefined14", mappingRecord.userDefined14);
        xPathMappings.put("userDefined15", mappingRecord.userDefined15);
        xPathMappings.put("userDefined16", mappingRecord.userDefined16);
        xPathMappings.put("userDefined17", mappingRecord.userDefined17);
        xPathMappings.put("userDefined18", mappingRecord.userDefined18);
        xPathMappings.put("userDefined19", mappingRecord.userDefined19);
        xPathMappings.put("userDefined20", mappingRecord.userDefined20);
        xPathMappings.put("userDefined21", mappingRecord.userDefined21);
        xPathMappings.put("userDefined22", mappingRecord.userDefined22);
        xPathMappings.put("userDefined23", mappingRecord.userDefined23);
        xPathMappings.put("userDefined24", mappingRecord.userDefined24);
        xPathMappings.put("userDefined25", mappingRecord.userDefined25);
        xPathMappings.put("userDefined26", mappingRecord.userDefined26);
        xPathMappings.put("userDefined27", mappingRecord.userDefined27);
        xPathMappings.put("userDefined28", mappingRecord.userDefined28);
        xPathMappings.put("userDefined29", mappingRecord.userDefined29);
        xPathMappings.put("userDefined30", mappingRecord.userDefined30);
        xPathMappings.put("userDefined31", mappingRecord.userDefined31);
        xPathMappings.put("userDefined32", mappingRecord.userDefined32);
        xPathMappings.put("userDefined33", mappingRecord.userDefined33);
        xPathMappings.put("userDefined34", mappingRecord.userDefined34);
        xPathMappings.put("userDefined35", mappingRecord.userDefined35);
        xPathMappings.put("userDefined36", mappingRecord.userDefined36);
        xPathMappings.put("userDefined37", mappingRecord.userDefined37);
        xPathMappings.put("userDefined38", mappingRecord.userDefined38);
        xPathMappings.put("userDefined39", mappingRecord.userDefined39);
        xPathMappings.put("userDefined40", mappingRecord.userDefined40);
        xPathMappings.put("userDefined41", mappingRecord.userDefined41);
        xPathMappings.put("userDefined42", mappingRecord.userDefined42);
        xPathMappings.put("userDefined43", mappingRecord.userDefined43);
        xPathMappings.put("userDefined44", mappingRecord.userDefined44);
        xPathMappings.put("userDefined45", mappingRecord.userDefined45);
        xPathMappings.put("userDefined46", mappingRecord.userDefined46);
        xPathMappings.put("userDefined47", mappingRecord.userDefined47);
        xPathMappings.put("userDefined48", mappingRecord.userDefined48);
        xPathMappings.put("userDefined49", mappingRecord.userDefined49);
        xPathMappings.put("userDefined50", mappingRecord.userDefined50);

        String xPathValue = "xPath".equals(templateKey) ? (String)xPathMappings.get(columnKey) : (String)xPathMappings.get(templateKey);
        return xPathValue == null ? "" : (new StringBuilder()).append(".").append(xPathValue).toString();
    }

}
