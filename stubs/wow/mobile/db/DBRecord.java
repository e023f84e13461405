/*
 * Stand-in for the record access of the local-database library, which is not part of the
 * project: open(0) starts a new record, setData takes names and values each ended by character
 * 27, post appends the record with the next record id. Results are 0 on success, negative on
 * failure.
 */
package wow.mobile.db;

import java.util.ArrayList;
import java.util.List;

import wow.mobile.db.tools.IntegerClass;

public class DBRecord {

	private static final String SEPARATOR = new String(new char[] { 27 });

	private String objectName;
	private List<String> names;
	private List<String> values;
	private int recordId;

	public void setObjectName(String name) {
		objectName = name;
	}

	public int open(int mode) {
		names = new ArrayList<String>();
		values = new ArrayList<String>();
		recordId = 0;
		return 0;
	}

	public int setData(String fieldNames, String fieldValues) {
		if (names == null)
			return -1;
		String[] n = fieldNames.split(SEPARATOR, -1);
		String[] v = fieldValues.split(SEPARATOR, -1);
		if (n.length != v.length)
			return -2;
		for (int i = 0; i < n.length - 1; i++) {
			names.add(n[i]);
			values.add(v[i]);
		}
		return 0;
	}

	public int post() {
		if (names == null)
			return -1;
		try {
			recordId = LocalDBTable.open(objectName).insert(names.toArray(new String[0]), values.toArray(new String[0]), 0);
		} catch (DBException e) {
			recordId = -1;
		}
		return recordId > 0 ? 0 : -3;
	}

	public int getRecordID(IntegerClass holder) {
		holder.setValue(recordId);
		return recordId > 0 ? 0 : -1;
	}

	public void close() {
		names = null;
		values = null;
	}
}
