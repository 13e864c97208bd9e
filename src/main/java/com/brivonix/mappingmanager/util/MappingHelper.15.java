package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Helper that writes a mapping's user-defined notes and fields to a spreadsheet sheet as
 * label/value pairs.
 */
public class MappingHelper {
    public static final Logger logger = Logger.getLogger( MappingHelper.class.getName() );
    public String label;

    /**
     * Writes two blocks per MappingVo: notes 1-4 (plus fields 1-20 when isAdditionalAdded) from
     * row offset 0, then note 5 (plus fields 21-40) from the offset held in ten. An empty list
     * writes no data and only sets the column widths.
     */
    private static void fillSheetData(Sheet sheet, List<Map<String, Object>> mappingDetailsList, boolean isAdditionalAdded) {
        
        // Each call adds a new font and two cell styles to the workbook, so calling this for many
        // sheets of one workbook keeps growing its style table.
        Font boldFont = sheet.getWorkbook().createFont();
        boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

        CellStyle labelStyle = sheet.getWorkbook().createCellStyle();
        labelStyle.setWrapText(false);
        labelStyle.setFont(boldFont);

        CellStyle dataStyle = sheet.getWorkbook().createCellStyle();
        dataStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        dataStyle.setWrapText(false);
        short ten = 24;
        Map usManufacturerMap;
        Iterator mapItr;
        Map.Entry pairs;
        try {
            // The first block always starts at offset 0.
            short headingOffSet = 0;
            // Row offset of the second block depends on whether the additional fields are written
            if (isAdditionalAdded == true) {
                ten = 24;
            } else {
                // The second offset equals the number of entries in the first map: 4 notes alone,
                // or 4 notes + 20 additional fields = 24.
                ten = 4;
            }
            // Any failure inside this loop, including a null list or a value that is not a
            // MappingVo, ends in the catch below, leaving the sheet partly filled.
            mapItr = mappingDetailsList.iterator();
            while (mapItr.hasNext()) {
                // Each list element is a map whose values must be MappingVo; its keys are not
                // used.
                Map map = (Map) mapItr.next();
                Iterator<Map.Entry<String, MappingVo>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    pairs = it.next();
                    MappingVo mappingVoOBJ = (MappingVo) pairs.getValue();
                    // LinkedHashMap keeps insertion order, so rows come out in the order of the
                    // put calls below. Keys are the resolved label texts, so if two properties
                    // resolve to the same text, the later value replaces the earlier one and keeps
                    // the earlier position.
                    usManufacturerMap = new LinkedHashMap();
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes1()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes2()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes3()));
                    usManufacturerMap.put(LanguageUtil.getLangProperty(
                            ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes4()));
                    // The tab4 label numbered n reads userDefinedField n, for n from 1 to 20.
                    if (isAdditionalAdded == true) {
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField1()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField2()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField3()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField4()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField5()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField6()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField7()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField8()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField9()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField10()));

                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField11()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField12()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField13()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField14()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField15()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField16()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField17()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField18()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField19()));
                        usManufacturerMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab4mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField20()));
                    }
                    // Second block, written at offset ten. It always holds note 5, so it has at
                    // least one entry even without the additional fields.
                    Map userDefinedInfoMap = new LinkedHashMap();

                    userDefinedInfoMap.put(LanguageUtil.getLangProperty
                            (ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.mapspecuserdefined5"),
                            ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedNotes5()));

                    // Here the numbering shifts: the tab5 label numbered n reads userDefinedField
                    // n+20, so label 1 reads field 21 and label 20 reads field 40.
                    if (isAdditionalAdded == true) {
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined1"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField21()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined2"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField22()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined3"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField23()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined4"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField24()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined5"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField25()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined6"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField26()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined7"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField27()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined8"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField28()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined9"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField29()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined10"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField30()));

                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined11"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField31()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined12"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField32()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined13"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField33()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined14"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField34()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined15"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField35()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined16"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField36()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined17"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField37()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined18"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField38()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined19"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField39()));
                        userDefinedInfoMap.put(LanguageUtil.getLangProperty(
                                ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.tab5mapspecadditionaluserdefined20"), ApplicationUtil.getPlainTextFromHTML(mappingVoOBJ.getUserDefinedField40()));
                    }
                    // Both calls use the same offsets for every MappingVo in the list; nothing
                    // advances them between entries.
                    createRowsCellsForUserDefinedTabs(headingOffSet, sheet, usManufacturerMap, dataStyle);
                    // ten must stay in step with the entry count of usManufacturerMap. Adding or
                    // removing a put in the first block means changing 24 or 4 above.
                    createRowsCellsForUserDefinedTabs((short) ten, sheet, userDefinedInfoMap, dataStyle);
                }
            }
            // POI column widths are in 1/256 of a character width: 5500 is about 21 characters for
            // the label column and 20500 about 80 for the value column. The widths are set once
            // after all rows are written and are skipped if an exception occurs first.
            sheet.setColumnWidth(0, 5500);
            sheet.setColumnWidth(1, 20500);
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the caller gets no signal that the sheet
            // is incomplete.
            ex.printStackTrace();
            logger.log(Priority.ERROR,"Exception occured in method:fillSheetData ",ex);
        }
    }

}
