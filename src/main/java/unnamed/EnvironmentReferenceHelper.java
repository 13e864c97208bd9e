package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.common.vo.ScheduledJobsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONObject;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * References from objects to the objects they apply to (ADS_OBJECT_TO_OBJECT_SCOPE: the
 * referencing OBJECT_TYPE_ID/OBJECT_ID, the referenced SCOPE_OBJECT_TYPE_ID/SCOPE_OBJECT_ID), and the
 * scheduled jobs of objects (Quartz, jobs grouped by object type).
 */
@SuppressWarnings("unchecked")
public class EnvironmentReferenceHelper {

	private static final Logger logger = Logger.getLogger(EnvironmentReferenceHelper.class);

	static final String SCOPE = "ADS_OBJECT_TO_OBJECT_SCOPE";

	/* ---------------------------------------------------------------- references */

	/**
	 * Removes the references to the objects of a type: the objects themselves when the parent type
	 * is the same (a list of ids), else the children of the given parent (e.g. the tables of an
	 * environment).
	 */
	public static int removeReferences(String objectTypeId, String parentTypeId, List ids) {
		int n = 0;
		for (Object id : ids)
			n += removeReferences(objectTypeId, parentTypeId, String.valueOf(id));
		return n;
	}

	public static int removeReferences(String objectTypeId, String parentTypeId, String id) {
		if (objectTypeId.equals(parentTypeId))
			return EnvironmentProcedures.update("DELETE FROM " + SCOPE + " WHERE SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = ?", Integer.parseInt(objectTypeId), id);
		return deleteChildObjectReferences(objectTypeId, parentTypeId, id);
	}

	public static int deleteObjectReferences(String objectTypeId, String objectId) {
		return EnvironmentProcedures.update("DELETE FROM " + SCOPE + " WHERE SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = ?", Integer.parseInt(objectTypeId), objectId);
	}

	/**
	 * References to the tables (or columns) of an environment (or table).
	 */
	public static int deleteChildObjectReferences(String childTypeId, String parentTypeId, String parentId) {
		boolean tables = AMMObjectTypes.SM_TABLE_ID.equals(childTypeId);
		String children = tables ? "SELECT CAST(STM_ID AS VARCHAR(20)) FROM " + EnvironmentProcedures.TAB + " WHERE SCE_ID = ?"
				: "SELECT CAST(STCM_ID AS VARCHAR(20)) FROM " + EnvironmentProcedures.COL + (AMMObjectTypes.SM_TABLE_ID.equals(parentTypeId) ? " WHERE STM_ID = ?" : " WHERE SCE_ID = ?");
		return EnvironmentProcedures.update("DELETE FROM " + SCOPE + " WHERE SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID IN (" + children + ")",
				Integer.parseInt(childTypeId), Integer.parseInt(parentId));
	}

	public static int deleteObjectsByScope(String childTypeId, String parentTypeId, List<String> parentIds) {
		int n = 0;
		for (String id : parentIds)
			n += deleteChildObjectReferences(childTypeId, parentTypeId, id);
		return n;
	}

	/**
	 * Removes what the object refers to (e.g. a deleted CAT template).
	 */
	public static int deleteReferences(String objectTypeId, String objectId) {
		return EnvironmentProcedures.update("DELETE FROM " + SCOPE + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", Integer.parseInt(objectTypeId),
				Integer.parseInt(objectId));
	}

	public static boolean hasObjectReferences(String objectTypeId, String objectId) {
		return EnvironmentProcedures.string("SELECT ID FROM " + SCOPE + " WHERE SCOPE_OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = ?", Integer.parseInt(objectTypeId), objectId) != null;
	}

	/**
	 * What the object refers to, as rows; the given referenced id is left out unless included.
	 */
	public static List findReferences(String objectTypeId, String objectId, String referencedId, boolean includeReferenced) {
		List<Map<String, Object>> rows = EnvironmentProcedures.rows("SELECT * FROM " + SCOPE + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", Integer.parseInt(objectTypeId),
				Integer.parseInt(objectId));
		if (includeReferenced || referencedId == null)
			return rows;
		List<Map<String, Object>> others = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows)
			if (!referencedId.equals(String.valueOf(row.get("SCOPE_OBJECT_ID"))))
				others.add(row);
		return others;
	}

	/* ---------------------------------------------------------------- scheduled jobs */

	/**
	 * The job that runs for the object type of a schedule (loaded by name, as the scheduler
	 * configuration names its jobs).
	 */
	@SneakyThrows
	static Class<? extends Job> jobClass(String objectTypeId) {
		String name = AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) ? "DataProfileJob"
				: AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId) ? "MetadataScanJob"
						: AMMObjectTypes.AMM_LICENSE_ID.equals(objectTypeId) ? "LicenseExpiryNotifierJob"
								: AMMObjectTypes.CATFX_WORKFLOW_ID.equals(objectTypeId) ? "ConfigureCatWorkflowScheduleJob" : "ConfigureCatScheduleJob";
		return (Class<? extends Job>) Class.forName("com.ads.scheduler.jobs." + name);
	}

	/**
	 * The trigger of a schedule: "once" at scheduledDateTime (given in "format", default
	 * MM-dd-yyyy HH:mm), "hourly", "daily", "weekly" or "monthly" from then on, or a Quartz cron
	 * expression in "cronExpression".
	 */
	@SneakyThrows
	static Trigger trigger(Map params, String name, String group) {
		String format = params.get("format") != null ? String.valueOf(params.get("format")) : "MM-dd-yyyy HH:mm";
		Object when = params.get("scheduledDateTime");
		Date start = when == null || String.valueOf(when).isEmpty() ? new Date() : new SimpleDateFormat(format).parse(String.valueOf(when));
		TriggerBuilder<Trigger> builder = TriggerBuilder.newTrigger().withIdentity(name, group).startAt(start);
		String period = params.get("period") == null ? "once" : String.valueOf(params.get("period")).toLowerCase();
		if (params.get("cronExpression") != null)
			return builder.withSchedule(CronScheduleBuilder.cronSchedule(String.valueOf(params.get("cronExpression")))).build();
		switch (period) {
		case "hourly":
			return builder.withSchedule(org.quartz.SimpleScheduleBuilder.repeatHourlyForever()).build();
		case "daily":
			return builder.withSchedule(org.quartz.SimpleScheduleBuilder.repeatHourlyForever(24)).build();
		case "weekly":
			return builder.withSchedule(org.quartz.SimpleScheduleBuilder.repeatHourlyForever(24 * 7)).build();
		case "monthly":
			return builder.withSchedule(org.quartz.CalendarIntervalScheduleBuilder.calendarIntervalSchedule().withIntervalInMonths(1)).build();
		default:
			return builder.build();
		}
	}

	static String group(Map params) {
		Object group = params.get("jobGroupName");
		return group != null ? String.valueOf(group) : ApplicationUtil.ammJobGroupDecider(String.valueOf(params.get("objectTypeId")));
	}

	/**
	 * Schedules the job of the object type with the parameters as its data (the
	 * "jobConfigParmsMap" entry, where the jobs read them), the fields of a "jobRequestJSON" among
	 * them (lists joined by commas); an existing job of that name and group is replaced.
	 */
	public RequestStatus scheduleJob(Map params) {
		try {
			String name = String.valueOf(params.get("jobName"));
			String group = group(params);
			JobDataMap data = new JobDataMap();
			Map<String, String> jobConfigParmsMap = new HashMap<String, String>();
			for (Object key : params.keySet())
				jobConfigParmsMap.put(String.valueOf(key), params.get(key) == null ? "" : String.valueOf(params.get(key)));
			JSONObject jobRequest = new JSONObject(params.get("jobRequestJSON") == null ? "{}" : String.valueOf(params.get("jobRequestJSON")));
			for (String key : jobRequest.keySet())
				if (!jobRequest.isNull(key))
					jobConfigParmsMap.put(key, jobRequest.get(key) instanceof org.json.JSONArray ? jobRequest.getJSONArray(key).join(",") : String.valueOf(jobRequest.get(key)));
			data.put("jobConfigParmsMap", jobConfigParmsMap);
			JobDetail job = JobBuilder.newJob(jobClass(String.valueOf(params.get("objectTypeId")))).withIdentity(name, group).usingJobData(data).storeDurably().build();
			QuartzSchedulerHolder.scheduler.scheduleJob(job, java.util.Collections.singleton(trigger(params, name, group)), true);
			return new RequestStatus(true, "Job " + name + " scheduled");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Scheduling the job failed", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Moves an existing job to the new schedule in the parameters.
	 */
	public static boolean reScheduleJob(Map params) {
		try {
			String name = String.valueOf(params.get("jobName"));
			String group = group(params);
			return QuartzSchedulerHolder.scheduler.rescheduleJob(TriggerKey.triggerKey(name, group), trigger(params, name, group)) != null;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Rescheduling the job failed", e);
			return false;
		}
	}

	@SneakyThrows
	public static boolean deleteScheduledJob(String jobName, String jobGroupName) {
		return QuartzSchedulerHolder.scheduler.deleteJob(JobKey.jobKey(jobName, jobGroupName));
	}

	@SneakyThrows
	public static boolean isJobRunning(String jobName, String jobGroupName) {
		for (JobExecutionContext context : QuartzSchedulerHolder.scheduler.getCurrentlyExecutingJobs())
			if (context.getJobDetail().getKey().equals(JobKey.jobKey(jobName, jobGroupName)))
				return true;
		return false;
	}

	/* ---------------------------------------------------------------- reading scheduled jobs */

	/**
	 * The parameters of a job: its "jobConfigParmsMap" entry when it has one, else its data map's
	 * entries, as text.
	 */
	static Map<String, String> jobParams(JobDetail job) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		Object nested = job.getJobDataMap().get("jobConfigParmsMap");
		Map source = nested instanceof Map ? (Map) nested : job.getJobDataMap().getWrappedMap();
		for (Object key : source.keySet())
			params.put(String.valueOf(key), source.get(key) == null ? "" : String.valueOf(source.get(key)));
		return params;
	}

	/**
	 * Every scheduled job, with its parameters and the state and fire times of its trigger; none
	 * when the scheduler is not there.
	 */
	@SneakyThrows
	static List<ScheduledJobsVo> allScheduledJobs() {
		List<ScheduledJobsVo> jobs = new ArrayList<ScheduledJobsVo>();
		Scheduler scheduler = QuartzSchedulerHolder.scheduler;
		if (scheduler == null)
			return jobs;
		SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		for (JobKey key : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
			JobDetail job = scheduler.getJobDetail(key);
			if (job == null)
				continue;
			Map<String, String> params = jobParams(job);
			ScheduledJobsVo vo = new ScheduledJobsVo();
			vo.setJobName(key.getName());
			vo.setRealJobName(key.getName());
			vo.setJobGroupName(key.getGroup());
			vo.setJobParamsMap(params);
			vo.setObjectTypeId(params.get("objectTypeId"));
			vo.setObjectId(params.get("objectId") == null || !params.get("objectId").trim().matches("\\d+") ? 0 : Integer.parseInt(params.get("objectId").trim()));
			vo.setObjectName(params.containsKey("workFlowName") ? params.get("workFlowName") : params.get("objectName"));
			vo.setSystemId(params.get("systemId"));
			vo.setEnvironmentId(params.get("environmentId"));
			vo.setEnvName(params.get("envName"));
			vo.setEmailId(params.get("emailId"));
			vo.setCcList(params.get("ccList"));
			vo.setPeriod(params.get("period"));
			vo.setNotify(params.get("notify"));
			vo.setScheduledDateTime(params.get("scheduledDateTime"));
			vo.setCreatedBy(params.get("userId"));
			vo.setJobOwner(params.get("userId"));
			vo.setLastModifiedBy(params.get("lastModifiedBy"));
			vo.setBdeId(params.get("selectedBde") == null || !params.get("selectedBde").trim().matches("\\d+") ? 0 : Integer.parseInt(params.get("selectedBde").trim()));
			vo.setFormType("edit");
			for (Trigger trigger : scheduler.getTriggersOfJob(key)) {
				vo.setTriggerName(trigger.getKey().getName());
				vo.setTriggerState(String.valueOf(scheduler.getTriggerState(trigger.getKey())));
				vo.setTriggerPrvFireTime(trigger.getPreviousFireTime() == null ? "" : format.format(trigger.getPreviousFireTime()));
				vo.setTriggerNextFireTime(trigger.getNextFireTime() == null ? "" : format.format(trigger.getNextFireTime()));
				vo.setTriggerFireTime(trigger.getNextFireTime());
			}
			jobs.add(vo);
		}
		return jobs;
	}

	private static boolean same(String wanted, String value) {
		return wanted == null || wanted.trim().isEmpty() || "null".equals(wanted) || wanted.trim().equals(value == null ? "" : value.trim());
	}

	/**
	 * The jobs of the object type ({objectTypeId, objectId, jobType}; an empty objectId or jobType
	 * does not narrow them).
	 */
	public static List<ScheduledJobsVo> getScheduledJobs(JSONObject filter, UserDetails userDetails) {
		List<ScheduledJobsVo> jobs = new ArrayList<ScheduledJobsVo>();
		for (ScheduledJobsVo job : allScheduledJobs())
			if (same(filter.optString("objectTypeId"), job.getObjectTypeId()) && same(filter.optString("objectId"), job.getJobParamsMap().get("objectId"))
					&& same(filter.optString("jobType"), job.getJobParamsMap().get("jobType")))
				jobs.add(job);
		return jobs;
	}

	/**
	 * The System Manager jobs (metadata scans, environment and table jobs) of the system.
	 */
	public static List<ScheduledJobsVo> getAllJobs(int systemId, UserDetails userDetails) {
		List<ScheduledJobsVo> jobs = new ArrayList<ScheduledJobsVo>();
		for (ScheduledJobsVo job : allScheduledJobs()) {
			String type = job.getObjectTypeId();
			boolean smJob = AMMObjectTypes.SM_ENVIRONMENT_ID.equals(type) || AMMObjectTypes.SM_TABLE_ID.equals(type) || AMMObjectTypes.SM_METADATA_ID.equals(type)
					|| AMMObjectTypes.SM_SYSTEM_ID.equals(type);
			if (smJob && (systemId <= 0 || String.valueOf(systemId).equals(job.getSystemId())))
				jobs.add(job);
		}
		return jobs;
	}

	/**
	 * The jobs of the template (or CATfX workflow); unless all, only those of the business data
	 * element (the template's workflow) given.
	 */
	public static List<ScheduledJobsVo> getCatScheduledJobs(String objectTypeId, String objectId, String selectedBde, boolean all) {
		List<ScheduledJobsVo> jobs = new ArrayList<ScheduledJobsVo>();
		for (ScheduledJobsVo job : allScheduledJobs())
			if (same(objectTypeId, job.getObjectTypeId()) && same(objectId, job.getJobParamsMap().get("objectId"))
					&& (all || same(selectedBde, job.getJobParamsMap().get("selectedBde")))) {
				String bde = job.getJobParamsMap().get("selectedBde");
				if (bde != null && bde.trim().matches("\\d+"))
					job.setBusinessDataElement(EnvironmentProcedures.string("SELECT WORKFLOW_NAME FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", Integer.parseInt(bde.trim())));
				jobs.add(job);
			}
		return jobs;
	}

	/**
	 * The job of that name and group; null when there is none.
	 */
	public static ScheduledJobsVo getScheduledJob(String jobName, String jobGroupName, String objectTypeId) {
		for (ScheduledJobsVo job : allScheduledJobs())
			if (job.getJobName().equals(jobName) && (jobGroupName == null || job.getJobGroupName().equals(jobGroupName)))
				return job;
		return null;
	}

	/**
	 * Mails the job's owner (emailId, with ccList) that the job started.
	 */
	public static void notifyJobStart(HashMap<String, String> params) {
		String to = params.get("emailId");
		if (to == null || to.trim().isEmpty())
			return;
		EmailContext email = new EmailContext(to.trim());
		if (params.get("ccList") != null)
			for (String cc : params.get("ccList").split(","))
				if (!cc.trim().isEmpty())
					email.addCCEmail(cc.trim());
		email.setSubject("Job " + params.get("jobName") + " started");
		email.setEmailContent("The scheduled job " + params.get("jobName") + " started at " + params.get("jobStartedDateTime") + ".");
		try {
			EmailUtil.send(email, true);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while mailing the start of job " + params.get("jobName"), e);
		}
	}

	/**
	 * Checks a data profile request before it is scheduled: it names an environment, a table or
	 * column level request names its columns, and no scheduled job already profiles them. The
	 * status's message says what is wrong.
	 */
	public static RequestStatus validateDataProfileJob(DataProfileJobRequest request, UserDetails userDetails) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(false);
		if (request == null || request.getEnvironmentId() <= 0) {
			status.setStatusMessage("Select an environment to profile");
			return status;
		}
		if ((request.getMetadataLevel() == DataProfileJobRequest.METADATA_LEVEL.TABLE || request.getMetadataLevel() == DataProfileJobRequest.METADATA_LEVEL.COLUMN)
				&& (request.getColumnIds() == null || request.getColumnIds().isEmpty())) {
			status.setStatusMessage("Select the columns to profile");
			return status;
		}
		for (ScheduledJobsVo job : allScheduledJobs()) {
			String columns = job.getJobParamsMap().get("columnIds");
			if (columns == null || !"DATA_PROFILE".equals(job.getJobParamsMap().get("jobType")))
				continue;
			for (String column : EnvironmentProcedures.split(columns))
				if (request.getColumnIds() != null && request.getColumnIds().contains(Integer.valueOf(column))) {
					status.setStatusMessage("Column " + column + " is already profiled by job " + job.getJobName());
					return status;
				}
		}
		status.setRequestSuccess(true);
		status.setStatusMessage("Valid");
		return status;
	}
}
