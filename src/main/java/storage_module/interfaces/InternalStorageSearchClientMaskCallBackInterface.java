package storage_module.interfaces;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Interface for a call-back response after one of several actions was performed int the client-search mask.
 * <br><br>
 * <b>Short Description:</b>
 * The call back has to be defined if showing the client-search mask is necessary.
 * <br><br>
 * <b>Long Description:</b>
 * The call back has to be defined if showing the client-search mask is necessary. The setting of the call back object is done by
 * calling the method <code>setInternalStorageSearchClientMaskCallBackInterface</code> of the
 * <code>InternalStorageSearchClientMaskInterface</code>-plug-in. Actions in the client-search mask are:
 * <ul>
 *  <li>The selection of a client found in the client database by hitting the next button.</li>
 *  <li>Closing the mask due to hitting the close button. No client from the data base is selected.</li>
 * </ul>
 */
public interface InternalStorageSearchClientMaskCallBackInterface  {
    /**
     * Is called if a client in the client-search result mask was selected and the next button was hit.
     * @param internalStorageClientIndex the index of the client which was selected in the data-base
     * @param actSession the actual session
     * @param applicationConfig the application config under which the mask was called. This hash table should be passed to new mask setups if the calling client was not modified
     * @param containerToActivate the container from where the client-search-mask was called. At this point it should be activated again
     * @throws PDAppServerException
     */
    public void onClientSelected(int internalStorageClientIndex, Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;

    /**
     * Is called if the client-search result mask is closed and no client was selected
     * @param actSession the actual session
     * @param applicationConfig the application config under which the mask was called. This hash table should be passed to new mask setups if the calling client was not modified
     * @param containerToActivate the container from where the client-search-mask was called. At this point it should be activated again
     * @throws PDAppServerException
     */
    public void close(Session actSession, Hashtable applicationConfig, XMLDisplayPluginContainer containerToActivate) throws PDAppServerException;
}
