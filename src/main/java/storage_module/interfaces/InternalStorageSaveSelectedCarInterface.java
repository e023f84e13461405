/*
 * Declares a mask, shown under a title, that offers a car to save next to candidate cars to pick,
 * for a client with a given status; InternalStorageSaveSelectedCarCallBackInterface receives one
 * chosen car and its status.
 */
package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

public interface InternalStorageSaveSelectedCarInterface  {
    public void setInternalStorageSaveSelectedCarCallBackInterface(InternalStorageSaveSelectedCarCallBackInterface callback, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
    /**
     * Because carsToPick is an array, several candidates can be offered beside carToSave.
     */
    public void setInformationToDisplay(String title, StorageCarInfo carToSave, StorageCarInfo[] carsToPick, int clientStatus, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
