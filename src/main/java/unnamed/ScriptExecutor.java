package unnamed;

import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Runs the scripts of the Code Automation Templates (CAT) through the JSR-223 script engine of
 * their language ("Javascript" is the JavaScript engine). The script sees its variables as
 * globals, and also catForm, session and userDetails when given; what it prints is kept with its
 * result. A failure is given back as a failed RequestStatus (or, on a form, as errorHit and
 * errorOutput), never thrown.
 */
public class ScriptExecutor {

	private static final Logger logger = Logger.getLogger(ScriptExecutor.class);

	private static final ScriptEngineManager MANAGER = new ScriptEngineManager();

	private static ScriptEngine engine(String language) throws ScriptException {
		String name = language == null || language.trim().isEmpty() || language.trim().equalsIgnoreCase("Javascript") ? "javascript" : language.trim();
		ScriptEngine engine = MANAGER.getEngineByName(name);
		if (engine == null)
			throw new ScriptException("No script engine for language " + language);
		return engine;
	}

	/**
	 * Evaluates the script with the variables, then calls function (when not null) with the
	 * variables map as its one argument; gives the result, and in out what the script printed.
	 */
	private static Object run(String language, String script, String function, Map<String, ?> variables, HttpSession session, UserDetails userDetails,
			CATForm catForm, Writer out) throws ScriptException, NoSuchMethodException {
		ScriptEngine engine = engine(language);
		Bindings bindings = engine.createBindings();
		if (variables != null)
			bindings.putAll(variables);
		bindings.put("variables", variables);
		bindings.put("session", session);
		bindings.put("userDetails", userDetails != null || session == null ? userDetails : session.getAttribute("userDetails"));
		bindings.put("catForm", catForm != null || variables == null ? catForm : variables.get("catForm"));
		engine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
		if (out != null)
			engine.getContext().setWriter(out);
		Object result = engine.eval(script == null ? "" : script);
		if (function != null)
			result = ((Invocable) engine).invokeFunction(function, variables);
		return result;
	}

	private static Object safeRun(String language, String script, String function, Map<String, ?> variables, HttpSession session, UserDetails userDetails) {
		return safeRun(language, script, function, variables, session, userDetails, null);
	}

	private static Object safeRun(String language, String script, String function, Map<String, ?> variables, HttpSession session, UserDetails userDetails,
			Writer out) {
		try {
			return run(language, script, function, variables, session, userDetails, null, out);
		} catch (ScriptException | NoSuchMethodException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while running a script" + (function == null ? "" : " function " + function), e);
			return status(false, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * The template's script: the form's own text, else the script file of the template; an
	 * encrypted template (catEncrypted 1) is given back decrypted.
	 */
	public static String generateScript(CATForm catForm) throws IOException {
		String script = catForm.getCatScript();
		if (script == null || script.trim().isEmpty()) {
			File file = new File(CatFilePathResolver.getScriptFilePath(catForm.getCatId()));
			script = file.isFile() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : "";
		} else if ("1".equals(catForm.getCatEncrypted())) {
			script = CipherUtil.decrypt(EncodingUtil.decode(script));
		}
		return script;
	}

	/**
	 * As generateScript; a script file that cannot be read gives "".
	 */
	public static String buildScript(CATForm catForm) {
		try {
			return generateScript(catForm);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the script of template " + catForm.getCatId(), e);
			return "";
		}
	}

	/**
	 * Runs the form's script with the context; the printed text and the result become the form's
	 * scriptOutput, a failure its errorOutput with errorHit set.
	 */
	public static CATForm executeScript(CATForm catForm, Map context, HttpSession session, Writer out) {
		return runForm(catForm, context, session, null, out);
	}

	public static CATForm runScript(CATForm catForm, Map<String, String> parameters, Writer out, UserDetails userDetails) {
		return runForm(catForm, parameters, null, userDetails, out);
	}

	private static CATForm runForm(CATForm catForm, Map context, HttpSession session, UserDetails userDetails, Writer out) {
		StringWriter printed = new StringWriter();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> variables = context == null ? new HashMap<String, Object>() : new HashMap<String, Object>(context);
			bindFormVariables(catForm, variables);
			Object result = run(catForm.getCatScriptLang(), generateScript(catForm), null, variables, session, userDetails, catForm, printed);
			String output = printed.toString() + (result == null ? "" : String.valueOf(result));
			catForm.setScriptOutput(output);
			catForm.setErrorHit(false);
			if (out != null)
				out.write(output);
		} catch (ScriptException | NoSuchMethodException | IOException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while running the script of template " + catForm.getCatId(), e);
			catForm.setScriptOutput(printed.toString());
			catForm.setErrorHit(true);
			catForm.setErrorOutput(String.valueOf(e.getMessage()));
		}
		return catForm;
	}

	/**
	 * Runs a registered service (ServiceNameRegistry): the template of that id, its function
	 * called with the input.
	 */
	public static Object execute(String templateId, String function, Map<String, Object> input) {
		try {
			CATForm catForm = new CatFormDao().loadFormById(templateId);
			return run(catForm.getCatScriptLang(), generateScript(catForm), function, input, null, null, catForm, null);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while running service template " + templateId, e);
			return status(false, templateId == null ? "Service not available" : String.valueOf(e.getMessage()));
		}
	}

	public static Object executeService(String templateId, String function, HashMap<String, String> input) {
		return execute(templateId, function, new HashMap<String, Object>(input));
	}

	/**
	 * Evaluates a script text with the variables.
	 */
	public static Object execute(String language, String script, HashMap<String, Object> variables, HttpSession session, HashMap<String, Object> extraVariables) {
		HashMap<String, Object> all = new HashMap<String, Object>(variables);
		if (extraVariables != null)
			all.putAll(extraVariables);
		return safeRun(language, script, null, all, session, null);
	}

	public static Object evaluateScript(String language, String script, HashMap<String, Object> variables, Writer out, UserDetails userDetails) {
		return safeRun(language, script, null, variables, null, userDetails, out);
	}

	public static Object executeScript(String language, String script, HashMap<String, Object> variables, Writer out, UserDetails userDetails) {
		return safeRun(language, script, null, variables, null, userDetails, out);
	}

	public static Object runScript(String language, String script, HashMap<String, Object> variables, Writer out, UserDetails userDetails) {
		return safeRun(language, script, null, variables, null, userDetails, out);
	}

	/**
	 * Evaluates the script, then calls its function with the variables map.
	 */
	public static Object invokeFunction(String language, String script, String function, HashMap<String, Object> variables, Writer out, UserDetails userDetails) {
		return safeRun(language, script, function, variables, null, userDetails, out);
	}

	public static Object executeFunction(String language, String script, String function, HashMap<String, Object> variables, Writer out, UserDetails userDetails) {
		return safeRun(language, script, function, variables, null, userDetails, out);
	}

	public static Object runTemplate(String language, String template, Map variables, HttpSession session, UserDetails userDetails) {
		return safeRun(language, template, null, variables, session, userDetails);
	}

	public static Object runFunction(String language, String template, String function, Map variables, HttpSession session, UserDetails userDetails) {
		return safeRun(language, template, function, variables, session, userDetails);
	}

	/**
	 * Puts the form's context (ids, names, selections) into the script variables.
	 */
	public static void bindFormVariables(CATForm catForm, Map<String, Object> variables) {
		variables.put("catId", catForm.getCatId());
		variables.put("catName", catForm.getCatName());
		variables.put("projectId", catForm.getProjectId());
		variables.put("subjectId", catForm.getSubjectId());
		variables.put("mapId", catForm.getMapId());
		variables.put("mappingId", catForm.getMappingId());
		variables.put("mapIdsArray", catForm.getMapIdsArray());
		variables.put("systemId", catForm.getSystemId());
		variables.put("systemName", catForm.getSystemName());
		variables.put("envName", catForm.getEnvName());
		variables.put("tableName", catForm.getTableName());
		variables.put("columnName", catForm.getColumnName());
		variables.put("systemArray", catForm.getSystemArray());
		variables.put("envArray", catForm.getEnvArray());
		variables.put("tableArray", catForm.getTableArray());
		variables.put("columnArray", catForm.getColumnArray());
		variables.put("uploadedFilePath", catForm.getUploadedFilePath());
		variables.put("moduleName", catForm.getModuleName());
		setFormOptions(catForm, variables);
	}

	/**
	 * Puts the form itself (catForm) into the variables and gives every option of the form its
	 * default value there, unless already set.
	 */
	public static void setFormOptions(CATForm catForm, Map<String, Object> optionValues) {
		optionValues.put("catForm", catForm);
		if (catForm.getCatOptionsList() == null)
			return;
		for (CATOption option : catForm.getCatOptionsList()) {
			if (option.getCatOptionName() != null)
				optionValues.putIfAbsent(option.getCatOptionName(), option.getCatOptionDefaultValue());
		}
	}

	public static void applyFormOptions(CATForm catForm, Map<String, Object> optionValues) {
		bindFormVariables(catForm, optionValues);
	}

	/**
	 * The enabled options.
	 */
	public static List<CATOption> selectOptions(CATForm catForm, List<CATOption> options, Writer out, UserDetails userDetails) {
		List<CATOption> active = new ArrayList<CATOption>();
		for (CATOption option : options) {
			if (option.isCatOptionEnable())
				active.add(option);
		}
		return active;
	}

	/**
	 * Fills each option's list from the form's script: a function named after the option gives
	 * its values.
	 */
	public static List<CATOption> executeOptionScripts(CATForm catForm, List<CATOption> options, HttpSession session, Writer out) {
		try {
			ScriptEngine engine = engine(catForm.getCatScriptLang());
			Bindings bindings = engine.createBindings();
			bindings.put("catForm", catForm);
			bindings.put("session", session);
			engine.setBindings(bindings, ScriptContext.ENGINE_SCOPE);
			engine.eval(buildScript(catForm));
			for (CATOption option : options) {
				String name = option.getCatOptionName();
				if (name != null && engine.get(name) != null) {
					Object values = ((Invocable) engine).invokeFunction(name, catForm);
					if (values != null)
						option.setCatOptionList(String.valueOf(values));
				}
			}
		} catch (ScriptException | NoSuchMethodException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured while running the option scripts of template " + catForm.getCatId(), e);
		}
		return options;
	}

	private static RequestStatus status(boolean success, String message) {
		RequestStatus status = new RequestStatus();
		status.setRequestSuccess(success);
		status.setStatusMessage(message);
		return status;
	}
}
