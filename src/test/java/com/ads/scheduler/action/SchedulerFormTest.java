/*
 * Drives the scheduler action's new-job form with a one-object JSON array per call. For each
 * object type id it checks what the form puts in request attributes or, for metadata, returns as
 * JSON. Requests go through another test class's dispatch and attribute helpers, so attr reads the
 * latest dispatch. A table is created first so the environment-scan form can report that tables
 * exist, and a template is imported so type 43 gets a real template id. The second test posts
 * three data profile requests that fail on the environment, fail on the columns, then pass.
 */
package com.ads.scheduler.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.ads.api.beans.sm.SMTable;
import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.cat.action.CodeAutomationTemplateTest;

import unnamed.SystemManagerHelperTest;

/** WF: the scheduler's new-job form for each kind of object (environment scan, template, template workflow, metadata, data profile), and the data profile job's check. */
public class SchedulerFormTest {

	/**
	 * Wraps the object in brackets because the form takes jobConfigJSON as an array.
	 */
	private static MockHttpServletResponse form(String json) throws Exception {
		return CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "getAMMSchedulerForm", "jobConfigJSON", "[" + json + "]");
	}

	private static Object attr(String name) {
		return CodeAutomationTemplateTest.attr(name);
	}

	@Test
	public void newJobFormIsFilledForEachKindOfObject() throws Exception {
		String name = "Sched" + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		// Type 2 with the created table's system forwards to the form page and marks tables as
		// existing.
		assertEquals("/jsp/wf/schedulerform.jsp", form("{\"objectTypeId\":\"2\",\"systemId\":\"" + table.getSystemId() + "\",\"envName\":\"DEV\"}").getForwardedUrl());
		assertEquals(true, attr("isTablesExist"));
		ScheduledJobsVo job = (ScheduledJobsVo) attr("scheduledJobVo");
		// Three values joined into one string so a single assertion shows them all: form type new,
		// type id 2, notify true.
		assertEquals("new 2 true", job.getFormType() + " " + job.getObjectTypeId() + " " + job.getNotify());
		// Generated job names begin with the signed-in user id.
		assertTrue(job.getJobName().startsWith("admin"));

		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + name + "</Name><TabName>STab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", name + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		// The import leaves the new template id on the upload request, read here for the type 43
		// form.
		String catId = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
		form("{\"objectTypeId\":\"43\",\"objectId\":\"" + catId + "\"}");
		assertTrue(attr("bdesList") instanceof java.util.List);
		assertEquals("43", ((ScheduledJobsVo) attr("scheduledJobVo")).getObjectTypeId());
		// Type 44 passes the workflow id and name through, and the template list is set to
		// NOT_REQUIRED instead of a list.
		form("{\"objectTypeId\":\"44\",\"objectId\":\"12\",\"workFlowName\":\"Nightly\"}");
		assertEquals("12 Nightly NOT_REQUIRED", attr("workflowId") + " " + attr("workflowName") + " " + attr("bdesList"));
		// jobType DATA_PROFILE with type 2 still gives a form whose job carries type 2.
		form("{\"jobType\":\"DATA_PROFILE\",\"objectTypeId\":\"2\"}");
		assertEquals("2", ((ScheduledJobsVo) attr("scheduledJobVo")).getObjectTypeId());

		// Type 6 answers with JSON in the response body instead of forwarding to the page.
		JSONObject metadata = new JSONObject(form("{\"objectTypeId\":\"6\"}").getContentAsString());
		assertTrue(metadata.getString("jobName").startsWith("admin"));
		assertTrue(metadata.has("emailId") && metadata.has("SERVER_OFFSET"));
	}

	@Test
	public void aDataProfileJobNeedsAnEnvironmentAndColumns() throws Exception {
		// An environment id of 0 counts as no environment chosen.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "validateDataProfileJob", "dataProfileJobRequestJSON", "{\"environmentId\":0}");
		assertTrue(String.valueOf(attr("responseText")).contains("\"statusMessage\":\"Select an environment to profile\""));
		// A TABLE-level request without column ids is refused.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "validateDataProfileJob", "dataProfileJobRequestJSON", "{\"environmentId\":5,\"metadataLevel\":\"TABLE\"}");
		assertTrue(String.valueOf(attr("responseText")).contains("\"statusMessage\":\"Select the columns to profile\""));
		// At COLUMN level with one column id the request is accepted; the id is kept large and
		// varied by nanoTime.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "validateDataProfileJob", "dataProfileJobRequestJSON",
				"{\"environmentId\":5,\"metadataLevel\":\"COLUMN\",\"columnIds\":[" + (900000000 + System.nanoTime() % 1000000) + "]}");
		assertTrue(String.valueOf(attr("responseText")).contains("\"requestSuccess\":true"));
	}
}
