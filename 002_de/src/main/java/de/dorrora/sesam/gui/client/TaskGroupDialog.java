/*
 * A modal Swing dialog for creating, editing or deleting one task group and choosing which tasks
 * belong to it, in which order. The first tab holds the group name and comment; the second holds a
 * list chooser that moves tasks between an "available" and a "selected" model. The full
 * constructor loads the group and both lists through a TaskDataAccess that is created lazily from
 * the connection it was given. Keystrokes and chooser moves set the changed flag. Apply (and Ok,
 * which runs Apply first) validates the name, writes the group row, then rewrites the task
 * relations in list order. Every closing path saves the window bounds through Placer.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.ListChooserEvent;
import com.symantec.itools.javax.swing.ListChooserEventListener;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JListChooser;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringListModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class TaskGroupDialog 
extends JDialog 
implements ListChooserEventListener
{
    private static final long serialVersionUID = 7675476494866190945L;
    /**
     * Guards addNotify so the inset correction is added to the size only once, even if the native
     * peer is created again.
     */
    boolean               frameSizeAdjusted  = false;
	private JTabbedPane 		tabbedPane 			= new JTabbedPane();
	private JPanel           	panel1             	= new JPanel();
    private JLabel              nameLabel          	= new JLabel();
    private JLabel              commentLabel       	= new JLabel();
    private JTextField  		name              	= new JTextField();
    private JTextField 			comment           	= new JTextField();
    private JButton             locationBitmap1    	= new JButton();
    private JPanel           	panel2             	= new JPanel();
    private JListChooser      	taskchooser         = new JListChooser();
    private TitledBorder      	titledBorder1      	= new TitledBorder();
    private StringListModel 	availableListModel	= new StringListModel();
    private TitledBorder      	titledBorder2      	= new TitledBorder();
    private TitledBorder        titledBorder3      	= new TitledBorder();
    private StringListModel 	selectedListModel	= new StringListModel();
    private JPanel           	buttonPanel        	= new JPanel();
    private JButton             Ok                 	= new JButton();
    private JButton             Apply              	= new JButton();
    private JButton             Delete             	= new JButton();
    private JCancelButton        Cancel             	= new JCancelButton();
    private ImageIcons          imageIcons         	= ImageIcons.getInstance();
    private ImageIcon        	imageIcon1         	= new ImageIcon(imageIcons.getImage("taskgroupdialog"));
    private TaskGroup        	taskGroup          	= new TaskGroup();
    /**
     * Group name the dialog was opened for. The empty string marks a new group in the constructor,
     * fillDialog and Apply_actionPerformed_Interaction1.
     */
    private String              actTaskGroupName;
    /**
     * Set by typing, by chooser events and by setChanged; cleared only after a fully successful
     * Apply. While false, Apply skips all database work.
     */
    private boolean 			changed			 	= false;
    private TabTree        		treePanel;
    /**
     * Keeps fillSecondTab from loading twice. That method runs on every tab switch, and a reload
     * would add the same tasks to availableListModel again.
     */
    private boolean				isFilled			= false;
    private Frame 				parent;
    private LocalDBConns    	dbConnection;
    /**
     * Number of selected tasks right after loading. Interaction2 compares against it to decide
     * whether the parent must be refreshed.
     */
    private int					initialSelectedCount= 0;
    //   private resources
    private TaskDataAccess dataAccess = null;
    
    /**
     * Builds the widget tree only; no data is loaded here. The content pane has a null layout, so
     * every component depends on its explicit bounds. The four buttons and the two text fields
     * share one listener instance per event type, and each listener dispatches on the event
     * source.
     */
    public TaskGroupDialog(Frame parent)
    {
        super(parent);
        setModal(true);
        getContentPane().setLayout(null);
        setSize(503,318);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(15,0,471,272);
        panel1.setLayout(null);
        tabbedPane.add(panel1);
        panel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
        panel1.setBounds(2,27,466,242);
        panel1.setVisible(false);
        nameLabel.setText(LocalStrings.getString("TaskGroupDialog.Label_Groupname"));
        panel1.add(nameLabel);
        nameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        nameLabel.setBounds(127,29,120,24);
        commentLabel.setText(LocalStrings.getString("TaskGroupDialog.Label_Comment"));
        panel1.add(commentLabel);
        commentLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        commentLabel.setBounds(127,53,120,24);
        panel1.add(name);
        name.setBounds(252,29,200,22);
        panel1.add(comment);
        comment.setBounds(252,53,200,22);
        locationBitmap1.setBorderPainted(false);
        locationBitmap1.setText("");
        panel1.add(locationBitmap1);
        locationBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
        locationBitmap1.setBounds(5,5,111,230);
        panel2.setLayout(null);
        tabbedPane.add(panel2);
        panel2.setBounds(2,27,466,242);
        panel2.setVisible(false);
        taskchooser.setRemoveLabel("< ");
        taskchooser.setAddAllLabel(">>");
        taskchooser.setClearLabel("<< ");
        taskchooser.setAddLabel(">");
        taskchooser.setAvailableBorder(titledBorder2);
        taskchooser.setSelectedBorder(titledBorder3);
        panel2.add(taskchooser);  
        taskchooser.setBounds(7,9,464,228);
        // Titles are set by index, so both panels must already have been added to tabbedPane
        // before these calls.
        tabbedPane.setSelectedComponent(panel1);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0,LocalStrings.getString("TaskGroupDialog.Pane_Task_group"));
        tabbedPane.setTitleAt(1,LocalStrings.getString("TaskGroupDialog.Pane_Assign_tasks"));
        titledBorder1.setTitleJustification(2);
        titledBorder1.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Tasks_for_the_selected_group"));
        titledBorder2.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Pick_list"));
        titledBorder3.setTitle(LocalStrings.getString("TaskGroupDialog.Border_Picked"));
        titledBorder1.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        titledBorder2.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        titledBorder3.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));  // Abstände der Buttons voneinander
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(15,276,471,35);
        Ok.setText(LocalStrings.getString("TaskGroupDialog.Button_Ok"));
        Ok.setActionCommand("Ok");
    buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(127,5,51,25);
        Apply.setText(LocalStrings.getString("TaskGroupDialog.Button_Apply"));
        Apply.setActionCommand("\u00dcbernehmen");
    buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(183,5,107,25);
        Delete.setText(LocalStrings.getString("TaskGroupDialog.Button_Delete"));
        Delete.setActionCommand("L\u00f6schen");
        Delete.setEnabled(false);
    buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(295,5,83,25);
        Cancel.setText(LocalStrings.getString("TaskGroupDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
    buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(383,5,83,25);
        locationBitmap1.setIcon(imageIcon1);
        taskchooser.setAvailableListModel(availableListModel);
        taskchooser.setSelectedListModel(selectedListModel);
        taskchooser.setBorder(titledBorder1);
        taskchooser.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // Restores bounds saved by an earlier doDisposeAction; the dialog is centred only when
        // nothing was saved.
        if (!Placer.retrieveBounds(this)) {
        	centerScreen();
        }
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Ok.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey();
        name.addKeyListener(aSymKey);
        comment.addKeyListener(aSymKey);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymChange aSymChange = new SymChange();
        tabbedPane.addChangeListener(aSymChange);
        // Any add or remove in the chooser calls handleEvent, which marks the dialog as changed.
        taskchooser.addListChooserEventListener(this);
    }


    /**
     * Leaves the connection and the tree unset and skips both fill methods, so the fields and
     * lists start empty.
     */
    public TaskGroupDialog()
    {
        this((Frame) null);
    }


    /**
     * The first branch titles the dialog as a new group and leaves the name editable. The other
     * branch titles it with the given name and locks the name field, so only the comment and the
     * task assignment can change. In master mode the server name is appended to the title.
     */
    public TaskGroupDialog(Frame parent, String sTitle, TabTree actTreePanel, LocalDBConns dbConnection)
    {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
        if (sTitle == ""){
            if(Globals.getClipped("masterMode") == "0"){
                this.setTitle(LocalStrings.getString("TaskGroupDialog.Title_New_task_group_"));
            }else{
                this.setTitle(LocalStrings.getString("TaskGroupDialog.Title_New_task_group_Server_") + dbConnection.serverName + "]");
            }
            name.setEditable(true);
            comment.setEditable(true);
        }else{
            if(Globals.getClipped("masterMode") == "0"){
                this.setTitle(LocalStrings.getString("TaskGroupDialog.Title_Task_group_") + sTitle);
            }else{
                this.setTitle(LocalStrings.getString("TaskGroupDialog.Title_Task_group_") + sTitle + LocalStrings.getString("TaskGroupDialog.Title_Server_") + dbConnection.serverName + "]");
            }
            name.setEditable(false);
            comment.setEditable(true);
        }
        // These fields must be set before the two fill calls, which read actTaskGroupName and,
        // through getDataAccess, dbConnection.
        this.actTaskGroupName = sTitle;
        this.treePanel = actTreePanel;
        fillDialog();
        fillSecondTab();
    }


        /**
         * Each time the dialog is shown it is moved to 50,50, which replaces any location set by
         * centerScreen or by Placer.retrieveBounds.
         */
        @Override
        public void setVisible(boolean visible) {
            if (visible) {
                setLocation(50, 50);
            }
            super.setVisible(visible);
        }


    // centers a frame on the screen
    public void centerScreen()
    {
        // Example: with a 1024x768 screen and a 511x352 dialog, the location becomes (256, 208).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }


    /**
     * The constructor sizes the dialog as if 503x318 were the content area. The insets are known
     * only after super.addNotify creates the peer, so the size is read first and then grown by the
     * insets. For example, insets of 30 at the top and 4 on the other sides turn 503x318 into
     * 511x352.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    private void fillDialog()
    {
        // Only an existing group is loaded. Delete stays disabled, as the constructor set it, for
        // a new group.
        if (this.actTaskGroupName != ""){
            this.taskGroup = getDataAccess().getTaskGroup(this.actTaskGroupName);
            this.name.setText(this.taskGroup.getGrpName());
            this.comment.setText(this.taskGroup.getTeXt());
            this.Delete.setEnabled(true);
        }
    }


    /**
     * Fills the selected list with the group's related tasks. Every other task from the full task
     * list goes to the available list. For example, all tasks A, B, C with B in the group gives
     * selected [B], available [A, C] and initialSelectedCount 1. The wait cursor is set on the tab
     * pane for the duration.
     */
    private void fillSecondTab()
    {
        this.tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (!this.isFilled){
            //    init List
            String[] tasks = getDataAccess().getTasksFromTasksGroups(this.actTaskGroupName);
            selectedListModel.setItems(tasks);
            // create list with all unselected tasks
            tasks = getDataAccess().getTasksFromTasks();
            for(int i =0;i<tasks.length;i++){
                String task = tasks[i];
                if(!selectedListModel.contains(task))
                    this.availableListModel.addElement(task);
            }
            this.isFilled = true;
            this.initialSelectedCount = this.selectedListModel.getSize();
        }
        this.tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Routes each button press to its handler by comparing the event source with the four button
     * fields.
     */
    class SymAction
    implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == Delete)
                Delete_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == Ok)
                Ok_actionPerformed(event);
        }
    }


    private void Cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
        doDisposeAction();
    }


    /**
     * The group to delete is taken from the tree's selected node, not from the name field. If the
     * group still has relations or task events, deletion is handed to GroupDelDialog. Otherwise
     * the user confirms with No as the default. After Yes the tree node is removed only if the
     * database delete succeeded, but the dialog closes either way. After No it stays open.
     */
    private void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
    	this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean bAussageKraeftig = false;
        int count = 0;
        String itemName = this.treePanel.getSelectedNodeString();
        this.treePanel.getSelectionPathNode().getIconValue();
        
        count = this.getDataAccess().getTaskGroupRelationsCountByGrpName(itemName);
        if (count > 0) bAussageKraeftig = true;
       
        count = this.getDataAccess().getTaskEventsCountByObject(itemName);
        if (count > 0) bAussageKraeftig = true;
        if (bAussageKraeftig) {
            GroupDelDialog mydlg = new GroupDelDialog(this.parent, itemName, this.dbConnection);
            mydlg.show();
        }
        else {
            String sYes = LocalStrings.getString("TaskGroupDialog._Yes");
            String sNo = LocalStrings.getString("TaskGroupDialog._No");
            Object[] options = {sYes, sNo};
            int option = JOptionPane.showOptionDialog(this, LocalStrings.getString("TaskGroupDialog.Dialog_Do_you_really_want_to_delete_this_task_group")
                    , LocalStrings.getString("TaskGroupDialog.Dialog_Task_group_") + itemName + LocalStrings.getString("TaskGroupDialog.Dialog_Delete")
                    , JOptionPane.YES_NO_OPTION
                    , JOptionPane.QUESTION_MESSAGE
                    , null
                    , options
                    , sNo
            );
            if (option == JOptionPane.YES_OPTION) {
                boolean ok = this.getDataAccess().deleteTaskGroups(itemName);
                if (ok) {
                    this.treePanel.removeCurrentNode();
                }
                doDisposeAction();
            }
        }
        this.Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Shared by Cancel, Delete, Ok and the window close button, so the bounds are saved on every
     * exit that goes through them.
     */
    private void doDisposeAction()
    {
    	Placer.saveBounds(this);
        dispose();
    }


    /**
     * Only an exactly empty name is rejected, so a name made of spaces passes. On rejection the
     * first tab is brought forward so that the focused field is visible.
     */
    private boolean checkTextFields()
    {
        if (name.getText().equals(""))
        {
            JXOptionPane.showMessageDialog(this,LocalStrings.getString("TaskGroupDialog.Pane_There_is_no_group_name") + LocalStrings.getString("TaskGroupDialog.Pane_Please_type_a_group_name"),LocalStrings.getString("TaskGroupDialog.Dialog_Task_group_"),JOptionPane.INFORMATION_MESSAGE);
            tabbedPane.setSelectedIndex(0);
            name.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Returns true at once when nothing changed, which lets Ok close without touching the
     * database. The steps run in a fixed order (validate, group row, relations), and each runs
     * only if the previous one succeeded. Because changed is cleared only when all three succeed,
     * a failed Apply can be retried.
     */
    private boolean Apply_actionPerformed(java.awt.event.ActionEvent event)
    {
        if (!isChanged()) return true;

        boolean success = false;
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        success = checkTextFields();
        if (success) {
            success = Apply_actionPerformed_Interaction1(event);
            if (success) {
                success = Apply_actionPerformed_Interaction2(event);
            }
        }
        if (success) {
            setChanged(false);
        }
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }


    /**
     * Copies the filtered name and the comment into taskGroup. A blank or whitespace-only comment
     * is stored as the four-letter text null. A new group is inserted only when no group with the
     * filtered name exists; if one exists, success stays false and Apply stops. actTaskGroupName
     * is reset to the empty string in both new-group branches, so a later Apply in the same dialog
     * again takes the new-group path.
     */
    private boolean Apply_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
    {
        boolean success = false;
        String filteredName = StringControl.standardStringFilter(name.getText());
        this.taskGroup.setGrpName(filteredName);
        if (this.comment.getText().trim().length() > 0){
            this.taskGroup.setText((this.comment.getText()));
        }else{
            this.taskGroup.setText("null");
        }
        if (this.actTaskGroupName == "")
        {
            this.actTaskGroupName = filteredName;
            int count = this.getDataAccess().getTaskGroupsCount(this.actTaskGroupName);
            if (count == 0){
                // add the new group below the selected tree node
                Vector vector = new Vector();
                vector.addElement(this.actTaskGroupName);
                Object vectorObject = null;
                vectorObject = vector.elementAt(0);
                // The tree node is added below the currently selected node, before the insert runs
                // and whatever the insert returns.
                this.treePanel.addObject(treePanel.getSelectionPathNode(), vectorObject.toString(), "tskgroup", "");
                this.actTaskGroupName = "";
                success = this.getDataAccess().insertTaskGroup(this.taskGroup);
            }
            else {
                this.actTaskGroupName = "";
            }
        }
        else{
            // existiert bereits
            success = this.getDataAccess().updateTaskGroup(this.taskGroup);
        }
        return success;
    }


    /**
     * Replaces all relations of the group. Every relation for the raw name field text is deleted,
     * then one relation is inserted per selected task, with its list position as the order: "0",
     * "1", "2" and so on. success is overwritten on each pass, so it reports the last insert, or
     * the delete when the list is empty.
     */
    private boolean Apply_actionPerformed_Interaction2(java.awt.event.ActionEvent event)
    {
        String grpName = this.name.getText();
        boolean success = this.getDataAccess().deleteTaskGroupRelation(grpName);
        ListModel model = this.taskchooser.getSelectedListModel();
        Object value = null;
        String order = null;
        String filteredName = null;
        for (int i=0 ; model.getSize()>i ; i++) {
            value = model.getElementAt(i);
            order = String.valueOf(i);
            filteredName = StringControl.standardStringFilter(name.getText());
            TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
            taskGroupRelation.setGrpName(filteredName);
            taskGroupRelation.setTask((String) value);
            taskGroupRelation.setTaskOrder(order);
            success = this.getDataAccess().insertTaskGroupRelation(taskGroupRelation);
        }
        // The parent is notified only when the count differs from the count at load time. For
        // example, going from 1 selected task to 3 triggers it, but swapping one task for another
        // does not. The load-time count is not updated after an Apply.
        if (model.getSize() != this.initialSelectedCount) {
            this.parent.simulateMouseClicked();
        }
        return success;
    }


    /**
     * A failed Apply leaves the dialog open, so the message shown by validation or the user's
     * input stays on screen.
     */
    private void Ok_actionPerformed(java.awt.event.ActionEvent event)
    {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean success = Apply_actionPerformed(event);
        if (success) {
            doDisposeAction();
        }
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Both text fields share this listener; it dispatches by source.
     */
    class SymKey
    extends KeyAdapter
    {
        public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == name)
                name_keyTyped(event);
            else if (object == comment)
                comment_keyTyped(event);
        }
    }


    /**
     * The length is taken before the typed character is inserted, so at most 50 characters can be
     * typed. A character for which umlautStringControl returns true is consumed and never reaches
     * the field. Any key accepted here marks the dialog as changed.
     */
    private void name_keyTyped(java.awt.event.KeyEvent event)
    {
        int l = this.name.getText().length();          // max 50 Zeichen angebbar
        char ch = event.getKeyChar();
        boolean bFound= StringControl.umlautStringControl(ch);
        if (!bFound && l<50){
            this.setChanged(true);
        }
        else{
            event.consume();
        }
    }


    /**
     * Every typed key in the comment counts as a change; there is no length or character filter.
     */
    private void comment_keyTyped(java.awt.event.KeyEvent event)
    {
        this.setChanged(true);
    }

    /**
     * Handles the first opening for focus and routes the window close button through
     * doDisposeAction, so the bounds are saved there too.
     */
    class SymWindow
    extends WindowAdapter
    {
        public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == TaskGroupDialog.this)
                TaskGroupDialog_windowOpened(event);
        }


        public void windowClosing(WindowEvent e) {
            doDisposeAction();
        }
    }


    private void TaskGroupDialog_windowOpened(WindowEvent event)
    {
        // An empty name, as with a new group, gets the focus so the user can type at once; an
        // existing group focuses Cancel.
        if (this.name.getText().equals("")) {
           this.name.requestFocus();
        }
        else{
           this.Cancel.requestFocus();
        }
    }


    class SymChange
    implements javax.swing.event.ChangeListener
    {
        public void stateChanged(javax.swing.event.ChangeEvent event)
        {
            Object object = event.getSource();
            if (object == tabbedPane)
                tabbedPane_stateChanged(event);
        }
    }


    /**
     * Runs on every tab switch, but isFilled limits the actual loading to the first call. Any
     * exception from the load is caught and dropped, so it does not propagate into Swing's event
     * dispatch.
     */
    private void tabbedPane_stateChanged(javax.swing.event.ChangeEvent event)
    {
        try {
            fillSecondTab();
        } catch (Exception e) {

        }
    }

    String getCVSId() {
        return ("$Id: TaskGroupDialog.java,v 1.38.2.2 2010/03/25 10:46:25 jdoe Exp $");
    }


/**
 * Fired for every move in the chooser; it only sets the flag, and the relations are written later
 * by Apply.
 */
@Override
public void handleEvent(ListChooserEvent e) {
    this.setChanged(true);
    
}

/**
 * @return Returns the dataAccess.
 */
private TaskDataAccess getDataAccess() {
    // Created on first use with the connection held at that moment, so dbConnection must be set
    // before the first call. The full constructor does this before calling fillDialog.
    if (this.dataAccess == null)
        this.dataAccess = new TaskDataAccess(this.getServerConnection());
    return this.dataAccess;
}


/**
 * @return Returns the serverConnection.
 */
private LocalDBConns getServerConnection() {
    return this.dbConnection;
}


/**
 * @return the changed
 */
public boolean isChanged() {
    // Read by Apply_actionPerformed to skip work when nothing was edited.
    return this.changed;
}


/**
 * @param changed the changed to set
 */
public void setChanged(boolean changed) {
    // Set by keystrokes and chooser events, and cleared by Apply_actionPerformed after success.
    this.changed = changed;
}

}
