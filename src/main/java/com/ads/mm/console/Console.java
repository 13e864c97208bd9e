/*
 * Holds two string properties, inputCommand and outputLog, which stay null until Struts binds them
 * from the request. validate returns exactly the errors that the Validator rules for the mapping's
 * path produce.
 */
package com.ads.mm.console;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class Console extends ValidatorActionForm {

	private String inputCommand;
	private String outputLog;

	public String getInputCommand() {
		return inputCommand;
	}

	public void setInputCommand(String inputCommand) {
		this.inputCommand = inputCommand;
	}

	public String getOutputLog() {
		return this.outputLog;
	}

	public void setOutputLog(String outputLog) {
		this.outputLog = outputLog;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = super.validate(mapping, request);
		return errors;
	}
}
