/*
 * Represents a named system as a set of environments, held in an MMEnvironmentMap that shares this
 * system's MMMappingUtil. Besides add, find and ensure calls for environments, it runs two passes
 * over the tree. fillEnvironmentDetails loads each environment's connection settings from the
 * database, looked up by system name and environment name. fillCopyColumnDependencies walks
 * environments, tables, columns and their per-mapping transformation lists to flag the columns and
 * tables that need copy columns, and records the copy and derived counts. Printing nests the
 * environment map one tab level deeper.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.SqlQueryLoader;

/*****************************************************************************************
 * MMDBSystem
 * 
 * DB System 
 ******************************************************************************************/
public class MMDBSystem extends MMUUID{
    private static final Logger logger = Logger.getLogger(MMDBSystem.class.getName());

    //{{ Member Variables
    private String id;
    private String systemName;
    private MMEnvironmentMap environmentMap;
    private MMMappingUtil mappingUtil;
    //}}
    
    //{{ Constructors
    public MMDBSystem(MMMappingUtil mappingUtil, String systemName){
        super(mappingUtil);
        this.mappingUtil = mappingUtil;
        this.systemName = systemName;
        // The map is created after mappingUtil is assigned, so it receives the util rather than
        // null.
        this.environmentMap = new MMEnvironmentMap(this.mappingUtil);
    }
    //}}

    //{{ Getter/Setter Methods
    public String getSystemName() {
        return this.systemName;
    }
    public void setSystemName(String systemName){
        this.systemName = systemName;
    }
    //}}
    
    //{{ Override Methods
    public String toString(){
        StringBuilder buffer = new StringBuilder();
        toString(buffer);
        
        String result = buffer.toString();
        
        return result;
    }
    //}}
    
    public void toString(StringBuilder buffer) {
        buffer.append("System Name: ").append(systemName);
        
        // Uses the same paired increment and decrement as MMDBEnvironment.toString, so
        // environments print one level deeper and the depth is restored afterwards.
        this.mappingUtil.incrementTabCount();
        
        MMMappingUtil.printTabsInNewLine(buffer, this.mappingUtil.getTabCount());
        this.environmentMap.toString(buffer);
        
        this.mappingUtil.decrementTabCount();

    }

    public MMDBEnvironment addEnvironment(String environmentName){
    	MMDBEnvironment result = this.environmentMap.addEnvironment(environmentName);
    	// Environments created here get this system as parent; environments that are found are not
    	// modified.
    	result.setParentSystem(this);
        return result;
    }
    
    public MMDBEnvironment findEnvironment(String environmentName){
        MMDBEnvironment result = null;
        result = this.environmentMap.findEnvironment(environmentName);
        return result;
    }

    //{{ Getter/Setter
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
	public MMEnvironmentMap getEnvironmentMap() {
		return environmentMap;
	}
	//}}
	
	/**
	 * Fill the environment details. 
	 */
	public void fillEnvironmentDetails(){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            // One pooled connection serves every environment. Each statement and result set is
            // released inside the loop, and the connection is released in finally.
            con = ADSConnectionPool.getConnection();

            // The query is loaded by key and takes two parameters: system name first, then
            // environment name.
            String sqlQuery = SqlQueryLoader.getQuery("com.ads.mm.etl.xml.mapping.mmdbsystem.sltsysconenvwhrname");

            MMDBEnvironment environment;
            for(Iterator<MMDBEnvironment> iterator = environmentMap.values().iterator(); iterator.hasNext();){
                environment = iterator.next();
                // Null map values are skipped.
                if(environment != null){

                    // A new statement is prepared for each environment; the release at the end of
                    // each pass frees the previous one before the next prepare.
                    pstmt = con.prepareStatement(sqlQuery);

                    pstmt.setString(1, systemName); //system_name
                    pstmt.setString(2, environment.getEnvironmentName()); //environment_name

                    rs = pstmt.executeQuery();
                    // Only the first returned row is used. When there is no row, the environment
                    // keeps its current settings, including the SqlServer default type.
                    if(rs.next()) {
                        environment.setHostAddress(rs.getString("ip_address"));
                        environment.setHostPort(rs.getString("port"));
                        environment.setDBMSName(rs.getString("dbms_name"));
                        environment.setDBMSType(rs.getString("database_type"));
                        environment.setDBMSSchema(rs.getString("dbms_instance_schema"));
                        environment.setDbURL(rs.getString("database_url"));
                        environment.setDbDriver(rs.getString("database_driver"));
                        environment.setDbUserName(rs.getString("user_name"));
                        environment.setDbPassword(rs.getString("password"));
                    }
                    ADSConnectionPool.release(rs, pstmt);
                }
            }

        }catch (Exception e) {
            // Any failure ends the loop. Environments already processed keep their filled values,
            // and the rest are left untouched. The error is logged and passed on to the caller.
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new IllegalStateException("Failed to fill environment details for system " + systemName, e);
        }finally{
            // Runs on both success and failure, releasing the connection and whichever statement
            // and result set the variables last held.
            ADSConnectionPool.release(rs, pstmt, con);
        }
	}
	
	/**
	 * Fill the copy column dependencies for transformations. 
	 */
	public void fillCopyColumnDependencies(){
        // Walks environments, tables, columns and each column's per-mapping transformation lists,
        // skipping null entries at every level.
        for(Iterator<MMDBEnvironment> itEnvironment = environmentMap.values().iterator(); itEnvironment.hasNext();){
        	MMDBEnvironment environment = itEnvironment.next();
        	if (environment == null){
        		continue;
        	}
        	for(Iterator<MMDBTable> itTable = environment.getTableMap().values().iterator(); itTable.hasNext();){
        		MMDBTable table = itTable.next();
        		if (table == null){
        			continue;
        		}
        		for(Iterator<MMDBColumn> itColumn = table.getColumnMap().values().iterator(); itColumn.hasNext();){
        			MMDBColumn column = itColumn.next();
        			if (column == null){
        				continue;
        			}
        			for(Iterator<MMMappingTransformationMap> itTransformationMaps = column.getTransformationsMap().values().iterator(); itTransformationMaps.hasNext();){
        				MMMappingTransformationMap transformationMap = itTransformationMaps.next();
        				//{{ Only mappings with more than one transformation need copy columns
        				if (transformationMap.size() <= 1){
        					continue;
        				}
        				//}}
    					int totalRecordCount = 0;
    			        int copyRecordCount = 0;
    			        int copyDerivedRecordCount = 0;
    	            	for(Iterator<MMMappingTransformation> itTransformation = transformationMap.iterator(); itTransformation.hasNext();){
    	            		MMMappingTransformation transformation = itTransformation.next();
    	            		if (transformation == null){
    	            			continue;
    	            		}
    	            		// Counts only non-null transformations, so a list of two whose entries
    	            		// are both null gives a total of 0 and changes nothing.
    	            		totalRecordCount++;
    	            		String bussinessRule = transformation.getBussinessRule();
    	            		// A null or whitespace-only business rule counts as a copy; any other
    	            		// rule counts as derived. For example, rules "", null and "x" give
    	            		// copy 2 and derived 1.
    	            		if (bussinessRule == null || bussinessRule.trim().length() <= 0){
    	            			//{{ This is a copy column
    	            			copyRecordCount++;
    	            			//}}
    	            		}else{
    	            			//{{ This is a derived column
    	            			copyDerivedRecordCount++;
    	            			//}}
    	            		}
    	            	}
    					if (totalRecordCount > 0){
    						// This method only ever sets the table and column flags to true, never
    						// back to false, so a second run cannot unset them. The counts are
    						// overwritten for each mapping id.
    						table.setCopyColumnRequired(true);
    						column.setCopyColumnRequired(true);
    			            // The counts are stored under the id of the mapping the list belongs
    			            // to.
    			            String mappingId = transformationMap.getMapping().getMappindId();
    			            column.setCopyColumnCount(mappingId, copyRecordCount);
    			            column.setCopyDerviedColumnCount(mappingId, copyDerivedRecordCount);
    					}

        			}
        		}
        	}
        }
	}

	public MMDBEnvironment ensureEnvironmentExists(String environmentName) {
		// Adds the environment only when findEnvironment returns null; otherwise it returns the
		// found environment unchanged.
		MMDBEnvironment result = findEnvironment(environmentName);
		if (result == null){
			result = addEnvironment(environmentName);
		}
		return result;
	}
	
	public void copyProperties(MMDBSystem dest){
		// Copies the id, name, UUID and unique name only. The environment map is not copied, so
		// dest keeps its own environments.
		dest.setId(this.id);
		dest.setSystemName(this.systemName);
		dest.setUUID(this.getUUID());
		dest.setUniqueName(this.uniqueName);
	}

}
