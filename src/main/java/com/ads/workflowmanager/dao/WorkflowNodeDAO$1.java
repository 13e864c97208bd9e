package com.ads.workflowmanager.dao;

import java.util.ArrayList;

import unnamed.WorkflowNodeDAO;

/**
 * A list that always starts out holding exactly one element: the objectId given to the
 * constructor.
 */
public class WorkflowNodeDAO$1 extends ArrayList<Integer> {
	final Integer objectId;
	final WorkflowNodeDAO this$0;
    /**
     * A null objectId is stored and added as a single null entry.
     */
    public WorkflowNodeDAO$1(final WorkflowNodeDAO this$0, final Integer objectId) {
        this.this$0 = this$0;
        this.objectId = objectId;
        this.add(objectId);
    }
}
