/*
 * Stand-in for an interface of the application server, which is not part of the project: the storage control mask.
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalStorageControlInterface {

	public void setInternalStorageControlCallbackInterface(InternalStorageControlCallbackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
