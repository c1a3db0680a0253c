package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;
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

	   private String s;
	   public boolean useGivenRestoreTask = false;

	   private String  restoreOptions = "";
	   private String restoreFilter = "";
	   private OXBuffer oxBuffer = null;
	   private ScalixBuffer scalixBuffer = null;
	   private ZarafaBuffer zarafaBuffer = null;

	   static int eol;
	   RestoreTask restoreTask;
	   RWItemListener lSymItem;

	   StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	   public void initializeStartTab() {
	      // Only a given restore task is loaded into the start tab. Otherwise nothing is changed.
	      if (!useGivenRestoreTask) {
	         return;
	      }

	      // show restore data and enable restore settings panels to change restore
	      // by user if necessary
	      String name = getRestoreTask().getRTask();
	      setRestoreName(name);
	      getRWComponents().getRTaskName().setText(getRestoreName());

	      getRWComponents().getComment().setText(getRestoreTask().getComment());

	      // show shadow if set specified with tooltip letter
	      String completeFlag = getRestoreTask().getRestoreType();
	      // The first character of the restore type picks the shadow radio button ('f' complete,
	      // 's' not complete, 'd' diskinfo). An empty restore type throws
	      // StringIndexOutOfBoundsException here.
	      getRWComponents().getShadowCompleteRB().setSelected(completeFlag.charAt(0) == 'f');
	      getRWComponents().getShadowNotCompleteRB().setSelected(completeFlag.charAt(0) == 's');
	      getRWComponents().getShadowDiskinfoRB().setSelected(completeFlag.charAt(0) == 'd');

	      // show target info if set specified with tooltip letter 2
	      String original = getRestoreTask().getOriginal();
	      if (original != null && original.length() > 0) {
	         if (original.charAt(0) == '1') {
	            getRWComponents().getToOriginalTargetRB().setSelected(true);
	         } else if (original.charAt(0) == '0') {
	            getRWComponents().getToNewTargetRB().setSelected(true);
	         }
	      }

	      // show drive panel with selected Drive
	      String driveNum = getRestoreTask().getDriveNum();
	      getRWComponents().getRestoreDriveCB().setSelectedItem(driveNum);

	      // show interface panel with selected interface if interface is set
	      String iName = getRestoreTask().getIName();
	      getRWComponents().getInterfaceCB().setSelectedItem(iName);
	      if (getBackupType().equals("VMware vSphere")) {
	         getRWComponents().getVMInterfaceCB().setSelectedItem(iName);
	      }

	      // show target client (the attached client when attaching or mounting to a VM)
	      String targetNode = null;
	      // When attaching or mounting to a VM, the attached client replaces the task's client as
	      // target.
	      if (!isAttachToVMFlag() && !isMountToVMFlag()) {
	         targetNode = getRestoreTask().getClient();
	      } else {
	         targetNode = getAttachedClient();
	      }
	      getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);

	      // show transaction panel with selected transaction
	      String transaction = getRestoreTask().getRestoreType();
	      // Everything after the first character of the restore type names the transaction. For
	      // example, "fX" selects transaction "X".
	      getRWComponents().getTransactionCB().setSelectedItem(transaction.substring(1));

	      // show overwrite mode if mode given
	      String mode = getRestoreTask().getMode();
	      // The first character of the mode picks the overwrite index: 'v' is 2, 'o' is 1, 'n' is
	      // 0. Any other character leaves the current selection unchanged.
	      if (mode.charAt(0) == 'v') {
	         getRWComponents().getOverCB().setSelectedIndex(2);
	      } else if (mode.charAt(0) == 'o') {
	         getRWComponents().getOverCB().setSelectedIndex(1);
	      } else if (mode.charAt(0) == 'n') {
	         getRWComponents().getOverCB().setSelectedIndex(0);
	      }

	      // show generation if mode 1
	      String generation = getRestoreTask().getGenmode();
	      // The box is cleared first, so a task without generation mode does not keep a tick left
	      // from an earlier task.
	      getRWComponents().getShadowGenerationCB().setSelected(false);
	      if (generation != null && generation.length() > 0) {
	         if (generation.charAt(0) == '1') {
	            getRWComponents().getShadowGenerationCB().setSelected(true);
	         }
	      }

	      boolean useGenMode = getRestoreTask().getGenmode() != null && getRestoreTask().getGenmode().equals("1");
	      if (useGenMode) {
	         getRWComponents().getShadowGenerationCB().setSelected(true);
	      }

	      // show flat if flat
	      String treeStructure = getRestoreTask().getTreeType();
	      // Only a tree type starting with 'd' selects deep. Every other value turns it off.
	      if (treeStructure.charAt(0) == 'd') {
	         getRWComponents().getDeepCB().setSelected(true);
	      } else {
	         getRWComponents().getDeepCB().setSelected(false);
	      }

	      String target = getRestoreTask().getTarget();
	      // One surrounding quote is stripped at each end. For example, "\"/data\"" becomes /data.
	      if (target.startsWith("\"")) {
	         target = target.substring(1);
	      }
	      if (target.endsWith("\"")) {
	         target = target.substring(0, target.lastIndexOf("\""));
	      }

	      // For vSphere the target is only displayed and is not stored as the target path.
	      if (!(getBackupType().equals("VMware vSphere"))) {
	         setTargetPath(target);
	      }
	      getRWComponents().getTargetRestorePath().setText(target);

	      if (getStartPage().isTargetDBRecoveryPanelActive()) {
	         getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(target);
	      }

	      restoreOptions = getRestoreTask().getOptions();

	      // set / show prepost and relocation value
	      setRPrePost(getRestoreTask().getRPrepost());
	      String relocSource = getRestoreTask().getRelocSource();
	      setRelocationString(relocSource);
	      // Relocation is switched on only when a non-empty source is present. A blank source does
	      // not turn it off.
	      if (relocSource != null && relocSource.length() > 0) {
	         setUseRelocation(true);
	      }
	      String backupType = getBackupType();
	      if ((backupType.startsWith("Exchange Server") || backupType.equals("SharePoint Server")) && restoreTask.getRestoreType().contains("o")) {
	         if (isUseRelocation()) {
	            // The item listener is detached while the box is ticked in code, so the lSymItem
	            // handler does not react to this programmatic change. It is attached again right
	            // after.
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().removeItemListener(lSymItem);
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);
	         }
	      }

	      // get filter from restore task
	      restoreFilter = getRestoreTask().getFilter();

	      String eolString = getRestoreTask().getEol();

	      // A null or non-numeric eol leaves the previous eol value in place.
	      try {
	         setEol(Integer.parseInt(eolString));
	      } catch (NumberFormatException nfe) {

	      }

	   }


	   public void initAllData(Result result) {
	      if (result == null) {
	         return;
	      }
	      // A null result is ignored. Each result adds exactly one row to all data.
	      Vector data = fillDataVectorFromResult(result, null);
	      getAllData().addElement(data);
	   }

	   public void setupSelectedTaskTablesLayout() {
	      // set column sizes and content layout
	      setColumnSettings(getRWComponents().getSelectedTaskTable());
	      // use usual tooltip
	      getRWComponents().getSelectedTaskTable().setToolTipText(null);
	      // Both selected-task tables get the same columns, renderers and plain tooltip, and row
	      // selection is turned off in both.
	      setRenderers(getRWComponents().getSelectedTaskTable());
	      getRWComponents().getSelectedTaskTable().setRowSelectionAllowed(false);
	      // set column sizes and content layout
	      setColumnSettings(getRWComponents().getSelectedTaskTable2());
	      // use usual tooltip
	      getRWComponents().getSelectedTaskTable2().setToolTipText(null);
	      setRenderers(getRWComponents().getSelectedTaskTable2());
	      getRWComponents().getSelectedTaskTable2().setRowSelectionAllowed(false);
	   }

	   private boolean restoreNameExists(String restoreName) {
	      String rTask = restoreName;
	      RestoreTask restoreTask = getDataAccess().getRestoreTask(rTask);
	      if (restoreTask != null) {
	         return true;
	      }
	      return false;
	   }

	   private boolean restoreResultExists(String restoreId) {
	      RestoreResult restoreResult = getDataAccess().getRestoreResultByRestoreId(restoreId);
	      if (restoreResult != null) {
	         return true;
	      }
	      return false;
	   }

	   private String p2 = "";

	   private String getP2() {
	      return p2;
	   }

	   private void setP2(final String str) {
	      p2 = str;
	   }

	   public void updateInstance()
	   {
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               // The instance is the new folder text only while its radio button is selected;
	               // otherwise it is set to an empty string.
	               Object key = "user_instance";
	               String value = "";
	               if ( getRWComponents().getNewMailFolderRB().isSelected()){
	                  value = getRWComponents().getNewMailFolder().getText();
	               }
	               getScalixBuffer().put(key, value);
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa")){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	         // The OX-style types here are handled whether or not the source starts with "mail:".
	         if ( backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	            Object key = "target";
	            Object value = getRWComponents().getNewMailFolder().getText();
	            getOXBuffer().hash.put(key, value);
	            String r2Value = buildOXReturnString();
	            r2Value = "\"" + r2Value + "\"";
	            getRWComponents().getR2TextField().setText(r2Value);
	         }
	      }
	   }

	   public void updateMailNode()
	   {
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "user_mn";
	               String value = "";
	               if ( getRWComponents().getNewMailUserRB().isSelected()){
	                  value = getRWComponents().getNewMailUser().getText();
	               }
	               getScalixBuffer().put(key, value);
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa")){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         } else {
	            // Unlike updateInstance, the OX-style user is set only when the source does not
	            // start with "mail:".
	            if ( backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	               Object key = "user";
	               String value = getRWComponents().getNewMailUser().getText();
	               getOXBuffer().hash.put(key, value);
	               String r2Value = buildOXReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void resetInstance()
	   {
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "instance";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               // Only the ':'-separated tokens starting with "instance" are added back. For
	               // example, "MAIL:instance=x:mn=y" adds "instance=x".
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while (st.hasMoreTokens()) {
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) )
	                     getScalixBuffer().addElement(token);
	               }
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa") ){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void resetMailNode()
	   {
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "mn";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               // For this branch only, an empty target path falls back to the backup source.
	               if (path == null || path.length()==0){
	                  path = backupSource;
	               }
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while ( st.hasMoreTokens() ){
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) ){
	                     getScalixBuffer().addElement(token);
	                  }
	               }
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa") ){
	               Object key = "mn";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while ( st.hasMoreTokens()) {
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) ){
	                     getZarafaBuffer().addElement(token);
	                  }
	               }
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void checkDataHolding() {
	      IniService remoteIni = new CajoIniAccess(getDbConnection());
	      // The postgres flag is set only when the ini was read without an internal error.
	      // Otherwise it stays unchanged.
	      if ( remoteIni.getInternalError() == 0 ){
	         String dbType = remoteIni.get("Params", "gv_db_type");
	         if ( "postgres".equalsIgnoreCase(dbType)){
	            setStoredInPostgresDB(true);
	         }
	      }
	   }

	   public void updateP2() {
	    	// p2 must be cleared here because updateP2ForPath appends to the current p2 value
	    	// rather than replacing it.
	    	p2 = "";
	    	int resultsBackupType = getResultsBackupType();
	    	// The view flag is read before the Exchange and result-type checks below can change
	    	// it, so this call branches on the old mode and the new mode applies only to later
	    	// calls.
	    	boolean isAlternativeView = isAlternateViewRequestMode();
	    	String backupType = getBackupType();
	    	String backupSource = getBackupSource();
	    	if (backupType.startsWith("Exchange Server") && !isPathFlag() && !isDumpFlag() ) {
	    		setAlternateViewRequestMode(true);
	    	}else if (resultsBackupType == 0) {
	            setAlternateViewRequestMode(false);
	    	}

	    	if (isAlternativeView) {
	    		if ( backupSource.toLowerCase().startsWith("mail:")){
	    			if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	    				p2 = updateP2ForScalix();
	    			}
	    			if (backupType.equals("Zarafa")){
	    				p2 = updateP2ForZarafa();
	    			}
	    		} else if (backupType.equals("ESX Server")) { //VMware ESX Server
	    			p2 = updateP2ForESXServer();
	    		} else if(backupType.equals("Citrix XenServer")) {
	    			p2 = updateP2ForXenServer();
	    		} else if (backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	    			p2 = updateP2ForOX();
	    		} else if (backupType.equals("SharePoint Sites")) {
	              p2 = updateP2ForPath();
	    		} else if (backupType.equals("SharePoint Server")) {
	    			p2 = updateP2ForPath();
	    		} else if (backupType.equals("Exchange Server 2003")) {
	            p2 = updateP2ForPath();
	    	    } else {
	    	    	p2 = updateP2ForMail();
	    	    }
	    	} else {
	    		p2 = updateP2ForPath();
	    	}
	    	// The path is wrapped in quotes before backslash correction. The correction runs only
	    	// when checkDataHolding found a postgres database.
	    	p2 = "\"" + p2 + "\"";
	    	String quoted = p2;
	    	if(isStoredInPostgresDB())
	    		p2 = BackslashCorrector.getCorrectedString(quoted);
        getRWComponents().getR2TextField().setText(p2);
        if (!getBackupType().equals("SharePoint Server")) {
           getRWComponents().getR2TextField().setText(p2);
        }
	}

	   private String updateP2ForPath()
	   {
	      p2 += getRWComponents().getTargetRestorePath().getText();
	      // "all", in any letter case, replaces the whole path with "/". Backslashes then become
	      // slashes, so "C:\data" becomes "C:/data".
	      if (getRWComponents().getTargetRestorePath().getText().equalsIgnoreCase("all")) {
	         p2 = "/";
	      }
	      p2 = p2.replace('\\', '/');
	      return p2;
	   }

	   private String updateP2ForMail()
	   {
	      // The result has the shape "MAIL:user=<name>, target=<folder>". The target part is added
	      // only when the user button is visible as well.
	      p2 = "MAIL:";
	      if (getRWComponents().getNewMailUserRB().isVisible()) {
	         p2 += "user=";
	         if (getRWComponents().getNewMailUserRB().isSelected()) {
	            p2 += getRWComponents().getNewMailUser().getText().trim();
	         }
	         if (getRWComponents().getNewMailFolderRB().isVisible()) {
	            p2 += ", target=";
	            if (getRWComponents().getNewMailFolderRB().isSelected()) {
	               p2 += getRWComponents().getNewMailFolder().getText().trim();
	            }
	         }
	      }
	      return p2;
	   }

	   private String updateP2ForScalix()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      StringTokenizer st = new StringTokenizer( path, ":");
	      while (st.hasMoreTokens()) {
	         String token = st.nextToken();
	         getScalixBuffer().addElement(token);
	      }
	      return buildScalixReturnString();
	   }

	   private String updateP2ForOX()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      // OX paths are split on spaces and commas, and a leading "MAIL:" (5 characters) is
	      // dropped. For example, "MAIL:user=a, target=b" adds "user=a" and "target=b".
	      StringTokenizer st = new StringTokenizer( path, " ,");
	      while (st.hasMoreTokens()) {
	         String token = st.nextToken();
	         if(token.startsWith("MAIL:") 	)
	        	 token = token.substring(5);
	         getOXBuffer().addElement(token);
	      }
	      return buildOXReturnString();
	   }

	   private String updateP2ForZarafa()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      StringTokenizer st = new StringTokenizer( path, ":");
	      while (st.hasMoreTokens()) {
	         getZarafaBuffer().addElement(st.nextToken());
	      }
	      return buildZarafaReturnString();
	   }

	   private String updateP2ForESXServer()
	   {
	      return updateP2ForPath();
	   }

	   private String updateP2ForXenServer()
	   {
	      return updateP2ForPath();
	   }

	   private String buildScalixReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      sb.append(getScalixBuffer().toString());
	      // A single trailing colon is removed, so empty buffer text gives "MAIL" rather than
	      // "MAIL:".
	      if ( sb.toString().endsWith(":")){
	         sb.deleteCharAt(sb.lastIndexOf(":"));
	      }
	      return sb.toString();
	   }

	   private String buildZarafaReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      sb.append(getZarafaBuffer().toString());
	      if ( sb.toString().endsWith(":")){
	         sb.deleteCharAt(sb.lastIndexOf(":"));
	      }
	      return sb.toString();
	   }

	   private String buildOXReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      // Unlike the Scalix and Zarafa builders, a trailing colon is kept here.
	      sb.append(getOXBuffer().toString());
	      return sb.toString();
	   }

	   private ScalixBuffer getScalixBuffer()
	   {
	      // The buffer is created on first use and the same instance is reused by every later
	      // call.
	      if (scalixBuffer == null) {
	         scalixBuffer = new ScalixBuffer();
	      }
	      return scalixBuffer;
	   }

	   private OXBuffer getOXBuffer()
	   {
	      if (oxBuffer == null) {
	         oxBuffer = new OXBuffer();
	      }
	      return oxBuffer;
	   }

	   private ZarafaBuffer getZarafaBuffer()
	   {
	      if (zarafaBuffer == null) {
	         zarafaBuffer = new ZarafaBuffer();
	      }
	      return zarafaBuffer;
	   }

       public void setEOL(int endOfLife)
	   {
		   // eol is static, so this value is shared by all wizard instances.
		   eol = endOfLife;
	   }

       void Print_actionPerformed(ActionEvent event)
       {
      	// A wait cursor is shown while the print dialog and the print job run. The default cursor
      	// is set again after either outcome.
      	getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    PrinterJob job = PrinterJob.getPrinterJob();
    	    job.setPrintable(this);

    	    String jobName = getRestoreWizardDialog().getTitle();
    	    job.setJobName(jobName);

    	    boolean ok = job.printDialog();
    	    if (ok)
    	    {
    	      	try {
    	      		job.print();
    	      	} catch (PrinterException ex) {
    	      	}

    	    }
    	    getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }

       @Override
	   public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
	      // A TablePrinter is built on every page call, and its result tells the print job whether
	      // the page exists.
	      final TablePrinter tablePrinter = new TablePrinter(getRWComponents().getTasksTable(), getRestoreWizardDialog().getTitle());
	      return tablePrinter.print(g, pageFormat, pageIndex);
	   }

       public boolean useSingleTapeDrive()
       {
       	String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
       	String selectedLoader = getLoaderFromHwDrives(selectedDrive);

       	// A null or empty loader for the selected drive means a single drive without a loader.
       	if (selectedLoader != null && selectedLoader.length() >= 1)
       		return false;
       	else
       		return true;
       }

       public Vector getMissingTapesInLoader()
       {
       	Vector v = new Vector();

       	String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
       	String selectedLoader = getLoaderFromHwDrives(selectedDrive);

       	if (selectedLoader != null && selectedLoader.length() >= 1)
       	{
       		// Loader "0" is treated as having no loader tapes to check.
       		if ("0".equals(selectedLoader))
       			return v;

       		for (int i=0; i<usedMediaCBModel.getSize(); i++)
       		{
       			String usedMedia = usedMediaCBModel.getElementAt(i);
       			String label = usedMedia;
       			// The label is the part before " | ", but only when the separator starts after
       			// index 1. For example, "T001 | pool" gives "T001".
       			if (usedMedia.indexOf(" | ") > 1)
       				label = usedMedia.substring(0, usedMedia.indexOf(" | "));
       			String dbLoader = getLoaderFromMedia(label);
       			// Media unknown to the database are reported as missing.
       			if (dbLoader == null) // media not found in DB
       				v.add(label);
       		}
       	}
       	return v;
       }
       
    public boolean checkSelectionVeto(RWCheckNode node){
    	//als ergebis default false uebergeben
    	//true, wenn alternaiv-Sicht und feld nicht mit "IMAP:sxadmin" beginnt oder 
    	//alte Sicht und feld nicht mit  "sxadmin::" anfaenget
    	boolean veto = false;
    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    	// Column 11 of the first row holds the backup type. An empty table throws here.
    	String backupType = tm.getValueAt(0,11).toString();
    	// first check if is scalix
		 if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")  ){
			 // second: check if sxadmin user is valid in client
		      if ( getScalixUserNumber() == 1) {
					 // finally check if alter sicht or not 
					 String nodeInfo = node.getNodeInfo();
					 if (isAlternateViewRequestMode()){
						 // In the alternative view the node info must begin with a quote followed
						 // by IMAP:sxadmin, otherwise the selection is vetoed.
						 String prefix = "\"IMAP:sxadmin";
						 if( !nodeInfo.startsWith(prefix)){
							 veto = true;
						 }
					 }else{
						 String infix = "sxadmin::";
						 int pos = nodeInfo.indexOf(infix);
						 // In the old view "sxadmin::" must appear after position 0. A match at
						 // the very start also vetoes.
						 if ( pos <=0 ){
							 veto = true;
						  }
					 }
			 }else if ( getScalixUserNumber() == 0){
				 // With no sxadmin user configured every selection is vetoed. Counts other than 0
				 // and 1 never veto.
				 veto = true;
			 }
		 }
    	return veto;
    }
    
    int scalixUserNumber = -1;
    /**
     * The value is cached in scalixUserNumber; -1 means not yet read. A missing key counts as 0.
     * An unparsable value leaves -1, so the defaults are read again on the next call.
     */
    int getScalixUserNumber(){
   	 int gwUserNumber = -1;
   	 if ( scalixUserNumber == -1){
		String result = "";
   		 String key = "scalix_user";
   		 String userName = "sesam";
   		 result = getDataAccess().getDefaultsValue(key, userName);
   		 if (result != null ){
   			 try{
   				 scalixUserNumber = Integer.parseInt(result);
   			 }catch( NumberFormatException nfe){
   				 
   			 }
   		 }else{
   			 scalixUserNumber = 0;
   		 }
   		 result = "";
   		 key = "gwuser";
   		 result = getDataAccess().getDefaultsValue(key, userName);
   		 if (result != null ){
   			 try{
   				gwUserNumber = Integer.parseInt(result);
   			 }catch( NumberFormatException nfe){
   				 
   			 }
   		 }else{
   			 gwUserNumber = 0;
   		 }
   	 }
   	 // The larger of the two settings wins. For example, scalix_user "1" and gwuser "2" give 2. On
   	 // cached calls gwUserNumber stays -1, so the cached value is kept.
   	 int betterValue = Math.max(scalixUserNumber, gwUserNumber);
   	 scalixUserNumber = betterValue;
   	 return scalixUserNumber;
    }

}
