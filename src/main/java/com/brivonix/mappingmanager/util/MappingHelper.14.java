package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import unnamed.MappingDataService;
import unnamed.ProjectDao;

/**
 * This is a helper class in mapping manager
 */
public class MappingHelper {
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String label;
	public UserDetails userDetails;


	/**
	 * This function build the Tree for the specified hierarchy of the projects
	 * @param projectId
	 * @param applicationSettings 
	 * @param view 
	 * @param isStaus 
	 * @return Treexml format for the hierarchy of Projects
	 */
	
	public final String buildProjectTree(final String projectId,
			final ApplicationSettingsVO applicationSettings, String view,
			boolean isStaus, boolean isAll) {
		// On any exception the text built so far is still returned, so it can stop partway without
		// its closing tags.
		final StringBuilder buffer = new StringBuilder();
		try {
			// LinkedHashMap keeps the order in which the service returned rows, so tree nodes
			// appear in that order.
			Map<String, SubjectVo> parentMap = new LinkedHashMap<String, SubjectVo>(); 
			Map<String,List<String>> subChildMap = new LinkedHashMap<String, List<String>>(); 
			Map<String, List<SubjectVo>>  subjectHashmap = new LinkedHashMap<String, List<SubjectVo>>(); 
			Map<String, List<MappingVo>>  mappingHashmap = new LinkedHashMap<String, List<MappingVo>>();
			Map<String, List<MappingVo>> mapHashmap = new LinkedHashMap<String, List<MappingVo>>(); 
			MappingDataService mappingDataService = new MappingDataService();
			ProjectDao projectDao = new ProjectDao();
			ProjectDetailsVo projectDetailsVo = projectDao.getProjectDetails(projectId).getProjectDetailsVO();
			List<SubjectVo> subjectVoList = mappingDataService.getSubjects(projectId,isAll);
			List<MappingVo> mappingVoList = mappingDataService.getMappings(projectId,applicationSettings,isStaus,isAll);
			for (SubjectVo subjectVo: subjectVoList){
				// Keyed by subject id; a repeated id keeps only the last subject but still gets
				// its own entry in its parent's child list.
				parentMap.put(subjectVo.getSubId(), subjectVo);
				// This scans the whole subject list once per subject, so cost grows with the
				// square of the subject count.
				List<String> thirdList = findChildSubjectIds(subjectVo.getSubId(), subjectVoList);
				if(!thirdList.isEmpty()){
					subChildMap.put(subjectVo.getSubId(), thirdList);
				}
				// Only top-level subjects, whose parent id is "-1", are grouped here; nested ones
				// are reached through subChildMap.
				if("-1".equals(subjectVo.getParentSubId())){
					if( subjectHashmap.containsKey(subjectVo.getProjId()) ){
						List<SubjectVo> tempList = subjectHashmap.get(subjectVo.getProjId());
						tempList.add(subjectVo);
						subjectHashmap.put(subjectVo.getProjId(), tempList);
					}
					else {
						List<SubjectVo> tempList = new ArrayList<SubjectVo>();
						tempList.add(subjectVo);
						subjectHashmap.put(subjectVo.getProjId(), tempList);
					}
				}
			}
			
			for(MappingVo mappingVo : mappingVoList){
				// A subject id of "-1" marks a mapping attached directly to the project rather
				// than to a subject.
				if("-1".equals(mappingVo.getSubjId())){
					if( mappingHashmap.containsKey(mappingVo.getProjId()) ){
						List<MappingVo> tempList = mappingHashmap.get(mappingVo.getProjId());
						tempList.add(mappingVo);
						mappingHashmap.put(mappingVo.getProjId(), tempList);
					}
					else {
						List<MappingVo> tempList = new ArrayList<MappingVo>();
						tempList.add(mappingVo);
						mappingHashmap.put(mappingVo.getProjId(), tempList);
					}
				}
				else {
					if( mapHashmap.containsKey(mappingVo.getSubjId()) ){
						List<MappingVo> tempList = mapHashmap.get(mappingVo.getSubjId());
						tempList.add(mappingVo);
						mapHashmap.put(mappingVo.getSubjId(), tempList);
					}
					else {
						List<MappingVo> tempList = new ArrayList<MappingVo>();
						tempList.add(mappingVo);
						mapHashmap.put(mappingVo.getSubjId(), tempList);
					}
				}
			}
			// Node ids follow "Type:projectId:subjectId:mapId", with -1 filling any level that
			// does not apply.
			buffer.append("\n<tree id=\"Project:"+projectDetailsVo.getProjId()+":-1:-1\">");
			List<MappingVo> subList1 =  mappingHashmap.get(projectDetailsVo.getProjId());
			List<SubjectVo >subList2 =  subjectHashmap.get(projectDetailsVo.getProjId());
			// Passing "-1" as the subject id makes buildMappingsItem emit the project-level
			// Mappings node.
			buffer.append(buildMappingsItem(subList1, projectDetailsVo.getProjId(),"-1", view));
			// A null list here, when the project has no top-level subjects, simply yields no
			// subject items.
			buffer.append(buildSubjectItems(subList2, parentMap, mapHashmap, subChildMap, view, isAll));
			buffer.append("\n</tree>");
		} catch (final Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return buffer.toString();
	}
	private String buildSubjectItems(final List<SubjectVo> subjetList, Map<String, SubjectVo> parentMap,
			final Map<String, List<MappingVo>> mapHashmap, Map<String, List<String>> subChildMap, String view, boolean isAll) {
		final String cmenu = "";
		int label1 = 0;
		final StringBuilder buffer = new StringBuilder();
		SubjectVo subjectVo =null;
		if(subjetList !=null && subjetList.size()>0){
			for (final Iterator<SubjectVo> iterator = subjetList.iterator(); iterator.hasNext();) {
				subjectVo = iterator.next();
				if(subjectVo != null ){
					// label1 is declared outside the loop and is only set when isAll is false;
					// when isAll is true the check below passes through isAll alone.
					if(!isAll){
						// The name is split on punctuation and its last piece read as a number:
						// "Orders_2" gives 2 and is shown, "Orders" gives one piece and 0 and is
						// hidden. A trailing piece that is not a number throws
						// NumberFormatException, which reaches the catch in buildProjectTree.
						String[] parseLabel = subjectVo.getSubName().split("\\p{Punct}");
						label1 = parseLabel.length > 1 ? Integer.parseInt(parseLabel[parseLabel.length-1]): 0;
					}
					if(label1 > 0 || isAll){
						final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
						buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
						buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
						buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
						buffer.append("\n<userdata name='PARENTSUBJECTID'>-1</userdata>");
						buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(),view));
						buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
						buffer.append("\n</item>");
					}
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Recurses once per tree level following subChildMap with no visited set, so parent links must
	 * not form a cycle.
	 */
	private String buildChildSubjectItems(final String parentId, Map<String, SubjectVo> parentMap, Map<String, List<MappingVo>> mapHashmap, 
			final Map<String, List<String>> subChildMap, String view, boolean isAll) {
		final String cmenu = "";
		int label1 = 0;
		final StringBuilder buffer = new StringBuilder();
		SubjectVo subjectVo = null;
		if (parentId != null) {
			final List<String> childsList = (List<String>) subChildMap.get(parentId);
			if(childsList!=null && childsList.size()>0){
				for(final Iterator<String>iterator = childsList.iterator() ; iterator.hasNext();){
					String subjId = iterator.next();
					subjectVo = (SubjectVo)parentMap.get(subjId);
					if(subjectVo != null){
						// With isAll every child is shown; otherwise the same numeric-suffix rule
						// as for top-level subjects applies.
						if(isAll){
							final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
							buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
							buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
							buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
							buffer.append("\n<userdata name='PARENTSUBJECTID'>"+parentId+"</userdata>");
							buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(), view));
							buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
							buffer.append("\n</item>");
						}
						if(!isAll){
							String[] parseLabel = subjectVo.getSubName().split("\\p{Punct}");
							label1 = parseLabel.length > 1 ? Integer.parseInt(parseLabel[parseLabel.length-1]): 0;
							// A hidden child also hides all of its descendants, since the
							// recursion below runs only inside this branch.
							if(label1 > 0 ){
								final List<MappingVo> thirdList = mapHashmap.get(subjectVo.getSubId());
								buffer.append("\n<item id='Subject:" + subjectVo.getProjId()	+ ":"+ subjectVo.getSubId()+ ":-1' call='1' child='0' "+ cmenu+ " im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip=\"" + escapeXml(subjectVo.getSubName())+ "\">");
								buffer.append("\n<itemtext>" + escapeXml(subjectVo.getSubName())	+ "</itemtext>");
								buffer.append("\n<userdata name='MAPTREE'>SUBJECT</userdata>");
								buffer.append("\n<userdata name='PARENTSUBJECTID'>"+parentId+"</userdata>");
								buffer.append(buildMappingsItem(thirdList, subjectVo.getProjId(), subjectVo.getSubId(),view));
								buffer.append(buildChildSubjectItems(subjectVo.getSubId(), parentMap, mapHashmap, subChildMap, view, isAll));
								buffer.append("\n</item>");
							}
						}
					}
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Always opens one Mappings node and closes it at the end, nesting each mapping inside it,
	 * even when the list is null or empty.
	 */
	private String buildMappingsItem(final List<MappingVo> thirdList, final String projectId,final String subjectId,String view) {
		final String cmenu = "";
		final StringBuilder buffer = new StringBuilder();
		// A null or "-1" subject id selects the project-level node; any other id selects a
		// subject-level one.
		if (subjectId != null && !"-1".equals(subjectId)) {
			buffer.append("\n<item id='Mappings:" + projectId + ":"+ subjectId + ":-1' call='1' child='0' "+ cmenu+ " im0='mappings.png' im1='mappings.png' im2='mappings.png'  tooltip=\"Mappings\" >");
			buffer.append("\n<itemtext>Mappings</itemtext>");
			buffer.append("\n<userdata name='MAPTREE'>SUBJECTMAPPING</userdata>");
			buffer.append("\n<userdata name='TYPE'>SUBJECTMAPPING</userdata>");
		} else {
			buffer.append("\n<item id='Mappings:" + projectId + ":-1:-1' call='1' child='0' "+ cmenu +" im0='mappings.png' im1='mappings.png' im2='mappings.png' tooltip=\"Mappings\">");
			buffer.append("\n<itemtext>Mappings</itemtext>");
			buffer.append("\n<userdata name='MAPTREE'>PROJECTMAPPING</userdata>");
			buffer.append("\n<userdata name='TYPE'>PROJECTMAPPING</userdata>");
		}
		MappingVo  mappingVo = null;	
		if(thirdList!=null && thirdList.size()>0){
	    	for (Iterator<MappingVo> iterator = thirdList.iterator(); iterator.hasNext();) {
	    		mappingVo =  iterator.next();
	    		if(mappingVo != null ){
	    			String strIcon = "mapping.png";
	    			if("Y".equalsIgnoreCase(mappingVo.getPublishStatus())){
	    				strIcon = "Publish2.png";
	    			}

	    			// view must not be null. Any view other than "Passive" emits active mapping
	    			// nodes; only "All" also nests their archive.
	    			if(!view.equalsIgnoreCase("Passive") ){
	    				buffer.append("\n<item id='ActiveMap:"+mappingVo.getProjId()
	    						+":"+mappingVo.getSubjId()
	    						+":"+mappingVo.getMapId()
	    						+"' call='1' child='0' "+cmenu+" im0='"+strIcon+"' im1='"+strIcon+"' im2='"+strIcon+"' tooltip=\""+escapeXml(mappingVo.getMapNameWithVersion())+"\">");
    					buffer.append("\n<itemtext>"+ escapeXml(mappingVo.getMapNameWithVersion()) + "</itemtext>");
    					buffer.append("\n<userdata name='name'>"+escapeXml(mappingVo.getMappingName())+"</userdata>");
    					buffer.append("\n<userdata name='projname'>"+escapeXml(mappingVo.getProjName())+"</userdata>");
    					buffer.append("\n<userdata name='version'>"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
    					buffer.append("\n<userdata name='TYPE'>ACTIVEMAPPING</userdata>");
    					if("-1".equals(mappingVo.getSubjId())){
    						buffer.append("\n<userdata name='MAPTREE'>PROJECTMAP</userdata>");
    						buffer.append("\n<userdata name='TYPE'>PROJECTMAP</userdata>");
    						// MAPINFO joins project id, map id, name and version with ':'; the
    						// subject form appends the subject id as a fifth part.
    						buffer.append("\n<userdata name='MAPINFO'>"+mappingVo.getProjId()+":"+mappingVo.getMapId()+":"+escapeXml(mappingVo.getMappingName())+":"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
    					} else {
    						buffer.append("\n<userdata name='MAPTREE'>SUBJECTMAP</userdata>");
    						buffer.append("\n<userdata name='TYPE'>SUBJECTMAP</userdata>");
    						buffer.append("\n<userdata name='MAPINFO'>"+mappingVo.getProjId()+":"+mappingVo.getMapId()+":"+escapeXml(mappingVo.getMappingName())+":"+escapeXml(mappingVo.getMappingVersion())+":"+mappingVo.getSubjId()+"</userdata>");
    					}
    					if(mappingVo.getMapList() != null && view.equalsIgnoreCase("All"))
    					{
    						buffer.append(buildArchiveItem(mappingVo.getMapList(), mappingVo.getProjId(), mappingVo.getSubjId(), mappingVo.getMapId()));
    					}
    					buffer.append("\n</item>");
	    			} else
	    			{
	    				// In the "Passive" view the active mapping itself is left out and only its
	    				// archive node is written.
	    				if(mappingVo.getMapList() != null && view.equalsIgnoreCase("Passive"))
    					{
    						buffer.append(buildArchiveItem(mappingVo.getMapList(), mappingVo.getProjId(), mappingVo.getSubjId(), mappingVo.getMapId()));
    					}
	    			}
	    		}
	    	}
		}
		buffer.append("\n</item>");
		return buffer.toString();
	}
	/**
	 * Opens an Archive node named by the owning mapping's ids and nests one PassiveMap node for
	 * each archived version.
	 */
	private static String buildArchiveItem(List<MappingVo> Archivelist, String projectId, String subjId, String mappingId)
	{
		final StringBuilder buffer = new StringBuilder();
		buffer.append("\n<item id='" +"Archive"+":"+ projectId+":" + subjId +":"+ mappingId+ "' call='1' child='0' " + " im0='archives.png' im1='archives.png' im2='archives.png' tooltip=\"Mappings\">");
		buffer.append("\n<itemtext>Archive</itemtext>");
		buffer.append("\n<userdata name='MAPTREE'>PASSIVEMAPPING</userdata>");
		buffer.append("\n<userdata name='TYPE'>PASSIVEMAPPING</userdata>");
		for (Iterator<MappingVo> iterator = Archivelist.iterator(); iterator.hasNext();) 
		{
			MappingVo mappingVo = iterator.next();
			String strIcon = "mapping.png";
			if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
				strIcon = "Publish2.png";
			}
			buffer.append("\n<item id='" +"PassiveMap"+":"+ mappingVo.getProjId()+":" + mappingVo.getSubjId() +":"+ mappingVo.getMapId() +"' call='1' child='0' "+" im0='"+strIcon+"' im1='"+strIcon+"' im2='"+strIcon+"' tooltip=\""+escapeXml(mappingVo.getMapNameWithVersion())+"\">");
			buffer.append("\n<itemtext>" + escapeXml(mappingVo.getMapNameWithVersion()) + "</itemtext>"  );
			buffer.append("\n<userdata name='name'>"+escapeXml(mappingVo.getMappingName())+"</userdata>");
			buffer.append("\n<userdata name='projname'>"+escapeXml(mappingVo.getProjName())+"</userdata>");
			buffer.append("\n<userdata name='version'>"+escapeXml(mappingVo.getMappingVersion())+"</userdata>");
			buffer.append("\n</item>");
		}
		buffer.append("\n</item>");
		return buffer.toString();
	}
	/**
	 * Escapes both quote kinds because the generated attributes use both single and double quotes.
	 * For example, a<b becomes a&lt;b. A null value becomes the text "null".
	 */
	private static String escapeXml(final Object value) {
		final String text = String.valueOf(value);
		final StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	/**
	 * Returns ids of subjects whose parent id matches langKey, ignoring case.
	 */
	private static List<String> findChildSubjectIds(String langKey, List<SubjectVo> levelList) {
		List<String> thirdList = new ArrayList<String>();
		SubjectVo subjectVo = null;
	    try
	      {
	          Iterator<SubjectVo> iterator = levelList.iterator();
	          while (iterator.hasNext()) {
	        	subjectVo = (SubjectVo)iterator.next();
	            // A null parent id throws here; the catch below then returns only the children
	            // found before it.
	            if (subjectVo.getParentSubId().equalsIgnoreCase(langKey)) {
		    		  thirdList.add(subjectVo.getSubId());
		    	  }
	          }
	      }
	      catch (Exception obj)
	      {
	        logger.log(Priority.ERROR, "Error occured in getChildsForLangKey getChildsForSubject " + obj.getMessage()); 
	      }
	      return thirdList;
	}
	
	/**
	 * Only the five recognised keys, matched ignoring case, produce a sheet; other keys are
	 * skipped. Sheets follow the map's iteration order.
	 */
	public final Workbook getGlobalSearchDataWorkbook(final Map<String,List<Map<String, Object>>> globalSearchData,final boolean showDefaultTabDetails) {
	    Workbook workbook = null;
	    try {
	        workbook = new XSSFWorkbook();
	        Font boldFont = workbook.createFont();
			boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			final Set <String> globalSearchKeySet = globalSearchData.keySet();
			for (String globalSearchKey : globalSearchKeySet) {
				if ("Specification Details".equalsIgnoreCase(globalSearchKey)) {
					fillSheetData(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
				if ("User Defined Details".equalsIgnoreCase(globalSearchKey)) {
					fillUserDefinedSheet(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey),showDefaultTabDetails);
				}
				if ("Mapping Specification".equalsIgnoreCase(globalSearchKey)) {
					fillMappingSpecSheet(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
				
				if ("Map Spec Docs".equalsIgnoreCase(globalSearchKey)) {
					fillDocumentSheet(workbook.createSheet(globalSearchKey),
							globalSearchData.get(globalSearchKey));
				}
				if ("Extended Properties".equalsIgnoreCase(globalSearchKey)) {
					fillKeyValueSheet(workbook.createSheet(globalSearchKey),globalSearchData.get(globalSearchKey));
				}
			}
	    } 
	    catch(Exception ex){
	    	logger.log(Priority.ERROR,"Exception occured in getGlobalSearchDataWorkbook ",ex);
	    }
		// On failure this returns whatever sheets were built so far, or null if the workbook
		// itself could not be created.
		return workbook;
	}
	
	/**
	 * Each map value must be a MappingVo; any other type throws ClassCastException, which the
	 * catch below logs.
	 */
	private static void fillSheetData(final Sheet sheet , final List <Map<String, Object>> globalSearchData) {
		   Font boldFont = sheet.getWorkbook().createFont();
		   CommonDao adsCommman = new CommonDao();
		   boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		   CellStyle boldStyle = sheet.getWorkbook().createCellStyle();
		   boldStyle.setWrapText(false);
		   boldStyle.setFont(boldFont);
		   CellStyle defaultStyle = sheet.getWorkbook().createCellStyle();
		   defaultStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		   defaultStyle.setWrapText(false);
		   try {
			   for (Iterator<Map<String, Object>> rowIterator = globalSearchData.iterator(); rowIterator.hasNext();) {
				   Map<String, Object> globalSearchMap = rowIterator.next();
				   for (Iterator<Map.Entry<String, Object>> iterator = globalSearchMap.entrySet().iterator(); iterator.hasNext();) {
					   final Map.Entry<String, Object> entry = iterator.next();
					   final MappingVo mappingVo = (MappingVo)entry.getValue();
					   // LinkedHashMap keeps the labels in insertion order, which fixes the order
					   // they are written in.
					   final Map<String, Object> cellValueMap = new LinkedHashMap <String, Object>();
					   // Column labels come from the default language, not the user's. If two
					   // labels resolve to the same text, the later value replaces the earlier
					   // one.
					   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecficname"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingName()));
					   cellValueMap.put("Map Id",mappingVo.getMapId());
					   cellValueMap.put("Version",mappingVo.getMappingVersion());
					   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecverlab"), ApplicationUtil.getPlainTextFromHTML(mappingVo.getVersionLabel()));
					   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecdesc"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getMappingDesc()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecsqlqry"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceExtractQuery()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecsqlquerydesc"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getSourceQueryDesc()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.tm.tgtudstrtgy"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getTargetUpdateStrategyNotes()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspeccreateby"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getCreatedBy()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspeccreatedttime"),adsCommman.getFormatedDate(mappingVo.getCreateDateTime()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecmodifyby"),ApplicationUtil.getPlainTextFromHTML(mappingVo.getLastUpdatedBy()));
			   		   cellValueMap.put((String)LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecmodifydttime"),adsCommman.getFormatedDate(mappingVo.getLastUpdateDateTime()));
			   		   createRowsCellsForUserDefinedTabs((short)0, sheet, cellValueMap,defaultStyle);
			   		}
			   }
			   // POI widths are in 1/256 of a character: 5500 is about 21 characters and 20500
			   // about 80. These run only if every row was written without error.
			   sheet.setColumnWidth(0, 5500);
			   sheet.setColumnWidth(1, 20500);
		   } catch(Exception ex){
		       ex.printStackTrace();
		       logger.log(Priority.ERROR,"Exception occured in method:fillSheetData ",ex);
		    }
	}
}
