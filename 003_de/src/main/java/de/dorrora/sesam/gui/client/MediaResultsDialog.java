/*
 * Modal dialog that shows one media result: its fields are spread over two info tabs, and a third
 * tab lists a protocol file fetched from the server through an InfoService. The constructors build
 * a title from the action and the start or planned time, restore or centre the window, and call
 * fillDialog; selecting a tab defers loading of the protocol text to the event queue. A protocol
 * smaller than PART_SIZE, or smaller than the free heap, is loaded whole; larger ones are paged by
 * part index through the slider and the first, prev, next and last buttons, each of which only
 * sets the slider so that its change listener reloads the part. The dialog keeps two remembered
 * rectangles, one for info tabs and one for protocol tabs, updated from move and resize events and
 * swapped in on each tab change; the info-tab rectangle is the one handed to Placer on close.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.MediaResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.results.MediaResultsPanel1;
import de.dorrora.sesam.gui.client.results.MediaResultsPanel2;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MediaResultsDialog extends JDialog {
	private static final long serialVersionUID = 4301680432692831253L;
	/**
	 * Per-area load flags for the protocol, pre and post text areas; while a flag is true the
	 * loader skips the remote fetch for that area and only re-selects its tab.
	 */
	private boolean notPFilled = false, prePFilled = false, postPFilled = false;
	private LocalDBConns dbConnection;
	private JFrame parent;
	/**
	 * Remembered bounds for the two info tabs, created lazily from the dialog's own bounds and
	 * then kept current by move and resize events.
	 */
	private Rectangle initialBounds = null;
	/**
	 * Remembered bounds for protocol tabs, which usually need a larger window; created lazily by
	 * initListingBounds.
	 */
	private Rectangle listingBounds = null;
	/** The length of one part of the file */
	private final long PART_SIZE = 65535L;
	/** The index of the part to be displayed */
	private int part = 0;
	/** The index of the last part of the file */
	private int maxPart = 1;
	
	/**
	 * Prefix put in front of each line of a transfer error message shown in the protocol area.
	 */
	private final String THREESTARS = "*** ";
	
	/**
	 * Created lazily by getDataAccess from dbConnection, so the connection must be assigned before
	 * the first call.
	 */
	private MediaResultsDataAccess dataAccess = null;
	private MediaResultsPanel1 mediaResultsPanel1 = null;
	private MediaResultsPanel2 mediaResultsPanel2 = null;
	private MediaResult  mediaResult = null;
	
	public MediaResultsDialog(JFrame parent) {
		super(parent);
		setModal(true);

		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(540, 395);
		setVisible(false);
		// The add order fixes the tab indices used by setTitleAt below: panel 1 is index 0, panel
		// 2 is index 1, the protocol scroll pane is index 2.
		getContentPane().add("Center", tabbedPane);
        tabbedPane.add(getMediaResultsPanel1());
		tabbedPane.add(getMediaResultsPanel2());

		notArea.setEditable(false);
		notArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		notArea.setBounds(0, 0, 532, 327);
		notScrollPane.getViewport().add(notArea);
		notScrollPane.setOpaque(true);
		notScrollPane.setBounds(2, 27, 535, 330);
		// The tabbed pane makes this component visible when its tab is selected, so starting
		// hidden does not stop it from showing.
		notScrollPane.setVisible(false);
		tabbedPane.add(notScrollPane);
		// Selecting panel 1 here happens before the change listener is registered, so it does not
		// trigger a protocol load or a bounds swap.
		tabbedPane.setSelectedComponent(getMediaResultsPanel1());
		tabbedPane.setTitleAt(0, LocalStrings.getString("ResultsDialog.Pane_Info1"));
		tabbedPane.setTitleAt(1, LocalStrings.getString("ResultsDialog.Pane_Info2"));
		tabbedPane.setTitleAt(2, LocalStrings.getString("ResultsDialog.Pane_Protocol"));

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 360, 540, 35);

		partLabel.setForeground(Color.black);
		partLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		partLabel.setBounds(127, 10, 120, 21);
		buttonPanel.add(partLabel);

		first.setText(LocalStrings.getString("ResultsDialog.Button_first"));
		buttonPanel.add(first);
		first.setFont(new Font("Tahoma", Font.PLAIN, 11));
		first.setEnabled(false);

		prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));
		buttonPanel.add(prev);
		prev.setFont(new Font("Tahoma", Font.PLAIN, 11));
		prev.setEnabled(false);

		slider.setMinimum(0);
		// Minimum 0 and maximum 1 match the initial part and maxPart; the real maximum is set only
		// when a protocol is paged.
		slider.setMaximum(1);
		slider.setRequestFocusEnabled(false);
		slider.setDoubleBuffered(true);
		slider.setValue(0);
		buttonPanel.add(slider);
		slider.setForeground(Color.black);
		slider.setFont(new Font("Tahoma", Font.PLAIN, 11));

		next.setText(LocalStrings.getString("ResultsDialog.Button_next"));
		buttonPanel.add(next);
		next.setFont(new Font("Tahoma", Font.PLAIN, 11));
		next.setEnabled(false);

		last.setText(LocalStrings.getString("ResultsDialog.Button_last"));
		buttonPanel.add(last);
		last.setFont(new Font("Tahoma", Font.PLAIN, 11));
		last.setEnabled(false);

		OK.setText(LocalStrings.getString("ResultsDialog.Button_Ok"));
		// SymAction dispatches by event source, so this command string has no effect on which
		// handler runs.
		OK.setActionCommand("Abbruch");
		buttonPanel.add(OK);
		OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
		OK.setBounds(484, 5, 51, 25);
		
		SymAction lSymAction = new SymAction();
		OK.addActionListener(lSymAction);
		first.addActionListener(lSymAction);
		prev.addActionListener(lSymAction);
		next.addActionListener(lSymAction);
		last.addActionListener(lSymAction);
		
		SymChange lSymChange = new SymChange();
		tabbedPane.addChangeListener(lSymChange);
		// One listener serves both sources; stateChanged routes by event source to the tab or
		// slider handler.
		slider.addChangeListener(lSymChange);
		
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		
		// zum Verschieben des Fensters
		SymComponent aSymComponent = new SymComponent();
		// Registered on notArea as well, but SymComponent only reacts when the source is the
		// dialog itself, so notArea events are ignored.
		this.addComponentListener(aSymComponent);
		notArea.addComponentListener(aSymComponent);
		
		// Paging controls stay hidden until a protocol too large to load whole is shown.
		enableNavigationButtons(false);
	
	}

	public MediaResultsDialog() {
		this((JFrame)null);
	}

	/**
	 * datum is used for the title only when startTime is null, giving a "planned for" title
	 * instead of "started at".
	 */
	public MediaResultsDialog(JFrame parent, String action, String datum, String startTime, String id, LocalDBConns dbConnection) {
		this(parent);
		// Must be set before getDataAccess below, which builds and caches its data access object
		// from this connection.
		this.dbConnection = dbConnection;
		this.parent = parent;
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
		sb.append(action);
		if (startTime == null)
		{
			Date d = DateUtils.timeStampStrToDate(datum);
	        String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
			sb.append(s);
		}
		else 
		{
			Date d = DateUtils.timeStampStrToDate(startTime);
	        String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings.getString("ResultsDialog.Title_started_at_"));
			sb.append(s);
		}
		setTitle(sb.toString());
        // When Placer restores no stored bounds (returns false) the dialog is centred on the
        // parent, or on the screen without one.
        if (!Placer.retrieveBounds(this)) { 
        	centerParent();
        }
		
		// The result looked up by id is kept in mediaResult, which makeProtocolName later reads;
		// fillDialog ignores a null result.
		mediaResult = getDataAccess().getMediaResultById(id);
		fillDialog(mediaResult);
	}

	/**
	 * Same title and placement logic as the id-based constructor, but takes an already loaded
	 * result and skips the data access lookup.
	 */
	public MediaResultsDialog(JFrame parent, MediaResult mediaResult, LocalDBConns dbConnection) {
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		this.mediaResult = mediaResult;
		StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("ResultsDialog.Title_Task_"));
		sb.append(mediaResult.getAction());
		if (mediaResult.getStartTime() == null)
		{
			Date d = DateUtils.timeStampStrToDate(mediaResult.getSesamDate());
	        String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings.getString("ResultsDialog.Title_planned_for_"));
			sb.append(s);
		}
		else 
		{
			Date d = DateUtils.timeStampStrToDate(mediaResult.getStartTime());
	        String s = DateUtils.dateToDateTimeStr(d);
			sb.append(LocalStrings.getString("ResultsDialog.Title_started_at_"));
			sb.append(s);
		}
		setTitle(sb.toString());
        if (!Placer.retrieveBounds(this)) { 
        	centerParent();
        }

		fillDialog(mediaResult);
	}
	
    /**
     * Show or hide the component depending on the boolean parameter.
     * 
     * @param b
     *            if true, show the component; otherwise, hide the component
     */
    public void setVisible(boolean b) {
        // Only delegates to JDialog; showing a modal dialog blocks the caller until it is hidden
        // or disposed.
        super.setVisible(b);
    }
    
    /**
	 * Center the dialog on its parent frame.
	 */
	private void centerParent() {
		Rectangle frameBounds = null;
		if (parent != null) {
			frameBounds = parent.getBounds();
		} else {
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
		}
		Dimension size = getSize();
		// Example: parent at (100,100) sized 800x600 and dialog 540x395 give x = 100+400-270 = 230
		// and y = 100+300-197 = 203, using integer division.
		setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2, frameBounds.y + frameBounds.height / 2
				- size.height / 2);
		toFront();
		requestFocus();
	}
    
	/**
	 * The size is read before super.addNotify because the native peer's insets are known only
	 * afterwards; the stored size is treated as the content size and the insets are added around
	 * it.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// Guards against growing the window again if the dialog is re-added to the screen; the
		// adjustment is applied once per instance.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: 540x395 with insets left 4, right 4, top 30, bottom 4 becomes 548x429.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
	JScrollPane notScrollPane = new JScrollPane();
    JTextArea notArea = new JTextArea();
    
    JScrollPane preScrollPane = new JScrollPane();
    JTextArea preArea = new JTextArea();
    
    JScrollPane postScrollPane = new JScrollPane();
    JTextArea postArea = new JTextArea();

    JPanel buttonPanel = new JPanel();
    JButton OK = new JButton();
    JButton first = new JButton();
    JButton prev = new JButton();
    JButton next = new JButton();
    JButton last = new JButton();
    JLabel partLabel = new JLabel();
    JSlider slider = new JSlider();

    /**
	 * Fill the data of a media result into the dialog
	 */
	private void fillDialog(MediaResult mediaResult)
	{
		// A null result leaves every field empty rather than failing.
		if (mediaResult != null)
		{
			getMediaResultsPanel2().getIdTField().setText(mediaResult.getId());
			getMediaResultsPanel1().getActionTField().setText(mediaResult.getAction());
			// Datum
			getMediaResultsPanel2().getDatumTField().setText(mediaResult.getSesamDate());
			// Run
			getMediaResultsPanel2().getRunTField().setText(mediaResult.getRun());
			//Priority
			getMediaResultsPanel2().getPriorityTField().setText(mediaResult.getPriority());
			//State
			StateCellRenderer stateCellRenderer = new StateCellRenderer();
			JLabel label = getMediaResultsPanel1().getStateTField();
			// The renderer maps the raw state to a display value, and the colour is then chosen
			// from that display value, not from the raw state.
			String stat = stateCellRenderer.getMediaValue(mediaResult.getState());
			label.setText(stat);
			Color col = stateCellRenderer.getMediaActionColor(stat);
			boolean useRectangle = true;
			ColorizedIcon icon = new ColorizedIcon(col, useRectangle);
			label.setIcon(icon);
			LineBorder lineBorder = new LineBorder();
			// The border uses a darker shade of the icon colour so the rounded frame stays visible
			// around the coloured rectangle.
			lineBorder.setLineColor(col.darker());
			lineBorder.setThickness(1);
			lineBorder.setRoundedCorners(true);
			label.setBorder(lineBorder);
			//Pool
			getMediaResultsPanel2().getPoolTField().setText(mediaResult.getPool());
			// Label
			getMediaResultsPanel1().getLabelTField().setText(mediaResult.getLabel());
			//Client ID
			getMediaResultsPanel1().getClientIdTField().setText(mediaResult.getClientId());
			//Client
			getMediaResultsPanel1().getClientTField().setText(mediaResult.getClient());
			//DriveNum
			getMediaResultsPanel2().getDriveNumTField().setText(mediaResult.getDriveNum());
			//Device
			getMediaResultsPanel2().getDeviceTField().setText(mediaResult.getDevice());
			//DeviceName
			getMediaResultsPanel2().getDeviceNameTField().setText(mediaResult.getDeviceName());
			//StartTime
			String sStartTime = mediaResult.getStartTime();
			// Only values longer than 9 characters are parsed and reformatted; null, empty or
			// short values are shown as they are.
			if (sStartTime != null && sStartTime.length() > 9)
			{
				Date d = DateUtils.timeStampStrToDate(sStartTime);
		        sStartTime = DateUtils.dateToDateTimeStr(d);
			}
	        getMediaResultsPanel1().getStartTimeTField().setText(sStartTime);
			//StopTime
			String stopTime = mediaResult.getStopTime();
	        // Same rule as for the start time: short or null stop times are shown unparsed.
	        if (stopTime != null && stopTime.length() > 9)
	        {
				Date d = DateUtils.timeStampStrToDate(mediaResult.getStopTime());
			    stopTime = DateUtils.dateToDateTimeStr(d);
	        }
	        getMediaResultsPanel1().getStopTimeTField().setText(stopTime);
	        //SessionId
	        getMediaResultsPanel2().getSession_idTField().setText(mediaResult.getSessionId());
	        //Blocks
	        getMediaResultsPanel2().getBlocksTField().setText(mediaResult.getBlocks());
	        //Throughput
	        getMediaResultsPanel2().getThroughputTField().setText(mediaResult.getThroughput());
	        //Message
	        getMediaResultsPanel1().getMessageTPane().setText(mediaResult.getMessage());
		}
	}

    /**
	 * Make the name of a protocol for info
	 */
	private String makeProtocolName(String logType)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("readcheck_");
		sb.append(mediaResult.getLabel());
		sb.append("-");
		sb.append(mediaResult.getSesamDate().substring(0, 4));
		sb.append(mediaResult.getSesamDate().substring(5, 7));
		sb.append(mediaResult.getSesamDate().substring(8, 10));
		sb.append("_");
		sb.append(mediaResult.getRun());
		sb.append(".");
		sb.append(logType.substring(0, 3));
		return sb.toString();
	}
	
	/**
	 * Fill the TextArea with a appropriate data
	 */
	private void fillTextArea()
	{
		fillTextAreaViaInfoService();
	}

	/**
	 * Fill the TextArea with a appropriate data 
	 */
	private void fillTextAreaViaInfoService()
	{
		String fileName = "";
		String fileContent = "";
		if (tabbedPane.getSelectedComponent() == notScrollPane)
		{
			if (!notPFilled)
			{
				// A new InfoService is created on each load, built from the same database
				// connection as the data access.
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("prt");
				File f = null;
				try 
				{
					// The returned File is used only for its name and as a presence test; null
					// means no such protocol exists.
					f = info.getRemoteFile("gv_rw_prot_media", fileName);
				}
    			catch (RemoteException e)
    			{
    				StringBuffer sb = new StringBuffer();
    				sb.append("\n");
    				sb.append(THREESTARS);
    				sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error") 
    						  + "\n" + LocalStrings.getString("MediaResultsDialog.File_not_transferred")
    						  + LocalStrings.getString("MediaResultsDialog.Used_File_tansfer_method_not_available")
							  + LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")
							  + LocalStrings.getString("Frame.Message_Version_of_this_GUI_client") + Brand.getString()
							  + LocalStrings.getString("Frame._n_n_144")
							  + LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
    				notArea.setText(sb.toString());
    				return;
    			}
    			if (null == f) 
    			{
    				StringBuffer sb = new StringBuffer();
    				sb.append(fileName);
    				sb.append("\n");				
    				sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
    				notArea.setText(sb.toString());
    				return;
    			}
    			// The remote file's name is kept for the size notice built on the paging path.
    			fileContent = f.getName();
    			long remoteFileLength = 0;
    			try
    			{
    				remoteFileLength = info.getRemoteFileLength("gv_rw_prot_media", fileName);
    			}
    			catch(RemoteException e){}
    			Runtime rt = Runtime.getRuntime();
    			long free = 0;
    			free = rt.freeMemory();
    			// Integer division gives the index of the last part; example: 200000 bytes / 65535
    			// gives parts = 3, so indices 0..3 with part 3 holding the remaining 3395 bytes.
    			long parts = remoteFileLength / PART_SIZE;
    			maxPart = (int)parts;
    			
    			// Paging is used only when the file is at least PART_SIZE long and not smaller
    			// than the JVM's current free heap; otherwise the whole file is fetched in one
    			// call.
    			if (parts == 0 || free > remoteFileLength)
    			{
					fileContent = info.getFile("gv_rw_prot_media", fileName);
	    			notArea.setText(fileContent);
	    			return;
    			}
    			else
    			{
    				// Paging controls are shown here; tabbedPane_stateChanged hides them first and
    				// this deferred load shows them again, which relies on the load running after
    				// that handler returns.
    				enableNavigationButtons(true);
    				// The slider range 0..maxPart equals the part indices, so a slider value can
    				// be passed straight as the part to fetch.
    				slider.setMaximum(maxPart);
					try 
					{
						StringBuilder sb = new StringBuilder();
						sb.append(fileContent);
						sb.append(" length ");
						sb.append(Long.toString(remoteFileLength));
						sb.append(" > ");
						sb.append(PART_SIZE);
						sb.append("\n The file will be divided into ");
						sb.append(Long.toString(parts));
						sb.append(" blocks.");
						fileContent = sb.toString();
					}
					catch(NumberFormatException e){}
    				// Shown 1-based; with parts = 3 and part = 0 the label reads "Block 1 / 4".
    				partLabel.setText("Block " +(part+1)+" / "+(parts+1));
    				StringBuffer returnBuf = new StringBuffer();
    				try
    				{
    					// Fetches the block with the current part index and PART_SIZE; part is set
    					// by the slider handler before this runs.
    					returnBuf = info.getRemoteFilePart("gv_rw_prot_media", fileName, part, PART_SIZE);
    				}
    				catch (RemoteException e)
    				{
    					StringBuffer sb = new StringBuffer();
    					sb.append(e);
    					sb.append("\n");
    					sb.append(THREESTARS);
    					sb.append(LocalStrings.getString("ResultsDialog.File_not_transferred") );
    					sb.append("\n");
    					sb.append(THREESTARS);
    					sb.append(LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available"));
    					sb.append("\n");
    					sb.append(THREESTARS);
    					sb.append(LocalStrings.getString("ResultsDialog.Please_update_the_GUI_Server"));
    					notArea.setText(sb.toString());
    					return;
    				}
    				// A null block is reported like a missing protocol file.
    				if (null == returnBuf) 
    				{
    					StringBuffer sb = new StringBuffer();
    					sb.append(fileName);
    					sb.append("\n");				
    					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
    					sb.append("\n");
    					notArea.setText(sb.toString());
    					return;
    				}
    				notArea.setText(returnBuf.toString());
    			}
			}
			else 
			{
				// Already loaded: only the tab is re-selected and the existing text is kept.
				tabbedPane.setSelectedComponent(notScrollPane);
			}
		}
		else if (tabbedPane.getSelectedComponent() == preScrollPane)
		{
			if (!prePFilled)
			{
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("pre");
				// Pre and post protocols use a different remote area than the main protocol and
				// are always loaded whole, with no paging.
				fileContent = info.getFile("gv_rw_prepost", fileName);
    			preArea.setText(fileContent);
    			prePFilled = true;
			}
			else 
			{
				tabbedPane.setSelectedComponent(preScrollPane);
			}
		}
		else if (tabbedPane.getSelectedComponent() == postScrollPane)
		{
			if (!postPFilled)
			{
				InfoService info = new CajoInfoAccess(dbConnection);
				fileName = makeProtocolName("post");
				fileContent = info.getFile("gv_rw_prepost", fileName);
    			postArea.setText(fileContent);
    			postPFilled = true;
			}
			else 
			{
				tabbedPane.setSelectedComponent(postScrollPane);
			}
		}
	}

	/**
	 * Enables or disables the navigation buttons
	 * @param b true or false
	 */
	private void enableNavigationButtons(boolean b)
	{
		first.setEnabled(b);
		prev.setEnabled(b);
		next.setEnabled(b);
		last.setEnabled(b);
		first.setVisible(b);
		prev.setVisible(b);
		next.setVisible(b);
		last.setVisible(b);
		slider.setVisible(b);
		partLabel.setVisible(b);
	}

	/**
	 * Routes change events by source; tab changes and slider moves share this one listener
	 * instance.
	 */
	class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
			if (object == slider)
				slider_stateChanged(event);			
		}
	}
	
	/**
	 * The load is queued with invokeLater, so it runs after this handler returns; the bounds swap
	 * and the hiding of paging controls below therefore happen first, and a paged load can then
	 * show the controls again.
	 */
	void tabbedPane_stateChanged(ChangeEvent event) {
        try 
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                	tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                	fillTextArea();
                	tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        } 
        catch (Exception ex)
        {
        }
 		// Protocol tabs and info tabs each restore their own remembered rectangle; the setBounds
 		// call fires move and resize events that update the rectangle of the now-selected kind.
 		if (isAProtocolPane())
 		{
 			setBounds(getListingBounds());
 		}
 		else 
 		{
 			setBounds(getInitialBounds());
 		}
        requestFocus();
        enableNavigationButtons(false);
	}
	
	/**
	 * Reloads only when the user releases the thumb, so dragging across several values does not
	 * fetch each intermediate block; programmatic setValue calls are not adjusting and reload at
	 * once.
	 */
	void slider_stateChanged(ChangeEvent event) {
		boolean isAdjusting = slider.getValueIsAdjusting();
		if (!isAdjusting)
		{
			part = slider.getValue();
			fillTextAreaViaInfoService();
		}
	}

	/**
	 * Feeds move and resize events of the dialog into the remembered rectangle for the currently
	 * selected kind of tab.
	 */
	class SymComponent extends ComponentAdapter {
		public void componentResized(ComponentEvent event) 
		{
			Object object = event.getSource();
			if (object == MediaResultsDialog.this)
				MediaResultsDialog_componentResized(event);
		}
		public void componentMoved(ComponentEvent event)
		{
			Object object = event.getSource();
			if (object == MediaResultsDialog.this)
				MediaResultsDialog_componentMoved(event);
		}
	}
	
	/**
	 * A resize keeps the stored x and y and takes the new width and height into the rectangle of
	 * the current tab kind.
	 */
	void MediaResultsDialog_componentResized(ComponentEvent event)
	{
		Rectangle r = getBounds();
		if (isAProtocolPane())
		{
			r.x = getListingBounds().x;
			r.y = getListingBounds().y;
			setListingBounds(r);
		}
		else 
		{
			r.x = getInitialBounds().x;
			r.y = getInitialBounds().y;
			setInitialBounds(r);
		}
	
	}

	/**
	 * A move keeps the stored width and height and takes the new x and y, the counterpart of the
	 * resize handler.
	 */
	void MediaResultsDialog_componentMoved(ComponentEvent event)
	{
		Rectangle r = getBounds();
		if (isAProtocolPane())
		{
			r.height = getListingBounds().height;
			r.width = getListingBounds().width;
			setListingBounds(r);
		}                               
		else 
		{
			r.height = getInitialBounds().height;
			r.width = getInitialBounds().width;
			setInitialBounds(r);
		}
	}

	
	/**
	 * Dispatches by source object; each button is compared in turn and at most one matches.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == OK)
				OK_actionPerformed(event);
			if (object == first)
				first_actionPerformed(event);
			if (object == prev)
				prev_actionPerformed(event);
			if (object == next)
				next_actionPerformed(event);
			if (object == last)
				last_actionPerformed(event);
		}
	}

	void OK_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Each navigation handler only moves part and sets the slider; the slider's change event then
	 * loads the block, and setting an unchanged value fires no event and loads nothing.
	 */
	void first_actionPerformed(ActionEvent event) {
		part = 0;
		slider.setValue(part);		
	}

	void prev_actionPerformed(ActionEvent event) {
		// Bounded at 0, so pressing prev on the first block leaves part at 0.
		if (part > 0) part--;		
		slider.setValue(part);		
	}
	
	void next_actionPerformed(ActionEvent event) {
		// Bounded at maxPart, the last valid part index.
		if (part < maxPart) part++;
		slider.setValue(part);		
	}
	
	void last_actionPerformed(ActionEvent event) {
		part = maxPart;
		slider.setValue(part);		
	}

	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == MediaResultsDialog.this)
				MediaResultsDialog_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) 
		{
			Object object = event.getSource();
			if (object == MediaResultsDialog.this)
				MediaResultsDialog_windowClosing(event);
		}
	}

	/**
	 * Runs after placement, so the info-tab rectangle captured here reflects the restored or
	 * centred position.
	 */
	void MediaResultsDialog_windowOpened(WindowEvent event) {
		try
        {
            OK.requestFocus();
        }
        catch (Exception ex)
        {
        }
        // Size (for resizing a reopening) for the non Protocol Panels
        initInitialBounds();

	}

    private void MediaResultsDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
    }

    /**
     * The info-tab bounds are applied before Placer saves, so a larger protocol-tab size is not
     * what is saved; any exception during hide, save or dispose is swallowed.
     */
    private void doDisposeAction() 
    {
		try
        {
            this.setVisible(false); // hide the Dialog
            this.setBounds(getInitialBounds());
        	Placer.saveBounds(this);
            this.dispose(); // destroy the Dialog
        }
        catch (Exception ex) { }
    }
    
	private void initInitialBounds() 
	{
		// Captured only once; later updates come from move and resize events through
		// setInitialBounds.
		if (initialBounds == null) initialBounds = getBounds();
	}

	private void initListingBounds() 
	{
		// Protocol panes start at the parent frame's bounds, or at the dialog's own bounds when
		// there is no parent, until the user moves or resizes the dialog.
		if (listingBounds == null) listingBounds = (parent != null) ? parent.getBounds() : getBounds();
	}
	
	/**
	 * Is a protocol tab selected?
	 * @return true or false
	 */
	private boolean isAProtocolPane()
	{
 		// True for any of the three protocol scroll panes, false for the two info panels.
 		if (tabbedPane.getSelectedComponent() == notScrollPane
 				 || tabbedPane.getSelectedComponent() == preScrollPane
					 || tabbedPane.getSelectedComponent() == postScrollPane)
 			return true;
		return false;
	}
	
	/**
	 * Set the bounds for non protocol panes.
	 */
	private void setInitialBounds(Rectangle r)
	{
		initialBounds = r; 
	}

	/**
	 * Gets the bounds for non protocol panes.
	 */
	private Rectangle getInitialBounds()
	{
		// Lazy init lets the swap logic run even if a move or resize event arrives before
		// windowOpened.
		if (initialBounds == null) initInitialBounds();
		return initialBounds; 
	}

	/**
	 * Gets the bounds for protocol panes.
	 */
	private Rectangle getListingBounds()
	{
		if (listingBounds == null) initListingBounds();
		return listingBounds; 
	}
	
	/**
	 * Sets the bounds for protocol panes.
	 */
	private void setListingBounds(Rectangle r)
	{
		listingBounds = r; 
	}
	
	String getCVSId() {
		return "$Id: MediaResultsDialog.java,v 1.8 2009/09/04 14:13:16 devuser Exp $";
	}
	
	
	/**
	 * Cached after the first call; later changes to dbConnection do not reach an already built
	 * data access.
	 */
	private MediaResultsDataAccess getDataAccess(){
		if(null == dataAccess) {
			dataAccess = new MediaResultsDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the LocalDBConnection.
	 */
	private LocalDBConns getServerConnection() {
		return this.dbConnection;
	}
	
	/**
	 * Created once and reused, so the constructor's tab setup and fillDialog refer to the same
	 * panel instance.
	 */
	private MediaResultsPanel1 getMediaResultsPanel1(){
		if(null==mediaResultsPanel1){
			mediaResultsPanel1 = new MediaResultsPanel1();
		}
		return mediaResultsPanel1;
	}

	private MediaResultsPanel2 getMediaResultsPanel2(){
		if(null==mediaResultsPanel2){
			mediaResultsPanel2 = new MediaResultsPanel2();
		}
		return mediaResultsPanel2;
	}

}
