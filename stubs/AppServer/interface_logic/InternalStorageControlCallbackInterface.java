/*
 * Stand-in for an interface of the application server, which is not part of the project: told when the storage control
 * mask closes.
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalStorageControlCallbackInterface {

	public void onStorageControl_Cancel(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
