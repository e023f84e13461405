/*
 * Declares the callback through which a client-detail mask reports that a client was saved or that
 * the mask was cancelled, along with the session, config table and container to activate.
 */
package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public interface InternalStorageClientDetailMaskCallBackInterface  {
    /**
     * success is true when the client was stored.
     */
    public void onSaveClientDetailMask(boolean success, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate)  throws PDAppServerException;
    /**
     * Unlike the save method, the cancel method passes no client data.
     */
    public void onCancelClientDetailMask(Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
