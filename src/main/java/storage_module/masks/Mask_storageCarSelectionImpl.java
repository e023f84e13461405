/*
 * Builds a selection screen where the user matches a car that is about to be saved against stored
 * candidate cars, then reports the choice through a callback. The caller first passes the mask
 * instance, the car to save and the candidate rows to setInformationToDisplay, and registers the
 * callback. show then fills a two-level tree of clients and their cars, plus an HTML summary of
 * the car to save. onSelectRow re-renders that summary with differing fields in red for the
 * highlighted car. onSelect merges the chosen stored car into the car to save and reports an edit,
 * while onNew reports the unchanged car as new.
 */
package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerRAMTree;
import AppServer.basic.PDAppServerTreeNode;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.data.StorageCarInfo;
import storage_module.interfaces.InternalStorageSaveSelectedCarCallBackInterface;
import storage_module.interfaces.InternalStorageSaveSelectedCarInterface;

/**
 * Holds per-screen state between requests, so setInformationToDisplay and the callback setter must
 * run before show and the event handlers.
 */
public class Mask_storageCarSelectionImpl extends Mask_storageCarSelectionStub implements InternalStorageSaveSelectedCarInterface
{

	/**
	 * Receives the result from onSelect and onNew; both dereference it, so it must be registered
	 * before either event can fire.
	 */
	private InternalStorageSaveSelectedCarCallBackInterface callBack;
	
	/**
	 * Tree node IDs encode their kind through these offsets; for example, client ID 42 becomes
	 * node 100042 and car ID 7 becomes node 200007.
	 */
	private final int CLIENT_OFFSET = 100000; // Offset von Client-IDs
	private final int CAR_OFFSET = 200000; // Offset von Storage-Car-IDs
	private final int STORAGE_OFFSET = 300000; // Offset von Storage-Info-IDs
	/**
	 * Sits just below CAR_OFFSET, so the check id > CAR_OFFSET in onSelectRow treats this node as
	 * a client header, never as a car.
	 */
	private final int CLIENT_UNKNOWN = 199999; // Knoten-ID für Fahrzeuge ohne Client
	
	//Referenz auf die Storageapplication
	private StorageModuleApplication myApp = null;
	
	
	//Daten die wir uns merken müssen
	private String maskInstance=null;
	/**
	 * The car the user wants to save; getHTMLForCar reads its fields without a null check, so it
	 * must be set before show runs.
	 */
	private StorageCarInfo carInfoToSave=null;
	/**
	 * Candidate stored cars shown in the tree; when null, show inserts a single blank placeholder
	 * node instead.
	 */
	private StorageCarInfo carInfoRows[]=null;
	
	
	/**
	 * Widget and datasource construction happens in the stub constructor; this class adds only
	 * state.
	 */
	public Mask_storageCarSelectionImpl(Session session, String _instance) throws PDAppServerException
	{
		super(session,_instance);
	}

	public void show(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException
	{
		
		
		// myApp is resolved here and nowhere else, so onSelect depends on show having run first
		// for this instance.
		myApp = (StorageModuleApplication)application.getRegisteredModuleApplication("storage_module");
		
		// No comparison car is passed yet, so every conflict flag stays false and nothing is
		// coloured red.
		html_html.setValue(getHTMLForCar(carInfoToSave, null, session, params, external_container));
		external_container.insertValue(html_html.show(params));
		
		//Baum aufbereiten
		((PDAppServerRAMTree) StorageResultRamTree).setMasterRecordID(99999);
		((PDAppServerRAMTree) StorageResultRamTree).clearTreeNodes();
		
		// Remembers which client header nodes were already inserted, so a client shared by several
		// cars gets only one header node.
		Hashtable hs = new Hashtable();

		//Baum aufbereiten
		if (carInfoRows!=null)
		{
			// Each car hangs under a node for every client linked to it, or under the shared "no
			// client" node when it has none.
			for (StorageCarInfo carInfoRow : carInfoRows) 
			{
				//Client-Infos merken..
				CommunicationInterfaceApplication.CLIENT_INFO[] clientInfos = myApp.getClientInfosByCarID(carInfoRow.ID, session, params , external_container);
				
				// An empty client array routes the car to the CLIENT_UNKNOWN branch; the array
				// itself is dereferenced without a null check.
				if (clientInfos.length >0)
				{
					for (CommunicationInterfaceApplication.CLIENT_INFO clientInfo : clientInfos) 
					{
						//Nur einen Eintrag in der Statushashamp
						if (!hs.containsKey(clientInfo.ID)) //noch nicht
						{
							// Client header nodes hang under the master record 99999, which is the
							// tree's root.
							hs.put(clientInfo.ID + "", "");
							((PDAppServerRAMTree) StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_OFFSET + getInt(clientInfo.ID),99999,0,99999,0,true,true,new String[] {clientInfo.TITLE + " " + clientInfo.NAME1 + " " + clientInfo.NAME2 + " / " + clientInfo.STREET + " / " + clientInfo.CITYCODE + " " + clientInfo.CITY},new String[] {"VALUE"}));
						}

						//Lagerzeug knoten ausgeben
						boolean hasChilds = false;
						// Storage entries are looked up only to decide whether the car node shows
						// as expandable; they are not inserted here.
						CommunicationInterfaceApplication.STORAGE_INFO[] storageInfos = myApp.listStorageInfos(carInfoRow.ID, -1, session, params, external_container);
						if (storageInfos != null && storageInfos.length > 0)
						{
							hasChilds = true;
						}
						
						((PDAppServerRAMTree) StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET + carInfoRow.ID,CLIENT_OFFSET + getInt(clientInfo.ID),0,0,hasChilds,new String[] {myApp.getCarDescriptionForTable(carInfoRow)},new String[] {"VALUE"},carInfoRow));
					}
				}
				else //Sonderproblem, das Fahrzeug hat keinen Client
				{
					//Nur einen Eintrag in der Statushashamp
					if (!hs.containsKey(CLIENT_UNKNOWN + "")) //noch nicht
					{
						// Uses the fixed ID 199999 rather than an offset ID, so all client-less
						// cars share this one header.
						hs.put(CLIENT_UNKNOWN + "", "");
						((PDAppServerRAMTree) StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CLIENT_UNKNOWN,99999,0,99999,0,true,true,new String[] {application.getLabel("#no_client#")},new String[] {"VALUE"}));
					}


					//Lagerzeug knoten ausgeben
					boolean hasChilds = false;
					CommunicationInterfaceApplication.STORAGE_INFO[] storageInfos = myApp.listStorageInfos(carInfoRow.ID, -1, session, params, external_container);
					if (storageInfos != null && storageInfos.length > 0)
					{
						hasChilds = true;
					}
					
				    ((PDAppServerRAMTree) StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(CAR_OFFSET + carInfoRow.ID,CLIENT_UNKNOWN,0,0,hasChilds,new String[] {myApp.getCarDescriptionForTable(carInfoRow)},new String[] {"VALUE"},carInfoRow));
				}
			}
		}
		else
		{
			((PDAppServerRAMTree) StorageResultRamTree).insertTreeNode(new PDAppServerTreeNode(1,99999,0,0,false,new String[] {""},new String[] {"VALUE"}));
		}	

		// Both question texts are loaded by message number on each show call.
		label_question_1.setValue(application.getMessage(11360));
		label_question_2.setValue(application.getMessage(11361));

		external_container.insertValue(label_question_1.show(params));
		external_container.insertValue(label_question_2.show(params));
		// Starts disabled because no car row is highlighted yet; onSelectRow enables it.
		button_select.setVisibleState("disabled");
		external_container.insertValue(button_select.show(params));
 	  	// The tree is rendered only after every node has been inserted, then the mask layout is
 	  	// added last.
 	  	external_container.insertValue(((PDAppServerRAMTree) StorageResultRamTree).show(params));
 	  	external_container.insertMask(getMaskLayout());
	}
	
	
	public void onSelect(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException 
	{
		int id = getInt(treetable_resultTree.getValue());
		// Only IDs above CAR_OFFSET carry a StorageCarInfo in node.object, so a click on a client
		// header or the placeholder does nothing.
		PDAppServerTreeNode node = StorageResultRamTree.getSavedAccessedNode(id,new String[] {"VALUE"});

		//Auswahl Fahrzeug gefunden..
		if (id > CAR_OFFSET)
		{
			//Fahrzeugdaten mergen
			carInfoToSave = myApp.mergeCars((StorageCarInfo)node.object, carInfoToSave);
			
			// Status 1: vorhandenes Fahrzeug gewählt
			callBack.onCarToSaveSelected(maskInstance, carInfoToSave,StorageModuleApplication.TYPE_EDIT, session,params,external_container);
		}
	}
	
	/**
	 * The car to save is passed on unchanged, with TYPE_NEW instead of a merged record.
	 */
	public void onNew(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException 
	{
		// Status 2: neues Fahrzeug
		callBack.onCarToSaveSelected(maskInstance, carInfoToSave,StorageModuleApplication.TYPE_NEW, session,params,external_container);
	}
	
	
	public void onSelectRow(Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException 
	{
		// This also fires for client headers, which fall outside the car range and reset the view.
		int id = getInt(treetable_resultTree.getValue());
		PDAppServerTreeNode node = ((PDAppServerRAMTree) StorageResultRamTree).getSavedAccessedNode(id,new String[] {"VALUE"});
		
		//Auswahl Fahrzeug gefunden..
		if (id > CAR_OFFSET && id < STORAGE_OFFSET)
		{
			// Car rows lie strictly between CAR_OFFSET and STORAGE_OFFSET; for example, 200007
			// enables the button, while 199999 does not.
			button_select.setVisibleStateEnabled();
			html_html.setValue(getHTMLForCar(carInfoToSave, (StorageCarInfo)node.object, session, params, external_container));
			
		}
		else
		{
			button_select.setVisibleStateDisabled();
			// Passing null as the old car clears every conflict flag, so the summary returns to
			// uncoloured.
			html_html.setValue(getHTMLForCar(carInfoToSave, null, session, params, external_container));
		}
		external_container.insertValue(html_html.show(params));
		external_container.insertValue(button_select.show(params));
		// Only the HTML viewer and the button are re-sent, as a value update rather than a full
		// mask redraw.
		external_container.setDrawMode("valueupdate");
		
	}
	
	public void onExpand(Session session,  Hashtable params, XMLDisplayPluginContainer xml_container) throws PDAppServerException
	{
	}
	
	
	/**
	 * Returns an HTML table of carNew's fields, with a field coloured red when carOld is given and
	 * differs from it. carOld may be null; carNew must not be.
	 */
	private String getHTMLForCar(StorageCarInfo carNew, StorageCarInfo carOld , Session session, Hashtable params, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
	{
		//Übereinstimmungen zwischen alt und neu ermitteln
		boolean conflictPlate = false;
		boolean conflictChassi = false;
		boolean conflictManufacturer = false;
		boolean conflictModell = false;
		boolean conflictVolume = false;
		boolean conflictEngine = false;
		boolean conflictKBA = false;
		
		//Alles optional..
		if (carOld!=null)
		{
			// For each field, null and empty count as missing. Two missing values agree, one
			// missing and one present conflict, and two present values conflict when they are
			// unequal. For example, old "" against new "AB" is a conflict.
			if (carOld.PLATE == null || "".equals(carOld.PLATE))
			{
				if (carNew.PLATE!=null && !"".equals(carNew.PLATE))
				{
					conflictPlate = true;
				}
			}
			else
			{
				if (carNew.PLATE == null || "".equals(carNew.PLATE))
				{
					conflictPlate = true;
				}
				else
				{
					// Plates alone are compared after both pass through toBasicChars; the other
					// fields use exact equals.
					if (!StorageModuleApplication.toBasicChars(carOld.PLATE).equals(StorageModuleApplication.toBasicChars(carNew.PLATE)))
					{
						conflictPlate = true;
					}
				}
			}
			
			if (carOld.VIN == null || "".equals(carOld.VIN))
			{
				if (carNew.VIN!=null && !"".equals(carNew.VIN))
				{
					conflictChassi = true;
				}
			}
			else
			{
				if (carNew.VIN == null || "".equals(carNew.VIN))
				{
					conflictChassi = true;
				}
				else
				if (!carOld.VIN.equals(carNew.VIN))
				{
					conflictChassi = true;
				}

			}

			if (carOld.MANUFACTURER_NAME == null || "".equals(carOld.MANUFACTURER_NAME))
			{
				if (carNew.MANUFACTURER_NAME!=null && !"".equals(carNew.MANUFACTURER_NAME))
				{
					conflictManufacturer = true;
				}
			}
			else
			{
				if (carNew.MANUFACTURER_NAME == null || "".equals(carNew.MANUFACTURER_NAME))
				{
					conflictManufacturer = true;
				}
				else
				if (!carOld.MANUFACTURER_NAME.equals(carNew.MANUFACTURER_NAME))
				{
					conflictManufacturer = true;
				}

			}

			if (carOld.MODEL_NAME == null || "".equals(carOld.MODEL_NAME))
			{
				if (carNew.MODEL_NAME!=null && !"".equals(carNew.MODEL_NAME))
				{
					conflictModell = true;
				}
			}
			else
			{
				if (carNew.MODEL_NAME == null || "".equals(carNew.MODEL_NAME))
				{
					conflictModell = true;
				}
				else
				if (!carOld.MODEL_NAME.equals(carNew.MODEL_NAME))
				{
					conflictModell = true;
				}

			}
				
			if (carOld.SELECTED_ENGINE_CODE == null || "".equals(carOld.SELECTED_ENGINE_CODE))
			{
				if (carNew.SELECTED_ENGINE_CODE!=null && !"".equals(carNew.SELECTED_ENGINE_CODE))
				{
					conflictEngine = true;
				}
			}
			else
			{
				if (carNew.SELECTED_ENGINE_CODE == null || "".equals(carNew.SELECTED_ENGINE_CODE))
				{
					conflictEngine = true;
				}
				else
				if (!carOld.SELECTED_ENGINE_CODE.equals(carNew.SELECTED_ENGINE_CODE))
				{
					conflictEngine = true;
				}
			}

			// The volume is compared in the same way.
			if (carOld.SELECTED_LITER == null || "".equals(carOld.SELECTED_LITER))
				conflictVolume = carNew.SELECTED_LITER != null && !"".equals(carNew.SELECTED_LITER);
			else
				conflictVolume = carNew.SELECTED_LITER == null || !carOld.SELECTED_LITER.equals(carNew.SELECTED_LITER);
		
			// Both KBA parts are treated as one unit that is present only when both are non-empty.
			// For example, old ("x", "") counts as missing, so a new pair ("x", "y") is a
			// conflict.
			if (carOld.KBA_ZU_2 == null || "".equals(carOld.KBA_ZU_2) || carOld.KBA_ZU_3 == null || "".equals(carOld.KBA_ZU_3))
			{
				if (carNew.KBA_ZU_2!=null && !"".equals(carNew.KBA_ZU_2) && carNew.KBA_ZU_3!=null && !"".equals(carNew.KBA_ZU_3))
				{
					conflictKBA = true;
				}
			}
			else
			{
				if (carNew.KBA_ZU_2 == null || "".equals(carNew.KBA_ZU_2) || carNew.KBA_ZU_3 == null || "".equals(carNew.KBA_ZU_3) )
				{
					conflictKBA = true;
				}
				else
				if (!carOld.KBA_ZU_2.equals(carNew.KBA_ZU_2) || !carOld.KBA_ZU_3.equals(carNew.KBA_ZU_3))
				{
					conflictKBA = true;
				}
			}


		}//optional

		
		
		
		// Builds five columns per row (label, value, spacer, label, value), under a header row
		// spanning all five.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html>");
		//Style Sheet File Inc
		buffer.append(application.getCSSFileInformation(System.getProperty("storage_module.css_path") + "/storage.css",session,params,xmlContainer));
		buffer.append("<body>");
		buffer.append("<table width=\"100%\">");
		
		buffer.append("<tr>");
		buffer.append("<td colspan=\"5\"><b>"+application.getLabel("#current_car#")+"</b></td>");
		buffer.append("</tr>");
		
		
		buffer.append("<tr>");
		buffer.append("<td>" + getColoredText(conflictPlate, "<b>" +application.getLabel("#plate_nr#")+ ":</b>") + "</td>");
		// Null values show as a non-breaking space so the cell keeps its height.
		buffer.append("<td>" + getColoredText(conflictPlate,(carNew.PLATE != null ? escapeHtml(carNew.PLATE) : "&nbsp;")) + "</td>");
		buffer.append("<td>&nbsp;</td>");
		buffer.append("<td>" + getColoredText(conflictChassi, "<b>" +application.getLabel("#chassis_nr#")+ ":</b>") + "</td>");
		buffer.append("<td>" + getColoredText(conflictChassi,(carNew.VIN != null ? escapeHtml(carNew.VIN) : "&nbsp;")) + "</td>");
		buffer.append("</tr>");
		
		
		buffer.append("<tr>");
		buffer.append("<td>" + getColoredText(conflictManufacturer, "<b>" +application.getLabel("#manufacturer#")+ ":</b>") + "</td>");
		// Manufacturer and model rely on escapeHtml turning null into an empty string.
		buffer.append("<td>" + getColoredText(conflictManufacturer, escapeHtml(carNew.MANUFACTURER_NAME)) + "</td>");
		buffer.append("<td>&nbsp;</td>");
		buffer.append("<td>" + getColoredText(conflictModell, "<b>"+application.getLabel("#body#")+":</b>") + "</td>");
		buffer.append("<td>" + getColoredText(conflictModell, escapeHtml(carNew.MODEL_NAME)) + "</td>");
		buffer.append("</tr>");
		
		
		buffer.append("<tr>");
		buffer.append("<td>" + getColoredText(conflictVolume, "<b>" +application.getLabel("#volume#")+ ":</b>") + "</td>");
		buffer.append("<td>" + getColoredText(conflictVolume, (carNew.SELECTED_LITER!=null? escapeHtml(carNew.SELECTED_LITER) : "&nbsp;"))+ "</td>");
		buffer.append("<td>&nbsp;</td>");
		buffer.append("<td>" +getColoredText(conflictEngine,"<b>" +application.getLabel("#engine#")+ ":</b>") + "</td>");
		buffer.append("<td>" + getColoredText(conflictEngine, (carNew.SELECTED_ENGINE_CODE!=null? escapeHtml(carNew.SELECTED_ENGINE_CODE) : "&nbsp;")) + "</td>");
		buffer.append("</tr>");

		// The KBA row is drawn only when the new car has both parts, so a conflict on a missing
		// new pair shows no red row.
		if (carNew.KBA_ZU_2!=null && !"".equals(carNew.KBA_ZU_2) && carNew.KBA_ZU_3!=null && !"".equals(carNew.KBA_ZU_3))
		{
			
			buffer.append("<tr>");
			buffer.append("<td>"+getColoredText(conflictKBA, "<b>" +application.getLabel("#kba_zu2#")+ ":</b>")+"</td>");
			buffer.append("<td>" + getColoredText(conflictKBA, escapeHtml(carNew.KBA_ZU_2)) + "</td>");
			buffer.append("<td>&nbsp;</td>");
			buffer.append("<td>"+getColoredText(conflictKBA, "<b>" +application.getLabel("#kba_zu3#")+ ":</b>")+"</td>");
			buffer.append("<td>" + getColoredText(conflictKBA, escapeHtml(carNew.KBA_ZU_3)) + "</td>");
			buffer.append("</tr>");
		}
		
		
		buffer.append("</table>");
		buffer.append("</body>");
		buffer.append("</html>");
		return buffer.toString();
	}


	/**
	 * Escapes the five HTML-special characters so that car values cannot change the markup. For
	 * example, "A&B" becomes "A&amp;B". Null is returned as an empty string.
	 */
	private String escapeHtml(String text)
	{
		if (text == null)
		{
			return "";
		}
		// Sized to the input length, since output grows only when a special character is replaced.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	/**
	 * Wraps the text in a red font tag when the flag is set; the text is inserted as is, so
	 * callers must escape values first.
	 */
	private String getColoredText(boolean isColored, String text)
	{
	 StringBuffer buffer = new StringBuffer();
	 
	 if (isColored==true)
	 {
		 buffer.append("<font color=\"#FF0000\">");
		 buffer.append(text);
		 buffer.append("</font>");
	 } 
	 else
	 {
		 buffer.append(text);
	 }
		 return buffer.toString();
	}
	
	/**
	 * Keeps only the mask instance, the car to save and the candidate rows; show reads them on its
	 * next call.
	 */
	public void setInformationToDisplay(String _maskInstance, StorageCarInfo _carInfoToSave, StorageCarInfo[] _carInfoRows, int clientInfoStatus, CommunicationInterfaceApplication.CLIENT_INFO _clientInfo, Session session,  Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException {
		maskInstance = _maskInstance;
		carInfoToSave = _carInfoToSave;
		carInfoRows = _carInfoRows;
	}


	/**
	 * The callback is stored for onSelect and onNew.
	 */
	public void setInternalStorageSaveSelectedCarCallBackInterface(InternalStorageSaveSelectedCarCallBackInterface _callBack, Session session, Hashtable params, XMLDisplayPluginContainer external_container) throws PDAppServerException {
		callBack = _callBack;
	}
	

}
