/*
 * Keeps a workflow's components indexed by type and then by id, keeps its connections in a list,
 * and builds the folder paths under the documents base path that belong to a workflow id.
 * Components go in through addWorkFlowComponent and come back flattened, per type, or per type and
 * id. Connections are added, removed, and found by id through a linear scan. Of the static path
 * helpers, only ScriptPath creates the directory it names.
 */
package com.brivonix.cat.dao;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Priority;

import unnamed.WorkflowConnection;
import unnamed.WorkflowComponent;

public class CFXWorkflow extends CFXComponent {

	private final Collection<WorkflowConnection> connections = new ArrayList<>();
	/**
	 * The TreeMap orders types by their natural ordering, so flattened reads come out grouped by
	 * type. The inner HashMaps keep no id order, and each id maps to a list that can hold several
	 * components.
	 */
	private final Map<Type, Map<Integer, List<WorkflowComponent>>> componentsByType2 = new TreeMap<Type, Map<Integer, List<WorkflowComponent>>>();

	public CFXWorkflow(final String diaplayName) {
		super(diaplayName, Type.WORKFLOW);
	}

	public Collection<WorkflowComponent> getWorkFlowComponents() {

		Collection<WorkflowComponent> components = new ArrayList<WorkflowComponent>();
		for (Type key : CFXWorkflow.this.componentsByType2.keySet()) {
			Map<Integer, List<WorkflowComponent>> byComponentIds = this.componentsByType2.get(key);
			for (List<WorkflowComponent> onecomponent : byComponentIds.values()) {
				components.addAll(onecomponent);
			}

		}

		return components;
	}

	public Collection<WorkflowComponent> getWorkFlowComponent(Type componenttype) {

		Collection<WorkflowComponent> components = new ArrayList<WorkflowComponent>();
		if (this.componentsByType2.get(componenttype) != null) {
			Map<Integer, List<WorkflowComponent>> byComponentIds = this.componentsByType2.get(componenttype);
			for (List<WorkflowComponent> onecomponent : byComponentIds.values()) {
				components.addAll(onecomponent);
			}

		}
		return components;
	}

	public List<WorkflowComponent> getWorkFlowComponent(Type componenttype, int componentid) {

		List<WorkflowComponent> components = null;
		// Returns null, not an empty list, when the type or the id is unknown. Otherwise it
		// returns the stored list itself, so changes to that list change this workflow.
		Map<Integer, List<WorkflowComponent>> byComponentIds = this.componentsByType2.get(componenttype);
		if (byComponentIds == null) {
			return null;
		}

		if ((components = byComponentIds.get(componentid)) != null) {
			return components;
		}

		return null;
	}

	public void addWorkFlowComponent(final WorkflowComponent component) {

		Map<Integer, List<WorkflowComponent>> byComponentIds = this.componentsByType2.get(component.getComponentType());

		if (byComponentIds == null) {
			byComponentIds = new HashMap<Integer, List<WorkflowComponent>>();

			this.componentsByType2.put(component.getComponentType(), byComponentIds);
		}

		// A component whose type and id already exist is appended to that id's list rather than
		// replacing what is there.
		List<WorkflowComponent> onecomponentlist = byComponentIds.get(component.getId());
		if (onecomponentlist == null) {
			onecomponentlist = new ArrayList<WorkflowComponent>();
			onecomponentlist.add(component);
		} else {
			onecomponentlist.add(component);
		}

		byComponentIds.put(component.getId(), onecomponentlist);

	}

	/**
	 * Remove the component.
	 */
	public void removeWorkFlowComponent(final WorkflowComponent component) {

		final Map<Integer, List<WorkflowComponent>> byComponentIds = this.componentsByType2.get(component.getComponentType());
		if (byComponentIds != null) {
			// Removes the whole list under that id, so every component of that type sharing the id
			// is dropped, and an unknown id changes nothing. A type map left empty stays in place.
			byComponentIds.remove(component.getId());
		}

	}

	public Collection<WorkflowConnection> getConnections() {
		// Returns the live list, so callers' edits change this workflow's connections.
		return this.connections;
	}

	public void addConnection(final WorkflowConnection connection) {
		this.connections.add(connection);
	}

	public void removeConnection(final WorkflowConnection connection) {
		this.connections.remove(connection);
	}

	public WorkflowConnection getConnection(int connectionid) {

		for (Iterator iterator = this.connections.iterator(); iterator.hasNext();) {
			WorkflowConnection workflowconnection = (WorkflowConnection) iterator.next();
			if (workflowconnection.getId() == connectionid) {
				return workflowconnection;
			}
		}

		return null;
	}

	public static String ScriptPath(int actid) {
		
		String SCRIPTPATH = null;
		
		try {
            // A non-positive actid returns null. For actid 7 the path is base, sep, CATFX, sep,
            // WORKFLOWS, sep, 7, sep, so it ends in a separator.
            if (actid > 0) {
                String DATAACCESSPATH = ApplicationUtil.getDocumentsBasePath();
                SCRIPTPATH = DATAACCESSPATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
                SCRIPTPATH = SCRIPTPATH + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + actid + ApplicationUtil.AMM_FILE_SEPERATOR;
                
                File dir_1 = new File(SCRIPTPATH);
                // The mkdirs result is not checked. An exception is logged, and the path built so
                // far is still returned.
                if (!dir_1.exists()) {
                    dir_1.mkdirs();
                }
            }
            
        } catch (Exception e) {
            DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in ScriptPath:" + actid, e);
        }
		return SCRIPTPATH;
	}
	
	public static String WorkflowAbsoultePath() {
		String SCRIPTPATH = "";
		// There is no try block, so a failure getting the base path reaches the caller. Nothing is
		// created on disk.
		String DATAACCESSPATH = ApplicationUtil.getDocumentsBasePath();
        SCRIPTPATH = DATAACCESSPATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
        SCRIPTPATH += ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR ;
		return SCRIPTPATH;
	}
	public static String FilesPath(int actid){

		String FILESPATH = "";
		try {
            // Unlike ScriptPath, a non-positive actid gives an empty string. The path ends in
            // Files with no trailing separator, and no folder is made.
            if (actid > 0) {

                String DATAACCESSPATH = ApplicationUtil.getDocumentsBasePath();

                FILESPATH = DATAACCESSPATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CATFX";
                FILESPATH = FILESPATH + ApplicationUtil.AMM_FILE_SEPERATOR + "WORKFLOWS" + ApplicationUtil.AMM_FILE_SEPERATOR + actid + ApplicationUtil.AMM_FILE_SEPERATOR + "Files";
            }
        } catch (Exception e) {
            DatabaseUtil.logger.log(Priority.ERROR, "Exception Occured in FilesPath:" + actid, e);
        }
		return FILESPATH;

	}

	

}
