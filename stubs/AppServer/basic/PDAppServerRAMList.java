/*
 * Stand-in for the application server's list held in memory, which is not part of the project;
 * filters and orders are PDAppServerList's.
 */
package AppServer.basic;

import java.util.ArrayList;
import java.util.List;

public class PDAppServerRAMList extends PDAppServerList {

	private final List<PDAppServerListRow> rows = new ArrayList<PDAppServerListRow>();

	protected PDAppServerListRow[] getAllRows() {
		return rows.toArray(new PDAppServerListRow[0]);
	}

	public void clearListRows() {
		rows.clear();
	}

	public void insertListRow(PDAppServerListRow row) {
		rows.add(row);
	}
}
