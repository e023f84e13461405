/*
 * Holds one stored vehicle as public fields: manufacturer, model, chosen engine properties,
 * registration and mileage data, normalized plate and engine code, and bookkeeping values. Two
 * static factories fill it. getCarInfoForListRow copies named columns of a list row and turns
 * blank text into null. getCarInfoForDocument follows the document's system, model and
 * manufacturer and maps the selected properties by name. It then derives the normalized values
 * with toBasicChars and stamps the provider and the time. Both factories return null for null
 * input, or when an exception occurs after printing its stack trace.
 */
package storage_module.data;

import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDBasicObject;
import AppServer.business_logic.Application;
import AppServer.interface_logic.enums.FuelType;

/**
 * Speichert die Fahrzeugdaten für die Speicherverwaltung,
 * verwaltet den Plate- und Enginecode (normiert) und das
 * zugehörige Dokument.
 */
public class StorageCarInfo
{
	/**
	 * Taken from row_id for list rows; stays 0 when built from a document.
	 */
	public int ID = 0;
	
	public int MANUFACTURER_ID = 0;
	public String MANUFACTURER_NAME = null;
	public int MANUFACTURER_TYPE = 0;
	
	public int MODEL_ID = 0;
	public String MODEL_NAME = null;
	public int MODEL_START_YEAR = 0;
	public int MODEL_END_YEAR = 0;
	
	/**
	 * Private, unlike the other fields. It is reached through setFuelType and getFuelType and is
	 * read by getMotorFuelType.
	 */
	private String FUEL_TYPE = null;
	public int SELECTED_YEAR = 0;
	public String SELECTED_LITER = null;
	public String SELECTED_KW = null;
	public String SELECTED_PS = null;
    public String SELECTED_ENGINE_CODE = null;
	
	public String PLATE = null;
	public String VIN = null;
	public String KBA_ZU_1 = null;
	public String KBA_ZU_2 = null;
	public String KBA_ZU_3 = null;
	public int MILEAGE = 0;
	public long MILEAGE_DATE = 0;

	/**
	 * From a document these hold toBasicChars output, so they are "" when the source value is
	 * missing. From a list row, a blank column gives null instead.
	 */
	public String NORM_PLATE = null;
	public String NORM_ENGINE_CODE = null;
	
	public int DATA_PROVIDER = 0;
	public boolean DELETED = false;
	public long LAST_UPDATE = 0;
	
    /**
     * Set only by getCarInfoForDocument; list-row records and new instances keep null.
     */
    public Application.DOCUMENT document = null;

    /**
     * Repeats the defaults of the field initializers; the factories overwrite the values they
     * know.
     */
    public StorageCarInfo()
	{
    	ID = 0;
    	
    	MANUFACTURER_ID = 0;
    	MANUFACTURER_NAME = null;
    	MANUFACTURER_TYPE = 0;

    	MODEL_ID = 0;
    	MODEL_NAME = null;
    	MODEL_START_YEAR = 0;
    	MODEL_END_YEAR = 0;
    	
    	FUEL_TYPE = null;
    	SELECTED_YEAR = 0;
    	SELECTED_ENGINE_CODE = null;
    	SELECTED_LITER = null;
    	SELECTED_KW = null;
    	SELECTED_PS = null;    	
    	
    	PLATE = null;
    	VIN = null;
    	KBA_ZU_1 = null;
    	KBA_ZU_2 = null;
    	KBA_ZU_3 = null;
    	MILEAGE = 0;
    	MILEAGE_DATE = 0;
    	
    	NORM_PLATE = null;
    	NORM_ENGINE_CODE = null;
    	
    	DATA_PROVIDER = 0;
    	DELETED = false;
    	LAST_UPDATE = 0;

    	document = null;
	}

	
	/**
	 * Text columns pass through convertEmptyStringToNull; numeric and boolean columns go through
	 * PDBasicObject's getInt, getLong and getBool. Any exception while reading is printed and
	 * turned into null, so callers get either a full record or nothing.
	 */
	static public StorageCarInfo getCarInfoForListRow(PDAppServerListRow row)
	{
		if(row == null)
			return null;
		
		try
		{
			StorageCarInfo carInfo = new StorageCarInfo();
			
			carInfo.ID = row.row_id;
			carInfo.MANUFACTURER_ID = PDBasicObject.getInt(row.getData("MANUFACTURER_ID"));
			carInfo.MANUFACTURER_NAME = convertEmptyStringToNull(row.getData("MANUFACTURER_NAME"));
			carInfo.MANUFACTURER_TYPE = PDBasicObject.getInt(row.getData("MANUFACTURER_TYPE"));
			carInfo.MODEL_ID = PDBasicObject.getInt(row.getData("MODEL_ID"));
			carInfo.MODEL_NAME = convertEmptyStringToNull(row.getData("MODEL_NAME"));
			carInfo.MODEL_START_YEAR = PDBasicObject.getInt(row.getData("MODEL_START_YEAR"));
			carInfo.MODEL_END_YEAR = PDBasicObject.getInt(row.getData("MODEL_END_YEAR"));
			
			carInfo.FUEL_TYPE = convertEmptyStringToNull(row.getData("FUEL_TYPE"));
			carInfo.SELECTED_YEAR = PDBasicObject.getInt(row.getData("SELECTED_YEAR"));
			carInfo.SELECTED_LITER = convertEmptyStringToNull(row.getData("SELECTED_LITER"));
			carInfo.SELECTED_KW = convertEmptyStringToNull(row.getData("SELECTED_KW"));
			carInfo.SELECTED_PS = convertEmptyStringToNull(row.getData("SELECTED_PS"));
			carInfo.SELECTED_ENGINE_CODE = convertEmptyStringToNull(row.getData("SELECTED_ENGINE_CODE"));
			
			carInfo.MILEAGE = PDBasicObject.getInt(row.getData("MILEAGE"));
			carInfo.MILEAGE_DATE = PDBasicObject.getLong(row.getData("MILEAGE_DATE"));
			carInfo.KBA_ZU_1 = convertEmptyStringToNull(row.getData("KBA_ZU_1"));
			carInfo.KBA_ZU_2 = convertEmptyStringToNull(row.getData("KBA_ZU_2"));
			carInfo.KBA_ZU_3 = convertEmptyStringToNull(row.getData("KBA_ZU_3"));

			carInfo.PLATE = convertEmptyStringToNull(row.getData("PLATE"));
			carInfo.VIN = convertEmptyStringToNull(row.getData("VIN"));
			// The normalized values are copied as stored, not rebuilt with toBasicChars.
			carInfo.NORM_PLATE = convertEmptyStringToNull(row.getData("NORM_PLATE"));
			carInfo.NORM_ENGINE_CODE = convertEmptyStringToNull(row.getData("NORM_ENGINE_CODE"));

			carInfo.DATA_PROVIDER = PDBasicObject.getInt(row.getData("DATA_PROVIDER"));
			carInfo.DELETED = PDBasicObject.getBool(row.getData("DELETED"));
			carInfo.LAST_UPDATE = PDBasicObject.getLong(row.getData("LAST_UPDATE"));
			
			carInfo.document = null;
			
			return carInfo;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Erzeugt die Fahrzeugdaten aus Hersteller, Modell und den ausgewählten
	 * Eigenschaften des übergebenen Dokuments.
	 */
	static public StorageCarInfo getCarInfoForDocument(Application.DOCUMENT document)
	{
		if(document == null)
			return null;
		
		try
		{
			StorageCarInfo carInfo = new StorageCarInfo();
			
			// Each call works on the previous result, so a missing system, model or manufacturer
			// throws NullPointerException. The catch below turns that into a null result.
			Application.SYSTEM system = document.getSystem();
			Application.MODEL model = system.getModel();
			Application.MANUFACTURER manufacturer = model.getManufacturer();
			Application.PROPERTY[] selectedProperties = model.getSelectedProperties();
			
			carInfo.MANUFACTURER_ID = manufacturer.getId();
			carInfo.MANUFACTURER_NAME = manufacturer.getName();
			carInfo.MANUFACTURER_TYPE = manufacturer.getType();
			carInfo.MODEL_ID = model.getId();
			carInfo.MODEL_NAME = model.getName();
			carInfo.MODEL_START_YEAR = model.getStartYear();
			carInfo.MODEL_END_YEAR = model.getEndYear();
			
			// Properties are matched by exact name. Unknown names are skipped, and when a name
			// repeats, the later value wins. Some property names differ from the field they fill:
			// MILAGE fills MILEAGE, and MOTOR_CODE fills SELECTED_ENGINE_CODE.
			for(int i=0; i < selectedProperties.length; i++)
			{
				Application.PROPERTY property = selectedProperties[i];
				String propertyName = property.getName();
				// Blank values become null before assignment, so an empty PLATE_NUMBER leaves
				// PLATE null.
				String propertyValue = convertEmptyStringToNull(property.getValue());
				
				if("FUEL_TYPE".equals(propertyName))
					carInfo.FUEL_TYPE = propertyValue;
				else if("YEAR".equals(propertyName))
					carInfo.SELECTED_YEAR = PDBasicObject.getInt(propertyValue);
				else if("LITER".equals(propertyName))
					carInfo.SELECTED_LITER = propertyValue;
				else if("KW".equals(propertyName))
					carInfo.SELECTED_KW = propertyValue;
				else if("PS".equals(propertyName))
					carInfo.SELECTED_PS = propertyValue;
				else if("PLATE_NUMBER".equals(propertyName))
					carInfo.PLATE = propertyValue;
				else if("MILAGE".equals(propertyName))
					carInfo.MILEAGE = PDBasicObject.getInt(propertyValue);
				else if("MILAGE_DATE".equals(propertyName))
					carInfo.MILEAGE_DATE = PDBasicObject.getLong(propertyValue);
				else if("KBA_ZU1".equals(propertyName))
					carInfo.KBA_ZU_1 = propertyValue;
				else if("KBA_ZU2".equals(propertyName))
					carInfo.KBA_ZU_2 = propertyValue;
				else if("KBA_ZU3".equals(propertyName))
					carInfo.KBA_ZU_3 = propertyValue;
				else if("MOTOR_CODE".equals(propertyName))
					carInfo.SELECTED_ENGINE_CODE = propertyValue;
				else if("VIN".equals(propertyName))
					carInfo.VIN = propertyValue;
			}
			
			// Runs after the loop so it sees the final plate and engine code. A plate "ab-12 c"
			// gives NORM_PLATE "AB12C", and a missing plate gives "".
			carInfo.NORM_PLATE = toBasicChars(carInfo.PLATE);
			carInfo.NORM_ENGINE_CODE = toBasicChars(carInfo.SELECTED_ENGINE_CODE);
			
			carInfo.DATA_PROVIDER = document.getProvider();
			// Every build is marked not deleted and stamped with the current time in milliseconds,
			// so two builds of the same document can differ in LAST_UPDATE.
			carInfo.DELETED = false;
			carInfo.LAST_UPDATE = System.currentTimeMillis();
			
			carInfo.document = document;
			
			return carInfo;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * Wandelt den übergebenen String in Großbuchstaben um und behält nur
	 * Ziffern, Buchstaben und Umlaute; alle anderen Zeichen werden entfernt.
	 * Für null oder einen leeren String wird "" geliefert.
	 * 
	 * @param in
	 * @return
	 */
	static public String toBasicChars(String in)
	{			
		// ggf. Sonderzeichen und Kleinbuchstaben bereinigen
    	if (in == null)
    		return "";
    	if ("".equals(in))
    		return "";
		in = in.toUpperCase();
		int code;
		StringBuffer out = new StringBuffer();
		// Example: "ab-12 c" is upper-cased to "AB-12 C". The hyphen and the space match no branch
		// below and are dropped, leaving "AB12C".
		for(int i=0; i < in.length(); i++)
		{
			// Tests the raw UTF-16 char value, so anything outside the listed ranges and the few
			// listed codes is left out. That includes other accented letters and punctuation.
			code = (int)in.charAt(i);
			
			if ( (code > 47) && (code < 58) )			// 0-9
			{
				out.append(Character.toUpperCase(in.charAt(i)));
			}
			else if ( (code > 64 ) && (code < 91) )		// A-Z Grossbuchstaben
			{
				out.append(Character.toUpperCase(in.charAt(i)));
			}
			else if ( (code > 96 ) && (code < 123) )	// a-z Kleinbuchstaben
			{
				out.append(Character.toUpperCase(in.charAt(i)));
			}
			else if ( (code == 196) ||					
					  (code == 214) ||					
					  (code == 220) ||					
					  (code == 228) ||					
					  (code == 246) ||					
					  (code == 252) )					
			{
				out.append(Character.toUpperCase(in.charAt(i)));
			}
		}		
    	return out.toString();
	}
	
	
	/**
	 * wandelt einen leeren oder nur aus Leerzeichen bestehenden String in null um.
	 * @param value
	 * @return
	 */
	private static String convertEmptyStringToNull(String value)
	{
		if(value == null)
			return null;
		// trim is used only for the test. A non-blank value comes back with its spaces kept, so "
		// VW " stays " VW ".
		if("".equals(value.trim()))
			return null;
		
		return value;
	}


	/**
	 * Stores the value as given; unlike the factories, it does not turn blank text into null.
	 */
	public void setFuelType(String fuelType)
	{
		this.FUEL_TYPE = fuelType;
	}
	
	public String getFuelType()
	{
		return this.FUEL_TYPE;
	}
	
	/**
	 * Liefert je nach Kraftstoffart die Bezeichnung für Diesel oder Benzin.
	 * @return
	 */
	public String getMotorFuelType()	
	{						
		// Only a value that FuelType.getItem maps to DIESEL gives the diesel description; any
		// other result of getItem yields the petrol description.
		if(FuelType.getItem(FUEL_TYPE) == FuelType.DIESEL)
			return FuelType.DIESEL.getDesc();
		else
			return FuelType.PETROL.getDesc(); // Standardwert
	}
}
