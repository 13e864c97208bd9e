/*
 * Quartz job that takes the config map stored under "jobConfigParmsMap" in its job data and passes
 * it to RunCFXWorkflow to run the selected workflow.
 */
package com.ads.scheduler.jobs;

import com.ads.cfx.helper.RunCFXWorkflow;

import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

/**
 * Quartz stores the job data back after each run and never runs this job detail twice at once.
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class ConfigureCatWorkflowScheduleJob implements Job {
	private JobDetail jobDetail = null;
	private JobDataMap jobDataMap = null;
	private Map<String,String>jobConfigParams = null;
	
	@Override
	public void execute(JobExecutionContext jobExecutionContext) {
		this.jobDetail = jobExecutionContext.getJobDetail();
		this.jobDetail.getKey();
		this.jobDataMap = jobDetail.getJobDataMap();
		this.jobConfigParams = (Map<String,String>)this.jobDataMap.get("jobConfigParmsMap");
		RunCFXWorkflow runCfxWorkflow = new RunCFXWorkflow();
		runCfxWorkflow.runSelectedWorkflow(jobConfigParams);	
	}
}
