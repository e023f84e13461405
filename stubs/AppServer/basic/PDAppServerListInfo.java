/*
 * Stand-in for the application server's list description, which is not part of the project:
 * the object name of the list's source ("LOCALDB:<path>") and the fields it reads.
 */
package AppServer.basic;

public class PDAppServerListInfo {

	public String corbaObjectName;
	public String[] fieldNames;

	public PDAppServerListInfo(Object owner, String objectName, String[] fieldNames, String listName, int i1, int i2) {
		this.corbaObjectName = objectName;
		this.fieldNames = fieldNames;
	}
}
