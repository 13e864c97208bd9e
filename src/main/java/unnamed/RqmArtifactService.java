/*
 * Keeps the artifact tree of each specification template in REQM_ARTIFACT and builds views of a
 * specification's artifacts over that tree. All database access goes through static helpers of
 * RQMProjectService (query, first, count, ints, update) with positional parameters. Each row is
 * mapped by artifact(), which starts both child lists empty so the tree builders can fill or
 * iterate them. loadSpecification fills the tree recursively through artifactTree, and
 * buildSpecificationXml or buildNestedArtifactRows render it. Deletion and the editability check
 * both walk the whole subtree found by subtree().
 */
package unnamed;

import static unnamed.RQMProjectService.audit;
import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.html;
import static unnamed.RQMProjectService.id;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.update;
import static unnamed.RQMProjectService.userId;

import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Artifacts of the specification templates (table REQM_ARTIFACT): a tree under each template,
 * PARENT_ARTIFACT_ID -1 at the top. A specification fills its template's artifacts with
 * specification artifacts (SpecificationArtifactService).
 */
public class RqmArtifactService {

	/**
	 * Ends with a space so each caller can append its WHERE clause directly.
	 */
	private static final String ARTIFACT_SELECT = "SELECT ARTIFACT_ID, ARTIFACT_NAME, ARTIFACT_DESCRIPTION, PARENT_ARTIFACT_ID, TREE_NODE_POLICY, TEMPLATE_ID, SUPPORT_DOCUMENT_UPLOAD, ENABLE_DESCRIPTION, "
			+ "CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME FROM REQM_ARTIFACT ";

	/**
	 * Read only to stamp CREATED_BY/LAST_MODIFIED_BY through userId, and passed on to
	 * SpecificationTemplateService when loading a specification.
	 */
	public UserDetails userDetails;

	public RqmArtifactService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static ArtifactTemplate artifact(ResultSet rs) throws SQLException {
		ArtifactTemplate artifact = new ArtifactTemplate();
		artifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
		artifact.setArtifactName(rs.getString("ARTIFACT_NAME"));
		artifact.setArtifactDescription(rs.getString("ARTIFACT_DESCRIPTION"));
		artifact.setParentArtifactId(rs.getInt("PARENT_ARTIFACT_ID"));
		artifact.setTreeNodePolicy(rs.getInt("TREE_NODE_POLICY"));
		artifact.setSpecificationTemplateId(rs.getInt("TEMPLATE_ID"));
		artifact.setSupportDocumentUpload(rs.getBoolean("SUPPORT_DOCUMENT_UPLOAD"));
		artifact.setEnableDescription(rs.getBoolean("ENABLE_DESCRIPTION"));
		artifact.setAuditHistory(audit(rs));
		// Both lists start empty, not null; artifactTree replaces them, and treeItem and
		// nestedRows iterate them without null checks.
		artifact.setSubArtifacts(new ArrayList<ArtifactTemplate>());
		artifact.setSpecificationArtifacts(new ArrayList<SpecificationArtifact>());
		return artifact;
	}

	/** The artifacts of the template directly under the parent artifact (none: the top ones). */
	static List<ArtifactTemplate> children(int templateId, int parentArtifactId) {
		return query(ARTIFACT_SELECT + "WHERE TEMPLATE_ID = ? AND PARENT_ARTIFACT_ID = ? ORDER BY ARTIFACT_ID", RqmArtifactService::artifact, templateId, parentArtifactId);
	}

	/**
	 * Lets the checked reflection exceptions of BeanUtils.copyProperties escape without being
	 * declared.
	 */
	@SneakyThrows
	public List<RQMArtifactForm> getArtifacts(String templateId, String parentArtifactId) {
		List<RQMArtifactForm> forms = new ArrayList<RQMArtifactForm>();
		for (ArtifactTemplate artifact : children(id(templateId), id(parentArtifactId))) {
			RQMArtifactForm form = new RQMArtifactForm();
			// Copies same-named properties from the artifact into the form. The two lists are
			// cleared afterwards, so each form carries only the artifact's own fields.
			BeanUtils.copyProperties(form, artifact);
			form.setSubArtifacts(null);
			form.setSpecificationArtifacts(null);
			forms.add(form);
		}
		return forms;
	}

	/** The child artifacts shown under an artifact (or under the template) in the settings tree. */
	public List getArtifactForms(String templateId, String artifactId) {
		return getArtifacts(templateId, artifactId);
	}

	public ArtifactTemplate getArtifactTemplate(int artifactId) {
		return first(ARTIFACT_SELECT + "WHERE ARTIFACT_ID = ?", RqmArtifactService::artifact, artifactId);
	}

	/** Adds the artifact to its template under its parent; the status carries the new artifact id. */
	public RequestStatus saveArtifact(ArtifactTemplate artifact) {
		try {
			String name = artifact.getArtifactName() == null ? "" : artifact.getArtifactName().trim();
			// A parent id of zero or below is stored as -1, so a form sending 0 creates a top
			// artifact, and the duplicate check below also uses -1.
			int parentId = artifact.getParentArtifactId() <= 0 ? -1 : artifact.getParentArtifactId();
			if (name.isEmpty())
				return new RequestStatus(false, "Artifact name is required");
			// Names must be unique only among siblings: the same name under another parent or
			// another template is accepted.
			if (count("SELECT COUNT(*) FROM REQM_ARTIFACT WHERE TEMPLATE_ID = ? AND PARENT_ARTIFACT_ID = ? AND ARTIFACT_NAME = ?", artifact.getSpecificationTemplateId(), parentId, name) > 0)
				return new RequestStatus(false, "Artifact " + name + " already exists");
			// One timestamp serves as both created and modified time, so a new row starts with
			// equal values.
			Timestamp now = now();
			int id = update("INSERT INTO REQM_ARTIFACT (ARTIFACT_NAME, ARTIFACT_DESCRIPTION, TEMPLATE_ID, PARENT_ARTIFACT_ID, TREE_NODE_POLICY, SUPPORT_DOCUMENT_UPLOAD, ENABLE_DESCRIPTION, "
					+ "CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, artifact.getArtifactDescription(),
					artifact.getSpecificationTemplateId(), parentId, artifact.getTreeNodePolicy(), artifact.isSupportDocumentUpload(), artifact.isEnableDescription(),
					userId(userDetails), now, userId(userDetails), now);
			RequestStatus status = new RequestStatus(true, "Artifact " + name + " saved successfully");
			// The value update returned for the insert is what the status hands back as the new
			// id.
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to save the artifact", e);
		}
	}

	public RequestStatus updateArtifact(ArtifactTemplate artifact) {
		try {
			String name = artifact.getArtifactName() == null ? "" : artifact.getArtifactName().trim();
			// The stored row is loaded first. Its template and parent drive the duplicate check,
			// and the UPDATE never sets TEMPLATE_ID or PARENT_ARTIFACT_ID, so editing cannot move
			// an artifact.
			ArtifactTemplate current = getArtifactTemplate(artifact.getArtifactId());
			if (current == null)
				return new RequestStatus(false, "Artifact not found");
			if (name.isEmpty())
				return new RequestStatus(false, "Artifact name is required");
			// Excluding the artifact's own id lets an update keep its current name.
			if (count("SELECT COUNT(*) FROM REQM_ARTIFACT WHERE TEMPLATE_ID = ? AND PARENT_ARTIFACT_ID = ? AND ARTIFACT_NAME = ? AND ARTIFACT_ID <> ?", current.getSpecificationTemplateId(),
					current.getParentArtifactId(), name, current.getArtifactId()) > 0)
				return new RequestStatus(false, "Artifact " + name + " already exists");
			update("UPDATE REQM_ARTIFACT SET ARTIFACT_NAME = ?, ARTIFACT_DESCRIPTION = ?, TREE_NODE_POLICY = ?, SUPPORT_DOCUMENT_UPLOAD = ?, ENABLE_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATETIME = ? WHERE ARTIFACT_ID = ?", name, artifact.getArtifactDescription(), artifact.getTreeNodePolicy(), artifact.isSupportDocumentUpload(),
					artifact.isEnableDescription(), userId(userDetails), now(), current.getArtifactId());
			return new RequestStatus(true, "Artifact " + name + " updated successfully");
		} catch (Exception e) {
			return failure("Failed to update the artifact", e);
		}
	}

	/** The artifact and all the artifacts under it. */
	static List<Integer> subtree(int artifactId) {
		List<Integer> ids = new ArrayList<Integer>();
		// Breadth-first walk with one query per visited id. Example: 5 with children 7 and 8, and
		// 9 under 7, gives [5, 7, 8, 9]. The start id is always included, so the list behind
		// marks() is never empty.
		LinkedList<Integer> open = new LinkedList<Integer>();
		open.add(artifactId);
		while (!open.isEmpty()) {
			int id = open.removeFirst();
			ids.add(id);
			open.addAll(ints("SELECT ARTIFACT_ID FROM REQM_ARTIFACT WHERE PARENT_ARTIFACT_ID = ?", id));
		}
		return ids;
	}

	/** Deletes the artifact, the artifacts under it and the specification artifacts recorded under them. */
	public RequestStatus deleteArtifact(int artifactId) {
		try {
			List<Integer> ids = subtree(artifactId);
			// Removal runs in this order: the specification entries through
			// SpecificationArtifactService, then the notes, then the artifact rows themselves.
			SpecificationArtifactService.removeEntries(ints("SELECT SPECIFICATION_ARTIFACT_ID FROM REQM_SPECIFICATION_ARTIFACT WHERE ARTIFACT_ID IN (" + marks(ids) + ")", params(ids)));
			update("DELETE FROM REQM_SPECIFICATION_ARTIFACT_NOTES WHERE ARTIFACT_ID IN (" + marks(ids) + ")", params(ids));
			int n = update("DELETE FROM REQM_ARTIFACT WHERE ARTIFACT_ID IN (" + marks(ids) + ")", params(ids));
			// n counts the artifact rows removed; 0 means the id matched nothing and reports
			// "Artifact not found".
			return new RequestStatus(n > 0, n > 0 ? "Artifact deleted successfully" : "Artifact not found");
		} catch (Exception e) {
			return failure("Failed to delete the artifact", e);
		}
	}

	/** An artifact stays editable while no specification has recorded anything under it. */
	public boolean isArtifactEditable(int artifactId) {
		List<Integer> ids = subtree(artifactId);
		// Checks the whole subtree, so an artifact becomes locked as soon as any descendant has a
		// specification entry.
		return count("SELECT COUNT(*) FROM REQM_SPECIFICATION_ARTIFACT WHERE ARTIFACT_ID IN (" + marks(ids) + ")", params(ids)) == 0;
	}

	/** The context menu (menu XML) of a node of the settings tree: "Template" or an artifact. */
	public String getContextMenu(String nodeType) {
		StringBuilder menu = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><menu>");
		menu.append("<item id=\"newArtifact\" text=\"New Artifact\"/>");
		// "New Artifact" appears for every node. The type is compared ignoring case, and any value
		// other than "Template" gets the artifact menu.
		if ("Template".equalsIgnoreCase(nodeType)) {
			menu.append("<item id=\"editTemplate\" text=\"Edit Template\"/><item id=\"deleteTemplate\" text=\"Delete Template\"/>");
			menu.append("<item id=\"exportTemplate\" text=\"Export Template\"/>");
		} else {
			menu.append("<item id=\"editArtifact\" text=\"Edit Artifact\"/><item id=\"deleteArtifact\" text=\"Delete Artifact\"/>");
		}
		return menu.append("</menu>").toString();
	}

	/* ---------------------------------------------------------------- a specification with its template's artifacts */

	/**
	 * The specification with its template (the given one, or its own when none is given) and the
	 * template's artifacts tree, each artifact holding its notes and the specification's entries.
	 */
	@SneakyThrows
	public Specification loadSpecification(String specificationId, String templateId) {
		// The id is trimmed and parsed; a non-numeric value throws NumberFormatException.
		RQMSpecificationForm form = RQMSpecificationService.getSpecificationForm(Integer.parseInt(specificationId.trim()));
		if (form == null)
			return null;
		Specification spec = new Specification();
		BeanUtils.copyProperties(spec, form);
		// The given template wins only when it converts to a positive id. Otherwise the
		// specification's own template is used, e.g. "12" selects template 12 whatever the
		// specification says.
		int template = id(templateId) > 0 ? id(templateId) : id(form.getSpecificationTemplateId());
		SpecificationTemplate specTemplate = new SpecificationTemplateService(userDetails).getTemplate(String.valueOf(template));
		// When no template is found, the specification comes back without one, and
		// buildSpecificationXml then emits only an empty root tree.
		if (specTemplate != null) {
			// Starts from -1, the parent id of the top artifacts.
			specTemplate.setArtifacts(artifactTree(template, -1, spec.getSpecificationId()));
			spec.setSpecificationTemplate(specTemplate);
		}
		return spec;
	}

	/**
	 * Depth-first. Each artifact costs a children query plus a notes lookup and an entries lookup,
	 * so the work grows with the size of the tree.
	 */
	static List<ArtifactTemplate> artifactTree(int templateId, int parentArtifactId, int specificationId) {
		List<ArtifactTemplate> artifacts = children(templateId, parentArtifactId);
		for (ArtifactTemplate artifact : artifacts) {
			artifact.setNotes(RQMSpecificationService.getArtifactNotes(specificationId, artifact.getArtifactId()));
			artifact.setSpecificationArtifacts(SpecificationArtifactService.entries(specificationId, artifact.getArtifactId()));
			artifact.setSubArtifacts(artifactTree(templateId, artifact.getArtifactId(), specificationId));
		}
		return artifacts;
	}

	/**
	 * The specification's artifacts as tree XML: an item per artifact (id
	 * Artifact:specificationId:artifactId) holding its sub artifacts and an item per
	 * specification artifact (id SpecArtifact:specificationId:artifactId:specificationArtifactId).
	 */
	public String buildSpecificationXml(Specification spec, String specificationId) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">");
		// A null specification or one without a template yields just the empty root element.
		if (spec != null && spec.getSpecificationTemplate() != null)
			for (ArtifactTemplate artifact : spec.getSpecificationTemplate().getArtifacts())
				treeItem(artifact, specificationId, xml);
		return xml.append("</tree>").toString();
	}

	private static void treeItem(ArtifactTemplate artifact, String specificationId, StringBuilder xml) {
		xml.append("<item id=\"Artifact:").append(specificationId).append(":").append(artifact.getArtifactId()).append("\" text=\"")
				.append(StringEscapeUtils.escapeXml(artifact.getArtifactName())).append("\">");
		// Sub-artifact items come first and the artifact's entry items follow them, all nested
		// inside the parent item, which closes at the end.
		for (ArtifactTemplate sub : artifact.getSubArtifacts())
			treeItem(sub, specificationId, xml);
		for (SpecificationArtifact entry : artifact.getSpecificationArtifacts())
			xml.append("<item id=\"SpecArtifact:").append(specificationId).append(":").append(artifact.getArtifactId()).append(":").append(entry.getSpecificationArtifactId())
					.append("\" text=\"").append(StringEscapeUtils.escapeXml(entry.getSpecificationArtifactName())).append("\"/>");
		xml.append("</item>");
	}

	/**
	 * "artifactId~templateId" of the artifact a path names ("Specification[/version]/.../Artifact":
	 * the last name is the artifact, the first the specification in the subject of the project),
	 * or "-1" when the path names no artifact.
	 */
	public String getArtifactIdentifiers(String artifactPath, int subjectId, String projectName) {
		// Example: "Spec/v2/Parent/Child" gives names[0] "Spec" and last name "Child". A path with
		// fewer than two names, or an unknown project, returns "-1".
		String[] names = artifactPath.split("/");
		RQMProjectForm project = RQMProjectService.getProjectByName(projectName);
		if (names.length < 2 || project == null)
			return "-1";
		// When several specifications share the name, the ordering puts an Active one first, and
		// first() takes that row.
		Integer templateId = first("SELECT TEMPLATE_ID FROM REQM_SPECIFICATION WHERE PROJECT_ID = ? AND SUBJECT_ID = ? AND SPECIFICATION_NAME = ? AND TEMPLATE_ID IS NOT NULL "
				+ "ORDER BY CASE WHEN STATUS = 'Active' THEN 0 ELSE 1 END", rs -> rs.getInt(1), project.getRqmProjectId(), subjectId, names[0]);
		if (templateId == null)
			return "-1";
		// Several artifacts of the template may share the last name. Each candidate is checked
		// against the whole path, and the first match in id order is returned.
		for (Integer artifactId : ints("SELECT ARTIFACT_ID FROM REQM_ARTIFACT WHERE TEMPLATE_ID = ? AND ARTIFACT_NAME = ? ORDER BY ARTIFACT_ID", templateId, names[names.length - 1].trim()))
			if (onPath(artifactId, names))
				return artifactId + "~" + templateId;
		return "-1";
	}

	/** Whether the artifact's chain of parents matches the path's names after the specification[/version]. */
	private boolean onPath(int artifactId, String[] names) {
		int i = names.length - 1;
		ArtifactTemplate artifact = getArtifactTemplate(artifactId);
		// Walks up from the last name, comparing trimmed path names exactly with stored names.
		// Reaching a top artifact succeeds only at index 1 (no version) or 2 (the name at index 1
		// is taken as a version and not compared). "Spec/v2/Parent/Child" matches Child at 3 and
		// the top artifact Parent at 2. Running down to index 0 fails.
		while (artifact != null && i > 0 && names[i].trim().equals(artifact.getArtifactName())) {
			if (artifact.getParentArtifactId() <= 0)
				return i == 1 || i == 2;
			artifact = getArtifactTemplate(artifact.getParentArtifactId());
			i--;
		}
		return false;
	}

	/** HTML table rows: the artifact, the specification's entries under it, then its sub artifacts the same way. */
	public String buildNestedArtifactRows(String specificationId, String artifactId) {
		// Only this artifact's entries are fetched directly; its sub artifacts come from
		// artifactTree, which also loads their notes.
		ArtifactTemplate artifact = getArtifactTemplate(Integer.parseInt(artifactId.trim()));
		if (artifact == null)
			return "";
		int specId = Integer.parseInt(specificationId.trim());
		artifact.setSpecificationArtifacts(SpecificationArtifactService.entries(specId, artifact.getArtifactId()));
		artifact.setSubArtifacts(artifactTree(artifact.getSpecificationTemplateId(), artifact.getArtifactId(), specId));
		StringBuilder rows = new StringBuilder();
		nestedRows(artifact, 0, rows);
		return rows.toString();
	}

	private static void nestedRows(ArtifactTemplate artifact, int depth, StringBuilder rows) {
		// Indents 20px per level, with entry rows 10px further in: depth 2 puts the header at 40px
		// and its entries at 50px.
		rows.append("<tr><td class=\"fontClassHeader\" colspan=\"2\" style=\"padding-left:").append(depth * 20).append("px\"><b>").append(html(artifact.getArtifactName()))
				.append("</b></td></tr>\n");
		for (SpecificationArtifact entry : artifact.getSpecificationArtifacts()) {
			rows.append("<tr><td class=\"fontClassLabel\" style=\"padding-left:").append(depth * 20 + 10).append("px\">").append(html(entry.getSpecificationArtifactName()))
					.append("</td><td class=\"fontClassValue\">").append(html(entry.getDescription()));
			// Each key-value pair is added on its own line inside the value cell, after the
			// description.
			for (KeyValue keyValue : entry.getKeyValuesVos())
				rows.append("<br>").append(html(keyValue.getKey())).append(": ").append(html(keyValue.getValue()));
			rows.append("</td></tr>\n");
		}
		for (ArtifactTemplate sub : artifact.getSubArtifacts())
			nestedRows(sub, depth + 1, rows);
	}
}
