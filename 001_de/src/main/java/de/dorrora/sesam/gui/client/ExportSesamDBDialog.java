/*
 * Runs a database export on the server into a file path chosen in ExportSesamDBPanel. The OK
 * button checks that a path was entered and calls CajoExeAccessNew.executeSmDbExport on the
 * connection given to the two-argument constructor. It shows any non-empty return value as a
 * warning and closes the dialog, while Cancel only closes it. Window placement is restored from
 * Placer and saved through it again, and main opens the dialog on its own with no connection set.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.SocketException;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class ExportSesamDBDialog extends JDialog {
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    private DefaultButtonPanel buttonPanel = null;
    private ExportSesamDBPanel exportSesamDBPanel;
    private Frame parent;
    private LocalDBConns dbConnection;
    private ClientBrowserDialog browserDialog;
    private JLabel lblDBIcon;

    /**
     * Launch the application
     * 
     * @param args
     */
    public static void main(String[] args) {
        try {
            ExportSesamDBDialog dialog = new ExportSesamDBDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout, wires the buttons, then places the window at the saved bounds or, if none
     * are found, in the centre.
     */
    public ExportSesamDBDialog() {
        super();
        initialize();
        customInit();

        boolean retSize = Placer.retrieveBounds(this);
        if (!retSize) {
            centerScreen();
        }

    }

    public ExportSesamDBDialog(Frame parent, LocalDBConns dbConnection) {
        // Parent and connection are stored after the no-argument constructor has built and placed
        // the window, and modality is set last.
        this();
        this.parent = parent;
        this.dbConnection = dbConnection;
        setModal(true);
    }

    /**
     * Initialize custom components
     */
    private void customInit() {
        getButtonPanel().getOk().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed();
            }
        });
        getButtonPanel().getCancel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed();
            }
        });
    }

    /**
     * This initializes the JDialog
     * 
     */
    private void initialize() {
        setTitle(LocalStrings.getString("ExportSesamDBDialog.Titel"));
        setIconImage(SesamIconsFactory.getImageIcon("images/Icon-SEPsesam120327.ico").getImage());
        setBounds(100, 100, 584, 395);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(getExportSesamDBPanel(), BorderLayout.CENTER);
        getContentPane().add(getLblDBIcon(), BorderLayout.WEST);
    }

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * This method initializes a DefaultButtonPanel with the OK and the Cancel Button
     * 
     * @return DefaultButtonPanel
     */
    private DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            int[] buttons = { 4, 5 };
            // customInit takes the buttons it wires from this panel through getOk and getCancel.
            buttonPanel = new DefaultButtonPanel(buttons);
        }
        return buttonPanel;
    }

    /**
     * This initializes the panel for selecting the export file
     * 
     * @return ExportSesamDBPanel
     */
    private ExportSesamDBPanel getExportSesamDBPanel() {
        if (exportSesamDBPanel == null) {
            exportSesamDBPanel = new ExportSesamDBPanel();
        }
        return exportSesamDBPanel;
    }

    /**
     * Starts the export into the selected file and closes the dialog
     */
    void okButton_actionPerformed() {

        // An empty path shows a warning and leaves the dialog open for another try.
        if (getExportSesamDBPanel().getTextFieldSelectedFile().getText().isEmpty()) {
            String titel = LocalStrings.getString("ImportExportSesamDBDialog.Title_Warning");
            String message = LocalStrings.getString("ExportSesamDBDialog.Message_No_File_selected");
            JXOptionPane.showMessageDialog(this, message, titel, javax.swing.JOptionPane.WARNING_MESSAGE);
        } else {
            String fileName = getExportSesamDBPanel().getTextFieldSelectedFile().getText();
            // The export runs synchronously on the calling thread, and the wait cursor covers
            // exactly that call.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String retVal = startSmDbExport(fileName);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // An empty return value means success; any other text, including the fallback from
            // startSmDbExport, is shown as the warning message.
            boolean success = retVal.length() == 0;
            if (success) {
                doDisposeAction();
            } else {
                String titel = LocalStrings.getString("ExportSesamDBDialog.Title_Warning");
                String message = retVal;
                JXOptionPane.showMessageDialog(this, message, titel, javax.swing.JOptionPane.WARNING_MESSAGE);
            }
            // The tree refresh and the closing run whether or not the export succeeded.
            CenterArea.getInstance().refreshTreeOfActiveTab();
            doDisposeAction();
        }
    }

    /**
     * Executes the database export into the given file on the server
     * 
     * @param fileName
     * @return the return value of the export, empty on success
     */
    private String startSmDbExport(String fileName) {
        String function = "export";
        ExeInfo result = null;
        // Uses the connection from the constructor, which stays null when only the no-argument
        // constructor ran.
        CajoExeAccessNew trans = new CajoExeAccessNew(getServerConnection());
        try {
            result = trans.executeSmDbExport(function, fileName);
        } catch (SocketException e) {
            sesamLogger.error(getClass().getName() + ".executeSmDbExport: " + e.getMessage());
        }

        if (result == null) {
            return "executeSmDbExport failed";
        }
        return result.getRetVal();
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    void cancelButton_actionPerformed() {
        doDisposeAction();
    }

    private void doDisposeAction() {
        // Bounds are saved before dispose so that the next dialog opens at the same place; any
        // exception from either step is swallowed.
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    private JLabel getLblDBIcon() {
        if (lblDBIcon == null) {
            lblDBIcon = new JLabel(LocalStrings.getString("ExportSesamDBPanel.lblL.text"));
            lblDBIcon.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // A 125x125 image label on the west side of the dialog.
            lblDBIcon.setPreferredSize(new Dimension(125, 125));
            lblDBIcon.setIcon(SesamIconsFactory.getImageIcon("/images/DB_export.gif"));
        }
        return lblDBIcon;
    }

}
