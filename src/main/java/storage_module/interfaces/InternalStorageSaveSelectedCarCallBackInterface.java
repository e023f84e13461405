package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

/**
 * Callback registered with InternalStorageSaveSelectedCarInterface. onCarToSaveSelected passes the
 * chosen car and its status (TYPE_EDIT or TYPE_NEW).
 */
public interface InternalStorageSaveSelectedCarCallBackInterface  {
    public void onCarToSaveSelected(String id, StorageCarInfo car, int carStatus, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
