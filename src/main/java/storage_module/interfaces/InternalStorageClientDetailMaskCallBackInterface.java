package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Callback registered with InternalStorageClientDetailMaskInterface. It receives either the saved
 * client or a cancel.
 */
public interface InternalStorageClientDetailMaskCallBackInterface  {
    /**
     * neuClient is true when the saved client was newly created rather than edited.
     */
    public void onSaveClientDetailMask(boolean neuClient, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientIndex, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate)  throws PDAppServerException;
    public void onCancelClientDetailMask(Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
