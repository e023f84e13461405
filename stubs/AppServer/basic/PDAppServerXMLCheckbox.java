/*
 * Stand-in for a display widget of the application server, which is not part of the project;
 * its behaviour is PDAppServerXMLControl's.
 */
package AppServer.basic;

public class PDAppServerXMLCheckbox extends PDAppServerXMLControl {

	public PDAppServerXMLCheckbox(PDAppServerXMLCheckboxInfo info) {
		super(info);
	}
}
