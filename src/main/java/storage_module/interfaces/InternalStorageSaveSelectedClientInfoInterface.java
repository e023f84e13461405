/*
 * Declares a mask that shows client information to save next to rows of client information to
 * choose from, with InternalStorageSaveSelectedClientInfoCallBackInterface as the type that
 * receives the outcome.
 */
package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

public interface InternalStorageSaveSelectedClientInfoInterface {
    public void setInternalStorageSaveSelectedClientInfoCallBackInterface(
            InternalStorageSaveSelectedClientInfoCallBackInterface callback,  Session actSession,
            Hashtable applicationConfig,  XMLDisplayPluginContainer containerToActivate)throws PDAppServerException;

    /**
     * clientInfoToPick holds PDAppServerListRow rows, not CLIENT_INFO objects, unlike
     * clientInfoToSave and the clientInfo parameter of the callback.
     */
    public void setInformationToDisplay(String actName, CommunicationInterfaceApplication.CLIENT_INFO clientInfoToSave,
            PDAppServerListRow[] clientInfoToPick, Session actSession,
            Hashtable applicationConfig,
            XMLDisplayPluginContainer containerToActivate)
                throws PDAppServerException;
}
