/*
 * Writes an SMEnvironment to a JSON file and reads it back. exportToFile serialises the
 * environment's properties and its tables into one inner JSON string, hashes that string with
 * checksum, and wraps both in an outer object. importFromFile reverses this: it compares the hash,
 * rebuilds the environment and adds the tables back. loadFromFile and loadEnvironment import the
 * whole file, copy the properties into a fresh SMEnvironment and add only the chosen tables. All
 * JSON passes through mapper, so reading and writing share the same mix-in.
 */
package unnamed;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Environment export files: the environment's properties and its tables (with columns) as JSON,
 * with a SHA-256 checksum of that content so that a file edited by hand is refused unless the
 * check is waived.
 */
public class SMEnvironmentFileLoader {

	/**
	 * A mix-in for SMEnvironment: the listed properties are left out on write and ignored on read.
	 * This is why the tables are stored separately under "tables".
	 */
	@JsonIgnoreProperties({ "schemas", "tables", "schema", "extendedProperties", "environmentType" })
	static abstract class EnvironmentProperties {
	}

	static ObjectMapper mapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.getSerializationConfig().addMixInAnnotations(SMEnvironment.class, EnvironmentProperties.class);
		mapper.getDeserializationConfig().addMixInAnnotations(SMEnvironment.class, EnvironmentProperties.class);
		// Unknown properties in a file are skipped rather than failing the read.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		return mapper;
	}

	static String checksum(String content) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each byte is written as two lower-case hex digits, so a digest gives 64 characters.
		for (byte b : MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	@SneakyThrows
	public static void exportToFile(SMEnvironment environment, String filePath) {
		ObjectMapper mapper = mapper();
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("environment", environment);
		content.put("tables", environment.getTables());
		String json = mapper.writeValueAsString(content);
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		// The hash covers exactly this inner string, which is stored as a string value so the same
		// text is hashed again on import.
		file.put("checksum", checksum(json));
		file.put("content", json);
		Files.write(new File(filePath).toPath(), mapper.writeValueAsBytes(file));
	}

	/**
	 * Reads an exported environment; refuses (IllegalStateException) a file whose checksum does
	 * not match unless ignoreChecksum is set.
	 */
	@SneakyThrows
	public static SMEnvironment importFromFile(String filePath, boolean ignoreChecksum) {
		ObjectMapper mapper = mapper();
		Map<String, String> file = mapper.readValue(new File(filePath), new TypeReference<Map<String, String>>() {
		});
		String json = file.get("content");
		// The hash is computed over the stored content text as read, so any edit to that text
		// fails the check. When ignoreChecksum is true, the comparison is skipped.
		if (!ignoreChecksum && !checksum(json).equals(file.get("checksum")))
			throw new IllegalStateException("The environment file " + filePath + " has been changed since it was exported");
		Map<String, Object> content = mapper.readValue(json, new TypeReference<Map<String, Object>>() {
		});
		// The mix-in drops "tables", so the environment comes back without tables; each one is
		// then added from the separate array.
		SMEnvironment environment = mapper.convertValue(content.get("environment"), SMEnvironment.class);
		List<SMTable> tables = Arrays.asList(mapper.convertValue(content.get("tables"), SMTable[].class));
		for (SMTable table : tables)
			environment.addTable(table);
		return environment;
	}

	/**
	 * As importFromFile, keeping only the named tables when names are given.
	 */
	public static SMEnvironment loadFromFile(String filePath, boolean ignoreChecksum, List<String> tableNames) {
		SMEnvironment all = importFromFile(filePath, ignoreChecksum);
		if (tableNames == null || tableNames.isEmpty())
			return all;
		// A round trip through a Map copies the environment's properties without its tables. Only
		// tables whose names match exactly, by List.contains, are then added to the copy.
		SMEnvironment environment = mapper().convertValue(mapper().convertValue(all, Map.class), SMEnvironment.class);
		for (SMTable table : all.getTables())
			if (tableNames.contains(table.getTableName()))
				environment.addTable(table);
		return environment;
	}

	/**
	 * As importFromFile, leaving out the tables the environment already has.
	 */
	public static SMEnvironment loadEnvironment(String filePath, boolean ignoreChecksum, List<String> existingTables) {
		SMEnvironment all = importFromFile(filePath, ignoreChecksum);
		SMEnvironment environment = mapper().convertValue(mapper().convertValue(all, Map.class), SMEnvironment.class);
		for (SMTable table : all.getTables())
			if (existingTables == null || !existingTables.contains(table.getTableName()))
				environment.addTable(table);
		return environment;
	}
}
