package com.ads.mm.etl.vb;

import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the SQL out of VB.NET source files. The SQL of such code sits in string literals, often
 * built in pieces: "INSERT INTO T (A) " &amp; _ "SELECT X FROM S", or sql &amp;= "...". Literals
 * joined only by &amp;, line continuations and appends to the same text are put back together;
 * comments (' and REM) are left out. Every joined text that begins with SELECT, INSERT or UPDATE
 * is one statement of the project.
 */
public class VBParser {

	private static final Logger logger = Logger.getLogger(VBParser.class.getName());

	private static final Pattern LITERAL = Pattern.compile("\"((?:[^\"]|\"\")*)\"");
	private static final Pattern JOIN = Pattern.compile("(?s)\\s*&\\s*(_\\s*)?|\\s*_?\\s*\\r?\\n\\s*\\w+\\s*(&=|=\\s*\\w+\\s*&)\\s*");
	private static final Pattern STATEMENT = Pattern.compile("(?is)^\\s*(SELECT|INSERT|UPDATE)\\b.*");

	public static VBProject parseFilesByNameForProject(String[] paths) {
		VBProject project = new VBProject();
		for (String path : paths) {
			try {
				String source = new String(Files.readAllBytes(new SaferFile(path).toPath()), StandardCharsets.UTF_8);
				project.getFiles().add(path);
				project.getStatements().addAll(parseStatements(source));
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Cannot read " + path, e);
			}
		}
		return project;
	}

	/**
	 * The SQL statements of one source file, in order.
	 */
	public static List<String> parseStatements(String source) {
		String code = stripComments(source);
		List<String> statements = new ArrayList<String>();
		Matcher literal = LITERAL.matcher(code);
		StringBuilder text = null;
		int end = -1;
		while (literal.find()) {
			String value = literal.group(1).replace("\"\"", "\"");
			if (text != null && JOIN.matcher(code.substring(end, literal.start())).matches()) {
				text.append(value);
			} else {
				add(statements, text);
				text = new StringBuilder(value);
			}
			end = literal.end();
		}
		add(statements, text);
		return statements;
	}

	private static void add(List<String> statements, StringBuilder text) {
		if (text != null && STATEMENT.matcher(text).matches()) {
			statements.add(text.toString().replaceAll("\\s+", " ").trim());
		}
	}

	/**
	 * Drops the comment at the end of each line: from a ' (or REM) that is not inside a literal.
	 */
	static String stripComments(String source) {
		StringBuilder code = new StringBuilder();
		for (String line : source.split("\n", -1)) {
			boolean inLiteral = false;
			int cut = line.length();
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '"') {
					inLiteral = !inLiteral;
				} else if (!inLiteral && (c == '\'' || line.regionMatches(true, i, "REM ", 0, 4) && line.substring(0, i).trim().isEmpty())) {
					cut = i;
					break;
				}
			}
			code.append(line, 0, cut).append('\n');
		}
		return code.toString();
	}
}
