/*
 * Turns VB.NET source files into an MMMapping. VBParser parses them into a VBProject, whose
 * transformations and tables are then copied into the mapping's column pool and transformation
 * list. Every column is placed under one fixed system name and one fixed environment name, with
 * its table taken from the VB table it belongs to.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.vb.VBParser;
import com.ads.mm.etl.vb.VBProject;
import com.ads.mm.etl.vb.metadata.VBColumn;
import com.ads.mm.etl.vb.metadata.VBMapping;
import com.ads.mm.etl.vb.metadata.VBTable;
import com.ads.mm.etl.vb.metadata.VBTransformation;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VBNetUtil {

	/**
	 * Runs in two passes, each in its own try. The first pass turns each VB transformation into a
	 * mapping transformation. The second pass pools every table column and gives any column still
	 * without a transformation a source-only one.
	 */
	public static MMMapping parseFiles(String paths[]) {
		String systemName = "System Name";
		String environmentName = "Environment Name";
		
		MMMapping aux_mm_mapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));
		
		VBProject vb_project = VBParser.parseFilesByNameForProject(paths);
		// createMetadata and then createMapping fill in the tables and the mapping that are read
		// below.
		VBProject.createMetadata(vb_project);
		VBProject.createMapping(vb_project);
		
		HashMap<String, VBTable> vb_tables = vb_project.getTables();
		VBMapping vb_mapping = vb_project.getMapping();
		
		System.out.println("VBNetUtil=> VBProject: " + vb_project);
		
		MMSystemMap map_tables = aux_mm_mapping.getSupportSystems();
		
		MMMappingTransformationMap mapping_transformation_list = aux_mm_mapping.getTransformations();
		
		try {	
			ArrayList<VBTransformation> list = (ArrayList<VBTransformation>) (ArrayList) vb_mapping.getTransformations();
			
			// Input columns become sources and output columns become targets. The VB datatype is
			// passed as it is, and every other column attribute is left empty.
			for (VBTransformation vb_transformation : list) {
				MMMappingTransformation mm_transformation = new MMMappingTransformation(aux_mm_mapping);
				
				for (VBColumn vb_column : (ArrayList<VBColumn>) (ArrayList) vb_transformation.getInputColumns()) {
					mm_transformation.addSourceColumn(map_tables.createColumnInPool(
							systemName, 
							environmentName, 
							vb_column.getParentTable().getTableName(),
							vb_column.getName(), 
							vb_column.getDatatype(), 
							"", "", "", "", "", "", "", "", "", "", "", "", "", 
							"", "", "", "", "", "", "", "", "", "", "", ""));
				}
				
				for (VBColumn vb_column : (ArrayList<VBColumn>) (ArrayList) vb_transformation.getOutputColumns()) {
					mm_transformation.addTargetColumn(map_tables.createColumnInPool(
							systemName, 
							environmentName, 
							vb_column.getParentTable().getTableName(),
							vb_column.getName(), 
							vb_column.getDatatype(), 
							"", "", "", "", "", "", "", "", "", "", "", "", "", 
							"", "", "", "", "", "", "", "", "", "", "", ""));
				}
				
				// The business rule is copied only when it is not null.
				if (vb_transformation.getBusinessRule() != null) {
					mm_transformation.setBussinessRule(vb_transformation.getBusinessRule());
				}
				
				mapping_transformation_list.add(mm_transformation);
			}
			
		} catch (Exception ex) {
			// An exception here skips the remaining transformations, but the second pass still
			// runs.
			ex.printStackTrace();
		}
		
		try {	
			Iterator<VBTable> iterator = vb_tables.values().iterator();
			
			while (iterator.hasNext()) {
				VBTable vb_table = iterator.next();
				
				HashMap<String, VBColumn> vb_columns = vb_table.getColumns();
				
				// A null column returned from the pool throws, which ends the pass for all
				// remaining tables.
				for (VBColumn vb_column : vb_columns.values()) {
					MMDBColumn mm_column_0 = map_tables.createColumnInPool(
							systemName, 
							environmentName, 
							vb_table.getTableName(),
							vb_column.getName(), 
							vb_column.getDatatype(), 
							"", "", "", "", "", "", "", "", "", "", "", "", "", 
							"", "", "", "", "", "", "", "", "", "", "", "");
					
					// Columns not used by any transformation still get one as a source
					if (mm_column_0.getTransformationsMap().isEmpty()) {	
						MMMappingTransformation mm_transformation = new MMMappingTransformation(aux_mm_mapping);
						mm_transformation.addSourceColumn(mm_column_0);
						mapping_transformation_list.add(mm_transformation);
					}
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Returned even when either pass stopped partway.
		return aux_mm_mapping;
	}
}
