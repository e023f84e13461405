package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

/**
 * Callback registered with InternalStorageSaveSelectedCarInterface. onCarToSaveSelected passes the
 * chosen car and its index.
 */
public interface InternalStorageSaveSelectedCarCallBackInterface  {
    public void onCarToSaveSelected(String id, StorageCarInfo car, int carIndex, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
