/*
 * Shows a modal, fixed-size login form for user name, password, server, port and a MasterConsole
 * option, laid out with absolute coordinates. The constructor takes the name and, from an optional
 * connection, the server and port, then builds the lazily created widgets and restores saved
 * bounds or centers the window. Login hands the entered values to LoginModel.Login; on success it
 * records masterMode as "1" or "0" in Globals and closes, while an exception keeps the dialog open
 * and shows its message. Cancel closes the dialog and ends the JVM.
 */
package de.dorrora.sesam.gui.client.Login;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JLabel labelSepLoginImage = null;
    private JLabel labelUser = null;
    private JLabel labelPassword = null;
    private JLabel labelDescribe = null;
    private JTextField tfName = null;
    private JPasswordField pfPassword = null;
    private JButton btnLogin = null;
    private JButton btnCancel = null;
    private JLabel lblServer = null;
    private JTextField tfServer = null;
    /**
     * Each dialog creates its own LoginModel instance; only its Login method is used here.
     */
    LoginModel model = new LoginModel();
    private JLabel lblPort = null;
    private JFormattedTextField tfPort = null;
    private String user;
    private char[] password;
    private String server;
    /**
     * Stays 0 when no connection is passed, and the port field then shows "0".
     */
    private int port;
    private JCheckBox cbMasterConsole = null;

    /**
     * Server and port must be stored before initialize, because getTfPort reads this.port when it
     * first creates the port field.
     */
    protected LoginDialog(String user, char[] password, LocalDBConns localDBConns) {
        super();
        this.user = user;
        this.password = password;
        if (localDBConns != null) {
            this.server = localDBConns.getServerName();
            this.port = localDBConns.getPort();
        }
        initialize();
        customInit();
        // When Placer.retrieveBounds returns false the dialog is centered on screen instead.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    private void customInit() {
        // The server name stays null without a connection, and setText(null) leaves the field
        // empty.
        getTfServer().setText(this.server);
        getTfName().setText(user);
    }

    protected void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Centers the current bounds: a 1920x1080 screen and the 400x320 dialog give the location
        // (760, 380).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed; AuthoriseUser
        // relies on this to read the resulting connection afterwards.
        setModal(true);
        // The fixed 400x320 size and setResizable(false) match the absolute coordinates below,
        // which reach x 380 for the Login button and y 282 for the checkbox.
        this.setBounds(new Rectangle(0, 0, 400, 320));
        this.setFont(new Font("Tahoma", Font.PLAIN, 11));
        this.setTitle("Login");
        this.setResizable(false);
        this.setVisible(false);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Builds the panel and all its children once; later calls return the same panel.
        if (jContentPane == null) {
            lblPort = new JLabel();
            lblPort.setFont(new Font("Tahoma", Font.PLAIN, 11));
            lblPort.setSize(new Dimension(60, 20));
            lblPort.setLocation(new Point(15, 220));
            lblPort.setText("Port");
            lblServer = new JLabel();
            lblServer.setFont(new Font("Tahoma", Font.PLAIN, 11));
            lblServer.setSize(new Dimension(60, 20));
            lblServer.setLocation(new Point(15, 190));
            lblServer.setText("Server");
            labelDescribe = new JLabel();
            labelDescribe.setBounds(new Rectangle(13, 72, 356, 26));
            labelDescribe.setFont(new Font("Tahoma", Font.PLAIN, 11));
            labelDescribe.setText("Enter your user name and password");
            labelPassword = new JLabel();
            labelPassword.setFont(new Font("Tahoma", Font.PLAIN, 11));
            labelPassword.setBounds(new Rectangle(15, 140, 60, 20));
            labelPassword.setText("Password");
            labelUser = new JLabel();
            labelUser.setFont(new Font("Tahoma", Font.PLAIN, 11));
            labelUser.setBounds(new Rectangle(15, 110, 60, 20));
            labelUser.setText("Name");
            labelSepLoginImage = new JLabel();
            // The icon is loaded from the classpath; if the resource is missing, getResource
            // returns null and the ImageIcon constructor fails.
            labelSepLoginImage.setIcon(new ImageIcon(getClass().getResource("/images/sep_login.gif")));
            labelSepLoginImage.setLocation(new Point(-1, 1));
            labelSepLoginImage.setSize(new Dimension(400, 64));
            labelSepLoginImage.setText("");
            jContentPane = new JPanel();
            // With no layout manager every child needs an explicit size and location, as each
            // setter below provides; a child without them would have zero size.
            jContentPane.setLayout(null);
            jContentPane.add(labelSepLoginImage, null);
            jContentPane.add(labelUser, null);
            jContentPane.add(labelPassword, null);
            jContentPane.add(labelDescribe, null);
            jContentPane.add(getTfName(), null);
            jContentPane.add(getPfPassword(), null);
            jContentPane.add(getBtnLogin(), null);
            jContentPane.add(getBtnCancel(), null);
            jContentPane.add(lblServer, null);
            jContentPane.add(getTfServer(), null);
            jContentPane.add(lblPort, null);
            jContentPane.add(getTfPort(), null);
            jContentPane.add(getCbMasterConsole(), null);
        }
        return jContentPane;
    }

    /**
     * This method initializes tfName
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTfName() {
        if (tfName == null) {
            tfName = new JTextField();
            tfName.setFont(new Font("Tahoma", Font.PLAIN, 11));
            tfName.setLocation(new Point(90, 110));
            tfName.setSize(new Dimension(265, 22));
        }
        return tfName;
    }

    /**
     * This method initializes pfPassword
     *
     * @return javax.swing.JPasswordField
     */
    private JPasswordField getPfPassword() {
        if (pfPassword == null) {
            pfPassword = new JPasswordField();
            pfPassword.setBounds(new Rectangle(90, 140, 265, 22));
        }
        return pfPassword;
    }

    /**
     * This method initializes btnLogin
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnLogin() {
        if (btnLogin == null) {
            btnLogin = new JButton();
            btnLogin.setText("Login");
            btnLogin.setSize(new Dimension(80, 25));
            btnLogin.setFont(new Font("Dialog", Font.PLAIN, 12));
            btnLogin.setLocation(new Point(300, 250));
            // The dialog itself handles both buttons, and actionPerformed tells them apart by
            // source.
            btnLogin.addActionListener(this);
        }
        return btnLogin;
    }

    /**
     * This method initializes btnCancel
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnCancel() {
        if (btnCancel == null) {
            btnCancel = new JButton();
            btnCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
            btnCancel.setSize(new Dimension(80, 25));
            btnCancel.setLocation(new Point(210, 250));
            btnCancel.setText("Cancel");
            btnCancel.addActionListener(this);
        }
        return btnCancel;
    }

    /**
     * This method initializes tfServer
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTfServer() {
        if (tfServer == null) {
            tfServer = new JTextField();
            tfServer.setFont(new Font("Tahoma", Font.PLAIN, 11));
            tfServer.setLocation(new Point(90, 190));
            tfServer.setSize(new Dimension(265, 22));
        }
        return tfServer;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Sources are compared by identity with the button fields, which exist because
        // getJContentPane created them.
        if (source == this.btnCancel) {
            doDisposeAction();
            // Cancel ends the whole program with status 0 after saving the bounds and disposing.
            System.exit(0);
        } else if (source == this.btnLogin) {
            String user = tfName.getText();
            // The password is taken as a char array and passed to the model without being turned
            // into a String; the port below is passed as raw text.
            char[] password = pfPassword.getPassword();
            String server = tfServer.getText();
            String port = tfPort.getText();
            try {
                // If Login throws, masterMode is not written and the dialog stays open; the
                // exception's message is shown instead.
                model.Login(user, password, server, port);   // set the login connection
                if (cbMasterConsole.isSelected()) {
                    // Stores the MasterConsole choice under "masterMode"; MailSendNew reads this
                    // value when it sets its window title.
                    Globals.clip("masterMode", "1");
                } else {
                    Globals.clip("masterMode", "0");
                }
                doDisposeAction();

            } catch (Exception e) {
                JOptionPane.showMessageDialog(this.jContentPane, e.getMessage());
            }
        }
    }

    class SymWindow extends WindowAdapter {

        @Override
        public void windowOpened(WindowEvent event) {
            Object source = event.getSource();

            if (source == LoginDialog.this) {
            }
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object source = event.getSource();

            if (source == LoginDialog.this) {
            }
        }

    }

    /**
     * This method initializes tfPort
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTfPort() {
        if (tfPort == null) {
            // No formatter is installed, so the field accepts any text; it starts with the stored
            // port, "0" when no connection was given.
            tfPort = new JFormattedTextField();
            tfPort.setBounds(new Rectangle(90, 220, 50, 22));
            tfPort.setFont(new Font("Tahoma", Font.PLAIN, 11));
            tfPort.setText(String.valueOf(this.port));
        }
        return tfPort;
    }

    /**
     * Saves the bounds before disposing so the next dialog opens in the same place; any exception
     * from either step is ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose(); 	// close dialog (end)
        } catch (Exception ex) {
        }
    }

    /**
     * This method initializes cbMasterConsole
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getCbMasterConsole() {
        // Starts unchecked, so masterMode becomes "0" unless the user ticks it.
        if (cbMasterConsole == null) {
            cbMasterConsole = new JCheckBox();
            cbMasterConsole.setBounds(new Rectangle(16, 257, 176, 25));
            cbMasterConsole.setFont(new Font("Tahoma", Font.PLAIN, 11));
            cbMasterConsole.setText("MasterConsole");
        }
        return cbMasterConsole;
    }

}
