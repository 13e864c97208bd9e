package unnamed;

import com.brivonix.mappingmanager.servlets.MappingServlet;

import java.util.LinkedHashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads a mapping's release view JSON (property name to value) into an ordered map, for the release
 * sheet of the mapping export.
 */
public class ReleaseViewTypeReference extends TypeReference<LinkedHashMap<String, String>> {

	final MappingServlet servlet;

	public ReleaseViewTypeReference(MappingServlet servlet) {
		this.servlet = servlet;
	}
}
