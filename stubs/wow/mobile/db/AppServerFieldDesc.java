/*
 * Stand-in for the field description of the local-database library, which is not part of the
 * project. It names a field of the raw table by its position (RecordId is 0, MasterId 1) and says
 * how its value is held: KIND_INT in the row, KIND_BLOB as text in the blob file (the row holds its
 * address), KIND_INLINE as text in the row.
 */
package wow.mobile.db;

public class AppServerFieldDesc {

	public static final int KIND_INLINE = 0;
	public static final int KIND_INT = 1;
	public static final int KIND_BLOB = 100;

	final String name;
	final int rawIndex;
	final int option;
	final int kind;
	final String defaultValue;

	public AppServerFieldDesc(String name, int rawIndex, int option, int kind, String defaultValue) throws DBException {
		if (kind != KIND_INLINE && kind != KIND_INT && kind != KIND_BLOB)
			throw new DBException("unknown field kind " + kind + " of " + name);
		this.name = name;
		this.rawIndex = rawIndex;
		this.option = option;
		this.kind = kind;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public int getKind() {
		return kind;
	}
}
