package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWActionListener;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable {	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private String s;
	
	public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2"); 
	
	public static LocalDBConns dbConnection;
		
	private String restoreFilter = ""; // filter to select files from image 
		
	private boolean useRelocation = false;
		
	private String p2 = "";
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;
	
	static int eol;	
		
	RestoreTask restoreTask;	
	Result aResult = null;
	RWActionListener lSymAction = null;    	
	private RestoreDataAccess  _dataAccess = null;
	private CajoVSphereAccess _vsDataAccess = null;
	private boolean _storedInPostgresDB	= false;		
	private String _cryptFlag;
	private String _cryptKey;
	private RestoreWizardDialog _restoreWizardDialog = null;
	private SelFiles _filesToMark = new SelFiles();		
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();
	private boolean dumpFlag = false;
	private boolean pathFlag = false;
	private TaskType _taskType;

    /**
     * Check Is the postgres media holding and setup storedInPostgresDB flag
     */
    public void checkDataHolding() {
    	IniService remoteIni  = new CajoIniAccess(getDbConnection());
    	// The flag is only ever set to true here, and only when the ini access reports no internal
    	// error. An earlier true value is never cleared.
    	if( remoteIni.getInternalError() == 0 ) {
			String dbType = remoteIni.get("Params", "gv_db_type");
			if("postgres".equalsIgnoreCase(dbType)){
				setStoredInPostgresDB(true); 
			}
		}
    }
        
    /*
     * Builds the restore target from the backup type and view mode
     * and shows it in the R2 text field
     */    
    public void updateP2() {
    	p2 = "";
    	
    	int resultsBackupType = getResultsBackupType();
   
    	// Captured before the mode is changed below, so this call builds p2 from the previous view
    	// mode and the new mode only takes effect on the next call.
    	boolean isAlternativeView = isAlternateViewRequestMode();
        String backupType = getBackupType();
        String backupSource = getBackupSource();
        
           
    	// startsWith also matches "Exchange Server DAG". Both switch to the alternate view unless
    	// a path or dump restore was chosen.
    	if (backupType.startsWith("Exchange Server") && !isPathFlag() && !isDumpFlag()) {
                     
    		setAlternateViewRequestMode(true);
    						
    	}    
        
        else if( resultsBackupType == 0 ) {	// filesystem backup
    		setAlternateViewRequestMode(false);		// list directories
    	}
        
    		
    	if (isAlternativeView) {
    		
    		
            // The "mail:" prefix is matched case-insensitively, so "MAIL:" and "Mail:" both select
            // the mail branches.
            if( backupSource.toLowerCase().startsWith("mail:") ) {
        		if (backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
        			p2 = updateP2ForScalix();					
				}
				if (backupType.equals("Zarafa")) {
        			p2 = updateP2ForZarafa();		        			
				}
    		}    					
        	else if(backupType.equals("ESX Server")){
        		p2 = updateP2ForESXServer ();
        	}
        	else if(backupType.equals("Citrix XenServer")){
        		p2 = updateP2ForXenServer();
        	}
        	else if (!backupType.equals("Open-Exchange Server") && !backupType.equals("Cyrus IMAP") && !backupType.equals("Dovecot IMAP") && !backupType.equals("Courier IMAP")) {
        		if(backupType.equals("SharePoint Sites")){
        			p2 = updateP2ForPath();
        		}
        		else if(backupType.equals("SharePoint Server")){
//					 relabeling of target path for alternative restore 	
        			p2 = updateP2ForPath();
        		}
        		else {
        			p2 = updateP2ForMail();
        		}
    		}
 	//  otherwise 
        	else {
				p2 = updateP2ForOX();    			
    		}
       	
    	}    
    	
    	else {
    			p2 = updateP2ForPath();
    	}
    		
    			
    	// The target is always quoted, for example C:/data becomes "C:/data". Backslash correction
    	// runs on the quoted string and only for a postgres database.
    	p2 = "\"" + p2 + "\"";    	
      	String s = p2;
    	if ( isStoredInPostgresDB() ) {
            p2 = BackslashCorrector.getCorrectedString(s);
    	}
    	
    	// For SharePoint Server p2 is still computed and kept in the field, but the R2 text field
    	// is left unchanged.
    	if (!getBackupType().equals("SharePoint Server"))
    		getRWComponents().getR2TextField().setText(p2);
    
    }
      		
    private String updateP2ForPath() {
  
    	// This appends to p2, so it relies on updateP2 having reset p2 to "" first.
    	p2 = p2 + getRWComponents().getTargetRestorePath().getText();
		// "all" in any letter case replaces the whole target with the root "/".
		if (getRWComponents().getTargetRestorePath().getText().equalsIgnoreCase("all")) {
			p2 = "/";
		}
//      compatibility for windows   change backslash to slash
		p2 = p2.replace('\\', '/');
		return p2;
    }
    
    private String updateP2ForMail() {
    	 	
    	// Example result: MAIL:user=bob, target=Inbox. If a radio button is visible but not
    	// selected, its key is still written with an empty value, such as MAIL:user=.
    	p2 = "MAIL:";

    	if (getRWComponents().getNewMailUserRB().isVisible()) {							
    		p2 = p2 + "user=";
    		if (getRWComponents().getNewMailUserRB().isSelected()) {
     			p2 = p2 + getRWComponents().getNewMailUser().getText().trim();   				    				    			
    		}
    		// The folder part is only considered when the user part is visible.
    		if (getRWComponents().getNewMailFolderRB().isVisible()) {
    			p2 = p2 + ", target=";
				if (getRWComponents().getNewMailFolderRB().isSelected()) {
					p2 = p2 + getRWComponents().getNewMailFolder().getText().trim();
				}
			}				
    	}
    	return p2;
    }
    

    private String updateP2ForScalix() {
    		
    	String path = getRWComponents().getTargetRestorePath().getText();
    	// StringTokenizer drops empty fields, so "a::b" gives the tokens a and b.
    	StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens()) {
			String token = st.nextToken();		
			getScalixBuffer().addElement(token);
		}    	
		return buildScalixReturnString();    	
    }

    private String updateP2ForOX() {
			
    	String path = getRWComponents().getTargetRestorePath().getText();
    	// Tokens are split on spaces and commas. A leading "MAIL:" (5 characters) is stripped from
    	// each token before it is buffered.
    	StringTokenizer st = new StringTokenizer(path, " ,");
    	
    	while (st.hasMoreTokens()) {
			
    		String token = st.nextToken();
			
			if(token.startsWith("MAIL:")){
				token = token.substring(5);
			}	
			
			getOXBuffer().addElement(token);
		}		
		return buildOXReturnString();    	
    }

    
    private String updateP2ForZarafa() {
		
    	String path = getRWComponents().getTargetRestorePath().getText();
    	StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens()) {
			String token = st.nextToken();		
			getZarafaBuffer().addElement(token);
		}		
		return buildZarafaReturnString();    	
    }


    private String updateP2ForESXServer(){
    	String returnString = updateP2ForPath();
    	
    	return returnString;
    }
    
    private String updateP2ForXenServer(){
      	String returnString = updateP2ForPath();
    	
    	return returnString;
    }
    
    private String buildScalixReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getScalixBuffer().toString());
		// Only one trailing colon is removed, so "MAIL:" with an empty buffer becomes "MAIL".
		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}
		return sb.toString();		
 	}

    private String buildZarafaReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getZarafaBuffer().toString());
		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}
		return sb.toString();		
 	}
	  
    
    
    private String buildOXReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getOXBuffer().toString());
		return sb.toString();		
 	}
	    	      
    /**
     * Created lazily on first use and then reused by every later call on this wizard.
     */
    private ScalixBuffer getScalixBuffer(){
    	if(scalixBuffer == null)
    		scalixBuffer = new ScalixBuffer();
    	return scalixBuffer;
    }
    
    private OXBuffer getOXBuffer(){
    	if(oxBuffer == null)
    		oxBuffer = new OXBuffer();
    	return oxBuffer;
    }
    
    private ZarafaBuffer getZarafaBuffer(){
    	if(zarafaBuffer == null)
    		zarafaBuffer = new ZarafaBuffer();
    	return zarafaBuffer;
    }

    public void setEOL(int value) {
        // eol is static, so this instance setter changes the value for all wizards.
        eol=value;
    }

        
	void Print_actionPerformed(ActionEvent event) {
	    
		// The wait cursor is shown for as long as the print dialog and the print job block, and is
		// reset afterwards.
		getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		
		// set the printable
		job.setPrintable(this);
		
		// set a job name for the spooler
		String jobName = getRestoreWizardDialog().getTitle();
		job.setJobName(jobName);
		
		boolean ok = job.printDialog();
		
		if (ok) {
			try {
				job.print();
			}
			catch (PrinterException ex) {
			}
		}
		getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}    

	
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// create the table printer
		TablePrinter tablePrinter = new TablePrinter(getRWComponents().getTasksTable(), getRestoreWizardDialog().getTitle());
		
		// A new TablePrinter is built for every page request; TablePrinter decides from pageIndex
		// whether the page exists.
		return tablePrinter.print(g, pageFormat, pageIndex);
	}	
    
	public boolean useSingleTapeDrive(){
		String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);
		// Only a null or empty loader counts as a single drive here. A loader of "0" is treated as
		// a loader, unlike in getMissingTapesInLoader.
		if(selectedLoader == null || selectedLoader.length() < 1){
			// single tape
			return true;
		}
		else
			return false;
	}
	
	public Vector getMissingTapesInLoader(){
		Vector missing = new Vector();
		
		String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);

		if(selectedLoader == null || selectedLoader.length() < 1){
			return missing;
		}
		
		// loader number 0 means no loader
		if( "0".equals(selectedLoader) )
			return missing; 
		
		String db_loader = null;		
				
		for(int i = 0; i < usedMediaCBModel.getSize(); i++){
			String usedMedia = (String) usedMediaCBModel.getElementAt(i);
			
			String label = usedMedia;
			// Entries of the form "label | extra" are cut down to the label. A separator at index
			// 0 or 1 is not treated as one, and the whole entry is used.
			if(usedMedia.indexOf(" | ") > 1)
				label = usedMedia.substring(0, usedMedia.indexOf(" | "));
			
			db_loader = getLoaderFromMedia(label);
			
			// A medium whose loader cannot be found is reported as missing.
			if(db_loader == null)
				missing.add(label);
		}		
		
		return missing;
	}
	
		
    public boolean checkSelectionVeto(RWCheckNode node) {
		
    	boolean veto = false;
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel(); 
		// Reads the backup type from column 11 of the first selected row, so at least one row must
		// be selected.
		String backupType = tm.getValueAt(0,11).toString();
		if(	backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			// With exactly one license only sxadmin nodes may be selected. With zero licenses
			// every node is vetoed. With any other count, including -1, nothing is vetoed.
			if(getScalixUserNumber() == 1) {
				String s = node.getNodeInfo();	
				if (isAlternateViewRequestMode()){
//						nodes must have form	IMAP:sxadmin_inbox nodeGName
					String pattern1 = "\"IMAP:sxadmin";
					// The quote is part of the pattern, so the node info must begin with
					// "IMAP:sxadmin including the leading quote.
					if(!s.startsWith(pattern1))
						veto = true;
				}
				else {
//						must look like this .083778E4 sxadmin:: nodeGName
					String pattern1 = "sxadmin::";
					int pos = s.indexOf(pattern1);
					// pos <= 0 also vetoes a node that starts with sxadmin::. The pattern must
					// appear after some leading text.
					if(pos <= 0) 
						veto = true;
				}
			}
			else if(getScalixUserNumber() == 0) {
				veto = true;
			}
		}
		
		return veto;
    	
    }
    
    /**
     * -1 means not yet read. The defaults are queried only while the value is still -1.
     */
    int scalixUserNumber = -1;
	int getScalixUserNumber() {
		int betterValue = -1;
				
		int gwUserNumber = -1;  
		if(scalixUserNumber == -1) {			
			String result = "";
			String key = "scalix_user";
			String userName = "sesam";
			result = getDataAccess().getDefaultsValue(key, userName);
			if (result != null) {
				try {
					// An unparsable value leaves the number at -1, so the next call queries again.
					// A missing value becomes 0.
					scalixUserNumber =  Integer.parseInt(result);
				} catch (NumberFormatException nfe) {}
			}
			else {
				scalixUserNumber = 0;
			}
			

			result = "";
			key = "gwuser";
			result = getDataAccess().getDefaultsValue(key, userName);
			
			if (result != null) {
				try {
					gwUserNumber =  Integer.parseInt(result);
				} catch (NumberFormatException nfe) {}
			}			
			else {
				gwUserNumber = 0;
			}			    
			
		}
		// The larger of the two license counts wins, for example scalix_user 1 and gwuser 5 give
		// 5. Once cached, gwUserNumber stays -1, so the cached value is returned unchanged.
		betterValue = Math.max(scalixUserNumber, gwUserNumber);
		scalixUserNumber = betterValue;
		return scalixUserNumber;
		
	} 	  
    
    public void alertSelectionVeto(RWCheckNode node){
		
    	Component parentComponent = getRestoreWizardDialog();
		Object message; 
		// Reads the field directly, so the message is only meaningful after getScalixUserNumber
		// has run, as it does inside checkSelectionVeto.
		if (scalixUserNumber == 1) {
			 message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")  
				+ String.valueOf(scalixUserNumber) + "\n"
				+ RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n"
				+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses"); 	    			
		}
		else {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")  
				+ String.valueOf(scalixUserNumber) + "\n"
				+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses"); 
		}
		
		String title =  RWStrings.getString("RestoreWizard.License_insufficient");
		int messageType = 1;
		JXOptionPane.showMessageDialog(parentComponent, message, title,messageType);
    }

    public String getRestoreOptionsFromTask(String task) {
		
    	String result = getDataAccess().getRestoreOptionsFromTasks(task);
		
		return result;
    }
    
       
    public void fillInterfaceCBModels() {
    	
    	String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
    	// With no drive selected both interface models keep their previous items.
    	if(driveNum == null || driveNum.length() == 0)
    		return;
    	String [] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
    	
    	getInterfaceCBModel().setItems(iNames);
    	getVmInterfaceCBModel().setItems(iNames);
    	
    	
    }

	/**
	 * @return HW tape drive # as String
	 */
	public String getDriveNumFromResults() {

		String driveNum = "";
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel(); 

		// Returns "" when no task row is selected. Columns 1, 3 and 2 hold task, count and start
		// time.
		if(tm.getRowCount() > 0) {
			String task = tm.getValueAt(0,1).toString();
			String cnt = tm.getValueAt(0, 3).toString();
			String startTim = (String) tm.getValueAt(0, 2);
			
            // find HW drive # from Results table 
			driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
		}
		
		return driveNum;
	}	
	
	public String getBackupTypeFromResults(int row) {
		
		// Column 17 of the tasks table holds the saveset used to look up the result.
		String saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(row,17);	
		Result result = getDataAccess().getResult(saveset);
		return result.getBackupType();
	}

    
    //----------------------------------------------------------------------------------------
	// Access to server via CAJO
	//
	public RestoreDataAccess getDataAccess() {
		if (_dataAccess == null) {
			_dataAccess = new RestoreDataAccess(getServerConnection());						
		}
		return _dataAccess;
	}

	public CajoVSphereAccess getVSDataAccess() {
		if (_vsDataAccess == null) {
			_vsDataAccess = new CajoVSphereAccess(getServerConnection());						
		}
		return _vsDataAccess;
	}

	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	public void setServerConnection(LocalDBConns dbConnection) {
		// The connection is static and shared by all wizards. Dropping the data access makes the
		// next getDataAccess build a new one on this connection.
		RestoreWizard.dbConnection = dbConnection;
		
		// reset DataAccess: new connection data are being used
		setDataAccess(null);
	}
	
    public RestoreTask getRestoreTask() {
        if(restoreTask == null)
        	restoreTask = new RestoreTask();
        return restoreTask;
    }
    
    public void setRestoreTask(RestoreTask restoreTask) {
        this.restoreTask = restoreTask;
    }
    
    public Result getResult() {
		return aResult;
	}
	
	public void setResult(Result result) {
		aResult = result;
	}
    
    public int getEol() {
        return eol;
    }
    
    /**
     * @param eol The eol to set.
     */
    public static void setEol(int eol) {
        RestoreWizard.eol = eol;
    }

    public boolean isUseRelocation() {
        return useRelocation;
    }

	public void setUseRelocation(boolean useRelocation) {
		this.useRelocation = useRelocation;
	}

		
	public void setDataAccess(RestoreDataAccess dataAccess) {
		_dataAccess = dataAccess;
	}
	
	
	public StartPage getStartPage() {
		return getRestoreWizardDialog().getStartPage();
	}
	

	public boolean isStoredInPostgresDB() {
		return _storedInPostgresDB;
	}
	
	public void setStoredInPostgresDB(boolean storedInPostgresDB) {
		_storedInPostgresDB = storedInPostgresDB;
	}

    public static String getDecription() {
	
        return "Sesam Restore Wizard Client";
    }

    public RWActionListener getLSymAction() {
		if (lSymAction == null) {
			lSymAction = new RWActionListener(this);
		}
		return lSymAction;
	}

	public boolean isDumpFlag() {
		return dumpFlag;
	}

	public void setDumpFlag(boolean dumpFlag) {
		this.dumpFlag = dumpFlag;
	}

	public boolean isPathFlag() {
		return pathFlag;
	}

	public void setPathFlag(boolean pathFlag) {
		this.pathFlag = pathFlag;
	}

	public String getRestoreFilter() {
		return restoreFilter;
	}

	public void setRestoreFilter(String restoreFilter) {
		this.restoreFilter = restoreFilter;
	}

	public Vector<String> getFilesToMark() {
		return _filesToMark.getSelPathesAsVector();
	}

	public SelFiles getSelFilesManager() {
		return _filesToMark;
	}
	
	public void setFilesToMark(SelFiles filesToMark) {
		this._filesToMark = filesToMark;
	}
	
	public boolean proveCrypt() {
		_cryptFlag = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 13);	
		_cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		// The whole flag must be a single "a" or "b" in any case. A password is asked for only
		// when no key is stored yet.
		if(_cryptFlag != null  &&  _cryptFlag.toLowerCase().matches("[ba]")) {
			if (_cryptKey == null || _cryptKey.equals( "" ) ) {
				sesamLogger.info("Password for restore required");
				String description = RWStrings.getString("RestoreWizard.Message_Please_Input_Password"); 				
				Object[] passwordResult = JXOptionPane.showPasswordDialog(getRestoreWizardDialog(), description);				
				int response = (Integer)passwordResult[0];
				char[] password = (char[])(char[])passwordResult[1];
				// -1 and 2 are treated as a cancelled dialog. The restore must not go on without a
				// key.
				if(response == -1 || response == 2)
					return false;			
				PasswordController pwc = PasswordController.getInstance();
				// Only the encrypted form of the password is stored in the task and sent to the
				// server.
				_cryptKey = pwc.encryptPW( password );
				getRestoreTask().setCryptFlag(_cryptFlag);
				getRestoreTask().setCryptKey(_cryptKey);
				getDataAccess ().updateRestoreTask(getRestoreTask());
			}
		}
		return true;
	}
	
	public void clearTable() {
		getSelectedTaskTableModel().clear();
	}
	
	public TaskType getTaskType() {
		return _taskType;
	}
	
	public void setTaskType(TaskType taskType) {
		this._taskType = taskType;
	}

	public RestoreWizardDialog getRestoreWizardDialog() {
		// Built once with a DummyFrame as owner. Later calls return the same dialog.
		if (_restoreWizardDialog == null) {
			String s = sTitle;
			DummyFrame df = new DummyFrame(s, SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
			_restoreWizardDialog = new RestoreWizardDialog (this, df);
		}
		return _restoreWizardDialog;
	}
	
	
	boolean useVcenterForBackup = false;
	
	public boolean isUseVcenterForBackup() {
		return useVcenterForBackup;
		
	}
	private Vector<String> vDataStores = null;
	

}
