/*
 * Declares the inputs of a client-detail mask: one method registers a callback, the other passes a
 * client and its status code, and both also take the session, config table and container.
 */
package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public interface InternalStorageClientDetailMaskInterface  {
    public void setInternalStorageClientDetailMaskCallBackInterface(InternalStorageClientDetailMaskCallBackInterface callback, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
    /**
     * The clientInfo and clientStatus parameters here also appear in the callback's
     * onSaveClientDetailMask.
     */
    public void setParameter(CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
