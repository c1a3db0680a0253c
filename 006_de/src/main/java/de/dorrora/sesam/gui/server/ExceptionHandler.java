/*
 * Routes exceptions raised by the Swing client's server calls either to logging or to a rethrow of
 * a more useful cause. handleException sorts an exception by type and writes a warning through the
 * client logger. handleSQLException and the two throw helpers unwrap wrapped causes and either
 * rethrow them or fall back to handleException. The static lastException is shared by these static
 * methods and read back through getLastException. An instance serves as a thread's uncaught
 * exception handler and reports failures on the Swing event dispatch thread.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.CloseGuiException;
import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.rmi.ConnectIOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Most recent exception worth keeping. It is written only for a ConnectIOException in
     * handleException and in the fallback branch of handleSQLException, and stays null until one
     * of those happens.
     */
    static private Exception lastException = null;

    private ContextLogger log = new ContextLogger(getClass(),SesamComponent.SWINGUI);

    /**
     * Synchronized on the class, so concurrent callers log one at a time. For an
     * InvocationTargetException the wrapped cause is judged instead of the wrapper, and an
     * SQLQueryException or EmailException cause produces no log entry at all.
     */
    public static synchronized void handleException(Exception e) {
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

        if (e instanceof InvocationTargetException) {
            Exception cause = (Exception)e.getCause();
            if (cause instanceof de.dorrora.sesam.gui.common.SQLQueryException) {
            } else if (cause instanceof java.sql.SQLException) {
                sesamLogger.warn(cause.toString());
            } else if (cause instanceof org.apache.commons.mail.EmailException) {
            } else if (cause instanceof javax.mail.SendFailedException) {
                sesamLogger.warn(cause.toString());
            } else {
                sesamLogger.warn(cause.toString());
            }
        } else if (e instanceof RemoteException) {
            if (e instanceof java.rmi.UnknownHostException) {
                sesamLogger.warn(e.toString());
            } else if (e instanceof java.net.UnknownHostException) {
                sesamLogger.warn(e.toString());
            } else if (e instanceof java.net.ConnectException) {
                sesamLogger.warn(e.toString());
            } else if (e instanceof java.rmi.ConnectException) {
                sesamLogger.warn(e.toString());
            } else if (e instanceof ConnectIOException) {
                sesamLogger.warn(e.toString());
                // Only this branch remembers the exception, so getLastException reports a
                // ConnectIOException but none of the other connection failures.
                setLastException(e);
            } else {
                e.printStackTrace();
            }
        } else if (e instanceof MalformedURLException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof NotBoundException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof java.io.IOException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof java.lang.ClassNotFoundException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof java.lang.InstantiationException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof IllegalAccessException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof NoSuchMethodException) {
            sesamLogger.warn(e.toString());
        } else if (e instanceof NullPointerException) {
            if (e.getMessage() != null) {
                sesamLogger.warn(e.getMessage());
            }
        } else {
            sesamLogger.warn(e.toString());
        }
    }

    /**
     * Example: a wrapper with a null message around an IOException("disk full") makes the loop
     * stop at the IOException, which is logged and thrown; the outer exception only appears in the
     * log by its simple class name.
     */
    public static void throwCauseException(Exception e) throws Exception {
        final String method = "throwCauseException";

	final ContextLogger log = new ContextLogger(ExceptionHandler.class, SesamComponent.SWINGUI);

        // walk down the cause chain to the first exception carrying a message
        Exception cause = e;
        while (cause.getMessage() == null) {
            cause = (Exception)cause.getCause();
        }
        log.warn(method, LogGroup.ERROR, e.getClass().getSimpleName());
        log.warn(method, LogGroup.ERROR, cause.getMessage());
        throw cause;
    }

    public static Exception getLastException() {
        return lastException;
    }

    private synchronized static void setLastException(Exception exception) {
        lastException = exception;
    }

    public static synchronized void handleSQLException(Exception exception) throws SQLException {
	final String method = "handleSQLException";
	final ContextLogger log = new ContextLogger(ExceptionHandler.class, SesamComponent.SWINGUI);

        // Checked before the cast below, since an Error cause cannot be cast to Exception; such a
        // call returns without logging or throwing.
        if (exception.getCause() instanceof Error)
            return;
        Exception cause = (Exception)exception.getCause();
        if (cause instanceof SQLQueryException) {
            SQLQueryException queryEx = (SQLQueryException)cause;
            log.error(method, cause);
            // The caller receives the SQLException carried inside the SQLQueryException, not the
            // query wrapper itself.
            throw (SQLException)queryEx.getCause();
        } else if (cause instanceof CloseGuiException) {
            // Logged as fatal but not rethrown, so the caller continues normally.
            log.fatal(method, cause);
        } else if (cause instanceof java.sql.SQLException) {
            throw new SQLException(cause);
        } else {
            // Assigned directly rather than through setLastException, which locks the same class
            // monitor this method already holds. handleException then repeats the unwrapping of an
            // InvocationTargetException.
            lastException = exception;
            handleException(exception);
        }
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // Runs the report at once when already on the event dispatch thread; from any other thread
        // it is queued with invokeLater, so logging always happens on the Swing thread.
        if (SwingUtilities.isEventDispatchThread()) {
            showException(t, e);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showException(t, e);
                }
            });
        }
    }

    private void showException(Thread t, Throwable e) {
	final String method = "showException";

        // Only the throwable's message is logged, not its stack trace; a null message appears as
        // "null".
        String msg = String.format("Unexpected problem on thread %s: %s", t.getName(), e.getMessage());
        log.fatal(method, ErrorMessages.EXCEPTION, msg);
    }

    public static void throwInvocationTargetException(InvocationTargetException e) throws Exception {
        final String method = "throwInvocationTargetException";
        ContextLogger log = new ContextLogger(ExceptionHandler.class, SesamComponent.SWINGUI);

        Exception cause = (Exception)e.getCause();
        log.warn(method, LogGroup.ERROR, e.getClass().getSimpleName());
        // An authentication failure is replaced by a new exception carrying the localized
        // "MailSend.Authentification_failed" text, so the user sees that string instead of the
        // mail server's reply; LocalStrings gives "!key!" if the key is missing.
        if (cause instanceof javax.mail.AuthenticationFailedException) {
            log.warn(method, LogGroup.ERROR, "javax.mail.AuthenticationFailedException - access denied");
            String message  = LocalStrings.getString("MailSend.Authentification_failed");
            javax.mail.AuthenticationFailedException authException = new javax.mail.AuthenticationFailedException(message);
            throw authException;
        } else {
            log.warn(method, LogGroup.ERROR, cause.getMessage());
            throw cause;
        }
    }
}
