/*
 * Mutable holder for host, port, user, password and path, with no behavior.
 */
package GarleDex;

public class ConnectionInfo {
    public String host;
    public int port;
    public String user;
    public String password;
    public String path;
}
