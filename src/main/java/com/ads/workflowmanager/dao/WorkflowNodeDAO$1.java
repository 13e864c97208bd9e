/*
 * An Integer list that starts with just the given objectId, keeping that id and the passed
 * WorkflowNodeDAO in final fields.
 */
package com.ads.workflowmanager.dao;

import java.util.ArrayList;

import unnamed.WorkflowNodeDAO;

public class WorkflowNodeDAO$1 extends ArrayList<Integer> {
	final Integer objectId;
	final WorkflowNodeDAO dao;
    public WorkflowNodeDAO$1(final WorkflowNodeDAO dao, final Integer objectId) {
        this.dao = dao;
        this.objectId = objectId;
        this.add(objectId);
    }
}
