/*
 * Opens the task status view preset to the results of one task, command, client or location,
 * chosen by the type of the filter object, and hides most filter panels so the view acts as a
 * fixed property view. Unless a saved, non-default layout is active, it selects the widest date
 * range. When opened for a group, the overridden data retrieval first loads results with the mtime
 * filter cleared. It then expands each filtered task name into the member tasks of that group and
 * appends their results, limited to the session ids taken from the first batch.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.tree.UpdateTreeWorker;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class ResultsByTask extends TaskByStatus {

	private static final long serialVersionUID = 3224599552614954127L;
	private final boolean taskNameIsGroupName;

	public ResultsByTask(final Window parent, final AbstractSerializableObject filterObj, final boolean isGroup) {
		super(parent, TableTypeConstants.TableType.RESULTS_BY_TASK, null);
		// Only the first matching type sets a predefined value; a null or other kind of filter
		// object leaves every predefined filter unset.
		if (filterObj instanceof Tasks) {
			setPredefinedTask(((Tasks) filterObj).getName());
		} else if (filterObj instanceof Commands) {
			setPredefinedCommand(((Commands) filterObj).getName());
		} else if (filterObj instanceof Clients) {
			setPredefinedClient(((Clients) filterObj).getName());
		} else if (filterObj instanceof Locations) {
			setPredefinedLocation(((Locations) filterObj).getId());
		}
		taskNameIsGroupName = isGroup;
		// The title is updated after the predefined values are set, so getBaseWindowTitle can see
		// a predefined command.
		updateWindowTitle();
	}

	@Override
	protected String getBaseWindowTitle() {
		// A predefined command switches to the results-by-command title; otherwise the inherited
		// title is used.
		if (StringUtils.isNotBlank(getPredefinedCommand())) {
			return I18n.get("TaskByStatus.Title.ResultsByCommmand");
		}
		return super.getBaseWindowTitle();
	}

	@Override
	protected void setFilterSetDefaults() {
		// The superclass defaults are applied first, so the property-view settings below override
		// them.
		super.setFilterSetDefaults();
		// Adjust filter for the property view
		setFilterForPropertyView();
	}

	private void setFilterForPropertyView() {
		// Hide Extended Filterpanel
		getFilterConfig().setVisible(false);
		// Disable immediate refresh
		getFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh().setSelected(false);
		// Enable FROM TO Panel
		getTaskPaneFromTo().setVisible(true);
		// Hide Clients-Panel
		hideClientFilter();
		// Show States-Panel
		getTaskPaneStates().setVisible(true);
		// Hide Read/Check Panel
		getTaskPaneReadCheck().setVisible(false);
		// Hide Migration Panel
		getMigrationTypePane().setVisible(false);
		getPanelResultTypesVE().getCbBackup().setSelected(true);
		// Command events are included only when the view was opened for a command.
		getPanelResultTypesVE().getCbCommandEvents().setSelected(StringUtils.isNotBlank(getPredefinedCommand()));
		getPanelResultTypesVE().getCbGroup().setSelected(true);
		getPanelResultTypesVE().getCbMediaActions().setSelected(false);
		getPanelResultTypesVE().getCbMTask().setSelected(false);
		getPanelResultTypesVE().getCbReplicationTask().setSelected(false);
		getPanelResultTypesVE().getCbNewDay().setSelected(false);
		getPanelResultTypesVE().getCbStartup().setSelected(false);
		getPanelResultTypesVE().getCbSelectAllTypes().setSelected(true);
		getPanelResultTypesVE().setLocationOfTypPanelToTop();
		getFilterPanel().getCheckboxPanel().getActiveCB().setSelected(true);
		getFilterPanel().getCheckboxPanel().getQueuedCB().setSelected(true);
		// Include external results
		getPanelResultTypesVE().getCbExternal().setSelected(true);
		// Hide ResultTypes Panel
		getResultTypesPanel().setVisible(false);
		// Hide TasknamesPane
		getFilterPanel().getTaskNamesPane().setVisible(false);
		getToolbar().getButtonSaveView().setVisible(true);
		// Clearing the layout makes doFillComboBoxes and selectFromAndToCBIndex select the maximum
		// date range.
		setCurrentLayout(null);

		// In master mode, results from all servers are selected.
		if (ServerConnectionManager.isMasterMode()) {
			getAllServers().setSelected(true);
		}
	}

	@Override
	protected void setUsersFilterSet() {
		super.setUsersFilterSet();
		// show all results types
		getPanelResultTypesVE().getCbSelectAllTypes().setSelected(true);
	}

	@Override
	protected void doFillComboBoxes() {
		super.doFillComboBoxes();
		// The maximum date range is forced only when no layout or the "default" layout is active,
		// so a saved custom layout keeps its own range.
		if (getCurrentLayout() == null || "default".equals(getCurrentLayout())) {
			selectMaxDateRange(getFilterPanel().getFromToPanel().getFromCB());
		}
	}

	@Override
	protected void selectFromAndToCBIndex() {
		super.selectFromAndToCBIndex();
		if (getCurrentLayout() == null || "default".equals(getCurrentLayout())) {
			selectMaxDateRange(getFilterPanel().getFromToPanel().getFromCB());
		}
	}

	@Override
	protected TaskTreeTableModel createTaskTreeTableModel(final UpdateTreeWorker<String, Results, ResultsFilter> worker, final TableTypeConstants.TableType tableType) {
		assert worker != null;
		assert tableType != null;
		return new TaskTreeTableModel(worker, tableType) {
			private static final long serialVersionUID = -5558210958481554412L;

			@Override
			public int retrieveFilteredCount(final LocalDBConns conn, final ResultsFilter filter) {
				// Passes the count through to the base model unchanged.
				return super.retrieveFilteredCount(conn, filter);
			}

			@Override
			public List<Results> retrieveFilteredData(final LocalDBConns conn, final ResultsFilter filter) {
				List<Results> results;
				if (ResultsByTask.this.taskNameIsGroupName) {
					// The filter is cloned so the caller's filter keeps its mtime; only the first
					// query runs without the mtime limit.
					final ResultsFilter f2 = JsonUtil.cloneModel(filter);
					assert f2 != null;
					f2.setMtime(null);
					results = super.retrieveFilteredData(conn, f2);
					final Tasks[] tasks = filter.getTasks();
					if (tasks != null && tasks.length > 0) {
						final List<String> taskNames = new ArrayList<>();
						for (final Tasks task : tasks) {
							List<Tasks> candidates = null;
							try {
								// A ServiceException is swallowed, so that group adds no names and
								// the loop continues with the next task.
								candidates = ResultsByTask.this.getDataAccess().getTasksDao().getByGroup(task.getName());
							} catch (final ServiceException e) {
							}
							if (candidates != null && !candidates.isEmpty()) {
								for (final Tasks candidate : candidates) {
									if (StringUtils.isNotBlank(candidate.getName())
											&& !taskNames.contains(candidate.getName())) {
										taskNames.add(candidate.getName());
									}
								}
							}
						}
						if (!taskNames.isEmpty()) {
							final ResultsFilter f = JsonUtil.cloneModel(filter);
							assert f != null;
							final List<Tasks> taskList = taskNames.stream().map(Tasks::new)
									.collect(Collectors.toList());
							f.setTasks(taskList.toArray(new Tasks[0]));
							// The getName values of the first batch become the session id filter
							// for the second query; an empty list is passed as null.
							final List<String> sessionIds = results.stream().map(Results::getName)
									.collect(Collectors.toList());
							f.setSessionIds(sessionIds.isEmpty() ? null : sessionIds);
							// The results are copied into a new ArrayList before appending, so the
							// append does not rely on the first list being modifiable.
							results = new ArrayList<>(results);
							results.addAll(conn.getAccess().getResultsFiltered(f));
						}
					}
				} else {
					results = super.retrieveFilteredData(conn, filter);
				}
				return results;
			}
		};
	}

}
