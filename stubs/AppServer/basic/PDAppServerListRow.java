/*
 * Stand-in for the application server's list row, which is not part of the project: a record id
 * and the values of named fields.
 */
package AppServer.basic;

public class PDAppServerListRow {

	public int row_id;
	public String[] row_data;
	public String[] field_names;
	public Object object;

	public PDAppServerListRow(int rowId, String[] data, String[] fieldNames) {
		this.row_id = rowId;
		this.row_data = data;
		this.field_names = fieldNames;
	}

	public PDAppServerListRow(int rowId, String[] data, String[] fieldNames, Object object) {
		this(rowId, data, fieldNames);
		this.object = object;
	}

	public PDAppServerListRow(int rowId, String[] data, String[] fieldNames, String[] colors, PDAppServerXMLFontTag[] fontTags) {
		this(rowId, data, fieldNames);
	}

	/** The value of a field; "@RecordID" is the row id; null when the row lacks the field. */
	public String getData(String fieldName) {
		for (int i = 0; i < field_names.length && i < row_data.length; i++)
			if (field_names[i].equals(fieldName))
				return row_data[i];
		return "@RecordID".equals(fieldName) ? String.valueOf(row_id) : null;
	}
}
