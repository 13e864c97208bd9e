/*
 * An Integer list that starts with just the given objectId, keeping that id and the passed
 * WorkflowActionHelper in final fields.
 */
package com.ads.workflowmanager.helper;

import java.util.ArrayList;

import unnamed.WorkflowActionHelper;

public class WorkflowNodeHelper$3 extends ArrayList<Integer> {
	final Integer objectId;
	final WorkflowActionHelper helper;
    public WorkflowNodeHelper$3(final WorkflowActionHelper helper, final Integer objectId) {
        this.helper = helper;
        this.objectId = objectId;
        this.add(objectId);
    }
}
