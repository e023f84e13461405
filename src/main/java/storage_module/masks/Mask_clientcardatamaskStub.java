/*
 * Declares the abstract base for the client car data mask, which builds one server-side widget
 * object for each control id and leaves every event handler to a subclass. Each widget is tied to
 * this mask and to the session's real session id. Labels, edit fields and the memo are anonymous
 * subclasses whose processOutput forwards to a protected per-control hook, and every hook here
 * returns its input unchanged. A subclass can therefore alter the text of one control by
 * overriding only that hook. The constructor fills every widget field, so it must finish before
 * any handler touches them, and it reads a FileManager from the session under "fileManager".
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLCheckbox;
import AppServer.basic.PDAppServerXMLCheckboxInfo;
import AppServer.basic.PDAppServerXMLEdit;
import AppServer.basic.PDAppServerXMLEditInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.PDAppServerXMLMemo;
import AppServer.basic.PDAppServerXMLMemoInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Abstract because show and the four on-handlers have no body here; a concrete subclass must
 * supply them before the mask can be created.
 */
public abstract class Mask_clientcardatamaskStub extends PDMaskEquivalent {
	/**
	 * Label widgets. Each one is created in the constructor with a processOutput override that
	 * calls the matching hook, such as TCLabel9_processOutput for label_TCLabel9.
	 */
	protected PDAppServerXMLLabel label_TCLabel9;
	protected PDAppServerXMLLabel label_TCLabel8;
	protected PDAppServerXMLLabel label_TCLabel10;
	protected PDAppServerXMLLabel label_save_message;
	protected PDAppServerXMLLabel label_l11;
	protected PDAppServerXMLLabel label_l1;
	protected PDAppServerXMLLabel label_l3;
	protected PDAppServerXMLLabel label_l5;
	protected PDAppServerXMLLabel label_l8;
	protected PDAppServerXMLLabel label_l10;
	protected PDAppServerXMLLabel label_l7;
	protected PDAppServerXMLLabel label_l2;
	protected PDAppServerXMLLabel label_l9;
	protected PDAppServerXMLLabel label_l4;
	protected PDAppServerXMLLabel label_l6;
	protected PDAppServerXMLLabel label_TCLabel15;
	protected PDAppServerXMLLabel label_TCLabel14;
	protected PDAppServerXMLLabel label_TCLabel1;
	/**
	 * Button widgets are built without a processOutput override, so nothing in this class changes
	 * their output.
	 */
	protected PDAppServerXMLButton button_cancelBtn;
	protected PDAppServerXMLButton button_saveBtn;
	/**
	 * Edit widgets follow the same pattern as the labels: processOutput is routed to a hook named
	 * after the control id, so label_l1 goes to l1_processOutput and edit_plate goes to
	 * plate_processOutput.
	 */
	protected PDAppServerXMLEdit edit_plate;
	protected PDAppServerXMLEdit edit_mileage;
	protected PDAppServerXMLButton button_clientlist;
	protected PDAppServerXMLEdit edit_email;
	protected PDAppServerXMLEdit edit_title;
	protected PDAppServerXMLEdit edit_firstname;
	protected PDAppServerXMLEdit edit_street;
	protected PDAppServerXMLEdit edit_clienttel;
	protected PDAppServerXMLEdit edit_clientfax;
	protected PDAppServerXMLEdit edit_city;
	protected PDAppServerXMLEdit edit_clientnumber;
	protected PDAppServerXMLEdit edit_mobilephone;
	protected PDAppServerXMLEdit edit_name;
	protected PDAppServerXMLEdit edit_zip;
	/**
	 * The only memo widget; its output passes through warning_processOutput.
	 */
	protected PDAppServerXMLMemo memo_warning;
	/**
	 * The only checkbox. Like the buttons, it has no output hook.
	 */
	protected PDAppServerXMLCheckbox checkbox_withoutClient;

	/**
	 * Fields are assigned in declaration order, and the session must be ready before construction
	 * starts. Any PDAppServerException thrown by the superclass stops the mask from being built at
	 * all.
	 */
	public Mask_clientcardatamaskStub(Session session, String instance) throws PDAppServerException {
		// The cast assumes the session parameter "fileManager" holds a FileManager. Any other
		// object type fails with ClassCastException before any widget exists. A null value passes
		// the cast and reaches the superclass as null.
		super(instance,(FileManager)session.getParam("fileManager"));
		// Each info object gets this mask as owner, the control id and the real session id, which
		// links the widget to both. The overriding method calls the mask's protected hook, so a
		// subclass override of TCLabel9_processOutput takes effect even though the widget is built
		// here.
		label_TCLabel9=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel9","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel9_processOutput(str); }
					};
		label_TCLabel8=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel8","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel8_processOutput(str); }
					};
		label_TCLabel10=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel10","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel10_processOutput(str); }
					};
		label_save_message=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"save_message","",session.realSessionID)) {
						public String processOutput(String str) { return save_message_processOutput(str); }
					};
		label_l11=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l11","",session.realSessionID)) {
						public String processOutput(String str) { return l11_processOutput(str); }
					};
		label_l1=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l1","",session.realSessionID)) {
						public String processOutput(String str) { return l1_processOutput(str); }
					};
		label_l3=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l3","",session.realSessionID)) {
						public String processOutput(String str) { return l3_processOutput(str); }
					};
		label_l5=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l5","",session.realSessionID)) {
						public String processOutput(String str) { return l5_processOutput(str); }
					};
		label_l8=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l8","",session.realSessionID)) {
						public String processOutput(String str) { return l8_processOutput(str); }
					};
		label_l10=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l10","",session.realSessionID)) {
						public String processOutput(String str) { return l10_processOutput(str); }
					};
		label_l7=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l7","",session.realSessionID)) {
						public String processOutput(String str) { return l7_processOutput(str); }
					};
		label_l2=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l2","",session.realSessionID)) {
						public String processOutput(String str) { return l2_processOutput(str); }
					};
		label_l9=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l9","",session.realSessionID)) {
						public String processOutput(String str) { return l9_processOutput(str); }
					};
		label_l4=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l4","",session.realSessionID)) {
						public String processOutput(String str) { return l4_processOutput(str); }
					};
		label_l6=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"l6","",session.realSessionID)) {
						public String processOutput(String str) { return l6_processOutput(str); }
					};
		label_TCLabel15=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel15","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel15_processOutput(str); }
					};
		label_TCLabel14=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel14","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel14_processOutput(str); }
					};
		label_TCLabel1=new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this,null,"TCLabel1","",session.realSessionID)) {
						public String processOutput(String str) { return TCLabel1_processOutput(str); }
					};
		// Button infos take only the owner, the id and the session id, with no extra null and
		// empty-string arguments as label and edit infos have.
		button_cancelBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"cancelBtn",session.realSessionID));
		button_saveBtn=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"saveBtn",session.realSessionID));
		// Edit fields are wrapped the same way as labels. Whatever string the widget passes to
		// processOutput for "plate" comes back from plate_processOutput, which is unchanged unless
		// a subclass overrides it.
		edit_plate=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"plate","",session.realSessionID)) {
						public String processOutput(String str) { return plate_processOutput(str); }
					};
		edit_mileage=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"mileage","",session.realSessionID)) {
						public String processOutput(String str) { return mileage_processOutput(str); }
					};
		// The clientlist button sits among the edit fields but is built like the other buttons,
		// with no output hook.
		button_clientlist=new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this,"clientlist",session.realSessionID));
		edit_email=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"email","",session.realSessionID)) {
						public String processOutput(String str) { return email_processOutput(str); }
					};
		edit_title=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"title","",session.realSessionID)) {
						public String processOutput(String str) { return title_processOutput(str); }
					};
		edit_firstname=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"firstname","",session.realSessionID)) {
						public String processOutput(String str) { return firstname_processOutput(str); }
					};
		edit_street=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"street","",session.realSessionID)) {
						public String processOutput(String str) { return street_processOutput(str); }
					};
		edit_clienttel=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"clienttel","",session.realSessionID)) {
						public String processOutput(String str) { return clienttel_processOutput(str); }
					};
		edit_clientfax=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"clientfax","",session.realSessionID)) {
						public String processOutput(String str) { return clientfax_processOutput(str); }
					};
		edit_city=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"city","",session.realSessionID)) {
						public String processOutput(String str) { return city_processOutput(str); }
					};
		edit_clientnumber=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"clientnumber","",session.realSessionID)) {
						public String processOutput(String str) { return clientnumber_processOutput(str); }
					};
		edit_mobilephone=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"mobilephone","",session.realSessionID)) {
						public String processOutput(String str) { return mobilephone_processOutput(str); }
					};
		edit_name=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"name","",session.realSessionID)) {
						public String processOutput(String str) { return name_processOutput(str); }
					};
		edit_zip=new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this,null,"zip","",session.realSessionID)) {
						public String processOutput(String str) { return zip_processOutput(str); }
					};
		// The memo uses its own info type but the same argument order as labels and edits, and
		// routes output through warning_processOutput.
		memo_warning=new PDAppServerXMLMemo(new PDAppServerXMLMemoInfo(this,null,"warning","",session.realSessionID)) {
						public String processOutput(String str) { return warning_processOutput(str); }
					};
		// The checkbox is built from the same argument pattern as the edits. It is a plain
		// instance with no processOutput override.
		checkbox_withoutClient=new PDAppServerXMLCheckbox(new PDAppServerXMLCheckboxInfo(this,null,"withoutClient","",session.realSessionID));
	}
	
	/**
	 * Returns a fixed id that is the same for every instance, whatever instance string was passed
	 * to the constructor.
	 */
	public String getMaskName()
	{
		return "clientcardatamask";
	}
	
	/**
	 * Handlers take the session, a Hashtable of request parameters and the plugin container, and
	 * they may throw PDAppServerException. Their behaviour is left entirely to the subclass.
	 */
	public abstract void show(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException;
	/**
	 * Subclass hook for the cancel action. This class defines only its signature.
	 */
	public abstract void onCancel(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException;
	/**
	 * Subclass hook for the save action, with the same signature as the other handlers.
	 */
	public abstract void onSave(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException;
	/**
	 * Subclass hook for the client list action.
	 */
	public abstract void onClientList(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException;
	/**
	 * Subclass hook for selecting the without-client option.
	 */
	public abstract void onSelectWithoutClient(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException;
	/**
	 * The only concrete handler: it switches the plugin container to the "valueupdate" draw mode
	 * and reads neither the session nor params. A subclass that needs more must override it.
	 */
	public void valueupdate(Session session, Hashtable params, XMLDisplayPluginContainer pluginContainer) throws PDAppServerException {
		pluginContainer.setDrawMode("valueupdate");
	}
	
	/**
	 * Default output hooks return str unchanged, including null. Overriding one affects only the
	 * widget whose id it names, because each widget calls exactly one hook.
	 */
	protected String TCLabel9_processOutput(String str) {
		return str;
	}
	protected String TCLabel8_processOutput(String str) {
		return str;
	}
	protected String TCLabel10_processOutput(String str) {
		return str;
	}
	/**
	 * The hook for the save_message label, left as a pass-through like the rest so a subclass can
	 * supply the text it shows.
	 */
	protected String save_message_processOutput(String str) {
		return str;
	}
	protected String l11_processOutput(String str) {
		return str;
	}
	/**
	 * Hooks for labels l1 through l11 also pass through unchanged. Their order here follows the
	 * field order, not the numbers.
	 */
	protected String l1_processOutput(String str) {
		return str;
	}
	protected String l3_processOutput(String str) {
		return str;
	}
	protected String l5_processOutput(String str) {
		return str;
	}
	protected String l8_processOutput(String str) {
		return str;
	}
	protected String l10_processOutput(String str) {
		return str;
	}
	protected String l7_processOutput(String str) {
		return str;
	}
	protected String l2_processOutput(String str) {
		return str;
	}
	protected String l9_processOutput(String str) {
		return str;
	}
	protected String l4_processOutput(String str) {
		return str;
	}
	protected String l6_processOutput(String str) {
		return str;
	}
	protected String TCLabel15_processOutput(String str) {
		return str;
	}
	protected String TCLabel14_processOutput(String str) {
		return str;
	}
	/**
	 * The last label hook. Hooks for the edit fields follow it.
	 */
	protected String TCLabel1_processOutput(String str) {
		return str;
	}
	/**
	 * Edit field hooks, one per edit id. Each returns the value it receives, so each field shows
	 * exactly the string passed to processOutput unless a subclass changes it.
	 */
	protected String plate_processOutput(String str) {
		return str;
	}
	protected String mileage_processOutput(String str) {
		return str;
	}
	protected String email_processOutput(String str) {
		return str;
	}
	protected String title_processOutput(String str) {
		return str;
	}
	protected String firstname_processOutput(String str) {
		return str;
	}
	protected String street_processOutput(String str) {
		return str;
	}
	protected String clienttel_processOutput(String str) {
		return str;
	}
	protected String clientfax_processOutput(String str) {
		return str;
	}
	protected String city_processOutput(String str) {
		return str;
	}
	/**
	 * The clientnumber hook works like the other edit hooks. Any formatting of that value would
	 * have to live in a subclass override.
	 */
	protected String clientnumber_processOutput(String str) {
		return str;
	}
	protected String mobilephone_processOutput(String str) {
		return str;
	}
	protected String name_processOutput(String str) {
		return str;
	}
	protected String zip_processOutput(String str) {
		return str;
	}
	/**
	 * The hook for the warning memo, the last of the hooks. It returns the memo text unchanged, so
	 * an empty string stays empty and null stays null.
	 */
	protected String warning_processOutput(String str) {
		return str;
	}
	
}
