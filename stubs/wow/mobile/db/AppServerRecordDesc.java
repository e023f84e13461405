/*
 * Stand-in for the table description of the local-database library, which is not part of the
 * project. Its .config file is plain text, a format of this stand-in: a first line with the
 * description type, then one line a field: name;raw index;option;kind;default.
 */
package wow.mobile.db;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import wow.mobile.db.rawdata.RawDataTools;

public class AppServerRecordDesc {

	private final int type;
	final List<AppServerFieldDesc> fields = new ArrayList<AppServerFieldDesc>();

	public AppServerRecordDesc(int type) {
		this.type = type;
	}

	public void addField(AppServerFieldDesc field) throws DBException {
		if (getField(field.name) != null)
			throw new DBException("field " + field.name + " described twice");
		fields.add(field);
	}

	/** The description of a field, null when the table lacks it. */
	public AppServerFieldDesc getField(String name) {
		for (AppServerFieldDesc f : fields)
			if (f.name.equals(name))
				return f;
		return null;
	}

	public void saveToFile(String fileName) throws DBException {
		StringBuilder sb = new StringBuilder("type=" + type + "\n");
		for (AppServerFieldDesc f : fields)
			sb.append(f.name).append(';').append(f.rawIndex).append(';').append(f.option).append(';').append(f.kind).append(';').append(f.defaultValue).append('\n');
		try {
			Files.write(RawDataTools.toFile(fileName).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new DBException("cannot write " + fileName + ": " + e);
		}
	}

	/** Reads a .config file written by saveToFile. */
	public static AppServerRecordDesc loadFromFile(String fileName) throws DBException {
		try {
			List<String> lines = Files.readAllLines(RawDataTools.toFile(fileName).toPath(), StandardCharsets.UTF_8);
			AppServerRecordDesc desc = new AppServerRecordDesc(Integer.parseInt(lines.get(0).substring(5)));
			for (String line : lines.subList(1, lines.size())) {
				String[] f = line.split(";", -1);
				desc.addField(new AppServerFieldDesc(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]));
			}
			return desc;
		} catch (IOException | RuntimeException e) {
			throw new DBException("cannot read " + fileName + ": " + e);
		}
	}
}
