package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Callback registered with InternalStorageSaveSelectedClientInfoInterface. It receives the chosen
 * client information together with its clientStatus (TYPE_EDIT or TYPE_NEW).
 */
public interface InternalStorageSaveSelectedClientInfoCallBackInterface {
    public void onClientInfoToSaveSelected(String title, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, Session actSession,
        Hashtable applicationConfig,
            XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
