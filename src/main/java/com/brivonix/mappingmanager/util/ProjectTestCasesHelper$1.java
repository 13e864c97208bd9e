package com.brivonix.mappingmanager.util;

import java.util.ArrayList;

import unnamed.ExtendableTestCaseService;

/**
 * Holds a single entry, the given testCaseId, and keeps the service and id in final fields.
 */
public class ProjectTestCasesHelper$1 extends ArrayList<Integer> {
        final int val$testCaseId;
        final ExtendableTestCaseService this$0;
        
        public ProjectTestCasesHelper$1(ExtendableTestCaseService service, int testCaseId) {
                super();
                this.this$0 = service;
                this.val$testCaseId = testCaseId;
                this.add(Integer.valueOf(testCaseId));
        }
}
