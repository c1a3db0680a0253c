/*
 * Shows a small dialog asking for a mail account name and password. It prefills both from the
 * first Account returned by a MailDataAccess, and on OK hands the trimmed values to a MailSupport.
 * The MailDataAccess is built lazily from the LocalDBConns and is rebuilt after
 * setServerConnection. OK, Cancel and closing the window all end in doDisposeAction, which stores
 * the dialog bounds through Placer before disposing. The constructor restores previously stored
 * bounds, or centers the dialog if there are none.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PasswordDialog extends JDialog {

    private static final long serialVersionUID = -6519601144244037046L;

    JFrame parent;

    /**
     * Set by the three-argument constructor or by setServerConnection. It is read only when a
     * MailDataAccess is built.
     */
    LocalDBConns dbConnection;

    /**
     * Only the three-argument constructor sets this, and Ok_actionPerformed calls it, so OK needs
     * a dialog made through that constructor.
     */
    MailSupport mailSupport;

    /**
     * Cached data access. It is cleared by setServerConnection so that it is rebuilt against the
     * new connection.
     */
    private MailDataAccess dataAccess = null;

    String serverName = null;

    /**
     * The content is laid out in fixed pixels: a 140 px center panel above a 39 px button strip
     * gives the 289 x 179 size. The listeners are attached last, after all components exist.
     */
    public PasswordDialog(JFrame parent) {
        super(parent);
        this.parent = parent;
        setTitle(LocalStrings.getString("PasswordDialog.Title_Email_access_data")); //$NON-NLS-1$
        setName(LocalStrings.getString("PasswordDialog.Title_Email_access_data")); //$NON-NLS-1$
        getContentPane().setLayout(new BorderLayout(0, 0));
        setSize(289, 179);
        setVisible(false);
        centerPanel.setAlignmentX(0.0F);
        // With no layout manager, the setBounds calls below are what actually place the labels and
        // fields.
        centerPanel.setLayout(null);
        getContentPane().add("Center", centerPanel);
        centerPanel.setBounds(0, 0, 289, 140);
        info0.setHorizontalAlignment(SwingConstants.CENTER);
        info0.setText(LocalStrings.getString("PasswordDialog.Label_Please_complete_your_access_data")); //$NON-NLS-1$
        centerPanel.add(info0);
        info0.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        info0.setBounds(6, 18, 280, 18);
        info1.setHorizontalAlignment(SwingConstants.CENTER);
        info1.setText(LocalStrings.getString("PasswordDialog.Label_For_the_determined_email_account")); //$NON-NLS-1$
        centerPanel.add(info1);
        info1.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        info1.setBounds(6, 38, 280, 18);
        userLabel.setText(LocalStrings.getString("PasswordDialog.Label_Account_name")); //$NON-NLS-1$
        centerPanel.add(userLabel);
        userLabel.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        userLabel.setBounds(22, 78, 100, 18);
        centerPanel.add(benutzer);
        benutzer.setBounds(128, 78, 140, 18);
        passwordLabel.setText(LocalStrings.getString("PasswordDialog.Label_Password")); //$NON-NLS-1$
        centerPanel.add(passwordLabel);
        passwordLabel.setForeground(java.awt.Color.black);
        passwordLabel.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        passwordLabel.setBounds(24, 100, 100, 18);
        centerPanel.add(password);
        password.setBounds(128, 100, 140, 18);
        info0.setForeground(java.awt.Color.black);
        info1.setForeground(java.awt.Color.black);
        userLabel.setForeground(java.awt.Color.black);
        buttonPanel.setBorder(etchedBorder1);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0, 140, 289, 39);
        Ok.setText(LocalStrings.getString("PasswordDialog.Button_Ok")); //$NON-NLS-1$
        Ok.setActionCommand("OK"); //$NON-NLS-1$
        buttonPanel.add(Ok);
        Ok.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        Ok.setBounds(149, 7, 49, 25);
        Cancel.setText(LocalStrings.getString("PasswordDialog.Button_Cancel")); //$NON-NLS-1$
        Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, SepFont.DEFAULT_SIZE));
        Cancel.setBounds(203, 7, 79, 25);
        // retrieveBounds returns false when there are no stored bounds for this dialog. Only in
        // that case is it centered.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
    }

    public PasswordDialog() {
        // The cast picks the one-argument JFrame constructor, so the dialog has no parent frame.
        this((JFrame)null);
    }

    public PasswordDialog(JFrame parent, MailSupport support, LocalDBConns dbConn) {
        this(parent);
        dbConnection = dbConn;
        mailSupport = support;
    }

    //Sets whether or not this component is visible.
    @Override
    public void setVisible(boolean bVis) {
        super.setVisible(bVis);
    }

    //Centers the dialog on the screen.
    public void centerScreen() {
        // Example: on a 1920 x 1080 screen, a 289 x 179 dialog goes to ((1920-289)/2,
        // (1080-179)/2) = (815, 450), using integer division.
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    //This method overrides java.awt.Container.addNotify()
    //Informs this Container that it has been added to a container.
    @Override
    public void addNotify() {
        // Records the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        // Insets are only known once the native peer exists. That is why the size is read before
        // this call and adjusted after it.
        super.addNotify();

        // addNotify runs again if the dialog is shown after being disposed. Without this flag, the
        // size would grow by the insets on every showing.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // Example: 289 x 179 with insets of left 4, right 4, top 30 and bottom 4 becomes 297 x
        // 213.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * Set by the first addNotify so the inset adjustment happens only once per dialog.
     */
    boolean frameSizeAdjusted = false;

    JButtonGroupPanel centerPanel = new JButtonGroupPanel();

    JLabel info0 = new JLabel();

    JLabel info1 = new JLabel();

    JLabel userLabel = new JLabel();

    JTextField benutzer = new JTextField();

    JLabel passwordLabel = new JLabel();

    JPasswordField password = new JPasswordField();

    JPanel buttonPanel = new JPanel();

    JButton Ok = new JButton();

    JCancelButton Cancel = new JCancelButton();

    EtchedBorder etchedBorder1 = new EtchedBorder();

    //Fills the fields with the data of the first mail account.
    void fillDialog() {
        // Only the first account is used. A null or empty array leaves both fields as they were.
        Account[] lAccounts = getDataAccess().getAccounts();
        if (lAccounts != null && lAccounts.length > 0) {
            Account fill = lAccounts[0];
            benutzer.setText(fill.getMailUsername());
            password.setText(fill.getMailPassword());
        }
    }

    class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // One listener serves both buttons, so the button is identified by comparing the event
            // source's identity.
            if (object == Ok)
                Ok_actionPerformed(event);
            else if (object == Cancel)
                Cancel_actionPerformed(event);
        }
    }

    //Handles the actionPerformed event for the OK button
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        // Both values are trimmed, so " secret " is stored as "secret". Nothing here checks for
        // empty input before passing them on.
        mailSupport.setPassword(password.getText().trim());
        mailSupport.setUsername(benutzer.getText().trim());
        doDisposeAction();
    }

    //Handles the actionPerformed event for the Cancel button.
    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    class SymWindow extends java.awt.event.WindowAdapter {

        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == PasswordDialog.this)
                PasswordDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == PasswordDialog.this)
                PasswordDialog_windowClosing(event);
        }
    }

    //Handles the windowOpened event for this dialog
    void PasswordDialog_windowOpened(java.awt.event.WindowEvent event) {
        fillDialog();
        // Focus goes to the password field after the prefill has filled in the account name.
        password.requestFocus();
    }

    //Handles the windowClosing event for this dialog
    void PasswordDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    //Saves the bounds and disposes the dialog
    private void doDisposeAction() {
        // The bounds are saved while the window is still valid, before dispose. Any exception is
        // swallowed, and one thrown by saveBounds also skips dispose.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
            // do nothing!
        }
    }

    //Returns the CVS Id String
    String getCVSId() {
        String lCVSId = "$Id: PasswordDialog.java,v 1.25 2011/05/26 11:52:47 jdoe Exp $"; //$NON-NLS-1$

        return lCVSId;
    }

    //Returns the mail data access object, creating it on demand
    public MailDataAccess getDataAccess() {
        // Built on the first call with whatever connection is current at that moment, including a
        // null one.
        if (dataAccess == null)
            dataAccess = new MailDataAccess(getServerConnection());

        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns connectInfo) {
        this.dbConnection = connectInfo;
        // Clearing the cache makes the next getDataAccess build a MailDataAccess on the new
        // connection.
        setDataAccess(null);
    }

    /**
     * Passing null here forces getDataAccess to create a fresh instance on its next call.
     */
    public void setDataAccess(MailDataAccess mailDataAccess) {
        this.dataAccess = mailDataAccess;
    }
}
