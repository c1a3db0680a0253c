package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Class to extend the JCombobox to have a custom model and a custom CellRenderer.
 * This is used for tasks to show the task type.
 * 
 */
public class TaskTypesComboBoxVE extends JComboBox {

    private static final long serialVersionUID = 2183510777683838463L;
    private boolean novellOESFlag = false;
    ProtectionFlags protFlags = new ProtectionFlags();
    StringComboBoxModel typeCBModel = new StringComboBoxModel();
    private TaskDataAccess dataAccess = null;
    private LocalDBConns dbConnection = null;


    /**
     * Simple Constructor
     */
    public TaskTypesComboBoxVE() {
	super();
	initialize();
	// customInit replaces the model built from the items with typeCBModel, so the list shows what
	// fillModel puts there.
	customInit();
    }

    /**
     * @param items
     */
    public TaskTypesComboBoxVE(Object[] items) {
	super(items);
	initialize();
	customInit();
    }

    /**
     * @param items
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public TaskTypesComboBoxVE(Vector items) {
	super(items);
	initialize();
	customInit();
    }

    /**
     * @param aModel
     */
    public TaskTypesComboBoxVE(ComboBoxModel aModel) {
	super(aModel);
	// customInit is not called, so the given model and the default renderer stay in place.
	initialize();
    }

    /**
     * Sets the size and font of the combo box.
     */
    private void initialize() {
	setSize(new Dimension(240, 24));
	setFont(new Font(SepFont.DEFAULT_NAME,Font.PLAIN,SepFont.DEFAULT_SIZE));
    }

    /**
     * intialize the custom renderer and model
     */
    private void customInit() {
	setRenderer(new TaskTypeCBCellRenderer());
	setModel(typeCBModel);
    }

    /**
     * Fills the task type list for the given client.
     * @param clientName 
     */
    public void fillModel(final LocalDBConns dbConnection, final String clientName) {

	// Resets the cached data access so the lookups below use this connection.
	setServerConnection(dbConnection);

	boolean isUnix     = false;
	boolean isWindows  = false;
	boolean isNetware  = false;


	// Without an OperSystem record all platform flags stay false. Every type with protection 1 to
	// 15 is then removed.
	String platform         = "";
	String os               = "";
	novellOESFlag = false;

	// get Client record for the unique clientName
	final OperSystem operSystem =  getDataAccess().getOperSystemByClientName(clientName);

	if (operSystem != null){
	    platform	       = operSystem.getPlatform();
	    os		       = operSystem.getOs();

	    // Case-sensitive, unlike the other platform checks.
	    if(platform.equals("WNT"))            {isWindows = true;}
	    if(platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS"))    {isUnix = true;}
	    if(platform.equalsIgnoreCase("NETWARE")) {isNetware = true;}
	    // A Linux client keeps the "NetWare" task type in the list.
	    if(os.equalsIgnoreCase("LINUX")) {novellOESFlag = true;}
	    // NetApp counts as Unix whatever its platform.
	    if(os.equalsIgnoreCase("NetApp")) {isUnix = true;}
	}

	fillModel(platform,isUnix,isWindows,isNetware);
    }

    /**
     * @param platform
     * @param isUnix
     * @param isWindows
     * @param isNetware
     */
    private void fillModel(final String platform, final boolean isUnix, final boolean isWindows, final boolean isNetware) {
	// Start from the full list of backup types, then drop the ones the protections rule out.
	typeCBModel.clear();

	// to read possible shown Background types dynamically from DB
	final String [] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();

	typeCBModel.setItems(backupTypes);
	int intProt;

	// to read user platform protections
	final ResultValues[] resVals = getResultValues();

	for(final ResultValues resVal : resVals) {

	    intProt = resVal.getIntProtection();

	    // Protection 1 to 15 is checked against the platform bits, and 0 removes the type. Any
	    // other value (16 and up, or negative) keeps the type without a check. Example: "F" parses
	    // to 15 and is checked; "10" parses to 16 and is kept.
	    if ((intProt > 0) && (intProt < 16)) {

		protFlags.setProtectionFlags(intProt);
		useBooleansForModelUpdate(resVal.getBackupType(), isUnix, isWindows, isNetware);

	    }else if (intProt == 0){
		typeCBModel.removeElement(resVal.getBackupType());
	    }
	}
    }

    /**
     * @return the backup types with their hexadecimal protection value parsed
     */
    private ResultValues[] getResultValues() {

	final Vector resultList = new Vector<>();
	int intProtection = 0;

	final TaskType[] taskTypes = getDataAccess().getTaskTypes();
	// A null result yields an empty array, so no type is removed.
	if(taskTypes != null) {

	    for (final TaskType type : taskTypes) {

		final String backupType = type.getBackupType();
		final String protection = type.getProtection();
		try {
		    // Protection is hexadecimal. A null or unparsable string becomes 0, which removes the
		    // type.
		    intProtection = Integer.parseInt(protection, 16);
		} catch (final NumberFormatException e) {
		    intProtection = 0;
		}

		final ResultValues result = new ResultValues();
		result.setBackupType(backupType);
		result.setIntProtection(intProtection);

		resultList.add(result);
	    }
	}

	final ResultValues[] resVals = (ResultValues[]) resultList.toArray(new ResultValues[resultList.size()]);
	return resVals;
    }

    /**
     * @param backupType
     * @param isUnix
     * @param isWindows
     * @param isNetware
     */
    private void useBooleansForModelUpdate(final String backupType, final boolean isUnix, final boolean isWindows, final boolean isNetware) {
	// The type is kept if any platform bit matches the client, or if the OES flag is set and the
	// type is NetWare.
	if ((protFlags.isWindowsFlag() && isWindows)||
		(protFlags.isUnixFlag() && isUnix)||
		(protFlags.isNetwareFlag() && isNetware)||
		(novellOESFlag && backupType.equalsIgnoreCase("NetWare")))
	{
	    // use the platform as it is
	} else {
	    typeCBModel.removeElement(backupType);
	}

    }
    public TaskDataAccess getDataAccess() {
	// Built on first use from the current connection. setServerConnection clears it, so it is
	// rebuilt for a new connection.
	if (dataAccess == null)
	    dataAccess = new TaskDataAccess(getServerConnection());
	return dataAccess;
    }
    public LocalDBConns getServerConnection() {
	return dbConnection;
    }

    /**
     * @param dbConnection the dbConnection to set
     */
    public void setServerConnection(final LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
	setDataAccess(null);
    }

    /**
     * @param dataAccess
     *            the dataAccess to set
     */
    public void setDataAccess(final TaskDataAccess dataAccess) {
	this.dataAccess = dataAccess;
    }

}
