/*
 * Stand-in for another module of the application server that shows saved entries, which is not
 * part of the project: it takes every entry type and writes what it is handed into the response.
 */
package AppServer;

import java.util.Hashtable;

import AppServer.basic.Session;
import AppServer.business_logic.Application;
import AppServer.business_logic.CommunicationInterfaceApplication.CLIENT_INFO;
import AppServer.business_logic.CommunicationInterfaceApplication.STORAGE_INFO;
import AppServer.business_logic.ModuleApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;
import AppServer.interface_logic.InternalStorageReceiverInterface;

public class PreviewModule extends ModuleApplication implements InternalStorageReceiverInterface {

	public String getModuleAppString() {
		return "preview_module";
	}

	public int[] getSupportedStorageTypes() {
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	}

	public void showSavedStorageInformation(Application.DOCUMENT document, CLIENT_INFO clientInfo, STORAGE_INFO storageInfo, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) {
		StringBuilder sb = new StringBuilder("<preview entry=\"" + storageInfo.ID + "\" type=\"" + storageInfo.DATA_TYPE + "\" data=\"" + storageInfo.DATA + "\"");
		sb.append(" client=\"").append(clientInfo == null ? "" : clientInfo.NAME1 + " " + clientInfo.NAME2).append("\">");
		if (document != null) {
			sb.append(document.getName()).append(": ").append(document.getSystem().getModel().getName());
			for (Application.PROPERTY p : document.getSystem().getModel().getSelectedProperties())
				sb.append(' ').append(p.getName()).append('=').append(p.getValue());
		}
		xmlContainer.insertValue(sb.append("</preview>").toString());
	}
}
