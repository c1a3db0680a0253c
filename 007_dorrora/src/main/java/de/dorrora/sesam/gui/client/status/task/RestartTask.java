/*
 * Lists restartable task results and lets the user restart them through a RestartTaskCommandBar.
 * When built with a finished Result, only that result is shown and the date and server filters are
 * skipped. Otherwise results are queried with the date chosen in the from box, either from the
 * selected server or from every server in the server combo model. populateTreeTable fetches and
 * merges the results, fills the table and sizes its columns. Selecting a new from value or loading
 * a profile triggers doShow.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class RestartTask extends TaskByStatus{

    private RestartTaskCommandBar restartTaskCommandBar = null;
    /**
     * When non-null, the view is pinned to this one result: no server is queried and the from/to
     * pane is hidden.
     */
    private Result singleTaskForRestart = null;


    public RestartTask(Frame parent, Result finishedResult){
        super(parent, 8);
        this.singleTaskForRestart = finishedResult;

        initialize();
    }

    protected void loadViewFromProfile() {
        super.loadViewFromProfile();
        // Reloads after the parent has applied the stored profile, so the table matches it.
        doShow();

    }

    private void initialize() {

        // Defers the column setup to a later pass of the Swing event queue. No columns are hidden,
        // and the first two stay fixed.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){

                getTableColumnCustomizer().setHiddenColumns(new int[] {        });

                getTableColumnCustomizer().setFixedColumns(new int[] { 0, 1 });
            }
        });

        toggleViewmode();
        getToolBar().getButtonSaveView().setVisible(true);
        getRefresher().setVisible(false);

        getFromCB().addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                // Reacts only to SELECTED events. A change of selection also fires DESELECTED for
                // the old item, so each change triggers a single doShow.
                if(e.getStateChange()==ItemEvent.SELECTED){
                    doShow();
                }
            }
        });
        getFromCB().addItemListener(listener);


    }    //end of initialize method

    protected void configFilterBar() {
        if (singleTaskForRestart == null) {
            getTaskPaneFromTo().setVisible(true);
            getTaskNamesPane().setVisible(true);
        }else {
            getTaskPaneFromTo().setVisible(false);
            getTaskNamesPane().setVisible(false);
        }

        // Only the from value reaches the query in populateTreeTable, so the to box and its label
        // are hidden in both cases.
        getFromToPanel().getToCB().setVisible(false);
        getFromToPanel().getLabelTo().setVisible(false);
        getFilterConfig().setVisible(false);

        getTaskPaneStates().setVisible(false);
        getTaskPaneReadCheck().setVisible(false);
        getResultTypesPanel().setVisible(false);
        // Runs after the branch above, so the task-name pane ends visible even when a single
        // result was given.
        getTaskNamesPane().setVisible(true);
        getToolBar().getButtonView().setVisible(false);
        getToolBar().getButtonExpand().setVisible(false);
        getToolBar().getButtonCollapse().setVisible(false);
        getToolBar().getButtonBreak().setVisible(false);
    }

    /**
     * Of the filter arguments, only from and chosenClient reach getRestartableResults; the rest
     * are not read here.
     */
    protected void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient, Vector selectionFilter, Vector typSelectionFilter , boolean extraFilter, Vector taskNames, boolean showAllResults, boolean mTask, boolean task){
        int anz=0;
        Result[] filterResults;
        String serverName = null;
        Result[] allResults = null;

        boolean confCyclicInfos = Globals.getClipped("cyclic_infos").equals("1");

        //---------------------------------------------------------------
        //                  1. get filtered results
        //---------------------------------------------------------------

        if (singleTaskForRestart != null) {
            // convert given items to array, because we need only one
            allResults = new Result[] { singleTaskForRestart };
        }else if (useAllServers == true) {        //all servers

            StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();

            anz = serverNameCBModel.size();

            // Each pass points the shared server connection at one server, so after the loop it
            // stays on the last server in the model.
            for(int i=0; i<anz; i++) {

                // selects given server to load results from
                serverName= (String)serverNameCBModel.elementAt(i);
                setServerConnection(Globals.getConnection(serverName));

                 filterResults = getDataAccess().getRestartableResults(from, chosenClient);

                setServerInResults(filterResults, getServerConnection().serverName);

                // A null or empty running result is replaced rather than merged. For example, if
                // the first server returns nothing and the second returns two results, allResults
                // becomes the second server's array; a later null result leaves it unchanged.
                if (allResults == null || allResults.length==0) {
                    allResults = filterResults;
                }else {
                    if (filterResults != null) {
                        allResults = MergeArrays.arrayMerge(new Result[][]{allResults, filterResults});
                    }
                }
            }

        }else {
                    //single server

            serverName =(String)Globals.getServerCBModel().getSelectedItem();
            // Single-server mode queries the server currently selected in the combo model.
            setServerConnection(Globals.getConnection((serverName)));

            allResults = getDataAccess().getRestartableResults(from, chosenClient);

             setServerInResults(allResults, getServerConnection().serverName);
        }

        //---------------------------------------------------------------
        //        2. fill table
        //---------------------------------------------------------------
        fillAllData(allResults, chosenClient);

        if (singleTaskForRestart != null) {
            // May be the first call, in which case the command bar is created here.
            getRestartTaskCommandBar().setAllCols(true);
        }

        //---------------------------------------------------------------
        //        3. finishing (column widths)
        //---------------------------------------------------------------
        initColumnWithAutoResize();
    }

    /**
     * Lazily creates one command bar bound to this view and returns that same instance on every
     * later call.
     */
    public RestartTaskCommandBar getRestartTaskCommandBar() {
        if (restartTaskCommandBar == null) {
            restartTaskCommandBar = new RestartTaskCommandBar(this);
        }
        return restartTaskCommandBar;
    }

	@Override
	protected void doCloseActions() {
		// Closing the view clicks the command bar's cancel button in code, so closing runs the
		// same actions as pressing Cancel.
		getRestartTaskCommandBar().getBtnCancel().doClick();
		return;
	}


}
