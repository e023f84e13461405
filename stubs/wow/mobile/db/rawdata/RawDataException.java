/*
 * Stand-in for the raw data exception of the local-database library, which is not part of the
 * project: only what the project's code uses.
 */
package wow.mobile.db.rawdata;

public class RawDataException extends Exception {

	public RawDataException(String message) {
		super(message);
	}
}
