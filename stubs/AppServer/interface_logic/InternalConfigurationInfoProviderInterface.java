/*
 * Stand-in for an interface of the application server, which is not part of the project: a
 * module's pages in the configuration (null or none for no page).
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalConfigurationInfoProviderInterface {

	public ConfigurationInfo[] getConfigurationInfos(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
