/*
 * Stand-in for a widget description of the application server, which is not part of the project.
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLMemoInfo extends PDAppServerXMLControlInfo {

	public PDAppServerXMLMemoInfo(PDMaskEquivalent mask, Object datasource, String name, String initialValue, String realSessionID) {
		super(mask, datasource, name, null, null, initialValue);
	}
}
