/*
 * Lets the user choose tasks to restart. The list holds either all tasks for a chosen date, or one
 * task given to the constructor. With a single task, automatic fetching is off, the model is
 * marked single-task, the table is filled with that one row, and the date and task-name panes are
 * hidden. The space key toggles the restart flag of every selected row. Closing the view clicks
 * cancel on the lazily created restart command bar. When the parent is a ResultsFrame and a
 * restart thread exists, it also clicks cancel on that frame's button panel.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.action.DockableBarDockableHolderPanel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Results;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class RestartTask extends TaskByStatus {

    private static final long serialVersionUID = 946083132008634291L;

    private RestartTaskCommandBar restartTaskCommandBar = null;

    /**
     * Null means the view lists tasks by date. A non-null value switches to single-task mode,
     * which configFilterBar also checks.
     */
    private Results singleTaskForRestart = null;

    public RestartTask(Window parent, Results singleTaskForRestart) {
        super(parent, TableTypeConstants.TableType.RESTART_TASK,null);
        this.singleTaskForRestart = singleTaskForRestart;

        // Automatic fetching is on only when no single task was given. With one, the table is
        // filled directly just below instead.
        getTreeTableModel().setAutoDataFetchEnabled(singleTaskForRestart==null?true:false);
        ((RestartTasksTreeTableModel)getTreeTableModel()).setSingleTask(singleTaskForRestart!=null);
        initialize();

        if(singleTaskForRestart!=null) {
            getTreeTableModel().populateTable(new Results[] {singleTaskForRestart});
        }

        getTreeTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        getTreeTable().addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(final KeyEvent e) {
                // The new value is the inverse of the first selected row's flag, and it is written
                // to all selected rows, so a mixed selection becomes uniform. Example: rows with
                // flags false and true both become true.
                if (e.getKeyChar() == ' ') {
                    final int selRows[] = getTreeTable().getSelectedRows();
                    if (selRows == null || selRows.length == 0) { return; }
                    final TaskTreeTableRow initialRow = (TaskTreeTableRow) getTreeTableModel().getRowAt(selRows[0]);
                    if (initialRow == null) { return; }
                    final boolean isRestartTask = !initialRow.getObj().isRestartTask();
                    for (final int i : selRows) {
                        final TaskTreeTableRow row = (TaskTreeTableRow) getTreeTableModel().getRowAt(i);
                        row.getObj().setRestartTask(isRestartTask);
                    }
                    getTreeTable().repaint();
                    // Consuming the event keeps the space key from also reaching the table's
                    // default key handling.
                    e.consume();
                }
            }

            @Override
            public void keyReleased(final KeyEvent e) {
            }

            @Override
            public void keyPressed(final KeyEvent e) {
            }
        });
    }

    @Override
    protected void onLoadCustomLayoutData() {
        super.onLoadCustomLayoutData();
        // Reloads the data once a saved layout has been applied.
        doShow(0);
    }

    private void initialize() {
        // Disable default hidden columns
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Deferred to the event thread. No column is hidden, and the first two columns
                // stay fixed.
                getTableColumnCustomizer().setHiddenColumns(new int[] {});
                getTableColumnCustomizer().setFixedColumns(new int[] { 0,1 });
            }
        });

        getToolbar().getButtonSaveView().setVisible(true);

        getToolbar().getButtonToggleRefresh().setVisible(false);

        getFilterPanel().getFromToPanel().getFromCB().addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // A combo fires both DESELECTED and SELECTED when the choice changes. Reacting
                // only to SELECTED reloads once per change.
                if(e.getStateChange()==ItemEvent.SELECTED) {
                    doShow(0);
                }
            }
        });
        getFilterPanel().getFromToPanel().getFromCB().addItemListener(listener);
    }

    @Override
    protected boolean isTreeViewModeSupported() {
        return false;
    }

    @Override
    protected void configFilterBar() {
        // Date and task-name filters are only offered when listing by date. A single task has
        // nothing to filter.
        if (singleTaskForRestart == null) {
            getTaskPaneFromTo().setVisible(true);
            getFilterPanel().getTaskNamesPane().setVisible(true);
        } else {
            getTaskPaneFromTo().setVisible(false);
            getFilterPanel().getTaskNamesPane().setVisible(false);
        }

        getTaskPaneFromTo().setTitle(I18n.get("TaskByStatus.Pane.FromTo.DateOnly"));
        getFromToPanel().getLabelFrom().setText(I18n.get("Label.Date"));

        // Only the from combo remains as a single date picker, relabelled as a plain date.
        getFromToPanel().getToCB().setVisible(false);
        getFromToPanel().getLabelTo().setVisible(false);

        // Hide filter configuration
        getFilterConfig().setVisible(false);

        getTaskPaneStates().setVisible(false);
        getTaskPaneReadCheck().setVisible(false);
        getResultTypesPanel().setVisible(false);
        getFilterPanel().getPanelMigrationType().setVisible(false);

        getToolbar().getButtonBreak().setVisible(false);
    }

    public RestartTaskCommandBar getRestartTaskCommandBar() {
        // The bar is created on first use and reused after that. byStatusCloseActions goes through
        // this getter, so the bar exists even if it was never shown.
        if (restartTaskCommandBar==null) {
            restartTaskCommandBar = new RestartTaskCommandBar(this);
        }
        return restartTaskCommandBar;
    }

    @Override
    protected void byStatusCloseActions(DockableBarDockableHolderPanel component) {
        super.byStatusCloseActions(component);
        getRestartTaskCommandBar().getBtnCancel().doClick();
        // The frame's cancel is clicked only when the parent is a ResultsFrame and the command bar
        // holds a restart thread.
        if(getParentFrame() instanceof ResultsFrame && getRestartTaskCommandBar().restartThread!=null) {
            ((ResultsFrame)getParentFrame()).getResultsButtonPanel().getBtnCancel().doClick();
        }
    }

    public Results getSingleTaskForRestart() {
        return singleTaskForRestart;
    }
}
