/*
 * Stand-in for the raw table buffer of the local-database library, which is not part of the
 * project. The .data file it writes is plain UTF-8 text, a format of this stand-in: the first line
 * holds the definition (options, then name:type:size of each field, tab separated), every further
 * line one row, its values tab separated; inline texts escape backslash, tab and line breaks.
 */
package wow.mobile.db.rawdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RawDataTableBuffer {

	private final RawDataRecordDefinition definition;
	private final List<RawDataRecordBuffer> rows = new ArrayList<RawDataRecordBuffer>();
	private RawDataRecordBuffer insertRow;

	public RawDataTableBuffer(RawDataRecordDefinition definition) {
		this.definition = definition;
	}

	public RawDataRecordDefinition getDefinition() {
		return definition;
	}

	public RawDataRecordBuffer getInsertRow() {
		insertRow = new RawDataRecordBuffer(definition);
		return insertRow;
	}

	public void appendInsertRow() throws RawDataException {
		if (insertRow == null)
			throw new RawDataException("no insert row");
		rows.add(insertRow);
		insertRow = null;
	}

	public List<RawDataRecordBuffer> getRows() {
		return rows;
	}

	public void clearTableData() {
		rows.clear();
	}

	public void writeToFile(String fileName) throws RawDataException {
		try (Writer w = Files.newBufferedWriter(RawDataTools.toFile(fileName).toPath(), StandardCharsets.UTF_8)) {
			w.write(definition.header());
			w.write('\n');
			for (RawDataRecordBuffer row : rows) {
				for (int i = 0; i < definition.getFieldCount(); i++) {
					if (i > 0)
						w.write('\t');
					w.write(escape(row.getString(i)));
				}
				w.write('\n');
			}
		} catch (IOException e) {
			throw new RawDataException(e.toString());
		}
	}

	/** Reads a .data file written by writeToFile. */
	public static RawDataTableBuffer readFromFile(String fileName) throws RawDataException {
		try (BufferedReader r = Files.newBufferedReader(RawDataTools.toFile(fileName).toPath(), StandardCharsets.UTF_8)) {
			RawDataTableBuffer table = new RawDataTableBuffer(RawDataRecordDefinition.parse(r.readLine()));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				String[] values = line.split("\t", -1);
				RawDataRecordBuffer row = table.getInsertRow();
				for (int i = 0; i < values.length; i++) {
					if (table.definition.getFieldType(i) == RawDataRecordDefinition.TYPE_INT)
						row.setInt(i, Integer.parseInt(values[i]));
					else
						row.setString(i, unescape(values[i]));
				}
				table.appendInsertRow();
			}
			return table;
		} catch (IOException | RuntimeException e) {
			throw new RawDataException("cannot read " + fileName + ": " + e);
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else
				sb.append(c);
		}
		return sb.toString();
	}
}
