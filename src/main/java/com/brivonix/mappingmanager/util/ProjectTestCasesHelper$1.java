/*
 * An ArrayList of Integer that is created already holding one element, the given test case id,
 * which it also keeps in a final field together with the given service.
 */
package com.brivonix.mappingmanager.util;

import java.util.ArrayList;

import unnamed.ExtendableTestCaseService;

public class ProjectTestCasesHelper$1 extends ArrayList<Integer> {
        final int testCaseId;
        final ExtendableTestCaseService service;
        
        public ProjectTestCasesHelper$1(ExtendableTestCaseService service, int testCaseId) {
                super();
                this.service = service;
                this.testCaseId = testCaseId;
                this.add(Integer.valueOf(testCaseId));
        }
}
