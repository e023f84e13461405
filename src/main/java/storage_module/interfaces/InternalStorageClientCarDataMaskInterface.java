package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

/**
 * Mask for one car of a client. Its result comes back through the registered
 * InternalStorageClientCarDataMaskCallBackInterface.
 */
public interface InternalStorageClientCarDataMaskInterface  {
    public void setInternalStorageClientCarDataMaskCallBackInterface(InternalStorageClientCarDataMaskCallBackInterface callback, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
    /**
     * The client and car to show are passed together with their status (TYPE_EDIT or TYPE_NEW).
     * containerToActivate is the container to activate again afterwards.
     */
    public void setParameter(CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, StorageCarInfo car, int carStatus, Application.DOCUMENT parentDoc, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
