/*
 * Shows one restore result in a modal dialog. The constructor builds a tabbed pane with three info
 * panels and three log tabs (protocol, pre and post) above a shared button panel. The detail
 * constructor loads a RestoreResult through RestoreResultsDataAccess, and fillDialog copies its
 * fields into the panels, turning short codes into localized texts. Log tabs are filled lazily by
 * fillTextArea when a tab is selected, fetching files remotely through CajoInfoAccess. A large
 * protocol is shown one PART_SIZE block at a time, driven by the slider and the first, prev, next
 * and last buttons through the shared part field. Two bounds rectangles, one for info tabs and one
 * for log tabs, are kept current by move and resize listeners, swapped in on tab change, and the
 * info one is restored before Placer saves bounds on close.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SearchField;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RestoreResultsDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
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
 * Anzeige der Restore-Ergebnisse
 */
public class RestoreResultsDialog extends JDialog {
    
    private static final long serialVersionUID = 4301680432692831253L;
    /**
     * Task name, used in the title and by makeProtocolName as the first part of every log file
     * name.
     */
    private String              sTask;
    /**
     * Start time, used by fillDialog to search for the result only when sId is null.
     */
    private Date                sStartTime;
    /**
     * Restore id passed to the constructor; when null, fillDialog falls back to the start-time
     * lookup.
     */
    private String              sId             = null;
    /**
     * Only read in this class: while false, fillTextArea fetches the protocol file again each time
     * the protocol tab is selected.
     */
    private boolean             notPFilled      = false;
    // true, wenn setText() die ganze Vorlaufprotokolldatei in den Puffer geladen wurde
    private boolean             prePFilled      = false;
    // true, wenn setText() die ganze Nachlaufprotokolldatei in den Puffer geladen wurde
    private boolean             postPFilled     = false;
    /**
     * Connection handed to the data access object and to each CajoInfoAccess; it stays null when
     * only the one-argument constructor runs.
     */
    private LocalDBConns        dbConnection;
    /**
     * Used by centerParent and initListingBounds as the reference rectangle; only the
     * five-argument constructor assigns it.
     */
    private JFrame              parent;
    /**
     * Dialog bounds while an info tab is selected; captured lazily from the current bounds on
     * first use.
     */
    private Rectangle           initialBounds   = null;
    /**
     * Dialog bounds while a log tab is selected; defaults to the parent's bounds, or the screen
     * when there is no parent.
     */
    private Rectangle           listingBounds   = null;

    // Blockgröße beim stückweisen Laden der Protokolldatei
    private final long          PART_SIZE       = 65535;
    // aktueller Teil der anzuzeigenden Protokolldatei
    private int                 part            = 0;
    // Anzahl der Blöcke (Teile)
    private int                 maxPart         = 1;
    
    // Präfix für Fehlermeldungen
    private final String        THREESTARS      = "*** ";
    /**
     * Trimmed id of the loaded result, used in log file names; stays empty until fillDialog finds
     * a result.
     */
    private String              restoreId       = "";

    /**
     * Created on first use by getDataAccess, which then keeps whatever dbConnection was set at
     * that moment.
     */
    private RestoreResultsDataAccess dataAccess = null;
    private RestoreResultsPanel1 restoreResultsPanel1 = null;
    private RestoreResultsPanel2 restoreResultsPanel2 = null;
    private RestoreResultsPanel3 restoreResultsPanel3 = null;
    /**
     * Replaces the protocol pane's document in the constructor, so whole-file loads can append to
     * it through doc.addText.
     */
    private LogStyledDocument     doc = new LogStyledDocument(0);
    private ButtonPanel buttonPanel = null;
    /**
     * Result loaded by the five-argument constructor and read by mail_actionPerformed; fillDialog
     * works on its own local lookup instead.
     */
    private RestoreResult restoreResult = null;

    /**
     * Builds the layout and wires every listener but loads no data. The order of the tab adds
     * fixes the indices 0 to 5 that setTitleAt and tabbedPane_stateChanged rely on.
     */
    public RestoreResultsDialog(JFrame parent) {
        setModal(true);
        setIconImage(SesamIconsFactory.getImageIcon("/images/sep.gif").getImage());
        getContentPane().setLayout(new BorderLayout(0, 0));
        // This is the intended content size; addNotify later adds the window insets on top of it.
        setSize(540, 435);
        setVisible(false);
        // tabbedPane and the scroll panes are declared further down, but their field initializers
        // run before this body, so they are already non-null here.
        getContentPane().add(BorderLayout.CENTER, tabbedPane);

        // Tabs 0 to 2 are the info panels and 3 to 5 are protocol, pre and post;
        // tabbedPane_stateChanged tests for index 3 to show the search field.
        tabbedPane.add(getRestoreResultsPanel1());
        tabbedPane.add(getRestoreResultsPanel2());
        tabbedPane.add(getRestoreResultsPanel3());
        notScrollPane.setOpaque(true);
        tabbedPane.add(notScrollPane);
        notScrollPane.setBounds(2, 27, 535, 330);
        notScrollPane.setVisible(false);
        // getTextPaneNotArea creates the pane lazily; getButtonPanel is later built around this
        // same instance.
        notScrollPane.getViewport().add(getTextPaneNotArea());
        preScrollPane.setOpaque(true);
        tabbedPane.add(preScrollPane);
        preScrollPane.setBounds(2, 27, 535, 330);
        preScrollPane.setVisible(false);
        preArea.setEditable(false);
        preScrollPane.getViewport().add(preArea);
        preArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        preArea.setBounds(0, 0, 532, 327);
        postScrollPane.setOpaque(true);
        tabbedPane.add(postScrollPane);
        postScrollPane.setBounds(2, 27, 535, 330);
        postScrollPane.setVisible(false);
        postArea.setEditable(false);
        postScrollPane.getViewport().add(postArea);
        postArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        postArea.setBounds(0, 0, 532, 327);

        tabbedPane.setSelectedComponent(getRestoreResultsPanel1());
        tabbedPane.setTitleAt(0, LocalStrings.getString("ResultsDialog.Pane_Info1")); //$NON-NLS-1$
        tabbedPane.setTitleAt(1, LocalStrings.getString("ResultsDialog.Pane_Info2")); //$NON-NLS-1$
        tabbedPane.setTitleAt(2, LocalStrings.getString("ResultsDialog.Pane_Info3")); //$NON-NLS-1$
        tabbedPane.setTitleAt(3, LocalStrings.getString("ResultsDialog.Pane_Protocol")); //$NON-NLS-1$
        tabbedPane.setTitleAt(4, LocalStrings.getString("ResultsDialog.Pane_Pre_log")); //$NON-NLS-1$
        tabbedPane.setTitleAt(5, LocalStrings.getString("ResultsDialog.Pane_Post_log")); //$NON-NLS-1$

        getContentPane().add(BorderLayout.SOUTH, getButtonPanel());
        getLabelList().setSelectedIndex(1);

        // One SymAction instance serves all six buttons and tells them apart by comparing the
        // event source.
        SymAction lSymAction = new SymAction();
        getOK().addActionListener(lSymAction);
        getFirst().addActionListener(lSymAction);
        getPrev().addActionListener(lSymAction);
        getNext().addActionListener(lSymAction);
        getLast().addActionListener(lSymAction);
        getBtnMail().addActionListener(lSymAction);

        // The same SymChange listener handles both tab switches and slider moves, again dispatched
        // by source.
        SymChange lSymChange = new SymChange();
        tabbedPane.addChangeListener(lSymChange);
        getSlider().addChangeListener(lSymChange);
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);

        // Added to the text pane as well, but SymComponent only reacts when the event source is
        // the dialog itself.
        SymComponent aSymComponent = new SymComponent();
        this.addComponentListener(aSymComponent);
        this.getTextPaneNotArea().addComponentListener(aSymComponent);
        // eigenes LogStyledDocument für die Protokollanzeige, der Inhalt wird mit doc.addText ergänzt
        getTextPaneNotArea().setDocument(doc);

        // Navigation stays off until fillTextArea decides to split a protocol file into blocks.
        enableNavigationButtons(false);
    }

    /**
     * Builds an empty dialog with no parent and no connection; fillDialog is not run, so all
     * fields stay blank.
     */
    public RestoreResultsDialog() {
        this((JFrame) null);
    }

    public RestoreResultsDialog(JFrame parent, String restoreTask,
                                Date startTime, final String idString,
                                LocalDBConns dbConnection) {
        // The UI is built first, and dbConnection is only assigned afterwards. getDataAccess must
        // therefore not run before this assignment, or it would capture a null connection.
        this(parent);

        String s = null;

        this.dbConnection = dbConnection;
        this.parent = parent;

        s = DateUtils.dateToDateTimeStr(startTime);
        
        this.setTitle(LocalStrings.getString("RestoreResultsDialog.Title_Restore_ID_") + restoreTask + //$NON-NLS-1$
        		LocalStrings.getString("ResultsDialog.Title_started_at_") + s); //$NON-NLS-1$

        // When Placer has no stored bounds, the dialog is centred instead, using the size set by
        // the base constructor.
        if (!Placer.retrieveBounds(this))
            centerParent();

        sTask = restoreTask;
        sStartTime = startTime;

        // muss vor fillDialog erfolgen: fillDialog sucht das Ergebnis über sId
        this.sId = idString;
        // Same lookup that fillDialog repeats via sId; the copy kept here is what the mail action
        // later reads.
        this.restoreResult = getDataAccess().getRestoreResultByRestoreId(idString);

        fillDialog();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Centres the dialog over the parent or the whole screen. Example: parent at (100,50) sized
     * 800x600 and dialog 540x435 gives x = 100+400-270 = 230 and y = 50+300-217 = 133, because of
     * integer division.
     */
    private void centerParent() {
        Rectangle frameBounds = null;
        if (parent != null)
            frameBounds = parent.getBounds();
        else {
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            frameBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
        }
        Dimension size = this.getSize();
        this.setLocation(frameBounds.x + frameBounds.width / 2 - size.width / 2,
                frameBounds.y + frameBounds.height / 2 - size.height / 2);

        this.toFront();
        this.requestFocus();
    }

    /**
     * Grows the dialog once by its insets so the content keeps the size set earlier. The size is
     * read before super.addNotify, when the insets become known. Example: insets of 4, 4, 30 and 4
     * turn 540x435 into 548x469. The flag stops further growth on a repeated addNotify.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted)
            return; frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    boolean frameSizeAdjusted = false; 


    JTabbedPane tabbedPane = new JTabbedPane();
    JScrollPane notScrollPane = new JScrollPane();
    /**
     * Created on demand by getTextPaneNotArea; use that getter instead of the field.
     */
    JTextPane notArea = null;
    JScrollPane preScrollPane = new JScrollPane();
    JTextArea preArea = new JTextArea();
    JScrollPane postScrollPane = new JScrollPane();
    JTextArea postArea = new JTextArea();

    /**
     * Looks up the result by id or start time and fills the info panels. When nothing is found,
     * the fields keep their current text, but the label list is still queried, then with an empty
     * saveset string.
     */
    private void fillDialog() {
        // fuellt die Felder mit den Daten aus der DB auf
    	String savesetString = ""; //$NON-NLS-1$
    	RestoreResult restoreResult;
        if (sId == null) {
            // ohne ID wird das Restore-Ergebnis über die Startzeit gesucht
            String s = DateUtils.dateToDateTimeStr(sStartTime);
            restoreResult = getDataAccess().getRestoreResultByStartTim(s);
        } else {
        	// default
        	restoreResult = getDataAccess().getRestoreResultByRestoreId(sId);
        }
       if (restoreResult != null) {
        	//get restore_id
    		this.setRestoreId(restoreResult.getRestoreId());
    		// get saveset
    		savesetString = restoreResult.getSaveset();
    		getSavesetTField().setText(savesetString);
    		// get start_time
            Date d = DateUtils.timeStampStrToDate(restoreResult.getStartTime());
            String sStartTime = DateUtils.dateToDateTimeStr(d);
            getStart_timTField().setText(sStartTime);
    		// get task
    		getTaskTField().setText(restoreResult.getTask());
    		// get cnt
    		getCntTField().setText(restoreResult.getCnt());
    		// get restore_type
    		String s = restoreResult.getRestoreType();
    		// only the first char is checked
    		if (s.charAt(0) == 'f') { // full restore
    			getRestTypTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Full_Restore")); //$NON-NLS-1$
    		} else { // selective restore
    			getRestTypTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Selective_restore")); //$NON-NLS-1$
    		}
    		// get tree_type
    		s = restoreResult.getTreeType();
    		// Only a leading 'd' counts as hierarchical; every other first character shows as
    		// flat, and an empty string would throw from charAt.
    		if (s.charAt(0) == 'd') {
    			getTreeTypTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Hierachical_structure")); //$NON-NLS-1$
    		} else {
    			getTreeTypTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Flat_structure")); //$NON-NLS-1$
    		}

	        // get mode
	        s = restoreResult.getMode();
	        // Exact, case-sensitive matches on single letters; every other value falls through to
	        // the New text.
	        if (s.equals("o")) { //$NON-NLS-1$
	        	getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Overwrite")); //$NON-NLS-1$
	        } else if (s.equals("n")) { //$NON-NLS-1$
	        	getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Not_overwrite")); //$NON-NLS-1$
	        } else if (s.equals("r")) { //$NON-NLS-1$
	        	getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_Rename")); //$NON-NLS-1$
	        } else {
	        	getModeTField().setText(LocalStrings.getString("RestoreResultsDialog.Textfield_New")); //$NON-NLS-1$
	        }

		    // get client
		    getClientTField().setText(restoreResult.getClient());
		    // get target
		    getTargetTField().setText(restoreResult.getTarget());
		    // get username
		    getUserTField().setText(restoreResult.getUserName());
		    // get location
		    getLocationTField().setText(restoreResult.getLocation());
		    // get drive_num
		    getDrive_numTField().setText(restoreResult.getDriveNum());
		    // get iname
		    getInterfaceTField().setText(restoreResult.getIName());

		    // get state; unbekannte Zustände werden unverändert angezeigt
		    s = restoreResult.getState();
		    // Branches are tested in order, so "C" is taken by the earlier cancelled branch, and
		    // the later C/3 branch only matches "3". Lowercase letters are accepted only for q, a
		    // and c.
		    String stat = s;
		    if (s == null) { 
		    	stat = LocalStrings.getString("RestoreResultsDialog._Undefined"); //$NON-NLS-1$
		    } else if (s.equals("q") || s.equals("Q")) { // QUEUED
		    	stat = LocalStrings.getString("RestoreResultsDialog._In_queue"); //$NON-NLS-1$
		    } else if (s.equals("a") || s.equals("A")) { // ACTIVE
		    	stat = LocalStrings.getString("RestoreResultsDialog._Active"); //$NON-NLS-1$
		    } else if (s.equals("c") || s.equals("C")) { // CANCELLED
		    	stat = LocalStrings.getString("RestoreResultsDialog._Cancelled"); //$NON-NLS-1$
		    }  else if (s.equals("E") || s.equals("X")) { // ERRORS
		    	stat = LocalStrings.getString("RestoreResultsDialog._Error"); //$NON-NLS-1$
		    }  else if (s.equals("S") || s.equals("0")) { // SUCCESSFUL
		    	stat = LocalStrings.getString("RestoreResultsDialog._Successful"); //$NON-NLS-1$
		    }  else if (s.equals("I") || s.equals("1")) { // INFO
		    	stat = LocalStrings.getString("RestoreResultsDialog._Info"); //$NON-NLS-1$
		    }  else if (s.equals("C") || s.equals("3")) { // CANCELLED
		    	stat = LocalStrings.getString("RestoreResultsDialog._Cancelled"); //$NON-NLS-1$
		    }  else if (s.equals("t")) { // TIMING
		    	stat = LocalStrings.getString("RestoreResultsDialog._Timing"); //$NON-NLS-1$
		    }
		    getStateTField().setText(stat);

		    // get stop_time
		    String str_stop_tim = restoreResult.getStopTime();
		    String sStopTime = ""; //$NON-NLS-1$
		    // With no stop time the field is left untouched, so it keeps whatever text it held
		    // before.
		    if(str_stop_tim != null) {
                d = DateUtils.timeStampStrToDate(str_stop_tim);
                sStopTime = DateUtils.dateToDateTimeStr(d);
		        getStop_timTField().setText(sStopTime);
		    }

		    // get blocks
		    getBlocksTField().setText(restoreResult.getSize());

		    // get msg
		    s = restoreResult.getMsg();
		    // Message, options, relocation source and filter are each written only when non-null,
		    // leaving the field's previous text otherwise.
		    if(s != null) {
		    	getMsgTPane().setText(s);
		    }

		    // get options, relocation_source and filter
		    s = null;
		    // get options
		    s = restoreResult.getOptions();
		    if (s != null) {
		    	getOptionsTextField().setText(s);
		    }
		    // get relocation_source
		    s = restoreResult.getRelocSource();
		    if (s != null) {
		    	getRelocSourceTextField().setText(s);
		    }
		    // get filter
		    s = restoreResult.getFilter();
		    if (s != null) {
		    	getFilterTextField().setText(s);
		    }
	    }
    //label
       Vector labels = getDataAccess().getLabelFromResultLbls(savesetString);
       getLabelList().setListData(labels);
    }

    /**
     * Builds the log file name from the task and the trimmed restore id. Example: task "T1" and id
     * "42" give "r_T1-42.prt" for "prt", "T1-42.pre" for "pre" and "T1-42.pos" for "post", since
     * only the first three characters of logType are kept; logType needs at least three
     * characters.
     */
    private String makeProtocolName(String logType){
        StringBuffer sb = new StringBuffer();
        if(logType.equals("prt"))
            sb.append("r_");
        sb.append(sTask);
        sb.append("-");
        sb.append(this.getRestoreId());
        sb.append(".");
        sb.append(logType.substring(0, 3));
        return sb.toString();  
    }

    /**
     * Loads the log for whichever log tab is selected. The protocol is fetched either whole or as
     * one PART_SIZE block; the pre and post logs are fetched once and then kept through their
     * flags. Info tabs fall through every branch and load nothing.
     */
    private void fillTextArea() {
    	// A new remote access object is created on every call, using the dialog's connection.
    	InfoService info = new CajoInfoAccess(this.dbConnection);
        // Inhalt einer heruntergenommen Datei
      	String fileName = "";    //$NON-NLS-1$
    	String fileContent = ""; //$NON-NLS-1$
        if (tabbedPane.getSelectedComponent() == notScrollPane) {
            if (!notPFilled) {
                fileName = makeProtocolName("prt");
            	// get remote restore protocol file with use_file_transfer
        		File f;
        		try {
        			// A RemoteException puts a connection error text into the protocol pane and
        			// ends the load.
        			f = info.getRemoteFile("gv_rw_prot_restore", fileName);
                } catch(RemoteException e){
                	StringBuffer sb = new StringBuffer();
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("Frame.Message_SEP_sesam_connection_error")+"\n"+
							  LocalStrings.getString("RestoreResultsDialog.File_not_transferred")+
							  LocalStrings.getString("RestoreResultsDialog.Used_File_tansfer_method_not_available")+
							  LocalStrings.getString("Frame.Message_Actually_running_GUI_server_does_not_match_to_this_GUI")+
							  LocalStrings.getString("Frame.Message_Version_of_this_GUI_client")+
							  Brand.getString()+
							  LocalStrings.getString("Frame._n_n_144")+
							  LocalStrings.getString("Frame.Message_Please_replace_and_restart_the_according_server_component"));
					this.getTextPaneNotArea().setText(sb.toString());
					return;	
				}

        		// file does not exist
        		if(f == null){
        			StringBuffer sb = new StringBuffer();
                	sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					this.getTextPaneNotArea().setText(sb.toString());		
					return;	
        		}
        		// get filename of saved file
        		fileContent = f.getName();

                StringBuffer returnBuf = new StringBuffer();

                long lengthFile = 0;
        		// If the length query fails, lengthFile stays 0, prodValue becomes 0 and the whole
        		// file is loaded.
        		try {
        			lengthFile = info.getRemoteFileLength("gv_rw_prot_restore", fileName);
        		} catch(RemoteException e) {
        		};

        		// Free JVM heap in bytes, compared below with the file length as a rough check on
        		// whether the whole file fits.
        		Runtime rt = Runtime.getRuntime();
        		long freeMem = 0;
        		freeMem = rt.freeMemory();

        		// modified check for log extract
				long prodValue = 0;
				// Number of complete blocks, also used as the highest block index. Example: 200000
				// bytes / 65535 = 3, so blocks 0 to 3 exist, the slider maximum is 3, and block 3
				// holds the remaining 3395 bytes.
				prodValue = lengthFile / PART_SIZE;
				this.maxPart = (int) (prodValue);
				// The whole file is loaded when it is shorter than one block or free memory
				// exceeds its length; only otherwise is block mode used.
				if( prodValue == 0 
						|| freeMem > lengthFile) {
					// if freeMem > lengthFile load the whole file
					fileContent = info.getFile("gv_rw_prot_restore", fileName);
					// addText ergänzt das Dokument, daher ist ein vorheriges Löschen nötig
					this.getTextPaneNotArea().setText("");
					// The pane was cleared just before, so the appended text makes up the entire
					// content.
					this.doc.addText(fileContent);
					return;
				}
				// Runs after tabbedPane_stateChanged has already disabled navigation, because this
				// method runs later through invokeLater; block mode therefore ends with the
				// buttons enabled.
				this.enableNavigationButtons(true);
				this.getSlider().setMaximum(this.maxPart);

				try {
					fileContent = fileContent + " length " + Long.toString(lengthFile) + " > " + PART_SIZE +
					       "\n The file will be divided into " + Long.toString(prodValue) + " blocks.";
				} catch(NumberFormatException e) { //it is ok
				;
				}

				// part is 0-based and shown 1-based, out of prodValue+1 blocks. Example: part 0 of
				// 200000 bytes reads "Block 1 / 4".
				this.getPartLabel().setText("Block "+(this.part+1)+" / "+(prodValue+1));

                try{
					// Requests block number part with a size of PART_SIZE; part comes from the
					// slider or the navigation buttons.
					returnBuf = info.getRemoteFilePart("gv_rw_prot_restore", fileName, part, (long) (PART_SIZE));
                } catch(RemoteException e){
					StringBuffer sb = new StringBuffer();
					sb.append(e);
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("ResultsDialog.File_not_transferred"));
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("ResultsDialog.Used_File_tansfer_method_not_available"));
					sb.append("\n");
					sb.append(THREESTARS);
					sb.append(LocalStrings.getString("ResultsDialog.Please_update_the_GUI_Server"));
				   	this.getTextPaneNotArea().setText(sb.toString());		
					return;
				}
              	// A null buffer is treated like a missing file and replaces the pane text with a
              	// notice.
              	if(returnBuf == null){
            		StringBuffer sb = new StringBuffer();
                	sb.append(fileName);
					sb.append("\n");
					sb.append(LocalStrings.getString("ResultsDialog.Protocol_does_not_exit"));
					sb.append("\n");
				   	this.getTextPaneNotArea().setText(sb.toString());		
					return;
                }
				// setText replaces the whole pane, so only the current block is ever shown, unlike
				// the appending whole-file path.
				this.getTextPaneNotArea().setText(returnBuf.toString());
            } else
                tabbedPane.setSelectedComponent(notScrollPane);
        } else if (tabbedPane.getSelectedComponent() == preScrollPane) {
            // Pre and post logs are looked up under a "restore/" subpath with a different first
            // argument than the protocol, and they are never split into blocks.
            if (!prePFilled) {
                fileName = makeProtocolName("pre");
        		fileContent = info.getFile("gv_rw_prepost", "restore/" + fileName);
                preArea.setText(fileContent);
                prePFilled = true;
            } else
                tabbedPane.setSelectedComponent(preScrollPane);
        } else if (tabbedPane.getSelectedComponent() == postScrollPane) {
            if (!postPFilled) {
                // makeProtocolName cuts "post" to "pos", so the requested file ends in ".pos".
                fileName = makeProtocolName("post");
        		fileContent = info.getFile("gv_rw_prepost", "restore/" + fileName);
                postArea.setText(fileContent);
                postPFilled = true;
            } else
                tabbedPane.setSelectedComponent(postScrollPane);
        }
    }


	/**
	 * Delegates to the button panel, which owns the slider and the navigation buttons.
	 */
	private void enableNavigationButtons(boolean enable) {
		this.getButtonPanel().enableNavigationButtons(enable);
	}

    class SymChange implements ChangeListener {
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();
            if (object == tabbedPane) {
	            tabbedPane_stateChanged(event);
            }
            if (object == getSlider()) {
	           	slider_stateChanged(event);
            }
        }
    }

    /**
     * Bounds are swapped at once, while loading is queued with invokeLater so the new tab can
     * paint first under a wait cursor. Any exception from scheduling is ignored.
     */
    void tabbedPane_stateChanged(ChangeEvent event) {
    	
    	try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					fillTextArea();
					// Index 3 is the protocol tab, the only one where the search field is shown.
					if (tabbedPane.getSelectedIndex() == 3) {
				         getButtonPanel().setSearchFieldVisible(true);
					} else {
				         getButtonPanel().setSearchFieldVisible(false);
					}
							
					tabbedPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});
		} catch (Exception e) {
			//it is ok
		}
    	// setBounds here also fires the move and resize listeners, which store the same rectangle
    	// back into the active bounds field.
    	if (this.isAProtocolPane()) {
	        this.setBounds(this.getListingBounds());
    	} else {
	        this.setBounds(this.getInitialBounds());
    	}
    	this.requestFocus();
    	
    	boolean enable = false;
        // Navigation is switched off for every tab change; only a later block-mode load in
        // fillTextArea turns it back on.
        enableNavigationButtons(enable);
    }
    
    /**
     * Reloads only once the user releases the slider, so dragging does not fetch every block on
     * the way. The navigation buttons reach this method by setting the slider value.
     */
    void slider_stateChanged(ChangeEvent event) {
        // when the slider is moved, reset the part value
		boolean isAdjusting = this.getSlider().getValueIsAdjusting();
		if(!isAdjusting){
			this.part = this.getSlider().getValue();
			fillTextArea();
		}    
	}
   
    /**
     * Forwards resize and move events only when they come from the dialog itself.
     */
    class SymComponent extends ComponentAdapter {
        public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            if (object == RestoreResultsDialog.this)
                RestoreResultsDialog_componentResized(event);
        }
         public void componentMoved(ComponentEvent event) {
            Object object = event.getSource();
            if (object == RestoreResultsDialog.this)
                RestoreResultsDialog_componentMoved(event);
        }
    }
        
    /**
     * Keeps the stored position and takes the new size into whichever bounds field matches the
     * selected tab.
     */
    void RestoreResultsDialog_componentResized(ComponentEvent event) {
    	Rectangle r = this.getBounds();
    	if (this.isAProtocolPane()) {
    		r.x = this.getListingBounds().x;
		    r.y = this.getListingBounds().y;
    		this.setListingBounds(r);
    	} else {
    		r.x = this.getInitialBounds().x;
		    r.y = this.getInitialBounds().y;
    		this.setInitialBounds(r);
    	}
    }

    /**
     * Keeps the stored size and takes the new position into the bounds field of the selected tab.
     */
    void RestoreResultsDialog_componentMoved(ComponentEvent event) {
    	Rectangle r = this.getBounds();
    	if (this.isAProtocolPane()) {
			r.height = this.getListingBounds().height;
			r.width = this.getListingBounds().width;
		    this.setListingBounds(r);
    	} else {
			r.height = this.getInitialBounds().height;
			r.width = this.getInitialBounds().width;
		    this.setInitialBounds(r);
    	}
    }
    
    /**
     * Compares the event source with each button from the button panel and calls the matching
     * handler.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getOK())
                OK_actionPerformed(event);
            if (object == getFirst())
                first_actionPerformed(event);
            if (object == getPrev())
                prev_actionPerformed(event);
            if (object == getNext())
                next_actionPerformed(event);
            if (object == getLast())
                last_actionPerformed(event);
            if (object == getBtnMail())
                mail_actionPerformed(event);
        }
    }

    /**
     * Copies the protocol pane's text and the dialog title into a new mail window. It needs
     * restoreResult from the five-argument constructor. The substrings take characters 0-3, 5-6
     * and 8-9 of the date string, so it must have at least ten characters.
     */
    void mail_actionPerformed(ActionEvent event) {
        MailSend mailSend = new MailSend(null);
        mailSend.getTaMailText().setText(this.getTextPaneNotArea().getText());
        // hier Inhalt = Text anstelle Dateinamen
        mailSend.getTfSubject().setText(this.getTitle());
        String date = this.restoreResult.getSesamDate();
        String formattedDate = date.substring(0, 4);// year
        formattedDate += date.substring(5,7); // month
        formattedDate += date.substring(8, 10); // day

        mailSend.setVisible(true);
    }

    /**
     * Creates the protocol pane on first call; the constructor and getButtonPanel both rely on
     * getting the same instance.
     */
    public JTextPane getTextPaneNotArea() {
        if (notArea == null) {
            notArea = new JTextPane();
            notArea.setEditable(false);
            notArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
            notArea.setBounds(0, 0, 513, 329);
        }
        return notArea;
    }

    /**
     * Closes the dialog through the same path as the window close button.
     */
    void OK_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Setting the slider fires slider_stateChanged, which loads the block; if the slider already
     * shows 0, no change event fires and nothing is reloaded.
     */
    void first_actionPerformed(ActionEvent event) {
        // jump to first block
    	this.part = 0;
    	this.getSlider().setValue(this.part);
    }

    /**
     * Stops at block 0 and stays there on further clicks.
     */
    void prev_actionPerformed(ActionEvent event) {
        // jump to previous block
        if (this.part > 0)
            this.part--;
        this.getSlider().setValue(this.part);
    }

    /**
     * maxPart is the highest block index, so the last reachable block is maxPart, not maxPart-1.
     */
    void next_actionPerformed(ActionEvent event) {
        // jump to next block
        if (this.part <  this.maxPart)
            this.part++;
        this.getSlider().setValue(part);
    }

    /**
     * Jumps to index maxPart, which holds the remainder bytes of the file.
     */
    void last_actionPerformed(ActionEvent event) {
        // jump to last block
    	this.part = this.maxPart;
    	this.getSlider().setValue(this.part);
    }

    class SymWindow extends WindowAdapter {
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == RestoreResultsDialog.this)
                RestoreResultsDialog_windowOpened(event);
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == RestoreResultsDialog.this)
                RestoreResultsDialog_windowClosing(event);
        }
    }

   /**
    * Focuses the OK button and takes the first-shown bounds, after Placer or centring, as the
    * bounds for info tabs.
    */
   void RestoreResultsDialog_windowOpened(WindowEvent event) {
   	    try {
			getOK().requestFocus();
        } catch (Exception ex) {
    	   	//it is ok
		}
        this.initInitialBounds();
    }

    private void RestoreResultsDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Restores the info-tab bounds before Placer saves them, so a log tab's larger bounds are
     * never the ones stored. Any exception during close is swallowed.
     */
    private void doDisposeAction() {
        
    	try {
            setVisible(false);
  			this.setBounds(this.getInitialBounds());
  			Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
        
    }
    
    /**
     * Captures the bounds only once; later changes go through setInitialBounds.
     */
    private void initInitialBounds() {
    	if (this.initialBounds == null) {
    		this.initialBounds = this.getBounds();
    	}
    }

    private void initListingBounds() {
    	if (this.listingBounds == null) {
    		// Listing bounds default to the parent frame's bounds; without a parent the screen is
    		// used, as in centerParent.
    		if (this.parent != null)
    			this.listingBounds = this.parent.getBounds();
    		else {
    			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    			this.listingBounds = new Rectangle(0, 0, screenDim.width, screenDim.height);
    		}
    	}
    }
    
    /**
     * True when the selected tab is one of the three log scroll panes.
     */
    private boolean isAProtocolPane() {
    	if (    tabbedPane.getSelectedComponent() == notScrollPane
    		 || tabbedPane.getSelectedComponent() == preScrollPane
    		 || tabbedPane.getSelectedComponent() == postScrollPane) {
    		return true;
    	} 
    	return false;
    }
    
    private void setInitialBounds(Rectangle r) {
		this.initialBounds = r;
    }
    
    /**
     * Fills the field from the current bounds on first use.
     */
    private Rectangle getInitialBounds() {
    	if (this.initialBounds == null) {
    		this.initInitialBounds();
    	}
    	return this.initialBounds;
    }

    /**
     * Fills the field from the parent's or the screen's bounds on first use.
     */
    private Rectangle getListingBounds() {
    	if( this.listingBounds == null) {
    		this.initListingBounds();
    	}
    	return this.listingBounds;
    }
    
    private void setListingBounds(Rectangle r) {
    	this.listingBounds = r;
    }
    
    String getCVSId() {
        return "$Id: RestoreResultsDialog.java,v 1.5 2010/12/02 15:56:55 builder Exp $"; //$NON-NLS-1$
    }
    
    private String getRestoreId() {
        return restoreId;
    }
    /**
     * Trims the id, so ids padded with spaces still form correct file names; a null id would throw
     * here.
     */
    private void setRestoreId(String restoreId) {
        this.restoreId = restoreId.trim();
    }

    /**
     * Builds the data access object on first use with the current connection and reuses it
     * afterwards.
     */
    private RestoreResultsDataAccess getDataAccess() {
        if (dataAccess  == null)
        	dataAccess = new RestoreResultsDataAccess(getServerConnection());
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return this.dbConnection;
    }

    /**
     * Each panel getter creates its panel once; the field getters below read their text fields
     * from these shared instances.
     */
    private RestoreResultsPanel1 getRestoreResultsPanel1() {
        if (restoreResultsPanel1 == null)
            restoreResultsPanel1 = new RestoreResultsPanel1();
        return restoreResultsPanel1;
    }

    private JTextField getBlocksTField() {
    	return getRestoreResultsPanel1().getBlocksTField();
    }
    private JList getLabelList() {
    	return getRestoreResultsPanel1().getLabelList();
    }
    private JTextField getModeTField() {
    	return getRestoreResultsPanel1().getModeTField();
    }
    private JTextPane getMsgTPane() {
    	return getRestoreResultsPanel1().getMsgTPane();
    }
    private JTextField getRestTypTField() {
    	return getRestoreResultsPanel1().getRestTypTField();
    }
    private JTextField getSavesetTField() {
    	return getRestoreResultsPanel1().getSavesetTField();
    }
    private JTextField getTreeTypTField() {
    	return getRestoreResultsPanel1().getTreeTypTField();
    }
    private JTextField getUserTField() {
    	return getRestoreResultsPanel1().getUserTField();
    }

    private RestoreResultsPanel2 getRestoreResultsPanel2() {
        if (restoreResultsPanel2 == null)
        	restoreResultsPanel2 = new RestoreResultsPanel2();
        return restoreResultsPanel2;
    }

    private JTextField getTargetTField() {
    	return getRestoreResultsPanel2().getTargetTField();
    }
    private JTextField getStateTField() {
    	return getRestoreResultsPanel2().getStateTField();
    }
    private JTextField getTaskTField() {
    	return getRestoreResultsPanel2().getTaskTField();
    }
    private JTextField getInterfaceTField() {
    	return getRestoreResultsPanel2().getInterfaceTField();
    }
    private JTextField getLocationTField() {
    	return getRestoreResultsPanel2().getLocationTField();
    }
    private JTextField getClientTField() {
    	return getRestoreResultsPanel2().getClientTField();
    }
    private JTextField getDrive_numTField() {
    	return getRestoreResultsPanel2().getDrive_numTField();
    }
    private JTextField getCntTField() {
    	return getRestoreResultsPanel2().getCntTField();
    }
    private JTextField getStart_timTField() {
    	return getRestoreResultsPanel2().getStart_timTField();
    }
    private JTextField getStop_timTField() {
    	return getRestoreResultsPanel2().getStop_timTField();
    }

	private RestoreResultsPanel3 getRestoreResultsPanel3() {
        if (restoreResultsPanel3 == null)
        	restoreResultsPanel3 = new RestoreResultsPanel3();
        return restoreResultsPanel3;
	}

    private JTextField getOptionsTextField() {
    	return getRestoreResultsPanel3().getOptionsTextField();
    }
    
    private JTextField getRelocSourceTextField() {
    	return getRestoreResultsPanel3().getRelocSourceTextField();
    }
    
    private JTextField getFilterTextField() {
    	return getRestoreResultsPanel3().getFilterTextField();
    }
    
    /**
     * The button panel is built around the protocol text pane, so that pane must exist first;
     * getTextPaneNotArea makes sure it does.
     */
    private ButtonPanel getButtonPanel() {
    	if (buttonPanel == null) {
    		buttonPanel = new ButtonPanel(this.getTextPaneNotArea());
    	}
    	return buttonPanel;
    }

    private JButton getOK() {
    	return getButtonPanel().getOK();
    }
    private JButton getPrev() {
        return getButtonPanel().getPrev();
    }
    private JButton getFirst() {
        return getButtonPanel().getFirst();
    }
    private JButton getNext() {
        return getButtonPanel().getNext();
    }
    private JButton getLast() {
        return getButtonPanel().getLast();
    }
    private JButton getBtnMail() {
        return getButtonPanel().getBtnMail();
    }

    /**
     * The slider belongs to the button panel; its maximum is set in fillTextArea to the highest
     * block index.
     */
    private JSlider getSlider(){
        return getButtonPanel().getSlider();
    }
    
    JLabel getPartLabel() {
    	return getButtonPanel().getPartLabel();
    }
    
    private SearchField getSearchField() {
    	return getButtonPanel().getSearchField();
    }
}
