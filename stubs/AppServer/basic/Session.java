/*
 * Stand-in for the application server's session, which is not part of the project: the
 * session's parameters by name (root_dir, fileManager, ...).
 */
package AppServer.basic;

import java.util.Hashtable;

public class Session {

	public String realSessionID = "session";
	public int companyID;
	private final Hashtable<String, Object> params = new Hashtable<String, Object>();

	public Object getParam(String name) {
		return params.get(name);
	}

	public String getStringParam(String name) {
		Object value = params.get(name);
		return value == null ? null : value.toString();
	}

	public void setParam(String name, Object value) {
		params.put(name, value);
	}
}
