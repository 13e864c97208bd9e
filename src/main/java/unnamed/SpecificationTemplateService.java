/*
 * Lists, adds, renames and deletes specification templates and moves them in and out of the
 * application as JSON. Export walks the artifact tree from the top level (parent -1) through
 * RqmArtifactService.children into nested subArtifacts arrays and writes it to a file in a new
 * temporary folder. Import reads the same layout from one JSON file or from every JSON entry of a
 * zip. It adds each template through addTemplate, then rebuilds the tree through
 * RqmArtifactService.saveArtifact, parents before children. Template names are unique in
 * REQM_TEMPLATE, and a template that a specification uses cannot be deleted.
 */
package unnamed;

import static unnamed.RQMProjectService.audit;
import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.id;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.update;
import static unnamed.RQMProjectService.userId;

import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Specification templates (table REQM_TEMPLATE): a named tree of artifacts (RqmArtifactService)
 * that the specifications built on the template fill in.
 */
public class SpecificationTemplateService {

	/**
	 * The trailing space lets callers append WHERE or ORDER BY directly.
	 */
	private static final String TEMPLATE_SELECT = "SELECT TEMPLATE_ID, TEMPLATE_NAME, TEMPLATE_DESCRIPTION, IS_SYSTEM_BASED, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
			+ "LAST_MODIFIED_DATETIME FROM REQM_TEMPLATE ";

	/**
	 * Supplies the user id for the audit columns, and is passed on to RqmArtifactService when
	 * artifacts are imported.
	 */
	public UserDetails userDetails;

	public SpecificationTemplateService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static SpecificationTemplate template(ResultSet rs) throws SQLException {
		SpecificationTemplate template = new SpecificationTemplate();
		template.setSpecificationTemplateId(rs.getInt("TEMPLATE_ID"));
		template.setSpecificationTemplateName(rs.getString("TEMPLATE_NAME"));
		template.setDescription(rs.getString("TEMPLATE_DESCRIPTION"));
		template.setIsSystemBased(rs.getBoolean("IS_SYSTEM_BASED"));
		template.setAuditHistory(audit(rs));
		return template;
	}

	/** The templates: id (as text) to name, by name. */
	public static Map<String, String> getTemplateTypes() {
		// A LinkedHashMap keeps the name order of the query; the keys are template ids as text.
		Map<String, String> types = new LinkedHashMap<String, String>();
		for (SpecificationTemplate template : query(TEMPLATE_SELECT + "ORDER BY TEMPLATE_NAME", SpecificationTemplateService::template))
			types.put(String.valueOf(template.getSpecificationTemplateId()), template.getSpecificationTemplateName());
		return types;
	}

	public List<SpecificationTemplate> getAllTemplates() {
		return query(TEMPLATE_SELECT + "ORDER BY TEMPLATE_NAME", SpecificationTemplateService::template);
	}

	/** The templates the settings tree shows at its top. */
	public List<SpecificationTemplate> getSettingsTreeTemplates() {
		return getAllTemplates();
	}

	public SpecificationTemplate getTemplate(String templateId) {
		return first(TEMPLATE_SELECT + "WHERE TEMPLATE_ID = ?", SpecificationTemplateService::template, id(templateId));
	}

	/** Adds the template; the status carries the new template id. */
	public RequestStatus addTemplate(SpecificationTemplate template) {
		try {
			// A null name counts as empty, and the name is trimmed before both the uniqueness
			// check and the insert.
			String name = template.getSpecificationTemplateName() == null ? "" : template.getSpecificationTemplateName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Template name is required");
			// Names are unique across all templates, not per user or per kind.
			if (count("SELECT COUNT(*) FROM REQM_TEMPLATE WHERE TEMPLATE_NAME = ?", name) > 0)
				return new RequestStatus(false, "Template " + name + " already exists");
			Timestamp now = now();
			int id = update("INSERT INTO REQM_TEMPLATE (TEMPLATE_NAME, TEMPLATE_DESCRIPTION, IS_SYSTEM_BASED, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?)", name, template.getDescription(), template.isIsSystemBased(), userId(userDetails), now, userId(userDetails), now);
			RequestStatus status = new RequestStatus(true, "Template " + name + " saved successfully");
			// importTemplate reads this user object as the id under which it attaches the imported
			// artifacts.
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to save the template", e);
		}
	}

	public RequestStatus updateTemplate(SpecificationTemplate template) {
		try {
			String name = template.getSpecificationTemplateName() == null ? "" : template.getSpecificationTemplateName().trim();
			if (name.isEmpty())
				return new RequestStatus(false, "Template name is required");
			// The template's own id is excluded, so saving it under its current name passes; an
			// unknown id gives Template not found.
			if (count("SELECT COUNT(*) FROM REQM_TEMPLATE WHERE TEMPLATE_NAME = ? AND TEMPLATE_ID <> ?", name, template.getSpecificationTemplateId()) > 0)
				return new RequestStatus(false, "Template " + name + " already exists");
			int n = update("UPDATE REQM_TEMPLATE SET TEMPLATE_NAME = ?, TEMPLATE_DESCRIPTION = ?, IS_SYSTEM_BASED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE TEMPLATE_ID = ?",
					name, template.getDescription(), template.isIsSystemBased(), userId(userDetails), now(), template.getSpecificationTemplateId());
			return new RequestStatus(n > 0, n > 0 ? "Template " + name + " updated successfully" : "Template not found");
		} catch (Exception e) {
			return failure("Failed to update the template", e);
		}
	}

	/** Deletes the template with its artifacts, unless a specification is built on it. */
	public RequestStatus deleteTemplate(int templateId) {
		try {
			// Any specification built on the template blocks deletion, and the status gives how
			// many, e.g. "The template is used by 2 specification(s)".
			int used = count("SELECT COUNT(*) FROM REQM_SPECIFICATION WHERE TEMPLATE_ID = ?", templateId);
			if (used > 0)
				return new RequestStatus(false, "The template is used by " + used + " specification(s)");
			// The artifacts are deleted before the template row.
			update("DELETE FROM REQM_ARTIFACT WHERE TEMPLATE_ID = ?", templateId);
			int n = update("DELETE FROM REQM_TEMPLATE WHERE TEMPLATE_ID = ?", templateId);
			return new RequestStatus(n > 0, n > 0 ? "Template deleted successfully" : "Template not found");
		} catch (Exception e) {
			return failure("Failed to delete the template", e);
		}
	}

	/**
	 * Recurses one level per artifact: the children of the parent, each with its own children
	 * under subArtifacts; a null description is written as an empty string. The keys are the ones
	 * importArtifacts reads back.
	 */
	private static JSONArray artifactsJson(int templateId, int parentArtifactId) {
		JSONArray array = new JSONArray();
		for (ArtifactTemplate artifact : RqmArtifactService.children(templateId, parentArtifactId))
			array.put(new JSONObject().put("artifactName", artifact.getArtifactName()).put("artifactDescription", artifact.getArtifactDescription() == null ? "" : artifact.getArtifactDescription())
					.put("treeNodePolicy", artifact.getTreeNodePolicy()).put("supportDocumentUpload", artifact.isSupportDocumentUpload())
					.put("enableDescription", artifact.isEnableDescription()).put("subArtifacts", artifactsJson(templateId, artifact.getArtifactId())));
		return array;
	}

	/** Writes the template with its artifacts tree as JSON into a new folder and returns that folder, which the caller zips and removes. */
	@SneakyThrows
	public File exportTemplate(String templateId) {
		SpecificationTemplate template = getTemplate(templateId);
		// Characters that file names may not hold on common systems are replaced, e.g. "A/B: v1"
		// becomes "A_B_ v1"; the result names both the folder and the JSON file.
		String name = template.getSpecificationTemplateName().replaceAll("[\\\\/:*?\"<>|]", "_");
		// The folder sits inside a new temporary directory, so two exports of the same template
		// name do not collide.
		File folder = new File(Files.createTempDirectory("rqmtemplate").toFile(), name);
		folder.mkdirs();
		JSONObject json = new JSONObject().put("specificationTemplateName", template.getSpecificationTemplateName())
				.put("description", template.getDescription() == null ? "" : template.getDescription()).put("isSystemBased", template.isIsSystemBased())
				.put("artifacts", artifactsJson(template.getSpecificationTemplateId(), -1));
		try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".json"))) {
			// The JSON is indented by two spaces and written as UTF-8.
			out.write(json.toString(2).getBytes(StandardCharsets.UTF_8));
		}
		return folder;
	}

	/** Imports the templates of an export (a zip of JSON files, or one JSON file); a template whose name exists is refused. */
	public RequestStatus importTemplate(String path) {
		try {
			List<String> documents = new ArrayList<String>();
			// A .json suffix in any case means a single document; every other path is opened as a
			// zip.
			if (path.toLowerCase().endsWith(".json")) {
				documents.add(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
			} else {
				try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
					ZipEntry entry;
					// Only zip entries ending in .json are read, each to the end of that entry;
					// other entries are skipped.
					while ((entry = zip.getNextEntry()) != null)
						if (entry.getName().toLowerCase().endsWith(".json"))
							documents.add(IOUtils.toString((InputStream) zip, StandardCharsets.UTF_8));
				}
			}
			if (documents.isEmpty())
				return new RequestStatus(false, "No template found in the file");
			// Documents are imported in order, and the first refused template ends the import with
			// its status; the templates and artifacts of earlier documents stay in place.
			for (String document : documents) {
				JSONObject json = new JSONObject(document);
				SpecificationTemplate template = new SpecificationTemplate();
				template.setSpecificationTemplateName(json.getString("specificationTemplateName"));
				template.setDescription(json.optString("description"));
				template.setIsSystemBased(json.optBoolean("isSystemBased"));
				RequestStatus status = addTemplate(template);
				if (!status.isRequestSuccess())
					return status;
				// The artifacts start at the top level, parent -1, under the id that addTemplate
				// returned.
				importArtifacts(json.optJSONArray("artifacts"), (Integer) status.getUserObject(), -1);
			}
			return new RequestStatus(true, "Successfully Imported");
		} catch (Exception e) {
			return failure("Failed to import template", e);
		}
	}

	private void importArtifacts(JSONArray artifacts, int templateId, int parentArtifactId) {
		// A missing artifacts or subArtifacts array is null and imports nothing.
		for (int i = 0; artifacts != null && i < artifacts.length(); i++) {
			JSONObject json = artifacts.getJSONObject(i);
			ArtifactTemplate artifact = new ArtifactTemplate();
			artifact.setArtifactName(json.getString("artifactName"));
			artifact.setArtifactDescription(json.optString("artifactDescription"));
			artifact.setTreeNodePolicy(json.optInt("treeNodePolicy"));
			artifact.setSupportDocumentUpload(json.optBoolean("supportDocumentUpload"));
			// Absent fields default to empty, 0 or false, except enableDescription, which defaults
			// to true.
			artifact.setEnableDescription(json.optBoolean("enableDescription", true));
			artifact.setSpecificationTemplateId(templateId);
			artifact.setParentArtifactId(parentArtifactId);
			RequestStatus status = new RqmArtifactService(userDetails).saveArtifact(artifact);
			// Sub-artifacts are saved only under a parent that was saved, with its new id as their
			// parent; a refused artifact's subtree is skipped without changing the status that
			// importTemplate returns.
			if (status.isRequestSuccess())
				importArtifacts(json.optJSONArray("subArtifacts"), templateId, (Integer) status.getUserObject());
		}
	}
}
