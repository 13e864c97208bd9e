/*
 * Renders a mapping's transformations as plain text, one line per transformation between two lines
 * of asterisks. Each line is numbered from 1 and written as the input columns, the business rule
 * and the output columns, joined by " => ". The overload that takes a whole MMMapping pulls out
 * its parts and passes them to the four-argument version.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;

import java.util.ArrayList;
import java.util.Iterator;

public class GridUtil {

    //----- Constructs a simple grid representation of the MM metadata mapping -----//
    public static String toSimpleGrid(MMMappingInfo pMappingInfo, MMSystemMap pSourceSystemMap, MMSystemMap pTargetSystemMap, MMMappingTransformationMap pMappingTransformationMap) {

        // Output starts with a newline before the opening asterisk line, so an empty
        // transformation map yields only the two asterisk lines, each preceded by a newline.
        StringBuilder sb = new StringBuilder();

        sb.append("\n");
        sb.append("* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");

        ArrayList CInputColumns = null;
        ArrayList COutputColumns = null;
        String strBRule = "";

        String strINo = "";
        int intCtr = 1;

        for (Iterator it = pMappingTransformationMap.iterator(); it.hasNext();) {
            MMMappingTransformation pMapTran = (MMMappingTransformation) it.next();
            sb.append("\n");

            // The counter starts at 1 and rises once per transformation, so the third
            // transformation iterated gets the prefix "[3] ".
            strINo = "[" + (new Integer(intCtr)).toString() + "] ";
            sb.append(strINo);
            CInputColumns = pMapTran.getInputColumns();
            COutputColumns = pMapTran.getOutputColumns();
            strBRule = pMapTran.getBussinessRule();


            // printArrayList writes into the same builder, between the numbered prefix and the
            // rule text.
            MMMappingUtil.printArrayList(CInputColumns, sb, false, 0);
            sb.append(" => ");
            sb.append(strBRule);
            sb.append(" => ");
            MMMappingUtil.printArrayList(COutputColumns, sb, false, 0);

            intCtr++;
        }

        sb.append("\n");
        sb.append("* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *");

        return sb.toString();
    }

    //----- Constructs a simple grid representation of the MM metadata mapping -----//
    public static String toSimpleGrid(MMMapping pMapping) {
        // The mapping's info, source systems, target systems and transformations are passed in
        // that order.
        return GridUtil.toSimpleGrid(pMapping.getMappingInfo(), pMapping.getSourceSystems(), pMapping.getTargetSystems(), pMapping.getTransformations());
    }
}
