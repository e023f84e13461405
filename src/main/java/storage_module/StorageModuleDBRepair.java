/*
 * Rebuilds the STORAGE_CAR_INFO local database by merging two copies of it: every row of the old
 * copy plus the rows of the new copy whose record id is above 448 are written into a fresh
 * .config, .data and .blob set in the output directory. The constructor does all the work. It
 * checks the input folders, deletes earlier output, builds a raw-data record definition and an
 * app-server record definition with matching field positions, and opens the blob file. It then
 * fills one table buffer row by row, storing text columns as blob offsets and numeric columns as
 * ints. The blob file must be opened with the definition's compression and encryption settings
 * before any addBlob call, and it is closed only after the config and data files are saved.
 */
package storage_module;

import AppServer.basic.PDAppServerList;
import AppServer.basic.PDAppServerListInfo;
import AppServer.basic.PDAppServerListRow;
import AppServer.basic.PDAppServerLocalDBList;
import AppServer.basic.PDBasicObject;
import AppServer.basic.Session;

import java.io.File;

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

public class StorageModuleDBRepair  {

	/**
	 * The arguments are ignored; constructing the object runs the whole repair.
	 */
	public static void main(String[] args) {

		new StorageModuleDBRepair();

	}

	public StorageModuleDBRepair() {

		// The paths are fixed. Both input folders must hold a STORAGE_CAR_INFO database, and the
		// output folder is created when missing.
		String inputPath_OldData = "C:/Temp/storage_module/db_repair/old_data";
		String inputPath_NewData = "C:/Temp/storage_module/db_repair/new_data";
		String outputPath = "C:/Temp/storage_module/db_repair/generated_data";
		File inputDirectory_OldData = new File(inputPath_OldData);
		File inputDirectory_NewData = new File(inputPath_NewData);
		File outputDirectory = new File(outputPath);
		
		// A missing input folder ends the run before any output folder or file is created.
		if(!inputDirectory_OldData.exists()) {
			System.out.println("Log:... [ERROR] Directory for old data does not exist!");
			return;
		}
		
		if(!inputDirectory_NewData.exists()) {
			System.out.println("Log:... [ERROR] Directory for new data does not exist!");
			return;
		}

		// Create output directory
		if(!outputDirectory.exists()) {
			// The result of mkdirs is not checked here.
			outputDirectory.mkdirs();
		}

		// STORAGE_CAR_INFO
		System.out.println("Log:... [PROCESSING] STORAGE_CAR_INFO Database");
		// Declared outside the try so the catch block can still close a blob file that was opened
		// before a failure.
		RawDataBlobFile rdbf = null;
		try {

			// Init the list of STORAGE_CAR_INFO from old data
			String[] fields = {"MID", "MAN_DESC", "BODY_DESC", "CAR_DESC", "KBA_ZU1", "KBA_ZU2", "KBA_ZU3",
					"ENGINE_CODE", "ENGINE_POWER", "PLATE", "CHASSIS_NUMBER", "MILEAGE", "CAR_YEAR", "START_YEAR",
					"END_YEAR", "FUEL_TYPE", "MILAGE_DATE", "TRANSMISSION", "SPECIALUPGRADE", "DELETED", "LAST_UPDATE",
					"NORM_PLATE",};
			// The list reads the local database at the old path with the old column set, which has
			// no DATA_PROVIDER column.
			PDAppServerListInfo listInfoOld = new PDAppServerListInfo(null,
					"LOCALDB:" + inputPath_OldData + "\\STORAGE_CAR_INFO", fields, "StorageCarInfoListOld",
					1, 1);
			// replaceSubString swaps each %name% section of the object name for a session
			// parameter, or a system property of that name. A fresh Session is passed in.
			listInfoOld.corbaObjectName = replaceSubString(listInfoOld.corbaObjectName, "%", new Session());
			PDAppServerList storageCarInfoListOld = new PDAppServerLocalDBList(listInfoOld);
			PDAppServerListRow[] rowsOld = storageCarInfoListOld.getBlockDataByIndex(0, -1);

			// Init the list of STORAGE_CAR_INFO from new data
			fields = new String[] { "MID", "MAN_DESC", "BODY_DESC", "CAR_DESC", "KBA_ZU1", "KBA_ZU2", "KBA_ZU3",
					"ENGINE_CODE", "ENGINE_POWER", "PLATE", "CHASSIS_NUMBER", "MILEAGE", "CAR_YEAR", "START_YEAR",
					"END_YEAR", "FUEL_TYPE", "MILAGE_DATE", "TRANSMISSION", "SPECIALUPGRADE", "DELETED", "LAST_UPDATE",
					"NORM_PLATE", "DATA_PROVIDER" };
			PDAppServerListInfo listInfoNew = new PDAppServerListInfo(null,
					"LOCALDB:" + inputPath_NewData + "\\STORAGE_CAR_INFO", fields, "StorageCarInfoListNew",
					1, 1);
			listInfoNew.corbaObjectName = replaceSubString(listInfoNew.corbaObjectName, "%", new Session());
			PDAppServerList storageCarInfoListNew = new PDAppServerLocalDBList(listInfoNew);
			// Only rows with @RecordID numerically greater than 448 are read from the new copy.
			// Rows with an id of 448 or lower come from the old copy alone.
			storageCarInfoListNew.setFilter("@RecordID", PDAppServerList.FILTER_GREATER_NUM, new String[] { "448"});
			PDAppServerListRow[] rowsNew = storageCarInfoListNew.getBlockDataByIndex(0, -1);
			
			// Remove previously generated output files
			File fileConfig = new File(outputPath + "/STORAGE_CAR_INFO.config");
			File fileData = new File(outputPath + "/STORAGE_CAR_INFO.data");
			File fileBlob = new File(outputPath + "/STORAGE_CAR_INFO.blob");
			if(fileConfig.exists()) {
				fileConfig.delete();
			}
			if(fileData.exists()) {
				fileData.delete();
			}
			if(fileBlob.exists()) {
				fileBlob.delete();
			}
			
			// Generate the definition
			RawDataRecordDefinition rawDataDefinition = createRawDataDefinition_CarInformation();
			AppServerRecordDesc appServerDefinition = createAppServerDefinition_CarInformation();
			RawDataTableBuffer rawDataBuffer = new RawDataTableBuffer(rawDataDefinition);
			rdbf = new RawDataBlobFile();
			// The blob file must be open before the loops, because every text column is written to
			// it as the row is built.
			openBlob(fileBlob.getAbsolutePath(), rdbf, rawDataDefinition);

			// Copy old data
			System.out.println("Log:... \t[WRITE] old data");
			// Each pass takes the buffer's insert row, fills every column, then appends it. Old
			// rows are appended first, so they precede all new rows in the data file.
			for(int i = 0; i < rowsOld.length; i++) {

				RawDataRecordBuffer r = rawDataBuffer.getInsertRow();
				
				// Record id and master id
				r.setInt(0, rowsOld[i].row_id);
				r.setInt(1, 0);
				
				// Old data field 0
				r.setInt("MID",addBlob(rdbf, rowsOld[i].getData("MID")));
				// Old data field 1
				r.setInt("MAN_DESC", addBlob(rdbf, rowsOld[i].getData("MAN_DESC")));
				// Old data field 2
				r.setInt("BODY_DESC", addBlob(rdbf, rowsOld[i].getData("BODY_DESC")));
				// Old data field 3
				r.setInt("CAR_DESC", addBlob(rdbf, rowsOld[i].getData("CAR_DESC")));
				// Old data field 4
				r.setInt("KBA_ZU1", addBlob(rdbf, rowsOld[i].getData("KBA_ZU1")));
				// Old data field 5
				r.setInt("KBA_ZU2", addBlob(rdbf, rowsOld[i].getData("KBA_ZU2")));
				// Old data field 6
				r.setInt("KBA_ZU3", addBlob(rdbf, rowsOld[i].getData("KBA_ZU3")));
				// Old data field 7
				r.setInt("ENGINE_CODE", addBlob(rdbf, rowsOld[i].getData("ENGINE_CODE")));
				// Old data field 8
				r.setInt("ENGINE_POWER", addBlob(rdbf, rowsOld[i].getData("ENGINE_POWER")));
				// Old data field 9
				r.setInt("PLATE", addBlob(rdbf, rowsOld[i].getData("PLATE")));
				// Old data field 10
				r.setInt("CHASSIS_NUMBER", addBlob(rdbf, rowsOld[i].getData("CHASSIS_NUMBER")));
				// Old data field 11
				r.setInt("MILEAGE", PDBasicObject.getInt(rowsOld[i].getData("MILEAGE")));
				// Old data field 12
				r.setInt("CAR_YEAR", PDBasicObject.getInt(rowsOld[i].getData("CAR_YEAR")));
				// Old data field 13
				r.setInt("START_YEAR", PDBasicObject.getInt(rowsOld[i].getData("START_YEAR")));
				// Old data field 14
				r.setInt("END_YEAR", PDBasicObject.getInt(rowsOld[i].getData("END_YEAR")));
				// Old data field 15
				r.setInt("FUEL_TYPE", addBlob(rdbf, rowsOld[i].getData("FUEL_TYPE")));
				// Old data field 16
				r.setInt("MILAGE_DATE", addBlob(rdbf, rowsOld[i].getData("MILAGE_DATE")));
				// Old data field 17
				r.setInt("TRANSMISSION", addBlob(rdbf, rowsOld[i].getData("TRANSMISSION")));
				// Old data field 18
				r.setInt("SPECIALUPGRADE", addBlob(rdbf, rowsOld[i].getData("SPECIALUPGRADE")));
				// Old data field 19
				r.setInt("DELETED", PDBasicObject.getInt(rowsOld[i].getData("DELETED")));
				// Old data field 20
				r.setInt("LAST_UPDATE", addBlob(rdbf, rowsOld[i].getData("LAST_UPDATE")));
				// Old data field 21
				r.setInt("NORM_PLATE", addBlob(rdbf, rowsOld[i].getData("NORM_PLATE")));
				// Old data has no data provider
				r.setInt("DATA_PROVIDER", addBlob(rdbf, ""));

				// Until this call the filled row is only the pending insert row.
				rawDataBuffer.appendInsertRow();
			}
			System.out.println("Log:... \t[WRITE] restored data");

			// Copy new data
			System.out.println("Log:... \t[WRITE] new data");
			// The new rows use the same column mapping as the old ones. The only difference is
			// that DATA_PROVIDER is read from the row instead of left empty.
			for(int i = 0; i < rowsNew.length; i++) {

				RawDataRecordBuffer r = rawDataBuffer.getInsertRow();
				
				// Record id and master id
				r.setInt(0, rowsNew[i].row_id);
				r.setInt(1, 0);
				
				// New data field 0
				r.setInt("MID",addBlob(rdbf, rowsNew[i].getData("MID")));
				// New data field 1
				r.setInt("MAN_DESC", addBlob(rdbf, rowsNew[i].getData("MAN_DESC")));
				// New data field 2
				r.setInt("BODY_DESC", addBlob(rdbf, rowsNew[i].getData("BODY_DESC")));
				// New data field 3
				r.setInt("CAR_DESC", addBlob(rdbf, rowsNew[i].getData("CAR_DESC")));
				// New data field 4
				r.setInt("KBA_ZU1", addBlob(rdbf, rowsNew[i].getData("KBA_ZU1")));
				// New data field 5
				r.setInt("KBA_ZU2", addBlob(rdbf, rowsNew[i].getData("KBA_ZU2")));
				// New data field 6
				r.setInt("KBA_ZU3", addBlob(rdbf, rowsNew[i].getData("KBA_ZU3")));
				// New data field 7
				r.setInt("ENGINE_CODE", addBlob(rdbf, rowsNew[i].getData("ENGINE_CODE")));
				// New data field 8
				r.setInt("ENGINE_POWER", addBlob(rdbf, rowsNew[i].getData("ENGINE_POWER")));
				// New data field 9
				r.setInt("PLATE", addBlob(rdbf, rowsNew[i].getData("PLATE")));
				// New data field 10
				r.setInt("CHASSIS_NUMBER", addBlob(rdbf, rowsNew[i].getData("CHASSIS_NUMBER")));
				// New data field 11
				r.setInt("MILEAGE", PDBasicObject.getInt(rowsNew[i].getData("MILEAGE")));
				// New data field 12
				r.setInt("CAR_YEAR", PDBasicObject.getInt(rowsNew[i].getData("CAR_YEAR")));
				// New data field 13
				r.setInt("START_YEAR", PDBasicObject.getInt(rowsNew[i].getData("START_YEAR")));
				// New data field 14
				r.setInt("END_YEAR", PDBasicObject.getInt(rowsNew[i].getData("END_YEAR")));
				// New data field 15
				r.setInt("FUEL_TYPE", addBlob(rdbf, rowsNew[i].getData("FUEL_TYPE")));
				// New data field 16
				r.setInt("MILAGE_DATE", addBlob(rdbf, rowsNew[i].getData("MILAGE_DATE")));
				// New data field 17
				r.setInt("TRANSMISSION", addBlob(rdbf, rowsNew[i].getData("TRANSMISSION")));
				// New data field 18
				r.setInt("SPECIALUPGRADE", addBlob(rdbf, rowsNew[i].getData("SPECIALUPGRADE")));
				// New data field 19
				r.setInt("DELETED", PDBasicObject.getInt(rowsNew[i].getData("DELETED")));
				// New data field 20
				r.setInt("LAST_UPDATE", addBlob(rdbf, rowsNew[i].getData("LAST_UPDATE")));
				// New data field 21
				r.setInt("NORM_PLATE", addBlob(rdbf, rowsNew[i].getData("NORM_PLATE")));
				// New data field 22
				r.setInt("DATA_PROVIDER", addBlob(rdbf, rowsNew[i].getData("DATA_PROVIDER")));

				rawDataBuffer.appendInsertRow();
			} 

			// Save everything
			appServerDefinition.saveToFile(fileConfig.getAbsolutePath());
			rawDataBuffer.writeToFile(fileData.getAbsolutePath());
			rdbf.close();
		} catch (Exception e) {
			// Failures are only logged, and the FINISHED line below is printed on both success and
			// failure.
			System.out.println("Log:... [ERROR] processing " + "storage_car_info" + " database: " + e.getMessage());
			e.printStackTrace();
			try {
				// An error while closing the blob after an earlier failure is ignored, so the
				// first exception is the one reported.
				if(rdbf != null) rdbf.close();
			} catch (RawDataException ex) {
			}
		}
		System.out.println("Log:... [FINISHED] STORAGE_CAR_INFO Database");

	}

	/**
	 * Replace a SubStrings from input
	 * 
	 * @param orgStr
	 *            The input String that shall be searched
	 * @param delimiter
	 *            Delimiter (beginning and the end) for search pattern
	 * @param session
	 *            Session containing session parameters
	 * @return The modified input String where all search patterns have been
	 *         replaced by their appropriate substitutions
	 */
	public static String replaceSubString(String orgStr, String delimiter, Session session) {
		// Finds the first delimiter and the next one after it, and takes the text between them as
		// the key. For example, "a%X%b" with "%" gives pos1=1, pos2=3 and key "X", and the result
		// is "a" + value + "b".
		int pos1 = orgStr.indexOf(delimiter);
		if (pos1 != -1) {
			String str1 = orgStr.substring(0, pos1);
			int pos2 = orgStr.indexOf(delimiter, pos1 + delimiter.length());
			if (pos2 != -1) {
				String str2 = orgStr.substring(pos2 + delimiter.length());
				// The session parameter is tried first. An empty or null result falls back to the
				// system property with the same key.
				String rplStr = session.getStringParam(orgStr.substring(pos1 + delimiter.length(), pos2));
				if ("".equals(rplStr) || rplStr == null)
					rplStr = System.getProperty(orgStr.substring(pos1 + delimiter.length(), pos2));
				// The call recurses on the rebuilt string, so later %key% pairs are replaced too.
				// A replacement value that itself contains the delimiter is scanned again.
				return replaceSubString(str1 + rplStr + str2, delimiter, session);
			} else {
				// A lone delimiter with no closing partner is just removed, so "a%b" becomes "ab".
				return str1 + orgStr.substring(pos1 + delimiter.length());
			}
		} else {
			return orgStr;
		}
	}

	// Car information
	private RawDataRecordDefinition createRawDataDefinition_CarInformation() throws RawDataException {
		
		// The compression and encryption codes set here are copied onto the blob file by openBlob,
		// which keeps the data and blob files in step.
		RawDataRecordDefinition rd = new RawDataRecordDefinition();
		rd.setCompressMethod(1);
		rd.setCryptMethod(2);
		rd.setFieldnamesOption(true);
		rd.setRecordHeaderOption(false);

		// Every field is added with the same two arguments, 5 and 4, because every column holds an
		// int: either a blob offset or a number.
		rd.addField("RecordId", 5, 4);
		rd.addField("MasterId", 5, 4);
		rd.addField("MID", 5, 4);
		rd.addField("MAN_DESC", 5, 4);
		rd.addField("BODY_DESC", 5, 4);
		rd.addField("CAR_DESC", 5, 4);
		rd.addField("KBA_ZU1", 5, 4);
		rd.addField("KBA_ZU2", 5, 4);
		rd.addField("KBA_ZU3", 5, 4);
		rd.addField("ENGINE_CODE", 5, 4);
		rd.addField("ENGINE_POWER", 5, 4);
		rd.addField("PLATE", 5, 4);
		rd.addField("CHASSIS_NUMBER", 5, 4);
		rd.addField("MILEAGE", 5, 4);
		rd.addField("CAR_YEAR", 5, 4);
		rd.addField("START_YEAR", 5, 4);
		rd.addField("END_YEAR", 5, 4);
		rd.addField("FUEL_TYPE", 5, 4);
		rd.addField("MILAGE_DATE", 5, 4);
		rd.addField("TRANSMISSION", 5, 4);
		rd.addField("SPECIALUPGRADE", 5, 4);
		rd.addField("DELETED", 5, 4);
		rd.addField("LAST_UPDATE", 5, 4);
		rd.addField("NORM_PLATE", 5, 4);
		rd.addField("DATA_PROVIDER", 5, 4);

		return rd;
	}

	// Car information
	private AppServerRecordDesc createAppServerDefinition_CarInformation() throws RawDataException, DBException {

		// The second argument of each field matches its position in the raw definition. The
		// columns stored as plain ints (MILEAGE, CAR_YEAR, START_YEAR, END_YEAR, DELETED) use 1 in
		// the fourth argument, where the blob-offset columns use 100.
		AppServerRecordDesc rd = new AppServerRecordDesc(101);

		rd.addField(new AppServerFieldDesc("MID", 2, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("MAN_DESC", 3, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("BODY_DESC", 4, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("CAR_DESC", 5, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("KBA_ZU1", 6, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("KBA_ZU2", 7, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("KBA_ZU3", 8, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("ENGINE_CODE", 9, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("ENGINE_POWER", 10, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("PLATE", 11, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("CHASSIS_NUMBER", 12, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("MILEAGE", 13, 0, 1, ""));
		rd.addField(new AppServerFieldDesc("CAR_YEAR", 14, 0, 1, ""));
		rd.addField(new AppServerFieldDesc("START_YEAR", 15, 0, 1, ""));
		rd.addField(new AppServerFieldDesc("END_YEAR", 16, 0, 1, ""));
		rd.addField(new AppServerFieldDesc("FUEL_TYPE", 17, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("MILAGE_DATE", 18, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("TRANSMISSION", 19, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("SPECIALUPGRADE", 20, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("DELETED", 21, 0, 1, ""));
		rd.addField(new AppServerFieldDesc("LAST_UPDATE", 22, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("NORM_PLATE", 23, 0, 100, ""));
		rd.addField(new AppServerFieldDesc("DATA_PROVIDER", 24, 0, 100, ""));

		return rd;

	}

	/**
	 * The blob file takes its compression and encryption methods from the record definition, and
	 * they must be set before open.
	 */
	public void openBlob(String fileName, RawDataBlobFile blob, RawDataRecordDefinition def) throws RawDataException {
		
		blob.setCompressMethod(def.getCompressMethod());
		blob.setCryptMethod(def.getCryptMethod());
		blob.open(fileName);
	}

	/**
	 * This overload skips rewriting text that is already stored. BlobBufferArray maps text to its
	 * earlier offset, and 0 means no offset was found.
	 */
	public int addBlob(RawDataBlobFile blob, BlobBufferArray buffer, String data) throws RawDataException {
		
		// data must not be null. Empty text is never stored and maps to offset 0, the same value
		// the lookup uses for "not found".
		if(data.length() == 0) {
			return 0;
		}
		
		int adr = buffer.getOffsetForData(data);
		
		if(adr != 0) {
			return adr;
		}
		
		// Text that passes isValidAnsiString is stored with kind 2, and any other text with kind
		// 3.
		if(RawDataTools.isValidAnsiString(data) == true) {
			adr = blob.addStringObject(data, 2);
		}
		else {
			adr = blob.addStringObject(data, 3);
		}
		
		// The new offset is recorded so that a later call with the same text returns it without
		// another write.
		buffer.addElement(adr, data);
		return adr;
	}

	/**
	 * Every non-empty value is written to the blob anew with no lookup. A plate that appears in
	 * ten rows therefore gets ten separate offsets.
	 */
	public int addBlob(RawDataBlobFile blob, String data) throws RawDataException {
		
		if(data.length() == 0) {
			return 0;
		}
		
		int adr = 0;
		
		if(RawDataTools.isValidAnsiString(data) == true) {
			adr = blob.addStringObject(data, 2);
		}
		else {
			adr = blob.addStringObject(data, 3);
		}
		
		return adr;
	}

}
