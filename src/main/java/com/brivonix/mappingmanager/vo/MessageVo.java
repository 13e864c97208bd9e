package com.brivonix.mappingmanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of an upload (mapping specifications, codes): whether it succeeded, the error text, the
 * spreadsheet row numbers that failed, one MessageVo per map for a multi-map upload and the rows of
 * the import result. A fresh MessageVo has empty lists and a false flag.
 */
public class MessageVo {

	private boolean flag = false;
	private String errorMessage = "";
	private ArrayList<String> noOfRecords = new ArrayList<String>();
	private List<MessageVo> messageVos = new ArrayList<MessageVo>();
	private List resultList = new ArrayList();
	private boolean maxLengthReachedFlag = false;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public ArrayList<String> getNoOfRecords() {
		return noOfRecords;
	}

	public void setNoOfRecords(ArrayList<String> noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public List<MessageVo> getMessageVos() {
		return messageVos;
	}

	public void setMessageVos(List<MessageVo> messageVos) {
		this.messageVos = messageVos;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public boolean isMaxLengthReachedFlag() {
		return maxLengthReachedFlag;
	}

	public void setMaxLengthReachedFlag(boolean maxLengthReachedFlag) {
		this.maxLengthReachedFlag = maxLengthReachedFlag;
	}

}
