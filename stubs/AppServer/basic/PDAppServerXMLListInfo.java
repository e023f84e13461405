/*
 * Stand-in for a widget description of the application server, which is not part of the project:
 * a list bound to a list datasource.
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLListInfo extends PDAppServerXMLControlInfo {

	public PDAppServerXMLListInfo(PDMaskEquivalent mask, PDAppServerList datasource, String name, String keyField, String[] columns, int rowsPerPage, String realSessionID) {
		super(mask, datasource, name, keyField, columns, "");
	}
}
