/*
 * Stand-in for the raw data tools of the local-database library, which is not part of the
 * project: only what the project's code uses.
 */
package wow.mobile.db.rawdata;

import java.io.File;

public class RawDataTools {

	/** The file of a path as the tools write it: backslashes count as separators. */
	public static File toFile(String path) {
		return new File(path.replace('\\', '/'));
	}

	/** True when every character fits in one ANSI (Latin-1) byte. */
	public static boolean isValidAnsiString(String data) {
		for (int i = 0; i < data.length(); i++)
			if (data.charAt(i) > 255)
				return false;
		return true;
	}
}
