package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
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
 * Base class of the "client_detailinformation" mask. It creates the mask's
 * labels, edits, memo and buttons and routes the output of each control
 * through an overridable processOutput hook.
 */
public abstract class Mask_client_detailinformationStub extends PDMaskEquivalent
{
	/**
	 * Builds every control of the mask, each owned by this mask and tagged with the session's
	 * realSessionID. Each field stays null until its assignment below has run, so nothing called
	 * earlier in construction may touch the controls.
	 */
	public Mask_client_detailinformationStub( Session currentSession, String instance ) throws PDAppServerException
	{
		// The file manager is taken from the session parameter "fileManager". If that parameter
		// holds some other type, this cast throws ClassCastException before any control is
		// created.
		super( instance, (FileManager) currentSession
				.getParam( "fileManager" ) );
		// Each label and edit is an anonymous subclass whose processOutput forwards to the hook of
		// the same name further down. The hook is called on this mask, so an override in the
		// concrete subclass is the one that runs. That subclass's own fields are assigned only
		// after this constructor returns.
		label_TCLabel3 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel3", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				// The name given to the info object and the hook called here must stay paired. A
				// block copied without renaming both sends one control's output through another
				// control's hook.
				return TCLabel3_processOutput( inString );
			}
		};
		label_TCLabel4 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel4", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel4_processOutput( inString );
			}
		};
		label_TCLabel1 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel1", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel1_processOutput( inString );
			}
		};
		label_TCLabel2 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel2", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel2_processOutput( inString );
			}
		};
		label_TCLabel6 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel6", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel6_processOutput( inString );
			}
		};
		label_TCLabel7 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel7", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel7_processOutput( inString );
			}
		};
		label_TCLabel5 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel5", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel5_processOutput( inString );
			}
		};
		label_TCLabel8 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel8", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel8_processOutput( inString );
			}
		};
		label_TCLabel9 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel9", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel9_processOutput( inString );
			}
		};
		label_TCLabel11 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel11", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel11_processOutput( inString );
			}
		};
		label_TCLabel10 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel10", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel10_processOutput( inString );
			}
		};
		label_TCLabel12 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel12", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel12_processOutput( inString );
			}
		};
		label_TCLabel13 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel13", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel13_processOutput( inString );
			}
		};
		// save_message is built as a label like the TCLabel controls, so its text also passes
		// through a hook, save_message_processOutput.
		label_save_message = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "save_message", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return save_message_processOutput( inString );
			}
		};
		label_TCLabel14 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel14", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel14_processOutput( inString );
			}
		};
		label_TCLabel15 = new PDAppServerXMLLabel(
				new PDAppServerXMLLabelInfo(
						this, null, "TCLabel15", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return TCLabel15_processOutput( inString );
			}
		};
		// Edits follow the same forwarding pattern as labels, with PDAppServerXMLEditInfo in place
		// of the label info.
		edit_email = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "email", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return email_processOutput( inString );
			}
		};
		edit_title = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "title", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return title_processOutput( inString );
			}
		};
		edit_firstname = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "firstname", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return firstname_processOutput( inString );
			}
		};
		edit_street = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "street", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return street_processOutput( inString );
			}
		};
		edit_clienttel = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "clienttel", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return clienttel_processOutput( inString );
			}
		};
		edit_clientfax = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "clientfax", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return clientfax_processOutput( inString );
			}
		};
		edit_city = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "city", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return city_processOutput( inString );
			}
		};
		// The memo is the only control of its type here and forwards to comment_processOutput.
		memo_comment = new PDAppServerXMLMemo(
				new PDAppServerXMLMemoInfo(
						this, null, "comment", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return comment_processOutput( inString );
			}
		};
		// Buttons are not subclassed and their info takes only the owner, the name and the session
		// ID. They therefore have no processOutput hook in this class.
		button_cancelBtn = new PDAppServerXMLButton(
				new PDAppServerXMLButtonInfo(
						this, "cancelBtn", currentSession.realSessionID ) );
		button_saveBtn = new PDAppServerXMLButton(
				new PDAppServerXMLButtonInfo(
						this, "saveBtn", currentSession.realSessionID ) );
		// These edits are created after the buttons. Creation order differs from the field order
		// below, and only the assignment here gives each field its value.
		edit_clientnumber = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "clientnumber", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return clientnumber_processOutput( inString );
			}
		};
		edit_mobilephone = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "mobilephone", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return mobilephone_processOutput( inString );
			}
		};
		edit_name = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "name", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return name_processOutput( inString );
			}
		};
		edit_zip = new PDAppServerXMLEdit(
				new PDAppServerXMLEditInfo(
						this, null, "zip", "", currentSession.realSessionID ) )
		{
			public String processOutput( String inString )
			{
				return zip_processOutput( inString );
			}
		};
	}

	/**
	 * Left to the concrete mask, like onCancel and onSave. Each receives the session, the
	 * reference map and the display container, and may throw PDAppServerException.
	 */
	public abstract void show( Session currentSession,
			Hashtable refMap,
			XMLDisplayPluginContainer xmlDisplayPluginContainer )
			throws PDAppServerException;

	/**
	 * Declared abstract, so every concrete mask must supply a cancel handler.
	 */
	public abstract void onCancel( Session currentSession,
			Hashtable refMap,
			XMLDisplayPluginContainer xmlDisplayPluginContainer )
			throws PDAppServerException;

	/**
	 * Declared abstract, so every concrete mask must supply a save handler.
	 */
	public abstract void onSave( Session currentSession,
			Hashtable refMap,
			XMLDisplayPluginContainer xmlDisplayPluginContainer )
			throws PDAppServerException;

	/**
	 * 
	 * @return the name of this mask.
	 */
	public String getMaskName()
	{
		// A fixed string, independent of the instance passed to the constructor.
		return "client_detailinformation";
	}

	/**
	 * The default value update only changes the container's draw mode. The session and refMap are
	 * not read here, so an override must handle any data it needs itself.
	 */
	public void valueupdate( Session currentSession,
			Hashtable refMap,
			XMLDisplayPluginContainer xmlDisplayPluginContainer )
			throws PDAppServerException
	{
		// The draw mode is set on the container passed in, so it affects whatever is drawn through
		// that container afterwards.
		xmlDisplayPluginContainer.setDrawMode( "valueupdate" );
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel3_processOutput( String old )
	{
		// The default returns the value unchanged, null included, so the control writes out
		// exactly what it was given. The same holds for every hook below.
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel4_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel1_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel2_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel6_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel7_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel5_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel8_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel9_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel11_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel10_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel12_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel13_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String save_message_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel14_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String TCLabel15_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String email_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String title_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String firstname_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String street_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String clienttel_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String clientfax_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String city_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String comment_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String clientnumber_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String mobilephone_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String name_processOutput( String old )
	{
		return old;
	}

	/**
	 * Override to change the control's value before it is written out.
	 * 
	 * @param old
	 *            String the current value.
	 * @return String the value to use.
	 */
	protected String zip_processOutput( String old )
	{
		return old;
	}

	/**
	 * The controls are protected and not final so the concrete mask can reach them directly. Each
	 * is assigned once, in the constructor.
	 */
	protected PDAppServerXMLLabel label_TCLabel3;
	protected PDAppServerXMLLabel label_TCLabel4;
	protected PDAppServerXMLLabel label_TCLabel1;
	protected PDAppServerXMLLabel label_TCLabel2;
	protected PDAppServerXMLLabel label_TCLabel6;
	protected PDAppServerXMLLabel label_TCLabel7;
	protected PDAppServerXMLLabel label_TCLabel5;
	protected PDAppServerXMLLabel label_TCLabel8;
	protected PDAppServerXMLLabel label_TCLabel9;
	protected PDAppServerXMLLabel label_TCLabel11;
	protected PDAppServerXMLLabel label_TCLabel10;
	protected PDAppServerXMLLabel label_TCLabel12;
	protected PDAppServerXMLLabel label_TCLabel13;
	protected PDAppServerXMLLabel label_save_message;
	protected PDAppServerXMLLabel label_TCLabel14;
	protected PDAppServerXMLLabel label_TCLabel15;
	protected PDAppServerXMLEdit edit_email;
	protected PDAppServerXMLEdit edit_title;
	protected PDAppServerXMLEdit edit_firstname;
	protected PDAppServerXMLEdit edit_street;
	protected PDAppServerXMLEdit edit_clienttel;
	protected PDAppServerXMLEdit edit_clientfax;
	protected PDAppServerXMLEdit edit_city;
	protected PDAppServerXMLMemo memo_comment;
	protected PDAppServerXMLButton button_cancelBtn;
	protected PDAppServerXMLButton button_saveBtn;
	protected PDAppServerXMLEdit edit_clientnumber;
	protected PDAppServerXMLEdit edit_mobilephone;
	protected PDAppServerXMLEdit edit_name;
	protected PDAppServerXMLEdit edit_zip;
}
