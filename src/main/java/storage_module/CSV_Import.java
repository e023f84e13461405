/*
 * Converts three data sets into the raw-data storage format: car rows and client rows parsed from
 * semicolon-separated text files, and data-info rows read from an existing local database list.
 * Each convert method follows the same path: load rows, build a raw record layout and a matching
 * AppServer field description, open a blob file, then write one table row per source row. String
 * columns go into the blob file and the row keeps only the returned offset, while numeric columns
 * are stored directly. Each run writes a .config, a .data and a .blob file per data set, and the
 * three conversions run in a fixed order from the constructor.
 */
package storage_module;

import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerLocalDBList;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import storage_module.data.BlobBufferArray;

import wow.mobile.db.AppServerFieldDesc;
import wow.mobile.db.AppServerRecordDesc;
import wow.mobile.db.DBException;
import wow.mobile.db.rawdata.RawDataBlobFile;
import wow.mobile.db.rawdata.RawDataException;
import wow.mobile.db.rawdata.RawDataRecordBuffer;
import wow.mobile.db.rawdata.RawDataRecordDefinition;
import wow.mobile.db.rawdata.RawDataTableBuffer;
import wow.mobile.db.rawdata.RawDataTools;

/**
 * Runs the whole conversion when constructed; it keeps no state between the convert methods, each
 * of which opens and closes its own blob file.
 */
public class CSV_Import{

    /**
     * Command-line entry point; all work happens in the constructor.
     */
    public static void main( String[] args ){
        new CSV_Import();
    }

    public CSV_Import(){
    	// replaceSubString falls back to this system property when the session has no root_dir
    	// value, so it must be set before convertDataInformation resolves its %root_dir% source
    	// path.
    	System.setProperty("root_dir","C:\\Dokumente und Einstellungen\\exampleuser\\Desktop");
    	// The three conversions run independently; a failure in one is logged and the next still
    	// runs, because each method catches its own exceptions.
    	this.convertCarInformation("C:\\Dokumente und Einstellungen\\exampleuser\\Desktop");
    	this.convertDataInformation("C:\\Dokumente und Einstellungen\\exampleuser\\Desktop");
    	this.convertClientInformation("C:\\Dokumente und Einstellungen\\exampleuser\\Desktop");
   }

    
    /**
     * Builds STORAGE_CAR_INFO from the car text file and returns true on success or false after
     * logging any exception.
     */
    private boolean convertCarInformation( String root_dir ){
    	System.out.println( "Log:...     [START] Convert car information" );
        String fileName;
        File fileBlob;
        RawDataTableBuffer rawDataBuffer;
        RawDataBlobFile rdbf; 
        
    	try {
            // Rows carry the 24 column names given in getCSVData, so getData lookups below must
            // use exactly those names.
            PDAppServerListRow[] rows = this.getCSVData();

            fileName = "/storage_module/data/STORAGE_CAR_INFO";
            fileBlob = new File( root_dir + fileName + ".blob" );    
            // Both descriptions must list the same columns at the same positions, or the .config
            // file will not describe the .data file correctly.
            RawDataRecordDefinition rawDataDefinition = this.createRawDataDefinition_CarInformation();
            AppServerRecordDesc appServerDefinition = this.createAppServerDefinition_CarInformation();
    		rawDataBuffer = new RawDataTableBuffer( rawDataDefinition ); 
    		rdbf = new RawDataBlobFile();
    		// Opening the blob with the record definition copies its compress and crypt settings,
    		// so blob and table use the same settings.
    		openBlob( fileBlob.getAbsolutePath(), rdbf, rawDataDefinition );
    		
    		// Each source row becomes one inserted table row; getInsertRow prepares the row and
    		// appendInsertRow commits it, so every set call for a row must fall between the two.
    		for( int i=0; i<rows.length; i++ ){
        		RawDataRecordBuffer r = rawDataBuffer.getInsertRow();
        		// Columns 0 and 1 are RecordId and MasterId in the raw definition; the row id
        		// comes from the first CSV field and MasterId is always 0.
        		r.setInt( 0, rows[i].row_id );
        		r.setInt( 1, 0 );
        		// addBlob stores the text and returns its offset, which is what the int column
        		// holds; an empty value yields offset 0.
        		r.setInt( "MID", addBlob( rdbf, rows[i].getData( "MID" ) ) );
        		r.setInt( "MAN_DESC", addBlob( rdbf, rows[i].getData( "MAN_DESC" ) ) );
        		r.setInt( "BODY_DESC", addBlob( rdbf, rows[i].getData( "BODY_DESC" ) ) );
        		r.setInt( "CAR_DESC", addBlob( rdbf, rows[i].getData( "CAR_DESC" ) ) );
        		r.setInt( "KBA_ZU1", addBlob( rdbf, rows[i].getData( "KBA_ZU1" ) ) );
        		r.setInt( "KBA_ZU2", addBlob( rdbf, rows[i].getData( "KBA_ZU2" ) ) );
        		r.setInt( "KBA_ZU3", addBlob( rdbf, rows[i].getData( "KBA_ZU3" ) ) );
        		r.setInt( "ENGINE_CODE", addBlob( rdbf, rows[i].getData( "ENGINE_CODE" ) ) );
        		r.setInt( "ENGINE_POWER", addBlob( rdbf, rows[i].getData( "ENGINE_POWER" ) ) );
        		r.setInt( "PLATE", addBlob( rdbf, rows[i].getData( "PLATE" ) ) );
        		r.setInt( "CHASSIS_NUMBER", addBlob( rdbf, rows[i].getData( "CHASSIS_NUMBER" ) ) );
        		// These four year and mileage columns and DELETED are stored as plain integers
        		// rather than blob offsets, matching the 1 in their AppServer descriptors.
        		r.setInt( "MILEAGE", PDBasicObject.getInt( rows[i].getData( "MILEAGE" ) ) );
        		r.setInt( "CAR_YEAR", PDBasicObject.getInt( rows[i].getData( "CAR_YEAR" ) ) );
        		r.setInt( "START_YEAR", PDBasicObject.getInt( rows[i].getData( "START_YEAR" ) ) );
        		r.setInt( "END_YEAR", PDBasicObject.getInt( rows[i].getData( "END_YEAR" ) ) );
        		r.setInt( "FUEL_TYPE", addBlob( rdbf, rows[i].getData( "FUEL_TYPE" ) ) );
        		r.setInt( "MILAGE_DATE", addBlob( rdbf, rows[i].getData( "MILAGE_DATE" ) ) );
        		r.setInt( "TRANSMISSION", addBlob( rdbf, rows[i].getData( "TRANSMISSION" ) ) );
        		r.setInt( "SPECIALUPGRADE", addBlob( rdbf, rows[i].getData( "SPECIALUPGRADE" ) ) );
        		r.setInt( "DELETED", PDBasicObject.getInt( rows[i].getData( "DELETED" ) ) );
        		r.setInt( "LAST_UPDATE", addBlob( rdbf, rows[i].getData( "LAST_UPDATE" ) ) );
        		r.setInt( "NORM_PLATE", addBlob( rdbf, rows[i].getData( "NORM_PLATE" ) ) );
        		r.setInt( "DATA_PROVIDER", addBlob( rdbf, rows[i].getData( "DATA_PROVIDER" ) ) );
        		
        		// Without this call the prepared row would not be added to the buffer and would be
        		// missing from the .data file.
        		rawDataBuffer.appendInsertRow();
        	
            }
    		
    		
    		// The description, table and blob are written only after all rows are buffered, and
    		// the blob is closed last.
    		appServerDefinition.saveToFile( root_dir + fileName + ".config");
    		rawDataBuffer.writeToFile( root_dir + fileName + ".data" );
    		
    		rdbf.close();
        	System.out.println( "Log:...     [DONE] Convert car information" );
    		return true;
    	}catch( Exception e ){
    		System.out.println( "Log:...         [ERROR] " + e.getMessage() );
    		e.printStackTrace();
    	}
    	return false;
    }
    
    
    /**
     * Builds STORAGE_DATA_INFO_NEW from the existing STORAGE_DATA_INFO local list; the different
     * output name keeps source and target apart.
     */
    private boolean convertDataInformation( String root_dir ){
    	System.out.println( "Log:...     [START] Convert data information" );
        String fileName;
        File fileBlob;
        RawDataTableBuffer rawDataBuffer;
        RawDataBlobFile rdbf; 
        
    	try {
            // Unlike the other two conversions, the rows come from a local database list, not from
            // a text file.
            PDAppServerListRow[] rows = this.getCSVData_Data();

            fileName = "/storage_module/data/STORAGE_DATA_INFO_NEW";
            fileBlob = new File( root_dir + fileName + ".blob" );    
            RawDataRecordDefinition rawDataDefinition = this.createRawDataDefinition_DataInformation();
            AppServerRecordDesc appServerDefinition = this.createAppServerDefinition_DataInformation();
    		rawDataBuffer = new RawDataTableBuffer( rawDataDefinition ); 
    		rdbf = new RawDataBlobFile();
    		// The blob file name is derived from the same fileName base as the .config and .data
    		// files.
    		openBlob( fileBlob.getAbsolutePath(), rdbf, rawDataDefinition );
    		
    		for( int i=0; i<rows.length; i++ ){
    			System.out.println( "Log:... [INDEX] " + i );
        		RawDataRecordBuffer r = rawDataBuffer.getInsertRow();
        		// Only the DATA column goes to the blob; its offset is taken before the row fields
        		// are filled and stored below.
        		int adr = addBlob( rdbf, rows[i].getData( "DATA" ) );
        		
        		// Row id from the source list and MasterId 0, matching positions 0 and 1 of the
        		// raw definition.
        		r.setInt( 0, rows[i].row_id );
        		r.setInt( 1, 0 );
        		r.setInt( "CAR_ID", PDBasicObject.getInt( rows[i].getData( "CAR_ID" ) ) );
        		r.setInt( "CLIENT_ID", PDBasicObject.getInt( rows[i].getData( "CLIENT_ID" ) ) );
        		r.setInt( "DATA_TYPE", PDBasicObject.getInt( rows[i].getData( "DATA_TYPE" ) ) );
        		// SAVE_DATE is kept inline as a string, which fits the 10-typed field in the raw
        		// definition and 0 in the AppServer descriptor.
        		r.setString( "SAVE_DATE", rows[i].getData( "SAVE_DATE") );
        		r.setInt( "DATA", adr );
        		// DELETED, DATA_PROVIDER and VERSION are reset to fixed values for every row
        		// instead of being copied from the source.
        		r.setInt( "DELETED", 0 );
        		r.setString( "DATA_PROVIDER", "" );
        		r.setInt( "VERSION", 0 );
        		
        		rawDataBuffer.appendInsertRow();
            }
    		
    		appServerDefinition.saveToFile( root_dir + fileName + ".config");
    		rawDataBuffer.writeToFile( root_dir + fileName + ".data" );
    		
    		rdbf.close();
        	System.out.println( "Log:...     [DONE] Convert data information" );
    		return true;
    	}catch( Exception e ){
    		System.out.println( "Log:...         [ERROR] " + e.getMessage() );
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * Builds STORAGE_CLIENT_INFO from the client text file using the same steps as
     * convertCarInformation.
     */
    private boolean convertClientInformation( String root_dir ){
    	System.out.println( "Log:...     [START] Convert client information" );
        String fileName;
        File fileBlob;
        RawDataTableBuffer rawDataBuffer;
        RawDataBlobFile rdbf;
        
    	try {
            PDAppServerListRow[] rows = this.getCSVData_Client();

            fileName = "/storage_module/data/STORAGE_CLIENT_INFO";
            fileBlob = new File( root_dir + fileName + ".blob" );    
            RawDataRecordDefinition rawDataDefinition = this.createRawDataDefinition_ClientInformation();
            AppServerRecordDesc appServerDefinition = this.createAppServerDefinition_ClientInformation();
    		rawDataBuffer = new RawDataTableBuffer( rawDataDefinition ); 
    		rdbf = new RawDataBlobFile();
    		openBlob( fileBlob.getAbsolutePath(), rdbf, rawDataDefinition );
    		
    		for( int i=0; i<rows.length; i++ ){
        		RawDataRecordBuffer r = rawDataBuffer.getInsertRow();
        		// RecordId comes from the first field of the client line; MasterId is 0.
        		r.setInt( 0, rows[i].row_id );
        		r.setInt( 1, 0 );
        		// Every text column of the client record is stored in the blob and represented in
        		// the row by its offset.
        		r.setInt( "CLIENT_NR", addBlob( rdbf, rows[i].getData( "CLIENT_NR" ) ) );
        		r.setInt( "TITLE", addBlob( rdbf, rows[i].getData( "TITLE" ) ) );
        		r.setInt( "NAME1", addBlob( rdbf, rows[i].getData( "NAME1" ) ) );
        		r.setInt( "NAME2", addBlob( rdbf, rows[i].getData( "NAME2" ) ) );
        		r.setInt( "NAME3", addBlob( rdbf, rows[i].getData( "NAME3" ) ) );
        		r.setInt( "NAME4", addBlob( rdbf, rows[i].getData( "NAME4" ) ) );
        		r.setInt( "STREET", addBlob( rdbf, rows[i].getData( "STREET" ) ) );
        		r.setInt( "CITYCODE", addBlob( rdbf, rows[i].getData( "CITYCODE" ) ) );
        		r.setInt( "CITY", addBlob( rdbf, rows[i].getData( "CITY" ) ) );
        		r.setInt( "TEL1", addBlob( rdbf, rows[i].getData( "TEL1" ) ) );
        		r.setInt( "TEL2", addBlob( rdbf, rows[i].getData( "TEL2" ) ) );
        		r.setInt( "TEL3", addBlob( rdbf, rows[i].getData( "TEL3" ) ) );
        		r.setInt( "TEL4", addBlob( rdbf, rows[i].getData( "TEL4" ) ) );
        		r.setInt( "FAX1", addBlob( rdbf, rows[i].getData( "FAX1" ) ) );
        		r.setInt( "FAX2", addBlob( rdbf, rows[i].getData( "FAX2" ) ) );
        		r.setInt( "EMAIL1", addBlob( rdbf, rows[i].getData( "EMAIL1" ) ) );
        		r.setInt( "EMAIL2", addBlob( rdbf, rows[i].getData( "EMAIL2" ) ) );
        		r.setInt( "WEB1", addBlob( rdbf, rows[i].getData( "WEB1" ) ) );
        		r.setInt( "WEB2", addBlob( rdbf, rows[i].getData( "WEB2" ) ) );
        		r.setInt( "COMMENT", addBlob( rdbf, rows[i].getData( "COMMENT" ) ) );
        		// DELETED is always written as 0 here, unlike the car conversion, which copies the
        		// source value.
        		r.setInt( "DELETED", 0 );
        		r.setInt( "LAST_UPDATE", addBlob( rdbf, rows[i].getData( "LAST_UPDATE" ) ) );
        		r.setInt( "DATA_PROVIDER", addBlob( rdbf, rows[i].getData( "DATA_PROVIDER" ) ) );
        		
        		rawDataBuffer.appendInsertRow();
        	
            }
    		
    		
    		appServerDefinition.saveToFile( root_dir + fileName + ".config");
    		rawDataBuffer.writeToFile( root_dir + fileName + ".data" );
    		
    		rdbf.close();
        	System.out.println( "Log:...     [DONE] Convert client information" );
    		return true;
    	}catch( Exception e ){
    		System.out.println( "Log:...         [ERROR] " + e.getMessage() );
    		e.printStackTrace();
    	}
    	return false;
    }
    
    
     
    /**
     * Reads the car text file line by line into rows, each split on ';' into exactly 24 values
     * named as in the array below.
     */
    private PDAppServerListRow[] getCSVData(){
    	String values[];
    	PDAppServerListRow row;
    	String file;
    	try{    		
    		Vector vec = new Vector();
    		file = "C:\\Dokumente und Einstellungen\\exampleuser\\Desktop\\Neu2.csv";
    		BufferedReader reader=new BufferedReader( new FileReader( file ) );
    		// Lines are read while the reader reports available input; every line, including any
    		// header line, becomes a row.
    		while( reader.ready() ) {
    			String line = reader.readLine();
    			// Lines with fewer than 24 fields are padded with empty strings by getStringArray;
    			// more than 24 fields make it throw ArrayIndexOutOfBoundsException.
    			values = this.getStringArray( line, ';', 24 );
    			// The first value doubles as the row id, and the name array maps positions to
    			// column names, so its order must match the column order of the file.
    			row = new PDAppServerListRow( PDBasicObject.getInt( values[0] ), values, new String[]{ "ID", "MID", "MAN_DESC", "BODY_DESC", "CAR_DESC", "KBA_ZU1", "KBA_ZU2", "KBA_ZU3", "ENGINE_CODE", "ENGINE_POWER", "PLATE", "CHASSIS_NUMBER", "MILEAGE", "CAR_YEAR", "START_YEAR", "END_YEAR", "FUEL_TYPE", "MILAGE_DATE", "TRANSMISSION", "SPECIALUPGRADE", "DELETED", "LAST_UPDATE", "NORM_PLATE", "DATA_PROVIDER" } );
    			vec.addElement( row );
    		}
    		reader.close();
    		// The Vector is converted to a typed array; an empty file yields an empty array and
    		// the convert loop writes no rows.
    		return (PDAppServerListRow[]) vec.toArray( new PDAppServerListRow[0] );
    	}catch( Exception e ){
    		e.printStackTrace();
    		// Wrapping in RuntimeException lets the caller's catch block log the failure and
    		// return false.
    		throw new RuntimeException( e );
    	}
    }
    
    /**
     * Loads all rows of the existing STORAGE_DATA_INFO local list with the five columns the data
     * conversion reads.
     */
    private PDAppServerListRow[] getCSVData_Data(){
    	
    	try{   
    		String fields[] = new String[]{ "CAR_ID", "CLIENT_ID", "DATA_TYPE", "SAVE_DATE", "DATA" };
    		// The source path contains the %root_dir% placeholder, which must be resolved before
    		// the list is created.
    		PDAppServerListInfo listInfo = new PDAppServerListInfo( null, "LOCALDB:%root_dir%\\storage_module\\data\\STORAGE_DATA_INFO", fields, "StorageDataInfoList", 1, 1 );
    		// Replaces %root_dir% with the session value or, if that is empty, with the system
    		// property set in the constructor.
    		listInfo.corbaObjectName = this.replaceSubString( listInfo.corbaObjectName, "%", new Session() );
    		PDAppServerList storageDataInfoList = new PDAppServerLocalDBList( listInfo );
    		
    		
    		// Rows are requested starting at index 0; the result feeds convertDataInformation
    		// directly.
    		return storageDataInfoList.getBlockDataByIndex( 0, -1 );

    	}catch( Exception e ){
    		e.printStackTrace();
    		throw new RuntimeException( e );
    	}
    }
    
    /**
     * Same as getCSVData but for the client file; it also splits into 24 values, with the first
     * used as row id.
     */
    private PDAppServerListRow[] getCSVData_Client(){
    	String values[];
    	PDAppServerListRow row;
    	String file;
    	try{    		
    		Vector vec = new Vector();
    		file = "C:\\Dokumente und Einstellungen\\exampleuser\\Desktop\\Neu3.csv";
    		BufferedReader reader=new BufferedReader( new FileReader( file ) );
    		while( reader.ready() ) {
    			String line = reader.readLine();
    			values = this.getStringArray( line, ';', 24 );
    			// Names must stay in file column order; DELETED is named here but the client
    			// conversion does not read it.
    			row = new PDAppServerListRow( PDBasicObject.getInt( values[0] ), values, new String[]{ "ID", "CLIENT_NR", "TITLE", "NAME1", "NAME2", "NAME3", "NAME4", "STREET", "CITYCODE", "CITY", "TEL1", "TEL2", "TEL3", "TEL4", "FAX1", "FAX2", "EMAIL1", "EMAIL2", "WEB1", "WEB2", "COMMENT", "DELETED", "LAST_UPDATE", "DATA_PROVIDER" } );
    			vec.addElement( row );
    		}
    		reader.close();
    		return (PDAppServerListRow[]) vec.toArray( new PDAppServerListRow[0] );
    	}catch( Exception e ){
    		e.printStackTrace();
    		throw new RuntimeException( e );
    	}
    }
    
    
    /**
     * Provides to replace a substring
     * 
     * syntax:
     * %xxx%
     * 
     * @param orgStr String The original string
     * @param delimiter String The delimiter
     * @param session Session The session providing the replacement values
     * @return String
     */
    public static String replaceSubString( String orgStr, String delimiter, Session session ){
    	// Resolves placeholders one pair at a time: for "LOCALDB:%root_dir%\x" with delimiter "%",
    	// pos1 is the first %, pos2 the next one, and the key root_dir is looked up and spliced
    	// in.
    	int pos1 = orgStr.indexOf( delimiter );
    	if( pos1 != -1 ){
    		String str1 = orgStr.substring( 0, pos1 );
    		// Searching after the first delimiter finds the closing one; the result is relative to
    		// that substring and is shifted back to an absolute index next.
    		int pos2 = orgStr.substring( pos1 + delimiter.length() ).indexOf( delimiter );
    		if( pos2 != -1 ){
    			pos2 += pos1 + delimiter.length();
    			String str2 = orgStr.substring( pos2 + delimiter.length() );
    			String rplStr = session.getStringParam( orgStr.substring( pos1 + delimiter.length(), pos2 ) );
    			// Session values take priority; the system property is used only when the session
    			// returns null or an empty string. If both are missing, concatenation inserts the
    			// text null.
    			if( "".equals(rplStr) || rplStr == null ) rplStr = System.getProperty( orgStr.substring( pos1 + delimiter.length(), pos2 ) );
    			// Recursion handles further placeholders; it ends once no delimiter is left, since
    			// each step removes at least one.
    			return CSV_Import.replaceSubString( str1 + rplStr + str2, delimiter, session );
    		}else{
    			// An opening delimiter with no closing one is dropped and the rest of the string
    			// is kept, e.g. "a%b" becomes "ab".
    			return str1 + orgStr.substring( pos1 + delimiter.length() );
    		}
    	}
    	return orgStr;
    }
    
    
	/**
	 * split the String value to a String Array
	 * 
	 * @param value String The String Value
	 * @param delim char The String Delimiter
	 * @param field_count int The Count of Fields
	 * @return String[]
	 */
	private String[] getStringArray( String value, char delim, int field_count ){
		// Splits value on delim into a fixed-size array; for "7;a;;b" with 24 fields the result is
		// "7", "a", "", "b" and 20 empty strings.
		int start_pos = 0;
		int end_pos = value.indexOf( delim, start_pos );
		int index = 0;
		String fields[] = new String[ field_count ];
		// Pre-filling with empty strings means missing trailing columns read as "" rather than
		// null.
		for( int i=0; i<fields.length; i++ ) fields[i] = "";
		while( end_pos != -1 ) {
			String tmp = value.substring( start_pos, end_pos );
			if( tmp == null ) tmp = "";
			fields[index] = tmp;
			// Scanning restarts one character past the delimiter, so adjacent delimiters produce
			// an empty field.
			start_pos = end_pos + 1;
			end_pos = value.indexOf( delim, start_pos );
			index++;
		}
		// Text after the last delimiter is always stored as a final field, even when it is empty.
		fields[index] = value.substring( start_pos );
		return fields;
	}
    
    
	/**
	 * Raw layout for car records: RecordId and MasterId first, then one column per source field,
	 * all declared with the same 5, 4 arguments.
	 */
	private RawDataRecordDefinition createRawDataDefinition_CarInformation() throws RawDataException{
		RawDataRecordDefinition rd = new RawDataRecordDefinition();    	
    	// openBlob copies these compress and crypt settings into the blob file, so both files
    	// share them.
    	rd.setCompressMethod( 1 );
    	rd.setCryptMethod( 2 );
    	rd.setFieldnamesOption( true );
    	rd.setRecordHeaderOption( false );
    	        	
    	// Field order fixes column positions; setInt(0, ...) and setInt(1, ...) in the convert
    	// methods depend on RecordId and MasterId being first.
    	rd.addField( "RecordId", 5, 4 );
    	rd.addField( "MasterId", 5, 4 );
    	rd.addField( "MID", 5, 4 );
    	rd.addField( "MAN_DESC", 5, 4 );
    	rd.addField( "BODY_DESC", 5, 4 );
    	rd.addField( "CAR_DESC", 5, 4 );
    	rd.addField( "KBA_ZU1", 5, 4 );
    	rd.addField( "KBA_ZU2", 5, 4 );
    	rd.addField( "KBA_ZU3", 5, 4 );
    	rd.addField( "ENGINE_CODE", 5, 4 );
    	rd.addField( "ENGINE_POWER", 5, 4 );
    	rd.addField( "PLATE", 5, 4 );
    	rd.addField( "CHASSIS_NUMBER", 5, 4 );
    	rd.addField( "MILEAGE", 5, 4 );
    	rd.addField( "CAR_YEAR", 5, 4 );
    	rd.addField( "START_YEAR", 5, 4 );
    	rd.addField( "END_YEAR", 5, 4 );
    	rd.addField( "FUEL_TYPE", 5, 4 );
    	rd.addField( "MILAGE_DATE", 5, 4 );
    	rd.addField( "TRANSMISSION", 5, 4 );
    	rd.addField( "SPECIALUPGRADE", 5, 4 );
    	rd.addField( "DELETED", 5, 4 );
    	rd.addField( "LAST_UPDATE", 5, 4 );
    	rd.addField( "NORM_PLATE", 5, 4 );
    	rd.addField( "DATA_PROVIDER", 5, 4 );
    	return rd;
	}
	
	/**
	 * AppServer description for the car table; the second argument of each descriptor equals the
	 * column position in the raw layout, starting at 2 after RecordId and MasterId.
	 */
	private AppServerRecordDesc createAppServerDefinition_CarInformation() throws RawDataException, DBException{
    	AppServerRecordDesc rd = new AppServerRecordDesc( 101 );    	
    	// Descriptors with 100 mark columns the convert method fills with blob offsets.
    	rd.addField( new AppServerFieldDesc( "MID", 2, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "MAN_DESC", 3, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "BODY_DESC", 4, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "CAR_DESC", 5, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "KBA_ZU1", 6, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "KBA_ZU2", 7, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "KBA_ZU3", 8, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "ENGINE_CODE", 9, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "ENGINE_POWER", 10, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "PLATE", 11, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "CHASSIS_NUMBER", 12, 0, 100, "" ) );
    	// Descriptors with 1 mark columns stored as plain integers by the convert method.
    	rd.addField( new AppServerFieldDesc( "MILEAGE", 13, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "CAR_YEAR", 14, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "START_YEAR", 15, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "END_YEAR", 16, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "FUEL_TYPE", 17, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "MILAGE_DATE", 18, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TRANSMISSION", 19, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "SPECIALUPGRADE", 20, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "DELETED", 21, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "LAST_UPDATE", 22, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "NORM_PLATE", 23, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "DATA_PROVIDER", 24, 0, 100, "" ) );    	

    	return rd;
	}
	
	/**
	 * Raw layout for data-info records; unlike the other layouts it mixes int columns with two
	 * inline string columns.
	 */
	private RawDataRecordDefinition createRawDataDefinition_DataInformation() throws RawDataException{
		RawDataRecordDefinition rd = new RawDataRecordDefinition();    	
    	rd.setCompressMethod( 1 );
    	rd.setCryptMethod( 2 );
    	rd.setFieldnamesOption( true );
    	rd.setRecordHeaderOption( false );
    	        	
    	rd.addField( "RecordId", 5, 4 );
    	rd.addField( "MasterId", 5, 4 );
    	rd.addField( "CAR_ID", 5, 4 );
    	rd.addField( "CLIENT_ID", 5, 4 );
    	rd.addField( "DATA_TYPE", 5, 4 );
    	// SAVE_DATE and DATA_PROVIDER are the only columns declared with 10, and they are the only
    	// ones filled with setString.
    	rd.addField( "SAVE_DATE", 10, 15 );
    	rd.addField( "DATA", 5, 4 );
    	rd.addField( "DELETED", 5, 4 );
    	rd.addField( "DATA_PROVIDER", 10, 100 );
    	rd.addField( "VERSION", 5, 4 );

    	return rd;
	}
	
	/**
	 * AppServer description for data info; positions 2 to 9 line up with the raw layout columns.
	 */
	private AppServerRecordDesc createAppServerDefinition_DataInformation() throws RawDataException, DBException{
    	AppServerRecordDesc rd = new AppServerRecordDesc( 101 );    	
    	rd.addField( new AppServerFieldDesc( "CAR_ID", 2, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "CLIENT_ID", 3, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "DATA_TYPE", 4, 0, 1, "" ) );
    	// SAVE_DATE and DATA_PROVIDER use 0, matching their inline string storage; DATA uses 100
    	// since it holds a blob offset.
    	rd.addField( new AppServerFieldDesc( "SAVE_DATE", 5, 0, 0, "" ) );        	
    	rd.addField( new AppServerFieldDesc( "DATA", 6, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "DELETED", 7, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "DATA_PROVIDER", 8, 0, 0, "" ) );
    	rd.addField( new AppServerFieldDesc( "VERSION", 9, 0, 1, "" ) );

    	return rd;
	}
	
	/**
	 * Raw layout for client records: RecordId, MasterId, then 23 int columns that hold blob
	 * offsets or DELETED.
	 */
	private RawDataRecordDefinition createRawDataDefinition_ClientInformation() throws RawDataException{
		RawDataRecordDefinition rd = new RawDataRecordDefinition();    	
    	rd.setCompressMethod( 1 );
    	rd.setCryptMethod( 2 );
    	rd.setFieldnamesOption( true );
    	rd.setRecordHeaderOption( false );
    	        	
    	rd.addField( "RecordId", 5, 4 );
    	rd.addField( "MasterId", 5, 4 );
    	rd.addField( "CLIENT_NR", 5, 4 );
    	rd.addField( "TITLE", 5, 4 );
    	rd.addField( "NAME1", 5, 4 );
    	rd.addField( "NAME2", 5, 4 );
    	rd.addField( "NAME3", 5, 4 );
    	rd.addField( "NAME4", 5, 4 );
    	rd.addField( "STREET", 5, 4 );
    	rd.addField( "CITYCODE", 5, 4 );
    	rd.addField( "CITY", 5, 4 );
    	rd.addField( "TEL1", 5, 4 );
    	rd.addField( "TEL2", 5, 4 );
    	rd.addField( "TEL3", 5, 4 );
    	rd.addField( "TEL4", 5, 4 );
    	rd.addField( "FAX1", 5, 4 );
    	rd.addField( "FAX2", 5, 4 );
    	rd.addField( "EMAIL1", 5, 4 );
    	rd.addField( "EMAIL2", 5, 4 );
    	rd.addField( "WEB1", 5, 4 );
    	rd.addField( "WEB2", 5, 4 );
    	rd.addField( "COMMENT", 5, 4 );
    	rd.addField( "DELETED", 5, 4 );
    	rd.addField( "LAST_UPDATE", 5, 4 );
    	rd.addField( "DATA_PROVIDER", 5, 4 );
    	return rd;
	}
	
	/**
	 * AppServer description for client records; positions 2 to 24 line up with the raw layout, and
	 * only DELETED is marked 1.
	 */
	private AppServerRecordDesc createAppServerDefinition_ClientInformation() throws RawDataException, DBException{
    	AppServerRecordDesc rd = new AppServerRecordDesc( 101 );    	
    	rd.addField( new AppServerFieldDesc( "CLIENT_NR", 2, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TITLE", 3, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "NAME1", 4, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "NAME2", 5, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "NAME3", 6, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "NAME4", 7, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "STREET", 8, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "CITYCODE", 9, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "CITY", 10, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TEL1", 11, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TEL2", 12, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TEL3", 13, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "TEL4", 14, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "FAX1", 15, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "FAX2", 16, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "EMAIL1", 17, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "EMAIL2", 18, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "WEB1", 19, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "WEB2", 20, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "COMMENT", 21, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "DELETED", 22, 0, 1, "" ) );
    	rd.addField( new AppServerFieldDesc( "LAST_UPDATE", 23, 0, 100, "" ) );
    	rd.addField( new AppServerFieldDesc( "DATA_PROVIDER", 24, 0, 100, "" ) );
    	return rd;
	}
	
	/**
	 * open the blob info file
	 * 
	 * @param fileName String
	 * @param blob RawDataBlobFile
	 * @param def RawDataRecordDefinition
	 * @throws RawDataException
	 */
	public void openBlob( String fileName, RawDataBlobFile blob, RawDataRecordDefinition def ) throws RawDataException{
		// Settings must be applied before open so the blob file is opened with them.
		blob.setCompressMethod( def.getCompressMethod() );
		blob.setCryptMethod( def.getCryptMethod() );
		blob.open( fileName );
	}
	
	
	/**
	 * add a outsourcing data
	 * 
	 * @param blob RawDataBlobFile The blob file
	 * @param buffer BlobBufferArray The buffer of already stored data
	 * @param data String The data
	 * @return int
	 * @throws RawDataException
	 */
	public int addBlob( RawDataBlobFile blob, BlobBufferArray buffer, String data ) throws RawDataException{
		int adr;
		// Empty text is never stored; offset 0 stands for an empty value in the row.
		if( data.length() == 0 ) return 0;
		// A non-zero offset means the same text was stored before, so it is reused instead of
		// written again.
		adr = buffer.getOffsetForData( data );
		if( adr != 0 ) return adr;
		// ANSI strings are stored as type 2, all others as type 3
		if( RawDataTools.isValidAnsiString( data ) )
			adr = blob.addStringObject( data, 2 );
		else
			adr = blob.addStringObject( data, 3 );
		// Records the new offset so later calls with identical text return it.
		buffer.addElement( adr, data );
		return adr;
	}
	
	/**
	 * Stores each non-empty string without checking for duplicates, so repeated text is written
	 * again; the convert methods use this overload.
	 */
	public int addBlob( RawDataBlobFile blob, String data ) throws RawDataException{
		int adr = 0;
		// Same empty-value rule as the buffered overload: empty text returns 0 and writes nothing.
		if( data.length() == 0 ) return 0;
		if( RawDataTools.isValidAnsiString( data ) )
			adr = blob.addStringObject( data, 2 );
		else
			adr = blob.addStringObject( data, 3 );
		return adr;
	}
	
}
