/*
 * Builds the consolidated table-level impact report through the same steps as the column report,
 * but gated by the tableImpact flag. It resolves the compiled file under /reports and reads the
 * table's audit fields by systemId. It then gathers one-row direct and indirect count lists,
 * source and target detail rows, and five table-scoped grids from SystemEnvironmentHelper. Finally
 * it fills the report against the given connection. Whether map or project ids were supplied picks
 * plain or MM helper variants, and that test is repeated when the data sources are placed into the
 * parameters.
 */
package com.brivonix.report.modules;

import com.brivonix.report.helper.ReportModule;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.JRRuntimeException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import unnamed.ReportParameters;

/**
 * Sets the inherited identifiers that name this table report and its compiled file. Only the
 * request-based fill path is implemented.
 */
public class ConsolidatedImpactAnalysisTable extends ReportModule{
   /**
    * Eagerly created shared instance returned by getInstance. The public constructor still allows
    * other instances with identical settings.
    */
   private static ConsolidatedImpactAnalysisTable instance = new ConsolidatedImpactAnalysisTable();
	
	public static ConsolidatedImpactAnalysisTable getInstance() {
		return instance;
	}
	
    /**
     * jasperFileName is resolved by getJasperPrint under /reports/ of the web application; the
     * other strings identify the report and its download name.
     */
    public ConsolidatedImpactAnalysisTable(){
        reportName           = "REPORTCONSOLIDATEDMPACTANALYSISTABLE";
        reportFriendlyName   = "Report_Consolidated_Impact_Analysis_Table";
        downloadFileName     = "Consolidated_Impact_Analysis_Table";
        jasperFileName       = "ConsolidatedImpactAnalysisTable.jasper";
    }

    /**
     * Returns an empty string, so no extra option inputs are offered for this report.
     */
    @Override
    public String getOptionsPanel( HttpServletRequest request, String reportName ){
        return "";
    }

    /**
     * Returns the filled report, or null when any step fails, because all exceptions in the try
     * block are caught and printed.
     */
    @Override
	public  JasperPrint getJasperPrint( HttpServletRequest request, ServletContext context, Connection conn ){
        JasperPrint jasperPrint            = null;
        String systemName = request.getParameter( "systemName" );
        String systemId = request.getParameter( "systemId" );
        String envName = request.getParameter( "environmentName" );
        String tableName = request.getParameter( "tableName" );
        String columnName = request.getParameter( "columnName" );
        String mapIds = request.getParameter( "mapids" );
        String projectIds = request.getParameter( "PROJECTIDS" );
        
        boolean envImpact =  ApplicationUtil.parseBoolean( request.getParameter( "environmentImpact" ) );
	boolean tableImpact = ApplicationUtil.parseBoolean( request.getParameter( "tableImpact" ) );
	// Only tableImpact controls data loading here. envImpact and colImpact are just copied into
	// the query object, and colImpact also into COLUMN_IMPACT.
	boolean colImpact = ApplicationUtil.parseBoolean( request.getParameter( "columnImpact" ) );


       // Audit fields default to empty strings, so the report gets empty text when table impact is
       // off or the table lookup returns null.
       String createdBy      = "";
       String createdDateTimeStr = "";
       String modifiedBy     = "";
       String modifiedDateTimeStr ="";

        try{
            //file
            File reportFile = new File( context.getRealPath( "/reports/" + jasperFileName ) );
            // A missing compiled file raises a localized message around the file name. It is
            // caught below, so the caller sees null instead of an exception.
            if( !reportFile.exists() ){
                throw new JRRuntimeException( LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.file") + jasperFileName + LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.notfound"));
            }
        
	    JasperReport jasperReport = (JasperReport)JRLoader.loadObject( reportFile );
           //parameter for the JasperFillManager.fillReport() method
           Map parameters = new HashMap();
           SystemEnvironmentHelper helper=new SystemEnvironmentHelper();
           // Query object with system, environment, table, column and flags. Only
           // getImpactAsSource and getImpactAsTarget in the no-id branch read it.
           ImpactAnalysisVO impactAnalysisVO= new ImpactAnalysisVO();
           impactAnalysisVO.setSystemName(systemName);

           impactAnalysisVO.setEnvName(envName);
           impactAnalysisVO.setTableImpact(tableImpact);
           impactAnalysisVO.setEnvImpact(envImpact);
           impactAnalysisVO.setColumnImpact(colImpact);
           impactAnalysisVO.setTableName(tableName);
           impactAnalysisVO.setColumnName(columnName);
           

	   // All lists remain null unless tableImpact is true. The MM pair is filled only when ids
	   // were supplied.
	   List<ImpactAnalysisVO> impactAsSource=null;
           List<ImpactAnalysisVO> impactAsTarget=null;
	   List<ImpactAnalysisVO> impactAsSourceMM=null;
	   List<ImpactAnalysisVO> impactAsTargetMM=null;
	   List<ImpactAnalysisVO> directImpact=null;
	   List<ImpactAnalysisVO> indirectImpact=null;
	   List upstreamGrid=null;
	   List downstreamGrid=null;
	   List businessRuleGrid=null;
	    List sqlExtractGrid=null;
	   List lookupGrid=null; 
  if(tableImpact){
     // Table metadata is looked up by systemId and supplies the created and modified fields; a
     // null result keeps the empty defaults.
     TablesVo impactAnalysisVO1=helper.getTables(systemId, envName, tableName);
    if(impactAnalysisVO1!=null){
      createdBy=impactAnalysisVO1.getCreatedBy();
      createdDateTimeStr=impactAnalysisVO1.getCreatedDateTime();
      modifiedBy=impactAnalysisVO1.getLastModifiedBy();
      modifiedDateTimeStr=impactAnalysisVO1.getLastModifiedDateTime();
    
    }
     Map mapImpact=null;
      // This reads as both ids null, or both equal UNDEFINED ignoring case, since && binds before
      // ||. For example, mapIds null with projectIds "UNDEFINED" fails both halves and goes to the
      // MM branch.
      if(mapIds==null&&projectIds==null||("UNDEFINED".equalsIgnoreCase(mapIds)&&"UNDEFINED".equalsIgnoreCase(projectIds))){

           // Direct counts use only system, environment and table. The two labelled values are
           // parsed by ApplicationUtil.parseInt into one ImpactAnalysisVO, so the direct data
           // source has a single row.
           mapImpact=helper.getTableDirectSummary(systemName, envName, tableName);
               //direct impact
	   directImpact=new ArrayList<ImpactAnalysisVO>();
	   ImpactAnalysisVO impactAnalysisVOdirect=new ImpactAnalysisVO();
	   impactAnalysisVOdirect.setAsSourceCount(ApplicationUtil.parseInt(mapImpact.get("As Source")));
	   impactAnalysisVOdirect.setAsTargetCount(ApplicationUtil.parseInt(mapImpact.get("As Target")));
	   directImpact.add(impactAnalysisVOdirect);

         // The indirect summary is identical in both branches and, unlike the table-scoped calls,
         // also receives columnName along with the raw projectIds and mapIds. Its five counts fill
         // a one-row list.
         mapImpact=helper.getindirectimpactsummary(systemName, envName, tableName, columnName,projectIds,mapIds);
	    indirectImpact=new ArrayList<ImpactAnalysisVO>();
	   ImpactAnalysisVO impactAnalysisVOindirect=new ImpactAnalysisVO();
	   impactAnalysisVOindirect.setUpstreamImpactCount(ApplicationUtil.parseInt(mapImpact.get("Upstream Impact")));
	   impactAnalysisVOindirect.setDownstreamImpactCount(ApplicationUtil.parseInt(mapImpact.get("Downstream Impact")));
	   impactAnalysisVOindirect.setInBusinessRuleCount(ApplicationUtil.parseInt(mapImpact.get("In Business Rule")));
	   impactAnalysisVOindirect.setInSourceExtractSQLCount(ApplicationUtil.parseInt(mapImpact.get("In Source Extract SQL")));
	   impactAnalysisVOindirect.setInLookupsCount(ApplicationUtil.parseInt(mapImpact.get("In Lookups")));
	   indirectImpact.add(impactAnalysisVOindirect);

            // Without ids, the source and target rows come from the shared query object.
            impactAsSource=helper.getImpactAsSource(impactAnalysisVO);
            impactAsTarget=helper.getImpactAsTarget(impactAnalysisVO);
           }
          else {
            
           // With ids, the direct counts and the source and target rows come from MM variants
           // filtered by mapIds only; projectIds does not reach them.
           mapImpact=helper.getTableDirectSummaryMM(systemName, envName, tableName,mapIds);
	 //direct impact
	  directImpact=new ArrayList<ImpactAnalysisVO>();
	  ImpactAnalysisVO impactAnalysisVOdirect=new ImpactAnalysisVO();
	  impactAnalysisVOdirect.setAsSourceCount(ApplicationUtil.parseInt(mapImpact.get("As Source")));
	  impactAnalysisVOdirect.setAsTargetCount(ApplicationUtil.parseInt(mapImpact.get("As Target")));
	  directImpact.add(impactAnalysisVOdirect);

         mapImpact=helper.getindirectimpactsummary(systemName, envName, tableName, columnName,projectIds,mapIds);
	    indirectImpact=new ArrayList<ImpactAnalysisVO>();
	   ImpactAnalysisVO impactAnalysisVOindirect=new ImpactAnalysisVO();
	   impactAnalysisVOindirect.setUpstreamImpactCount(ApplicationUtil.parseInt(mapImpact.get("Upstream Impact")));
	   impactAnalysisVOindirect.setDownstreamImpactCount(ApplicationUtil.parseInt(mapImpact.get("Downstream Impact")));
	   impactAnalysisVOindirect.setInBusinessRuleCount(ApplicationUtil.parseInt(mapImpact.get("In Business Rule")));
	   impactAnalysisVOindirect.setInSourceExtractSQLCount(ApplicationUtil.parseInt(mapImpact.get("In Source Extract SQL")));
	   impactAnalysisVOindirect.setInLookupsCount(ApplicationUtil.parseInt(mapImpact.get("In Lookups")));
	   indirectImpact.add(impactAnalysisVOindirect);

	   impactAsSourceMM=helper.getTableImpactAsSourceMM(systemName,envName,tableName,mapIds);
	  
           impactAsTargetMM=helper.getTableImpactAsTargetMM(systemName,envName,tableName,mapIds);
	   
        } 
            // These grids are fetched after either branch and do not take columnName. Upstream and
            // downstream filter by projectIds; business rule, SQL extract and lookup filter by
            // mapIds.
            upstreamGrid=  helper.getTableUpstreamgridforMap(systemName, envName, tableName, projectIds);
	    downstreamGrid=  helper.getTableDownstreamgridforMap(systemName, envName, tableName, projectIds);
	    businessRuleGrid=helper.getTableBusniesrulegrid(systemName, envName, tableName, mapIds);
	    sqlExtractGrid=helper.getTableSqlExtarctgrid(systemName, envName, tableName, mapIds);
	    lookupGrid=helper.getTableLookupgrid(systemName, envName, tableName, mapIds);
       
    }


            // The subreport directory is the folder of the main compiled file, with a trailing
            // slash.
            parameters.put( "SUBREPORT_DIR", reportFile.getParentFile() + "/" );

            parameters.put( "SYSTEMNAME", systemName );
           parameters.put( "ENVIRONMENTNAME", envName  );
           parameters.put( "TABLENAME", tableName  );
           // COLUMNNAME is still passed even though none of the table-scoped grids use it.
           parameters.put( "COLUMNNAME", columnName  );
           parameters.put( "CREATED_BY", createdBy  );
           parameters.put( "CREATED_DATE", createdDateTimeStr  );
           parameters.put( "MODIFIED_BY", modifiedBy  );
            parameters.put( "MODIFIED_DATE", modifiedDateTimeStr  );
	    // Each list is wrapped in its own JRBeanCollectionDataSource so each subreport has a
	    // separate source to read.
	    parameters.put("IMPACT_DIRECT",new JRBeanCollectionDataSource(directImpact));
	    parameters.put("IMPACT_INDIRECT",new JRBeanCollectionDataSource(indirectImpact));
	   // This must match the branch test above. The no-id branch fills only impactAsSource and
	   // impactAsTarget, the other only the MM lists, so the two tests must stay identical to pass
	   // the lists that were actually filled.
	   if(mapIds==null&&projectIds==null||("UNDEFINED".equalsIgnoreCase(mapIds)&&"UNDEFINED".equalsIgnoreCase(projectIds))){
		parameters.put("IMPACT_AS_SOURCE",new JRBeanCollectionDataSource(impactAsSource));
		parameters.put("IMPACT_AS_TARGET",new JRBeanCollectionDataSource(impactAsTarget));}
		else { 
		parameters.put("IMPACT_AS_SOURCE",new JRBeanCollectionDataSource(impactAsSourceMM));
		 parameters.put("IMPACT_AS_TARGET",new JRBeanCollectionDataSource(impactAsTargetMM));
		}
	   parameters.put("IMPACT_UPSTREAM",new JRBeanCollectionDataSource(upstreamGrid));
	   parameters.put("IMPACT_DOWNSTREAM",new JRBeanCollectionDataSource(downstreamGrid));
	   parameters.put("IMPACT_BUSINESSRULE",new JRBeanCollectionDataSource(businessRuleGrid));
	   parameters.put("IMPACT_EXTQUERY",new JRBeanCollectionDataSource(sqlExtractGrid));
	   parameters.put("IMPACT_LOOKUP",new JRBeanCollectionDataSource(lookupGrid));
	   // The flags are passed as Booleans. With TABLE_IMPACT false, every data source above wraps
	   // a null list.
	   parameters.put("TABLE_IMPACT",tableImpact);
	   parameters.put("COLUMN_IMPACT",colImpact);
           parameters.put( "LICENSEDTO", Authorizer.getCompanyName());
	   parameters.put( "ANALYTIXFOOTER", "© 2018 Example Vendor. All rights reserved");
           // The pagination setting comes from the request through ReportModuleManager.
           parameters.put( "IS_IGNORE_PAGINATION", ReportModuleManager.isIgnorePagination( request ) );
            // Logs the localized label and the full parameter map to standard output on every
            // request.
            System.out.println(LanguageUtil.getLangProperty(request.getSession(false),"com.ads.mm.stb.alert.mapreppara")+ parameters);

           // fill the jasper print
           jasperPrint = JasperFillManager.fillReport( jasperReport, parameters, conn );

        }
        catch( Exception e ) {
            // Errors from file loading, helper calls or filling stop here, so the method returns
            // null.
            e.printStackTrace();
        }
        return jasperPrint;
    }
    
/**
 * Only the request-based path is implemented; this overload always throws
 * UnsupportedOperationException.
 */
@Override
	public  JasperPrint getJasperPrintReport( ReportParameters reportParams, HttpServletRequest request, ServletContext context, Connection conn ){
        throw new UnsupportedOperationException("Not supported yet.");
    }
   

       
}
