/*
 * Defines the shared base for a car detail mask. The constructor fetches two list data sources
 * from the session, then builds every label, edit field, combobox and button, tying each to this
 * mask through its widget name and the session's realSessionID. Each label, edit and combobox is
 * an anonymous subclass whose processOutput, and for comboboxes the two virtual conversion hooks,
 * forwards to a protected per-widget method in this class. Each of those methods returns its input
 * unchanged, so a subclass overrides only the hooks it needs. A concrete subclass must also supply
 * show and the three handlers onCancel, onSave and onClientList.
 */
package storage_module.masks;

import AppServer.basic.FileManager;
import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerXMLButton;
import AppServer.basic.PDAppServerXMLButtonInfo;
import AppServer.basic.PDAppServerXMLComboboxList;
import AppServer.basic.PDAppServerXMLComboboxListInfo;
import AppServer.basic.PDAppServerXMLEdit;
import AppServer.basic.PDAppServerXMLEditInfo;
import AppServer.basic.PDAppServerXMLLabel;
import AppServer.basic.PDAppServerXMLLabelInfo;
import AppServer.basic.Session;
import AppServer.display_logic.PDMaskEquivalent;
import AppServer.display_logic.XMLDisplayPluginContainer;

import java.util.Hashtable;

/**
 * Every widget field declared here is assigned in the constructor, so subclass code running after
 * construction can use any of them without a null check. Fields are protected so subclass handlers
 * can read and set widget contents directly.
 */
public abstract class Mask_car_detailinformationStub extends PDMaskEquivalent
{

   /**
    * Row sources for the two comboboxes. The constructor fills them before it builds the
    * comboboxes, because each combobox info object receives its list at construction time.
    */
   protected PDAppServerList         StorageTransmissionRamList;
   protected PDAppServerList         StorageFuelTypeRamList;


   /**
    * Label widgets. Each is created with a name equal to its field name minus the "label_" prefix;
    * for example, label_TCLabel9 uses "TCLabel9" and label_status uses "status".
    */
   protected PDAppServerXMLLabel     label_TCLabel9;
   protected PDAppServerXMLLabel     label_TCLabel7;
   protected PDAppServerXMLLabel     label_TCLabel1;
   protected PDAppServerXMLLabel     label_TCLabel2;
   protected PDAppServerXMLLabel     label_labelKBA2;
   protected PDAppServerXMLLabel     label_TCLabel3;
   protected PDAppServerXMLLabel     label_labelKBA3;
   protected PDAppServerXMLLabel     label_TCLabel6;
   protected PDAppServerXMLLabel     label_TCLabel8;
   protected PDAppServerXMLLabel     label_TCLabel10;
   protected PDAppServerXMLLabel     label_TCLabel11;
   protected PDAppServerXMLLabel     label_labelKBA1;
   protected PDAppServerXMLLabel     label_TCLabel16;
   protected PDAppServerXMLLabel     label_TCLabel17;
   protected PDAppServerXMLLabel     label_TCLabel18;
   protected PDAppServerXMLLabel     label_status;
   protected PDAppServerXMLLabel     label_TCLabel20;
   protected PDAppServerXMLLabel     label_TCLabel21;
   /**
    * Edit widgets follow the same naming rule with the "edit_" prefix, so edit_plate is registered
    * as "plate". edit_mileagedate is declared, and later created, after the two comboboxes.
    */
   protected PDAppServerXMLEdit      edit_plate;
   protected PDAppServerXMLEdit      edit_manufacturer;
   protected PDAppServerXMLEdit      edit_model;
   protected PDAppServerXMLEdit      edit_kba2;
   protected PDAppServerXMLEdit      edit_volume;
   protected PDAppServerXMLEdit      edit_kba3;
   protected PDAppServerXMLEdit      edit_year;
   protected PDAppServerXMLEdit      edit_enginecode;
   protected PDAppServerXMLEdit      edit_chassisnr;
   protected PDAppServerXMLEdit      edit_mileage;
   protected PDAppServerXMLEdit      edit_kba1;
   /**
    * Each combobox is bound to one of the two list fields above: fueltype uses
    * StorageFuelTypeRamList and transmission uses StorageTransmissionRamList.
    */
   protected PDAppServerXMLComboboxList combobox_fueltype;
   protected PDAppServerXMLComboboxList combobox_transmission;
   protected PDAppServerXMLEdit      edit_mileagedate;
   /**
    * Buttons are plain instances with no anonymous subclass, so they have no output or conversion
    * hooks to override.
    */
   protected PDAppServerXMLButton   button_saveBtn;
   protected PDAppServerXMLButton   button_clientlist;
   protected PDAppServerXMLButton   button_cancelBtn;

   /**
    * Every abstract method takes the same three arguments: the session, the request input as a
    * Hashtable, and the display container. Each may throw PDAppServerException.
    */
   public abstract void show(Session session, Hashtable inputData, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

   /**
    * The three handlers line up by name with the three buttons (cancelBtn, saveBtn, clientlist).
    * This class makes no calls to them itself.
    */
   public abstract void onCancel(Session session, Hashtable inputData, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

   public abstract void onSave(Session session, Hashtable inputData, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;

   public abstract void onClientList(Session session, Hashtable inputData, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException;



   /**
    * Order matters here: super must run first, the list sources must be fetched before the
    * comboboxes that take them, and the widgets are created afterwards.
    */
   public Mask_car_detailinformationStub(Session session,String instance) throws PDAppServerException 
   {
      // The session parameter "fileManager" is cast to FileManager. If that parameter holds an
      // object of another type, the cast throws ClassCastException before any widget exists.
      super(instance, (FileManager) session.getParam("fileManager") );

      // Lists are looked up by these fixed names. The combobox constructors further down read
      // these fields, so moving these two lines below them would pass null lists to the
      // comboboxes.
      StorageTransmissionRamList = getListDatasource(session, "StorageTransmissionRamList");
      StorageFuelTypeRamList = getListDatasource(session, "StorageFuelTypeRamList");
                  
      // The override calls TCLabel9_processOutput on the enclosing mask through normal virtual
      // dispatch. A subclass that overrides that hook therefore changes this label's output
      // without touching the constructor. Every label and edit below uses this same pattern.
      label_TCLabel9               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel9", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel9_processOutput(inString);
    }
      };
               
      label_TCLabel7               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel7", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel7_processOutput(inString);
    }
      };
               
      label_TCLabel1               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel1", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel1_processOutput(inString);
    }
      };
               
      label_TCLabel2               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel2", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel2_processOutput(inString);
    }
      };
               
      label_labelKBA2               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "labelKBA2", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return labelKBA2_processOutput(inString);
    }
      };
               
      label_TCLabel3               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel3", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel3_processOutput(inString);
    }
      };
               
      label_labelKBA3               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "labelKBA3", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return labelKBA3_processOutput(inString);
    }
      };
               
      label_TCLabel6               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel6", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel6_processOutput(inString);
    }
      };
               
      label_TCLabel8               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel8", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel8_processOutput(inString);
    }
      };
               
      label_TCLabel10               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel10", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel10_processOutput(inString);
    }
      };
               
      label_TCLabel11               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel11", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel11_processOutput(inString);
    }
      };
               
      label_labelKBA1               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "labelKBA1", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return labelKBA1_processOutput(inString);
    }
      };
               
      label_TCLabel16               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel16", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel16_processOutput(inString);
    }
      };
               
      label_TCLabel17               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel17", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel17_processOutput(inString);
    }
      };
               
      label_TCLabel18               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel18", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel18_processOutput(inString);
    }
      };
               
      label_status               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "status", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return status_processOutput(inString);
    }
      };
               
      label_TCLabel20               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel20", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel20_processOutput(inString);
    }
      };
               
      label_TCLabel21               = new PDAppServerXMLLabel(new PDAppServerXMLLabelInfo(this, null, "TCLabel21", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return TCLabel21_processOutput(inString);
    }
      };
               
      // Edit fields use the same delegation pattern as the labels, but with
      // PDAppServerXMLEditInfo. The null and "" arguments mirror those passed to the label infos.
      edit_plate               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "plate", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return plate_processOutput(inString);
    }
      };
               
      edit_manufacturer               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "manufacturer", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return manufacturer_processOutput(inString);
    }
      };
               
      edit_model               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "model", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return model_processOutput(inString);
    }
      };
               
      edit_kba2               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "kba2", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return kba2_processOutput(inString);
    }
      };
               
      edit_volume               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "volume", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return volume_processOutput(inString);
    }
      };
               
      edit_kba3               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "kba3", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return kba3_processOutput(inString);
    }
      };
               
      edit_year               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "year", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return year_processOutput(inString);
    }
      };
               
      edit_enginecode               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "enginecode", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return enginecode_processOutput(inString);
    }
      };
               
      edit_chassisnr               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "chassisnr", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return chassisnr_processOutput(inString);
    }
      };
               
      edit_mileage               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "mileage", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return mileage_processOutput(inString);
    }
      };
               
      edit_kba1               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "kba1", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return kba1_processOutput(inString);
    }
      };

          // Unlike labels and edits, the combobox info gets the row source and the column names
          // "ID" and "VALUE". Three hooks are delegated here: output processing, and the two
          // virtual conversions for field names and list rows.
          combobox_fueltype = new PDAppServerXMLComboboxList(new PDAppServerXMLComboboxListInfo(this,StorageFuelTypeRamList,"fueltype",  "ID",  "VALUE",  session.realSessionID)) {
              public String processOutput(String inString)
              { return fueltype_processOutput(inString); }

              public String[] convertVirtualFieldnames(String[] fieldnames)
              { return fueltype_convertVirtualFieldnames(fieldnames); }

              public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow)
              { return fueltype_convertVirtualListRow(listRow); }
          };
          // Built exactly like combobox_fueltype, but bound to the transmission list and
          // forwarding to the transmission_* hooks.
          combobox_transmission = new PDAppServerXMLComboboxList(new PDAppServerXMLComboboxListInfo(this,StorageTransmissionRamList,"transmission",  "ID",  "VALUE",  session.realSessionID)) {
              public String processOutput(String inString)
              { return transmission_processOutput(inString); }

              public String[] convertVirtualFieldnames(String[] fieldnames)
              { return transmission_convertVirtualFieldnames(fieldnames); }

              public PDAppServerListRow convertVirtualListRow(PDAppServerListRow listRow)
              { return transmission_convertVirtualListRow(listRow); }
          };
               
      // Created after the comboboxes, matching its declaration order. It uses the same edit
      // pattern and forwards to mileagedate_processOutput.
      edit_mileagedate               = new PDAppServerXMLEdit(new PDAppServerXMLEditInfo(this, null, "mileagedate", "", session.realSessionID)) {
     public String processOutput(String inString)
    {
      return mileagedate_processOutput(inString);
    }
      };
               
      // Button info takes only the mask, the button name and the session id, with no data source
      // or default text.
      button_saveBtn               = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "saveBtn", session.realSessionID));
               
      button_clientlist               = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "clientlist", session.realSessionID));
               
      button_cancelBtn               = new PDAppServerXMLButton(new PDAppServerXMLButtonInfo(this, "cancelBtn", session.realSessionID));
         
   }
   
   /**
    * Fixed identifier of this mask. Every instance returns the same string, independent of
    * the instance name passed to the constructor.
    */
   public String getMaskName() { return "car_detailinformation"; }


   /**
    * Touches no widget or list; it only switches the container's draw mode to "valueupdate". It is
    * not abstract, so subclasses inherit this behaviour unless they override it.
    */
   public void valueupdate(Session session, Hashtable inputData, XMLDisplayPluginContainer xmlContainer) throws PDAppServerException
   {
      xmlContainer.setDrawMode("valueupdate");
   
   }

   

   /**
    * Default output hook for TCLabel9, called through the label's processOutput. It returns the
    * input as is, so "abc" yields "abc" and null yields null. Each *_processOutput method below
    * has the same identity default.
    */
   protected String  TCLabel9_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel7_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel1_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel2_processOutput(String inString)
   {
      return inString;
   }
   protected String  labelKBA2_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel3_processOutput(String inString)
   {
      return inString;
   }
   protected String  labelKBA3_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel6_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel8_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel10_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel11_processOutput(String inString)
   {
      return inString;
   }
   protected String  labelKBA1_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel16_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel17_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel18_processOutput(String inString)
   {
      return inString;
   }
   /**
    * Output hook for the label registered as "status". Like the others, it passes the text through
    * unchanged until a subclass overrides it.
    */
   protected String  status_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel20_processOutput(String inString)
   {
      return inString;
   }
   protected String  TCLabel21_processOutput(String inString)
   {
      return inString;
   }
   /**
    * The edit-field hooks start here and run through kba1. Each returns its argument untouched, so
    * an edit shows whatever value the framework supplied unless a subclass changes it.
    */
   protected String  plate_processOutput(String inString)
   {
      return inString;
   }
   protected String  manufacturer_processOutput(String inString)
   {
      return inString;
   }
   protected String  model_processOutput(String inString)
   {
      return inString;
   }
   protected String  kba2_processOutput(String inString)
   {
      return inString;
   }
   protected String  volume_processOutput(String inString)
   {
      return inString;
   }
   protected String  kba3_processOutput(String inString)
   {
      return inString;
   }
   protected String  year_processOutput(String inString)
   {
      return inString;
   }
   protected String  enginecode_processOutput(String inString)
   {
      return inString;
   }
   protected String  chassisnr_processOutput(String inString)
   {
      return inString;
   }
   protected String  mileage_processOutput(String inString)
   {
      return inString;
   }
   protected String  kba1_processOutput(String inString)
   {
      return inString;
   }
   /**
    * Output hook for the fueltype combobox. It leaves the rendered string unchanged by default.
    */
   protected String  fueltype_processOutput(String inString)
   {
      return inString;
   }
   /**
    * Returns the very array it received, not a copy. An override that edits the array in place
    * would therefore change the caller's array.
    */
   protected String[] fueltype_convertVirtualFieldnames(String[] fieldnames)
   {
      return fieldnames;
   }
   /**
    * Returns the same row object it was given, so by default each list row from
    * StorageFuelTypeRamList passes through unconverted.
    */
   protected PDAppServerListRow fueltype_convertVirtualListRow(PDAppServerListRow listRow)
   {
      return listRow;
   }
   protected String  transmission_processOutput(String inString)
   {
      return inString;
   }
   /**
    * Transmission counterpart of fueltype_convertVirtualFieldnames, and it also returns the
    * caller's array itself.
    */
   protected String[] transmission_convertVirtualFieldnames(String[] fieldnames)
   {
      return fieldnames;
   }
   /**
    * Transmission counterpart of the row hook; it returns the row from StorageTransmissionRamList
    * as is.
    */
   protected PDAppServerListRow transmission_convertVirtualListRow(PDAppServerListRow listRow)
   {
      return listRow;
   }
   /**
    * Output hook for edit_mileagedate. It is the last of the identity defaults and returns the
    * input text unchanged.
    */
   protected String  mileagedate_processOutput(String inString)
   {
      return inString;
   }

}
