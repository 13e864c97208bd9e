/*
 * Schedules a template job (type 43) and a workflow job (type 44) for one random object id through
 * the scheduler action. It then lists, inspects, edits, reschedules and removes them, reading each
 * result from attributes of the last dispatch. Removal is checked by listing the object's jobs
 * again and expecting an empty list. The second test uses a job name that was never scheduled to
 * check the failure replies of reschedule and remove.
 */
package com.ads.scheduler.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.cat.action.CodeAutomationTemplateTest;

/** WF: the scheduler screens: a template's and a CATfX workflow's jobs scheduled, listed, edited, rescheduled and removed. */
public class SchedulerTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own tag and its job
	 * names do not meet those of earlier runs.
	 */
	private final String tag = "HJob" + System.nanoTime();

	/**
	 * A missing responseText becomes the text "null" through String.valueOf.
	 */
	static String text() {
		return String.valueOf(CodeAutomationTemplateTest.attr("responseText"));
	}

	/**
	 * Lists the scheduled jobs stored for one object type and object id, read from the
	 * scheduledJobsList attribute.
	 */
	private static List<?> listed(String objectTypeId, String objectId) throws Exception {
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "loadCatScheduledJobs", "objectTypeId", objectTypeId, "objectId", objectId);
		return (List<?>) CodeAutomationTemplateTest.attr("scheduledJobsList");
	}

	@Test
	public void templateAndWorkflowJobsAreScheduledListedRescheduledAndRemoved() throws Exception {
		// An object id below one million taken from nanoTime, so the lists below are expected to
		// hold only this run's jobs.
		String objectId = String.valueOf(System.nanoTime() % 1000000);
		// The template job runs daily with template choice 0 and a notification address; the
		// workflow job below runs once, an hour later.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "scheduleAMMJob", "jobConfigJSON", "[{\"objectTypeId\":\"43\",\"objectId\":\""
				+ objectId + "\",\"selectedBde\":\"0\",\"jobName\":\"" + tag + "c\",\"scheduledDateTime\":\"12-31-2099 10:00\",\"period\":\"daily\",\"emailId\":\"a@b.c\"}]");
		assertEquals("success`Job submitted successfully", text());
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "scheduleAMMJob", "jobConfigJSON", "[{\"objectTypeId\":\"44\",\"objectId\":\""
				+ objectId + "\",\"workFlowName\":\"" + tag + "wf\",\"jobName\":\"" + tag + "w\",\"scheduledDateTime\":\"12-31-2099 11:00\",\"period\":\"once\"}]");
		assertEquals("success`Job submitted successfully", text());

		List<?> catJobs = listed("43", objectId);
		// Only the type 43 job is listed for type 43, though both jobs share the object id.
		assertEquals(1, catJobs.size());
		ScheduledJobsVo catJob = (ScheduledJobsVo) catJobs.get(0);
		assertEquals(tag + "c", catJob.getJobName());
		// The next fire time comes back in the same month-day-year hour:minute form it was
		// submitted in.
		assertEquals("12-31-2099 10:00", catJob.getTriggerNextFireTime());
		ScheduledJobsVo workflowJob = (ScheduledJobsVo) listed("44", objectId).get(0);
		// For a workflow job the listed object name is the workFlowName given, not the job name.
		assertEquals(tag + "wf", workflowJob.getObjectName());
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "loadAllScheduledJobs", "objectTypeId", "43", "objectId", objectId);
		assertEquals(tag + "c", ((ScheduledJobsVo) ((List<?>) CodeAutomationTemplateTest.attr("scheduledJobsList")).get(0)).getJobName());
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "loadCatSelectedScheduledJobs", "objectTypeId", "43", "objectId", objectId,
				"jobName", tag + "c", "selectedBde", "0");
		assertEquals(tag + "c", ((ScheduledJobsVo) ((List<?>) CodeAutomationTemplateTest.attr("scheduledJobsList")).get(0)).getJobName());
		// A job due far ahead is not running, so the reply is the text false.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "isJobRunning", "jobName", tag + "c", "jobGroupName", catJob.getJobGroupName());
		assertEquals("false", text());
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "getCurrentServerTime");
		// Server time comes back as epoch milliseconds; a minute of tolerance allows for slow
		// runs.
		assertTrue(Math.abs(Long.parseLong(text()) - System.currentTimeMillis()) < 60000);

		// Editing forwards to the same form page as a new job, filled from the stored job, as the
		// kept email shows.
		assertEquals("/jsp/wf/schedulerform.jsp", CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "editScheduledJob",
				"objectTypeId", "43", "jobName", tag + "c", "jobGroupName", catJob.getJobGroupName()).getForwardedUrl());
		assertEquals("a@b.c", ((ScheduledJobsVo) CodeAutomationTemplateTest.attr("scheduledJobVo")).getEmailId());

		// Reschedule takes a single JSON object, not an array, and names the group read from the
		// listing.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "reScheduleAMMJob", "jobConfigJSON", "{\"objectTypeId\":\"43\",\"jobName\":\""
				+ tag + "c\",\"jobGroupName\":\"" + catJob.getJobGroupName() + "\",\"scheduledDateTime\":\"01-15-2100 09:30\",\"period\":\"weekly\"}");
		assertEquals("success`Job Updated successfully", text());
		// After the reschedule the listing shows the new next fire time.
		assertEquals("01-15-2100 09:30", ((ScheduledJobsVo) listed("43", objectId).get(0)).getTriggerNextFireTime());

		// Success replies with the job name followed by "successfully deleted".
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "removeScheduledJob", "jobName", tag + "c", "jobGroupName", catJob.getJobGroupName());
		assertEquals(tag + "c successfully deleted", text());
		assertTrue(listed("43", objectId).isEmpty());
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "removeScheduledJob", "jobName", tag + "w", "jobGroupName", workflowJob.getJobGroupName());
		assertTrue(listed("44", objectId).isEmpty());
	}

	@Test
	public void unknownJobIsNeitherRescheduledNorRemoved() throws Exception {
		// The job name was never scheduled and no group is given, so the reply starts with the
		// failure prefix.
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "reScheduleAMMJob", "jobConfigJSON",
				"{\"objectTypeId\":\"43\",\"jobName\":\"" + tag + "\",\"scheduledDateTime\":\"01-15-2100 09:30\"}");
		assertTrue(text().startsWith("failure`"));
		CodeAutomationTemplateTest.dispatch("/AMMSchedulerAction.ads", "action", "removeScheduledJob", "jobName", tag, "jobGroupName", "none");
		// Removal of a missing job replies with "Failed to delete" and the name instead of the
		// failure prefix.
		assertEquals("Failed to delete " + tag, text());
	}
}
