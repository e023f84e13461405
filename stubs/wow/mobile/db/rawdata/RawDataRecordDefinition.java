/*
 * Stand-in for the raw record definition of the local-database library, which is not part of the
 * project. It holds the field list of a raw table: type 5 with size 4 is an int, type 10 an
 * inline text of at most size characters. Compress and crypt method numbers are stored, not
 * applied.
 */
package wow.mobile.db.rawdata;

import java.util.ArrayList;
import java.util.List;

public class RawDataRecordDefinition {

	public static final int TYPE_INT = 5;
	public static final int TYPE_STRING = 10;

	private int compressMethod;
	private int cryptMethod;
	private boolean fieldnamesOption;
	private boolean recordHeaderOption;
	final List<String> names = new ArrayList<String>();
	final List<int[]> types = new ArrayList<int[]>();

	public void setCompressMethod(int method) {
		compressMethod = method;
	}

	public void setCryptMethod(int method) {
		cryptMethod = method;
	}

	public int getCompressMethod() {
		return compressMethod;
	}

	public int getCryptMethod() {
		return cryptMethod;
	}

	public void setFieldnamesOption(boolean on) {
		fieldnamesOption = on;
	}

	public void setRecordHeaderOption(boolean on) {
		recordHeaderOption = on;
	}

	public void addField(String name, int type, int size) throws RawDataException {
		if (type != TYPE_INT && type != TYPE_STRING)
			throw new RawDataException("unknown field type " + type + " of " + name);
		if (names.contains(name))
			throw new RawDataException("field " + name + " defined twice");
		names.add(name);
		types.add(new int[] { type, size });
	}

	/** Position of a field, -1 when the definition lacks it. */
	public int getFieldIndex(String name) {
		return names.indexOf(name);
	}

	public int getFieldCount() {
		return names.size();
	}

	public String getFieldName(int index) {
		return names.get(index);
	}

	public int getFieldType(int index) {
		return types.get(index)[0];
	}

	/** The header line of the data file: the options, then name:type:size for each field. */
	String header() {
		StringBuilder sb = new StringBuilder(compressMethod + " " + cryptMethod + " " + fieldnamesOption + " " + recordHeaderOption);
		for (int i = 0; i < names.size(); i++)
			sb.append('\t').append(names.get(i)).append(':').append(types.get(i)[0]).append(':').append(types.get(i)[1]);
		return sb.toString();
	}

	static RawDataRecordDefinition parse(String header) throws RawDataException {
		String[] parts = header.split("\t");
		String[] options = parts[0].split(" ");
		RawDataRecordDefinition def = new RawDataRecordDefinition();
		def.setCompressMethod(Integer.parseInt(options[0]));
		def.setCryptMethod(Integer.parseInt(options[1]));
		def.setFieldnamesOption(Boolean.parseBoolean(options[2]));
		def.setRecordHeaderOption(Boolean.parseBoolean(options[3]));
		for (int i = 1; i < parts.length; i++) {
			String[] f = parts[i].split(":");
			def.addField(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		}
		return def;
	}
}
