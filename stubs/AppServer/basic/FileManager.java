/*
 * Stand-in for the application server's file manager, which is not part of the project: only
 * handed to masks under the session parameter "fileManager".
 */
package AppServer.basic;

public class FileManager {
}
