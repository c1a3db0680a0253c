/*
 * Edits one task group in a modal two-tab dialog. The first tab holds the group's name and
 * comment; the second has a list chooser that moves task names between an available list and the
 * group's assigned list. The four-argument constructor picks create or edit mode from the title,
 * then loads the group record and both lists through a lazily built TaskDataAccess on the given
 * connection. Typing and chooser events set the shared changed flag, which Apply reads before
 * inserting or updating the group row; Apply then rewrites the task relations from the assigned
 * list. Ok runs Apply and closes unless the name is blank, and Delete removes the group selected
 * in the tree or hands it to GroupDelDialog while it is still referenced.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ListChooserEventListener so the chooser on the second tab reports edits back through
 * handleEvent.
 */
public class TaskGroupDialog extends JDialog implements ListChooserEventListener
{
	private static final long serialVersionUID = 7675476494866190945L;
	/**
	 * Record that Apply writes. Edit mode replaces it with the loaded group; create mode keeps
	 * this fresh instance and fills it from the text fields.
	 */
	TaskGroup taskGroup = new TaskGroup();
    /**
     * Group name the dialog works on. In create mode it starts as the title passed in and becomes
     * the filtered name on the first saving Apply, after which Apply takes the update branch.
     */
    String actTaskGroupName;
    /**
     * Set by checkTextFields; while true, Apply skips the relation rewrite and Ok keeps the dialog
     * open.
     */
    boolean TFisEmpty = false;
    /**
     * Set by typing in either field or by a chooser event of type 2, and cleared at the end of
     * Interaction1; while false the group row is not written.
     */
    boolean changed = false;
    boolean model_changed = false;
    JFrame frame;
    /**
     * Tree the dialog works against: new groups are added under its selected node, and Delete
     * reads the group name from its selection.
     */
    TabTree treePanel;
    /**
     * Node returned by treePanel.addObject when a new group is inserted.
     */
    IconNode p1;
    /**
     * Guards fillSecondTab so the lists load once, although every tab change calls it.
     */
    boolean isFilled = false;

    // Dialog window doing this dialog invocation
    Frame parent;

    // DB connection parameters
    LocalDBConns dbConnection;

    /**
     * Number of selected object at the beginning
     */
    int 		initialSelectedCount = 0;
    
    public TaskGroupDialog(Frame parent)
    {
        super(parent);
        setModal(true);
        // A null layout means every component is placed by its setBounds call, so these sizes and
        // the bounds below must be kept in step by hand.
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

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(15,276,471,35);
        Ok.setText(LocalStrings.getString("TaskGroupDialog.Button_Ok"));
        Ok.setActionCommand("Ok");
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(127,5,51,25);
        Apply.setText(LocalStrings.getString("TaskGroupDialog.Button_Apply"));
        Apply.setActionCommand("Übernehmen");
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(183,5,107,25);
        Delete.setText(LocalStrings.getString("TaskGroupDialog.Button_Delete"));
        Delete.setActionCommand("Löschen");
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
        // availableListModel holds tasks not yet in the group and selectedListModel the assigned
        // ones; the chooser moves items between the two.
        taskchooser.setAvailableListModel(availableListModel);
        taskchooser.setSelectedListModel(selectedListModel);
        taskchooser.setBorder(titledBorder1);
        taskchooser.setFont(new Font("Tahoma", Font.PLAIN, 11));

        // Restores geometry saved by doDisposeAction on an earlier close, and centers the dialog
        // only when retrieveBounds returns false.
        if(!Placer.retrieveBounds(this)) centerScreen();

        // Listeners are attached only after the tabs exist, so adding the tabs above cannot reach
        // fillSecondTab through SymChange.
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Ok.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey(this);
        name.addKeyListener(aSymKey);
        comment.addKeyListener(aSymKey);
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymChange lSymChange = new SymChange();
        tabbedPane.addChangeListener(lSymChange);

        taskchooser.addListChooserEventListener(this);
    }

    public TaskGroupDialog()
    {
        this((Frame)null);
    }

    /**
     * Stores parent and connection before fillDialog and fillSecondTab run, because both reach the
     * database through getDataAccess, which builds its TaskDataAccess from dbConnection on first
     * use.
     */
    public TaskGroupDialog(Frame parent, String sTitle, TabTree actTreePanel, LocalDBConns dbConnection)
    {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
        // The first branch opens in create mode with both fields editable and Delete still
        // disabled; the second edits an existing group whose name, shown in the title, is locked.
        // Unless masterMode is "0", the title also shows the server name.
        if(sTitle == "")
        {
            if(Globals.getClipped("masterMode") == "0")
            	setTitle(LocalStrings.getString("TaskGroupDialog.Title_New_task_group"));
            else
            	setTitle(LocalStrings.getString("TaskGroupDialog.Title_New_task_group_Server") + dbConnection.serverName + "]");
            name.setEditable(true);
            comment.setEditable(true);
        }
        else
        {
            if(Globals.getClipped("masterMode") == "0")
            	setTitle(LocalStrings.getString("TaskGroupDialog.Title_Task_group") + sTitle);
            else
            	setTitle(LocalStrings.getString("TaskGroupDialog.Title_Task_group") + sTitle + LocalStrings.getString("TaskGroupDialog.Title_Server") + dbConnection.serverName + "]");
            name.setEditable(false);
            comment.setEditable(true);
        }

        actTaskGroupName = sTitle;
        treePanel = actTreePanel;
        fillDialog();
        fillSecondTab();
    }
    
    /**
     * Each show moves the dialog to (50,50), so this position replaces the one set in the
     * constructor by retrieveBounds or centerScreen.
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
          setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * Example: a 1280x1024 screen and a 511x352 dialog give (1280-511)/2 = 384 and (1024-352)/2 =
     * 336.
     */
    public void centerScreen()
    {
        Dimension    dim    = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
                    (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Treats the design size as the client area and adds the window insets once the peer exists
     * and they are known. Example: 503x318 with a top inset of 30 and 4 elsewhere becomes 511x352.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // Without this flag, an addNotify after dispose and a later show would grow the window by
        // the insets again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;

    /**
     * Field initializers run before the constructor body despite standing here, so the constructor
     * can already lay these components out.
     */
    JTabbedPane tabbedPane    = new JTabbedPane();
    JPanel      panel1        = new JPanel();
    JLabel      nameLabel     = new JLabel();
    JLabel      commentLabel  = new JLabel();
    JTextField  name          = new JTextField();
    JTextField  comment       = new JTextField();
    JButton     locationBitmap1    = new JButton();
    JPanel      panel2        = new JPanel();
    JListChooser taskchooser  = new JListChooser();
    TitledBorder  titledBorder1 = new TitledBorder();
    StringListModel availableListModel = new StringListModel();
    TitledBorder  titledBorder2 = new TitledBorder();
    TitledBorder  titledBorder3 = new TitledBorder();
    StringListModel selectedListModel  = new StringListModel();
    JPanel      buttonPanel   = new JPanel();
    JButton     Ok            = new JButton();
    JButton     Apply         = new JButton();
    JButton     Delete        = new JButton();
    JCancelButton     Cancel        = new JCancelButton();
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("taskgroupdialog"));

    /**
     * In edit mode, loads the stored group into taskGroup, shows its name and enables Delete. In
     * create mode nothing is loaded and Delete stays disabled.
     */
    void fillDialog()
    {
        if(actTaskGroupName != "")
        {
            taskGroup = getDataAccess().getTaskGroup(actTaskGroupName);
            name.setText(actTaskGroupName);
            Delete.setEnabled(true);
        }
    }

    /**
     * Example: if all tasks are A, B and C and the group holds B, the assigned list becomes [B],
     * the available list [A, C], and initialSelectedCount is 1.
     */
    void fillSecondTab()
    {
     tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     if(!isFilled)
     {
        String tasks[] = getDataAccess().getTasksFromTasksGroups(actTaskGroupName);
        selectedListModel.setItems(tasks);

        String[] items = getDataAccess().getTasksFromTasks();
        for (int i=0;i<items.length;i++)
        {
         String s = items[i];
         // Skips tasks that are already assigned, so no task is offered as both available and
         // assigned.
         if (!selectedListModel.contains(s)) availableListModel.addElement(s);
        }

        isFilled = true;
        // Baseline for Interaction2, which refreshes the parent only when the assigned count
        // differs from it.
        initialSelectedCount = selectedListModel.getSize();
     }
     tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Routes each button's action to its handler by comparing the event source with the four
     * button fields.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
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

    void Cancel_actionPerformed(ActionEvent event)
    {
        doDisposeAction();
    }

    /**
     * Deletes the group selected in the tree. If relations or task events still refer to it,
     * deletion goes to GroupDelDialog instead; otherwise the user is asked to confirm first.
     */
    void Delete_actionPerformed(ActionEvent event)
    {
    	Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The name comes from the tree's current selection, not from the dialog's name field.
        String itemName = treePanel.getSelectedNodeString();
        treePanel.getSelectionPathNode().getIconValue();
        boolean success = false;
        boolean references = false;
        int	    iCount = 0;
        
        // Gibt es noch Referenzen ???
        iCount = getDataAccess().getTaskGroupRelationsCountByGrpName(itemName);
        if(iCount > 0)
        {
        	references = true;
        }
        
        iCount = getDataAccess().getTaskEventsCountByObject(itemName); // Objekt = Gruppe
        if(iCount > 0)
        {
        	references = true;
        }

        // wenn Referenzen existieren, dann wird der GroupDel-Dialog getriggert,
        // ansonsten wird nach Rückfrage die Gruppe gelöscht.
        if(references)
        {
        	// Here deletion is left entirely to GroupDelDialog, and this dialog stays open.
        	GroupDelDialog	groupDelDlg = new GroupDelDialog(parent, itemName, dbConnection);
        	groupDelDlg.show();
        }
        else
        {
        	String yesLabel = LocalStrings.getString("TaskGroupDialog._Yes");
        	String noLabel = LocalStrings.getString("TaskGroupDialog._No");
        	Object[] options = {yesLabel, noLabel};
        	// The No label is passed as the initial value, so No is the default choice. Closing
        	// the prompt yields a result other than YES_OPTION, so nothing is deleted.
        	int	option = JOptionPane.showOptionDialog(this,
        			LocalStrings.getString("TaskGroupDialog.Dialog_Do_you_really_want_to_delete_this_task_group"),
        			LocalStrings.getString("TaskGroupDialog.Dialog_Task_group") + itemName + LocalStrings.getString("TaskGroupDialog.Dialog_Delete"),
        			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
        			null, options, noLabel);

        	if (option == JOptionPane.YES_OPTION)
        	{
        		success = getDataAccess().deleteTaskGroups(itemName);
        		// After Yes the dialog closes whether or not the delete succeeded; the tree node
        		// is removed only on success.
        		if (success) treePanel.removeCurrentNode();
        		doDisposeAction();
        	}
        }
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Save the geometry of this dialog and dispose it.
     */
    private void doDisposeAction() {
		// Saves the geometry that Placer.retrieveBounds restores in the constructor the next time
		// the dialog opens.
		Placer.saveBounds(this);
		
        dispose();
	}

	/**
     * checks if the group name text field is empty.
     */
    void checkTextFields()
    {
      // Only a completely empty name is rejected; a name of spaces passes this check.
      if(name.getText().equals(""))
      {
		JXOptionPane.showMessageDialog(this,
			LocalStrings.getString("TaskGroupDialog.Pane_There_is_no_group_name")+
			LocalStrings.getString("TaskGroupDialog.Pane_Please_type_a_group_name"),
			LocalStrings.getString("TaskGroupDialog.Dialog_Task_group"),
			JOptionPane.INFORMATION_MESSAGE);

        TFisEmpty = true;
        tabbedPane.setSelectedIndex(0);
        name.requestFocus();
      }
      else
        TFisEmpty = false;

    }

    /**
     * Saves the group and then its task relations. The relation step is skipped when Interaction1
     * finds the name empty, so a blank name writes nothing.
     */
    void Apply_actionPerformed(ActionEvent event)
    {
     Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     Apply_actionPerformed_Interaction1(event);
     if(!TFisEmpty) Apply_actionPerformed_Interaction2(event);
     Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Apply_actionPerformed_Interaction1(ActionEvent event)
    {
     checkTextFields();
     // An empty name stops here, before anything is written.
     if(TFisEmpty) return;
     // With no edits since the last save, the group row is left untouched.
     if(!changed) return;

     // The stored name is the filtered text, which may differ from what was typed.
     String str = StringControl.standardStringFilter(name.getText());     
     taskGroup.setGrpName(str);
     taskGroup.setText(comment.getText());

     // Create mode: the group has not been saved yet.
     if(actTaskGroupName == "")
     {
        actTaskGroupName = str;
        // A count above zero means a group with this name already exists, so neither a tree node
        // nor a row is added.
        int count = getDataAccess().getTaskGroupsCount(actTaskGroupName);

        if(count == 0) {

           Vector vector = new Vector();
           vector.addElement(actTaskGroupName);
           Object vectorObject=null;
           vectorObject = vector.elementAt(0);
           // Element 0 is the name just added, so the new node is labelled with the filtered name
           // and typed "tskgroup".
           p1 = treePanel.addObject(treePanel.getSelectionPathNode(),
                 vectorObject.toString(), "tskgroup", "");
           // Keeping the filtered name means a later Apply takes the update branch, so nothing is
           // inserted again and further edits are saved. When the count was not zero the filtered
           // name is kept as well, so later Applies take the update branch.
           actTaskGroupName = str;
           getDataAccess().insertTaskGroup(taskGroup);
        }

     }
     else
     {
       getDataAccess().updateTaskGroup(taskGroup);
     }
     // Cleared on every path that gets this far, including when an existing name stopped the
     // insert.
     changed=false;
    }

    /**
     * Replaces the group's relations: it deletes them all, then inserts one per assigned task in
     * list order. It runs on every Apply with a name, even when nothing changed.
     */
    void Apply_actionPerformed_Interaction2(ActionEvent event)
    {
     String grpName = name.getText();
     boolean success = getDataAccess().deleteTaskGroupRelation(grpName);

     ListModel lm = taskchooser.getSelectedListModel();
     Object o = null;
     String str1 = null;
     String str2 = null;
     for( int i=0; lm.getSize()>i;  i++)
     {
        o=lm.getElementAt(i);
        str1 = String.valueOf(i);
        str2 = StringControl.standardStringFilter(name.getText());

        TaskGroupRelation taskGroupRelation = new TaskGroupRelation();
        taskGroupRelation.setGrpName(str2);
        taskGroupRelation.setTask((String)o);
        // The order is the list index as a string: the first assigned task gets "0", the third
        // "2".
        taskGroupRelation.setTaskOrder(str1);

        success = getDataAccess().insertTaskGroupRelation(taskGroupRelation);
     }

     // TreePanel wird nur dann neu gezeichnet, wenn sich die Anzahl
     // der zugewiesenen Objekte geändert hat.
     if(lm.getSize() != initialSelectedCount)
    	 parent.simulateMouseClicked();
    }
    
    /**
     * Save and close the dialog afterwards
     * 
     * @param event Event containing the mouse click source
     */
    void Ok_actionPerformed(ActionEvent event)
    {
     // Apply sets TFisEmpty, so a blank name keeps the dialog open with the first tab shown and
     // the name field focused.
     Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     Apply_actionPerformed(event);
     if(!TFisEmpty)
     {
         doDisposeAction();
     }
     Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Static, with an explicit dialog reference, so it reaches the fields through the dialog
     * passed in.
     */
    static class SymKey extends KeyAdapter
    {
        private final TaskGroupDialog dialog;
    
        SymKey(TaskGroupDialog dialog) {
            this.dialog = dialog;
        }
        
		public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.name)
                dialog.name_keyTyped(event);
            else if (object == dialog.comment)
                dialog.comment_keyTyped(event);
        }
    }

    void name_keyTyped(KeyEvent event)
    {
       name_keyTyped_Interaction1(event);
    }

    void name_keyTyped_Interaction1(KeyEvent event)
    {
     // A key is accepted only when umlautStringControl returns false for it and the field holds
     // fewer than 50 characters; otherwise consume() drops it. Example: once the field holds 50
     // characters, every further typed key is dropped.
     int i = name.getText().length();
     char c = event.getKeyChar();
     boolean invalidChar = StringControl.umlautStringControl(c);
     if(!invalidChar && i<50) {
      changed=true;
     }
    
     else {
      event.consume();
     }

    }

	void comment_keyTyped(KeyEvent event)
    {
      comment_keyTyped_Interaction1(event);
    }

    void comment_keyTyped_Interaction1(KeyEvent event)
    {
      // Any key typed in the comment field marks the dialog changed; there is no length limit
      // here.
      changed = true;
    }

    static class SymWindow extends WindowAdapter
    {
        private final TaskGroupDialog dialog;

        SymWindow(TaskGroupDialog dialog) {
            this.dialog = dialog;
        }
        
		public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
                dialog.TaskGroupDialog_windowOpened(event);
        }
        
        /**
         * Closing the window saves the geometry and disposes the dialog, the same as Cancel.
         */
        public void windowClosing(WindowEvent event) {
        	dialog.doDisposeAction();
        }
    }
    
    /**
     * Focuses the name field in create mode, where it starts empty, and the Cancel button when a
     * name is already shown.
     */
    void TaskGroupDialog_windowOpened(WindowEvent event)
    {
      if(name.getText().equals(""))
        name.requestFocus();
      else
        Cancel.requestFocus();
    }
    class SymChange implements ChangeListener
    {
      public void stateChanged(ChangeEvent event)
      {
        Object object = event.getSource();
        if (object == tabbedPane)
          tabbedPane_stateChanged(event);
      }
    }

    /**
     * Called on every tab switch; after the first load, isFilled turns this into a cursor change
     * only.
     */
    void tabbedPane_stateChanged(ChangeEvent event)
    {
      try
      {
        fillSecondTab();
      }
      catch (Exception e)
      { }
    }

    String getCVSId()
    {
      return "$Id: TaskGroupDialog.java,v 1.34 2008/12/10 15:20:55 dev Exp $";
    }

 public void handleEvent (ListChooserEvent evt)
 {
  // Only events of type 2 mark the dialog as changed; other event types leave the flag unchanged.
  if (evt.getType() == 2)
  {
   changed = true;
  }
 }
 private TaskDataAccess dataAccess = null;
 String serverName = null;
 
 /**
  * Builds the TaskDataAccess on first use from the current connection and reuses it afterwards.
  */
 public TaskDataAccess getDataAccess() {
	if (dataAccess == null) {
		dataAccess = new TaskDataAccess(getServerConnection());
	}
	return dataAccess;
}

public LocalDBConns getServerConnection() {
	return dbConnection;
}

/**
 * Clearing dataAccess makes the next getDataAccess call build a new instance on the new
 * connection.
 */
public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
	setDataAccess(null);
}

public void setDataAccess(TaskDataAccess dataAccess) {
	this.dataAccess = dataAccess;
}


}
