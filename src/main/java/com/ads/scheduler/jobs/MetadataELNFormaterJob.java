/*
 * Quartz job that runs the metadata expanded-logical-name formatter over catalogs and environments
 * named in its parameter map. execute reads the map and calls runMetadataELNFromaterJob. That
 * method parses selectedCatalogs, resolves environment ids from objectType and objectId, and
 * passes one MetadataELNRequest to MetadataELNFormatter.format. JOB_EXE_MSG is written on every
 * path except an empty environment list, and the three isRequest keys are always written in the
 * finally block.
 */
package com.ads.scheduler.jobs;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.PersistJobDataAfterExecution;

import unnamed.MetadataELNFormatter;
import unnamed.MetadataELNRequest;

/**
 * Metadata expanded logical name formatter job
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class MetadataELNFormaterJob implements Job {
  /**
   * Logger
   */
  private static final Logger logger = Logger.getLogger(MetadataELNFormaterJob.class);
  private JobDetail jobDetail = null;
  private JobDataMap jobDataMap = null;
  private Map<String, String> jobConfigParms = null;


  /**
   * Execute
   *
   * @param jobExecutionContext
   */
  @Override
  public void execute(JobExecutionContext jobExecutionContext) {
    jobDetail = jobExecutionContext.getJobDetail();
    jobDetail.getKey();
    jobDataMap = jobDetail.getJobDataMap();
    jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
    runMetadataELNFromaterJob();
  }

  public void runMetadataELNFromaterJob() {
    boolean status = false;
    String message = "";
    String statusDesc = "";

    try {
      String loginUser = this.jobConfigParms.get("loginUser");
      String catlogsStr = this.jobConfigParms.get("selectedCatalogs");
      String[] cats = catlogsStr.split(",");
      MetadataELNRequest metadataELNRequest = new MetadataELNRequest();

      // A single entry that is empty or "Business_Terms" is rejected. For example, "" splits to
      // [""] and fails, while "Sales:12" passes. Two or more entries always pass this check.
      if (cats.length <= 1 && (cats.length != 1 || "Business_Terms".equals(cats[0])
          || cats[0].isEmpty())) {
        this.jobConfigParms.put("JOB_EXE_MSG", "Atleast one Catalog should be selected");
        status = false;
        message = "Atleast one Catalog should be selected";
      } else {
        List<Integer> catalogIds = new ArrayList<>();
        for (String cat : cats) {
          // Only entries containing a colon contribute, and their second colon-separated part must
          // be an integer. For example, "Sales:12" adds 12, and an entry without a colon is
          // skipped.
          if (cat.contains(":")) {
            catalogIds.add(Integer.parseInt(cat.split(":")[1]));
          }
        }

        metadataELNRequest.catalogIds.clear();
        metadataELNRequest.catalogIds.addAll(catalogIds);

        String objectType = this.jobConfigParms.get("objectType");
        String delimiter = this.jobConfigParms.get("delimiter");
        metadataELNRequest.objectType = objectType;
        UserDetails userDetails = new UserDetails();
        userDetails.setUserId(loginUser);
        metadataELNRequest.delimiter = delimiter;
        int id = ApplicationUtil.parseInt(this.jobConfigParms.get("objectId"));
        // SM_METADATA is sent to the formatter as SM_ENVIRONMENT with all environment ids.
        // SM_SYSTEM uses the environments of system objectId, and SM_ENVIRONMENT uses objectId
        // alone. Any other type sets no ids here.
        if ("SM_METADATA".equals(objectType)) {
          metadataELNRequest.objectType = "SM_ENVIRONMENT";
          metadataELNRequest.setEnvironmentIds(
              new SystemEnvironmentHelper().getAllEnvironmentIds(1));
        } else if ("SM_SYSTEM".equals(objectType)) {
          metadataELNRequest.setEnvironmentIds(
              new SystemEnvironmentHelper().getAllEnvironmentIdsBySysId(id, 1));
        } else if ("SM_ENVIRONMENT".equals(objectType)) {
          List<Integer> environmentIds = new ArrayList<>();
          environmentIds.add(id);
          metadataELNRequest.setEnvironmentIds(environmentIds);
        }

        // With no environment ids, the formatter is not called, and the job reports false with the
        // already-updated message.
        if (!metadataELNRequest.environmentIds.isEmpty()) {
          MetadataELNFormatter metadataELNFormatter = new MetadataELNFormatter();
          RequestStatus requestStatus = metadataELNFormatter.format(metadataELNRequest);
          status = requestStatus.isRequestSuccess();
          message = requestStatus.getStatusMessage();
          statusDesc = requestStatus.getStatusDescription();
          this.jobConfigParms.put("JOB_EXE_MSG", requestStatus.getStatusMessage());
        } else {
          status = false;
          message = "Metadata Expanded Logical Name is already updated to all the records.";
          statusDesc = "";
        }
      }
    } catch (Exception e) {
      this.jobConfigParms
          .put("JOB_EXE_MSG",
              "Metadata Expanded Logical Name Fromater Job execution fail Reason - " + e
                  .getMessage());
      logger.log(Priority.ERROR,
          "Exception Occured in runMetadataELNFromaterJob method " + e.getMessage(), e);
      status = false;
      message = e.getMessage();
      // On failure the status description holds the printed stack trace, and the message holds the
      // exception text.
      statusDesc = ApplicationUtil.printStackTrace(e.getStackTrace());
    } finally {
      // These keys are written on every path, including after an exception.
      this.jobConfigParms.put("isRequestSuccess", status + "");
      this.jobConfigParms.put("isRequestStatusMessage", message);
      this.jobConfigParms.put("isRequestStatusDescription", statusDesc);
    }
  }

}
