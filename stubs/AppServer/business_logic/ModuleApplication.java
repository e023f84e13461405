/*
 * Stand-in for the application server's base class of modules, which is not part of the
 * project: the application the host hands in, the conversions and the log.
 */
package AppServer.business_logic;

import AppServer.basic.PDBasicObject;

public abstract class ModuleApplication extends PDBasicObject {

	public Application application;

	public abstract String getModuleAppString();

	public void log(String sessionId, String className, String methodName, int level, String message) {
		System.err.println("[" + level + "] " + className + "." + methodName + ": " + message);
	}
}
