/*
 * Shows a dialog in the restore wizard where the user either keeps automatically chosen paths or
 * sets a database directory and a log directory by hand. The two-argument constructor reads any
 * dbpath= and logpath= values from the existing restore options into the fields and selects the
 * matching radio button, and the radio buttons enable or disable the path fields and browse
 * buttons. Browsing for the database directory lists the chosen directory on the wizard's selected
 * target client through the server's info service and refuses it unless that listing is empty. OK
 * rewrites the options string and hands it to the wizard with setRestoreOptions.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.nb.TargetBrowserDialog;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang3.StringUtils;

/**
 * Built through the two-argument constructor: the one-argument constructor alone builds the
 * widgets but sets no wizard, no options and no listeners.
 */
public class ExchangeCustomPathDialog extends JDialog {
    private static final long serialVersionUID = 7326926672761714440L;

    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.CLIENT);
    /**
     * File name removed from the end of a dbpath value read in fillDialog, so the field shows only
     * the directory.
     */
    private final String DB_FILENAME = "PARTITION.edb";

    private final JPanel contentPanel = UIFactory.createJPanel();

    private JTextField tfLogPath;
    private JTextField tfDBPath;
    private SepLabel lblNewLabel;
    private JButton btnBrowse;
    private SepLabel lblLogPath;
    private JButton btnBrowseLogPath;

    private JButton cancelButton;
    private JButton okButton;

    /**
     * One instance of each listener serves all the buttons; each listener dispatches on the event
     * source.
     */
    private SymItemListener symItem = new SymItemListener();
    private SymActionListener symAction = new SymActionListener();

    private JRadioButton rdbtnUseAutoPathes = null;
    private JRadioButton rdbtnUseManuPathes = null;

    /**
     * Set only by the two-argument constructor; the browse, listing and OK code all read it.
     */
    private RestoreWizard restoreWizard = null;
    /**
     * Options string passed in and then rewritten by OK; it is null when none was given, in which
     * case auto mode passes null back to the wizard.
     */
    private String restoreOptions = null;

    private JTextPane lblNewLabel_1;
    RestoreWizardDialog restoreWizardDialog;

    public ExchangeCustomPathDialog(RestoreWizard rw) {
        super(rw.getRestoreWizardDialog());
        setMinimumSize(new Dimension(560, 320));
        setPreferredSize(new Dimension(640, 320));
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        // Columns 0 and 4 and rows 0 and 7 are fixed 15-pixel margins; column 2, holding the text
        // fields, is the only one with weight, so it takes all extra width.
        gbl_contentPanel.columnWidths = new int[] { 15, 0, 0, 0, 15, 0 };
        gbl_contentPanel.rowHeights = new int[] { 15, 0, 10, 0, 0, 0, 0, 15, 0 };
        gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                Double.MIN_VALUE };
        contentPanel.setLayout(gbl_contentPanel);
        {
            // Read-only text pane used as a multi-line explanatory label spanning columns 1 to 3.
            lblNewLabel_1 = UIFactory.createJTextPane();
            lblNewLabel_1.setEditable(false);
            lblNewLabel_1
                    .setText(I18n.get("DBCustomPathDialog.Label.PathGeneratedOrManually"));

            GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
            gbc_lblNewLabel_1.fill = GridBagConstraints.BOTH;
            gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
            gbc_lblNewLabel_1.gridwidth = 3;
            gbc_lblNewLabel_1.gridx = 1;
            gbc_lblNewLabel_1.gridy = 1;
            contentPanel.add(lblNewLabel_1, gbc_lblNewLabel_1);
        }
        {
            rdbtnUseAutoPathes = UIFactory.createJRadioButton(I18n
                    .get("DBCustomPathDialog.UsePredefinesPaths"));
            GridBagConstraints gbc_rdbtnUseAutoPathes = new GridBagConstraints();
            gbc_rdbtnUseAutoPathes.fill = GridBagConstraints.BOTH;
            gbc_rdbtnUseAutoPathes.insets = new Insets(0, 0, 5, 5);
            gbc_rdbtnUseAutoPathes.gridwidth = 3;
            gbc_rdbtnUseAutoPathes.gridx = 1;
            gbc_rdbtnUseAutoPathes.gridy = 3;
            contentPanel.add(rdbtnUseAutoPathes, gbc_rdbtnUseAutoPathes);
        }

        {
            rdbtnUseManuPathes = UIFactory.createJRadioButton(I18n
                    .get("DBCustomPathDialog.SetPathManually"));
            GridBagConstraints gbc_rdbtnUseManuPathes = new GridBagConstraints();
            gbc_rdbtnUseManuPathes.fill = GridBagConstraints.BOTH;
            gbc_rdbtnUseManuPathes.insets = new Insets(0, 0, 5, 5);
            gbc_rdbtnUseManuPathes.gridwidth = 3;
            gbc_rdbtnUseManuPathes.gridx = 1;
            gbc_rdbtnUseManuPathes.gridy = 4;
            contentPanel.add(rdbtnUseManuPathes, gbc_rdbtnUseManuPathes);
        }
        {
            lblNewLabel = UIFactory.createSepLabel(I18n
                    .get("DBCustomPathDialog.Label.DbPath"));
            GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
            gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
            gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
            gbc_lblNewLabel.gridx = 1;
            gbc_lblNewLabel.gridy = 5;
            contentPanel.add(lblNewLabel, gbc_lblNewLabel);
        }
        {
            tfDBPath = UIFactory.createJTextField();
            // Not editable, so the directory can only be filled by the browse dialog or by
            // fillDialog.
            tfDBPath.setEditable(false);
            tfDBPath.setText("");
            tfDBPath.setColumns(10);
            GridBagConstraints gbc_tfDBPath = new GridBagConstraints();
            gbc_tfDBPath.fill = GridBagConstraints.BOTH;
            gbc_tfDBPath.insets = new Insets(0, 0, 5, 5);
            gbc_tfDBPath.gridx = 2;
            gbc_tfDBPath.gridy = 5;
            contentPanel.add(tfDBPath, gbc_tfDBPath);
        }
        {
            btnBrowse = UIFactory.createJButton(I18n.get("DBCustomPathDialog.BrowseDbPath"));
            GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
            gbc_btnBrowse.fill = GridBagConstraints.BOTH;
            gbc_btnBrowse.insets = new Insets(0, 0, 5, 5);
            gbc_btnBrowse.gridx = 3;
            gbc_btnBrowse.gridy = 5;
            contentPanel.add(btnBrowse, gbc_btnBrowse);
        }
        {
            lblLogPath = UIFactory.createSepLabel(I18n
                    .get("DBCustomPathDialog.Label.LogPath"));
            GridBagConstraints gbc_lblLogPath = new GridBagConstraints();
            gbc_lblLogPath.fill = GridBagConstraints.BOTH;
            gbc_lblLogPath.insets = new Insets(0, 0, 5, 5);
            gbc_lblLogPath.gridx = 1;
            gbc_lblLogPath.gridy = 6;
            contentPanel.add(lblLogPath, gbc_lblLogPath);
        }
        {
            tfLogPath = UIFactory.createJTextField();
            tfLogPath.setEditable(false);
            tfLogPath.setText("");
            tfLogPath.setColumns(10);
            GridBagConstraints gbc_tfLogPath = new GridBagConstraints();
            gbc_tfLogPath.fill = GridBagConstraints.BOTH;
            gbc_tfLogPath.insets = new Insets(0, 0, 5, 5);
            gbc_tfLogPath.gridx = 2;
            gbc_tfLogPath.gridy = 6;
            contentPanel.add(tfLogPath, gbc_tfLogPath);
        }
        {
            btnBrowseLogPath = UIFactory.createJButton(I18n
                    .get("DBCustomPathDialog.BrowseLogPath"));
            GridBagConstraints gbc_btnBrowseLogPath = new GridBagConstraints();
            gbc_btnBrowseLogPath.insets = new Insets(0, 0, 5, 5);
            gbc_btnBrowseLogPath.fill = GridBagConstraints.BOTH;
            gbc_btnBrowseLogPath.gridx = 3;
            gbc_btnBrowseLogPath.gridy = 6;
            contentPanel.add(btnBrowseLogPath, gbc_btnBrowseLogPath);
        }
        {
            JPanel buttonPane = UIFactory.createJPanel();
            buttonPane.setBorder(new EtchedBorder(javax.swing.border.EtchedBorder.LOWERED, null, null));
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                okButton = UIFactory.createOkButton();
                buttonPane.add(okButton);
                // Pressing Enter triggers OK, which still runs checkInputFields.
                getRootPane().setDefaultButton(okButton);
            }
            {
                cancelButton = UIFactory.createCancelButton();
                cancelButton.setActionCommand("Cancel");
                buttonPane.add(cancelButton);
            }
        }
    }

    /**
     * Listeners are attached only after fillDialog, so selecting a radio button there fires no
     * item event; fillDialog calls enableControlPanel itself to set the matching enabled state.
     */
    public ExchangeCustomPathDialog(RestoreWizard rw, String options) {
        this(rw);
        restoreOptions = options;
        setTitle(I18n.get("DBCustomPathDialog.TitelExchangePathsForAutomaticRdb"));
        restoreWizard = rw;
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        // Grouping makes the two radio buttons mutually exclusive, so selecting one deselects the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(getRbUseManuPathes());
        group.add(getRbUseAutoPathes());

        fillDialog(options);
        rdbtnUseAutoPathes.addItemListener(symItem);
        btnBrowseLogPath.addActionListener(symAction);
        btnBrowse.addActionListener(symAction);
        rdbtnUseManuPathes.addItemListener(symItem);
        okButton.addActionListener(symAction);
        cancelButton.addActionListener(symAction);
    }

    /**
     * Reads paths only when the options contain -a. Example: -a
     * "dbpath=/data/PARTITION.edb,logpath=/logs" gives the dbpath group /data/PARTITION.edb,
     * trimmed to /data/ and put into both fields; the logpath group stops before the quote, giving
     * /logs, which then overwrites the log field.
     */
    private void fillDialog(String options) {
        if (options != null && options.contains("-a")) {
            if (options.contains("dbpath=")) {
                // The greedy leading .* makes the group start at the last dbpath= in the string;
                // the value ends at the first comma or space.
                String patternStr = ".*dbpath=([^, ]*).*";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(options);
                boolean matchFound = matcher.find();
                if (matchFound) {
                    String path = matcher.group(1);
                    if (path.endsWith(DB_FILENAME)) {
                        path = path.replaceAll(DB_FILENAME, "");
                    }
                    getTfDBPath().setText(path);
                    // The log field defaults to the database directory and is replaced below only
                    // when a logpath= value is found.
                    getTfLogPath().setText(path);
                }
            }
            if (options.contains("-a") && options.contains("logpath=")) {
                String patternStr = ".*logpath=([^, \"]*).*";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(options);
                boolean matchFound = matcher.find();
                if (matchFound) {
                    String path = matcher.group(1);
                    getTfLogPath().setText(path);
                }
            }

        }
        // Manual mode is preselected only when both keys appear, and this check does not require
        // -a; a string with only one of them opens in auto mode with the fields disabled, though
        // fillDialog may still have filled them.
        if (options != null && options.contains("logpath=") && options.contains("dbpath")) {
            getRbUseManuPathes().setSelected(true);
            enableControlPanel(true);
        } else {
            getRbUseAutoPathes().setSelected(true);
            enableControlPanel(false);
        }

    }

    class SymItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            // Only SELECTED events act: when the group switches buttons, the newly selected one
            // fires SELECTED, so the other button's DESELECTED event can be ignored.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                if (object == getRbUseAutoPathes()) {
                    enableControlPanel(false);
                } else if (object == getRbUseManuPathes()) {
                    enableControlPanel(true);
                }
            }
        }
    }

    /**
     * Enables or disables both path fields and both browse buttons together; the radio buttons
     * stay active.
     */
    private void enableControlPanel(boolean enable) {
        getTfDBPath().setEnabled(enable);
        getTfLogPath().setEnabled(enable);
        getBtnBrowse().setEnabled(enable);
        getBtnBrowseLogPath().setEnabled(enable);
    }

    class SymActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            // Sources are compared by identity with the components created in the constructor.
            Object object = event.getSource();
            if (object == getBtnBrowse())
                btnBrowse_actionPerformed(event);
            else if (object == getBtnBrowseLogPath())
                btnBrowseLogPath_actionPerformed(event);
            else if (object == cancelButton)
                Cancel_actionPerformed(event);
            else if (object == okButton)
                OK_actionPerformed(event);
        }
    }

    /**
     * True when the remote listing of path yields at least one entry line after parseOriginalPaths
     * filters it; btnBrowse treats false as an empty, acceptable directory.
     */
    private boolean checkIfDirectoryContainElements(String path) {
        String buf = retrieveBrowserData(path);
        Vector<String> vLines = parseOriginalPaths(buf);
        return (vLines != null && vLines.size() > 0);
    }

    /**
     * Keeps, in order, the lines that begin with a double quote, dropping the "/all:" dm line
     * labelled as all local file systems (localized or in English) and any line already kept.
     * Example: the three lines "a", x, "a" give the single entry "a".
     */
    private Vector<String> parseOriginalPaths(String buf) {
        final String method = "parseOriginalPaths";
        String line = null;
        Vector<String> vOriginalLine = new Vector<String>();
        BufferedReader in = new BufferedReader(new StringReader(buf));
        Vector<String> vRows = new Vector<String>();
        try {
            while ((line = in.readLine()) != null) {
                try {
                    if (line.length() == 0 || !line.substring(0, 1).equals("\"")) {
                        // skip empty lines and lines not starting with a quote
                        continue;
                    } else if ((line.startsWith("\"/all:\" dm ") && StringUtils.containsAny(line,
                            "," + I18n.get("BrowserMethods.Label.AllLocalFileSystems"),
                            ",All local file systems"))
                            || vRows.contains(line)) {
                        // skip the "all local file systems" entry and duplicate lines
                        continue;
                    } else {
                        // vRows serves only the duplicate check; a line reaches vOriginalLine only
                        // after passing both filters, because the continue statements skip the add
                        // below.
                        vRows.add(line);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    log.debug(method, e.getMessage());
                    continue;
                }
                vOriginalLine.addElement(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return vOriginalLine;
    }

    /**
     * Lists rootDir on the client currently selected as restore target in the wizard, logs the raw
     * output line by line and returns it unchanged; printServerOutput returns early on a null
     * result.
     */
    private String retrieveBrowserData(String rootDir) {
        final String method = "retrieveBrowserData";
        final String methodName = "BrowserMethods.retrieveTreeViaRmi";

        // A null rootDir is only logged; the listing request is still sent.
        if (rootDir == null) {
            log.debug(method, "rootDir is null");
        }
        Clients client = (Clients) restoreWizard.getTargetNodeCBModel().getSelectedItem();
        String serverPlatform = client.getOperSystem().getPlatform();
        String user = "root";
        if (StringUtils.equals("WINDOWS", serverPlatform)) {
            user = "system";
        }
        String buf = executeSMSho(user, "dir", client.getName(), rootDir, null, null);

        log.debug(method, "***** rexec output *****");
        printServerOutput(buf);
        log.debug(method, "***** rexec output end ***** in " + methodName);
        return buf;
    }

    public RMIDataAccess getDataAccess() {
        return restoreWizard.getServerConnection().getAccess();
    }

    /**
     * Requests a listing through the server's info service; when the call throws, the handler
     * reports the exception and the method goes on with the ExeInfo created before the call.
     */
    private String executeSMSho(String user, String command, String clientName, String rootDir,
            String storageNode, String poolName) {
        ExeInfo exeInfo = new ExeInfo();
        try {
            exeInfo = getDataAccess().getInfoService().browsePathMore(command, null, null, null,
                    null, null, clientName, rootDir, storageNode, poolName, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        String retVal = null;
        if (exeInfo != null) {
            
            retVal = exeInfo.getRetVal();
            // With a positive exit code, the error message, when present, replaces the normal
            // output as the return value.
            if (exeInfo.getExitCode() > 0) {
                String errorStream = exeInfo.getErrorMessage();
                if (errorStream != null) {
                    retVal = errorStream;
                }
            }
           
        }
        return retVal;
    }

    /**
     * Logs each newline-separated line longer than five characters. A line containing "error" in
     * any case goes to the error log unless an = follows it: "Error: access denied" is logged as
     * an error, while "error=0 done" is only logged at debug level.
     */
    private void printServerOutput(String buf) {
        final String method = "printServerOutput";

        if (buf == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(buf, "\n");
        String output = null;
        while (st.hasMoreTokens()) {
            output = st.nextToken();
            // very short lines are ignored
            if (output.length() > 5) {
                if (output.toLowerCase().contains("error")
                        && !output.toLowerCase().matches(".*error.*=.*")) {
                    // ignore server output "error=0 ..."
                    log.error(method, LogGroup.ERROR, ErrorMessages.REQUEST_ERROR, output);
                } else {
                    log.debug(method, output);
                }
            }
        }
        return;
    }

    /**
     * Opens a modal target browser at the current database path; its doApplyOptions override
     * rejects a chosen directory that already has entries by showing an error, resetting the file
     * table and returning false.
     */
    public void btnBrowse_actionPerformed(ActionEvent event) {
        String selectedPath = getTfDBPath().getText();

        TargetBrowserDialog dlg = new TargetBrowserDialog(restoreWizard, selectedPath, true, true) {

            private static final long serialVersionUID = -6904869710373317160L;

            @Override
            public boolean doApplyOptions() {
                String path = getCliBroPanel().getSinglePath();
                boolean directoryEmpty = false;
                directoryEmpty = !checkIfDirectoryContainElements(path);
                if (!directoryEmpty) {
                    String title = I18n.get("DBCustomPathDialog.BrowseDbPath");
                    String message = I18n
                            .get("DBCustomPathDialog.Message.DirectoryMustBeEmpty");
                    JXOptionPane.showMessageDialog(this, message, title,
                            JOptionPane.ERROR_MESSAGE);
                    getCliBroPanel().resetFileTable();
                    return false;
                }
                return true;
            }
        };

        dlg.setModal(true);
        dlg.setVisible(true);
        // On OK the database field takes the chosen path, and the log field takes it too only when
        // still empty, so an earlier log choice is kept.
        if (dlg.isCloseWithOK()) {
            String path = dlg.getCliBroPanel().getSinglePath();
            getTfDBPath().setText(path);
            String logPath = getTfLogPath().getText();
            if (logPath == null || logPath.isEmpty()) {
                getTfLogPath().setText(path);
            }
        }
    }

    /**
     * Same browser flow for the log directory, but doApplyOptions accepts any directory, so no
     * emptiness check runs.
     */
    public void btnBrowseLogPath_actionPerformed(ActionEvent event) {
        String selectedPath = getTfLogPath().getText();

        TargetBrowserDialog dlg = new TargetBrowserDialog(restoreWizard, selectedPath, true, false) {

            private static final long serialVersionUID = 8135701124538693493L;

            @Override
            public boolean doApplyOptions() {
                return true;
            }
        };
        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.isCloseWithOK()) {
            String path = dlg.getCliBroPanel().getSinglePath();
            getTfLogPath().setText(path);
        }
    }

    /**
     * Saves the window bounds for the next opening and closes without touching the wizard's
     * options.
     */
    private void Cancel_actionPerformed(ActionEvent event) {
        Placer.saveBounds(this);
        dispose();
    }

    public void OK_actionPerformed(ActionEvent event) {
        // When manual mode lacks a database path, nothing changes and the dialog stays open.
        if (!checkInputFields())
            return;
        // In manual mode restoreOptions becomes only the fragment buildPathes returns, not the
        // longer string that method also stores in the field.
        if (getRbUseManuPathes().isSelected()) {
            String pathes = buildPathes();
            restoreOptions = pathes;
        } else if (getRbUseAutoPathes().isSelected() && restoreOptions != null) {
            // In auto mode both keys are stripped: the options -a "dbpath=/d/,logpath=/l" lose
            // dbpath=/d/ and then ,logpath=/l" (the value pattern also takes the closing quote),
            // leaving -a " with five characters, which the length check below turns into an empty
            // string.
            restoreOptions = restoreOptions.replaceAll("[,]?dbpath=[^, ]*", "");
            restoreOptions = restoreOptions.replaceAll("[,]?logpath=[^, ]*", "");
            // A string under seven characters that still contains -a is treated as holding no
            // options and is cleared.
            if (restoreOptions.contains("-a") && restoreOptions.length() < 7) {
                restoreOptions = "";
            }
        }
        // Whenever the input check passes, the wizard receives the result, including null when no
        // options were given and auto mode is selected.
        restoreWizard.setRestoreOptions(restoreOptions);

        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Only manual mode requires a database path; the log path may stay empty, and focus moves to
     * the browse button after the error.
     */
    private boolean checkInputFields() {
        String dbPath = getTfDBPath().getText();
        if ((dbPath == null || dbPath.isEmpty()) && getRbUseManuPathes().isSelected()) {

            String title = I18n.get("DBCustomPathDialog.BrowseDbPath");
            String message = I18n.get("DBCustomPathDialog.Message.DbDirectoryMustBeSet");
            JXOptionPane.showMessageDialog(this, message, title,
                    JOptionPane.ERROR_MESSAGE);
            getBtnBrowse().requestFocus();

            return false;

        }
        return true;
    }

    /**
     * Removes old dbpath and logpath entries, then builds a new -a fragment. Example: /data and
     * /logs give -a "dbpath=/data/,logpath=/logs", with the slash added because /data lacks one;
     * the fragment is appended to restoreOptions and also returned.
     */
    private String buildPathes() {
        if (restoreOptions == null)
            restoreOptions = new String("");
        // These patterns stop only at a comma, so unlike the ones in OK they also remove spaces
        // and a closing quote up to the next comma.
        restoreOptions = restoreOptions.replaceAll("[,]?dbpath=[^,]*", "");
        restoreOptions = restoreOptions.replaceAll("[,]?logpath=[^,]*", "");
        StringBuilder sb = new StringBuilder();
        String dbPath = getTfDBPath().getText();
        String logPath = getTfLogPath().getText();
        boolean dbPathisSet = false;
        if (dbPath != null && !dbPath.isEmpty()) {
            dbPathisSet = true;
            sb.append(" -a \"");
            sb.append("dbpath=");
            sb.append(getTfDBPath().getText());

        }
        String separator = "/";
        // The database directory is given a trailing / when it lacks one; paths read back by
        // fillDialog already end with it once the file name is removed.
        if (!sb.toString().endsWith(separator))
            sb.append(separator);
        if (logPath != null && !logPath.isEmpty()) {
            // Without a database path, the log entry opens the -a quote itself.
            if (!dbPathisSet)
                sb.append(" -a \"");
            sb.append(",logpath=");
            sb.append(getTfLogPath().getText());
        }
        sb.append("\"");

        restoreOptions += sb.toString();
        return sb.toString();
    }

    /**
     * Returns the options as last stored; after OK this is the same value given to the wizard.
     */
    public String getRestoreOptionsPath() {
        return restoreOptions;
    }

    /**
     * The constructor already creates these components, so the getters return them; the fallback
     * creates an instance that is not placed on the panel.
     */
    private JTextField getTfDBPath() {
        if (tfDBPath == null) {
            tfDBPath = UIFactory.createJTextField();
        }
        return tfDBPath;
    }

    private JTextField getTfLogPath() {
        if (tfLogPath == null) {
            tfLogPath = UIFactory.createJTextField();
        }
        return tfLogPath;
    }

    private JRadioButton getRbUseManuPathes() {
        if (rdbtnUseManuPathes == null) {
            rdbtnUseManuPathes = UIFactory.createJRadioButton(I18n
                    .get("DBCustomPathDialog.SetPathManually"));
            rdbtnUseManuPathes.addItemListener(symItem);
        }
        return rdbtnUseManuPathes;
    }

    private JButton getBtnBrowse() {
        if (btnBrowse == null) {
            btnBrowse = UIFactory.createJButton(I18n.get("DBCustomPathDialog.BrowseDbPath"));
            btnBrowse.addActionListener(symAction);

        }
        return btnBrowse;
    }

    private JButton getBtnBrowseLogPath() {
        if (btnBrowseLogPath == null) {
            btnBrowseLogPath = UIFactory.createJButton(I18n
                    .get("DBCustomPathDialog.BrowseLogPath"));
            btnBrowseLogPath.addActionListener(symAction);

        }
        return btnBrowseLogPath;
    }

    private JRadioButton getRbUseAutoPathes() {
        if (rdbtnUseAutoPathes == null) {
            rdbtnUseAutoPathes = UIFactory.createJRadioButton(I18n
                    .get("DBCustomPathDialog.UsePredefinesPaths"));
            rdbtnUseAutoPathes.addItemListener(symItem);
        }
        return rdbtnUseAutoPathes;
    }

}
