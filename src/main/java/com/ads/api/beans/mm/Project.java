/*
 * Holds one project's descriptive fields, audit history, documents and assigned resources on top
 * of the Node base class. The Strings start as empty text and the id at 0, while the audit history
 * and both lists stay null until set. addDocument is the only method that creates a list by
 * itself.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;

public class Project extends Node {
	
	private int projectId;
	private String projectName = "";
	private String projectDescription = "";
	private String projectCostCenter = "";
	private String projectITSponsorFullName = "";
	private String projectBusinessSponsorFullName = "";
	private String projectOwnerFullName = "";
	private AuditHistory projectAuditHistory;	
	/**
	 * Null until setProjectDocuments or addDocument runs, so getProjectDocuments can return null.
	 */
	private ArrayList<Document> projectDocuments;
	private ArrayList<AssignedResource> projectResources;
	
	/**
	 * Calls only the Node constructor; the field initialisers supply the defaults.
	 */
	public Project() {
		super();
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public String getProjectCostCenter() {
		return projectCostCenter;
	}

	public void setProjectCostCenter(String projectCostCenter) {
		this.projectCostCenter = projectCostCenter;
	}

	public String getProjectITSponsorFullName() {
		return projectITSponsorFullName;
	}

	public void setProjectITSponsorFullName(String projectITSponsorFullName) {
		this.projectITSponsorFullName = projectITSponsorFullName;
	}

	public String getProjectBusinessSponsorFullName() {
		return projectBusinessSponsorFullName;
	}

	public void setProjectBusinessSponsorFullName(
			String projectBusinessSponsorFullName) {
		this.projectBusinessSponsorFullName = projectBusinessSponsorFullName;
	}

	public String getProjectOwnerFullName() {
		return projectOwnerFullName;
	}

	public void setProjectOwnerFullName(String projectOwnerFullName) {
		this.projectOwnerFullName = projectOwnerFullName;
	}

	public AuditHistory getProjectAuditHistory() {
		return projectAuditHistory;
	}

	public void setProjectAuditHistory(AuditHistory projectAuditHistory) {
		this.projectAuditHistory = projectAuditHistory;
	}

	public ArrayList<Document> getProjectDocuments() {
		return projectDocuments;
	}

	/**
	 * Stores the caller's list itself, so later addDocument calls also change that list. Passing
	 * null resets the field, and the next addDocument then starts a new list.
	 */
	public void setProjectDocuments(ArrayList<Document> projectDocuments) {
		this.projectDocuments = projectDocuments;
	}
	
	/**
	 * Creates the list on first use and then appends; duplicates and null documents are kept.
	 */
	public void addDocument(Document document) {
		if(projectDocuments == null) {
			projectDocuments = new ArrayList<Document>();
		}
		projectDocuments.add(document);
	}	

	/**
	 * No add helper exists for resources, so this returns null unless setProjectResources was
	 * called.
	 */
	public ArrayList<AssignedResource> getProjectResources() {
		return projectResources;
	}

	public void setProjectResources(ArrayList<AssignedResource> projectResources) {
		this.projectResources = projectResources;
	}
}
