/*
 * Stand-in for the database exception of the local-database library, which is not part of the
 * project: only what the project's code uses.
 */
package wow.mobile.db;

public class DBException extends Exception {

	public DBException(String message) {
		super(message);
	}
}
