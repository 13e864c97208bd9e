package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the expanded logical name formatter works on: the environments whose tables and columns
 * get expanded names, the business glossary catalogs whose terms expand the name parts, the
 * delimiter that splits a physical name into parts, and the object type the run was asked for.
 */
public class MetadataELNRequest {

	public final List<Integer> catalogIds = new ArrayList<Integer>();

	public List<Integer> environmentIds = new ArrayList<Integer>();

	public String objectType;

	public String delimiter;

	public void setEnvironmentIds(List<Integer> environmentIds) {
		this.environmentIds = environmentIds != null ? environmentIds : new ArrayList<Integer>();
	}
}
