/*
 * Serves the settings screens for data stewards and for the metadata scan email, data profile
 * email and pattern preferences. Steward handlers work through DataStewardHelper, and after a
 * successful add, update or delete they call MastersBag.reloadDataStewards. Email and pattern
 * settings are read as Properties from MappingDataService. Saving builds a new Properties object
 * holding only the edited keys and passes it to SystemEnvironmentService.saveProperties. Form
 * handlers forward to named views with results in request attributes, while the JSON handlers
 * write the body straight to the response and turn an IOException into an unchecked throw through
 * rethrowUnchecked.
 */
package com.brivonix.systemmanager.settings;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.FormFieldData;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArtifactKeyValueService;
import unnamed.DataStewardHelper;
import unnamed.MappingDataService;
import unnamed.SystemEnvironmentService;

/**
 * This class is used to handle the requests from the data stewards screen
 *
 */
public class SystemManagerSettingsAction extends DispatchAction {
	private static final Logger log = Logger.getLogger(SystemManagerSettingsAction.class.getName());

	/**
	 * This method is used to load the data stewards list
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		List<FormFieldData> dataStewards = dataStewardHelper.getDataStewardsList();

		// The steward list goes to the list view as formFieldDataList; no session check runs here.
		request.setAttribute("formFieldDataList", dataStewards);

		return mapping.findForward("list");
	}

	/**
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String dataStewardsNamesList = request.getParameter("dataStewardsNamesList");
		// The names list is passed back unchanged for the form view; nothing is looked up.
		request.setAttribute("dataStewardsNamesList", dataStewardsNamesList);

		return mapping.findForward("load");
	}

	/**
	 * This method is used to save the data steward
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		FormFieldData formFieldData = (FormFieldData) form;
		// The logged-in user's id is read from the session's userDetails and passed with the form
		// to addDataSteward.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loggedInU = userDetails.getUserId();

		DataStewardHelper dataStewardHelper = new DataStewardHelper();

		RequestStatus requestStatus = dataStewardHelper.addDataSteward(formFieldData, loggedInU);

		if (requestStatus.isRequestSuccess()) {
			// The masters are reloaded only on success, before the localized success text is set.
			MastersBag.reloadDataStewards();

			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.datastewardcls.suceestoaddds"));
			return mapping.findForward("responsepage");
		} else {
			// A message without "Create failed" is shown raw, as status number and message, e.g.
			// "409 Duplicate name". A message containing it is replaced with the localized failure
			// text.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText",
						requestStatus.getStatusNumber() + " " + requestStatus.getStatusMessage());
			} else {
				request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
						"com.ads.mm.settgs.sm.alert.datastewardcls.failtoaddds"));
			}

			return mapping.findForward("responsepage");
		}
	}

	/**
	 * This method is used to edit the data steward
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String fieldDataId = request.getParameter("fieldDataId");
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		// The steward is loaded by the fieldDataId parameter as given and set as formFieldData for
		// the same load view that create uses.
		FormFieldData formFieldData = dataStewardHelper.getDataSteward(fieldDataId);

		request.setAttribute("formFieldData", formFieldData);

		return mapping.findForward("load");
	}

	/**
	 * This method is used to updated the data steward
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		FormFieldData formFieldData = (FormFieldData) form;

		// The name from before the edit comes from its own parameter, because the form holds the
		// new name and references are renamed from old to new.
		String oldDataStewardName = request.getParameter("oldDataStewardName");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loggedInU = userDetails.getUserId();

		DataStewardHelper dataStewardHelper = new DataStewardHelper();

		RequestStatus requestStatus = dataStewardHelper.updateDataSteward(formFieldData, loggedInU);

		if (requestStatus.isRequestSuccess()) {
			// After a successful update the masters are reloaded first. Then
			// updateDataStewardReferences renames references from oldDataStewardName to the form's
			// new field data. Neither step runs when the update fails.
			MastersBag.reloadDataStewards();

			DataStewardHelper DatastewardHelper = new DataStewardHelper();
			DatastewardHelper.updateDataStewardReferences(oldDataStewardName, formFieldData.getFieldData());

			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.datastewardcls.successtoupdateds"));
		} else {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session,
					"com.ads.mm.settgs.sm.alert.datastewardcls.failtoupdateds"));
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method is used to delete the data steward
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String fieldDataId = request.getParameter("fieldDataId");

		// A missing fieldDataId skips the delete and sets no responseText, but the response page
		// is still forwarded to. Otherwise the reply is the plain string "true" or "false".
		if (fieldDataId != null) {
			DataStewardHelper dataStewardHelper = new DataStewardHelper();
			RequestStatus requestStatus = dataStewardHelper.deleteDataSteward(fieldDataId);

			if (requestStatus.isRequestSuccess()) {
				MastersBag.reloadDataStewards();
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method is used to load the map of data stewards names and ids
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward getDataStewardIdsNames(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		HashMap<Integer, String> dataStewardsIdsNamesMap = dataStewardHelper.getDataStewardIdsNames();

		try {
			ObjectMapper mapper = new ObjectMapper();
			// Jackson writes the id-to-name map as a JSON object with the Integer keys as strings,
			// so {3=Finance} becomes {"3":"Finance"}.
			String dataStewardsJSON = mapper.writeValueAsString(dataStewardsIdsNamesMap);
			// The body is printed and the writer closed here, before the forward is returned.
			PrintWriter out = response.getWriter();
			out.print(dataStewardsJSON.toString());
			out.close();
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}

		return mapping.findForward("");
	}

	public ActionForward loadSMEmailSettingsForm(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		FormFieldData formFieldData = (FormFieldData) form;

		MappingDataService mappingDataService = new MappingDataService();
		// getProperty returns null for a missing key, which leaves the matching form field null.
		// The three values are the subject, the message body and the send flag.
		Properties properties = mappingDataService.getProperties();
		String subject = properties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT");
		String messageBody = properties.getProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE");

		formFieldData.setSendEmailSMSubject(subject);
		formFieldData.setSendEmailOnSMMessage(messageBody);
		formFieldData.setSendEmailOnMetadataScan(properties.getProperty("SEND_EMAIL_ON_METADATA_SCAN"));

		request.setAttribute("mode", "view");
		return mapping.findForward("smemailformdetails");
	}

	public ActionForward loadDataProfileEmailSettingsForm(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		FormFieldData fieldData = (FormFieldData) form;

		MappingDataService mappingDataService = new MappingDataService();
		Properties properties = mappingDataService.getProperties();
		String emailSubject = properties.getProperty("DATA_PROFILE_EMAIL_SUBJECT");
		String emailBody = properties.getProperty("DATA_PROFILE_EMAIL_BODY");
		// The send flag is stored as text and is converted with ApplicationUtil.parseBoolean
		// before it is set on the form.
		boolean isEmailRequired = ApplicationUtil
				.parseBoolean(properties.getProperty("SEND_EMAIL_ON_DATA_PROFILE"));

		fieldData.setEmailSubject(emailSubject);
		fieldData.setEmailBody(emailBody);
		fieldData.setEmailRequired(isEmailRequired);

		request.setAttribute("mode", "view");
		return mapping.findForward("dataProfileEmailSettings");

	}

	public ActionForward saveDataProfileEmailDetails(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		FormFieldData fieldData = (FormFieldData) form;
		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		Properties properties;
		String type = request.getParameter("type");
		// Properties are written only when type equals "save" in any case; other values just
		// return with mode "view". The type parameter must be present because equalsIgnoreCase is
		// called on it.
		if (type.equalsIgnoreCase("save")) {
			properties = new Properties();
			properties.setProperty("DATA_PROFILE_EMAIL_BODY", fieldData.getEmailBody());
			properties.setProperty("DATA_PROFILE_EMAIL_SUBJECT", fieldData.getEmailSubject());
			// The flag is stored as the text "true" or "false", which the load handler turns back
			// into a boolean.
			properties.setProperty("SEND_EMAIL_ON_DATA_PROFILE",
					String.valueOf(fieldData.isEmailRequired()));
			systemEnvironmentService.saveProperties(properties);
		}
		request.setAttribute("mode", "view");
		return mapping.findForward("");
	}

	public ActionForward getDataProfilePatternPreferences(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// try-with-resources closes the writer after printing. Returning null tells Struts that
		// the response is complete and no forward is needed.
		try (final PrintWriter out = response.getWriter();) {
			response.setContentType("application/json");
			MappingDataService dataService = new MappingDataService();
			Properties properties = dataService.getProperties();
			JSONObject jSONObject = new JSONObject();
			// org.json drops a key when put is given null, so a missing property is left out of
			// the JSON object under mfp, lfp or isCharactersAnalysis, rather than written as null.
			jSONObject.put("mfp", properties.get("DATA_PROFILE_MOST_FREQUENT_PATTERNS"));
			jSONObject.put("lfp", properties.get("DATA_PROFILE_LEAST_FREQUENT_PATTERNS"));
			jSONObject.put("isCharactersAnalysis", properties.get("DATA_PROFILE_IS_CHARACTER_DATA"));
			out.print(jSONObject.toString());
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}
		return null;
	}

	public ActionForward saveDataProfilePatternPreferences(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// preferencesJSON must hold mfp, lfp and isCharactersAnalysis; getString throws a
		// JSONException when a key is missing, before anything is saved.
		JSONObject jSONObject = new JSONObject(request.getParameter("preferencesJSON"));
		Properties properties = new Properties();
		properties.setProperty("DATA_PROFILE_MOST_FREQUENT_PATTERNS", jSONObject.getString("mfp"));
		properties.setProperty("DATA_PROFILE_LEAST_FREQUENT_PATTERNS", jSONObject.getString("lfp"));
		properties.setProperty("DATA_PROFILE_IS_CHARACTER_DATA", jSONObject.getString("isCharactersAnalysis"));

		RequestStatus saveProperties = new SystemEnvironmentService().saveProperties(properties);
		// responseText is set to the Boolean success flag itself rather than a localized message.
		request.setAttribute("responseText", saveProperties.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	public ActionForward saveSMEmailDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		FormFieldData fieldData = (FormFieldData) form;
		SystemEnvironmentService systemEnvironmentService = new SystemEnvironmentService();
		Properties properties;
		String type = request.getParameter("type");
		// Follows the same save-only rule as the data profile handler, writing the three metadata
		// scan keys with the form's current values.
		if (type.equalsIgnoreCase("save")) {
			properties = new Properties();
			properties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTED_MESSAGE",
					fieldData.getSendEmailOnSMMessage());
			properties.setProperty("SEND_EMAIL_ON_METADATA_SCAN_JOB_EXECUTION_SUBJECT",
					fieldData.getSendEmailSMSubject());
			properties.setProperty("SEND_EMAIL_ON_METADATA_SCAN", fieldData.getSendEmailOnMetadataScan());
			systemEnvironmentService.saveProperties(properties);
		}
		request.setAttribute("mode", "view");
		return mapping.findForward("");
	}

	/**
	 * This method is used to check the data steward usage
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward isDataStewardUsed(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String dataStewardName = request.getParameter("dataStewardName");

		// A missing name sets no responseText. Otherwise the status's success flag becomes the
		// reply "true" or "false".
		if (dataStewardName != null) {
			DataStewardHelper dataStewardHelper = new DataStewardHelper();
			RequestStatus requestStatus = dataStewardHelper.isDataStewardInUse(dataStewardName);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}

		return mapping.findForward("responsepage");
	}

	/**
	 * This method is used to load the sm dq scores
	 *
	 * @param mapping
	 *            ActionMapping object
	 * @param form
	 *            ActionForm object
	 * @param request
	 *            HttpServletRequest object
	 * @param response
	 *            HttpServletResponse object
	 * @return ActionForward object
	 */
	public ActionForward loadSMDQScores(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ArtifactKeyValueService artifactKeyValueService = new ArtifactKeyValueService();
		// Key values are fetched for the SM DQ score type under the definition id; only published
		// ones are returned.
		List<KeyValue> keyValues = artifactKeyValueService.getKeyValues(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID,
				AMMObjectTypes.MT_DEFINITION_ID);
		JSONArray smDQScores = new JSONArray();
		JSONObject smDQScoreObject;
		if (!keyValues.isEmpty()) {
			// Each published entry with key k and value v becomes {"value":k,"text":v}. When none
			// are published, or the list is empty, the reply is [].
			for (int i = 0; i < keyValues.size(); i++) {
				if (keyValues.get(i).isPublished()) {
					smDQScoreObject = new JSONObject();
					smDQScoreObject.put("value", keyValues.get(i).getKey());
					smDQScoreObject.put("text", keyValues.get(i).getValue());
					smDQScores.put(smDQScoreObject);
				}
			}
		}

		// The content type is set and the array printed inside try-with-resources, which closes
		// the writer.
		try (PrintWriter out = response.getWriter()) {
			response.setContentType("application/json");
			out.print(smDQScores.toString());
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}

		return mapping.findForward("");
	}

	// Rethrows a checked exception unchanged without declaring it on the action method.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception object is thrown as is.
		// Callers let T infer as RuntimeException, so an IOException needs no throws clause. The
		// method never returns normally; its return type only lets callers write throw
		// rethrowUnchecked(e), so the compiler treats that branch as ending there.
		throw (T) thrown;
	}
}
