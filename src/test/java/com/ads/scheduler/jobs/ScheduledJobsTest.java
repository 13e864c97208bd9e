/*
 * Runs several scheduled jobs through a real Quartz JobExecutionContextImpl built on the shared
 * scheduler, then checks the keys each job writes back into the parameter map it was given. The
 * helpers build what the code-automation jobs read through the application's own actions: a
 * template with a script, and a workflow. Both are named from a per-instance tag so that each test
 * works with its own names. The licence-reminder tests cover the snooze bookkeeping kept in the
 * parameter map, and a mail sent to a local GreenMail SMTP server set up through the email
 * settings action.
 */
package com.ads.scheduler.jobs;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.TriggerBuilder;
import org.quartz.impl.JobExecutionContextImpl;
import org.quartz.spi.OperableTrigger;
import org.quartz.spi.TriggerFiredBundle;

import com.brivonix.cat.action.CodeAutomationTemplateTest;

import unnamed.CipherUtil;
import unnamed.QuartzSchedulerHolder;

/** WF: the Quartz jobs run with the parameters of their schedule and record their result in them. */
public class ScheduledJobsTest {

	/**
	 * System.nanoTime gives each test instance its own suffix for the template, workflow and
	 * reminder job names.
	 */
	private final String tag = "HRun" + System.nanoTime();

	/** Runs the job as Quartz would, its schedule's parameters under jobConfigParmsMap. */
	static void run(Job job, Map<String, String> params) throws Exception {
		JobDataMap data = new JobDataMap();
		data.put("jobConfigParmsMap", params);
		// The identity also uses nanoTime, so every run has a distinct job key; the detail names
		// the job's class, while execute is called on the very instance passed in.
		JobDetail detail = JobBuilder.newJob(job.getClass()).withIdentity("H" + System.nanoTime()).usingJobData(data).build();
		// A bare trigger with no schedule; the bundle's calendar and fire times are left null.
		OperableTrigger trigger = (OperableTrigger) TriggerBuilder.newTrigger().build();
		job.execute(new JobExecutionContextImpl(QuartzSchedulerHolder.scheduler, new TriggerFiredBundle(detail, trigger, null, false, null, null, null, null), job));
	}

	/**
	 * Imports a one-template XML named after the tag with overwrite, edits it to enabled,
	 * unencrypted JavaScript, and then stores the script encrypted with CipherUtil. The order
	 * matters because catId only exists after the import, and the later actions address it.
	 */
	private String templateWithScript(String script) throws Exception {
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + tag + "</Name><TabName>HTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", tag + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		String catId = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "saveAndUpdateCodeAutomationTemplate", "option", "EDIT", "catId", catId,
				"catTabId", "HTab", "catName", tag, "catEnabled", "1", "catEncrypted", "0", "catScriptLang", "Javascript");
		CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "saveAndContinue", "catId", catId, "scriptContent", CipherUtil.encrypt(script));
		return catId;
	}

	/**
	 * The new workflow's id is the fourth backtick-separated field of the reply; a null diagram
	 * leaves the workflow without one.
	 */
	private String cfxWorkflow(String diagram) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "addNewWorkflow", "name", tag + "wf", "description", "d", "catTabName", "H Flows");
		String id = String.valueOf(CodeAutomationTemplateTest.attr("responseText")).split("`")[3];
		if (diagram != null)
			CodeAutomationTemplateTest.dispatch("/CFXWorkFlowAction.ads", "action", "saveAndUpdateCatWorkflow", "WorkflowId", id, "Diagram", diagram);
		return id;
	}

	@Test
	public void catJobRunsTheTemplateScriptAndRecordsItsOutput() throws Exception {
		// The script computes 6 * 7 itself, so the expected ran 42 shows the script ran, and
		// catForm supplies the template's name.
		String catId = templateWithScript("function execute() { return 'ran ' + 6 * 7 + ' ' + catForm.getCatName(); }");
		Map<String, String> params = new HashMap<String, String>();
		params.put("objectId", catId);
		// selectedBde carries a workflow id, and a fresh empty workflow is enough for the job to
		// run.
		params.put("selectedBde", cfxWorkflow(null));
		run(new ConfigureCatScheduleJob(), params);
		assertEquals(tag, params.get("CAT_NAME"));
		assertEquals("ran 42 " + tag, params.get("JOB_EXE_MSG"));
	}

	@Test
	public void catJobRecordsTheErrorOfAFailingScript() throws Exception {
		String catId = templateWithScript("function execute() { return undefinedName.x; }");
		Map<String, String> params = new HashMap<String, String>();
		params.put("objectId", catId);
		params.put("selectedBde", cfxWorkflow(null));
		run(new ConfigureCatScheduleJob(), params);
		// The script reads an undefined variable; the job records the script error, naming that
		// variable, in JOB_EXE_MSG instead of throwing out of execute.
		assertEquals(true, params.get("JOB_EXE_MSG").contains("undefinedName"));
	}

	@Test
	public void workflowJobRunsTheTemplateOfItsDiagram() throws Exception {
		String catId = templateWithScript("function execute() { return 'flow ' + catForm.getCatName(); }");
		Map<String, String> params = new HashMap<String, String>();
		String templateWorkflow = cfxWorkflow(null);
		// One node of category CAT whose id is the template, with defalutWorkflowId set to the
		// empty workflow made first; the job reaches the template through this node.
		params.put("objectId", cfxWorkflow("{\"nodeDataArray\":[{\"key\":\"k1\",\"id\":\"" + catId + "\",\"category\":\"CAT\",\"text\":\"c\",\"defalutWorkflowId\":\""
				+ templateWorkflow + "\"}],\"linkDataArray\":[]}"));
		run(new ConfigureCatWorkflowScheduleJob(), params);
		assertEquals(tag, params.get("CAT_NAME"));
		// The workflow job prefixes the script output with the template name and CAT Execute
		// Output:-.
		assertEquals(tag + " CAT Execute Output:-flow " + tag, params.get("JOB_EXE_MSG"));
	}

	@Test
	public void licenceReminderSwitchesToItsDailySnoozeAndCountsItDown() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Snooze 0 with scheduleSnooze true makes the job switch to period everyDay, take the
		// snooze length from the app preference and set scheduleSnooze to false.
		params.put("snoozeDays", "0");
		params.put("period", "once");
		params.put("scheduleSnooze", "true");
		params.put("jobName", tag);
		LicenseExpiryNotifierJob job = new LicenseExpiryNotifierJob();
		run(job, params);
		assertEquals("everyDay", params.get("period"));
		int snooze = Integer.parseInt(com.brivonix.util.DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE"));
		assertEquals(String.valueOf(snooze), params.get("snoozeDays"));
		assertEquals("false", params.get("scheduleSnooze"));
		// Rerunning with the switched values counts snoozeDays down by one; for example, a
		// preference of 5 leaves 4.
		run(job, params);
		assertEquals(String.valueOf(snooze - 1), params.get("snoozeDays"));

		// A negative snooze leaves the period as once.
		params.put("snoozeDays", "-1");
		params.put("period", "once");
		run(job, params);
		assertEquals("once", params.get("period"));
	}

	@Test
	public void licenceReminderIsMailedToTheAdministrators() throws Exception {
		com.icegreen.greenmail.util.GreenMail smtp = new com.icegreen.greenmail.util.GreenMail(com.icegreen.greenmail.util.ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			Map<String, String> settings = new HashMap<String, String>();
			// Settings point at the local GreenMail port without SSL, TLS or authentication, and
			// the loop folds the pairs into the request map two at a time.
			String[] kv = { "action", "saveEmailDetails", "type", "save", "fromEmail", "amm@example.com", "fromEmailPwd", "", "host", "127.0.0.1", "hostPort",
					String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "amm@example.com", "emailPreferenceType",
					"smtp", "enableAuthentication", "false" };
			for (int i = 0; i < kv.length; i += 2)
				settings.put(kv[i], kv[i + 1]);
			// Saved as a signed-in Administrator, so the reminder mailed later reaches the local
			// server.
			com.brivonix.testsupport.AppHarness.dispatch("/MappingServlet.ads", com.brivonix.testsupport.AppHarness.signedInSession("admin", "Administrator"), settings);
			Map<String, String> params = new HashMap<String, String>();
			// scheduleSnooze false with a positive snooze is a plain reminder run that sends mail.
			params.put("snoozeDays", "2");
			params.put("period", "once");
			params.put("scheduleSnooze", "false");
			run(new LicenseExpiryNotifierJob(), params);
			// Waits up to 100 times 100 ms, about ten seconds, before reading the first message.
			for (int i = 0; i < 100 && smtp.getReceivedMessages().length == 0; i++)
				Thread.sleep(100); // mailed on its own thread
			javax.mail.internet.MimeMessage mail = smtp.getReceivedMessages()[0];
			// Only the recipient list's text is checked for the administrator account's address.
			assertEquals(true, java.util.Arrays.asList(mail.getAllRecipients()).toString().contains("admin@localhost"));
			assertEquals("License renewal reminder", mail.getSubject());
			// The body is read from the first part of the multipart message.
			String body = ((javax.mail.Multipart) mail.getContent()).getBodyPart(0).getContent().toString();
			assertEquals(true, body.contains("your current license is about to expire"));
		} finally {
			smtp.stop();
		}
	}
}
