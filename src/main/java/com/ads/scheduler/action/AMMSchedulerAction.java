/*
 * Serves Struts dispatch requests for scheduled jobs: opening the form for a new or existing job,
 * submitting and rescheduling jobs, listing, deleting and checking jobs, and validating
 * data-profile jobs. Handlers read request parameters or a JSON request parameter, take the user
 * from the session attribute userDetails where they need one, and delegate the work to
 * EnvironmentReferenceHelper and related services. Results reach the view as request attributes,
 * most often responseText forwarded to responsepage. Form handlers pick a forward name from the
 * object type id. The class declares no fields, so calls share no state of their own.
 */
package com.ads.scheduler.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.forms.SystemEnvironmentForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import unnamed.BdeLookup;
import unnamed.JobConfigMapTypeRef;
import unnamed.ScheduleJobMapTypeRef;
import unnamed.RescheduleJobMapTypeRef;
import unnamed.DataProfileJobRequestTypeRef;
import unnamed.DwrTreeService;
import unnamed.SystemEnvironmentService;
import unnamed.EnvironmentReferenceHelper;

public class AMMSchedulerAction extends DispatchAction {

    /**
     * Builds the blank scheduling form for a new job, with the branch chosen by the decoded JSON
     * parameter jobConfigJSON.
     */
    public ActionForward getAMMSchedulerForm(ActionMapping mappings, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession(false);
        String 	   objectId         			= null;
        String     workFlowName            = null;
        List   bdesLookupList				= null;
        HashMap    schedulerRelatedDataMap               = null;
        boolean    isTablesExist                   	 = false;
        String     jobName							 = null;
        String     email							 = null;
        String forwardAction			            = "";

        SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        // The default job name is the user id followed by the current epoch milliseconds; for
        // example, user "u1" at 123 ms gives "u1123".
        jobName = userId+System.currentTimeMillis();

        String jobConfigJson = request.getParameter("jobConfigJSON");

        // Every square bracket in the text is removed, so a one-element array such as [{"a":"b"}]
        // is read as the single object inside it.
        if(jobConfigJson!=null)
            jobConfigJson   = jobConfigJson.replace("[", "").replace("]","");

        ObjectMapper    objectMapper = new ObjectMapper();
        schedulerRelatedDataMap = objectMapper.readValue(jobConfigJson,new JobConfigMapTypeRef(this));
        String     objectTypeId             = (String) schedulerRelatedDataMap.get("objectTypeId");

        ScheduledJobsVo scheduledJobVo=new ScheduledJobsVo();

        // The job type is checked before the object type, so a DATA_PROFILE job takes the
        // data-profile form whatever its objectTypeId.
        if(schedulerRelatedDataMap.containsKey("jobType") && "DATA_PROFILE".equals(schedulerRelatedDataMap.get("jobType"))) {
            forwardAction = "dataprofileSchedulerXML";
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
            String systemId = (String) schedulerRelatedDataMap.get("systemId");
            String environmentName            = (String) schedulerRelatedDataMap.get("envName");

            SystemEnvironmentForm sysEnvForm=new SystemEnvironmentForm();
            sysEnvForm = systemEnvironmentService.loadSystemEnvironmentForm(environmentName,systemId, sysEnvForm);

            // The environment form and the table-existence flag are both looked up by system id
            // and environment name, and the view reads both.
            isTablesExist = systemEnvironmentService.isTablesExist(systemId, environmentName);

            request.setAttribute("sysEnvForm", sysEnvForm);
            request.setAttribute("isTablesExist", isTablesExist);
            forwardAction = "ammSchedulerXML";
        } else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            objectId = (String) schedulerRelatedDataMap.get("objectId");

            BdeLookup bdeLookup = new BdeLookup();
            bdesLookupList = bdeLookup.getBdesList(objectId);

            request.setAttribute("bdesList", bdesLookupList);
            forwardAction = "loadcatschedulerform";
        } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            objectId         = (String) schedulerRelatedDataMap.get("objectId");
            workFlowName     = (String) schedulerRelatedDataMap.get("workFlowName");

            request.setAttribute("workflowId", objectId);
            request.setAttribute("workflowName", workFlowName);
            // The marker text NOT_REQUIRED stands in for a BDE list, so workflow jobs share the
            // CAT form without a lookup.
            request.setAttribute("bdesList", "NOT_REQUIRED");
            forwardAction = "loadcatschedulerform";
        } else if (AMMObjectTypes.SM_METADATA_ID.equalsIgnoreCase(objectTypeId)){
            // Metadata jobs get no form page: the defaults are written straight to the response as
            // JSON, with an empty scheduledDateTime.
            JSONObject json = new JSONObject();
            json.put("jobName",jobName);
            DwrTreeService dwrTreeService= new DwrTreeService();
            email = dwrTreeService.getUserEmailId(userId);
            json.put("emailId",email);
            json.put("scheduledDateTime","");
            // The offset is the negated server UTC offset in minutes, the same sign convention as
            // JavaScript's Date.getTimezoneOffset; for example, UTC+05:30 is 19800 s, which gives
            // 330 minutes and then -330.
            json.put("SERVER_OFFSET",-(ZonedDateTime.now().getOffset().getTotalSeconds()/60));
            json.put("SERVER_DATE_TIME",System.currentTimeMillis());
            response.getOutputStream().print(json.toString());
            // The body is already written here, so the empty forward name returns early and skips
            // the shared attribute setup below.
            return mappings.findForward("");
        }

        // Reached by every branch except metadata; if no branch matched, forwardAction is still ""
        // when it is passed to findForward.
        scheduledJobVo.setFormType("new");
        scheduledJobVo.setObjectTypeId(objectTypeId);
        scheduledJobVo.setJobName(jobName);
        scheduledJobVo.setNotify("true");
        DwrTreeService dwrTreeService= new DwrTreeService();
        email = dwrTreeService.getUserEmailId(userId);
        scheduledJobVo.setEmailId(email);
        // Sets the default run time, pre-filled with the formatted date from ApplicationUtil.
        scheduledJobVo.setScheduledDateTime(ApplicationUtil.getSchedulerFormatedDate());
        request.setAttribute("SERVER_DATE_TIME",System.currentTimeMillis());
        request.setAttribute("SERVER_OFFSET",-(ZonedDateTime.now().getOffset().getTotalSeconds()/60));
        request.setAttribute("scheduledJobVo", scheduledJobVo);
        return mappings.findForward(forwardAction);
    }

    /**
     * Submits a new job: the JSON parameter is decoded the same way as for the form, then
     * server-side values are added and the job is handed to the helper.
     */
    public ActionForward scheduleAMMJob(ActionMapping mappings, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession(false);
        EnvironmentReferenceHelper environmentReferenceHelper =null;
        RequestStatus requestStatus = null;

        String jobConfigJson = request.getParameter("jobConfigJSON");

        if(jobConfigJson!=null)
            jobConfigJson   = jobConfigJson.replace("[", "").replace("]","");

        ObjectMapper    objectMapper = new ObjectMapper();
        HashMap jobParamsMap	     = objectMapper.readValue(jobConfigJson, new ScheduleJobMapTypeRef(this));

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId =userDetails.getUserId() ;
        // The file path and user id are put into the map after decoding, so they replace any
        // values the client sent under these keys.
        jobParamsMap.put("filePath", ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Temp"+ApplicationUtil.AMM_FILE_SEPERATOR);
        jobParamsMap.put("userId", userId);
        environmentReferenceHelper = new EnvironmentReferenceHelper();
        requestStatus = environmentReferenceHelper.scheduleJob(jobParamsMap);
        // responseText is a status word and a message joined by a backtick, such as "success`Job
        // submitted successfully".
        if(requestStatus.isRequestSuccess())
            request.setAttribute("responseText", "success`"+"Job submitted successfully");
        else
            request.setAttribute("responseText", "failure`"+ requestStatus.getStatusMessage());

        return mappings.findForward("responsepage");
    }

    /**
     * Lists jobs for an object; system and metadata ids use the all-jobs view, and every other
     * type is filtered by type, id and job type.
     */
    public ActionForward loadAllScheduledJobs(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        List<ScheduledJobsVo> scheduledJobsList     = null;
        String forwardAction = "allScheduledJobs";
        JSONObject jObject = null;

        String objectTypeId            = request.getParameter("objectTypeId");
        String objectId                = request.getParameter("objectId");
        String jobType                 = request.getParameter("jobType");

        jObject = new JSONObject();
        jObject.put("objectTypeId", objectTypeId);
        jObject.put("objectId",objectId);
        jObject.put("jobType", jobType);

        HttpSession session = request.getSession(false);
        final UserDetails userDetails = new UserDetails();
        // BeanUtils.copyProperties(dest, orig) copies the session user's properties into a new
        // UserDetails, so the helper works on that separate instance.
        BeanUtils.copyProperties(userDetails, (UserDetails) session.getAttribute("userDetails"));

        if(AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)||AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)) {
            // The object id is parsed to an int by ApplicationUtil.parseInt here, while other
            // types pass it as text inside the JSON object.
            scheduledJobsList = EnvironmentReferenceHelper.getAllJobs(ApplicationUtil.parseInt(objectId),userDetails);
            forwardAction = "allJobs";
        } else
            scheduledJobsList = EnvironmentReferenceHelper.getScheduledJobs(jObject,userDetails);

        request.setAttribute("scheduledJobsList", scheduledJobsList);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);

        return mappings.findForward(forwardAction);
    }

    /**
     * Lists CAT or CATFX workflow jobs, calling the helper with true as its last argument.
     */
    public ActionForward loadCatScheduledJobs(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        List<ScheduledJobsVo> scheduledJobsList     = null;
        String forwardAction = "";

        String objectTypeId            = request.getParameter("objectTypeId");
        String objectId                = request.getParameter("objectId");
        String selectedBde 			   = request.getParameter("selectedBde");

        // Both checks call the same lookup; for any other type the list stays null and the forward
        // name stays "".
        if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            scheduledJobsList = EnvironmentReferenceHelper.getCatScheduledJobs(objectTypeId, objectId, selectedBde,true);
            forwardAction = "allCATScheduledJobs";
        }

        if(AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            scheduledJobsList = EnvironmentReferenceHelper.getCatScheduledJobs(objectTypeId, objectId, selectedBde,true);
            forwardAction = "allCATScheduledJobs";
        }

        request.setAttribute("scheduledJobsList", scheduledJobsList);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);

        return mappings.findForward(forwardAction);
    }

    /**
     * Same as loadCatScheduledJobs but passes false as the last argument, and it handles only
     * CAT_ID, not workflows.
     */
    public ActionForward loadCatSelectedScheduledJobs(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        List<ScheduledJobsVo> scheduledJobsList     = null;
        String forwardAction = "";

        String objectTypeId            = request.getParameter("objectTypeId");
        String objectId                = request.getParameter("objectId");
        String selectedBde 			   = request.getParameter("selectedBde");


        if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {
            scheduledJobsList = EnvironmentReferenceHelper.getCatScheduledJobs(objectTypeId, objectId, selectedBde,false);
            forwardAction = "allCATScheduledJobs";
        }

        request.setAttribute("scheduledJobsList", scheduledJobsList);
        request.setAttribute("objectTypeId", objectTypeId);
        request.setAttribute("objectId", objectId);

        return mappings.findForward(forwardAction);
    }

    public ActionForward removeScheduledJob(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        String		statusMessage		    = null;

        String jobName            = request.getParameter("jobName");
        String jobGroupName       = request.getParameter("jobGroupName");

        // The message shows only the text before the first backtick in the job name; for example,
        // "nightly`42" gives "nightly successfully deleted".
        boolean jobsDeletionStatus = EnvironmentReferenceHelper.deleteScheduledJob(jobName,jobGroupName);
        if(jobsDeletionStatus)
            statusMessage = jobName.split("`")[0]+" successfully deleted";
        else
            statusMessage = "Failed to delete "+jobName.split("`")[0];

        request.setAttribute("responseText", statusMessage);
        return mappings.findForward("responsepage");
    }

    public ActionForward isJobRunning(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        String		statusMessage		    = null;

        String jobName            = request.getParameter("jobName");
        String jobGroupName       = request.getParameter("jobGroupName");

        // responseText is "false" when the job is idle, otherwise a message that starts with the
        // job name.
        boolean isRunning = EnvironmentReferenceHelper.isJobRunning(jobName,jobGroupName);
        if(isRunning)
            statusMessage = jobName+" is currently in running state you can not ";
        else
            statusMessage = "false";
        request.setAttribute("responseText", statusMessage);
        return mappings.findForward("responsepage");
    }

    @SneakyThrows
    public ActionForward editScheduledJob(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        ScheduledJobsVo 	scheduledJobsVo		    = null;
        SystemEnvironmentService 	systemEnvironmentService=null;
        String        systemId                        = null;
        SystemEnvironmentForm sysEnvForm                = null;

        String 	  environmentName				= null;
        boolean   isTablesExist               = false;

        ObjectMapper objectMapper			= null;
        String forwardAction			= "";

        String objectId                = null;
        String objectTypeId            = request.getParameter("objectTypeId");
        String jobName                 = request.getParameter("jobName");
        String jobGroupName            = request.getParameter("jobGroupName");
        String jobType                 = request.getParameter("jobType");
        systemEnvironmentService = new SystemEnvironmentService();

        // Loads the stored job once, and each branch reads its saved parameters from
        // getJobParamsMap.
        scheduledJobsVo = EnvironmentReferenceHelper.getScheduledJob(jobName, jobGroupName, objectTypeId);

        // Environment and table ids use case-sensitive equals here, while the CAT and workflow
        // checks below ignore case.
        if((AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)||AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId))&&"DATA_PROFILE".equals(jobType)) {
            objectMapper = new ObjectMapper();
            // The saved parameters are also sent as a JSON string so the data-profile form can
            // restore them.
            scheduledJobsVo.setJobJSONString(objectMapper.writeValueAsString(scheduledJobsVo.getJobParamsMap()));
            forwardAction = "dataprofileSchedulerXML";
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
            systemId = scheduledJobsVo.getSystemId();
            environmentName            = scheduledJobsVo.getEnvName();

            sysEnvForm=new SystemEnvironmentForm();
            sysEnvForm = systemEnvironmentService.loadSystemEnvironmentForm(environmentName,systemId, sysEnvForm);

            isTablesExist = systemEnvironmentService.isTablesExist(systemId, environmentName);

            Map schedulerRelatedDataMap = scheduledJobsVo.getJobParamsMap();
            sysEnvForm.setImportAction((String)schedulerRelatedDataMap.get("importAction"));
            // Saved "1" flags map to "Y" or "N" (and importComments to "true" or "false"); any
            // other value, in any case, maps to the negative form.
            sysEnvForm.setTableDisplayFlag(((String)schedulerRelatedDataMap.get("tableDisplayFlag")).equalsIgnoreCase("1")?"Y":"N");
            sysEnvForm.setViewDisplayFlag(((String)schedulerRelatedDataMap.get("viewDisplayFlag")).equalsIgnoreCase("1")?"Y":"N");
            sysEnvForm.setSynonymDisplayFlag(((String)schedulerRelatedDataMap.get("synonymDisplayFlag")).equalsIgnoreCase("1")?"Y":"N");
            sysEnvForm.setImportColumnComments(((String)schedulerRelatedDataMap.get("importComments")).equalsIgnoreCase("1")?"true":"false");

            request.setAttribute("sysEnvForm", sysEnvForm);
            request.setAttribute("isTablesExist", isTablesExist);
            forwardAction = "ammSchedulerXML";
        } else if (AMMObjectTypes.CAT_ID.equalsIgnoreCase(objectTypeId)) {


            Map schedulerRelatedDataMap = scheduledJobsVo.getJobParamsMap();
            objectId         = (String) schedulerRelatedDataMap.get("objectId");

            BdeLookup bdeLookup = new BdeLookup();
            List bdesLookupList = bdeLookup.getBdesList(objectId);

            // The saved BDE is passed separately so the form can preselect it in the list loaded
            // above.
            request.setAttribute("selectedBde", schedulerRelatedDataMap.get("selectedBde"));
            request.setAttribute("bdesList", bdesLookupList);
            objectMapper = new ObjectMapper();
            scheduledJobsVo.setJobJSONString(objectMapper.writeValueAsString(scheduledJobsVo.getJobParamsMap()));

            forwardAction = "loadcatschedulerform";
        } else if (AMMObjectTypes.CATFX_WORKFLOW_ID.equalsIgnoreCase(objectTypeId)) {
            Map schedulerRelatedDataMap = scheduledJobsVo.getJobParamsMap();
            objectId         = (String) schedulerRelatedDataMap.get("objectId");
            String workFlowName     = (String) schedulerRelatedDataMap.get("workFlowName");
            request.setAttribute("workflowId", objectId);
            request.setAttribute("workflowName", workFlowName);
            request.setAttribute("bdesList", "NOT_REQUIRED");
            forwardAction = "loadcatschedulerform";

        } else if (AMMObjectTypes.SM_METADATA_ID.equals(objectTypeId)){
            try (final PrintWriter outPrintWriter = response.getWriter()) {
                response.setContentType("application/json");
                objectMapper = new ObjectMapper();
                // Field visibility ANY lets Jackson serialize the VO's fields directly, including
                // private ones, instead of only its getters.
                objectMapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
                Map<String, String> schedulerRelatedDataMap = scheduledJobsVo.getJobParamsMap();
                // The server time and offset are stored as strings in the job's parameter map, so
                // they come out nested inside the serialized VO.
                schedulerRelatedDataMap.put("SERVER_DATE_TIME",System.currentTimeMillis()+"");
                int offset = -(ZonedDateTime.now().getOffset().getTotalSeconds()/60);
                schedulerRelatedDataMap.put("SERVER_OFFSET",offset+"");
                outPrintWriter.print(objectMapper.writeValueAsString(scheduledJobsVo));
            }
            // Returning null tells Struts not to forward, because the JSON body is already written
            // and try-with-resources has closed the writer.
            return null;
        }
        request.setAttribute("SERVER_DATE_TIME",System.currentTimeMillis());
        request.setAttribute("SERVER_OFFSET",-(ZonedDateTime.now().getOffset().getTotalSeconds()/60));
        request.setAttribute("scheduledJobVo", scheduledJobsVo);
        return mappings.findForward(forwardAction);
    }

    /**
     * Updates an existing job; unlike the new-job path, the JSON parameter is parsed as is,
     * without removing brackets.
     */
    public ActionForward reScheduleAMMJob(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        boolean result=false;
        final HttpSession session = request.getSession(false);
        final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        final String lastModifiedBy =userDetails.getUserId() ;
        final String jobConfigJson = request.getParameter("jobConfigJSON");
        final ObjectMapper objectMapper = new ObjectMapper();
        final HashMap schedulerRelatedDataMapRef = objectMapper.readValue(jobConfigJson, new RescheduleJobMapTypeRef(this));
        // lastModifiedBy comes from the session user and replaces any value sent in the JSON.
        schedulerRelatedDataMapRef.put("lastModifiedBy", lastModifiedBy);
        result = EnvironmentReferenceHelper.reScheduleJob(schedulerRelatedDataMapRef);
        // A false result is always reported as the job being in a running state; the helper gives
        // no other reason.
        if(result)
            request.setAttribute("responseText", "success`"+"Job Updated successfully");
        else
            request.setAttribute("responseText", "failure`"+"Job is not updated because job is currently in running state");
        return mappings.findForward("responsepage");
    }

    public ActionForward getCurrentServerTime(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) {
        // Returns the server clock in epoch milliseconds so the client can compare it with its own
        // clock.
        request.setAttribute("responseText", System.currentTimeMillis());
        return mappings.findForward("responsepage");
    }

    public ActionForward validateDataProfileJob(ActionMapping mappings, ActionForm forms, HttpServletRequest request,
            HttpServletResponse response) throws JsonProcessingException, IOException {
        final String dataProfileJobRequestJSON = request.getParameter("dataProfileJobRequestJSON");
        final ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON properties are ignored, so client fields that DataProfileJobRequest lacks
        // do not fail the read.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        final HttpSession session = request.getSession(false);
        final UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        // The validation result object from the helper is serialized back to JSON and returned as
        // the response text.
        request.setAttribute("responseText",
                objectMapper.writeValueAsString(EnvironmentReferenceHelper.validateDataProfileJob(
                        (DataProfileJobRequest) objectMapper.readValue(dataProfileJobRequestJSON, new DataProfileJobRequestTypeRef(this)), userDetails)));
        return mappings.findForward("responsepage");
    }
}
