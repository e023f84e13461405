/*
 * Builds three storage database file sets (car, document and storage information), each as a
 * .config, .data and .blob file under one fixed target directory. The constructor calls one create
 * method per table in a fixed order. Each create method builds a raw-data record definition and an
 * application server record description. It then opens the blob file with the definition's
 * compression and encryption settings, writes the config and data files, and closes the blob. For
 * each table, the two descriptions must list the same fields in the same order.
 */
import java.io.File;

import wow.mobile.db.AppServerFieldDesc;
import wow.mobile.db.AppServerRecordDesc;
import wow.mobile.db.DBException;
import wow.mobile.db.rawdata.RawDataBlobFile;
import wow.mobile.db.rawdata.RawDataException;
import wow.mobile.db.rawdata.RawDataRecordDefinition;
import wow.mobile.db.rawdata.RawDataTableBuffer;
import wow.mobile.db.rawdata.RawDataTools;

public class GenerateCarInfoDatabase {

	public static void main(String[] args)
	{
		new GenerateCarInfoDatabase();
	}

	/**
	 * The boolean results of the three create calls are discarded, so a failed table is only
	 * visible as a printed stack trace and the remaining tables are still attempted.
	 */
	public  GenerateCarInfoDatabase()
	{
		// Each create method appends its own subpath with forward slashes to this
		// backslash-separated root; java.io.File on Windows accepts both separators.
		String targetDirectory = "C:\\temp\\storageDatabases";

		// Car Information
		createCarInfoDatabase(targetDirectory);

		// Document Information
		createDocumentInfoDatabase(targetDirectory);
      
		// Storage Information      
		createStorageInfoDatabase(targetDirectory);      

	}

  /**
   * Create car information database
   *
   * @return Operation completed
   */
  private boolean createCarInfoDatabase(String targetDirectory)
  {
    System.out.println("[START] Convert car information");
    // The try covers every step, including both definition builders. Any exception is therefore
    // printed and turned into false, and the [DONE] line is not printed.
    try
    {
      // get database files
      String fileName = targetDirectory + "/storage_module/data/STORAGE_CAR_INFO";
      // All three files share one base name and differ only in extension, so the table's name
      // appears in exactly one place.
      File fileCarConfig = new File(fileName + ".config");
      File fileCarData = new File(fileName + ".data");
      File fileCarBlob = new File(fileName + ".blob");
      
      // create database
      RawDataRecordDefinition rawDataDefinition = createRawDataDefinition_CarInformation();
      // This description declares the same fields as the raw definition except RecordId and
      // MasterId, which it leaves out.
      AppServerRecordDesc appServerDefinition = createAppServerDefinition_CarInformation();
      // No records are added between building this buffer and writeToFile, so the data file is
      // written from the freshly built buffer alone.
      RawDataTableBuffer rawDataBuffer = new RawDataTableBuffer(rawDataDefinition);
      RawDataBlobFile rdbf = new RawDataBlobFile();
      // The blob is opened before the config and data files are written and is closed only after
      // both writes succeed.
      openBlob(fileCarBlob.getAbsolutePath(), rdbf, rawDataDefinition);
      
      // The config file comes from the application server description, while the data file comes
      // from the raw buffer. Both must describe the same fields for the three files to agree.
      appServerDefinition.saveToFile(fileCarConfig.getAbsolutePath());   
      rawDataBuffer.writeToFile(fileCarData.getAbsolutePath());
      rdbf.close();      
      // Clearing the buffer after the write releases its table data; it does not affect the file
      // already written.
      rawDataBuffer.clearTableData();
      rawDataBuffer = null;
      rdbf = null;
      System.out.println("[DONE] Convert car information");      
      return true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }    
  }
  
  /**
   * Create local document information database
   *
   * @return Operation completed
   */
  private boolean createDocumentInfoDatabase(String targetDirectory)
  {
	// Runs the same sequence as the car table; only the base name and the two definition builders
	// differ.
	System.out.println("[START] Convert document information");
	try
	{
		// get database files
		String fileName = targetDirectory + "/storage_module/data/STORAGE_DOCUMENT_INFO";
		File fileConfig = new File(fileName + ".config");
		File fileData = new File(fileName + ".data");
		File fileBlob = new File(fileName + ".blob");
      
		// create database
		RawDataRecordDefinition rawDataDefinition = createRawDataDefinition_DocumentInformation();
		AppServerRecordDesc appServerDefinition = createAppServerDefinition_DocumentInformation();
		RawDataTableBuffer rawDataBuffer = new RawDataTableBuffer(rawDataDefinition);
		RawDataBlobFile rdbf = new RawDataBlobFile();
		openBlob(fileBlob.getAbsolutePath(), rdbf, rawDataDefinition);
      
		// create database file
		appServerDefinition.saveToFile(fileConfig.getAbsolutePath());   
		rawDataBuffer.writeToFile(fileData.getAbsolutePath());
		rdbf.close();      
		rawDataBuffer.clearTableData();
    	rawDataBuffer = null;
		rdbf = null;      
		System.out.println("[DONE] Convert document information");      
		return true;
	}
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Create local storage information database
   *
   * @return Operation completed
   */
  private boolean createStorageInfoDatabase(String targetDirectory)
  {
	// Runs the same sequence as the other two tables, using the STORAGE_DATA_INFO base name and
	// the storage definitions.
	System.out.println("[START] Convert storage information");
	try
    {
      // get database files
      String fileName = targetDirectory + "/storage_module/data/STORAGE_DATA_INFO";
      File fileConfig = new File(fileName + ".config");
      File fileData = new File(fileName + ".data");
      File fileBlob = new File(fileName + ".blob");
      
      // create database
      RawDataRecordDefinition rawDataDefinition = createRawDataDefinition_StorageInformation();
      AppServerRecordDesc appServerDefinition = createAppServerDefinition_StorageInformation();
      RawDataTableBuffer rawDataBuffer = new RawDataTableBuffer(rawDataDefinition);
      RawDataBlobFile rdbf = new RawDataBlobFile();
      openBlob(fileBlob.getAbsolutePath(), rdbf, rawDataDefinition);
      
      // create database file
      appServerDefinition.saveToFile(fileConfig.getAbsolutePath());   
      rawDataBuffer.writeToFile(fileData.getAbsolutePath());
      rdbf.close();      
      rawDataBuffer.clearTableData();
      rawDataBuffer = null;
      rdbf = null;      
      System.out.println("[DONE] Convert storage information");      
      return true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return false;
    }    
  }
  
  /**
   * Get raw data table definition
   *
   * @return raw data table definition
   */
  private RawDataRecordDefinition createRawDataDefinition_CarInformation()
    throws RawDataException
  {
    // Compression method 1 and encryption method 2 set here are later copied onto the blob file by
    // openBlob, so blob and table share them. All 27 fields are added with the same two numeric
    // arguments, with RecordId and MasterId first.
    RawDataRecordDefinition rd = new RawDataRecordDefinition();
    rd.setCompressMethod(1);
    rd.setCryptMethod(2);
    rd.setFieldnamesOption(true);
    rd.setRecordHeaderOption(false);
    rd.addField("RecordId", 5, 4);     
    rd.addField("MasterId", 5, 4);
    rd.addField("MANUFACTURER_ID", 5, 4);         
    rd.addField("MANUFACTURER_NAME", 5, 4);
    rd.addField("MANUFACTURER_TYPE", 5, 4);
    rd.addField("MODEL_ID", 5, 4);
    rd.addField("MODEL_NAME", 5, 4);
    rd.addField("MODEL_START_YEAR", 5, 4);
    rd.addField("MODEL_END_YEAR", 5, 4);
    rd.addField("FUEL_TYPE", 5, 4);
    rd.addField("SELECTED_YEAR", 5, 4);
    rd.addField("SELECTED_ENGINE_CODE", 5, 4);
    rd.addField("SELECTED_LITER", 5, 4);
    rd.addField("SELECTED_KW", 5, 4);
    rd.addField("SELECTED_PS", 5, 4);
    rd.addField("PLATE", 5, 4);     
    rd.addField("VIN", 5, 4);
    rd.addField("KBA_ZU_1", 5, 4);
    rd.addField("KBA_ZU_2", 5, 4);
    rd.addField("KBA_ZU_3", 5, 4);
    rd.addField("MILEAGE", 5, 4);
    rd.addField("MILEAGE_DATE", 5, 4);
    rd.addField("NORM_PLATE", 5, 4);
    rd.addField("NORM_ENGINE_CODE", 5, 4);
    rd.addField("DATA_PROVIDER", 5, 4);    
    rd.addField("DELETED", 5, 4);    
    rd.addField("LAST_UPDATE", 5, 4);    
    return rd;
  }
  
  /**
   * Get raw data table definition
   *
   * @return raw data table definition
   */
  private RawDataRecordDefinition createRawDataDefinition_DocumentInformation()
    throws RawDataException
  {
    // Six fields, again beginning with RecordId and MasterId so that the table fields start at
    // position 2.
    RawDataRecordDefinition rd = new RawDataRecordDefinition();
    rd.setCompressMethod(1);
    rd.setCryptMethod(2);
    rd.setFieldnamesOption(true);
    rd.setRecordHeaderOption(false);
    rd.addField("RecordId", 5, 4);     
    rd.addField("MasterId", 5, 4);
    rd.addField("STORAGE_DATA_ID", 5, 4);     
    rd.addField("PROPERTIES", 5, 4);
    rd.addField("IDENTIFICATIONS", 5, 4);
    rd.addField("SELECTED_PROPERTIES", 5, 4);   
    return rd;
  }
  
  /**
   * Get raw data table definition
   *
   * @return raw data table definition
   */
  private RawDataRecordDefinition createRawDataDefinition_StorageInformation()
    throws RawDataException
  {
    // Ten fields, RecordId and MasterId first, followed by the eight fields declared in the
    // storage application server description.
    RawDataRecordDefinition rd = new RawDataRecordDefinition();
    rd.setCompressMethod(1);
    rd.setCryptMethod(2);
    rd.setFieldnamesOption(true);
    rd.setRecordHeaderOption(false);
    rd.addField("RecordId", 5, 4);     
    rd.addField("MasterId", 5, 4);
    rd.addField("CAR_ID", 5, 4);         
    rd.addField("CLIENT_ID", 5, 4);
    rd.addField("DATA_TYPE", 5, 4);
    rd.addField("DATA", 5, 4);
    rd.addField("DATA_PROVIDER", 5, 4);
    rd.addField("SAVE_DATE", 5, 4);
    rd.addField("VERSION", 5, 4);
    rd.addField("DELETED", 5, 4);    
    return rd;
  }
  
  
  /**
   * Get application server table definition
   * 
   * @return application server table definition
   */
  private AppServerRecordDesc createAppServerDefinition_CarInformation()
    throws RawDataException, DBException
  {
    // Each field's second argument equals that field's zero-based position in the raw definition.
    // For example, MANUFACTURER_ID is third there (after RecordId at 0 and MasterId at 1), so it
    // gets 2, and LAST_UPDATE, the 27th, gets 26. Adding or reordering a field in only one of the
    // two lists breaks this match.
    AppServerRecordDesc rd = new AppServerRecordDesc(101);
    rd.addField(new AppServerFieldDesc("MANUFACTURER_ID", 2, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("MANUFACTURER_NAME", 3, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("MANUFACTURER_TYPE", 4, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("MODEL_ID", 5, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("MODEL_NAME", 6, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("MODEL_START_YEAR", 7, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("MODEL_END_YEAR", 8, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("FUEL_TYPE", 9, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_YEAR", 10, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_ENGINE_CODE", 11, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_LITER", 12, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_KW", 13, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_PS", 14, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("PLATE", 15, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("VIN", 16, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("KBA_ZU_1", 17, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("KBA_ZU_2", 18, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("KBA_ZU_3", 19, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("MILEAGE", 20, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("MILEAGE_DATE", 21, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("NORM_PLATE", 22, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("NORM_ENGINE_CODE", 23, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("DATA_PROVIDER", 24, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("DELETED", 25, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("LAST_UPDATE", 26, 0, 100, ""));
    return rd;
  }

  /**
   * Get application server table definition
   * 
   * @return application server table definition
   */
  private AppServerRecordDesc createAppServerDefinition_DocumentInformation()
    throws RawDataException, DBException
  {
    // Indexes 2 through 5 match STORAGE_DATA_ID through SELECTED_PROPERTIES at raw positions 2
    // through 5.
    AppServerRecordDesc rd = new AppServerRecordDesc(101);
    rd.addField(new AppServerFieldDesc("STORAGE_DATA_ID", 2, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("PROPERTIES", 3, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("IDENTIFICATIONS", 4, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SELECTED_PROPERTIES", 5, 0, 100, ""));
    return rd;
  }
  
  /**
   * Get application server table definition
   * 
   * @return application server table definition
   */
  private AppServerRecordDesc createAppServerDefinition_StorageInformation()
    throws RawDataException, DBException
  {
    // Indexes 2 through 9 match CAR_ID through DELETED at raw positions 2 through 9.
    AppServerRecordDesc rd = new AppServerRecordDesc(101);
    rd.addField(new AppServerFieldDesc("CAR_ID", 2, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("CLIENT_ID", 3, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("DATA_TYPE", 4, 0, 1, ""));
    rd.addField(new AppServerFieldDesc("DATA", 5, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("DATA_PROVIDER", 6, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("SAVE_DATE", 7, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("VERSION", 8, 0, 100, ""));
    rd.addField(new AppServerFieldDesc("DELETED", 9, 0, 1, ""));
    return rd;
  }
  
  /**
   * Open blob file
   */
  public void openBlob(String fileName, RawDataBlobFile blob, RawDataRecordDefinition def)
    throws RawDataException
  {
    // The compression and encryption methods are copied from the record definition before open is
    // called, so the blob uses the same settings the definition declares.
    blob.setCompressMethod(def.getCompressMethod());
    blob.setCryptMethod(def.getCryptMethod());
    blob.open(fileName);    
  }    
  
  /**
   * Add blob
   */
  public int addBlob(RawDataBlobFile blob, String data)
    throws RawDataException
  {
    // An empty string returns 0 without writing to the blob. A null string throws
    // NullPointerException at the length check, before any blob call.
    int adr = 0;

    // check content
    if (data.length() == 0)
      return 0;
    
    // choose blob type depending on whether the text is valid ANSI
    if (RawDataTools.isValidAnsiString(data) == true)
    {
      // Text that passes the ANSI check is stored with type argument 2, and any other text with 3.
      adr = blob.addStringObject(data, 2);
    }
    else
    {
      adr = blob.addStringObject(data, 3);
    }
    // Non-empty input returns whatever addStringObject returned, unchanged.
    return adr;
  }  
 
  /**
   * Convert to basic character string
   */
  public String toBasicChars(String in)
  {
    // Null and empty input both yield an empty string, so this method never returns null.
    if (in == null)
      return "";
    if ("".equals(in))
      return "";
    in = in.toUpperCase();
    // Upper-casing happens before filtering and uses the default locale. Characters that expand
    // when upper-cased therefore add more than one output character; for example, the sharp s
    // becomes SS, which the capital-letter branch keeps.
    StringBuffer out = new StringBuffer();

    // Each character is tested by its numeric code. Codes 48 to 57 are ASCII digits, 65 to 90 and
    // 97 to 122 are ASCII letters, and six further listed code points are also kept. Everything
    // else, including spaces, hyphens and other punctuation, is dropped.
    for (int i = 0; i < in.length(); i++)
    {
      int code = (int)in.charAt(i);

      // number
      if ((code > 47) && (code < 58))
      {
        out.append(Character.toUpperCase(in.charAt(i)));
      }
      // capital letter
      else if ((code > 64) && (code < 91))
      {
        out.append(Character.toUpperCase(in.charAt(i)));
      }
      // small letter
      else if ((code > 96) && (code < 123))
      {
        out.append(Character.toUpperCase(in.charAt(i)));
      }
      else if ((code == 196) || (code == 214) || (code == 220))
      {
        // These two branches keep exactly six non-ASCII code points, each passed through
        // Character.toUpperCase like the other kept characters.
        out.append(Character.toUpperCase(in.charAt(i)));
      }
      else if ((code == 228) || (code == 246) || (code == 252))
      {
        out.append(Character.toUpperCase(in.charAt(i)));
      }
    }
    // For example, "ab-12 c" is upper-cased to "AB-12 C". The hyphen and space are then dropped,
    // giving "AB12C".
    return out.toString();
  }

}
