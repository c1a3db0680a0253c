/*
 * Shows a modal error dialog for an exception, an error, any other throwable, or a plain message.
 * Each constructor stores its input and builds the Swing components in initialize through getters
 * that create each component once and cache it. The matching print method then fills the type
 * field, the message field and the trace area. The stack trace reaches the text area through an
 * OutputStream that appends one line per line feed, followed by the text of the shared
 * TextAreaPanel log. Placement comes from bounds restored by Placer or from screen centering, and
 * the buttons either exit the JVM, close the dialog, or open a mail form prefilled with the shown
 * text.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.message.TextAreaPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ExceptionDialog extends JDialog {
    private static final long serialVersionUID = 3936580513184864926L;
    private JPanel            jContentPane     = null;
    private JScrollPane       spStackTrace     = null;
    private JTextArea         taStackTrace     = null;
    private JPanel            pnlSouth         = null;
    private JPanel            pnlTop           = null;
    private JButton           btnExit          = null;
    private JLabel            lblException     = null;
    private JTextField        tfException      = null;
    private JLabel            lblMessage       = null;
    private JTextField        tfMessage        = null;
    /**
     * Only one of exception, error and throwable is set, by whichever constructor ran, and each
     * print method reads only its own field; the String constructor sets none of them.
     */
    private Exception         exception;
    private Error             error;
    private Throwable         throwable;
    private JPanel            pnlException     = null;
    private JPanel            pnlMessage       = null;
    private JPanel            pnlEmpty         = null;
    private JPanel            pnlEmpty2        = null;
    private JButton           buttonCloseDialog = null;
    private JButton ButtonSendMail = null;
    /**
     * Read only on the Exception path; when true, printException centers the dialog without
     * consulting Placer.
     */
    private boolean centerAlways;

    /**
     * The loop walks down the cause chain while the current exception has no message and its cause
     * is also an Exception. For example, a wrapper with a null message around an IOException("disk
     * full") displays the IOException. If the chain reaches a cause that is not an Exception, or
     * no cause at all, the last Exception reached is kept even with a null message.
     */
    public ExceptionDialog(java.awt.Frame owner, Exception e, boolean xcenterAlways) throws Exception {
        super(owner);
        centerAlways = xcenterAlways;
        // wir loggen in jedem Fall
        e.printStackTrace();
        Exception tmp = e;
        while (tmp.getMessage() == null && tmp.getCause() instanceof Exception) {
            tmp = (Exception)tmp.getCause();
        }
        exception = tmp;
        // The send button is created here, before initialize lays out the panels; because the
        // getter caches it, the hidden state carries into the south panel.
        // java.rmi.ConnectException is a RemoteException, so it also loses the mail option.
        if (this.exception instanceof SocketException || this.exception instanceof RemoteException) {
            this.getButtonSendMail().setVisible(false);
        }
        // initialize must come before printing, because the print methods use the taStackTrace
        // field directly, and it exists only once getJContentPane has built the scroll pane.
        initialize();
        printException(centerAlways);
    }

    /**
     * Unwraps like the Exception constructor, but only through Error causes; the send button
     * always stays visible and placement never skips Placer.
     */
    public ExceptionDialog(java.awt.Frame owner, Error e, boolean xcenterAlways) {
        super(owner);
        centerAlways = xcenterAlways;
        // wir loggen in jedem Fall
        e.printStackTrace();
        Error tmp = e;
        while (tmp.getMessage() == null && tmp.getCause() instanceof Error) {
            tmp = (Error)tmp.getCause();
        }
        error = tmp;
        initialize();
        printError();
    }

    /**
     * No cause unwrapping here, and a failure while writing the trace to standard error is
     * swallowed so the dialog still gets built.
     */
    public ExceptionDialog(java.awt.Frame owner, Throwable e) {
        super(owner);
        try {
            // wir loggen in jedem Fall
            e.printStackTrace();
        }
        catch (Throwable e1) {
            // Fehler beim Loggen werden ignoriert
        }
        Throwable tmp = e;
        this.throwable = tmp;
        if (this.throwable instanceof SocketException || this.throwable instanceof RemoteException) {
            this.getButtonSendMail().setVisible(false);
        }
        initialize();
        printThrowable();
    }

    /**
     * Takes no throwable at all: the dialog shows the given text, a fixed type label and the panel
     * log, with an empty trace section before it.
     */
    public ExceptionDialog(java.awt.Frame owner, String xinfo) {
        super(owner);
        initialize();
        printThrowable(xinfo);
    }

    /**
     * Heading line that separates the stack trace from the appended TextAreaPanel log.
     */
    private static String TRACE_PANEL_LOG = "\nTracePanelLog\n";

    private void printException(boolean xcenterAlways) {
        if (xcenterAlways) {
            centerScreen();
        }
        else if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        getTfMessage().setText(exception.getMessage());
        getTfException().setText(exception.getClass().getSimpleName());
        // A ConnectException gets a suffix saying the server cannot be reached, replacing the
        // plain class name set just above.
        if (exception instanceof ConnectException) {
            getTfException().setText(exception.getClass().getSimpleName() + " (GUI Server not reachable)");
        }
        else {
            getTfException().setText(exception.getClass().getSimpleName());
        }
        // OutputStream's default bulk write calls write(int) once per byte, so every line
        // printStackTrace writes passes through the line buffer of this stream.
        OutputStream os = getOutputStream();
        PrintStream ps = new PrintStream(os);

        exception.printStackTrace(ps);

        // Any Throwable from the log panel is replaced by a "-" placeholder, so the dialog still
        // opens when the panel cannot be read.
        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append("-");
        }
    }

    private void printError() {
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        getTfMessage().setText(error.getMessage());
        getTfException().setText(error.getClass().getSimpleName());
        OutputStream os = getOutputStream();
        PrintStream ps = new PrintStream(os);

        error.printStackTrace(ps);

        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append("-");
        }
    }

    private void printThrowable() {
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        // A null message is replaced by a fixed text so the field is never left blank.
        getTfMessage().setText(throwable.getMessage()==null ? "Throwable Exception without Message" : throwable.getMessage());
        getTfException().setText(throwable.getClass().getSimpleName()==null ? "" : throwable.getClass().getSimpleName());
        OutputStream os = getOutputStream();
        PrintStream ps = new PrintStream(os);

        throwable.printStackTrace(ps);

        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            taStackTrace.append(TRACE_PANEL_LOG);
            taStackTrace.append("-");
        }
    }
    private void printThrowable(String msg) {
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        getTfMessage().setText(msg);
        getTfException().setText("Uncaught Exception");

        // Unlike the other print methods, this has no catch, so a failure in TextAreaPanel
        // propagates out of the constructor.
        String tracePanelLog = TextAreaPanel.getInstance().getText();
        taStackTrace.append(TRACE_PANEL_LOG);
        taStackTrace.append(tracePanelLog);
    }
    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // This 720 by 440 size is what centerScreen centers; restored bounds from Placer replace
        // it.
        setBounds(new Rectangle(0, 0, 720, 440));
        // Being modal, the dialog blocks the code that calls setVisible(true) until it is
        // disposed; none of the constructors show it.
        setModal(true);
        setTitle(LocalStrings.getString("ExceptionDialog.Title"));
        setContentPane(getJContentPane());
        // Only closing through the window frame saves the bounds; the close button at the bottom
        // disposes without saving them.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doDisposeAction();
            }
        });
    }

    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        // Example: on a 1920 by 1080 screen the 720 by 440 dialog lands at (600, 320).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    private void doDisposeAction() {
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Each getter creates its component on first call and returns the cached one afterwards,
        // so calling one repeatedly adds no duplicates.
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
            spStackTrace.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.red, 1), LocalStrings.getString("ExceptionDialog.StackTrace"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                    new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), Color.red));
            // The vertical bar is always shown; since lines are not wrapped, long trace lines
            // instead scroll horizontally.
            spStackTrace.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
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
            taStackTrace.setFont(new Font("Monospaced", Font.PLAIN, 11));
        }

        return taStackTrace;
    }

    public OutputStream getOutputStream() {
        // Each call returns a new stream with its own line buffer, so separate traces do not mix
        // partial lines.
        return new OutputStream() {
            private StringBuffer sb = new StringBuffer();

            public void write(int b) {
                if (sb == null) {
                    sb = new StringBuffer();
                }

                byte[] bs = new byte[1];

                bs[0] = (byte)b;

                // Each byte becomes a one-character string. Anything but a line feed is buffered;
                // a line feed appends the buffered line plus a newline to taStackTrace and drops
                // the buffer, which the next byte recreates. Text after the last line feed stays
                // in the buffer.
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
            // Columns from left to right: send mail at 0, close dialog at 1 with 8-pixel side
            // insets, exit at 2. The order of the add calls below does not affect placement.
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;

            GridBagConstraints gridBagConstraints = new GridBagConstraints();

            gridBagConstraints.gridx  = 1;
            gridBagConstraints.ipadx  = 0;
            gridBagConstraints.ipady  = 0;
            gridBagConstraints.insets = new Insets(0, 8, 0, 8);
            gridBagConstraints.gridy  = 0;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

            gridBagConstraints2.gridx = 2;
            gridBagConstraints2.gridy = 0;
            pnlSouth                  = new JPanel();
            pnlSouth.setLayout(new GridBagLayout());
            // Only the height of 28 counts, because the SOUTH area of BorderLayout stretches the
            // panel to the dialog width.
            pnlSouth.setPreferredSize(new Dimension(0, 28));
            pnlSouth.add(getBtnExit(), gridBagConstraints2);
            pnlSouth.add(getButtonCloseDialog(), gridBagConstraints);
            pnlSouth.add(getButtonSendMail(), gridBagConstraints1);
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
            // Both labels are created only here, so getPnlException and getPnlMessage, which add
            // them, must first run from this method.
            lblMessage = new JLabel();
            lblMessage.setPreferredSize(new Dimension(60, 16));
            lblMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            lblMessage.setHorizontalAlignment(SwingConstants.RIGHT);
            lblMessage.setText(LocalStrings.getString("ExceptionDialog.Message"));
            lblException = new JLabel();
            lblException.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            lblException.setPreferredSize(new Dimension(60, 14));
            lblException.setHorizontalAlignment(SwingConstants.RIGHT);
            lblException.setText(LocalStrings.getString("ExceptionDialog.Exception"));
            pnlTop = new JPanel();
            // getPnlTop() returns the panel assigned just above, because pnlTop is no longer null;
            // BoxLayout needs that same container as its target.
            pnlTop.setLayout(new BoxLayout(getPnlTop(), BoxLayout.Y_AXIS));
            // A height of 64 leaves room for the two 20-pixel rows of type and message.
            pnlTop.setPreferredSize(new Dimension(0, 64));
            pnlTop.add(getPnlException(), null);
            pnlTop.add(getPnlMessage(), null);
        }

        return pnlTop;
    }

    /**
     * This method initializes btnExit
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnExit() {
        if (btnExit == null) {
            btnExit = new JButton();
            btnExit.setText(LocalStrings.getString("ExceptionDialog.Close_GUI_Button"));
            btnExit.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            btnExit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ends the whole JVM with status 5, not just this dialog.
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
            tfException = new JTextField();
            tfException.setEditable(false);
            tfException.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            tfException.setPreferredSize(new Dimension(200, 20));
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
            tfMessage = new JTextField();
            tfMessage.setEditable(false);
            tfMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            tfMessage.setPreferredSize(new Dimension(200, 20));
        }

        return tfMessage;
    }

    /**
     * This method initializes pnlException
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlException() {
        if (pnlException == null) {
            pnlException = new JPanel();
            pnlException.setLayout(new BorderLayout());
            pnlException.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            pnlException.add(lblException, BorderLayout.WEST);
            pnlException.add(getTfException(), BorderLayout.CENTER);
            pnlException.add(getPnlEmpty(), BorderLayout.EAST);
        }

        return pnlException;
    }

    /**
     * This method initializes pnlMessage
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlMessage() {
        if (pnlMessage == null) {
            FlowLayout flowLayout = new FlowLayout();

            flowLayout.setAlignment(FlowLayout.RIGHT);
            pnlMessage = new JPanel();
            pnlMessage.setLayout(new BorderLayout());
            pnlMessage.add(lblMessage, BorderLayout.WEST);
            pnlMessage.add(getTfMessage(), BorderLayout.CENTER);
            pnlMessage.add(getPnlEmpty2(), BorderLayout.EAST);
        }

        return pnlMessage;
    }

    /**
     * This method initializes pnlEmpty
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlEmpty() {
        if (pnlEmpty == null) {
            pnlEmpty = new JPanel();
            pnlEmpty.setLayout(null);
            // A 10-pixel spacer keeps the text field off the right edge; pnlEmpty2 does the same
            // for the message row.
            pnlEmpty.setPreferredSize(new Dimension(10, 1));
        }

        return pnlEmpty;
    }

    /**
     * This method initializes pnlEmpty2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlEmpty2() {
        if (pnlEmpty2 == null) {
            pnlEmpty2 = new JPanel();
            pnlEmpty2.setLayout(new GridBagLayout());
            pnlEmpty2.setPreferredSize(new Dimension(10, 0));
        }

        return pnlEmpty2;
    }

    /**
     * This method initializes buttonCloseDialog
     *
     * @return javax.swing.JButton
     */
    private JButton getButtonCloseDialog() {
        if (buttonCloseDialog == null) {
            buttonCloseDialog = new JButton();
            buttonCloseDialog.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            buttonCloseDialog.setText(LocalStrings.getString("ExceptionDialog.Close_Button"));
            buttonCloseDialog.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        }

        return buttonCloseDialog;
    }

    /**
     * This method initializes ButtonSendMail
     *
     * @return javax.swing.JButton
     */
    private JButton getButtonSendMail() {
        if (ButtonSendMail == null) {
            ButtonSendMail = new JButton();
            ButtonSendMail.setText(LocalStrings.getString("ExceptionDialog.Send_Button"));
            ButtonSendMail.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            ButtonSendMail.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The mail form is built and shown before this dialog is disposed.
                    EMail_actionPerformed();
                    dispose();
                }
            });
        }

        return ButtonSendMail;
    }

    /**
     * Diese Funktion versendet den StackTrace als Mail
     */
    protected void EMail_actionPerformed() {
        // The cast relies on getSpStackTrace having set a titled border; that title becomes the
        // trace heading in the mail.
        TitledBorder border  = (TitledBorder)getSpStackTrace().getBorder();
        String       title   = border.getTitle();
        // The subject combines the server name with the message shown in the dialog.
        String       subject = "Sesam: STACK_TRACE " + Frame.getServerName() + ": " + getTfMessage().getText();
        // The body repeats each label with its value indented below, then the trace heading and
        // full trace text, then localized runtime info and the about text.
        String       message = lblException.getText() + "\n  " + getTfException().getText() + "\n\n"
                               + lblMessage.getText() + "\n  " + getTfMessage().getText() + "\n\n" + title + ":\n"
                               + this.getTaStackTrace().getText() + "\n\n"
                               + LocalStrings.getString("ExceptionDialog.Runtime_Info") + "\n" + AboutInfo.getAboutInfo();

        message = addBugzillaInfos(message);

        MailSend mailSendNew = new MailSend(null);

        mailSendNew.getTfSubject().setText(subject);
        mailSendNew.getTaMailText().setText(message);
        mailSendNew.resetViewPosition();
        mailSendNew.setVisible(true);
    }

    private String addBugzillaInfos(String message) {
        // A null or empty setting counts as "0"; only exactly "1" adds the header.
        String bugzillaSupport = Defaults.getDefaultBugzillaSupport(null);

        if ((bugzillaSupport == null) || (bugzillaSupport.length() == 0)) {
            bugzillaSupport = "0";
        }

        if (bugzillaSupport.equals("1")) {
            // The version is the text between the first and last comma, e.g. "x,4.4.3,y" gives
            // "4.4.3"; this needs two distinct commas, since with one comma the begin index passes
            // the end and substring throws.
            String version = Globals.readInit("SETUP", "version");
            int beginIndex = version.indexOf(",");
            int endIndex   = version.lastIndexOf(",");

            version = version.substring(beginIndex + 1, endIndex);

            String bugzillaMessage = "@product=Sesam\n@component=GUI\n@version=" + version + "\n@op_sys=Java"
                                     + "\n@priority=P3" + "\n@rep_platform=All" + "\n\n";

            // The fixed header lines go in front of the whole body.
            message = bugzillaMessage + message;
        }

        return message;
    }
}
