/*
 * Stand-in for the application server's list on a local database table, which is not part of
 * the project. It reads the table's files at each query; the rows hold the fields of the list
 * description, with the record id as row id.
 */
package AppServer.basic;

import wow.mobile.db.DBException;
import wow.mobile.db.LocalDBTable;

public class PDAppServerLocalDBList extends PDAppServerList {

	private final PDAppServerListInfo info;

	public PDAppServerLocalDBList(PDAppServerListInfo info) {
		this.info = info;
	}

	protected PDAppServerListRow[] getAllRows() throws PDAppServerException {
		try {
			LocalDBTable table = LocalDBTable.open(info.corbaObjectName);
			PDAppServerListRow[] rows = new PDAppServerListRow[table.getRowCount()];
			for (int i = 0; i < rows.length; i++) {
				String[] data = table.getValues(i, info.fieldNames);
				for (int j = 0; j < data.length; j++)
					if (data[j] == null)
						data[j] = "";
				rows[i] = new PDAppServerListRow(table.getRecordId(i), data, info.fieldNames);
			}
			return rows;
		} catch (DBException e) {
			throw new PDAppServerException(e.getMessage());
		}
	}
}
