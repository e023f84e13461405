/*
 * Part of the stand-in for the local-database library, which is not part of the project: one
 * table, its three files under one base name (.config, .data, .blob), read at open and written
 * back by save. Lists, records and DBRecord all go through it, so they read and write the same
 * files. Values are handed in and out as text, "@RecordID" being the record id.
 */
package wow.mobile.db;

import java.nio.ByteBuffer;
import java.util.List;

import wow.mobile.db.rawdata.RawDataBlobFile;
import wow.mobile.db.rawdata.RawDataException;
import wow.mobile.db.rawdata.RawDataRecordBuffer;
import wow.mobile.db.rawdata.RawDataRecordDefinition;
import wow.mobile.db.rawdata.RawDataTableBuffer;

public class LocalDBTable {

	public static final String RECORD_ID = "@RecordID";

	private final String base;
	private final AppServerRecordDesc desc;
	private final RawDataTableBuffer data;
	private ByteBuffer blob;

	private LocalDBTable(String base, AppServerRecordDesc desc, RawDataTableBuffer data) {
		this.base = base;
		this.desc = desc;
		this.data = data;
	}

	/** Opens the table an object name "LOCALDB:<path>" names (the prefix may be left out). */
	public static LocalDBTable open(String objectName) throws DBException {
		String base = objectName.startsWith("LOCALDB:") ? objectName.substring(8) : objectName;
		try {
			return new LocalDBTable(base, AppServerRecordDesc.loadFromFile(base + ".config"), RawDataTableBuffer.readFromFile(base + ".data"));
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
	}

	/** Writes an empty table with these fields (kinds as AppServerFieldDesc has them) after RecordId and MasterId. */
	public static void create(String base, String[] names, int[] kinds) throws DBException {
		try {
			RawDataRecordDefinition rd = new RawDataRecordDefinition();
			rd.addField("RecordId", RawDataRecordDefinition.TYPE_INT, 4);
			rd.addField("MasterId", RawDataRecordDefinition.TYPE_INT, 4);
			AppServerRecordDesc desc = new AppServerRecordDesc(101);
			for (int i = 0; i < names.length; i++) {
				boolean inline = kinds[i] == AppServerFieldDesc.KIND_INLINE;
				rd.addField(names[i], inline ? RawDataRecordDefinition.TYPE_STRING : RawDataRecordDefinition.TYPE_INT, inline ? 255 : 4);
				desc.addField(new AppServerFieldDesc(names[i], i + 2, 0, kinds[i], ""));
			}
			desc.saveToFile(base + ".config");
			new RawDataTableBuffer(rd).writeToFile(base + ".data");
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
	}

	public List<AppServerFieldDesc> getFields() {
		return desc.fields;
	}

	public int getRowCount() {
		return data.getRows().size();
	}

	public int getRecordId(int row) {
		return data.getRows().get(row).getInt(0);
	}

	/** Row index of a record id, -1 when there is none. */
	public int indexOf(int recordId) {
		for (int i = 0; i < getRowCount(); i++)
			if (getRecordId(i) == recordId)
				return i;
		return -1;
	}

	/** A field's value in a row as text; null when the table lacks the field. */
	public String getValue(int row, String name) throws DBException {
		if (RECORD_ID.equals(name))
			return String.valueOf(getRecordId(row));
		AppServerFieldDesc f = desc.getField(name);
		if (f == null)
			return null;
		RawDataRecordBuffer r = data.getRows().get(row);
		try {
			if (f.kind == AppServerFieldDesc.KIND_BLOB) {
				if (blob == null)
					blob = RawDataBlobFile.read(base + ".blob");
				return RawDataBlobFile.getString(blob, r.getInt(f.rawIndex));
			}
			return r.getString(f.rawIndex);
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
	}

	/** The values of the named fields in a row, in their order. */
	public String[] getValues(int row, String[] names) throws DBException {
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = getValue(row, names[i]);
		return values;
	}

	/** Appends a record with the next record id and returns that id; -1 when a name is unknown. */
	public int insert(String[] names, String[] values, int masterId) throws DBException {
		for (String name : names)
			if (desc.getField(name) == null)
				return -1;
		int id = 0;
		for (int i = 0; i < getRowCount(); i++)
			id = Math.max(id, getRecordId(i));
		id++;
		try {
			RawDataRecordBuffer r = data.getInsertRow();
			r.setInt(0, id);
			r.setInt(1, masterId);
			data.appendInsertRow();
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
		return update(id, names, values);
	}

	/** Sets the named fields of a record and writes the table; the id, or -1 when a name or the record is unknown. */
	public int update(int recordId, String[] names, String[] values) throws DBException {
		int row = indexOf(recordId);
		if (row < 0)
			return -1;
		for (String name : names)
			if (desc.getField(name) == null)
				return -1;
		RawDataBlobFile blobFile = null;
		try {
			RawDataRecordBuffer r = data.getRows().get(row);
			for (int i = 0; i < names.length; i++) {
				AppServerFieldDesc f = desc.getField(names[i]);
				String value = values[i] == null ? "" : values[i];
				if (f.kind == AppServerFieldDesc.KIND_INT)
					r.setInt(f.rawIndex, parseInt(value));
				else if (f.kind == AppServerFieldDesc.KIND_INLINE)
					r.setString(f.rawIndex, value);
				else if (value.length() == 0)
					r.setInt(f.rawIndex, 0);
				else {
					if (blobFile == null) {
						blobFile = new RawDataBlobFile();
						blobFile.setCompressMethod(data.getDefinition().getCompressMethod());
						blobFile.setCryptMethod(data.getDefinition().getCryptMethod());
						blobFile.open(base + ".blob");
						blob = null;
					}
					r.setInt(f.rawIndex, blobFile.addStringObject(value, 2));
				}
			}
			if (blobFile != null)
				blobFile.close();
			data.writeToFile(base + ".data");
			return recordId;
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
	}

	/** Removes a record and writes the table; false when there is none. */
	public boolean delete(int recordId) throws DBException {
		int row = indexOf(recordId);
		if (row < 0)
			return false;
		data.getRows().remove(row);
		try {
			data.writeToFile(base + ".data");
		} catch (RawDataException e) {
			throw new DBException(e.getMessage());
		}
		return true;
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
