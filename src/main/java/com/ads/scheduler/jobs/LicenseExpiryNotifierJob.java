/*
 * Quartz job that emails a license-expiry reminder and keeps a daily snooze countdown in its
 * persisted parameter map. execute takes the map from the JobDataMap and passes it to
 * notifyOnLicenseExpiry. That method does nothing once snoozeDays is "-1". Otherwise it decrements
 * the countdown on daily runs, builds the reminder from the evaluation end date and mails it on a
 * background thread. When scheduleSnooze is "true", it also switches the map to a daily schedule
 * and asks DWRManager to reschedule the job. Exceptions are logged, not rethrown.
 */
package com.ads.scheduler.jobs;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.dwr.DWRManager;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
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

import unnamed.DwrTreeService;
import unnamed.LicenseExpiryMailer;

@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class LicenseExpiryNotifierJob implements Job {

    private static final Logger logger = Logger.getLogger(LicenseExpiryNotifierJob.class);
    private JobDetail jobDetail = null;
    private JobDataMap jobDataMap = null;
    private Map<String, String> jobConfigParms = null;


    @Override
    public void execute(JobExecutionContext jobExecutionContext) {
        jobDetail = jobExecutionContext.getJobDetail();
        jobDetail.getKey();
        jobDataMap = jobDetail.getJobDataMap();
        jobConfigParms = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
        notifyOnLicenseExpiry(jobConfigParms);
    }

    private void notifyOnLicenseExpiry(Map<String, String> jobConfigParamsMap) {
        try {
            // "-1" means the reminder is switched off, and the whole run is skipped.
            if (!jobConfigParamsMap.get("snoozeDays").equals("-1")) {
                if (jobConfigParamsMap.get("period").equalsIgnoreCase("everyDay")) {
                    int snoozeDays = ApplicationUtil.parseInt(jobConfigParamsMap.get("snoozeDays"));
                    // Example: snoozeDays "3" is stored as "2", while "1" becomes 0 and is stored
                    // as "-1". That run still sends mail, but later runs send nothing.
                    snoozeDays = --snoozeDays;
                    jobConfigParamsMap.put("snoozeDays", String.valueOf(snoozeDays == 0? -1 : snoozeDays));
                }
                DwrTreeService service = new DwrTreeService();
                final Map<String, String> result = service.getLicensePreferences();
                List<String> recipients;
                // Recipients come from the configured comma-separated list only when the EMAIL_TO
                // preference is "1"; otherwise the service's default recipients are used.
                if (result.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO").equals("1")) {
                    recipients = Arrays.asList(result.get("ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS").split(","));
                } else {
                    recipients = service.getDefaultRecipients();
                }
                String content = "";
                // days counts from now to the evaluation end date. The formatted date is filled in
                // only when days is non-zero, so on the expiry day the date placeholder is
                // replaced with empty text.
                int days = ApplicationUtil.getDaysBetweenCalendars(Calendar.getInstance(), Authorizer.getEvaluationEndDate());

                if (days != 0) {
                    Calendar calendar = Authorizer.getEvaluationEndDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    content = sdf.format(calendar.getTime());
                }

                String mailBody = "Hello,</br> You are receiving this email as you are listed as an Administrator for the Example Corp Mapping Manager application. </br></br> <b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please reach out to the following contacts to get your license renewed prior to the expiration and continue the usage of the application <ol>" +
                        "   <li>Your Example Corp contact </li>" +
                        "   <li>sales@examplecorp.example</li>" +
                        "   <li>support@examplecorp.example</li>" +
                        " </ol>  </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";

                mailBody = mailBody.replaceAll("@expiryDate@", content).
                        replaceAll("@expiryDays@", String.valueOf(days));

                // Mail is sent on its own thread, and the job does not wait for it; with no
                // recipients, no thread is started.
                if (recipients.size() > 0) {
                    Thread thread = new Thread(new LicenseExpiryMailer(this, mailBody, recipients));
                    thread.start();
                }

                // Setting period to everyDay makes later runs go through the countdown above.
                // Setting scheduleSnooze to false ensures this rescheduling happens only once.
                if (jobConfigParamsMap.get("scheduleSnooze").equals("true")) {
                    String duration = DatabaseUtil.getAppPreferences("ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE");
                    jobConfigParamsMap.put("duration", duration);
                    jobConfigParamsMap.put("period", "everyDay");
                    jobConfigParamsMap.put("scheduleSnooze", "false");
                    jobConfigParamsMap.put("snoozeDays", duration);
                    jobConfigParamsMap.put("jobGroupName", ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.AMM_LICENSE_ID));
                    new DWRManager().reScheduleLicenseExpiryNotifierJob(jobConfigParamsMap);
                }
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured while executing notifyOnLicenseExpiry method " + e.getMessage(), e);
        }
    }

    public static Logger getLogger() {
        return logger;
    }
}
