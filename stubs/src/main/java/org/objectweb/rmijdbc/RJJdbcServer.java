// Stand-in for org.objectweb.rmijdbc.RJJdbcServer of the RmiJdbc library (not served by Maven Central): what
// gui.server.RmiJdbcServer uses of it, the no-argument constructor and the listener port it sets.
package org.objectweb.rmijdbc;

public class RJJdbcServer {

    public static int rmiJdbcListenerPort = 0;

    public RJJdbcServer() {
    }
}
