/*
 * Stand-in for the application server's configuration entry, which is not part of the project:
 * a page a module offers in the configuration, with its order and title.
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import AppServer.display_logic.PDMaskInformation;

public abstract class ConfigurationInfo {

	public final int order;
	public final String title;

	public ConfigurationInfo(int order, String title) {
		this.order = order;
		this.title = title;
	}

	public abstract PDMaskInformation getMaskInfo(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
