/*
 * Shows the license text read through a server connection in a code editor, together with close,
 * send-by-mail and import buttons that belong to LicensePanel. When the window opens, start() runs
 * run() on a background thread. That thread loads the license, marks the text from each "!" to the
 * end of its line with a red style and tooltip, and collapses folding spans built from paired
 * braces. The runner field stops a second load from starting while one is running, and run()
 * clears it when it ends, so LicenseFileDialog can call start() again after an import to refresh
 * the text. Closing by button or by window saves the bounds before disposing.
 */
package de.dorrora.sesam.gui.client.license;

import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.folding.FoldingSpan;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Display license info.
 */
public class LicenseDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 8416845536263757918L;
	/** the panel */
    private JPanel contentPane;
    /** the receiver thread */
    private Thread runner;
    /**
     * Created lazily by getLicensePanel(). It owns the editor and all three buttons, so each
     * button getter forces its creation.
     */
    private LicensePanel licensePanel;
    /** ASCII 0x0A: LF - &lt;newline&gt; */
    private final static char LF = (char) 0x0A;
    /**
     * Supplies the server name for the mail subject and the data access. getDataAccess()
     * dereferences it, so it must be set before the window opens.
     */
    private LocalDBConns connection;
    /**
     * Kept as the owner of the import dialog.
     */
    private JFrame parent;

    /**
     * Constructor.
     * 
     * @param parent
     *            the parent frame.
     * 
     * @param connection
     *            the parent connection
     */
    public LicenseDialog(JFrame parent, LocalDBConns connection) {
        super(parent);
        this.parent = parent;
        this.connection = connection;
        setMinimumSize(UIFactory.verifyDimension(new Dimension(720, 560)));
        setTitle(I18n.get("LicenseDialog.Title.SepSesamLicenseInfo")); //$NON-NLS-1$
        setName(I18n.get("LicenseDialog.Title.SepSesamLicenseInfo")); //$NON-NLS-1$
        // getContentPane() is overridden below to build the panel lazily, so this installs that
        // panel in place of the default one.
        setContentPane(getContentPane());
        // --- actions ---
        SymAction lSymAction = new SymAction();
        // One SymAction serves all three buttons and picks the handler by comparing the event
        // source.
        getButtonCancel().addActionListener(lSymAction);
        getButtonSendMail().addActionListener(lSymAction);
        getButtonImportLicense().addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

        // Restore dialog bounds
        if (!Placer.retrieveBounds(this)) {
            // Center to screen
            Placer.centerScreen(this);
        }
    }

    /**
     * Class for action events.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getButtonCancel()) {
                buttonCancelActionPerformed(event);
            } else if (object == getButtonSendMail()) {
                buttonSendMailActionPerformed(event);
            } else if (object == getButtonImportLicense()) {
                buttonImportLicenseActionPerformed(event);
            }
        }
    }

    void buttonCancelActionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    private void buttonImportLicenseActionPerformed(ActionEvent event) {
        // The import dialog sets itself modal, so setVisible blocks until it closes. It gets this
        // dialog so it can call start() after a successful write and reload the shown license.
        LicenseFileDialog dlg = new LicenseFileDialog(parent, LicenseDialog.this);
        dlg.setVisible(true);
    }

    private void buttonSendMailActionPerformed(ActionEvent event) {
        // For a title "T" and server "srv" this gives "T - Server 'srv'". The body is whatever the
        // editor currently shows.
        String subject = getTitle() + " - Server '" + connection.getServerName() + "'";
        String message = getLicensePanel().getCodeEditor().getText();
        // The mail window is created with a null owner.
        MailSend mailSendNew = new MailSend(null);
        mailSendNew.getPanelMailData().getTfSubject().setText(subject);
        mailSendNew.getPanelMailData().getTaMailText().setText(message);
        mailSendNew.resetViewPosition();
        mailSendNew.setLicenseInfoMode(true);
        mailSendNew.setVisible(true);
    }

    /**
     * Class for window events.
     */
    class SymWindow extends WindowAdapter {
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == LicenseDialog.this)
                licenseDialogWindowOpened(event);
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == LicenseDialog.this) {
                licenseDialogWindowClosing(event);
            }
        }
    }

    void licenseDialogWindowOpened(WindowEvent event) {
        try {
            // Failures are swallowed, so if the load cannot start the editor keeps its current
            // text.
            start();
        } catch (Exception ex) {
            // Do nothing
        }
        try {
            getButtonCancel().requestFocus();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    void licenseDialogWindowClosing(WindowEvent event) {
        doDisposeAction();
    }

    private void doDisposeAction() {
        try {
            // Bounds are saved first so Placer.retrieveBounds in the constructor can restore them
            // next time. A failure in either step is swallowed and may leave the dialog open.
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    /**
     * @return the contentPane
     */
    public JPanel getContentPane() {
        // Built once. Later calls, such as the cursor changes in run(), return the same panel.
        if (contentPane == null) {
            contentPane = UIFactory.createJPanel();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(getLicensePanel(), BorderLayout.CENTER);
        }
        return contentPane;
    }

    public void start() {
        // While a load is running, runner is non-null and a second call does nothing.
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("LicenseDialog.runner"); //$NON-NLS-1$
            runner.start();
        }
    }

    public void run() {
        // Disable send mail button for the duration of license string loading
        getButtonSendMail().setEnabled(false);

        String message = I18n.get("LicenseDialog.Message.GettingInfo"); //$NON-NLS-1$
        // Appends a newline and the loading message to the current text. populateLicense() then
        // replaces the whole text.
        getLicensePanel().getCodeEditor().setText(getLicensePanel().getCodeEditor().getText() + LF + message);
        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        populateLicense();
        // System settings are reloaded only after the license text is in place.
        getDataAccess().getSystemSettings().reload();
        getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        getButtonSendMail().setEnabled(true); // Enable the send mail button
        // Clearing runner lets a later start() launch a fresh load.
        stop(); // Terminate runner thread
    }

    private void stop() {
        runner = null;
    }

    private void populateLicense() {
        final String license = getDataAccess().getLicense();
        // A null or blank license leaves the editor empty, and no folding is scheduled for it
        // further down.
        getLicensePanel().getCodeEditor().setText(StringUtils.isNotBlank(license) ? license : ""); //$NON-NLS-1$

        String stringToMark = "!"; //$NON-NLS-1$
        // Markers are added with type 128, the same ID as the red style registered next, which
        // gives them their color and tooltip.
        addMarkerToTextPane(getLicensePanel().getCodeEditor().getText(), stringToMark);

        SyntaxStyle style = new SyntaxStyle();
        style.setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed")); //$NON-NLS-1$
        style.setEffect(4);
        style.setEffectColor(UIManager.getColor("Sesam.Color.State.ErrorRed")); //$NON-NLS-1$
        // custom type ID = 128.
        getLicensePanel().getCodeEditor().getStyles().addStyle(128, style);
        getLicensePanel().getCodeEditor().setShowToolTipOverMarkedText(true);
        // Folding is deferred to the event dispatch thread and runs after the new text has been
        // set.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (StringUtils.isNotBlank(license)) {
                    addFoldingSpansToTextPane(license);
                }
            }
        });
    }

    public void addFoldingSpansToTextPane(String content) {
        // The i-th '{' is paired with the i-th '}' in order of appearance. Folding happens only
        // when both counts are equal and non-zero.
        Integer[] startOffsets = getOffsets(content, '{');
        Integer[] endOffsets = getOffsets(content, '}');

        if ((startOffsets.length > 0) && (endOffsets.length > 0) && (startOffsets.length == endOffsets.length)) {
            // The setAdjusting(true)/setAdjusting(false) pair brackets the batch of span changes.
            getLicensePanel().getCodeEditor().getFoldingModel().setAdjusting(true);
            String description = "";//$NON-NLS-1$
            // outdent the start point (startOffset) by one character

            for (int i = 0; i < startOffsets.length; i++) {
                int startOffset = startOffsets[i];
                if (content.charAt(startOffset) == LF) {
                    startOffset--;
                }
                int endOffset = endOffsets[i];
                // The span widens the brace pair by one character on each side. For "a {b}", '{'
                // is at 2 and '}' at 4, giving span 1..5.
                getLicensePanel().getCodeEditor().getFoldingModel().addFoldingSpan(startOffset - 1, endOffset + 1, description);
            }
            // fold all;
            FoldingSpan[] foldingSpans = getLicensePanel().getCodeEditor().getFoldingModel().getFoldingSpans();
            // Every span in the model is collapsed, including any that existed before this call.
            for (FoldingSpan foldingSpan : foldingSpans) {
                foldingSpan.setExpanded(false);
            }

            getLicensePanel().getCodeEditor().getFoldingModel().setAdjusting(false);
        }
    }

    public void addMarkerToTextPane(String text, String stringToMark) {
        getLicensePanel().getCodeEditor().getMarkerModel().setAdjusting(true);

        String markerTooltip = I18n.get("LicenseDialog.Tooltip.CheckLicense"); //$NON-NLS-1$
        int i = 0;
        // Scans forward from each match. For "ab!x\ncd": s=2, i=3, the newline is found at 4, and
        // the marker covers 2..3. The loop then continues from 3 until no "!" is left.
        while (i < text.length()) {
            int s = text.indexOf(stringToMark, i);
            if (s >= 0) {
                i = s + stringToMark.length();
                int e = text.indexOf(LF, i - 1);
                getLicensePanel().getCodeEditor().getMarkerModel().addMarker(s, e - 1, 128, markerTooltip); // \n - 1
            } else {
                break;
            }
        }
        getLicensePanel().getCodeEditor().getMarkerModel().setAdjusting(false);
    }

    private Integer[] getOffsets(String content, char ch) {
        List<Integer> offsets = new ArrayList<Integer>();
        if (StringUtils.isNotBlank(content)) {
            int i = content.indexOf(ch);
            // Offsets are collected in ascending order. Blank content returns an empty array.
            while (i > 0) {
                offsets.add(i);
                i = content.indexOf(ch, i + 1);
            }
        }
        return offsets.toArray(new Integer[0]);
    }

    /**
     * @return the licensePanel
     */
    public LicensePanel getLicensePanel() {
        if (licensePanel == null) {
            licensePanel = new LicensePanel();
        }
        return licensePanel;
    }

    /**
     * @return the buttonCancel
     */
    public JCancelButton getButtonCancel() {
        // The buttons are owned by LicensePanel; this dialog only attaches listeners to them.
        return getLicensePanel().getButtonClose();
    }

    /**
     * @return the buttonSendMail
     */
    public JButton getButtonSendMail() {
        return getLicensePanel().getButtonSendMail();
    }

    /**
     * @return the buttonImportLicense
     */
    public JButton getButtonImportLicense() {
        return getLicensePanel().getButtonImportLicense();
    }

    /**
     * @return the connection
     */
    public LocalDBConns getConnection() {
        return connection;
    }

    /**
     * @param connection
     *            the connection to set
     */
    public void setConnection(LocalDBConns connection) {
        this.connection = connection;
    }

    /**
     * @return the data access of the connection
     */
    public RMIDataAccess getDataAccess() {
        // Fails if connection is null.
        return connection.getAccess();
    }
}
