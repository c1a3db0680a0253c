/*
 * Builds a modal dialog that tells the user a task group still has active entries and lists them:
 * tasks tied to the group on the right, schedules from task events on the left, both fetched for
 * the same item name. The lists are filled through a TaskDataAccess that is created on first use
 * from the stored connection, so the connection must be set before the lists are loaded. The
 * dialog has no delete action of its own: the OK button and the window close box both save the
 * window bounds through Placer and dispose it. On opening, Placer's saved bounds are restored, or
 * the dialog is centered.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Diese Klasse stellt den Löschdialog einer Aufgabengruppe dar
 */
public class GroupDelDialog extends JDialog
{
	private static final long serialVersionUID = -8903337212493542056L;
	/**
	 * Connection that getDataAccess hands to a newly created TaskDataAccess; changing it through
	 * setServerConnection also drops the cached access object.
	 */
	LocalDBConns dbConnection;
    private TaskDataAccess dataAccess = null;
    String serverName = null;
    public GroupDelDialog(Frame parent)
    {
        super(parent);
        setModal(true);
        // With no layout manager, every component below is placed only by its setBounds call, so
        // every added component needs explicit bounds.
        getContentPane().setLayout(null);
        // This size is the content size before insets; addNotify later adds the frame insets to it
        // once.
        setSize(362,296);
        setVisible(false);
        groupLabel.setHorizontalAlignment(SwingConstants.CENTER);
        groupLabel.setText(LocalStrings.getString("GroupDelDialog.Label_This_task_group_has_still_"));
        getContentPane().add(groupLabel);
        groupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        groupLabel.setBounds(6,2,348,28);
        entfernenLabel.setHorizontalAlignment(SwingConstants.CENTER);
        entfernenLabel.setText(LocalStrings.getString("GroupDelDialog.Label_Please_remove_all_active_entries"));
        getContentPane().add(entfernenLabel);
        entfernenLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        entfernenLabel.setBounds(6,226,348,20);
        activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        activeLabel.setText(LocalStrings.getString("GroupDelDialog.Label_This_active_entrys_dedicated"));
        getContentPane().add(activeLabel);
        activeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        activeLabel.setBounds(6,26,348,28);
        schedulePanel.setBorder(lineBorder);
        schedulePanel.setLayout(null);
        getContentPane().add(schedulePanel);
        schedulePanel.setBounds(19,56,324,163);
        scheduleLabel.setText(LocalStrings.getString("GroupDelDialog.Label_Schedules"));
        schedulePanel.add(scheduleLabel);
        scheduleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        scheduleLabel.setBounds(21,16,138,15);
        actScheduleScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        actScheduleScrollPane.setOpaque(true);
        schedulePanel.add(actScheduleScrollPane);
        actScheduleScrollPane.setBounds(20,35,138,118);
        actScheduleScrollPane.getViewport().add(actScheduleList);
        actScheduleList.setBounds(0,0,120,115);
        groupScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        groupScrollPane.setOpaque(true);
        schedulePanel.add(groupScrollPane);
        groupScrollPane.setBounds(168,34,138,118);
        groupScrollPane.getViewport().add(groupList);
        groupList.setBounds(0,0,120,115);
        paneGroupLabel.setText(LocalStrings.getString("GroupDelDialog.Label_Tasks"));
        schedulePanel.add(paneGroupLabel);
        paneGroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        paneGroupLabel.setBounds(169,16,138,15);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(19,252,324,35);
        OKButton.setText(LocalStrings.getString("GroupDelDialog.Button_Ok"));
        // SymAction dispatches on the event source, not on this command string.
        OKButton.setActionCommand("Abbruch");
        buttonPanel.add(OKButton);
        OKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
        OKButton.setBounds(268,5,51,25);
        // centerScreen runs only when Placer has no stored bounds to apply, and it uses the
        // 362x296 size set above.
        if (!Placer.retrieveBounds(this)) {
        	centerScreen();
        }

        SymAction lSymAction = new SymAction();
        OKButton.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
    }
    public GroupDelDialog()
    {
        this((Frame)null);
    }
    public GroupDelDialog(Frame parent, String itemName, LocalDBConns dbConn)
    {
        // The field initializers have already run, so the components exist when the delegated
        // constructor lays them out.
        this(parent);
        // Must be set before populateScrollPanes, because getDataAccess caches a TaskDataAccess
        // built from this connection; loading first would build and cache one on a null
        // connection.
        dbConnection = dbConn;
        // Calling equals on the literal makes a null masterMode fall into the else branch, which
        // calls dbConn.getServerName() and so needs a non-null dbConn.
        if("0".equals(Globals.getClipped("masterMode"))){
        	setTitle(LocalStrings.getString("GroupDelDialog.Title_Delete_task_group")+itemName+"'");
        }else {
        	setTitle(LocalStrings.getString("GroupDelDialog.Title_Delete_task_group")+itemName+LocalStrings.getString("GroupDelDialog.Title_Deleting_denied_Server_")+dbConn.getServerName()+"]");
        }
        populateScrollPanes(itemName);
    }
    /**
     * Diese Methode setzt den Frame in die Bildschirmmitte.
     */
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // For a 1280x1024 screen and a 362x296 dialog, this gives (1280-362)/2 = 459 and
        // (1024-296)/2 = 364.
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Diese Methode dient nur zu Testzwecken.
     * 
     * @param args
     *            String[]
     */
    static public void main(String[] args)
    {
        (new GroupDelDialog()).setVisible(true);
    }
    /**
     * Diese Methode passt die Fenstergröße einmalig an die Insets an.
     */
    @Override
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();
        super.addNotify();
        // addNotify can run again when the dialog becomes displayable after a dispose, so the flag
        // keeps the insets from being added more than once.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        // Insets are known only after the peer exists, hence after super.addNotify; with
        // left/right 4 and top 30, bottom 4, 362x296 becomes 370x330.
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
                + d.height );
    }
    // Used by addNotify
    boolean frameSizeAdjusted = false;
    /**
     * Instance initializers run right after the super call and before the constructor body, so
     * these components exist when the constructor configures them.
     */
    JLabel groupLabel = new JLabel();
    JLabel entfernenLabel = new JLabel();
    com.symantec.itools.javax.swing.borders.LineBorder lineBorder = new com.symantec.itools.javax.swing.borders.LineBorder();
    JLabel activeLabel = new JLabel();
    JPanel schedulePanel = new JPanel();
    JLabel scheduleLabel = new JLabel();
    JScrollPane actScheduleScrollPane = new JScrollPane();
    JList actScheduleList = new JList();
    JScrollPane groupScrollPane = new JScrollPane();
    JList groupList = new JList();
    JLabel paneGroupLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    JButton OKButton = new JButton();
    private void populateScrollPanes(String itemName)
    {
        Vector entries = new Vector();
        String grpName = itemName;
             
        // The task list comes from the group relations for itemName; a null result leaves the list
        // empty and in its default font.
        entries = getDataAccess().getTasksFromTaskGroupRelations(grpName);
        if (entries != null)
        {
            groupList.setFont(new Font("Tahoma", Font.PLAIN, 11));
            groupList.setListData(entries);
        }
        Vector entries1 = new Vector();
        String eventName = itemName;
        // The schedule list uses the same itemName, looked up as an event name; a null result
        // likewise leaves the list untouched.
        entries1= getDataAccess().getSchedulesFromTaskEvents(eventName);
        if (entries1 != null)
        {
            actScheduleList.setFont(new Font("Tahoma", Font.PLAIN, 11));
            actScheduleList.setListData(entries1);
        }
    }
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            // Only the OK button is registered with this listener, but the source check keeps any
            // other source from triggering disposal.
            if (object == OKButton)
                OKButton_actionPerformed(event);
        }
    }
    /**
     * Diese Methode behandelt Ereignisse, die vom OKButton ausgelöst werden.
     * 
     * @param event
     *            ActionEvent
     */
    void OKButton_actionPerformed(ActionEvent event)
    {
        doDisposeAction();
    }
    class SymWindow extends java.awt.event.WindowAdapter
    {
        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Checking the source against the enclosing dialog makes sure only this window's
            // events are handled.
            if (object == GroupDelDialog.this)
            	GroupDelDialog_windowOpened(event);
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            // Closing via the title bar takes the same path as OK, so bounds are saved either way.
            if (object == GroupDelDialog.this)
            	GroupDelDialog_windowClosing(event);
        }
    }
    /**
     * Diese Methode behandelt das Öffnen des GroupDelDialog-Fensters.
     * @param event WindowEvent
     */
    void GroupDelDialog_windowOpened(WindowEvent event)
    {
        // Start Focus on the defaultpushbutton
        try
        {
            // Any exception from the focus request is ignored, so opening the window always goes
            // on.
            OKButton.requestFocus();
        } catch (Exception ex)
        {
        }
    }
    
    /**
     * Diese Methode behandelt das Schließen des GroupDelDialog-Fensters.
     * @param event WindowEvent
     */
    void GroupDelDialog_windowClosing(WindowEvent event)
    {
        doDisposeAction();
    }
    /**
     * Diese Methode entsorgt den GroupDelDialog.
     */
    private void doDisposeAction()    {
        try
        {
        	// Saving before dispose records the current position and size for the next
        	// Placer.retrieveBounds call.
        	Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex)
        {
        }
    }
    String getCVSId(){
    	return "$Id: GroupDelDialog.java,v 1.19.6.2 2009/11/05 16:02:49 cg Exp $"; //$NON-NLS-1$
    }
    public TaskDataAccess getDataAccess()
    {
        // The access object is created on the first call and reused afterwards, bound to whatever
        // connection was set at that moment.
        if (dataAccess == null) {
            dataAccess = new TaskDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }
    public void setServerConnection(LocalDBConns conn)
    {
        dbConnection = conn;
        // Clearing the cached access makes the next getDataAccess call build a new one over the
        // new connection.
        setDataAccess(null);
    }
    public void setDataAccess(TaskDataAccess resource)
    {
        // Lets callers inject an access object; passing null forces the next getDataAccess call to
        // build a new one from the current connection.
        dataAccess = resource;
    }
}
