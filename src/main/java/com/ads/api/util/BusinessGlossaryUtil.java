/*
 * Publishes business glossary terms, singly or in bulk, through a new BusinessGlossaryService
 * bound to this util's token on each call. The As forms take a render type and return a String;
 * the bulk As form takes all term ids in one string.
 */
package com.ads.api.util;

import com.brivonix.util.RequestStatus;

import java.util.List;

import unnamed.BusinessGlossaryService;

public class BusinessGlossaryUtil extends BaseUtil {
	
	public BusinessGlossaryUtil(String accessToken) {
		super(accessToken);
	}

	public BusinessGlossaryUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}
	
	public RequestStatus publishTerm(int termId) {
		return new BusinessGlossaryService(this).publishTerm(termId);
	}
	
	public RequestStatus publishTerms(List<Integer> termIds) {
		return new BusinessGlossaryService(this).publishTerms(termIds);
	}
	
	public String publishTermAs(int termId, String renderType) {
		return new BusinessGlossaryService(this).publishTermAs(termId, renderType);
	}
	
	public String publishTermsAs(String termIds, String renderType) {
		return new BusinessGlossaryService(this).publishTermsAs(termIds, renderType);
	}
	
}
