package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates the way an Informatica POWERMART export writes its CREATION_DATE, e.g.
 * "08/01/2026 13:05:09".
 */
public class DateFormatUtil {

	public static final String POWERMART_PATTERN = "MM/dd/yyyy HH:mm:ss";

	public static String format(Date date) {
		// SimpleDateFormat is not thread safe, so each call gets its own.
		return new SimpleDateFormat(POWERMART_PATTERN).format(date);
	}
}
