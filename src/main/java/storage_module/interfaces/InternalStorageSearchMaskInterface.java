package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.data.StorageCarInfo;

/**
 * This mask takes the data passed to setParameter and puts it into the internal storage database.
 * The outcome goes to the registered InternalStorageSearchMaskCallBackInterface: onUpdateDocument
 * after the changes were stored, and onCancelClientDetailMask when closed without saving. In both
 * cases the caller reactivates containerToActivate, and applicationConfig should be passed on to
 * new mask setups if the client was not modified.
 */
public interface InternalStorageSearchMaskInterface  {
    /**
     * Calling this method will lead to the definition of a call back object which is called if an action in the client-detail mask was performed.
     * These actions are:
     * <ul>
     *  <li>The client-detail mask was saved properly. All changes where put into the client database.</li>
     *  <li>Closing the mask due to hitting the close button. All changes will get lost in this case.</li>
     * </ul>
     * @param callBack the object implementing the call back interface. To activate a client-detail-call one has to define this element
     * @param actSession the actual session
     * @param applicationConfig the hash table contining all parameters passed by a preceding mask or the calling client's container
     * @param containerToActivate the calling container. We need this argument to activate this container again after this mask was displayed
     * @throws PDAppServerException if something goes wrong during execution
     */
    public void setInternalStorageSearchMaskCallBackInterface(InternalStorageSearchMaskCallBackInterface callBack, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;

    /**
     * Is called to pass the car whose data is shown and put into the internal storage data base.
     * @param carInfo       the data which is to save or to edit
     * @param editable      true if the data may be edited, else false. This influences the activeness of the save-button
     * @param actSession the actual session
     * @param applicationConfig the hash table contining all parameters passed by a preceding mask or the calling client's container
     * @param containerToActivate the calling container. We need this argument to activate this container again after this mask was displayed
     * @throws PDAppServerException if something goes wrong during execution
     */
    public void setParameter(StorageCarInfo carInfo, boolean editable, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
