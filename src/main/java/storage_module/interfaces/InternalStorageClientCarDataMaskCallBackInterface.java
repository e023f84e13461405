/*
 * Declares the two outcomes a client-and-car data mask reports to its caller: finished input with
 * the client, the car, their status codes and the parent document, or cancellation.
 */
package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

public interface InternalStorageClientCarDataMaskCallBackInterface  {
    /**
     * Takes the same arguments as setParameter of InternalStorageClientCarDataMaskInterface, in
     * the same order, and adds an id and a saveWithOutClient flag.
     */
    public void onClientCarDataInputFinished(String id, CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int clientStatus, StorageCarInfo car,
        int carStatus, boolean saveWithOutClient, Application.DOCUMENT parentDoc, Session session, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;

    public void onCancelClientCarDataMask(Session session, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate)  throws PDAppServerException;
}
