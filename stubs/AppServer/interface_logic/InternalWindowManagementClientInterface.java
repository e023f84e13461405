/*
 * Stand-in for an interface of the application server, which is not part of the project: a mask that takes a window
 * management callback.
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalWindowManagementClientInterface {

	public void setInternalWindowManagementClientCallbackInterface(InternalWindowManagementClientCallbackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
