/*
 * Stand-in for the raw record buffer of the local-database library, which is not part of the
 * project: one row of a raw table, its values by field position.
 */
package wow.mobile.db.rawdata;

public class RawDataRecordBuffer {

	private final RawDataRecordDefinition definition;
	private final Object[] values;

	RawDataRecordBuffer(RawDataRecordDefinition definition) {
		this.definition = definition;
		values = new Object[definition.getFieldCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = definition.getFieldType(i) == RawDataRecordDefinition.TYPE_INT ? (Object) Integer.valueOf(0) : "";
	}

	public void setInt(int fieldIndex, int value) throws RawDataException {
		check(fieldIndex, RawDataRecordDefinition.TYPE_INT);
		values[fieldIndex] = Integer.valueOf(value);
	}

	public void setInt(String fieldName, int value) throws RawDataException {
		setInt(definition.getFieldIndex(fieldName), value);
	}

	public void setString(int fieldIndex, String value) throws RawDataException {
		check(fieldIndex, RawDataRecordDefinition.TYPE_STRING);
		values[fieldIndex] = value == null ? "" : value;
	}

	public void setString(String fieldName, String value) throws RawDataException {
		setString(definition.getFieldIndex(fieldName), value);
	}

	public int getInt(int fieldIndex) {
		return (Integer) values[fieldIndex];
	}

	public String getString(int fieldIndex) {
		return String.valueOf(values[fieldIndex]);
	}

	private void check(int fieldIndex, int type) throws RawDataException {
		if (fieldIndex < 0 || fieldIndex >= values.length)
			throw new RawDataException("no field at " + fieldIndex);
		if (definition.getFieldType(fieldIndex) != type)
			throw new RawDataException("field " + definition.getFieldName(fieldIndex) + " is not of type " + type);
	}
}
