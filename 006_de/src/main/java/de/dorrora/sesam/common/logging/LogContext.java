package de.dorrora.sesam.common.logging;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;

/**
 * <p>Provides a centralized storage which contains session-wide logging information
 * about users, sessions, IP and the server itself.</p>
 * <p>All logging informations are written into a inherited thread local container
 * so these infos won't be lost when working with different threads.</p>
 *
 * <p>This information will then be logged by {@link ContextLogger}.</p>
 * @see java.lang.InheritableThreadLocal
 */
public class LogContext implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Inherited thread local which holds all session information.
     * Like this information will also be available in any spawned threads too.
     */
    protected static InheritableThreadLocal<LogContext> logContext = new InheritableThreadLocal<>();

    protected String userId = null;
    protected Date sessionCreationTimestamp = null;
    protected String sessionId  = null;
    protected String userIp = null;
    protected Long tid = null;

    protected static transient String hostname = null;
    protected static transient String hostIp = null;

    static {
        // Host name and IP come from the first address of the first network interface enumerated;
        // both stay null when there is none or enumeration fails.
        Enumeration<NetworkInterface> nis = null;
        try {
            nis = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (nis != null && nis.hasMoreElements()) {
            Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
            if (ias.hasMoreElements()) {
                InetAddress ia = ias.nextElement();
                hostIp = ia.getHostAddress();
                hostname = ia.getCanonicalHostName();
            }
        }
    }

    /**
     * Never returns null: a missing context is created and stored for this thread, and child
     * threads started afterwards inherit it.
     */
    public static LogContext getContext() {
        LogContext ctx = logContext.get();
        if (ctx == null) {
            ctx = new LogContext();
            logContext.set(ctx);
        }
        return ctx;
    }

    /**
     * Changes the context object in place; child threads that inherited it hold the same object
     * and see the change.
     */
    public static void updateContext(String sessionId, String name, String ip) {
        LogContext ctx = getContext();
        ctx.sessionId = sessionId;
        ctx.userId = name;
        ctx.userIp = ip;
    }

    /**
     * The next getContext() on this thread creates a fresh, empty context.
     */
    public static void destroy() {
        logContext.remove();
    }

    public String getUserId() {
        return this.userId;
    }

    public Date getSessionCreationTimestamp() {
        return this.sessionCreationTimestamp;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getUserIp() {
        return this.userIp;
    }

    public Long getTid() {
        return this.tid;
    }

    public static String getHostname() {
        return hostname;
    }

    public static String getHostIp() {
        return hostIp;
    }

    protected void setUserId(String userId) {
        this.userId = userId;
    }

    protected void setSessionCreationTimestamp(Date sessionCreationTimestamp) {
        this.sessionCreationTimestamp = sessionCreationTimestamp;
    }

    protected void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


}
