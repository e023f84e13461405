/*
 * Stand-in for the application server's base object, which is not part of the project: the
 * lenient conversions its subclasses and the tools use.
 */
package AppServer.basic;

import java.util.ArrayList;
import java.util.List;

public class PDBasicObject {

	/** The number in a text; 0 for null, empty or non-numeric text. */
	public static int getInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** True for "1" and "true" (any case). */
	public static boolean getBool(String value) {
		return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
	}

	/** The parts of a text between the delimiters; an empty array for null or empty text. */
	public static String[] getStringArray(String value, String delimiter) {
		List<String> parts = new ArrayList<String>();
		if (value != null && value.length() > 0) {
			int start = 0;
			for (int end = value.indexOf(delimiter); end != -1; end = value.indexOf(delimiter, start)) {
				parts.add(value.substring(start, end));
				start = end + delimiter.length();
			}
			parts.add(value.substring(start));
		}
		return parts.toArray(new String[0]);
	}
}
