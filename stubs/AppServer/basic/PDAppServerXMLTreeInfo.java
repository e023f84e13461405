/*
 * Stand-in for a widget description of the application server, which is not part of the project:
 * a tree table bound to a tree datasource.
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLTreeInfo extends PDAppServerXMLControlInfo {

	public PDAppServerXMLTreeInfo(PDMaskEquivalent mask, PDAppServerTree datasource, String name, String idField, String[] columns, String realSessionID) {
		super(mask, datasource, name, idField, columns, "");
	}
}
