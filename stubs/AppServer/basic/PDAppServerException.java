/*
 * Stand-in for the application server's exception, which is not part of the project.
 */
package AppServer.basic;

public class PDAppServerException extends Exception {

	public PDAppServerException(String message) {
		super(message);
	}
}
