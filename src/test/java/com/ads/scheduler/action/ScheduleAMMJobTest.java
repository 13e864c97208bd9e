/*
 * Submits one job through the scheduler action as an administrator. It then reads the job detail
 * straight from the shared Quartz scheduler to check that the request's values sit in the
 * jobConfigParmsMap entry of its data map, along with the signed-in user's id. The job is deleted
 * at the end so its fixed name and group can be scheduled again on the next run.
 */
package com.ads.scheduler.action;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobKey;

import com.brivonix.testsupport.AppHarness;

import unnamed.QuartzSchedulerHolder;

/** WF: scheduling a job stores its parameters where the scheduled jobs read them. */
public class ScheduleAMMJobTest {

	@Test
	public void scheduledJobFindsItsParametersInJobConfigParmsMap() throws Exception {
		AppHarness.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "scheduleAMMJob");
		// The scheduled time lies far ahead, so the job is read back while it is stored but not
		// yet due.
		params.put("jobConfigJSON", new JSONObject().put("jobName", "SH-ScanJob").put("jobGroupName", "SH-Group").put("objectTypeId", "2")
				.put("systemId", "41").put("envName", "SH-Env").put("period", "once").put("scheduledDateTime", "12-31-2099 10:00").toString());

		AppHarness.dispatch("/AMMSchedulerAction.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		assertEquals("success`Job submitted successfully", AppHarness.lastRequest().getAttribute("responseText"));
		// Job name and group from the request form the key the job is stored under.
		Map<?, ?> jobConfigParms = (Map<?, ?>) QuartzSchedulerHolder.scheduler.getJobDetail(JobKey.jobKey("SH-ScanJob", "SH-Group")).getJobDataMap()
				.get("jobConfigParmsMap");
		assertEquals("41", jobConfigParms.get("systemId"));
		assertEquals("SH-Env", jobConfigParms.get("envName"));
		// userId was not in the request; it comes from the session's signed-in user.
		assertEquals("admin", jobConfigParms.get("userId"));
		QuartzSchedulerHolder.scheduler.deleteJob(JobKey.jobKey("SH-ScanJob", "SH-Group"));
	}
}
