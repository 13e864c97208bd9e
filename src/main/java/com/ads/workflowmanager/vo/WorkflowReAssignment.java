/*
 * Pairs a source and a target, each described by two int ids and a status title, in src and tgt
 * fields with plain accessors. Nothing checks or links the two sides. The ints start at 0 and the
 * titles at null until they are set.
 */
package com.ads.workflowmanager.vo;

public class WorkflowReAssignment {
	
	private int srcWfnId;
	private int srcWfgId;
	private String srcStatusTitle;
	private int tgtWfnId;
	private int tgtWfgId;
	private String tgtStatusTitle;
	
	public int getSrcWfnId() {
		return srcWfnId;
	}
	public void setSrcWfnId(int srcWfnId) {
		this.srcWfnId = srcWfnId;
	}
	public int getSrcWfgId() {
		return srcWfgId;
	}
	public void setSrcWfgId(int srcWfgId) {
		this.srcWfgId = srcWfgId;
	}	
	
	public String getSrcStatusTitle() {
		return srcStatusTitle;
	}
	
	public void setSrcStatusTitle(String srcStatusTitle) {
		this.srcStatusTitle = srcStatusTitle;
	}
	public int getTgtWfnId() {
		return tgtWfnId;
	}
	public void setTgtWfnId(int tgtWfnId) {
		this.tgtWfnId = tgtWfnId;
	}
	public int getTgtWfgId() {
		return tgtWfgId;
	}
	public void setTgtWfgId(int tgtWfgId) {
		this.tgtWfgId = tgtWfgId;
	}
	
	public String getTgtStatusTitle() {
		return tgtStatusTitle;
	}
	
	public void setTgtStatusTitle(String tgtStatusTitle) {
		this.tgtStatusTitle = tgtStatusTitle;
	}
	
}
