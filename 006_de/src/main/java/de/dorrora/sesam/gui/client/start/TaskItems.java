/*
 * Fills a combo box model with the tasks from the server that fit either the external or the
 * internal case. populate fetches the full task list through a lazily cached data access and keeps
 * a task when its type's platform protection isExtern flag, or its backup-extern flag, equals the
 * requested value. getItems and contains then read the model.
 */
package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.util.ArrayList;
import java.util.List;

public class TaskItems {
    private final LocalDBConns dbConnection;
    private final LabelComboBoxModel<Tasks> taskCBModel = new LabelComboBoxModel<Tasks>();
    private RMIDataAccess dataAccess = null;

    public TaskItems(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    List<Tasks> getItems() {
        return taskCBModel.getItems();
    }

    boolean contains(Tasks tasks) {
        return taskCBModel.contains(tasks);
    }

    void populate(boolean isExtern) {
        List<Tasks> items = getDataAccess().getTasks();
        if (items != null) {
            List<Tasks> filtered = new ArrayList<Tasks>();
            for (Tasks task : items) {
                if (task != null && task.getType() != null) {
                    TaskTypesProtectionType protection = task.getType().getSuitablePlatform();
                    // Skips null tasks and null types. A null list from the server leaves the
                    // previous items in the model untouched.
                    if (protection != null && protection.isExtern() == isExtern
                            || Boolean.valueOf(isExtern).equals(task.getType().getBackupExtern())) {
                        filtered.add(task);
                    }
                }
            }
            taskCBModel.setItems(filtered);
        }
    }

    private RMIDataAccess getDataAccess() {
        // Fetched from the connection on first use and reused, so later populate calls use the
        // same access object.
        if (dataAccess == null) {
            dataAccess = getServerConnection().getAccess();
        }
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }
}
