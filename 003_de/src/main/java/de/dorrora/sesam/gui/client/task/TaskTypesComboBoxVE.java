/*
 * Loads backup types into a combo box and removes those whose protection bits do not fit the
 * chosen client. The public fillModel stores the connection and looks up the client's operating
 * system. It turns the platform and OS strings into flags and passes them to the private
 * fillModel. That method fills typeCBModel with every backup type, then reads each task type's
 * protection value as hexadecimal. Values from 1 to 15 are loaded into protFlags and
 * useBooleansForModelUpdate drops the type unless a flag matches the client. The data-access
 * object is built lazily from the connection and rebuilt after each connection change.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.TaskDataAccess;
import de.dorrora.sesam.gui.common.ProtectionFlags;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class TaskTypesComboBoxVE
    extends JComboBox {
    private static final long serialVersionUID = 2183510777683838463L;
    /**
     * Set when the client's OS is LINUX. Nothing in this class sets it back to false, so it
     * carries over to later fillModel calls on the same instance.
     */
    private boolean novellOESFlag = false;
    /**
     * Shared scratch holder, reused for each task type. fillModel loads it right before
     * useBooleansForModelUpdate reads it, so those two calls must stay in that order.
     */
    ProtectionFlags protFlags = new ProtectionFlags();
    /**
     * Model that fillModel clears and refills. The box displays it only once customInit has
     * installed it.
     */
    StringComboBoxModel typeCBModel = new StringComboBoxModel();

    private TaskDataAccess dataAccess = null;
    private LocalDBConns dbConnection = null;

    public TaskTypesComboBoxVE() {
        super();
        initialize();
        customInit();
    }

    public TaskTypesComboBoxVE(Object elements[]) {
        super(elements);
        initialize();
        // customInit swaps in typeCBModel, so the box shows the items fillModel supplies rather
        // than the ones passed to super.
        customInit();
    }

    public TaskTypesComboBoxVE(Vector items) {
        super(items);
        initialize();
        customInit();
    }

    /**
     * Unlike the other constructors this one skips customInit, so the caller's model and the
     * default renderer stay in place.
     */
    public TaskTypesComboBoxVE(ComboBoxModel aModel) {
        super(aModel);
        initialize();
    }

    private void initialize() {
        this.setSize(new Dimension(240, 20));
        this.setFont(new Font("Tahoma", Font.PLAIN, 11));
    }

    private void customInit() {
        this.setRenderer(new TaskTypeCBCellRenderer());
        this.setModel(typeCBModel);

    }

    /**
     * Sets the connection first because that drops the cached data access, and getDataAccess then
     * rebuilds it for this connection. If the client has no OS record, all three flags stay false
     * and the platform stays empty. Every type with a protection value from 1 to 15 is then
     * removed unless novellOESFlag is already set.
     */
    public void fillModel(LocalDBConns dbConnection, String clientName) {
        setServerConnection(dbConnection);
        boolean isUnix = false;
        boolean isWindows = false;
        boolean isNetware = false;
        String platform = "";
        String os = "";
        OperSystem operSystem = getDataAccess().getOperSystemByClientName(clientName);
        if (operSystem != null) {
            platform = operSystem.getPlatform();
            os = operSystem.getOs();
            // Only this platform test is case-sensitive; the two below ignore case.
            if (platform.equals("WNT"))
                isWindows = true;
            // Two different platform names both lead to the isUnix flag.
            if ((platform.equalsIgnoreCase("UNIX") || platform.equalsIgnoreCase("VMS")))
                isUnix = true;
            if (platform.equalsIgnoreCase("NETWARE"))
                isNetware = true;
            if (os.equalsIgnoreCase("LINUX"))
                novellOESFlag = true;
        }
        fillModel(platform, isUnix, isWindows, isNetware);
    }
    /**
     * Clearing first keeps repeated calls from piling up entries before the list is refilled and
     * filtered.
     */
    private void fillModel(String platform, boolean isUnix, boolean isWindows, boolean isNetware) {
        typeCBModel.clear();
        String[] backupTypes = getDataAccess().getBackupTypesFromTaskTypes();
        typeCBModel.setItems(backupTypes);

        ResultValues resVals[] = getResultValues();
        for (int i = 0; i < resVals.length; i++) {
            int intProt = resVals[i].getIntProtection();
            // Only values 1 to 15 (the four low bits) are applied. A 0, which includes unparseable
            // text, and anything from 16 up leave the type in the list untouched. For example,
            // protection "A" parses to 10 and is applied, while "1F" gives 31 and is skipped.
            if (intProt > 0 && intProt < 16) {
                protFlags.setProtectionFlags(intProt);
                useBooleansForModelUpdate(resVals[i].getBackupType(), isUnix, isWindows, isNetware);
            }
        }
    }
    /**
     * Pairs each task type's backup type with its protection string read as hexadecimal. A null
     * task-type array gives an empty result.
     */
    private ResultValues[] getResultValues() {
        @SuppressWarnings("rawtypes")
        Vector v = new Vector();
        int intProtection = 0;
        TaskType[] taskTypes = getDataAccess().getTaskTypes();
        if ( taskTypes != null) {
            for ( int i=0; i<taskTypes.length; i++) {
                TaskType type = taskTypes[i];
                String backupType = type.getBackupType();
                String protection = type.getProtection();
                try {
                    intProtection = Integer.parseInt(protection, 16);
                }
                catch (NumberFormatException e) {
                    // Non-hex or missing text becomes 0, which fillModel skips, so such a type is
                    // never filtered out.
                    intProtection = 0;
                }
                ResultValues result = new ResultValues();
                result.setBackupType( backupType);
                result.setIntProtection( intProtection);
                v.add( result);
            }
        }
        ResultValues[] resVals = (ResultValues[])v.toArray( new ResultValues[v.size()]);
        return resVals;
    }

    /**
     * Read through De Morgan's rule, the type is kept if any one pair holds: Windows flag and
     * isWindows, Unix flag and isUnix, Netware flag and isNetware, or novellOESFlag with a backup
     * type named "NetWare" in any case. Example: a Unix client and a type whose loaded flags give
     * only the Windows bit match no pair, so the type is removed.
     */
    private void useBooleansForModelUpdate(String backupType, boolean isUnix, boolean isWindows, boolean isNetware) {
        if ((!protFlags.isWindowsFlag() || !isWindows)
            && (!protFlags.isUnixFlag() || !isUnix)
            && (!protFlags.isNetwareFlag() || !isNetware)
            && (!novellOESFlag || !(backupType.equalsIgnoreCase("NetWare"))))
            typeCBModel.removeElement(backupType);
    }

    /**
     * Created on first use from the current connection. setServerConnection clears it so that the
     * next call rebuilds it.
     */
    public TaskDataAccess getDataAccess() {
        if ( dataAccess == null )
            dataAccess = new TaskDataAccess(getServerConnection());
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    public void setDataAccess(TaskDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

}
