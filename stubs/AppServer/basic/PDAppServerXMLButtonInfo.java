/*
 * Stand-in for a widget description of the application server, which is not part of the project.
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLButtonInfo extends PDAppServerXMLControlInfo {

	public PDAppServerXMLButtonInfo(PDMaskEquivalent mask, String name, String realSessionID) {
		super(mask, null, name, null, null, "");
	}
}
