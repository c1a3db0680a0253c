/*
 * Lists results that can be restarted, in the tree table inherited from TaskByStatus. They come
 * from one server, from every server in the server combo box, or from a single result passed to
 * the constructor. The constructor stores that optional result and then runs initialize, which
 * sets up the columns, hides the refresher and redisplays the data when the From combo box
 * changes. configFilterBar cuts the filter bar down to the From date and task names, and
 * populateTreeTable fetches and tags the rows. A command bar, created on first use, is bound to
 * this view, and closing the window clicks its Cancel button.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class RestartTask extends TaskByStatus {

	   private RestartTaskCommandBar restartTaskCommandBar = null;

	   /**
	    * When this is non-null it is the only row shown, and no server is queried.
	    */
	   private Result singleTaskForRestart = null;

	   public RestartTask(Frame parent, Result singleTaskForRestart) {
	        // The mode value 8 goes to TaskByStatus before the single result is stored and
	        // initialize runs.
	        super( parent, 8 );
	        this.singleTaskForRestart = singleTaskForRestart;
	        initialize();
	    }

	   /**
	     * Centers the window on the screen.
	     */
	    public void centerScreen() {
	       Dimension dim = getToolkit().getScreenSize();
	       Rectangle bounds = getBounds();
	       // For example, a 1920x1080 screen and an 800x600 window give the location (560, 240).
	       // Integer division drops a half pixel when the difference is odd.
	       setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
	       requestFocus();
	    }

	    @Override
	    protected void loadViewFromProfile() {
			super.loadViewFromProfile();
			// Once a saved view is applied, the data are redisplayed so the table matches it.
			doShow();
		}

	    private void initialize() {



	    	// Queued with invokeLater, so it runs on the event thread after the currently running
	    	// code returns. No column is hidden, and columns 0 and 1 stay fixed.
	    	SwingUtilities.invokeLater(new Runnable() {
	                @Override
	                public void run() {
	                	getTableColumnCustomizer().setHiddenColumns(new int[0]);
	                	getTableColumnCustomizer().setFixedColumns(new int[]{0,1});
	                }
	            });

	    	toggleViewmode();

	    	getToolBar().getButtonSaveView().setVisible(true);

	    	getRefresher().setVisible(false);

			getFromCB().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A selection change fires one DESELECTED event and one SELECTED event.
					// Reacting only to SELECTED avoids a double redisplay.
					if(e.getStateChange() == ItemEvent.SELECTED) {
						doShow();
					}
				}

			});
			// The shared filter listener is also notified of From changes, besides the redisplay
			// above.
			getFromCB().addItemListener(actionListener);


		}

	    @Override
		protected void configFilterBar() {
			/* choose appearance of filterBar */
			if (singleTaskForRestart == null){
				getTaskPaneFromTo().setVisible(true);
				getTaskNamesPane().setVisible(true);
			} else {
				getTaskPaneFromTo().setVisible(false);
				getTaskNamesPane().setVisible(false);
			}

			// Only the From date is offered, because the restartable query below takes the from
			// date and the client but not the to date.
			getFromToPanel().getToCB().setVisible(false);
			getFromToPanel().getLabelTo().setVisible(false);

			getFilterConfig().setVisible(false);

			getTaskPaneStates().setVisible(false);
			getTaskPaneReadCheck().setVisible(false);
			getResultTypesPanel().setVisible(false);

			getTaskNamesPane().setVisible(true);


			// View, expand, collapse and break buttons are hidden for this list.
			getToolBar().getButtonView().setVisible(false);
			getToolBar().getButtonExpand().setVisible(false);
			getToolBar().getButtonCollapse().setVisible(false);
			getToolBar().getButtonBreak().setVisible(false);

		}

	    /*
	     * Fetches all "restartable" results from the selected server(s) and fills the lower TableView.
	     *
	     */
	    @Override
	    protected void populateTreeTable( boolean useAllServers, String from
	                , String to, String chosenClient, Vector selectionFilter
	                , Vector typSelectionFilter, boolean extraFilter
	                , Vector taskNames,
	                boolean showAllResults, boolean mTask, boolean task) {

	        int i = 0;
	        int anz;
	        if (ClipHandler.getClipped("cyclic_infos").equals("1"));

	        Result[] allResults = null;

	        if (singleTaskForRestart != null) {
	        	allResults = new Result[]{singleTaskForRestart};
	        } else {
		        // Every server in the combo model is queried in turn by switching the connection,
		        // which is left on the last server afterwards. The first non-empty answer becomes
		        // the result, and later non-null answers are merged in. Example: server A returns
		        // an empty array and B returns two rows, so B's array is kept; C then returns null
		        // and is skipped.
		        if (useAllServers) {
		            StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		            anz = serverNameCBModel.size();
		            for(i=0; i< anz; i++) {
		                String serverName = (String)serverNameCBModel.elementAt(i);
		                setServerConnection(ServerConnectionManager.getConnection(serverName));
		                Result[] filterResults = getDataAccess().getRestartableResults(from, chosenClient);
		                // Tagging happens before the merge, so each row keeps its own server name.
		                setServerInResults(filterResults, getServerConnection().serverName);
		                if (allResults ==null || allResults.length == 0) {
		                    allResults = filterResults;
		                } else {
		                	if (filterResults != null)
		                		allResults = MergeArrays.arrayMerge(new Result[][]{allResults, filterResults});
		                }
		            }
		        } else {
		            if (ServerConnectionManager.isNoMasterMode())
		                setServerConnection(ServerConnectionManager.getMasterConnection());
		            else {
		                String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		                setServerConnection(ServerConnectionManager.getConnection(serverName));
		            }


		            allResults = getDataAccess().getRestartableResults(from, chosenClient);
		            setServerInResults(allResults, getServerConnection().serverName);
		        }
	        }

	        fillAllData(allResults, chosenClient);
	        // In single-result mode the command bar's setAllCols(true) is applied once the table
	        // is filled.
	        if (singleTaskForRestart != null)
	        	getRestartTaskCommandBar().setAllCols(true);
	        initColumnWithAutoResize();
	    }


	    public RestartTaskCommandBar getRestartTaskCommandBar() {
	        // Created once on first request and bound to this view; later calls return the same
	        // instance.
	        if (restartTaskCommandBar == null)
	            restartTaskCommandBar = new RestartTaskCommandBar(this);

	        return restartTaskCommandBar;
	    }

		@Override
		protected void doCloseActions() {
			// Closing the window takes the same path as pressing the Cancel button.
			getRestartTaskCommandBar().getBtnCancel().doClick();
		}

}
