/*
 * Shows a modal dialog for one task group, with two lists: the tasks related to the group and the
 * schedules found for its task events, plus localized explanatory labels and one OK button. The
 * constructor that takes a parent and item name sets the connection first and then calls
 * populateScrollPanes, which queries through a TaskDataAccess built lazily from that connection.
 * Placement goes through Placer: bounds are retrieved during construction, with centring as the
 * fallback, and saved again in doDisposeAction, which both the OK button and closing the window
 * reach.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.TaskDataAccess;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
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




public class GroupDelDialog	extends JDialog
{

	/**
	 * The frame constructor builds every component, so all other constructors chain to it before
	 * setting the connection or title.
	 */
	private static final long serialVersionUID = -8903337212493542056L;
	LocalDBConns dbConnection;
	private TaskDataAccess dataAccess = null;
	String serverName = null;
  public GroupDelDialog ( Frame parent )
  {
    super ( parent ) ;
		setModal( true );
		// With a null layout each component is placed only by its setBounds call below, and the
		// 362x296 size is the content size that addNotify later grows by the window insets.
		getContentPane().setLayout(null);
		setSize(362,296);
		setVisible(false);
		groupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		groupLabel.setText(LocalStrings.getString ( "GroupDelDialog.Label_This_task_group_has_still") ) ;
		getContentPane().add(groupLabel);
		groupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		groupLabel.setBounds(6,2,348,28);
		entfernenLabel.setHorizontalAlignment(SwingConstants.CENTER);
		entfernenLabel.setText(LocalStrings.getString ( "GroupDelDialog.Label_Please_remove_all_active_entries") ) ;
		getContentPane().add(entfernenLabel);
		entfernenLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		entfernenLabel.setBounds(6,226,348,20);
		JLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel1.setText(LocalStrings.getString ( "GroupDelDialog.Label_This_active_entrys_dedicated") ) ;
		getContentPane().add(JLabel1);
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JLabel1.setBounds(6,26,348,28);
		JPanel2.setBorder(lineBorder1);
		JPanel2.setLayout(null);
		getContentPane().add(JPanel2);
		JPanel2.setBounds(19,56,324,163);
		scheduleLabel.setText(LocalStrings.getString ( "GroupDelDialog.Label_Schedules") ) ;
		JPanel2.add(scheduleLabel);
		scheduleLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		scheduleLabel.setBounds(21,16,138,15);
		// Both lists keep a vertical scrollbar at all times, so the panel looks the same whether a
		// list is empty or long.
		JScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		JScrollPane1.setOpaque(true);
		JPanel2.add(JScrollPane1);
		JScrollPane1.setBounds(20,35,138,118);
		// The list becomes the viewport's view, so the scroll pane, not the list bounds set next,
		// decides what part is visible.
		JScrollPane1.getViewport().add(actScheduleList);
		actScheduleList.setBounds(0,0,120,115);
		groupScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		groupScrollPane.setOpaque(true);
		JPanel2.add(groupScrollPane);
		groupScrollPane.setBounds(168,34,138,118);
		groupScrollPane.getViewport().add(groupList);
		groupList.setBounds(0,0,120,115);
		paneGroupLabel.setText(LocalStrings.getString ( "GroupDelDialog.Label_Tasks") ) ;
		JPanel2.add(paneGroupLabel);
		paneGroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		paneGroupLabel.setBounds(169,16,138,15);
		JPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(JPanel1);
		JPanel1.setBounds(19,252,324,35);
		OKButton.setText(LocalStrings.getString ( "GroupDelDialog.Button_Ok") ) ;
		OKButton.setActionCommand("Abbruch");
		JPanel1.add(OKButton);
		OKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OKButton.setBounds(268,5,51,25);
	// When Placer.retrieveBounds returns false, the dialog is centred using the size set above.
	if (!Placer.retrieveBounds(this))
		centerScreen();

	// OK and the window close button both end in doDisposeAction, so the dialog is disposed the
	// same way either way.
	SymAction lSymAction = new SymAction();
	OKButton.addActionListener(lSymAction);
	SymWindow aSymWindow = new SymWindow( this );
	this.addWindowListener(aSymWindow);
	}

public GroupDelDialog()
{
	this( (Frame) null );
}
/**
 * This form sets only the title and connection and fills no lists. When masterMode is not "0", the
 * server name is added to the title between localized text and a closing bracket.
 */
public GroupDelDialog(String sTitle, LocalDBConns dbConnection ) {
	this();
	this.dbConnection = dbConnection;
	if ("0".equals(Globals.getClipped("masterMode")) )
	{
		setTitle(sTitle);
	} else
	{
		setTitle(sTitle +LocalStrings.getString("GroupDelDialog.Title_Server") + dbConnection.serverName +"]");
	}
}
public GroupDelDialog(Frame parent, String itemName, LocalDBConns dbConnection ) {
	// The connection must be assigned before populateScrollPanes, because the lazily built data
	// access reads it on first use.
	this(parent);
	this.dbConnection = dbConnection;
	if ("0".equals(Globals.getClipped("masterMode")) )
	{
		this.setTitle(LocalStrings.getString ( "GroupDelDialog.Title_Delete_task_group") +itemName) ;
	} else
	{
		this.setTitle(LocalStrings.getString ( "GroupDelDialog.Title_Delete_task_group") +itemName + LocalStrings.getString ( "GroupDelDialog.Title_Deleting_denied_Server")+ dbConnection.serverName + "]") ;
	}
	populateScrollPanes(itemName);
}
public void setVisible(boolean b) {
	if (b)
	  setLocation(50, 50);
	super.setVisible(b);
}
	public void centerScreen()
	  {
	  Dimension dim = getToolkit().getScreenSize();
	  Rectangle abounds = getBounds();
	  // Example: a 1024x768 screen and a 362x296 dialog give a location of (331, 236).
	  setLocation((dim.width - abounds.width) / 2,
		   (dim.height - abounds.height) / 2);
	  this.requestFocus();
	  }
	public static void main(String args[])
	  {
	  (new GroupDelDialog()).setVisible(true);
	  }
	  public void addNotify()
	  {
	  // The size is read before super.addNotify because the insets are only known once the native
	  // peer exists. Example: insets of 4 left, 4 right, 23 top and 4 bottom turn 362x296 into
	  // 370x323.
	  Dimension size = getSize();
	  super.addNotify();
	  // The flag makes the inset growth happen only on the first addNotify, so showing the dialog
	  // again does not enlarge it.
	  if (frameSizeAdjusted)
		return;
	  frameSizeAdjusted = true;
	  Insets insets = getInsets();
	  setSize(insets.left + insets.right + size.width, insets.top +
	   insets.bottom + size.height);
	  }
	  boolean frameSizeAdjusted = false;

	JLabel groupLabel = new JLabel();
	JLabel entfernenLabel = new JLabel();
	LineBorder lineBorder1 = new LineBorder();
	JLabel JLabel1 = new JLabel();
	JPanel JPanel2 = new JPanel();
	JLabel scheduleLabel = new JLabel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList actScheduleList = new JList();
	JScrollPane groupScrollPane = new JScrollPane();
	JList groupList = new JList();
	JLabel paneGroupLabel = new JLabel();
	JPanel JPanel1 = new JPanel();
	JButton OKButton = new JButton();
/**
 * The same group name is passed to both queries; the results replace the contents of the task list
 * and the schedule list.
 */
public void populateScrollPanes(String itemName)
{
 Vector tasks =new Vector();
 String grpName = itemName;
 tasks= getDataAccess().getTasksFromTaskGroupRelations(grpName);
 groupList.setListData(tasks);
 Vector schedules =  new Vector();
 String object = itemName;
 schedules =  getDataAccess().getSchedulesFromTaskEvents(object);
 actScheduleList.setListData(schedules);

}
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// Only events whose source is the OK button are handled; any other source is ignored.
			if (object == OKButton)
				OKButton_actionPerformed(event);
		}
	}
	void OKButton_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}
	static class SymWindow extends WindowAdapter
	{
		/**
		 * Static nested class, so the dialog it forwards to is held explicitly and compared with
		 * the event source.
		 */
		private final GroupDelDialog dialog;

		SymWindow(GroupDelDialog dialog) {
		        this.dialog = dialog;
		}

		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.GroupDelDialog_windowOpened(event);
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.GroupDelDialog_windowClosing(event);
		}
	}

	void GroupDelDialog_windowOpened(WindowEvent event)
	{
		try
		{
			// Gives the only button keyboard focus when the window opens; any exception is
			// discarded.
			OKButton.requestFocus();
		} catch (Exception ex){}
	}

	void GroupDelDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	private void doDisposeAction() {
		// Placer.saveBounds runs before dispose, while the window still has its final bounds; an
		// exception from either call is caught and discarded.
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {}
	}

	String getCVSId() {
		return "$Id: GroupDelDialog.java,v 1.17 2008/11/10 16:35:43 dev Exp $";
	}

	public TaskDataAccess getDataAccess() {
		// Built on first use from the current connection; setServerConnection clears it so the
		// next call rebuilds it.
		if (dataAccess == null) {
			dataAccess = new TaskDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached data access keeps getDataAccess from using the previous connection.
		setDataAccess(null);
	}
	public void setDataAccess(TaskDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}






}
