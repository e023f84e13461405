package storage_module.masks;

import AppServer.basic.PDAppServerException;
import AppServer.basic.Session;
import AppServer.business_logic.CommunicationInterfaceApplication;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

import storage_module.application.StorageModuleApplication;
import storage_module.interfaces.InternalStorageClientDetailMaskCallBackInterface;
import storage_module.interfaces.InternalStorageClientDetailMaskInterface;

import wow.basic.dialog.Button;
import wow.basic.dialog.InputResult;

/**
 * Diese Maske dient zur Bearbeitung und Anzeige von Kundendetailinformationen
 */
public class Mask_client_detailinformationImpl extends Mask_client_detailinformationStub implements InternalStorageClientDetailMaskInterface {

	/**
	 * CallBackInterface für Rückaufrufe und „Rückmeldungen“ an den Aufrufer
	 */
	private InternalStorageClientDetailMaskCallBackInterface callBack;
	/**
	 * Kunde der bearbeitet oder angezeigt werden soll. Ist der Wert NULL soll
	 * ein neuer Kunde angelegt werden.
	 */
	private CommunicationInterfaceApplication.CLIENT_INFO clientToSave = null;
	/**
	 * Bearbeitungsart <br>
	 * 0 ... angegebenen Kunden anzeigen <br>
	 * 1 ... angegebenen Kunden ändern <br>
	 * 2 ... neuen Kunden anlegen
	 */
	private int clientStatus = 0;
	/**
	 * Referenz auf die StorageModuleApplication
	 */
	private StorageModuleApplication myApp = null;

	/**
	 * Zusammengesetzte Ausgangswerte der Felder, um Änderungen beim Abbrechen zu erkennen
	 */
	private String initValues = "";
	
	/**
	 * Standard Konstruktor
	 * 
	 * @param session
	 * @param instance
	 * @throws PDAppServerException
	 */
	public Mask_client_detailinformationImpl(Session session, String instance) throws PDAppServerException {
		super(session, instance);
	}

	/**
	 * Zeigt die Maske an
	 * 
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	@Override
	public void show(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC) throws PDAppServerException {

		// onSave uses myApp, so show must run before a save.
		myApp = (StorageModuleApplication) application
				.getRegisteredModuleApplication("storage_module");

		// Focus is set before the controls are rendered below.
		button_cancelBtn.requestFocus();
		// Reset so that values from an earlier showing are not compared on cancel.
		this.initValues = "";
		edit_title.setValue("");
		edit_firstname.setValue("");
		edit_name.setValue("");
		edit_street.setValue("");
		edit_zip.setValue("");
		edit_city.setValue("");
		edit_clienttel.setValue("");
		edit_mobilephone.setValue("");
		edit_clientfax.setValue("");
		edit_email.setValue("");
		edit_clientnumber.setValue("");
		memo_comment.setValue("");
		if(clientToSave != null)
		{
			// Status 0 (show) and 1 (edit) copy the client into the fields. Null members leave the
			// field empty.
			if (clientStatus == 0 || clientStatus == StorageModuleApplication.TYPE_EDIT) {
				if (clientToSave.TITLE != null)
					edit_title.setValue(clientToSave.TITLE);
				if (clientToSave.NAME1 != null)
					edit_firstname.setValue(clientToSave.NAME1);
				if (clientToSave.NAME2 != null)
					edit_name.setValue(clientToSave.NAME2);
				if (clientToSave.STREET != null)
					edit_street.setValue(clientToSave.STREET);
				if (clientToSave.CITYCODE != null)
					edit_zip.setValue(clientToSave.CITYCODE);
				if (clientToSave.CITY != null)
					edit_city.setValue(clientToSave.CITY);
				if (clientToSave.TEL1 != null)
					edit_clienttel.setValue(clientToSave.TEL1);
				if (clientToSave.TEL2 != null)
					edit_mobilephone.setValue(clientToSave.TEL2);
				if (clientToSave.FAX1 != null)
					edit_clientfax.setValue(clientToSave.FAX1);
				if (clientToSave.EMAIL1 != null)
					edit_email.setValue(clientToSave.EMAIL1);
				if (clientToSave.NR != null)
					edit_clientnumber.setValue(clientToSave.NR);
				if (clientToSave.COMMENT != null)
					memo_comment.setValue(clientToSave.COMMENT);
				
				// Keep this order (zip, city, comment, email, fax, first name, name, number,
				// street, phone, mobile, title) in step with onCancel, which joins the field
				// values in the same order with no separators.
				this.initValues += clientToSave.CITYCODE != null ? clientToSave.CITYCODE : "";
				this.initValues += clientToSave.CITY != null ? clientToSave.CITY : "";
				this.initValues += clientToSave.COMMENT != null ? clientToSave.COMMENT : "";
				this.initValues += clientToSave.EMAIL1 != null ? clientToSave.EMAIL1 : "";
				this.initValues += clientToSave.FAX1 != null ? clientToSave.FAX1 : "";
				this.initValues += clientToSave.NAME1 != null ? clientToSave.NAME1 : "";
				this.initValues += clientToSave.NAME2 != null ? clientToSave.NAME2 : "";
				this.initValues += clientToSave.NR != null ? clientToSave.NR : "";
				this.initValues += clientToSave.STREET != null ? clientToSave.STREET : "";
				this.initValues += clientToSave.TEL1 != null ? clientToSave.TEL1 : "";
				this.initValues += clientToSave.TEL2 != null ? clientToSave.TEL2 : "";
				this.initValues += clientToSave.TITLE != null ? clientToSave.TITLE : "";

			}
		}

		xmlContainerFC.insertValue(this.edit_title.show(params));
		xmlContainerFC.insertValue(this.edit_clientnumber.show(params));
		xmlContainerFC.insertValue(this.edit_firstname.show(params));
		xmlContainerFC.insertValue(this.edit_name.show(params));
		xmlContainerFC.insertValue(this.edit_street.show(params));
		xmlContainerFC.insertValue(this.edit_zip.show(params));
		xmlContainerFC.insertValue(this.edit_city.show(params));
		xmlContainerFC.insertValue(this.edit_clienttel.show(params));
		xmlContainerFC.insertValue(this.edit_mobilephone.show(params));
		xmlContainerFC.insertValue(this.edit_clientfax.show(params));
		xmlContainerFC.insertValue(this.edit_email.show(params));
		xmlContainerFC.insertValue(this.memo_comment.show(params));
		xmlContainerFC.insertValue(this.button_saveBtn.show(params));
		xmlContainerFC.insertValue(this.button_cancelBtn.show(params));
		xmlContainerFC.insertMask(this.getMaskLayout());

	}

	/**
	 * Wird ausgeloest, wenn der Benutzer den Button „Abbrechen“ betaetigt
	 * 
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	@Override
	public void onCancel(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC)
			throws PDAppServerException {
		String value = "";
		value += edit_zip.getValue();
		value += edit_city.getValue();
		String strComment = memo_comment.getValue();
		// The comment is compared without its last character. A comment of one character is
		// compared whole.
		if (strComment != null && !"".equals(strComment) && strComment.length()>1) strComment = strComment.substring(0, strComment.length()-1);
		value += strComment;
		value += edit_email.getValue();
		value += edit_clientfax.getValue();
		value += edit_firstname.getValue();
		value += edit_name.getValue();
		value += edit_clientnumber.getValue();
		value += edit_street.getValue();
		value += edit_clienttel.getValue();
		value += edit_mobilephone.getValue();
		value += edit_title.getValue();

		// Only status 1 records initial values. For status 0 and 2, initValues stays empty, so any
		// text in a field brings up the question before leaving.
		if(!value.equals(this.initValues))
		{
			try {
				String msg = "<html><body>"
						+ this.application.getMessage(6001)
						+ "</body></html>";
				this.application.showMaskDialog(getInstance(), true,
						false, msg, null, null, null, new Button(this.application
								.getLabel("#NO#")), new Button(this.application
								.getLabel("#YES#")), this.getInstance()
								+ ".onCancelDialogResult", session, params,
								xmlContainerFC);
			} catch (Exception e) {
				// If the dialog fails, the trace is printed and the mask stays open without
				// calling back.
				e.printStackTrace();
			}
		}
		else
		{
			// Nothing changed, so control goes straight back to the caller without asking.
			this.callBack.onCancelClientDetailMask(session, params, xmlContainerFC);
		}
	}

	/**
	 * Auswertung der Rückfrage beim Abbrechen: verwerfen oder speichern
	 * 
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	public void onCancelDialogResult(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC) throws PDAppServerException 
	{
		InputResult  res = this.application.getDialogInputResult();
		
		// Input 3 hides the dialog and leaves without saving. Any other input goes to onSave,
		// which hides the dialog itself.
		if(res.input == 3)
		{
			application.hideDialogInstance(getInstance(), null, session,
					params, xmlContainerFC);
			this.callBack.onCancelClientDetailMask(session, params, xmlContainerFC);
		}
		else
		{
			//Speichern
			this.onSave(session, params, xmlContainerFC);
		}
	}
	
	/**
	 * Wird ausgelöst, sobald der Benutzer den Button Speichern verwendet
	 * 
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	@Override
	public void onSave(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC)
			throws PDAppServerException {
		// onSave is also reached from the cancel dialog, so the dialog is hidden before validation
		// can return early.
		this.application.hideDialogInstance(getInstance(), null, session,
				params, xmlContainerFC);
		// First name, name, street, zip and city are required. Only an empty string is rejected
		// here, and the mask stays open with the message.
		if ("".equals(edit_firstname.getValue()) || "".equals(edit_name.getValue()) || "".equals(edit_street.getValue())
				|| "".equals(edit_zip.getValue()) || "".equals(edit_city.getValue()))
		{
			xmlContainerFC.setMessage(this.application.getLabel("#AW_REPORT_ADDPARTS_FORCED#"));
			return ;
		}

		// A new client is always built for status 2, even if setParameter passed an object.
		if ( clientStatus == StorageModuleApplication.TYPE_NEW)
			clientToSave = null;
		
		if (clientToSave == null) {
			clientToSave = new CommunicationInterfaceApplication.CLIENT_INFO();
		}
		clientToSave.TITLE = edit_title.getValue();
		clientToSave.NAME1 = edit_firstname.getValue();
		clientToSave.NAME2 = edit_name.getValue();
		clientToSave.STREET = edit_street.getValue();
		clientToSave.CITYCODE = edit_zip.getValue();
		clientToSave.CITY = edit_city.getValue();
		clientToSave.TEL1 = edit_clienttel.getValue();
		clientToSave.TEL2 = edit_mobilephone.getValue();
		clientToSave.FAX1 = edit_clientfax.getValue();
		clientToSave.EMAIL1 = edit_email.getValue();
		clientToSave.NR = edit_clientnumber.getValue();
		clientToSave.COMMENT = memo_comment.getValue();

		// Any result above zero counts as success. The caller gets the outcome together with the
		// status and the filled object.
		boolean success = myApp.saveClientInfo(clientToSave, clientStatus,
				session) > 0;

		this.callBack.onSaveClientDetailMask(success, clientToSave, clientStatus, session,
				params, xmlContainerFC);
	}

	/**
	 * Schließt die Maske ohne zu speichern
	 * 
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	public void onCloseWithoutSave(Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC)
			throws PDAppServerException {
		// Leaves without comparing values or asking.
		this.callBack.onCancelClientDetailMask(session, params, xmlContainerFC);
	}

	/**
	 * Setzt das CallBackInterface für Rückmeldungen an den Aufrufer
	 * 
	 * @param callBack
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	@Override
	public void setInternalStorageClientDetailMaskCallBackInterface(InternalStorageClientDetailMaskCallBackInterface callBack, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC) throws PDAppServerException 
	{
		// Must be set before any cancel or save handler runs, since they all call back through it.
		this.callBack = callBack;
	}
	
	/**
	 * Setzt zu bearbeitendes Kundenobjekt oder ein "null" wenn ein neues Objekt angelegt werden soll
	 * @param clientInfo
	 * @param status 0 für anzeigen, 1 für bearbeiten, 2 für neuen Kunden anlegen
	 * @param session
	 * @param params
	 * @param xmlContainerFC
	 * @throws PDAppServerException
	 */
	@Override
	public void setParameter(CommunicationInterfaceApplication.CLIENT_INFO clientInfo, int status, Session session, Hashtable params, XMLDisplayPluginContainer xmlContainerFC) throws PDAppServerException
	{
		// Must be called before show, which reads both values.
		this.clientToSave = clientInfo;
		// 0 shows, 1 edits the given client, 2 creates a new one; onSave passes it to
		// saveClientInfo and the callback.
		this.clientStatus = status;
	}
}
