/*
 * Combo box of task types that offers only the types fitting a given client. fillModel loads all
 * task types through the database connection, so setServerConnection must be called first. It then
 * filters the types by operating system name, platform or protection type, and for virtual types
 * by the client's and the virtualization server's backup types. When the client is the
 * virtualization server itself, under a parent with VIRTUAL access mode, the general list is
 * skipped and only the task type keyed by the server's backup type is offered. Selection calls go
 * straight to the label model.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskTypesComboBox extends JComboBox<TaskTypes> {

	private static final long serialVersionUID = 5053836942589460089L;
	/**
	 * Must be set through setServerConnection before fillModel runs, or the call throws a
	 * NullPointerException.
	 */
	private LocalDBConns dbConnection;
    private final LabelComboBoxModel<TaskTypes> typeCBModel = new LabelComboBoxModel<TaskTypes>();

    public TaskTypesComboBox() {
        this.setRenderer(new TaskTypeCBCellRenderer()); // setRenderer von JComboBox
        setModel(typeCBModel);
        setBorder(null);
    }

    public void fillModel(final Clients client, final Clients parentClient, final Clients virtualizationServer) {
        assert client != null;
        OperSystems os = client.getOperSystem();
        // A client without an operating system gets no protection-type filter; untyped task types
        // are then accepted unconditionally (see below).
        TaskTypesProtectionType avail = os != null ? new TaskTypesProtectionType(os) : null;
        typeCBModel.removeAllElements();
        List<TaskTypes> taskTypes = dbConnection.getAccess().getTaskTypes();
        List<TaskTypes> backupTypes = new ArrayList<TaskTypes>();
        // A virtualization server listed under a virtual-access parent gets no general candidates;
        // only the fallback lookup below can give it a type.
        if (parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) && client.equals(virtualizationServer)) {
            taskTypes = Collections.emptyList();
        }
        if (CollectionUtils.isNotEmpty(taskTypes)) {
            for (TaskTypes taskType : taskTypes) {
                // There are three match steps. First, the OS name is looked up in the comma list.
                // Second, only if that list is blank, the OS platform is looked up. Third, only if
                // both lists are blank, the protection type decides. For example, with operSystems
                // "Linux, Windows" and the OS name "Windows", step one matches, and the platform
                // is never consulted.
                boolean add = isMatch(taskType.getOperSystems(), os != null ? os.getName() : null);
                if (!add && StringUtils.isBlank(taskType.getOperSystems())) {
                    add = isMatch(taskType.getPlatform(), os != null ? os.getPlatform() : null);
                }
                if (!add && StringUtils.isBlank(taskType.getOperSystems()) && StringUtils.isBlank(taskType.getPlatform())) {
                    add = avail == null ? true : avail.isHandled(taskType);
                }
                // This check runs after the matching above and can only remove a type. A virtual
                // backup type is dropped unless it equals the client's or the virtualization
                // server's backup type.
                if (virtualizationServer != null && virtualizationServer.getVmServerType() != null && taskType.getBackupType() != null && taskType.getBackupType().isVirtual()) {
                    BackupType clientType = BrowseableEntityUtils.getBackupTypeForEntity(client);
                    BackupType serverType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
                    if (!taskType.getBackupType().equals(clientType) && !taskType.getBackupType().equals(serverType)) {
                        add = false;
                    }
                }
                if (add) {
                    backupTypes.add(taskType);
                }
            }
        }
        //@formatter:off
        if (CollectionUtils.isEmpty(backupTypes) 
        		&& parentClient != null && AccessMode.VIRTUAL.equals(parentClient.getAccessmode()) && client.equals(virtualizationServer)
        		) {
            // This fallback runs only when no type survived filtering and the client is the
            // virtualization server under a virtual-access parent. It fetches the task type whose
            // key is the server backup type's name. A ServiceException or an unknown server type
            // leaves the list empty.
            BackupType serverType = BrowseableEntityUtils.getBackupTypeForEntity(virtualizationServer);
            TaskTypes type = null;
            if (serverType != null) {
                try {
                    type = dbConnection.getAccess().getTaskTypesDao().get(new TaskTypesKey(serverType.getTypeName()));
                } catch (ServiceException e) {
                    // ignore
                }
            }
            if (type != null) {
                backupTypes.add(type);
            }
        }
        //@formatter:on
        typeCBModel.setItems(backupTypes);
    }

    /**
     * Splits the candidates on commas, drops blank entries and trims each one, then compares
     * against the trimmed search string case-sensitively. For example, "Linux, Windows" against "
     * Windows " gives true, but against "windows" gives false. Blank input on either side gives
     * false.
     */
    private boolean isMatch(final String candidates, final String searchString) {
        if (StringUtils.isBlank(candidates) || StringUtils.isBlank(searchString)) {
            return false;
        }
        return Arrays.stream(candidates.split(","))//
                .filter(StringUtils::isNotBlank)//
                .map(StringUtils::trim)//
                .anyMatch(c -> Strings.CS.equals(c, StringUtils.trim(searchString)));
    }

    public void setSelectedItem(final String label) {
        // Selects by label text; the overload below selects by TaskTypes object.
        typeCBModel.setSelectedItem(label);
    }

    public void setServerConnection(final LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public void setSelectedItem(final TaskTypes item) {
        typeCBModel.setSelectedItem(item);
    }

    public TaskTypes getSelected() {
        // Returns whatever the label model reports as selected, which can be null when the model
        // is empty.
        return typeCBModel.getSelectedItem();
    }

    /**
     * Compares with ==, so the type must be the same instance as an item's backup type. A null
     * argument matches items whose backup type is null.
     */
    public boolean existsType(final BackupType type) {
        for (TaskTypes item : typeCBModel.getItems()) {
            if (item.getBackupType() == type) {
                return true;
            }
        }
        return false;
    }
}
