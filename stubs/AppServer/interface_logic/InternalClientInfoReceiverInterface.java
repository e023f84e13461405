/*
 * Stand-in for an interface of the application server, which is not part of the project: no
 * member of it is called through it.
 */
package AppServer.interface_logic;

public interface InternalClientInfoReceiverInterface {
}
