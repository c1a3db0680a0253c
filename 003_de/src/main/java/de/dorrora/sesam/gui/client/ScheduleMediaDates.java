/*
 * Shows the media pools of every configured server as a tree inside an internal frame. A toolbar
 * and a tree popup menu let the user open property dialogs, create pools, events and media, delete
 * entries, print the tree and open help. The owner constructor starts a background thread: run()
 * fills the tree through populateTree, once per server, then adds it to the frame and enables the
 * buttons. All queries go through a TreeDataAccess that is built lazily from the current server
 * connection. setServerConnection drops that object, so each handler first sets the connection of
 * the selected node before it queries. Button and menu clicks reach the handlers through
 * SymAction, and double-clicks and popup requests from the tree arrive as property changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolDialog;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolNew;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Runnable supplies the tree-loading thread body, and Printable lets the print dialog call
 * print(), which hands the work to a TreePrinter.
 */
public class ScheduleMediaDates extends de.dorrora.swing.scrollabledesktop.BaseInternalFrame implements Runnable, Printable {

    private static final long serialVersionUID = -1543448013107859742L;
	/**
	 * Set to each pool node as populateTree creates it, so that pool's event and media nodes
	 * attach under it; after loading it holds the last pool added.
	 */
	IconNode mediaPoolNode;
	IconNode node;
	String sTitle = LocalStrings.getString("ScheduleMediaDates.Title_Media_Pools");
	/**
	 * Owner frame passed to every dialog this window opens; it stays null when the no-argument
	 * constructor is used on its own.
	 */
	Frame parent;
	/**
	 * Non-null while a loader thread has been created, which makes start() a no-op on later calls.
	 */
	Thread runner;
	/**
	 * Cache built from dbConnection by getDataAccess; setServerConnection resets it to null so the
	 * next query uses the new connection.
	 */
	private TreeDataAccess dataAccess = null;
    /**
     * Connection the cached data access belongs to; run() and the handlers overwrite it with the
     * connection of the server they work on.
     */
    private LocalDBConns dbConnection = null;

  /**
   * Builds only the toolbar, the popup menu items and their listeners; the tree panel is added
   * later by run(), so a frame built with this constructor alone shows no tree.
   */
  public ScheduleMediaDates() {
    super();
    this.getContentPane().setLayout(new BorderLayout(0,0));
	this.getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11));
	this.setSize(620,280);
	toolBar.setFloatable(false);
	this.getContentPane().add("North", toolBar);
    toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11));
    toolBar.setBounds(0,0,479,29);
    Properties.setDefaultCapable(false);
    Properties.setActionCommand("Properties");
    Properties.setMnemonic((int)'P');
    Properties.setBorderPainted(false);
    Properties.setRequestFocusEnabled(false);
    toolBar.add(Properties);
    Properties.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Properties.setBounds(2,2,115,25);
    NewMediapool.setDefaultCapable(false);
    NewMediapool.setBorderPainted(false);
    NewMediapool.setRequestFocusEnabled(false);
    toolBar.add(NewMediapool);
    NewMediapool.setFont(new Font("Tahoma", Font.PLAIN, 11));
    NewMediapool.setBounds(117,2,135,25);
    NewEvent.setDefaultCapable(false);
    NewEvent.setBorderPainted(false);
    NewEvent.setRequestFocusEnabled(false);
    toolBar.add(NewEvent);
    NewEvent.setFont(new Font("Tahoma", Font.PLAIN, 11));
    NewEvent.setBounds(252,2,149,25);
    NewMedia.setDefaultCapable(false);
    NewMedia.setBorderPainted(false);
    NewMedia.setRequestFocusEnabled(false);
    toolBar.add(NewMedia);
    NewMedia.setFont(new Font("Tahoma", Font.PLAIN, 11));
    NewMedia.setBounds(401,2,117,25);
    Print.setActionCommand("Print");
    Print.setMnemonic((int)'P');
    Print.setBorderPainted(false);
    Print.setRequestFocusEnabled(false);
    toolBar.add(Print);
    Print.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Print.setBounds(552,2,81,25);
    Help.setDefaultCapable(false);
    Help.setActionCommand("Help");
    Help.setMnemonic((int)'H');
    Help.setBorderPainted(false);
    Help.setRequestFocusEnabled(false);
    toolBar.add(Help);
    Help.setFont(new Font("Tahoma", Font.PLAIN, 11));
    Help.setBounds(518,2,59,25);
    // When the global icon-only flag is set, the buttons show only their icons and the localized
    // texts become tooltips; otherwise the texts become button labels and no tooltips are set.
    if (Globals.gbOnlyIconViewOnButtons)
	{
		Properties.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Properties"));
		NewMediapool.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_Media_Pool"));
		NewEvent.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media_event"));
		NewMedia.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_New_media"));
		Print.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Print"));
		Help.setToolTipText(LocalStrings.getString("ScheduleMediaDates.Tooltip_Help"));
	}
	else
	{
		Properties.setText(LocalStrings.getString("ScheduleMediaDates.Button_Properties"));
		NewMediapool.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_pool"));
		NewEvent.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media_event"));
		NewMedia.setText(LocalStrings.getString("ScheduleMediaDates.Button_New_media"));
		Help.setText(LocalStrings.getString("ScheduleMediaDates.Button_Help"));
		Print.setText(LocalStrings.getString("ScheduleMediaDates.Button_Print"));
	}
	propertiesMI.setIcon(detailIcon);
	propertiesMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Properties"));
	// This action command is the localized label, while delete and help use fixed words; SymAction
	// dispatches on the event source, so none of these commands is read here.
	propertiesMI.setActionCommand(LocalStrings.getString("ScheduleMediaDates.Item_Properties"));
	propertiesMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
	deleteMI.setIcon(deleteIcon);
	deleteMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Delete"));
	deleteMI.setActionCommand("Loeschen");
	deleteMI.setFont(new Font("Tahoma", Font.PLAIN, 9));
	helpMI.setIcon(helpIcon);
	helpMI.setText(LocalStrings.getString("ScheduleMediaDates.Item_Help"));
	helpMI.setActionCommand("Hilfe");
	helpMI.setFont(new Font("Tahoma", Font.PLAIN, 9));

	// The icon fields are instance initializers, which Java runs before this constructor body, so
	// the icons are already loaded at this point.
	this.setFrameIcon(mediaPoolIcon);
	this.Properties.setIcon(detailIcon);
	this.NewMediapool.setIcon(mediaPoolIcon);
	this.NewEvent.setIcon(mediaEventIcon);
	this.NewMedia.setIcon(newMediaIcon);
	this.Print.setIcon(printIcon);
	this.Help.setIcon(helpIcon);
    this.setIconifiable(true);
    this.setMaximizable(true);
    this.setResizable(true);
    this.setClosable(true);
    this.setTitle(sTitle);

    //{{REGISTER_LISTENERS
	SymAction lSymAction = new SymAction();
	this.Properties.addActionListener(lSymAction);
	this.NewMediapool.addActionListener(lSymAction);
	this.NewEvent.addActionListener(lSymAction);
	this.Print.addActionListener(lSymAction);
	this.Help.addActionListener(lSymAction);
	this.NewMedia.addActionListener(lSymAction);
	propertiesMI.addActionListener(lSymAction);
	helpMI.addActionListener(lSymAction);
	deleteMI.addActionListener(lSymAction);
	//}}
  }
  /**
   * Starts loading the tree at once. Any exception thrown while the thread starts is caught and
   * ignored, so the frame is still created.
   */
  public ScheduleMediaDates(Frame owner)  {
    this();
	parent = owner;
	try
	{
		start();
	}
	catch(Exception e)
	{
	}
  }
  public void setVisible(boolean b) {
    super.setVisible(b);
  }
  /**
   * Opens a frame without an owner and without starting the loader thread, so only the toolbar
   * appears.
   */
  static public void main(String args[]) {
    (new ScheduleMediaDates()).setVisible(true);
  }
  // Used by addNotify
  boolean frameSizeAdjusted = true;
  /**
   * Add notification to match the Windows UI
   */
  public void addNotify() {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();
    super.addNotify();
    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;
    // Adjust size of frame according to the insets and menu bar
    Insets insets = getInsets();
    javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null) {
      menuBarHeight = menuBar.getPreferredSize().height;
    }
    int offset = 0;
    Component[] comp = this.getComponents();
    for (int i = 0; i < comp.length; i++) {
      if (!(comp[i] instanceof javax.swing.JRootPane)) {
        offset += comp[i].getPreferredSize().height;
      }
    }
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight + offset);
  }

  //{{DECLARE_CONTROLS
  JToolBar toolBar = new JToolBar();
  JButton Properties = new JButton();
  JButton NewMediapool = new JButton();
  JButton NewEvent = new JButton();
  JButton NewMedia = new JButton();
  JButton Print = new JButton();
  JButton Help = new JButton();
  //}}

  //{{DECLARE_MENUS
  JMenuItem propertiesMI = new JMenuItem();
  JMenuItem helpMI = new JMenuItem();
  JMenuItem deleteMI = new JMenuItem();
  //}}


  ImageIcons imageIcons = ImageIcons.getInstance();
  /**
   * Each icon is fetched by key from the shared ImageIcons instance when the frame object is
   * created.
   */
  ImageIcon mediaPoolIcon = new ImageIcon(imageIcons.getImage("mediapool"));
  ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
  ImageIcon mediaEventIcon = new ImageIcon(imageIcons.getImage("mediaevent"));
  ImageIcon newMediaIcon = new ImageIcon(imageIcons.getImage("media"));
  ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
  ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
  ImageIcon deleteIcon = new ImageIcon(imageIcons.getImage("cancel"));

  /**
   * Created with the frame but only placed in the content pane by run(), after it has been filled.
   */
  TabTree treePanel = new TabTree(LocalStrings.getString("ScheduleMediaDates.Panel_Media_pools"));

  /**
   * Creates and starts at most one loader thread while runner is set; a second call does nothing.
   */
  public void start()
  {
	if(runner == null)
	{
		runner = new Thread(this);
		runner.start();
	}
  }

  /**
   * Only clears the reference, which lets a later start() create a new thread; a thread already
   * running is not interrupted.
   */
  public void stop()
  {
	if(runner != null)
		runner = null;
  }

  /**
   * Disables the buttons while loading so no handler runs against a half-built tree.
   */
  public void run()
  {
	  setButtons(false);
	  StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
	  int count = serverNameCBModel.size();
	  String serverName;
	  LocalDBConns dbConnection;

	  // With several servers each one gets its own pass. For example, with three servers the loop
	  // runs three times, and each pass switches the connection so populateTree queries that
	  // server. With zero servers the loop does nothing and an empty tree is added. With exactly
	  // one server, element 0 is used directly.
	  if(count != 1)
	  {
		for (int i=0; i<count; i++)
		{
			serverName = (String)serverNameCBModel.elementAt(i);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			// Must come before populateTree, because populateTree reads through getDataAccess,
			// which builds its object from the connection set here.
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
		}
	  }
	  else
	  {
			serverName = (String)serverNameCBModel.elementAt(0);
			dbConnection = ServerConnectionManager.getConnection(serverName);
			this.setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
	  }
		// The listener is attached only after the tree is filled, so double-clicks and popups are
		// handled only once loading is done.
		SymPropertyChange lSymPropertyChange = new SymPropertyChange();
		treePanel.addPropertyChangeListener(lSymPropertyChange);
		this.getContentPane().add("Center", treePanel);
		setButtons(true);
		this.addNotify();
  }

	/**
	 * Adds one server's pools to the tree. Each pool node gets its event nodes first and then its
	 * media nodes, and the root is expanded at the end.
	 */
	public void populateTree(LocalDBConns dbConnection, TabTree treePanel)
	{
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		IconNode serverNode;
		int iServerCount = serverNameCBModel.size();
		// With a single server in no-master mode the pools hang directly under the root and no
		// server node is made. Otherwise a "server" node is added whose label and value are both
		// the server name.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode())
		{
			serverNode = treePanel.rootNode;
		}
		else
		{
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.getServerName(), "server", dbConnection.getServerName());
		}
		String text = "";
		String schedule = "";
		String id = "";

		String excludePools = "";
		String mediapoolsName;
		Media aMedia;

		MediapoolsEvent event;
		MediapoolsEvent[] mediapoolsEvents;
		Media[] media;

		String[] names;

		names = getDataAccess().getNamesFromMediaPools(excludePools);
		if (names != null)
		{
			for (int i = 0; i < names.length; i++) {
				mediapoolsName = names[i];

				// The label gets the group in parentheses, for example pool "Daily" in group "G1"
				// becomes "Daily (G1)". The node value stays "Daily", and getMediapoolName
				// recovers the name from the label by taking the text before the first space.
				String grpName = getDataAccess().getGrpNameFromMediaPools(mediapoolsName);
				String child = mediapoolsName;
				if (grpName != null) {
					child = mediapoolsName + " (" + grpName + ")";
				}
				mediaPoolNode = treePanel.addObject(serverNode, child, "mediapool", mediapoolsName);

				mediapoolsEvents = getDataAccess().getMediapoolsEventsByName(mediapoolsName);
				if (mediapoolsEvents != null)
				{
					for (int j = 0; j < mediapoolsEvents.length; j++) {
						event = mediapoolsEvents[j];
						text = event.getPriority();
						schedule = event.getSchedule();
						id = event.getId();
						// The event label is the localized prefix, the priority, ") " and the
						// schedule, and the event id is the node value. deleteMediaEvent reads the
						// third whitespace-separated token of this label as the schedule name, so
						// the two must keep the same token layout.
						treePanel.addObject(mediaPoolNode,
								LocalStrings.getString("ScheduleMediaDates.Panel_Prio")
										+ text + ") " + schedule, "mediaevent",
								id);
					}
				}
				// Media nodes use the media label as text and the media id as value, with icon
				// name "media", which Delete_actionPerformed and the popup menu test.
				media = getDataAccess().getMediaByPool(mediapoolsName);
				if (media != null)
				{
					for (int j = 0; j < media.length; j++) {
						aMedia = media[j];
						text = aMedia.getLabel();
						id = aMedia.getId();
						treePanel.addObject(mediaPoolNode, text, "media", id);
					}
				}
			}
		}
		treePanel.expandRoot();
	}

  /**
   * Toggles every button except Print, so printing stays possible while loading and while handlers
   * run.
   */
  void setButtons(boolean enabled)
  {
	  Properties.setEnabled(enabled);
	  NewMediapool.setEnabled(enabled);
	  NewEvent.setEnabled(enabled);
	  NewMedia.setEnabled(enabled);
	  Help.setEnabled(enabled);
  }

  /**
   * The popup items reuse the button handlers: propertiesMI runs the properties handler and helpMI
   * runs help. deleteMI is the only route to Delete_actionPerformed.
   */
  class SymAction implements java.awt.event.ActionListener
  {
	  public void actionPerformed(java.awt.event.ActionEvent event)
	  {
		  Object object = event.getSource();
		  if (object == Properties)
			  Properties_actionPerformed(event);
		  else if (object == NewMediapool) {
			  NewMediapool_actionPerformed(event);
		} else if (object == NewEvent) {
			NewEvent_actionPerformed(event);
		} else if (object == NewMedia) {
			NewMedia_actionPerformed(event);
		} else if (object == Print) {
			Print_actionPerformed(event);
		} else if (object == Help) {
			Help_actionPerformed(event);
		} else if (object == propertiesMI) {
			Properties_actionPerformed(event);
		} else if (object == helpMI) {
			Help_actionPerformed(event);
		} else if (object == deleteMI) {
			Delete_actionPerformed(event);
		}
	}
}

  /**
   * Opens the dialog that matches the selected node's icon name: server, mediapool, mediaevent or
   * media. A node without an icon name returns before the cursor or the buttons change.
   */
  void Properties_actionPerformed(java.awt.event.ActionEvent event)
  {
      String iconName = treePanel.getSelectionPathNode().getIconName();
      if (iconName == null) return;
      String iconValue = treePanel.getSelectionPathNode().getIconValue();
      // Pool name from the first word of the selected label; for an event or media node this is
      // that node's own label word, and parentItem holds the parent's label for the event dialog
      // title.
      String mediapool = this.getMediapoolName();
      String parentItem = treePanel.getSelectionPathNode().getParent().toString();

      // Wait cursor and disabled buttons are reset at the end of the method, on every branch,
      // including when no dialog opens.
      Properties.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      setButtons(false);

      if (iconName.equals("server")) {
        SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, mediapool);
        rsDlg.show();
    } else if (iconName.equals("mediapool")) {
		// Each branch takes the connection that belongs to the selected node from treePanel; when
		// it is null no dialog opens.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
	  		MediaPoolDialog mediaPoolDlg = new MediaPoolDialog(parent,
					mediapool, treePanel, dbConnection);
	  		mediaPoolDlg.show();
		}
	} else if (iconName.equals("mediaevent")) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
	  		// Opens the schedule dialog in the "mediapoolsPropComponent" mode, with the selected
	  		// event's id as its value.
	  		ScheduleDialog dlg = new ScheduleDialog(parent,
	                  LocalStrings
						.getString("ScheduleMediaDates.Dialog_Event_for_Media")
	                          + mediapool
	                          + LocalStrings
						.getString("ScheduleMediaDates.Dialog_In_pool")
	                          + parentItem + "'",
	                  "mediapoolsPropComponent", iconName, "", iconValue,
					treePanel, dbConnection);
	  		dlg.show();
		}
	} else if (iconName.equals("media")) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
	  		MediaDialog mediaDlg = new MediaDialog(parent, mediapool,
	          		treePanel, dbConnection);
	  		mediaDlg.show();
		}
	}
      Properties.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      setButtons(true);
  }

  /**
   * Creating an event is allowed only at pool level. If an event or media node is selected, the
   * selection moves to its parent pool first.
   */
  void NewEvent_actionPerformed(java.awt.event.ActionEvent event)
  {
      String iconName = treePanel.getSelectionPathNode().getIconName();
      if (iconName == null) return;
      String mediapool = this.getMediapoolName();
      String iconValue = treePanel.getSelectionPathNode().getIconValue();

      NewEvent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      setButtons(false);

      if (iconName.equals("mediaevent") || iconName.equals("media")) {
        // After moving the selection, the name and value are read again from the pool node. For
        // example, selecting a media under "Daily (G1)" yields mediapool "Daily".
        treePanel.setSelectionRowForNode((IconNode)treePanel.getSelectionPathNode()
                                    .getParent());
        iconName = "mediapool";
		mediapool = this.getMediapoolName();
		iconValue = treePanel.getSelectionPathNode().getIconValue();
      }
      if (iconName.equals("mediapool")) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
			// Switches the data access to the selected server before counting its schedules.
			setServerConnection(dbConnection);
          int cnt = getDataAccess().getScheduleCount();
          // With no schedules on that server, an error asks the user to create schedules first and
          // no event dialog opens.
          if (cnt > 0) {
            ScheduleDialog dlg = new ScheduleDialog(parent,
                    LocalStrings
                    .getString("ScheduleMediaDates.Dialog_New_event_in_media_pool") + mediapool + "'",
                    "mediapoolsNewComponent", iconName, mediapool, iconValue
                    , treePanel, dbConnection);
            dlg.show();
          } else {
            JXOptionPane.showMessageDialog(this,
                                        LocalStrings
                                        .getString("ScheduleMediaDates.Dialog_Please_enter_schedules_first"),
                                        sTitle,
                                        JXOptionPane.ERROR_MESSAGE);
          }
		}
      } else {
        JXOptionPane.showMessageDialog(this,
                                    LocalStrings
                                    .getString("ScheduleMediaDates.Dialog_New_event_is_possible_on_media_pool_level"),
                                    sTitle,
                                    JXOptionPane.ERROR_MESSAGE);
      }

      NewEvent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      setButtons(true);
  }

  /**
   * Same redirection to the parent pool as in NewEvent_actionPerformed, then opens the new-media
   * dialog for that pool.
   */
  void NewMedia_actionPerformed(java.awt.event.ActionEvent event)
  {
      String iconName = treePanel.getSelectionPathNode().getIconName();
      if (iconName == null) return;

      NewMedia.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      setButtons(false);

      if (iconName.equals("mediaevent") || iconName.equals("media")) {
        treePanel.setSelectionRowForNode(
            (IconNode)treePanel.getSelectionPathNode().getParent());
        iconName = "mediapool";
      }
      if (iconName.equals("mediapool")) {
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null)
		{
			// the dialog takes the media pool of the selected node
			MediaNew mediaNewDlg = new MediaNew(parent,
					dbConnection.getAccess().getMediaPool(treePanel.getSelectionPathNode().getIconValue()), dbConnection);
			mediaNewDlg.show();
		}
      } else {
        JXOptionPane.showMessageDialog(this, LocalStrings
                                    .getString("ScheduleMediaDates.Dialog_New_event_is_possible_on_media_pool_level"),
                                    sTitle, JXOptionPane.ERROR_MESSAGE);
      }

      NewMedia.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      setButtons(true);
  }

    /**
     * With exactly one server, a selection without an icon name is treated as the server. With
     * more than one server, such a selection returns at once.
     */
    void NewMediapool_actionPerformed(java.awt.event.ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName == null && ServerConnectionManager.getServerCBModel().size() > 1) {
            return;
        } else if (iconName == null && ServerConnectionManager.getServerCBModel().size() == 1) {
            iconName = "server";
        }

        NewMediapool.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setButtons(false);

        // A selected pool is replaced by its parent server node. Event and media selections are
        // not redirected and end in the error message.
        if (iconName.equals("mediapool")) {
            treePanel.setSelectionRowForNode(
                (IconNode)treePanel.getSelectionPathNode().getParent());
            iconName = "server";
		}
		if (iconName.equals("server")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null)
			{
				MediaPoolNew mediaPoolNewDlg = new MediaPoolNew(parent,
					LocalStrings.getString("ScheduleMediaDates._New_media_pool"), treePanel, dbConnection);
				mediaPoolNewDlg.show();
			}
		} else {
			JXOptionPane.showMessageDialog(this,
				LocalStrings.getString("ScheduleMediaDates.Dialog_Please_select_a_server_to_create_a_new_media_pool"),
					sTitle, JXOptionPane.ERROR_MESSAGE);
		}

		NewMediapool.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
    }

    /**
     * The frame itself is the Printable, so the printer job calls print() for each page. A
     * PrinterException is caught and ignored, and the cursor is reset either way.
     */
    void Print_actionPerformed(java.awt.event.ActionEvent event)
    {
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
        job.setPrintable(this);
	    String jobName = this.getTitle();
	    job.setJobName(jobName);
        boolean ok = job.printDialog();
        if (ok) {
	            try {
	                job.print();
	            } catch (PrinterException ex) {
	    /* The job did not successfully complete */
	    	}
        }
        Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Help_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Passes a fixed help topic key; unlike the other handlers this neither checks the
        // selection nor disables the buttons.
        ProgramExecuter.startBrowser("componentmediapools");
    }

    /**
     * Chooses the delete routine by icon name; other nodes, such as a server, are ignored.
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
        String iconName = treePanel.getSelectionPathNode().getIconName();
        if (iconName.equals("mediapool"))
        {
            deleteMediaPool();
        }
        else if (iconName.equals("mediaevent"))
        {
            deleteMediaEvent();
        }
        else if (iconName.equals("media"))
        {
            deleteMedia();
        }
    }

    /**
     * Deletes the selected media only when it is not in a drive and both its end-of-life date and
     * lock flag allow it. Otherwise it shows the reason, and after confirmation it marks the
     * media, sends a remote clean-up and removes the node.
     */
    void deleteMedia()
    {
        String mediaName = treePanel.getSelectedNodeString();
        String drive = null;
        String locked = null;
        String typ = null;
        boolean isInDrive = false;

        String over = null;

        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection == null) return;
		setServerConnection(dbConnection);
		Media media = getDataAccess().getMedia(mediaName);
        over = media.getEol();
        locked = media.getLocked();
        typ = media.getMediaType();

        // A drive number for this media means it is in a drive; deletion is then refused and the
        // drive number is shown in the message.
        drive = getDataAccess().getDriveNumFromHwDrives(mediaName);

        if (drive != null) isInDrive = true;

        if (!isInDrive) {

            // The end-of-life timestamp is compared with the current time. For example, an
            // end-of-life date of yesterday with lock flag "+" leads to the confirmation dialog.
            GregorianCalendar current = new GregorianCalendar();
            GregorianCalendar overGregor =
                DateUtils.timeStampToGregorianCalendar(over);
            boolean overIsOlder = overGregor.before(current);
            boolean isToDelete = false;

            String text = null;
            // Only a past end-of-life date together with flag "+" allows deletion. The other three
            // combinations of date and "+" or "-" pick the refusal text, and any other flag value
            // also leaves the media undeletable.
            if (overIsOlder &&
                locked.equals("+")) {
                isToDelete = true;
            } else if (overIsOlder &&
                       locked.equals("-")) {
                isToDelete = false;
                text = LocalStrings
                    .getString("ScheduleMediaDates._It_is_write_protected");
            } else if (!overIsOlder &&
                       locked.equals("+")) {
                isToDelete = false;
                text = LocalStrings
                    .getString("ScheduleMediaDates._Media_is_still_locked");
            } else if (!overIsOlder &&
                       locked.equals("-")) {
                isToDelete = false;
                text = LocalStrings
                    .getString("ScheduleMediaDates._It_is_write_protected") +
                                                   LocalStrings
                    .getString(
                    "ScheduleMediaDates._Media_is_still_locked");
            }

            if (isToDelete) {
                String yesLabel = LocalStrings
                    .getString("ScheduleMediaDates._Yes");
                String noLabel = LocalStrings
                    .getString("ScheduleMediaDates._No");
                Object[] options = {
                    yesLabel, noLabel};
                // The No label is the preselected option, so simply confirming the dialog does not
                // delete.
                int option = JXOptionPane.showOptionDialog(this,
                    LocalStrings
                    .getString(
                    "ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"),
                    mediaName +
                    LocalStrings
                    .getString("ScheduleMediaDates.Dialog_Delete"),
                    JXOptionPane.YES_NO_OPTION,
                    JXOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    noLabel);
                if (option == JXOptionPane.OK_OPTION) {
                    // The media is marked "X" in the database before the remote "cleanUpDisk"
                    // command runs with the media name in the sixth argument. The tree node is
                    // removed last.
                    getDataAccess().updateMedia("X", mediaName);
                    SesamRemoteShell remoteShell = new SesamRemoteShell(dbConnection);

                    remoteShell.makeCommandString("A", "cleanUpDisk" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                	, mediaName
	                	, "" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                	, "" //$NON-NLS-1$
	                );
                    remoteShell.callRemoteShel();

                    treePanel.removeCurrentNode();
                }

            } else {
                JXOptionPane.showMessageDialog(this,
                                            LocalStrings
                                            .getString("ScheduleMediaDates.Dialog_Permission_denied_to_delete_media") +
                                            text,
                                            LocalStrings
                                            .getString("ScheduleMediaDates.Dialog_Media") +
                                            mediaName +
                                            LocalStrings
                                            .getString("ScheduleMediaDates.Dialog_Permission_denied"),
                                            JXOptionPane.INFORMATION_MESSAGE);
            }

        } else { JXOptionPane.showMessageDialog(this,
                                             LocalStrings
                                             .getString("ScheduleMediaDates.Dialog_Permission_denied_to_delete_media") +
                                             drive,
                                             LocalStrings
                                             .getString("ScheduleMediaDates.Dialog_Media") +
                                             mediaName +
                                             LocalStrings
                                             .getString("ScheduleMediaDates.Dialog_Permission_denied"),
                                             JXOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Deletes the selected media event. The schedule name is taken from the event label's third
     * whitespace-separated token and its exec value decides whether the user is asked first.
     */
    void deleteMediaEvent()
    {
        String itemName = treePanel.getSelectedNodeString();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        String first = null;
        String next = null;
        String scheduleName = null;

        StringTokenizer st = new StringTokenizer(itemName);
        if (st.hasMoreTokens())
        {
            first = st.nextToken();
            next = st.nextToken();
            scheduleName = st.nextToken();
        }

        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection == null) return;
		setServerConnection(dbConnection);

        boolean del = false;

        String exec = getDataAccess().getExecFromSchedules(scheduleName);
        // An exec value of "0" deletes without asking. Otherwise the user is asked only when a
        // next execution time exists for this event id.
        if (exec.equals("0")) del = true;

        String nextExec = getDataAccess().getNextExecFromTermsById(iconValue);

        if (!del && nextExec != null) {
            String yesLabel = LocalStrings.getString("ScheduleMediaDates._Yes");
            String noLabel = LocalStrings.getString("ScheduleMediaDates._No");
            Object[] options = {yesLabel, noLabel};

            // The next execution timestamp is shown in medium time format inside the confirmation
            // text.
            Date date = DateUtils.timeStampStrToDate(nextExec);
            String sStartTime = DateUtils.dateToTimeStr(date, java.text.DateFormat.MEDIUM);
            int option = JXOptionPane.showOptionDialog(this,
                                                    LocalStrings
                                                    .getString("ScheduleMediaDates.Dialog_Media_event_will_be_executed_on") +
                                                    sStartTime +
                                                    LocalStrings
                                                    .getString("ScheduleMediaDates.Dialog_Executed") +
                                                    LocalStrings
                                                    .getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete"),
                                                    LocalStrings
                                                    .getString("ScheduleMediaDates.Dialog_Media_event")
                                                    + itemName,
                                                    JXOptionPane.YES_NO_OPTION,
                                                    JXOptionPane.QUESTION_MESSAGE,
                                                    null,
                                                    options,
                                                    noLabel);
            // Choosing No or closing the dialog aborts; any other answer falls through to the
            // deletion.
            if (option == JXOptionPane.NO_OPTION) return;
            if (option == JXOptionPane.CLOSED_OPTION) return;
        }

        // The event row and its term are both deleted by the node value. The second result
        // overwrites the first, and the node is removed without either result being checked.
        boolean success = getDataAccess().deleteMediapoolsEvent(iconValue);
        success = getDataAccess().deleteTerm(iconValue);
        treePanel.removeCurrentNode();
    }

    /**
     * Deletes the selected pool directly only when nothing refers to it. Otherwise it opens
     * MediaPoolsDelDialog to handle the references.
     */
    private void deleteMediaPool() {
        String mediapool = getMediapoolName();
        int count;
        boolean references = false;
        String[] locations;

        LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
        if (dbConnection == null) return;
		setServerConnection(dbConnection);


        // A pool counts as referenced if it has events, appears in task or restore events, still
        // holds media, or has location relations. Any single hit is enough.
        count = getDataAccess().getMediapoolsEventsCount(mediapool);
        if (count > 0) {
			references = true;
		}
        count = getDataAccess().getMediapoolInTaskEventsCount(mediapool);

        if (count > 0) {
            references = true;
        }
        count = getDataAccess().getMediapoolInRestoreEventsCount(mediapool);

        if (count > 0) {
            references = true;
        }
        count = getDataAccess().getMediaCount(mediapool);
        if (count > 0) {
            references = true;
        }

        locations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
        if (locations != null && locations.length > 0) {
            references = true;
        }

        // With references, the removal is left to MediaPoolsDelDialog and the node stays in the
        // tree here.
        if (references) {
            MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent,
                    mediapool, dbConnection);
            medpoolDelDlg.show();
        } else {
            String yesLabel = LocalStrings.getString("ScheduleMediaDates._Yes");
            String noLabel = LocalStrings.getString("ScheduleMediaDates._No");
            Object[] options = {
                yesLabel, noLabel};
            int option = JXOptionPane.showOptionDialog(this,
                    LocalStrings.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media_pool"),
                    mediapool +
                    LocalStrings.getString("ScheduleMediaDates.Dialog_Delete")
                    ,
                    JXOptionPane.YES_NO_OPTION,
                    JXOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    noLabel);
            // Only after confirmation are the pool row deleted and its node removed; the No label
            // is preselected.
            if (option == JXOptionPane.OK_OPTION) {
                getDataAccess().deleteMediapool(mediapool);
                treePanel.removeCurrentNode();
            }

        }

    }

    /**
     * Returns the first space-separated word of the selected label, for example "Daily (G1)" gives
     * "Daily". A label with no words is returned unchanged.
     */
    private String getMediapoolName() {
		String itemName = treePanel.getSelectedNodeString();
        StringTokenizer tok = new StringTokenizer(itemName, " ");
		String mediapool = itemName;
        if (tok.hasMoreTokens()) {
			mediapool = tok.nextToken();
		}
        return mediapool;
    }

  class SymPropertyChange implements java.beans.PropertyChangeListener
  {
	  /**
	   * Forwards only events whose source is treePanel.
	   */
	  public void propertyChange(java.beans.PropertyChangeEvent event){
		  Object object = event.getSource();
		  if (object == treePanel)
			  treePanel_propertyChange(event);
	}
}

  /**
   * A "mouse" event whose old value is "Double" clicks the Properties button, so a double-click
   * opens the matching property dialog. A "popup" event carries the node as its new value and the
   * MouseEvent as its old value.
   */
  void treePanel_propertyChange(java.beans.PropertyChangeEvent event)
  {
	  if (event.getPropertyName() == "mouse")
	  {
		  if (event.getOldValue() == "Double")
			  Properties.doClick();
	  }
	  else if (event.getPropertyName() == "popup")
	  {
		  IconNode node = (de.dorrora.sesam.gui.client.IconNode)event.getNewValue();
          // Items are removed first so they do not pile up over repeated popups. An icon name
          // starting with "Medienpools" gets help only, a server gets properties only, and every
          // other node gets properties and delete.
          treePanel.removeAllPopupItems();
		  if (node.getIconName().startsWith("Medienpools"))
	      {
              treePanel.addPopupItem(helpMI);
	      }
          else if (node.getIconName().startsWith("server"))
          {
              treePanel.addPopupItem(propertiesMI);
          }
		  else
		  {
              treePanel.addPopupItem(propertiesMI);
              treePanel.addPopupItem(deleteMI);
		  }
          treePanel.popupShow((MouseEvent)event.getOldValue());
	  }
  }

  /**
   * A new TreePrinter over the current tree and title is built for each page call, and its result
   * tells the printer job whether the page exists.
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws java.awt.print.PrinterException
  {
	  TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), this.getTitle());
	  return treePrinter.print(g, pageFormat, pageIndex);
  }

    String getCVSId()
    {
        return
            "$Id: ScheduleMediaDates.java,v 1.44 2008/12/10 15:20:54 devuser Exp $";
    }
    
    /**
     * Builds the data access from the current connection on first use and reuses it until
     * setServerConnection or setDataAccess clears it. For example, switching from server A to B
     * clears the cache, so the next call creates one bound to B.
     */
    public TreeDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new TreeDataAccess(this.getServerConnection());
        }
        return dataAccess;
    }
    
    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }
    
    /**
     * Clearing the cache is what moves later queries to the new connection. Even passing the same
     * connection forces a rebuild on the next getDataAccess call.
     */
    public void setServerConnection(LocalDBConns dbConnection)
    {
        this.dbConnection = dbConnection;
        // falls der serverName mal wechseln sollte, loesche serverabhaengige Elemente
        setDataAccess(null);
    }

    /**
     * Passing null makes the next getDataAccess call build a new object from the current
     * connection.
     */
    public void setDataAccess(TreeDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

}
