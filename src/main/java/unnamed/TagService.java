/*
 * Keeps tags in ADS_TAGS and, in ADS_TAG_SCOPES, the object types each tag may be given to,
 * working through the EnvironmentProcedures query helpers. Every read builds its Tag through
 * toTag, which runs one more query per row to load the scope ids. addTag and updateTag first check
 * through nameTaken that no other tag has the name, ignoring case, and only then write the tag row
 * and its scopes. updateTag and deleteTag also remove ADS_ASSOCIATIONS rows that give the tag to
 * objects, but only after the tag row was found.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.tags.vo.Tag;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tags (ADS_TAGS) and the object types each may be given to (ADS_TAG_SCOPES). Which object
 * carries a tag is an association (ADS_ASSOCIATIONS, associated object type TAG).
 */
public class TagService {

	/**
	 * Base query with no trailing space; callers append their clause with a leading space, as in "
	 * WHERE TAG_ID = ?".
	 */
	static final String TAGS = "SELECT * FROM ADS_TAGS";

	static Tag toTag(ResultSet rs) throws SQLException {
		Tag tag = new Tag();
		tag.setId(rs.getInt("TAG_ID"));
		tag.setName(rs.getString("TAG_NAME"));
		tag.setDescription(rs.getString("TAG_DESCRIPTION"));
		tag.setIsPublished(rs.getBoolean("IS_PUBLISHED"));
		tag.setAuditHistory(BGTermService.audit(rs));
		// A second query for each mapped row, so reading N tags runs N + 1 queries; scope ids come
		// back as strings in OBJECT_TYPE_ID order.
		tag.setScopeIds(EnvironmentProcedures.strings("SELECT OBJECT_TYPE_ID FROM ADS_TAG_SCOPES WHERE TAG_ID = ? ORDER BY OBJECT_TYPE_ID", tag.getId()));
		return tag;
	}

	public Tag getTagById(int tagId) {
		// Looks up by key through EnvironmentProcedures.first; the scope ids are loaded by toTag.
		return EnvironmentProcedures.first(TAGS + " WHERE TAG_ID = ?", TagService::toTag, tagId);
	}

	public List<Tag> getAllTags() {
		return EnvironmentProcedures.query(TAGS + " ORDER BY TAG_NAME", TagService::toTag);
	}

	/**
	 * The tags that objects of the type may be given: [{"id", "name", "description"}].
	 */
	public JSONArray getTagsJson(String objectTypeId) {
		JSONArray tags = new JSONArray();
		// The sub-select keeps only tags whose scope rows include the type; objectTypeId is text
		// and is converted by EnvironmentProcedures.toInt before binding.
		for (Tag tag : EnvironmentProcedures.query(TAGS + " WHERE TAG_ID IN (SELECT TAG_ID FROM ADS_TAG_SCOPES WHERE OBJECT_TYPE_ID = ?) ORDER BY TAG_NAME",
				TagService::toTag, EnvironmentProcedures.toInt(objectTypeId)))
			tags.put(new JSONObject().put("id", String.valueOf(tag.getId())).put("name", tag.getName()).put("description", tag.getDescription()));
		return tags;
	}

	/**
	 * The name is trimmed and upper-cased and compared with UPPER(TAG_NAME), so " sales " matches
	 * a stored "Sales"; a null name is bound as "". Rows with tagId are left out, so an update
	 * that keeps its own name passes; addTag passes -1 so that every existing tag counts.
	 */
	private static boolean nameTaken(String name, int tagId) {
		return EnvironmentProcedures.ints("SELECT COUNT(*) FROM ADS_TAGS WHERE UPPER(TAG_NAME) = ? AND TAG_ID <> ?", name == null ? "" : name.trim().toUpperCase(), tagId)
				.get(0) > 0;
	}

	/**
	 * Each id from the comma list goes through Integer.parseInt, so a non-numeric id throws
	 * NumberFormatException. A pair that already exists is skipped, so giving the same type twice
	 * leaves one scope row.
	 */
	private static void addScopes(int tagId, String objectTypeIds) {
		for (String typeId : EnvironmentProcedures.split(objectTypeIds))
			if (EnvironmentProcedures.ints("SELECT COUNT(*) FROM ADS_TAG_SCOPES WHERE TAG_ID = ? AND OBJECT_TYPE_ID = ?", tagId, Integer.parseInt(typeId)).get(0) == 0)
				EnvironmentProcedures.update("INSERT INTO ADS_TAG_SCOPES (TAG_ID, OBJECT_TYPE_ID) VALUES (?,?)", tagId, Integer.parseInt(typeId));
	}

	/**
	 * Adds the tag for the object types (ids separated by commas); the new id is the user object.
	 */
	public RequestStatus addTag(Tag tag, String objectTypeIds, UserDetails user) {
		// The blank-name check runs before the uniqueness query, so a null name never reaches
		// trim.
		if (tag.getName() == null || tag.getName().trim().isEmpty())
			return new RequestStatus(false, "Tag name is required");
		if (nameTaken(tag.getName(), -1))
			return new RequestStatus(false, "Tag name already exists");
		// The name is stored trimmed; CREATED_BY is null when no user is given.
		int id = EnvironmentProcedures.insert("INSERT INTO ADS_TAGS (TAG_NAME, TAG_DESCRIPTION, IS_PUBLISHED, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?)",
				tag.getName().trim(), tag.getDescription(), tag.isIsPublished(), user == null ? null : user.getUserId(), EnvironmentProcedures.now());
		// Scopes are attached to the id returned by the insert.
		addScopes(id, objectTypeIds);
		// Success rests only on the returned id being positive; the id is also set as the user
		// object.
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Tag added" : "Tag not added");
		status.setUserObject(id);
		return status;
	}

	/**
	 * Updates the tag, gives it the added object types and takes the removed ones away (with
	 * the tag from the objects of those types); the tag's id is the user object.
	 */
	public RequestStatus updateTag(Tag tag, String addedObjectTypeIds, String removedObjectTypeIds, UserDetails user) {
		// Passing the tag's own id keeps its current name from counting as taken.
		if (nameTaken(tag.getName(), tag.getId()))
			return new RequestStatus(false, "Tag name already exists");
		int n = EnvironmentProcedures.update("UPDATE ADS_TAGS SET TAG_NAME = ?, TAG_DESCRIPTION = ?, IS_PUBLISHED = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? "
				+ "WHERE TAG_ID = ?", tag.getName(), tag.getDescription(), tag.isIsPublished(), user == null ? null : user.getUserId(), EnvironmentProcedures.now(), tag.getId());
		// No updated row means no tag with that id; scopes and associations are left untouched in
		// that case.
		if (n == 0)
			return new RequestStatus(false, "Tag not found");
		// Additions run before removals, so a type listed in both ends with no scope: type 4 is
		// inserted, then deleted again by the loop below.
		addScopes(tag.getId(), addedObjectTypeIds);
		for (String typeId : EnvironmentProcedures.split(removedObjectTypeIds)) {
			EnvironmentProcedures.update("DELETE FROM ADS_TAG_SCOPES WHERE TAG_ID = ? AND OBJECT_TYPE_ID = ?", tag.getId(), Integer.parseInt(typeId));
			// Removes rows where an object of the removed type is associated with this tag, so
			// objects of that type lose the tag along with the scope.
			EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_ID = ?",
					Integer.parseInt(typeId), Integer.parseInt(AMMObjectTypes.TAG_ID), tag.getId());
		}
		RequestStatus<Integer> status = new RequestStatus<Integer>(true, "Tag updated");
		status.setUserObject(tag.getId());
		return status;
	}

	/**
	 * Deletes the tag, its object types and its associations.
	 */
	public RequestStatus deleteTag(String tagId) {
		int id = EnvironmentProcedures.toInt(tagId);
		// The tag row goes first; if nothing was deleted the method returns before touching scopes
		// or associations.
		int n = EnvironmentProcedures.update("DELETE FROM ADS_TAGS WHERE TAG_ID = ?", id);
		if (n == 0)
			return new RequestStatus(false, "Tag not found");
		EnvironmentProcedures.update("DELETE FROM ADS_TAG_SCOPES WHERE TAG_ID = ?", id);
		// Association cleanup for objects tagged with this tag is done by
		// BGTermService.deleteAssociations, given the TAG object type and a one-element id list.
		BGTermService.deleteAssociations(AMMObjectTypes.TAG_ID, java.util.Arrays.asList(id));
		return new RequestStatus(true, "Tag deleted");
	}
}
