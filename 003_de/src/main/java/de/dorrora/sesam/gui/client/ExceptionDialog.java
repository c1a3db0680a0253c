/*
 * A modal Swing dialog that shows a throwable's class name and message in two read-only fields. A
 * scrolling text area below them holds its stack trace, followed by the text of the TextAreaPanel
 * singleton. Each constructor picks what to show and calls initialize, which builds the lazily
 * created component tree. It then calls one print method, which positions the dialog and fills the
 * fields. The stack trace reaches the text area through getOutputStream, which buffers bytes until
 * a newline. Closing the window saves the bounds through Placer; the button disposes the dialog
 * and, when closeGui is set, exits the process.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.TextAreaPanel;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ExceptionDialog extends JDialog {

    private static final long serialVersionUID = 3936580513184864926L;
    private JPanel jContentPane = null;
    private JScrollPane spStackTrace = null;
    private JTextArea taStackTrace = null;
    private JPanel pnlSouth = null;
    private JPanel pnlTop = null;
    private JButton btnExit = null;
    private JLabel lblException = null;
    private JTextField tfException = null;
    private JLabel lblMessage = null;
    private JTextField tfMessage = null;

    private Exception exception;
    private Error error;
	/**
	 * Read by getBtnExit for both the button label and its exit behaviour, so each constructor
	 * assigns it before initialize builds the button.
	 */
	boolean closeGui = false;

	public ExceptionDialog(Frame owner, Exception e, boolean closeGui) {
		super(owner);
		// Walks the cause chain to the first exception with a non-null message; only that one's
		// class, message and trace are shown. The walk stops early at a cause that is null or not
		// an Exception, and the last exception reached is shown.
		Exception tmp = e;
		while (tmp.getMessage() == null && tmp.getCause() instanceof Exception)
			tmp = (Exception) tmp.getCause();
		this.closeGui  = closeGui;
		exception = tmp;
		initialize();
		printException();
	}

	/**
	 * Follows the same cause walk as the Exception constructor, but only through causes that are
	 * Errors.
	 */
	public ExceptionDialog(Frame owner, Error e, boolean closeGui) {
		super(owner);
		Error tmp = e;
		while (tmp.getMessage() == null && tmp.getCause() instanceof Error)
			tmp = (Error) tmp.getCause();
		this.closeGui  = closeGui;
		error = tmp;
		initialize();
		printError();
	}

	/**
	 * No throwable is involved, so no stack trace lines are written. The info text becomes the
	 * message, and the class field is labelled "Uncaught Exception".
	 */
	public ExceptionDialog(Frame owner, String info, boolean closeGui) {
		super(owner);
		this.closeGui = closeGui;
		initialize();
		printThrowable(info);
	}

	/**
	 * Prints Exception in the StacktracePanel
	 */
    private void printException() {
		// Saved bounds from Placer win. Centering runs only when retrieveBounds returns false, and
		// it uses the 720x440 size set in initialize.
		if (!Placer.retrieveBounds(this))
			centerScreen();
        getTfMessage().setText(exception.getMessage());
        getTfException().setText(exception.getClass().getSimpleName());
		// The trace is written line by line into taStackTrace before the log is appended, so the
		// log always comes after the trace.
		OutputStream os = getOutputStream();
		PrintStream ps = new PrintStream(os);
		exception.printStackTrace(ps);
		String tracePanelLog = null;
		// If the log cannot be read, the failure's message is appended under its own header. The
		// header below is still appended, followed by the null text.
		try {
			tracePanelLog = TextAreaPanel.getInstance().getText();
		} catch (Exception e) {
			taStackTrace.append("TracePanelLog\n");
			taStackTrace.append(e.getMessage());
		}
		taStackTrace.append("TracePanelLog\n");
		taStackTrace.append(tracePanelLog);
	}

    /**
	 * Prints Error in the StacktracePanel
	 */
    private void printError() {
		if (!Placer.retrieveBounds(this))
			centerScreen();
        getTfMessage().setText(error.getMessage());
        getTfException().setText(error.getClass().getSimpleName());
        OutputStream os = getOutputStream();
		PrintStream ps = new PrintStream(os);
		error.printStackTrace(ps);
		// Unlike printException, nothing catches a failure here, so it propagates out of the
		// constructor.
		String tracePanelLog = TextAreaPanel.getInstance().getText();
		taStackTrace.append("TracePanelLog\n");
		taStackTrace.append(tracePanelLog);
	}

    /**
     * Prints Throwable in the StacktracePanel
     * @param msg
     */
    private void printThrowable(String msg) {
		if (!Placer.retrieveBounds(this))
			centerScreen();
        getTfMessage().setText(msg);
        getTfException().setText("Uncaught Exception");
        // The log is the only text-area content for this kind of dialog.
        String tracePanelLog = TextAreaPanel.getInstance().getText();
        taStackTrace.append("TracePanelLog\n");
        taStackTrace.append(tracePanelLog);
    }

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        // These are the starting bounds only. The print methods then replace the location with
        // Placer's saved bounds or the centered position.
        this.setBounds(new Rectangle(0, 0, 720, 440));
		// Being modal, showing the dialog blocks the caller until it is disposed.
		this.setModal(true);
        this.setTitle(LocalStrings.getString("ExceptionDialog.Title"));
        this.setContentPane(getJContentPane());
		// Only the window-close path saves bounds, and it never exits the process even when
		// closeGui is set. The button path disposes without saving.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	/**
	 * Centers the dialog float on the screen
	 */
	private void centerScreen() {
		// Example: on a 1920x1080 screen with the 720x440 bounds, the dialog is placed at (600,
		// 320).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Action to dispose this Dialog and save its boundaries
	 */
	private void doDisposeAction() {
		// Bounds are saved while the window still has them, before dispose releases it.
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Each getter creates its component on the first call and returns the same instance
		// afterwards. Calling getJContentPane therefore builds the whole tree, including the
		// button whose label depends on closeGui.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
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
			spStackTrace = new JScrollPane();
			spStackTrace.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.RED, 1), "StackTrace", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), java.awt.Color.RED));
			spStackTrace.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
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
			taStackTrace = new JTextArea();
			taStackTrace.setEditable(false);
			taStackTrace.setLineWrap(false);
			taStackTrace.setWrapStyleWord(false);
			taStackTrace.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 11));
		}
		return taStackTrace;
	}

	/**
	 * Each call returns a new stream with its own buffer. Each byte is turned into a one-byte
	 * String, and bytes are collected until a newline byte arrives. The collected text and a
	 * newline are then appended to taStackTrace. Example: writing "ab\n" appends "ab" and then
	 * "\n". Bytes after the last newline stay in the buffer.
	 */
	public OutputStream getOutputStream() {
		OutputStream os = new OutputStream() {

			private StringBuffer sb = new StringBuffer();

			@Override
			public void write(int b) {
				// The buffer is set to null after each line, so the first byte of the next line
				// recreates it.
				if (sb == null) {
					sb = new StringBuffer();
				}
				byte[] bs = new byte[1];
				bs[0] = (byte) b;
				// The regex matches only a string that is exactly one newline character.
				if (!new String(bs).matches("\\n")) {
					sb.append(new String(bs));
				}
				else {
					String str = sb.toString();
					taStackTrace.append(str);
					taStackTrace.append("\n");
					sb = null;
				}
			}

		};
		return os;
	}

	/**
	 * This method initializes pnlSouth
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			pnlSouth = new JPanel();
			pnlSouth.setLayout(new GridBagLayout());
			// Under BorderLayout.SOUTH only the height of 28 matters; the width is stretched to
			// the dialog.
			pnlSouth.setPreferredSize(new java.awt.Dimension(0, 28));
			pnlSouth.add(getBtnExit(), gridBagConstraints2);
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
            lblMessage = new JLabel();
            lblMessage.setPreferredSize(new Dimension(60, 16));
            lblMessage.setFont(new Font("Tahoma", Font.PLAIN, 11));
            lblMessage.setHorizontalAlignment(JLabel.RIGHT);
            lblMessage.setText(LocalStrings.getString("ExceptionDialog.Message")); //$NON-NLS-1$
            lblException = new JLabel();
            lblException.setFont(new Font("Tahoma", Font.PLAIN, 11));
            lblException.setPreferredSize(new Dimension(60, 14));
            lblException.setHorizontalAlignment(JLabel.RIGHT);
            lblException.setText("Exception:"); //$NON-NLS-1$
            pnlTop = new JPanel();
            // getPnlTop() already returns the new pnlTop here, because the field was assigned just
            // above. BoxLayout must be given the same panel it lays out.
            pnlTop.setLayout(new BoxLayout(getPnlTop(), BoxLayout.Y_AXIS));
            // 64 pixels leaves room for the two stacked rows, the exception row and the message
            // row.
            pnlTop.setPreferredSize(new java.awt.Dimension(0, 64));
            pnlTop.add(getPnlException(), null);
            pnlTop.add(getPnlMessage(), null);
        }
        return pnlTop;
    }

    private JButton getBtnExit() {
        if (btnExit == null) {
            btnExit = new JButton();
            // The label is fixed when the button is first built, so later changes to closeGui only
            // affect the exit in the listener.
            if (closeGui)
            	btnExit.setText(LocalStrings.getString("ExceptionDialog.Close_GUI_Button"));
            else
            	btnExit.setText(LocalStrings.getString("ExceptionDialog.Close_Button"));
            btnExit.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            btnExit.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The dialog is disposed first. Only when closeGui is set does the process
                    // exit, with status 5.
                    dispose();
                    if (closeGui)
                        System.exit(5);
                }
            });
        }
        return btnExit;
    }

    private JTextField getTfException() {
        if (tfException == null) {
            tfException = new JTextField();
            tfException.setEditable(false);
            tfException.setFont(new Font("Tahoma", Font.PLAIN, 11));
            tfException.setPreferredSize(new Dimension(200, 20));
        }
        return tfException;
    }

    private JTextField getTfMessage() {
        if (tfMessage == null) {
            tfMessage = new JTextField();
            tfMessage.setEditable(false);
            tfMessage.setFont(new Font("Tahoma", Font.PLAIN, 11));
            tfMessage.setPreferredSize(new Dimension(200, 20));
        }
        return tfMessage;
    }

    private JPanel pnlException = null;
	private JPanel pnlMessage = null;
	private JPanel pnlEmpty = null;
	private JPanel pnlEmpty2 = null;

    private JPanel getPnlException() {
        if (pnlException == null) {
            // One row holds the label on the left, the field filling the middle, and a 10-pixel
            // spacer on the right.
            pnlException = new JPanel();
            pnlException.setLayout(new BorderLayout());
            pnlException.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            pnlException.add(lblException, BorderLayout.WEST);
            pnlException.add(getTfException(), BorderLayout.CENTER);
            pnlException.add(getPnlEmpty(), BorderLayout.EAST);
        }
        return pnlException;
    }

    private JPanel getPnlMessage() {
        if (pnlMessage == null) {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.RIGHT);
            // Uses the same three-part row as pnlException, so both fields line up behind the
            // 60-pixel labels.
            pnlMessage = new JPanel();
            pnlMessage.setLayout(new BorderLayout());
            pnlMessage.add(lblMessage, BorderLayout.WEST);
            pnlMessage.add(getTfMessage(), BorderLayout.CENTER);
            pnlMessage.add(getPnlEmpty2(), BorderLayout.EAST);
        }
        return pnlMessage;
    }

	private JPanel getPnlEmpty() {
		if (pnlEmpty == null) {
			pnlEmpty = new JPanel();
			pnlEmpty.setLayout(null);
			// This empty panel only keeps a 10-pixel right margin beside the exception field.
			pnlEmpty.setPreferredSize(new Dimension(10, 1));
		}
		return pnlEmpty;
	}

	private JPanel getPnlEmpty2() {
		if (pnlEmpty2 == null) {
			pnlEmpty2 = new JPanel();
			pnlEmpty2.setLayout(new GridBagLayout());
			// This empty panel only keeps a 10-pixel right margin beside the message field,
			// matching the exception row.
			pnlEmpty2.setPreferredSize(new Dimension(10, 0));
		}
		return pnlEmpty2;
	}
}
