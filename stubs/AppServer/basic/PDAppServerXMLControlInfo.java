/*
 * Part of the stand-in for the application server's display widgets, which are not part of the
 * project: what every widget description holds (its mask, datasource, name, key field, columns
 * and first value).
 */
package AppServer.basic;

import AppServer.display_logic.PDMaskEquivalent;

public class PDAppServerXMLControlInfo {

	public final PDMaskEquivalent mask;
	public final Object datasource;
	public final String name;
	public final String keyField;
	public final String[] columns;
	public final String initialValue;

	PDAppServerXMLControlInfo(PDMaskEquivalent mask, Object datasource, String name, String keyField, String[] columns, String initialValue) {
		this.mask = mask;
		this.datasource = datasource;
		this.name = name;
		this.keyField = keyField;
		this.columns = columns;
		this.initialValue = initialValue;
	}
}
