/*
 * Stand-in for an interface of the application server, which is not part of the project: a module that shows saved
 * entries of the types it supports.
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;

public interface InternalStorageReceiverInterface {

	public int[] getSupportedStorageTypes() throws PDAppServerException;

	public void showSavedStorageInformation(Application.DOCUMENT document, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, CommunicationInterfaceApplication.STORAGE_INFO storageInfo, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
