/*
 * Stand-in for a widget description of the application server, which is not part of the project:
 * a combobox filled from a list datasource.
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLComboboxListInfo extends PDAppServerXMLControlInfo {

	public PDAppServerXMLComboboxListInfo(PDMaskEquivalent mask, PDAppServerList datasource, String name, String idField, String valueField, String realSessionID) {
		super(mask, datasource, name, idField, new String[] { valueField }, "");
	}
}
