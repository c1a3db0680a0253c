/*
 * Central error handling for the Swing client. handleException sorts a caught exception by type
 * and, for some types, by its message key, then logs it, shows an ExceptionDialog, suspends a
 * server connection or exits. uncaughtException drops known harmless throwables and shows the rest
 * on the event dispatch thread. Dialogs run inside SwingWorker threads and appear only after
 * setHeadless(false) clears the shared headless flag, so logging still happens without a display.
 * A ConnectIOException is kept in a static field for getLastException.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;

import jakarta.mail.SendFailedException;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {



	/**
	 * Written only by the ConnectIOException branch of handleException and never cleared here, so
	 * it holds the latest such failure or null.
	 */
	private static Exception lastException = null;

	private static ContextLogger log = new ContextLogger(ExceptionHandler.class);

	/**
	 * Starts true, so showInDialog shows nothing until setHeadless(false) is called; it is read
	 * from worker threads as well as the calling thread.
	 */
	private static final AtomicBoolean headless = new AtomicBoolean(true);

	/**
	 * In dieser Methode wird behandelt, was beim Auftreten einer bestimmten Exception
	 * passieren soll.
	 *
	 * @param e
	 *            Exception, die entstanden ist
	 */
	public static synchronized void handleException(final Exception e) {
		final String method = "handleException";
		// The class-level lock makes concurrent callers run this chain one at a time, and the
		// first matching branch wins. Subtypes must be tested before their supertypes:
		// RemoteException, FileNotFoundException, MalformedURLException and the java.net
		// exceptions all extend IOException, whose branch only logs.
		if (e instanceof OperationNotPossibleException && e.getMessage().startsWith("Unable to process null/null")) {
			log.info(method, e.getMessage());
		} else if (e instanceof OperationNotPossibleException && Strings.CS.startsWith(((OperationNotPossibleException) e).getKey(), "license.")) {
			// Looks up the text under the key prefixed with ExceptionHandler.Text., passing the
			// exception message as argument, and shows it as a modal error box without checking
			// the headless flag.
			final String m = I18n.get("ExceptionHandler.Text." + ((OperationNotPossibleException) e).getKey(), e.getMessage());
			JXOptionPane.showMessageDialog(null, m, I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		} else if (e instanceof ConnectionLostException) {
			// Finds the registered connection whose session id equals the one carried by the
			// exception; a blank id or no match leaves connection null, so nothing is suspended or
			// shown.
			final String sessionId = ((ConnectionLostException) e).getSessionId();
			LocalDBConns connection = null;
			if (StringUtils.isNotBlank(sessionId)) {
				for (final LocalDBConns c : ServerConnectionManager.getConnections()) {
					if (Strings.CS.equals(sessionId, c.getSession().getId())) {
						connection = c;
						break;
					}
				}
			}
			// A lost database backend suspends only the database side and shows the database
			// variant of the message; any other key suspends the whole connection. Both act only
			// while the connection is not yet marked lost.
			if (Strings.CS.equals(((ConnectionLostException) e).getKey(), ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT_DB.key())) {
				// Wir haben keine Verbindung zur DB - Anzeige einer entsprechenden Meldung
				if (connection != null && !connection.isConnectionLost()) {
					connection.suspendDb();
					showConnectionLostMessage(connection, true);
				}
			} else if (connection != null && !connection.isConnectionLost()) {
				connection.suspend();
				showConnectionLostMessage(connection, false);
			}
		} else if (e instanceof AuthenticationException && Strings.CS.equals(((AuthenticationException) e).getKey(), AuthenticationException.AuthMessage.TFA_CODE_INVALID.key())) {
			JXOptionPane.showMessageDialog(null, e.getMessage(), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		} else if (e instanceof ServiceException) {
			showInDialog(e, false, false);
		} else if (e instanceof InvocationTargetException) {
			// Whatever the cause, the dialog shows the wrapping exception and a warning is logged.
			final Exception cause = (Exception) e.getCause();
			if (cause instanceof SQLException) {
				showInDialog(e, false, false);
				log.warn(method, e);
			} else if (cause instanceof SendFailedException) {
				showInDialog(e, false, false);
				log.warn(method, e);
			} else {
				showInDialog(e, false, false);
				log.warn(method, e);
			}
		} else if (e instanceof RemoteException) {
			if (e instanceof UnknownHostException) {
				showInDialog(e, false, false);
				log.warn(method, e);
			} else if (e instanceof ConnectException) {
				// Only an RMI ConnectException passes centerAlways as true.
				showInDialog(e, true, false);
				log.warn(method, e);
			} else if (e instanceof ConnectIOException) {
				showInDialog(e, false, false);
				log.warn(method, e);
				// Stored for later reads through getLastException.
				setLastException(e);
			} else {
				e.printStackTrace();
				// Any other RemoteException shows the dialog with shutdown set, so showInDialog
				// ends the JVM with exit code 9 about 12 seconds later.
				showInDialog(e, false, true);
			}
		} else if (e instanceof MalformedURLException) {
			log.warn(method, e);
		} else if (e instanceof NotBoundException) {
			log.warn(method, e);
		} else if (e instanceof FileNotFoundException) {
			log.warn(method, e);
			showInDialog(e, false, false);
		} else if (e instanceof java.net.UnknownHostException) {
			showInDialog(e, false, false);
			log.warn(method, e);
		} else if (e instanceof java.net.ConnectException) {
			showInDialog(e, false, false);
			log.warn(method, e);
		} else if (e instanceof IOException) {
			// Remaining IOExceptions, like the reflection failures below, are logged only, with no
			// dialog.
			log.warn(method, e);
		} else if (e instanceof ClassNotFoundException) {
			log.warn(method, e);
		} else if (e instanceof InstantiationException) {
			log.warn(method, e);
		} else if (e instanceof IllegalAccessException) {
			log.warn(method, e);
		} else if (e instanceof NoSuchMethodException) {
			log.warn(method, e);
		} else if (e instanceof NullPointerException) {
			// NPEs ohne Meldung oder aus SwingUtilities.convertPointToScreen werden ignoriert
			if (StringUtils.isNotBlank(e.getMessage())
					&& (ArrayUtils.isEmpty(e.getStackTrace()) || !Strings.CS.endsWith(e.getStackTrace()[0].getClassName(), "SwingUtilities")
							|| !Strings.CS.equals(e.getStackTrace()[0].getMethodName(), "convertPointToScreen"))) {
				log.warn(method, e);
				showInDialog(e, false, false);
			}
		} else if (e instanceof UnsupportedOperationException) {
			log.warn(method, e);
			showInDialog(e, false, false);
		} else {
			// Any exception type not matched above is logged only.
			log.warn(method, e);
		}
	}

	/**
	 * Speichern der Exception, die beim Verbindungsversuch zum Server aufgetreten ist.
	 *
	 * @param e
	 *            java.lang.Exception
	 */
	private static void setLastException(final Exception e) {
		lastException = e;
	}

	public static Exception getLastException() {
		return lastException;
	}

	/**
	 * Rethrows the failure of a remote cajo call as the SQLException its data access declares: an
	 * SQLException, itself or as the cause, unchanged; any other exception wrapped.
	 */
	public static void throwSQLException(final Exception e) throws SQLException {
		if (e instanceof SQLException) {
			throw (SQLException) e;
		}
		if (e.getCause() instanceof SQLException) {
			throw (SQLException) e.getCause();
		}
		// Wrapping keeps e as the cause; e must not be null, since getCause is called on it before
		// this line.
		throw new SQLException(e);
	}

	/**
	 * Must be called with false before any dialog from showInDialog can appear.
	 */
	public static void setHeadless(final boolean value) {
		headless.set(value);
	}

	/**
	 * Diese Methode öffnet einen Dialog, innerhalb von dem die übermittelte Exception
	 * angezeigt wird. Z.B. : Verbindungsprobleme, SQL-Exceptions, ...
	 *
	 * @param ex
	 *            Übermittelte Exception
	 */
	private static void showInDialog(final Throwable ex, final boolean centerAlways, final boolean shutdown) {
		// With headless set nothing is shown, and the callers' own log calls are the only trace.
		if (!headless.get()) {
			try {
				final SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {
					@Override
					protected String doInBackground() throws Exception {
						// A system property keyed by the ExceptionDialog class name with the value
						// open suppresses a further dialog, but the shutdown below still runs. The
						// dialog is built and shown on the worker thread, not the event thread.
						if (!"open".equals(System.getProperty(ExceptionDialog.class.getName()))) {
							final ExceptionDialog ed = new ExceptionDialog(ex, centerAlways, shutdown);
							ed.setVisible(true);
						}
						if (shutdown) {
							try {
								// Waits 12000 ms, then ends the JVM with code 9 whether or not a
								// dialog was shown; an interrupt only cuts the wait short.
								Thread.sleep(12000);
							} catch (final InterruptedException e1) {
								// just ignore
							}
							System.exit(9);
						}
						return "ok";
					}

					@Override
					protected void done() {
						// nothing to do
					}
				};
				worker.execute();
			} catch (final Exception e) {
				// Failures while creating or starting the worker are printed and swallowed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handle uncaught Exceptions
	 */
	@Override
	public void uncaughtException(final Thread t, final java.lang.Throwable e) {
		// Filters run in order, and any match returns without logging: a null throwable, an
		// InternalError with the exact message tested below, a throwable on an AWT-EventQueue
		// thread with a FontDesignMetrics class among its first 11 stack frames, and every
		// IndexOutOfBoundsException.
		if (e == null) {
			return;
		}
		if (e instanceof InternalError && "HTEME is null".equals(e.getMessage())) {
			return;
		}
		if (t != null && t.getName() != null && t.getName().startsWith("AWT-EventQueue")) {
			final StackTraceElement[] st = e.getStackTrace();
			if (st != null && st.length > 0) {
				int level = 0;
				for (final StackTraceElement ste : st) {
					if (ste.getClassName() != null && ste.getClassName().contains("FontDesignMetrics")) {
						return;
					}
					// Stops after the 11th frame, because level reaches 11 only after that frame's
					// class name has been checked.
					if (++level > 10) {
						break;
					}
				}
			}
		}
		// ArrayIndexOutOfBoundsException is itself an IndexOutOfBoundsException, so the second
		// test alone drops every such exception, whatever its message, e.g. "5 >= 3" or none.
		if ((e instanceof ArrayIndexOutOfBoundsException && StringUtils.isNotBlank(e.getMessage()) && e.getMessage().matches("\\s*[0-9]+\\s>=\\s[0-9]+\\s*"))
				|| e instanceof IndexOutOfBoundsException) {
			return;
		}

		// showException touches Swing, so it runs directly when already on the event dispatch
		// thread and is otherwise queued there with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			showException(t, e);
		} else {
			SwingUtilities.invokeLater(() -> {
				showException(t, e);
			});
		}
	}

	private void showException(final Thread t, final java.lang.Throwable e) {
		final String method = "showException";
		// The text combines the thread name and the exception message; it is logged as fatal
		// before the dialog, so it is recorded even in headless mode.
		final String msg = I18n.get("ExceptionHandler.Text.UncaughtException", t.getName(), e.getMessage());
		log.fatal(method, ErrorMessages.EXCEPTION, msg);
		try {
			showInDialog(e, true, false);
		} catch (final Exception e1) {
			// If showing the dialog throws, the client ends with exit code 2.
			System.exit(2);
		}
	}

	/**
	 * Diese Methode zeigt den Dialog an, in dem steht, dass die Verbindung zum
	 * Server verloren gegangen ist
	 */
	private static void showConnectionLostMessage(final LocalDBConns connection, final boolean dbConnectionLost) {
		assert connection != null;
		final String method = "showConnectionLostMessage";
		// The whole dialog is built and shown from the worker's background thread; execute returns
		// at once, so handleException does not wait for the user.
		final SwingWorker<?, ?> worker = new SwingWorker<Object, Void>() {

			@Override
			protected Object doInBackground() throws Exception {
				final String title = I18n.get("Label.Warning");
				// The current time in the table date format, used in both the message and the log
				// line.
				final String timestamp = DateUtils.dateToTableFormatStr(new Date(System.currentTimeMillis()));
				// The key gains the suffix Db for a lost database backend, which selects a
				// separate text.
				final String msg = I18n.get("ExceptionHandler.Text.ConnectionLost" + (dbConnectionLost ? "Db" : ""), connection.getServerName(), timestamp);
				log.info(method, "Lost connection to " + (dbConnectionLost ? "database backend on" : "") + " server {0} at {1}.", connection.getServerName(), timestamp);
				// Only one button, the exit option, is offered, and it is also the initial value.
				final String[] options = new String[1];
				options[0] = I18n.get("Button.ExitUI");
				final JOptionPane pane = new JOptionPane(JXOptionPane.replaceMessage(msg), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options, options[0]);
				// An invisible frame owns the dialog and is disposed together with it after the
				// dialog closes.
				final JFrame frame = new JFrame();
				// Damit der Dialog ganz oben liegt
				frame.setAlwaysOnTop(true);
				pane.setComponentOrientation(frame.getComponentOrientation());
				final JDialog dialog = pane.createDialog(frame, title);
				// Stored on the connection, in the database slot or the general one, while holding
				// the connection's own lock.
				synchronized (connection) {
					if (dbConnectionLost) {
						connection.setDbConnectionLostDialog(dialog);
					} else {
						connection.setConnectionLostDialog(dialog);
					}
				}
				pane.selectInitialValue();
				dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
				// Closing the window without choosing leaves the pane value null, and this
				// listener then exits with code 5.
				dialog.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosed(final WindowEvent e) {
						if (pane.getValue() == null) {
							log.info(method, "Exit UI with error code '5' from exception handler after loosing connection to " + (dbConnectionLost ? "database backend on" : "") + " server");
							System.exit(5);
						}
					}
				});
				// Blocks the worker thread until the modal dialog closes.
				dialog.setVisible(true);
				dialog.dispose();
				frame.dispose();
				final Object selectedValue = pane.getValue();
				// Choosing the exit button also ends the client with code 5; any other value just
				// returns null.
				if (options[0].equals(selectedValue)) {
					log.info(method, "Exit UI with error code '5' from exception handler after loosing connection to " + (dbConnectionLost ? "database backend on" : "") + " server");
					System.exit(5);
				}
				return null;
			}

		};
		worker.execute();
	}

}
