/*
 * Stand-in for a display widget of the application server, which is not part of the project;
 * its behaviour is PDAppServerXMLControl's.
 */
package AppServer.basic;

public class PDAppServerXMLToolbarItem extends PDAppServerXMLControl {

	public PDAppServerXMLToolbarItem(PDAppServerXMLToolbarItemInfo info) {
		super(info);
	}
}
