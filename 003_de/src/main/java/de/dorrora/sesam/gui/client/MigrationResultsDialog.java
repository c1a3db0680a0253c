/*
 * Shows one stored restore-result record in a modal, tabbed dialog and loads its protocol text on
 * demand. The five-argument constructor builds the widgets through the one-argument constructor,
 * then stores the connection, sets the title and position, and calls fillDialog, which reads the
 * record through RestoreResultsDataAccess into the read-only fields and the label list. Selecting
 * a tab triggers fillTextArea, which fetches protocol text either from an info service or through
 * a remote shell, chosen by an INI setting. A protocol too large for free memory is fetched in
 * PART_SIZE blocks, and the buttons and slider page through them using the shared part and maxPart
 * fields. Closing by OK or by the window frame saves the bounds through Placer and disposes the
 * dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RestoreResultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * All controls are instance fields whose initializers run before any constructor body, so the
 * constructor can configure them directly; the info panels use a null layout, so every setBounds
 * call there fixes a control's exact position and size.
 */
public class MigrationResultsDialog extends JDialog {

	private static final long serialVersionUID = -6651658080308209173L;
	/**
	 * Task name that makeProtocolName puts in front of the restore id; assigned by the
	 * five-argument constructor before fillDialog runs.
	 */
	private String          sTask;             // set from calling class
    /**
     * Raw start timestamp string; fillDialog looks the record up by it only when sId is null.
     */
    private String          sStartTime;        // set from calling class
    /**
     * When non-null, fillDialog looks the record up by this id instead of by start time.
     */
    private String          sId = null;        // set from calling class
    /**
     * Per-tab flags meaning the matching text area already holds its protocol, so selecting that
     * tab again does not fetch again.
     */
    private boolean         notPFilled=false;
    private boolean         prePFilled=false;
    private boolean         postPFilled=false;
    /**
     * Connection handed to the data access bean, the info service and the remote shell; it must be
     * set before fillDialog, because getDataAccess builds its bean from it.
     */
    private LocalDBConns dbConnection;
    /**
     * Assigned only in the five-argument constructor; with the other constructors it stays null,
     * and centerParent then centers on the screen.
     */
    private JFrame          parent;
    /**
     * Bounds recorded the first time the window opens, or set from outside; filled lazily by
     * initInitialBounds.
     */
    Rectangle initialBounds = null;
    /**
     * Parent window bounds, taken on first request by initListingBounds unless set from outside.
     */
    Rectangle listingBounds = null;

    /**
     * Size of one block when a protocol is fetched in pieces; the remote file length divided by
     * this value gives the highest block index.
     */
    private final long      PART_SIZE=65535;
    /**
     * Zero-based index of the protocol block on show; the navigation buttons and the slider keep
     * it within 0..maxPart.
     */
    private int             part=0;
    /**
     * Highest block index of a split protocol, computed as remote length / PART_SIZE with integer
     * division.
     */
    private int             maxPart=1;
    /**
     * Prefix put before each line of the error text shown in the protocol area.
     */
    private final String    THREESTARS="*** ";
    /** RestoreId of the currently showing object. */
	private String restoreId = "";

	/** The data access to get {@link RestoreResult}s from database. */
	private RestoreResultsDataAccess dataAccess = null;
	String serverName = null;
/*---------------------------------------------------------------------------*
 * Konstruktoren
 *---------------------------------------------------------------------------*/    
/**
 * MigrationResultsDialog constructor
 */
    public MigrationResultsDialog()
    {
        // Delegates with no owner window; the parent field is left null by this path.
        this( (JFrame)null);
    }
/**
 * MigrationResultsDialog constructor
 */
    public MigrationResultsDialog(JFrame parent)
    {
        // Owner window for the dialog; here it is only passed to JDialog, and the parent field is
        // not assigned.
        super(parent);
        // Modal, so setVisible(true) blocks the caller until the dialog is hidden or disposed.
        setModal(true);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // Initial size without window decorations; addNotify grows it once by the frame insets
        // when the native peer is created.
        setSize(540,395);
        setVisible(false);
        // BorderLayout sizes the tabbed pane in the center and the button row in the south, so
        // setBounds values given to these two are replaced at layout time.
        getContentPane().add("Center", tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(0,0,540,360);
        eigen1Panel.setLayout(null);
        // Becomes tab index 0; eigen2Panel becomes index 1 and notScrollPane index 2, and
        // setTitleAt further down relies on this add order.
        tabbedPane.add(eigen1Panel);
        eigen1Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        eigen1Panel.setBounds(2,27,535,330);
        eigen1Panel.setVisible(false);

        // Label texts come from LocalStrings keys, many shared with the restore-results dialog, so
        // changing a key here affects only this dialog's lookup.
        savesetLabel.setText(LocalStrings.getString("MigrationDialog.label_pool"));	//$NON-NLS-1$
        lbl_cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_User"));	//$NON-NLS-1$
        blocksLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Size_Bytes"));	//$NON-NLS-1$
        fdi_typLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Restore_type"));	//$NON-NLS-1$
        sms_flagLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Tree_type"));	//$NON-NLS-1$
        label.setText(LocalStrings.getString("RestoreResultsDialog.Label_Used_labels"));	//$NON-NLS-1$
        modeLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Mode"));	//$NON-NLS-1$
        msgLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Message"));	//$NON-NLS-1$
        eigen1Panel.add(fdi_typLabel);
        eigen1Panel.add(lbl_cntLabel);
        eigen1Panel.add(savesetLabel);
        eigen1Panel.add(savesetTField);
        eigen1Panel.add(blocksLabel);
        eigen1Panel.add(blocksTField);
        eigen1Panel.add(mediaBitmap1);
        eigen1Panel.add(msgLabel);
        eigen1Panel.add(sms_flagLabel);
        eigen1Panel.add(label);
        eigen1Panel.add(msgTPane);
        eigen1Panel.add(labelScrollPane);
        eigen1Panel.add(restTypTField);
        eigen1Panel.add(treeTypTField);
        eigen1Panel.add(modeTField);
        eigen1Panel.add(userTField);
        eigen1Panel.add(modeLabel);

        fdi_typLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lbl_cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        savesetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        blocksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        mediaBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
        msgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        sms_flagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        label.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelList.setFont(new Font("Tahoma", Font.PLAIN, 11));
        modeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));

        // Layout grid: an image button on the left at x=14, captions at x=140 and 132 px wide,
        // values at x=275 and 240 px wide, and rows 24 px apart (12, 36, 60, then 99, 123, 147).
        labelList.setBounds(0,0,237,65);
        mediaBitmap1.setBounds(14,14,111,220);
        msgLabel.setBounds(14,287,56,18);
        msgTPane.setBounds(106,276,414,41);
        savesetLabel.setBounds(140,12,132,21);
        lbl_cntLabel.setBounds(140,36,132,21);
        blocksLabel.setBounds(140,60,132,21);
        fdi_typLabel.setBounds(140,99,132,21);
        sms_flagLabel.setBounds(140,123,132,21);
        modeLabel.setBounds(140,147,132,21);
        label.setBounds(140,214,132,21);
        savesetTField.setBounds(275,12,240,21);
        userTField.setBounds(275,36,240,21);
        blocksTField.setBounds(275,60,240,21);
        restTypTField.setBounds(275,99,240,21);
        treeTypTField.setBounds(275,123,240,21);
        modeTField.setBounds(275,147,240,21);
        labelScrollPane.setBounds(275,188,240,68);

        // Every value control is read-only; the dialog only displays the record.
        savesetTField.setEditable(false);
        blocksTField.setEditable(false);
        msgTPane.setEditable(false);
        restTypTField.setEditable(false);
        treeTypTField.setEditable(false);
        modeTField.setEditable(false);
        userTField.setEditable(false);
        // User, restore type, tree type and mode rows start hidden, but fillDialog still fills
        // their fields, so making them visible is enough to show them.
        lbl_cntLabel.setVisible(false);
        userTField.setVisible(false);
        fdi_typLabel.setVisible(false);
        restTypTField.setVisible(false);
        sms_flagLabel.setVisible(false);
        treeTypTField.setVisible(false);
        modeLabel.setVisible(false);
        modeTField.setVisible(false);

        // The message pane gets the shared gray line border, whose color is set near the end of
        // the constructor.
        msgTPane.setBorder(lineBorder1);
        // Image buttons are drawn without a border so only their icon shows.
        mediaBitmap1.setBorderPainted(false);
        mediaBitmap1.setActionCommand("jbutton");
        labelScrollPane.setOpaque(true);
        labelList.setVisibleRowCount(7);
        // Putting the list in the scroll pane's viewport lets a long label list scroll inside the
        // 68 px high box.
        labelScrollPane.getViewport().add(labelList);
        // Second info tab, laid out on the same caption/value grid as the first one.
        eigen2Panel.setLayout(null);
        tabbedPane.add(eigen2Panel);
        eigen2Panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        eigen2Panel.setBounds(2,27,535,330);
        eigen2Panel.setVisible(false);

        stateLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_State"));	//$NON-NLS-1$
        start_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Start_time"));	//$NON-NLS-1$
        stop_timLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Stop_time"));	//$NON-NLS-1$
        cntLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_count"));	//$NON-NLS-1$
        drive_numLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Drive"));	//$NON-NLS-1$
        clientLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Client"));	//$NON-NLS-1$
        locationLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Location"));	//$NON-NLS-1$
        sourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Target"));	//$NON-NLS-1$
        interfaceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Interfaces"));	//$NON-NLS-1$
        taskLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Backup_task"));	//$NON-NLS-1$
        eigen2Panel.add(stateLabel);
        eigen2Panel.add(stateTField);
        eigen2Panel.add(start_timLabel);
        eigen2Panel.add(start_timTField);
        eigen2Panel.add(stop_timLabel);
        eigen2Panel.add(stop_timTField);
        eigen2Panel.add(cntLabel);
        eigen2Panel.add(cntTField);
        eigen2Panel.add(drive_numLabel);
        eigen2Panel.add(drive_numTField);
        eigen2Panel.add(clientLabel);
        eigen2Panel.add(clientTField);
        eigen2Panel.add(locationLabel);
        eigen2Panel.add(locationTField);
        eigen2Panel.add(sourceLabel);
        eigen2Panel.add(mediaBitmap2);
        eigen2Panel.add(interfaceTField);
        eigen2Panel.add(targetTField);
        eigen2Panel.add(interfaceLabel);
        eigen2Panel.add(taskTField);
        eigen2Panel.add(taskLabel);

        stateLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        start_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        stop_timLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        drive_numLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        clientLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        locationLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        mediaBitmap2.setFont(new Font("Tahoma", Font.PLAIN, 11));
        sourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        interfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        taskLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // Row order on this tab by y: state 12, task 36, interface 60, location 99, client 123,
        // drive 147, count 188, start 212, stop 236; the target field at y=277 spans 375 px from
        // x=140 beside the caption at x=14.
        stateLabel.setBounds(140,12,132,21);
        stateTField.setBounds(275,12,240,21);
        start_timLabel.setBounds(140,212,132,21);
        start_timTField.setBounds(275,212,240,21);
        stop_timLabel.setBounds(140,236,132,21);
        stop_timTField.setBounds(275,236,240,21);
        cntLabel.setBounds(140,188,132,21);
        cntTField.setBounds(275,188,240,21);
        drive_numLabel.setBounds(140,147,132,21);
        drive_numTField.setBounds(275,147,240,21);
        clientLabel.setBounds(140,123,132,21);
        clientTField.setBounds(275,123,240,21);
        locationLabel.setBounds(140,99,132,21);
        locationTField.setBounds(275,99,240,21);
        mediaBitmap2.setBounds(14,14,111,220);
        sourceLabel.setBounds(14,277,111,21);
        interfaceTField.setBounds(275,60,240,21);
        targetTField.setBounds(140,277,375,21);
        interfaceLabel.setBounds(140,60,132,21);
        taskTField.setBounds(275,36,240,21);
        taskLabel.setBounds(140,36,132,21);

        stateTField.setEditable(false);
        start_timTField.setEditable(false);
        stop_timTField.setEditable(false);
        cntTField.setEditable(false);
        drive_numTField.setEditable(false);
        clientTField.setEditable(false);
        locationTField.setEditable(false);
        interfaceTField.setEditable(false);
        targetTField.setEditable(false);
        taskTField.setEditable(false);
        mediaBitmap2.setBorderPainted(false);
        mediaBitmap2.setActionCommand("jbutton");
        // Third info panel with options, relocation source and filter rows on the same grid;
        // fillDialog fills these three fields when the record has values for them.
        eigen3Panel.setLayout(null);
        eigen3Panel.setBounds(2,27,535,330);
        eigen3Panel.setVisible(false);
        mediaBitmap3.setBorderPainted(false);
        mediaBitmap3.setActionCommand("jbutton");

        eigen3Panel.add(mediaBitmap3);
        eigen3Panel.add(optionsLabel);
        eigen3Panel.add(optionsTextField);
        eigen3Panel.add(relocSourceLabel);
        eigen3Panel.add(relocSourceTextField);
        eigen3Panel.add(filterLabel);
        eigen3Panel.add(filterTextField);


        mediaBitmap3.setFont(new Font("Tahoma", Font.PLAIN, 11));
        optionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        relocSourceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        filterLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        
        mediaBitmap3.setBounds(14,14,111,220);
        optionsLabel.setBounds(140,99,132,21);
        optionsTextField.setBounds(275,99,240,21);
        relocSourceLabel.setBounds(140,123,132,21);
        relocSourceTextField.setBounds(275,123,240,21);
        filterLabel.setBounds(140,147,132,21);
        filterTextField.setBounds(275,147,240,21);
        
        optionsLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Options"));	//$NON-NLS-1$
        relocSourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Reduction_path"));	//$NON-NLS-1$
        filterLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_File_filter"));	//$NON-NLS-1$
        
        optionsTextField.setEditable(false);
        relocSourceTextField.setEditable(false);
        filterTextField.setEditable(false);
        
        // Protocol tab: the text area sits in a scroll pane, and fillTextArea fills it when the
        // tab is selected.
        notScrollPane.setOpaque(true);
        tabbedPane.add(notScrollPane);
        notScrollPane.setBounds(2,27,535,330);
        notScrollPane.setVisible(false);
        notArea.setEditable(false);
        notScrollPane.getViewport().add(notArea);
        notArea.setBounds(0,0,532,327);
        // Pre and post panes are configured the same way but use a 12 pt monospaced font;
        // fillTextArea fills them when their pane is the selected component.
        preScrollPane.setOpaque(true);
        preScrollPane.setBounds(2,27,535,330);
        preScrollPane.setVisible(false);
        preArea.setEditable(false);
        preScrollPane.getViewport().add(preArea);
        preArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
        preArea.setBounds(0,0,532,327);
        postScrollPane.setOpaque(true);
        postScrollPane.setBounds(2,27,535,330);
        postScrollPane.setVisible(false);
        postArea.setEditable(false);
        postScrollPane.getViewport().add(postArea);
        postArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
        postArea.setBounds(0,0,532,327);
        // Selecting the first tab happens before the change listener is registered, so no protocol
        // load fires while the dialog is being built.
        tabbedPane.setSelectedComponent(eigen1Panel);
        tabbedPane.setSelectedIndex(0);
        // Titles are set by index, so they only match their panels while the tabbedPane.add calls
        // keep their current order.
        tabbedPane.setTitleAt(0, LocalStrings.getString("RestoreResultsDialog.Pane_Info1"));	//$NON-NLS-1$
        tabbedPane.setTitleAt(1, LocalStrings.getString("RestoreResultsDialog.Pane_Info2"));	//$NON-NLS-1$
        tabbedPane.setTitleAt(2, LocalStrings.getString("RestoreResultsDialog.Pane_Protocol"));	//$NON-NLS-1$
        lineBorder1.setLineColor(java.awt.Color.gray);
        // Right-aligned flow layout; add order gives left to right: block label, first, prev,
        // slider, next, last, OK.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add("South", buttonPanel);
        buttonPanel.setBounds(0,360,540,35);

        partLabel.setForeground(Color.black);
        partLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        partLabel.setBounds(127,10,120,21);
        buttonPanel.add(partLabel);
        first.setText(LocalStrings.getString("ResultsDialog.Button_first"));	//$NON-NLS-1$
        buttonPanel.add(first);
        first.setFont(new Font("Tahoma", Font.PLAIN, 11));
        first.setEnabled(false);
        prev.setText(LocalStrings.getString("ResultsDialog.Button_prev"));	//$NON-NLS-1$
        buttonPanel.add(prev);
        prev.setFont(new Font("Tahoma", Font.PLAIN, 11));
        prev.setEnabled(false);
        // The slider starts at range 0..1; fillTextAreaViaInfoService raises its maximum to
        // maxPart when a protocol is split.
        slider.setMinimum(0);
        slider.setMaximum(1);
        slider.setRequestFocusEnabled(false);
        slider.setDoubleBuffered(true);
        slider.setValue(0);
        buttonPanel.add(slider);
        slider.setForeground(Color.black);
        slider.setFont(new Font("Tahoma", Font.PLAIN, 11));

        next.setText(LocalStrings.getString("ResultsDialog.Button_next"));	//$NON-NLS-1$
        buttonPanel.add(next);
        next.setFont(new Font("Tahoma", Font.PLAIN, 11));
        next.setEnabled(false);
        last.setText(LocalStrings.getString("ResultsDialog.Button_last"));	//$NON-NLS-1$
        buttonPanel.add(last);
        last.setFont(new Font("Tahoma", Font.PLAIN, 11));
        last.setEnabled(false);
        // The listener dispatches by comparing event sources, not action commands, so this command
        // string does not select the handler.
        OK.setText(LocalStrings.getString("RestoreResultsDialog.Button_Ok"));	//$NON-NLS-1$
        OK.setActionCommand("Abbruch");
        buttonPanel.add(OK);
        OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
        OK.setBounds(484,5,51,25);
        labelList.setSelectedIndex(1);
        // The three info tabs share one icon loaded from the ImageIcons instance.
        mediaBitmap1.setIcon(imageIcon1);
        mediaBitmap2.setIcon(imageIcon1);
        mediaBitmap3.setIcon(imageIcon1);

        // Listeners are attached only after all controls are configured, so none of the setup
        // calls above trigger handlers.
        SymAction lSymAction = new SymAction();
        OK.addActionListener(lSymAction);
        first.addActionListener(lSymAction);
        prev.addActionListener(lSymAction);
        next.addActionListener(lSymAction);
        last.addActionListener(lSymAction);
        SymChange lSymChange = new SymChange();
        tabbedPane.addChangeListener(lSymChange);
        slider.addChangeListener(lSymChange);
        AdjustmentListener lSymAdjustment = new SymAdjustment();
        notScrollPane.getVerticalScrollBar().addAdjustmentListener(lSymAdjustment);
        SymWindow aSymWindow = new SymWindow( this);
        this.addWindowListener(aSymWindow);

        // The navigation row stays hidden until a protocol is split into blocks.
        enableNavigationButtons(false);
    }

/*---------------------------------------------------------------------------*
 * Konstruktoren
 *---------------------------------------------------------------------------*/
    public MigrationResultsDialog(JFrame parent, String restoreTask, String startTime, String idString, LocalDBConns dbConnection) {
        // Builds the whole UI first; the connection and parent are assigned afterwards but before
        // the calls that need them.
        this(parent);
        this.dbConnection=dbConnection;
        this.parent=parent;
        // The stored timestamp string is parsed and reformatted for display in the title.
        Date d = DateUtils.timeStampStrToDate(startTime);
        String s = DateUtils.dateToDateTimeStr(d);
        setTitle(new StringBuffer()
        		.append(LocalStrings.getString("RestoreResultsDialog.Title_Restore_ID"))	//$NON-NLS-1$
        		.append(restoreTask)
        		.append(LocalStrings.getString("RestoreResultsDialog.Title_Started_at"))	//$NON-NLS-1$
        		.append(s).toString());
        // Uses saved bounds when Placer has them; otherwise centers, which needs the parent field
        // assigned just above.
        if(!Placer.retrieveBounds( this))
            centerParent();
        // sTask and the lookup keys must be set before fillDialog, which uses sStartTime or sId
        // and, through makeProtocolName, sTask.
        sTask=restoreTask;
        sStartTime=startTime;
        sId=idString;
        fillDialog();
    }
/**
 * Shows or hides the component depending on the boolean flag b.
 * @param b  if true, show the component; otherwise, hide the component.
 * @see #isVisible
 */
    public void setVisible(boolean b)
    {
        // Delegates unchanged; because the dialog is modal, passing true blocks until it is
        // disposed.
        super.setVisible(b);
    }

/**
 * Centers the object relative to its parent
 */
    public void centerParent() {
        // Centers over the parent's bounds, or over the whole screen without a parent: a parent at
        // x=100, y=50, 800x600 with a 540x395 dialog gives x=100+400-270=230 and y=50+300-197=153.
        Rectangle  frameBounds=null;

        if(parent!=null)
            frameBounds=parent.getBounds();
        else {
            Dimension   screenDim=Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds=new Rectangle(0, 0, screenDim.width, screenDim.height);
        }
        Dimension       size=getSize();
        setLocation(frameBounds.x+frameBounds.width/2-size.width/2,
                frameBounds.y+frameBounds.height/2-size.height/2);
        toFront();
    }

    /**
     * The size is read before super.addNotify, because insets are only known once the peer exists;
     * the flag makes the growth happen once, e.g. 540x395 with insets 4/4/30/4 becomes 548x429.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
                    + insets.bottom + size.height);
    }

// Used for addNotify check.
    boolean frameSizeAdjusted = false;

    /**
     * Widget fields; they are created during instance initialization, before the constructor body
     * lays them out.
     */
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel eigen1Panel = new JPanel();
    JLabel fdi_typLabel = new JLabel();
    JLabel lbl_cntLabel = new JLabel();
    JLabel savesetLabel = new JLabel();
    JTextField savesetTField = new JTextField();
    JLabel blocksLabel = new JLabel();
    JTextField blocksTField = new JTextField();
    JButton mediaBitmap1 = new JButton();
    JLabel msgLabel = new JLabel();
    JLabel sms_flagLabel = new JLabel();
    JLabel label = new JLabel();
    JTextPane msgTPane = new JTextPane();
    JScrollPane labelScrollPane = new JScrollPane();
    JList labelList=new JList();
    JTextField restTypTField = new JTextField();
    JTextField treeTypTField = new JTextField();
    JTextField modeTField = new JTextField();
    JTextField userTField = new JTextField();
    JLabel modeLabel = new JLabel();
    JPanel eigen2Panel = new JPanel();
    JLabel stateLabel = new JLabel();
    JTextField stateTField = new JTextField();
    JLabel start_timLabel = new JLabel();
    JTextField start_timTField = new JTextField();
    JLabel stop_timLabel = new JLabel();
    JTextField stop_timTField = new JTextField();
    JLabel cntLabel = new JLabel();
    JTextField cntTField = new JTextField();
    JLabel drive_numLabel = new JLabel();
    JTextField drive_numTField = new JTextField();
    JLabel clientLabel = new JLabel();
    JTextField clientTField = new JTextField();
    JLabel locationLabel = new JLabel();
    JTextField locationTField = new JTextField();
    JButton mediaBitmap2 = new JButton();
    JLabel sourceLabel = new JLabel();
    JTextField interfaceTField = new JTextField();
    JTextField targetTField = new JTextField();
    JLabel interfaceLabel = new JLabel();
    JTextField taskTField = new JTextField();
    JLabel taskLabel = new JLabel();
    JPanel eigen3Panel = new JPanel();
    JButton mediaBitmap3 = new JButton();
    JLabel optionsLabel = new JLabel();
    JTextField optionsTextField = new JTextField();
    JLabel relocSourceLabel = new JLabel();
    JTextField relocSourceTextField = new JTextField();
    JLabel filterLabel = new JLabel();
    JTextField filterTextField = new JTextField();
    JScrollPane notScrollPane = new JScrollPane();
    JTextArea notArea = new JTextArea();
    JScrollPane preScrollPane = new JScrollPane();
    JTextArea preArea = new JTextArea();
    JScrollPane postScrollPane = new JScrollPane();
    JTextArea postArea = new JTextArea();
    LineBorder lineBorder1 = new LineBorder();
    JPanel buttonPanel = new JPanel();
    JButton OK = new JButton();
    JButton first = new JButton();
    JButton prev = new JButton();
    JButton next = new JButton();
    JButton last = new JButton();
    JLabel partLabel=new JLabel();
    JSlider slider=new JSlider();

    /**
     * Icon image fetched from the shared ImageIcons instance under the "resultsdialog" key.
     */
    ImageIcons          imageIcons=ImageIcons.getInstance();
    ImageIcon imageIcon1=new javax.swing.ImageIcon(imageIcons.getImage("resultsdialog"));

/*---------------------------------------------------------------------------*
 * fillDialog
 *---------------------------------------------------------------------------*/
    private void fillDialog() {
        // Loads one record and copies its values into the info tabs, translating coded fields into
        // localized text, then fills the label list.
        RestoreResult    restoreResult;
        String      type="";
        String      stat="";
       	String      savesetString="";
       	
       	// Chooses the lookup: by start timestamp when no id was given, otherwise by restore id.
       	if (sId == null) {
       		restoreResult=getDataAccess().getRestoreResultByStartTim(sStartTime);
        } else {
            restoreResult=getDataAccess().getRestoreResultByRestoreId(sId);
        }
        
        if (restoreResult != null) {
        	// The restore id is stored trimmed, because makeProtocolName embeds it in the protocol
        	// file name.
        	setRestoreId(restoreResult.getRestoreId());
        	
        	savesetString=restoreResult.getSaveset();
            savesetTField.setText(savesetString);
            
            // The local sStartTime hides the field here; it holds only the display form of the
            // record's start time.
            Date d = DateUtils.timeStampStrToDate(restoreResult.getStartTime());
            String sStartTime = DateUtils.dateToDateTimeStr(d);
            start_timTField.setText(sStartTime);
            
            taskTField.setText(restoreResult.getTask());
            
            cntTField.setText(restoreResult.getCnt());

            // Only the first character of the restore type matters: 'f' gives full restore and any
            // other character gives selective restore.
            type=restoreResult.getRestoreType();
            if(type.charAt(0)=='f')
            	restTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Full_Restore"));	//$NON-NLS-1$
            else
            	restTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Selective_restore"));	//$NON-NLS-1$

            // Tree type: a first character of 'd' gives the hierarchical text, and anything else
            // gives flat.
            type=restoreResult.getTreeType();
            if(type.charAt(0)=='d')
            	treeTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Hierachical_structure"));	//$NON-NLS-1$
            else
            	treeTypTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Flat_structure"));	//$NON-NLS-1$

            // Mode is compared as a whole string: "o" overwrite, "n" not overwrite, "r" rename,
            // and any other value, null included, falls through to the "new" text.
            type=restoreResult.getMode();
            if(type.equals("o"))	//$NON-NLS-1$
            	modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Overwrite"));	//$NON-NLS-1$
            else if(type.equals("n"))	//$NON-NLS-1$
            	modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Not_overwrite"));	//$NON-NLS-1$
            else if(type.equals("r")) {	//$NON-NLS-1$
            	modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Rename"));	//$NON-NLS-1$
            } else
            	modeTField.setText(LocalStrings.getString("RestoreResultsDialog.Textfield_New"));	//$NON-NLS-1$

            clientTField.setText(restoreResult.getClient());
            
            targetTField.setText(restoreResult.getTarget());
            
            userTField.setText(restoreResult.getUserName());
            
            locationTField.setText(restoreResult.getLocation());
            
            drive_numTField.setText(restoreResult.getDriveNum());
            
            interfaceTField.setText(restoreResult.getIName());

            // State codes map to localized texts (q/Q queued, a/A active, c/C and 3 cancelled, E/X
            // error, S/0 successful, I/1 info, t timing); null becomes "undefined", and any other
            // code is shown unchanged.
            stat=restoreResult.getState();
            if(stat == null)
            	stat=LocalStrings.getString("RestoreResultsDialog._Undefined");	//$NON-NLS-1$
            else if(stat.equals("q") || stat.equals("Q"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._In_queue");	//$NON-NLS-1$
            else if(stat.equals("a") || stat.equals("A"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Active");	//$NON-NLS-1$
            else if(stat.equals("c") || stat.equals("C"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Cancelled");	//$NON-NLS-1$
            else if(stat.equals("E") || stat.equals("X"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Error");	//$NON-NLS-1$
            else if(stat.equals("S") || stat.equals("0"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Successful");	//$NON-NLS-1$
            else if(stat.equals("I") || stat.equals("1"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Info");	//$NON-NLS-1$
            else if(stat.equals("C") || stat.equals("3"))	//$NON-NLS-1$	//$NON-NLS-2$
            	stat=LocalStrings.getString("RestoreResultsDialog._Cancelled");	//$NON-NLS-1$
            else if(stat.equals("t"))	//$NON-NLS-1$
            	stat=LocalStrings.getString("RestoreResultsDialog._Timing");	//$NON-NLS-1$
            stateTField.setText(stat);

            // The stop time is only written when present; otherwise the field keeps its earlier
            // content, which is empty on a new dialog.
            String stopStr=restoreResult.getStopTime();
            String sStopTime = ""; //$NON-NLS-1$
            if (stopStr != null) {
                d = DateUtils.timeStampStrToDate(stopStr);
                sStopTime = DateUtils.dateToDateTimeStr(d);
                stop_timTField.setText(sStopTime);
            }
            // The size is shown as the raw string from the record, without formatting.
            blocksTField.setText(restoreResult.getSize());

            // The message pane is left untouched when the record has no message.
            type=restoreResult.getMsg();
            if(type!=null)
            	msgTPane.setText(type);

        // Options, relocation source and filter are each written only when non-null, so absent
        // values leave their fields empty.
        String s = null;
        s=restoreResult.getOptions();
        if(s!=null)
            optionsTextField.setText(s);

        s=restoreResult.getRelocSource();
        if(s!=null)
            relocSourceTextField.setText(s);

        s=restoreResult.getFilter();
        if(s!=null)
            filterTextField.setText(s);        
        }

        // Labels are looked up by the saveset string; this lookup runs even when no record was
        // found, using the initial value of savesetString.
        Vector labels=getDataAccess().getLabelFromResultLbls(savesetString);
       	labelList.setListData(labels);
    }
/*---------------------------------------------------------------------------*
 * makeProtocolName
 *---------------------------------------------------------------------------*/        
    private String makeProtocolName(String logType) {
        // Builds the protocol file name as task-restoreId.ext with a three-letter extension; "prt"
        // also adds an "r_" prefix, so task T1 with id 42 gives "r_T1-42.prt", "pre" gives
        // "T1-42.pre", and "post" gives "T1-42.pos".
        StringBuffer    sb=new StringBuffer();

        if(logType.equals("prt"))	//$NON-NLS-1$
            sb.append("r_");		//$NON-NLS-1$
        sb.append(sTask);
        sb.append("-");				//$NON-NLS-1$
        sb.append(getRestoreId());
        sb.append(".");				//$NON-NLS-1$
        // logType must have at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        sb.append(logType.substring(0, 3));
        return sb.toString();
    }

/*---------------------------------------------------------------------------*
 * isInfoServiceAvailable
 *---------------------------------------------------------------------------*/
    private boolean isInfoServiceAvailable() {
		// Reads useInfoService from the "SESAM settings" section; a missing entry counts as "1",
		// and any other value such as "0" or "yes" selects the remote-shell path.
		String      useInfoService;
		
		useInfoService=SmIniHandler.readInit("SESAM settings","useInfoService");	//$NON-NLS-1$	//$NON-NLS-2$
		if(useInfoService==null)
		    useInfoService="1";	//$NON-NLS-1$
		if(useInfoService.equals("1")) {	//$NON-NLS-1$
		    return true;
		} else {
		   return false; 
		}
}
/*---------------------------------------------------------------------------*
 * fillTextArea
 *---------------------------------------------------------------------------*/    
    private void fillTextArea() {
		// Chooses the transport for the protocol of the selected tab; both paths fetch only for
		// the tab now selected.
		if(isInfoServiceAvailable()) {
		    fillTextAreaViaInfoService();
		} else {
		    fillTextAreaViaRemoteShell();
		}	
    }

/*---------------------------------------------------------------------------*
 * fillTextAreaViaInfoService
 *---------------------------------------------------------------------------*/    
    private void fillTextAreaViaInfoService() {
        // A new info-service access object is created on each call, including each slider change.
        InfoService info=new CajoInfoAccess(dbConnection);
        String      fileName="";
        String fileContent="";
        StringBuffer sb;

        // Only the protocol belonging to the selected pane is loaded; the info tabs match no
        // branch and do nothing here.
        if(tabbedPane.getSelectedComponent()==notScrollPane) {
            if(!notPFilled) {
                // The main protocol is read from the "gv_rw_prot" location using the "r_"-prefixed
                // ".prt" name.
                fileName=makeProtocolName("prt");	//$NON-NLS-1$
                File f;
				try {
					// On RemoteException a connection/version message is shown and the method
					// returns; notPFilled stays false, so the next selection of this tab tries
					// again.
					f = info.getRemoteFile("gv_rw_prot", fileName);	//$NON-NLS-1$
				} catch (RemoteException e) {
					sb=new StringBuffer();
				    sb.append("\n");	//$NON-NLS-1$
				    sb.append(THREESTARS);
				    sb.append(new StringBuffer()
				    	.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error")).append("\n")	//$NON-NLS-1$
					    .append(LocalStrings.getString("RestoreResultsDialog.File_not_transferred"))	//$NON-NLS-1$
					    .append(LocalStrings.getString("RestoreResultsDialog.Used_File_tansfer_method_not_available"))	//$NON-NLS-1$
					    .append(LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI"))	//$NON-NLS-1$
					    .append(LocalStrings.getString("Frame.Message_Version_of_this_GUI_client"))	//$NON-NLS-1$
					    .append(Brand.getString())
					    .append(LocalStrings.getString("Frame._n_n_144"))	//$NON-NLS-1$
					    .append(LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"))	//$NON-NLS-1$
					    .toString());
				    notArea.setText(sb.toString());
				    return;
				}
                // A null file means the protocol is missing on the server; its name and a
                // not-found text are shown instead.
                if(f == null) {
                    sb=new StringBuffer();
                    sb.append(fileName);
                    sb.append("\n");	//$NON-NLS-1$
                    sb.append(LocalStrings.getString("RestoreResultsDialog.Protocol_does_not_exit"));	//$NON-NLS-1$
                    notArea.setText(sb.toString());
                    return;
                }
                fileContent=f.getName();
                // If the length query fails, the exception is swallowed and the length stays 0, so
                // parts is 0 below and the whole file is fetched.
                long remoteFileLength=0;
				try {
					remoteFileLength = info.getRemoteFileLength("gv_rw_prot", fileName);	//$NON-NLS-1$
				} catch (RemoteException e) {
				}

                Runtime rt=Runtime.getRuntime();
                long free=0;
                
                // Free heap is compared with the remote length to decide between loading the whole
                // file and paging it.
                free = rt.freeMemory();
                
                // Integer division: a length of 200000 with PART_SIZE 65535 gives parts=3
                // (3*65535=196605), so blocks 0..3 exist and maxPart=3.
                long parts=remoteFileLength/PART_SIZE;
                maxPart=(int)parts;
               
                // Whole-file path: taken when the file fits in one block or free heap exceeds its
                // length; the navigation row stays hidden because the tab change already hid it.
                if(parts==0 || free > remoteFileLength) {
                    fileContent= info.getFile("gv_rw_prot", fileName);	//$NON-NLS-1$
                    notArea.setText(fileContent);
                    return;
                }
                // Paging path: the navigation row is shown and the slider range becomes 0..maxPart
                // so slider values equal block indexes.
                enableNavigationButtons(true);
                slider.setMaximum(maxPart);
                try {
                    fileContent=new StringBuffer()
                    	.append(fileContent)
                    	.append(" L\u00e4nge ")	//$NON-NLS-1$
                    	.append(java.lang.Long.toString(remoteFileLength))
                    	.append(" > ")	//$NON-NLS-1$
                    	.append(PART_SIZE)
                    	.append("\n Datei wird aufgeteilt in ")	//$NON-NLS-1$
                    	.append(java.lang.Long.toString(parts))
                    	.append(" Bl\u00f6cke")	//$NON-NLS-1$
                    	.toString();
                } catch (NumberFormatException e) {}
                // The label is one-based, so part 0 with parts 3 reads "Block 1 / 4".
                partLabel.setText(new StringBuffer()
                		.append("Block ")	//$NON-NLS-1$
                		.append(part+1)
                		.append(" / ")		//$NON-NLS-1$
                		.append(parts+1)
                		.toString());
                
                // Fetches only block number part, PART_SIZE long, from the same file and location.
                StringBuffer returnBuf=new StringBuffer();
				try {
					returnBuf = info.getRemoteFilePart("gv_rw_prot", fileName, part, PART_SIZE);	//$NON-NLS-1$
				} catch (RemoteException e) {
                    sb=new StringBuffer();
	                sb.append(e);
	                sb.append("\n");	//$NON-NLS-1$
	                sb.append(THREESTARS);
	                sb.append("Datei nicht erreichbar.\n");	//$NON-NLS-1$
	                sb.append(THREESTARS);
	                sb.append("Die benutzte File Transfer Funktion im Java GUI Server nicht vorhanden.\n");	//$NON-NLS-1$
	                sb.append(THREESTARS);
	                sb.append("Bitte GUI Server (sm_rmigui.jar) am Server updaten.");	//$NON-NLS-1$
	                notArea.setText(sb.toString());
				    return;
				}
                // A null block is reported like a missing protocol, again with a fixed German
                // text.
                if(returnBuf==null) {
                    sb=new StringBuffer();
                    sb.append(fileName);
                    sb.append("\n");					//$NON-NLS-1$
                    sb.append("Protokoll existiert nicht.\n");	//$NON-NLS-1$
                    notArea.setText(sb.toString());
                    return;
                }
                // Only the current block is shown, and notPFilled is not set, so each later slider
                // change fetches the block it selects.
                notArea.setText(returnBuf.toString());
            } else
                tabbedPane.setSelectedComponent(notScrollPane);
        }
        else if(tabbedPane.getSelectedComponent()==preScrollPane) {
            // The pre protocol is fetched whole from "gv_rw_prepost" under its ".pre" name, once
            // per dialog.
            if(!prePFilled) {
                fileName=makeProtocolName("pre");	//$NON-NLS-1$
                fileContent= info.getFile("gv_rw_prepost", fileName);	//$NON-NLS-1$
                preArea.setText(fileContent);
                prePFilled=true;
            } else
                tabbedPane.setSelectedComponent(preScrollPane);
        }
        else if(tabbedPane.getSelectedComponent()==postScrollPane) {
            // The post protocol uses the ".pos" name built from "post" and is also fetched once
            // per dialog.
            if(!postPFilled) {
                fileName=makeProtocolName("post");	//$NON-NLS-1$
                fileContent= info.getFile("gv_rw_prepost", fileName);	//$NON-NLS-1$
                postArea.setText(fileContent);
                postPFilled=true;
            } else
                tabbedPane.setSelectedComponent(postScrollPane);
        }
    }
/*---------------------------------------------------------------------------*
 * enableNavigationButtons
 *---------------------------------------------------------------------------*/    
    private void enableNavigationButtons(boolean b) {
        // Sets both enabled state and visibility, so false hides the whole navigation row and
        // leaves only the OK button.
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


/*---------------------------------------------------------------------------*
 * fillTextAreaViaRemoteShell
 *---------------------------------------------------------------------------*/
	private void fillTextAreaViaRemoteShell() {
	    // Maps the selected pane to a log type; the info tabs leave it empty, and nothing is
	    // fetched.
	    String      logType="";
	    
        if(tabbedPane.getSelectedComponent()==notScrollPane) {
            logType="notLog";
        }
        else if(tabbedPane.getSelectedComponent()==preScrollPane) {
            logType="preLog";
        }
        else if(tabbedPane.getSelectedComponent()==postScrollPane) {
            logType="postLog";
        }
        if(logType.length()>0) {
            // The remote command is built from the fixed code "S", the log type and the saveset
            // text shown in the first tab; the remaining arguments are empty.
            SesamRemoteShell	srs=new SesamRemoteShell(dbConnection);
            srs.makeCommandString("S", logType, "", "", "", savesetTField.getText(), "", "", "", "");	//$NON-NLS-1$	//$NON-NLS-2$
            if(tabbedPane.getSelectedComponent()==notScrollPane) {
                // The shell is called only while the tab's flag is false, so each protocol is
                // fetched at most once per dialog on this path.
                if(!notPFilled) {
                    String notStrg=srs.callRemoteShel();
                    notArea.setText(notStrg);
                    notPFilled=true;
                } else
                    tabbedPane.setSelectedComponent(notScrollPane);
            }
            else if(tabbedPane.getSelectedComponent()==preScrollPane) {
                if(!prePFilled) {
                    String preStrg=srs.callRemoteShel();
                    preArea.setText(preStrg);
                    prePFilled=true;
                } else
                    tabbedPane.setSelectedComponent(preScrollPane);
            }
            else if(tabbedPane.getSelectedComponent()==postScrollPane) {
                if(!postPFilled) {
                    String postStrg=srs.callRemoteShel();
                    postArea.setText(postStrg);
                    postPFilled=true;
                } else
                    tabbedPane.setSelectedComponent(postScrollPane);
            }
        }
    }

    /**
     * One listener serves the tabbed pane and the slider and dispatches by event source.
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
     * The fill is queued with invokeLater, so it runs after this handler returns; the navigation
     * row is hidden first, and a split protocol shows it again when the queued fill runs.
     */
    void tabbedPane_stateChanged(ChangeEvent event) {
        try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
		            // A wait cursor is shown on the tabs while the protocol is fetched, and the
		            // default cursor is restored afterwards.
		            tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		            fillTextArea();
		            tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
        } catch(Exception e) {}
        boolean b=false;
        enableNavigationButtons(b);
    }

    /**
     * Ignores intermediate values while the slider is dragged and loads once it is released;
     * programmatic setValue calls from the buttons also arrive here with adjusting false.
     */
    void slider_stateChanged(ChangeEvent event) {
        boolean isAdjusting=slider.getValueIsAdjusting();
        if(!isAdjusting) {
            part=slider.getValue();
            // Always uses the info-service path, since paging exists only there.
            fillTextAreaViaInfoService();
        }
    }
 
    /**
     * Routes button clicks by comparing the event source with each button.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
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

    /**
     * OK closes through the same path as the window's close box, so the bounds are saved either
     * way.
     */
    void OK_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();

    }

    /**
     * Loading is triggered by the slider's change event; if the slider already holds the value, no
     * event fires and nothing is fetched again.
     */
    void first_actionPerformed(java.awt.event.ActionEvent event) {
        part=0;
        slider.setValue(part);
    }

    /**
     * Stops at block 0: with part already 0 the value stays 0.
     */
    void prev_actionPerformed(java.awt.event.ActionEvent event) {
        if(part>0)
            part--;
        slider.setValue(part);
    }

    /**
     * Stops at maxPart: with maxPart=3 and part=3, next leaves part at 3.
     */
    void next_actionPerformed(java.awt.event.ActionEvent event) {
        if(part<maxPart)
            part++;
        slider.setValue(part);
    }

    /**
     * Jumps to the highest block index, which the slider maximum also equals on the paging path.
     */
    void last_actionPerformed(java.awt.event.ActionEvent event) {
        part=maxPart;
        slider.setValue(part);
    }

    /**
     * Static nested listener that keeps an explicit reference to its dialog and only reacts to
     * events from that dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
    	private final MigrationResultsDialog dialog;
    	
    	SymWindow(MigrationResultsDialog dialog) {
    		this.dialog = dialog;
    	}
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.RestoreResultsDialog_windowOpened(event);
        }

        /**
         * Closing by the window frame uses the same save-and-dispose path as the OK button.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.RestoreResultsDialog_windowClosing(event);
        }
    }

    /**
     * Puts focus on OK, ignoring any exception, then records the first on-screen bounds.
     */
    void RestoreResultsDialog_windowOpened(java.awt.event.WindowEvent event) {
        try {
            OK.requestFocus();
        } catch (Exception e) {}
        initInitialBounds();
    }

    void RestoreResultsDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    class SymAdjustment implements java.awt.event.AdjustmentListener {
        public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
            boolean isTop=e.getValue()==e.getAdjustable().getMinimum();
            boolean isBottom=(e.getValue()+e.getAdjustable().getVisibleAmount())==e.getAdjustable().getMaximum();
        }
    }
/*---------------------------------------------------------------------------*
 * doDisposeAction
 *---------------------------------------------------------------------------*/    
    private void doDisposeAction() {
        // Saves the bounds before disposing so a later dialog can restore them through
        // Placer.retrieveBounds; if saving throws, the exception is swallowed and dispose is
        // skipped.
        try {
            Placer.saveBounds( this);
            dispose();
        } catch (Exception ex) { return; }
    }
/*---------------------------------------------------------------------------*
 * initInitialBounds
 *---------------------------------------------------------------------------*/
    void initInitialBounds() {
        // Records the current bounds only on the first call; later calls keep the first value.
        if(initialBounds==null)
            initialBounds=getBounds();
    }
/*---------------------------------------------------------------------------*
 * setInitialBounds
 *---------------------------------------------------------------------------*/
    void setInitialBounds(Rectangle r) {
        // Overrides the recorded bounds; passing null makes the next getInitialBounds record the
        // current bounds again.
        initialBounds=r;
    }
/*---------------------------------------------------------------------------*
 * getInitialBounds
 *---------------------------------------------------------------------------*/
    Rectangle getInitialBounds() {
        // Lazily records the current bounds when none are stored yet.
        if(initialBounds==null) {
            initInitialBounds();
        }
        
        return initialBounds;
    }

    /**
     * Needs a non-null parent field, which only the five-argument constructor assigns.
     */
    void initListingBounds() {
        if(listingBounds==null) {
            listingBounds=parent.getBounds();
        }

    }

    /**
     * Get listingBounds
     * @return Returns the listingBounds.
     */
    public Rectangle getListingBounds() {
        // Lazily takes the parent's bounds on first request.
        if(listingBounds==null) {
            initListingBounds();
        }

        return listingBounds;
    }
    /**
     * Set listingBounds
     * @param listingBounds The listingBounds to set.
     */
    public void setListingBounds(Rectangle listingBounds) {
        // Replaces the stored bounds; null makes the next getListingBounds read the parent's
        // bounds again.
        this.listingBounds = listingBounds;
    }

    /**
     * @return CVS-Id of current revision
     */
	public String getCVSId() {
	    return "$Id: MigrationResultsDialog.java,v 1.27 2008/11/21 12:56:31 dev Exp $";	//$NON-NLS-1$
	}
	/**
	 * @return Returns the restoreId.
	 */
	public String getRestoreId() {
		// Empty until fillDialog finds a record; makeProtocolName embeds this value in file names.
		return restoreId;
	}
	/**
	 * @param restoreId The restoreId to set.
	 */
	public void setRestoreId(String restoreId) {
		// Stored trimmed; a null argument throws NullPointerException.
		this.restoreId = restoreId.trim();
	}

    /**
     * Getter for data access bean.
     * @return Returns the dataAccess.
     *
     * @see #setDataAccess(RestoreResultsDataAccess)
     */
    public RestoreResultsDataAccess getDataAccess() {
        // Created lazily from the current connection, so the connection must be set before the
        // first call.
        if (dataAccess == null) {
            dataAccess = new RestoreResultsDataAccess(getServerConnection());
        }
        return dataAccess;
    }
    /**
     * Getter for server connection.
     * @return Returns the serverConnection.
     *
     * @see #setServerConnection(LocalDBConns)
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }
    /**
     * Set serverConnection
     * @param dbConn The serverConnection to set.
     *
     * @see #getServerConnection()
     */
    public void setServerConnection(LocalDBConns dbConn) {
        // Clears the cached data access, so the next getDataAccess builds a new bean for the new
        // connection.
        this.dbConnection = dbConn;
        setDataAccess(null);
    }
    /**
     * Set dataAccess
     * @param dataAccess The dataAccess to set.
     *
     * @see #getDataAccess()
     */
    public void setDataAccess(RestoreResultsDataAccess dataAccess) {
        // Lets a caller supply its own bean; null makes getDataAccess build a new one from the
        // connection.
        this.dataAccess = dataAccess;
    }
}
