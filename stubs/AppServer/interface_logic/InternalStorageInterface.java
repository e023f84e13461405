/*
 * Stand-in for an interface of the application server, which is not part of the project: what
 * the host asks of a storage module (its control mask, and saving a document).
 */
package AppServer.interface_logic;

import java.util.Hashtable;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.PDMaskInformation;
import AppServer.display_logic.XMLDisplayPluginContainer;

public interface InternalStorageInterface {

	public PDMaskInformation getStorageControlMask(InternalStorageControlCallbackInterface callback, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

	public void saveInformation(String maskInstance, Application.DOCUMENT document, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, CommunicationInterfaceApplication.STORAGE_INFO storageInfo, InternalStorageCallBackInterface callBack, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;
}
