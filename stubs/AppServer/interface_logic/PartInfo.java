/*
 * Stand-in for the application server's part information, which is not part of the project:
 * only named as a type by the module.
 */
package AppServer.interface_logic;

public class PartInfo {
}
