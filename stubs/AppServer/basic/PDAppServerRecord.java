/*
 * Stand-in for the application server's record datasource, which is not part of the project:
 * single records of a local database table, read and written through its files. A name the table
 * lacks makes a call fail (result <= 0, or null), it does not throw.
 */
package AppServer.basic;

import wow.mobile.db.DBException;
import wow.mobile.db.LocalDBTable;

public class PDAppServerRecord {

	private final String objectName;

	public PDAppServerRecord(String objectName) {
		this.objectName = objectName;
	}

	public int newRecord(String[] fieldNames, String[] values, int masterId) {
		try {
			return LocalDBTable.open(objectName).insert(fieldNames, values, masterId);
		} catch (DBException e) {
			return -1;
		}
	}

	public int editRecord_(int recordId, String[] fieldNames, String[] values) {
		try {
			return LocalDBTable.open(objectName).update(recordId, fieldNames, values);
		} catch (DBException e) {
			return -1;
		}
	}

	public void deleteRecord_(int recordId) throws PDAppServerException {
		try {
			LocalDBTable.open(objectName).delete(recordId);
		} catch (DBException e) {
			throw new PDAppServerException(e.getMessage());
		}
	}

	/** The record with all its fields, null when there is none. */
	public PDAppServerListRow getListRowByRecordID(int recordId) throws PDAppServerException {
		try {
			LocalDBTable table = LocalDBTable.open(objectName);
			int row = table.indexOf(recordId);
			if (row < 0)
				return null;
			String[] names = new String[table.getFields().size()];
			for (int i = 0; i < names.length; i++)
				names[i] = table.getFields().get(i).getName();
			return new PDAppServerListRow(recordId, table.getValues(row, names), names);
		} catch (DBException e) {
			throw new PDAppServerException(e.getMessage());
		}
	}

	/** The named fields of a record in the given order, null when there is none. */
	public String[] getFieldsByRecordID(String[] fieldNames, int recordId) throws PDAppServerException {
		try {
			LocalDBTable table = LocalDBTable.open(objectName);
			int row = table.indexOf(recordId);
			return row < 0 ? null : table.getValues(row, fieldNames);
		} catch (DBException e) {
			throw new PDAppServerException(e.getMessage());
		}
	}
}
