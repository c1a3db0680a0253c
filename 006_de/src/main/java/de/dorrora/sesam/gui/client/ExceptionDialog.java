/*
 * Builds an application-modal error dialog that shows when a throwable occurred, its type, its
 * message and its full stack trace, followed by the text of the shared trace panel. The
 * constructor first builds every component through the lazy getters called from initialize, then
 * picks the throwable to show and fills the fields in printException. printException sends
 * printStackTrace through a line-buffering OutputStream that writes into the stack trace area. The
 * buttons send a mail prefilled from the dialog's fields, close the dialog, or end the JVM with
 * status 5. Bounds come from Placer unless centering is forced, and they are saved when the window
 * is closed from its title bar.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.message.TextAreaPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang3.StringUtils;

/**
 * This class display an error log where all necessary information
 * available
 */
public class ExceptionDialog extends JDialog {

	private static final long serialVersionUID = 3936580513184864926L;

	private JPanel jContentPane = null;
	private JScrollPane spStackTrace = null;
	private JTextArea taStackTrace = null;
	private JPanel pnlSouth = null;
	private JPanel pnlTop = null;
	private JLabel lblException = null;
	private JTextField tfException = null;
	private JLabel lblMessage = null;
	private JTextField tfMessage = null;

	/**
	 * The throwable actually shown, after the constructor has walked down the cause chain;
	 * printException and the mail body both read it.
	 */
	private Throwable throwable;
	private JButton buttonCloseDialog;
	private JButton ButtonSendMail;

	private JButton btnExit;

	/**
	 * Separator written between the stack trace and the trace panel text in the text area, so it
	 * also ends up in the mailed body.
	 */
	private static String TRACE_PANEL_LOG = "\nTracePanelLog\n";

	/**
	 * Listener that sets a system property, named after its own class, to "open" or "close" as the
	 * window opens and closes.
	 */
	SymWindow symWindow = new SymWindow();
	private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);
	private JLabel lblDate;
	private JTextField tfTimestamp;

	/**
	 * Creates the dialog for the given exception.
	 * 
	 * @throws Exception
	 */
	public ExceptionDialog(Throwable e, boolean centerAlways, boolean shutdown) throws Exception {
		// The main frame from LocalGuiSettings becomes the owner, and initialize must run before
		// the throwable is set because printException writes into components it creates.
		super(LocalGuiSettings.get().getMainFrame());
		initialize();

		addWindowListener(symWindow);

		if (e == null) {
			// there should always be an exception, only catch it and let
			// the field before the button send mail empty if there is no exeption
			System.out.println("call of ExceptionDialog with no given exception");
			this.throwable = new Exception("unknown Exception");
		} else {
			// if the exception dont contain a message, dive deeper down inside the exceptions until you found one with a message
			while (e.getMessage() == null && e.getCause() != null) {
				e = e.getCause();
			}
			this.throwable = e;
		}
		// ConnectException extends RemoteException, so an unreachable server also hides the
		// send-mail button.
		if (throwable instanceof java.net.SocketException || throwable instanceof RemoteException) {
			getButtonSendMail().setVisible(false);
		}
		// In shutdown mode only the exit button stays visible.
		if (shutdown) {
			getButtonSendMail().setVisible(false);
			getButtonCloseDialog().setVisible(false);
		}
		printException(centerAlways);
	}

	private void printException(boolean centerAlways) {
		// Without forcing, saved bounds are used when Placer can restore them, otherwise the
		// dialog is centered.
		if (centerAlways) {
			Placer.centerScreen(this);
		} else {
			if (!Placer.retrieveBounds(this)) {
				Placer.centerScreen(this);
			}
		}
		getTfMessage().setText(throwable.getMessage());
		getTfException().setText(throwable.getClass().getSimpleName());
		if (throwable instanceof ConnectException) {
			getTfException().setText(throwable.getClass().getSimpleName() + " (GUI Server not reachable)");
		} else if (throwable instanceof ServiceException) {
			ServiceException se = (ServiceException) throwable;
			String header = I18n.get("LogMessage.header");
			getTfException().setText(header);
			String mess = I18n.get("LogMessage." + se.getKey());
			// A translation result that starts with "!" is treated as no text found, so the
			// exception's own message is used instead.
			if (mess.startsWith("!")) {
				mess = throwable.getMessage();
			}
			Object[] parms = se.getParameter();
			if (parms != null) {
				// The whole array goes in as one argument, so only {0} is filled: "Job {0} failed"
				// with parameters {"j1","j2"} becomes "Job [j1, j2] failed".
				mess = MessageFormat.format(mess, Arrays.toString(parms));
			}
			getTfMessage().setText(mess);
		}
		// The header is the timestamp label and value plus a blank line; the stream places it in
		// front of the first stack trace line.
		final StringBuilder sb = new StringBuilder(getLblDate().getText());
		sb.append(" ").append(getTfTimestamp().getText()).append("\n\n");
		OutputStream os = getOutputStream(sb.toString());
		PrintStream ps = new PrintStream(os);
		throwable.printStackTrace(ps);
		printTracePanelLog();
	}

	private void printTracePanelLog() {
		// Any failure while reading the trace panel is ignored, so the dialog still shows the
		// stack trace.
		try {
			final String tracePanelLog = TextAreaPanel.getInstance().getText();
			if (StringUtils.isNotBlank(tracePanelLog)) {
				this.taStackTrace.append(TRACE_PANEL_LOG);
				this.taStackTrace.append(tracePanelLog);
			}
		} catch (Throwable t) {
			// silence is golden
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Application modality blocks input to the other windows of the application while the
		// dialog is visible.
		this.setMinimumSize(new Dimension(720, 480));
		this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		this.setIconImages(UIFactory.getAppIcons());
		this.setTitle(I18n.get("ExceptionDialog.Title"));
		this.setContentPane(getJContentPane());
		// Closing from the title bar saves the bounds before disposing, while the close button
		// only disposes.
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	private void doDisposeAction() {
		Placer.saveBounds(this);
		this.dispose();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Component order in the border layout is buttons south, stack trace center, fields north;
		// getPnlTop also creates the timestamp here, so it records construction time.
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			BorderLayout bl_jContentPane = new BorderLayout();
			bl_jContentPane.setVgap(5);
			jContentPane.setLayout(bl_jContentPane);
			jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
			jContentPane.add(getSpStackTrace(), BorderLayout.CENTER);
			jContentPane.add(getPnlTop(), BorderLayout.NORTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes spStackTrace
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSpStackTrace() {
		if (spStackTrace == null) {
			spStackTrace = UIFactory.createJScrollPane();
			// This titled border's title is read back in EMail_actionPerformed as the heading of
			// the stack trace section.
			spStackTrace.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
					UIManager.getColor("Sesam.Color.State.ErrorRed"), 1),
					I18n.get("ExceptionDialog.Label.StackTrace"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, UIManager.getColor("Sesam.Color.State.ErrorRed")));
			spStackTrace.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			spStackTrace.setViewportView(getTaStackTrace());
		}
		return spStackTrace;
	}

	/**
	 * This method initializes taStackTrace
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTaStackTrace() {
		if (taStackTrace == null) {
			// Read-only, unwrapped and monospaced, so stack frames keep their column layout and
			// long lines scroll horizontally.
			taStackTrace = UIFactory.createJTextArea();
			taStackTrace.setEditable(false);
			taStackTrace.setLineWrap(false);
			taStackTrace.setWrapStyleWord(false);
			taStackTrace.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
		}
		return taStackTrace;
	}

	// returns a stream that writes the data line by line into the stack trace area
	public OutputStream getOutputStream(final String header) {
		return new java.io.OutputStream() {
			// Holds the header until the first newline arrives, so the header is only part of the
			// first flushed line.
			private StringBuilder sb = new StringBuilder(header);

			@Override
			public void write(int b) {
				// The buffer is dropped after each flush and recreated empty on the next byte.
				if (sb == null) {
					sb = new StringBuilder();
				}
				byte[] bs = new byte[1];
				bs[0] = (byte) b;
				// Each byte is decoded on its own; a newline flushes the buffered text and a
				// newline into the area. For example, header "Time: X\n\n" followed by
				// "java.lang.Exception: boom\n" appends "Time: X\n\njava.lang.Exception: boom\n".
				// Text after the last newline stays in the buffer.
				if (!new String(bs).matches("\\n")) {
					sb.append(new String(bs));
				} else {
					String str = sb.toString();
					taStackTrace.append(str);
					taStackTrace.append("\n");
					sb = null;
				}
			}
		};
	}

	/**
	 * This method initializes pnlSouth
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			pnlSouth = UIFactory.createJPanel();
			// The three buttons sit in one row at grid columns 0, 1 and 2, each with a 5-pixel gap
			// on its right.
			pnlSouth.setLayout(new GridBagLayout());
			GridBagConstraints gbc_btnSendMail = new GridBagConstraints();
			gbc_btnSendMail.gridx = 0;
			gbc_btnSendMail.gridy = 0;
			gbc_btnSendMail.insets = new Insets(0, 0, 0, 5);
			pnlSouth.add(getButtonSendMail(), gbc_btnSendMail);
			GridBagConstraints gbc_btnCloseDialog = new GridBagConstraints();
			gbc_btnCloseDialog.gridx = 1;
			gbc_btnCloseDialog.gridy = 0;
			gbc_btnCloseDialog.insets = new Insets(0, 0, 0, 5);
			pnlSouth.add(getButtonCloseDialog(), gbc_btnCloseDialog);
			GridBagConstraints gbc_btnExit = new GridBagConstraints();
			gbc_btnExit.gridx = 2;
			gbc_btnExit.gridy = 0;
			gbc_btnExit.insets = new Insets(0, 0, 0, 5);
			pnlSouth.add(getBtnExit(), gbc_btnExit);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlTop
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlTop() {
		if (pnlTop == null) {
			lblMessage = UIFactory.createJLabel(I18n.get("ExceptionDialog.Label.Message"));
			lblMessage.setHorizontalAlignment(SwingConstants.RIGHT);
			lblException = UIFactory.createJLabel(I18n.get("ExceptionDialog.Label.Exception"));
			lblException.setHorizontalAlignment(SwingConstants.RIGHT);
			pnlTop = UIFactory.createJPanel();
			GridBagLayout gbl_pnlTop = new GridBagLayout();
			// Two columns; only column 1 has weight, so the value fields take the extra width
			// while the labels keep their preferred size. The rows hold date, exception and
			// message.
			gbl_pnlTop.columnWidths = new int[] { 0, 0, 0 };
			gbl_pnlTop.rowHeights = new int[] { 20, 20, 20, 0 };
			gbl_pnlTop.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			gbl_pnlTop.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			pnlTop.setLayout(gbl_pnlTop);
			GridBagConstraints gbc_lblDate = new GridBagConstraints();
			gbc_lblDate.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblDate.insets = new Insets(0, 0, 5, 5);
			gbc_lblDate.gridx = 0;
			gbc_lblDate.gridy = 0;
			pnlTop.add(getLblDate(), gbc_lblDate);
			GridBagConstraints gbc_tfTimestamp = new GridBagConstraints();
			gbc_tfTimestamp.fill = GridBagConstraints.HORIZONTAL;
			gbc_tfTimestamp.insets = new Insets(0, 0, 5, 0);
			gbc_tfTimestamp.gridx = 1;
			gbc_tfTimestamp.gridy = 0;
			pnlTop.add(getTfTimestamp(), gbc_tfTimestamp);
			GridBagConstraints gbc_lblException = new GridBagConstraints();
			gbc_lblException.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblException.insets = new Insets(0, 0, 5, 5);
			gbc_lblException.gridx = 0;
			gbc_lblException.gridy = 1;
			pnlTop.add(lblException, gbc_lblException);
			GridBagConstraints gbc_tfException = new GridBagConstraints();
			gbc_tfException.fill = GridBagConstraints.HORIZONTAL;
			gbc_tfException.insets = new Insets(0, 0, 5, 0);
			gbc_tfException.gridx = 1;
			gbc_tfException.gridy = 1;
			pnlTop.add(getTfException(), gbc_tfException);
			GridBagConstraints gbc_lblMessage = new GridBagConstraints();
			gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblMessage.insets = new Insets(0, 0, 0, 5);
			gbc_lblMessage.gridx = 0;
			gbc_lblMessage.gridy = 2;
			pnlTop.add(lblMessage, gbc_lblMessage);
			GridBagConstraints gbc_tfMessage = new GridBagConstraints();
			gbc_tfMessage.fill = GridBagConstraints.HORIZONTAL;
			gbc_tfMessage.gridx = 1;
			gbc_tfMessage.gridy = 2;
			pnlTop.add(getTfMessage(), gbc_tfMessage);
		}
		return pnlTop;
	}

	private JButton getBtnExit() {
		final String method = "getBtnExit";
		if (btnExit == null) {
			btnExit = UIFactory.createJButton(I18n.get("Button.ExitUI"));
			btnExit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The log entry is written before System.exit, which ends the JVM without
					// returning.
					log.info(method, "Exit gui with error code '5' from exception dialog");
					System.exit(5);
				}
			});
		}
		return btnExit;
	}

	/**
	 * This method initializes tfException
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfException() {
		if (tfException == null) {
			tfException = UIFactory.createJTextField();
			tfException.setEditable(false);
		}
		return tfException;
	}

	/**
	 * This method initializes tfMessage
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfMessage() {
		if (tfMessage == null) {
			tfMessage = UIFactory.createJTextField();
			tfMessage.setEditable(false);
		}
		return tfMessage;
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		String key = "de.dorrora.sesam.gui.client.ExceptionDialog";

		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			System.setProperty(this.getClass().getName(), "open");
			super.windowOpened(event);
		}

		@Override
		public void windowClosed(java.awt.event.WindowEvent event) {
			System.setProperty(this.getClass().getName(), "close");
			super.windowClosed(event);
		}
	}

	/**
	 * This method initializes btnCloseDialog
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonCloseDialog() {
		if (buttonCloseDialog == null) {
			buttonCloseDialog = UIFactory.createJButton(I18n.get("Button.Close"));
			buttonCloseDialog.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Disposes without Placer.saveBounds, unlike closing from the title bar.
					dispose();
				}
			});
		}
		return buttonCloseDialog;
	}

	/**
	 * This method initializes btnSendMail
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getButtonSendMail() {
		if (ButtonSendMail == null) {
			ButtonSendMail = UIFactory.createJButton(I18n.get("ExceptionDialog.SendButton"));
			ButtonSendMail.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The dialog is disposed right after the mail window is opened.
					EMail_actionPerformed();
					dispose();
				}
			});
		}
		return ButtonSendMail;
	}

	protected void EMail_actionPerformed() {
		TitledBorder border = (TitledBorder) getSpStackTrace().getBorder();
		String title = border.getTitle();
		// Uses the master connection's server name, so a master connection must exist when the
		// button is pressed.
		String subject = "Sesam: STACK_TRACE " + ServerConnectionManager.getMasterConnection().getServerName() + ": "
				+ getTfMessage().getText();
		// The body repeats each label with its field value, then the stack trace area under the
		// border title, then the runtime info from AboutInfo.
		String message = lblException.getText() + "\n  " + getTfException().getText() + "\n\n" + lblMessage.getText()
				+ "\n  " + getTfMessage().getText() + "\n\n" + title + ":\n" + getTaStackTrace().getText() + "\n\n"
				+ I18n.get("ExceptionDialog.RuntimeInfo") + "\n" + AboutInfo.getAboutInfo();
		message = addBugzillaInfos(message);
		MailSend mailSendNew = new MailSend(null);
		mailSendNew.getPanelMailData().getTfSubject().setText(subject);
		mailSendNew.getPanelMailData().getTaMailText().setText(message);
		mailSendNew.resetViewPosition();
		mailSendNew.setVisible(true);
	}

	private String addBugzillaInfos(String message) {
		// A null or empty default counts as "0"; only the exact value "1" adds the header block.
		String bugzillaSupport = DefaultsAccess.getDefaultBugzillaSupport(null);
		if (bugzillaSupport == null || bugzillaSupport.length() == 0) {
			bugzillaSupport = "0";
		}
		if (bugzillaSupport.equals("1")) {
			String version = ServerConnectionManager.getMasterConnection().getInfo().getKernel();
			// Takes the text between the first and the last comma, so "a,4.4.3,b" gives "4.4.3".
			// With fewer than two commas substring throws StringIndexOutOfBoundsException.
			int beginIndex = version.indexOf(",");
			int endIndex = version.lastIndexOf(",");
			version = version.substring(beginIndex + 1, endIndex);
			// Key-value lines prefixed with "@", separated from the message body by a blank line.
			String bugzillaMessage = "@product=Sesam\n@component=GUI\n@version=" + version
					+ "\n@op_sys=Java\n@priority=P3\n@rep_platform=All\n\n";
			message = bugzillaMessage + message;
		}
		return message;
	}

	private JLabel getLblDate() {
		if (lblDate == null) {
			lblDate = UIFactory.createJLabel(I18n.get("ExceptionDialog.Label.Timestamp"));
			lblDate.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblDate;
	}

	private JTextField getTfTimestamp() {
		if (tfTimestamp == null) {
			tfTimestamp = UIFactory.createJTextField();
			// The time is taken when the field is first built, which happens during initialize,
			// not when the dialog becomes visible.
			tfTimestamp.setText(DateUtils.dateToTableFormatStr(new Date(System.currentTimeMillis())));
			tfTimestamp.setEditable(false);
		}
		return tfTimestamp;
	}

}
