/*
 * Shows the server's restore protocol in a read-only text window with print, send-by-mail and help
 * buttons. The Frame constructor calls start(), which runs run() on a new thread: run picks the
 * server currently selected in the connection combo box, sets the title and whether mail is
 * offered, then fillTable loads the text through a remote shell command. The button handlers work
 * on that text afterwards, and the mail handler also needs the connection and server name that run
 * stored.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.FileTableModel;

import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.AncestorEvent;

public class ProtocolRestore
        extends BaseInternalFrame
        implements Runnable
{
    private static final long   serialVersionUID = -5304379681674874388L;

    /**
     * Frame used for the waiting cursor, printing and mail support; only the Frame constructor
     * sets it, so the no-argument constructor leaves it null.
     */
    Frame                       parent;

    String                      sTitle           = LocalStrings.getString("ProtocolRestore.Title_Restore_Protocol"); //$NON-NLS-1$

    /**
     * Non-null once start has launched the loader thread, which keeps start from launching a
     * second one.
     */
    Thread                      runner;

    /**
     * Set by run; the mail handler passes it on, so it is null until run has reached that point.
     */
    LocalDBConns                dbConnection;

    String                      serverName;

    /**
     * Shared by all instances; used only for mail failures.
     */
    private static SesamLogger  sesamLogger      = SesamLogger.getInstanceForClient();

    public ProtocolRestore() {
        // The component fields declared further down are initialized right after super() returns,
        // so they already exist when the lines below configure them.
        super();

        setTitle("Protokoll"); //$NON-NLS-1$

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        setSize(655, 305);
        toolBar.setFloatable(false);
        // The tool bar goes to the North of a BorderLayout and the text panel to the Center, so
        // the layout manager replaces the setBounds values given here.
        getContentPane().add("North", toolBar); //$NON-NLS-1$
        toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        toolBar.setBounds(0, 0, 655, 29);
        Print.setDefaultCapable(false);
        Print.setText(LocalStrings.getString("ProtocolRestore.Button_Print")); //$NON-NLS-1$
        Print.setBorderPainted(false);
        Print.setRequestFocusEnabled(false);
        Print.setActionCommand("Print"); //$NON-NLS-1$
        // Alt+R prints, Alt+S sends and Alt+H opens help.
        Print.setMnemonic(KeyEvent.VK_R);
        toolBar.add(Print);
        Print.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Print.setBounds(2, 2, 83, 25);
        EMail.setDefaultCapable(false);
        EMail.setText(LocalStrings.getString("ProtocolRestore.Button_Send")); //$NON-NLS-1$
        EMail.setBorderPainted(false);
        EMail.setRequestFocusEnabled(false);
        EMail.setActionCommand("Print"); //$NON-NLS-1$
        EMail.setMnemonic(KeyEvent.VK_S);
        toolBar.add(EMail);
        EMail.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        EMail.setBounds(0, 0, 83, 25);
        Help.setDefaultCapable(false);
        Help.setText(LocalStrings.getString("ProtocolRestore.Button_Help")); //$NON-NLS-1$
        Help.setActionCommand("Help"); //$NON-NLS-1$
        Help.setMnemonic(KeyEvent.VK_H);
        toolBar.add(Help);
        Help.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Help.setBounds(85, 2, 59, 25);
        panel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", panel); //$NON-NLS-1$
        panel.setBackground(Color.white);
        panel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        panel.setBounds(0, 29, 655, 276);
        scrollPane.setOpaque(true);
        panel.add("Center", scrollPane); //$NON-NLS-1$
        scrollPane.setBounds(0, 0, 655, 276);
        textArea.setEditable(false);
        scrollPane.getViewport().add(textArea);

        // Use our own font
        textArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12)); //$NON-NLS-1$
        textArea.setBounds(0, 0, 652, 273);
        setFrameIcon(imageIcon1);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setClosable(true);

        // Replaces the title set above; run later may append the server name.
        setTitle(LocalStrings.getString("ProtocolRestore.Title_Restore_Protocol")); //$NON-NLS-1$

        // One listener serves all three buttons and dispatches by event source.
        SymAction lSymAction = new SymAction();
        Help.addActionListener(lSymAction);
        Print.addActionListener(lSymAction);
        EMail.addActionListener(lSymAction);
    }

    public ProtocolRestore(Frame parent) {
        this();
        this.parent = parent;

        // start only creates and starts the thread, so any exception discarded here comes from
        // launching it; failures inside run happen on the new thread.
        try {
            start();
        }
        catch (Exception e) {
        }
    }

    public void setVisible(boolean b) {
        super.setVisible(b);

    }

    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        final Dimension d = getSize();
        // The size is read before super.addNotify so the frame can be grown from its requested
        // content size.
        super.addNotify();

        // Once the flag is true the adjustment is skipped, and it is set before resizing so a
        // later addNotify does not enlarge the frame again.
        if (frameSizeAdjusted)
            return;

        // Adjust size of frame...
        frameSizeAdjusted = true;

        // Adjust size according to window style...
        final Insets insets = getInsets();
        final JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;

        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;

        int offset = 0;
        final Component[] c = getComponents();

        // Adds the preferred heights of direct children other than the root pane to the height.
        for (int i = 0; i < c.length; i++)
            if (!(c[i] instanceof JRootPane))
                offset += c[i].getPreferredSize().height;

        // Example: a 655 x 305 request with insets left 4, right 4, top 24, bottom 4, no menu bar
        // and no extra children becomes 663 x 333.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + menuBarHeight + offset);
    }

    boolean frameSizeAdjusted = true;

    JToolBar                toolBar      = new JToolBar();

    JButton                 Print        = new JButton();

    JButton                 EMail        = new JButton();

    JButton                 Help         = new JButton();

    JPanel                  panel        = new JPanel();

    JScrollPane             scrollPane   = new JScrollPane();

    JTextArea               textArea     = new JTextArea();

    FileTableModel          fileTableModel = new FileTableModel();

    ImageIcons              imageIcons   = ImageIcons.getInstance();

    ImageIcon               imageIcon1   = new ImageIcon(imageIcons.getImage("schedule")); //$NON-NLS-1$

    /**
     * Repeated calls do nothing while runner is set.
     */
    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();

        }
    }

    /**
     * Only clears the reference, so a later start can launch a new loader thread.
     */
    public void stop() {
        if (runner != null) {
            runner = null;
        }
    }

    public void run() {
        // Takes whichever server is selected in the shared combo box model when the thread runs,
        // not when the window was created.
        serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
        dbConnection = ServerConnectionManager.getConnection(serverName);

        // Only a masterMode value of "0" keeps the plain title; any other value, including an
        // unset one, appends the connection's server name.
        if ("0".equals(Globals.getClipped("masterMode"))) //$NON-NLS-1$ //$NON-NLS-2$
            setTitle(sTitle);
        else
            setTitle(sTitle + LocalStrings.getString("ProtocolRestore.Title_Server") //$NON-NLS-1$
                    + dbConnection.getServerName() + "]" //$NON-NLS-1$
            );

        // Make sure support e-mail is enabled, else disable the corresponding
        // button
        String mailDlg = SmIniHandler.readInit("SESAM options", "mailSupport"); //$NON-NLS-1$ //$NON-NLS-2$
        // A missing mailSupport entry counts as "0", so sending is offered only when the entry
        // holds some other value.
        if (mailDlg == null)
            mailDlg = "0"; //$NON-NLS-1$
        if (mailDlg.equals("0")) //$NON-NLS-1$
            EMail.setEnabled(false);

        fillTable();
    }

    /**
     * Runs on the loader thread and needs parent to be set.
     */
    void fillTable() {

        SesamRemoteShell srs = new SesamRemoteShell(true);
        parent.beginWaitingCursor();
        // Asks for the protocolRestore output for the current user; the returned string replaces
        // the whole text area content.
        srs.makeCommandString("S", "protocolRestore", "", "", Globals.getClipped("user"), "", "", "", "", ""); //$NON-NLS-1$ //$NON-NLS-2$
        textArea.setText(srs.callRemoteShel());
        parent.endWaitingCursor(this);
    }

    class SymAction
            implements ActionListener
    {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == Help)
                Help_actionPerformed(event);
            else if (object == Print)
                Print_actionPerformed(event);
            else if (object == EMail)
                EMail_actionPerformed(event);
        }
    }

    /**
     * Keeps the waiting cursor on the parent while the browser for this class's help is started.
     */
    void Help_actionPerformed(java.awt.event.ActionEvent event) {
        parent.beginWaitingCursor();
        ProgramExecuter.startBrowser(ProtocolRestore.class); //$NON-NLS-1$
        parent.endWaitingCursor(this);

    }

    void ProtocolRestore_ancestorRemoved(AncestorEvent parm1) {
        try {
            stop();
        }
        catch (Exception e) {
        }
        this.dispose();
    }

    /**
     * Only the Print button shows the wait cursor while the report is built.
     */
    void Print_actionPerformed(java.awt.event.ActionEvent event) {
        // Show hourglass cursor
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        TableReport tr = new TableReport(parent, textArea);
        // The print job is named after the window title, which may include the server name.
        String jobName = getTitle();
        tr.printReport(jobName);

        // Return to default cursor
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void EMail_actionPerformed(java.awt.event.ActionEvent event) {
        String xl = LocalStrings.getString("ProtocolRestore._Yes"); //$NON-NLS-1$  
        String nein = LocalStrings.getString("ProtocolRestore._No"); //$NON-NLS-1$  
        Object reply[] = {
            xl, nein
        };
        // The reply array makes index 0 "Yes" and 1 "No", and "No" is preselected.
        int rc = JXOptionPane.showOptionDialog(this,
                LocalStrings.getString("ProtocolRestore.Dialog_Send_protocol_to_support"), //$NON-NLS-1$
                sTitle,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                reply,
                nein);
        // Only a 0 result (Yes) continues to sending.
        if (rc == 1 || rc == JOptionPane.CLOSED_OPTION) // "No" chosen
                                                        // or dialog
                                                        // closed
        {
            return;
        }

        //Construct the mail service
        MailService mailService = new CajoMailAccess(dbConnection);
        // If the mail service fails to initialize, nothing is sent and no message is shown.
        if (mailService.isInitSucessful()) {
            // Construct the mail support and fill it with data
            MailSupport mailSupport = new MailSupport();
            mailSupport.setDBConnection(dbConnection);
            mailSupport.setParent(parent);

            //Retrieve the mail account data
            String username = mailSupport.getUsername();
            String password = mailSupport.getPassword();

            try {
                // Subject is the localized prefix plus the server name stored by run; the body is
                // the text shown in the window.
                mailService.sendMail(LocalStrings.getString("ProtocolRestore._Protocol_to_support_from") //$NON-NLS-1$ 
                        + serverName,
                        textArea.getText(), username, password);
            }
            catch (MessagingException mex) {
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("ProtocolRestore.Dialog_Error_sending_email") + mex.getMessage(), //$NON-NLS-1$
                        sTitle,
                        JOptionPane.ERROR_MESSAGE);
                mex.printStackTrace();
                Exception ex = null;
                // Only the first nested exception's message is logged, at debug level.
                if ((ex = mex.getNextException()) != null) {
                    sesamLogger.debug(ex.getMessage());
                }
            }
            catch (Exception x) {
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("ProtocolRestore.Dialog_Error_sending_email") + x.getMessage(), //$NON-NLS-1$
                        sTitle,
                        JOptionPane.ERROR_MESSAGE);
                sesamLogger.warn("Exception: " + x.getMessage()); //$NON-NLS-1$
            }
        }
    }

    String getCVSId() {
        return "$Id: ProtocolRestore.java,v 1.27 2008/12/10 15:20:55 dev Exp $"; //$NON-NLS-1$
    }
}
