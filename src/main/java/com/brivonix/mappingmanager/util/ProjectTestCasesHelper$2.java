/*
 * An ArrayList of Integer that is created already holding one element, the given test step id,
 * which it also keeps in a final field together with the given service.
 */
package com.brivonix.mappingmanager.util;

import java.util.ArrayList;

import unnamed.ExtendableTestCaseService;

public class ProjectTestCasesHelper$2 extends ArrayList<Integer> {
        final int testStepId;
        final ExtendableTestCaseService service;
        
        public ProjectTestCasesHelper$2(ExtendableTestCaseService service, int testStepId) {
                super();
                this.service = service;
                this.testStepId = testStepId;
                this.add(Integer.valueOf(testStepId));
        }
}
