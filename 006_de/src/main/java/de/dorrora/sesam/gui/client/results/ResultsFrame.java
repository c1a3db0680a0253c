/*
 * Shows one backup result in a tabbed window and lets the user change its lock flag, user comment
 * and expiry dates, expire it or restart its task. fillFrame loads the Results record into the
 * result field and fills the two info tabs from it. For most result types it also adds a
 * dependencies tab with a saveset tree, loaded on a background thread, and then arranges the log
 * tabs around these anchors. When the frame was opened from a ByStatusInternalFrame, that caller
 * supplies the date formats and the selected tree-table row. The OK action writes changes into the
 * caller's row and sends them to the server in one update. EOL edits run in SwingWorkers that
 * detach the spinner or table listeners until the server answers.
 */
package de.dorrora.sesam.gui.client.results;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.eol.EolDialog;
import de.dorrora.sesam.gui.client.eol.EolUtils;
import de.dorrora.sesam.gui.client.eol.expire.EolExpireDialogNew;
import de.dorrora.sesam.gui.client.eol.expire.GetSavesetInfoWorker;
import de.dorrora.sesam.gui.client.eol.expire.IEolExpireDialogContainer;
import de.dorrora.sesam.gui.client.frames.AbstractLogTabbedFrame;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableRow;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.formatter.TransferRateFormatter;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.JsonTreeNode;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.progress.ProgressDialog;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.ExtendedTimeConverter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ResultsFrame extends AbstractLogTabbedFrame implements IEolExpireDialogContainer {

	private static final long serialVersionUID = -3997600418529498717L;

	/**
	 * Caller for change callbacks
	 */
	private ByStatusInternalFrame<?, ?, ?> caller;
	/**
	 * With sCnt and sTask, this is the lookup key retrieveResult uses when no saveset name was
	 * given. fillPanelInfo2 fills it from the result's sesam date, but only while it is still
	 * null.
	 */
	private Date sStartTime;
	/**
	 * Created on first use. Each right-click on the label table empties it and fills it again.
	 */
	private JPopupMenu eolTablePopupMenu;
	/**
	 * Run counter that is part of the fallback lookup key. It is taken from the first loaded
	 * result and not replaced afterwards.
	 */
	private Long sCnt;
	/**
	 * Point of the last right-click in the label table. getSelectedRows uses the row under it when
	 * no row is selected, and getLastPressedPoint exposes it to the EOL dialogs.
	 */
	private Point pressedEOLTablePoint;
	/**
	 * Replaced by a new instance each time fillUsedLabelTable takes its non-N branch. The
	 * change-EOL menu item reads its date format from this model.
	 */
	private ResultLblsTableModel resultLblsTableModel;
	/**
	 * A single instance, so that the remove-then-add in fillUsedLabelTable registers it at most
	 * once on the table.
	 */
	private final transient ResultLblsCellEditorListener cellEditorListener = new ResultLblsCellEditorListener();
	/**
	 * Kept in a field so it can be detached while a backup EOL update runs and attached again
	 * afterwards. Each call to fillPanelInfo1 replaces it.
	 */
	private transient ItemListener eolDateSpinnerItemListener;

	/**
	 * The result that contains informations for this log-viwer.
	 */
	private Results result;
	/**
	 * Infos1 tab containing detailed informations of the result and SesamLabel usages during backup.
	 */
	private ResultsDialogPanel1 info1Panel;
	/**
	 * Infos2 tab containing a user comment and infos about the backup.
	 */
	private ResultsDialogPanel2 info2Panel;
	/**
	 * Stays null for startup, newday and execute results, because the dependencies tab is not
	 * created for them. While it is null, doUpdateSavesetsTree does nothing.
	 */
	private ResultsDialogPanelSavesets savesetsPanel;
	/**
	 * Latest user comment text. Carriage returns are removed from it on Windows hosts before it is
	 * stored in the result.
	 */
	private String comment;
	/**
	 * Name of the saveset to show. When it is blank, retrieveResult looks the result up by task,
	 * counter and start time instead.
	 */
	private final String sSaveset;
	private String sTitle;
	private Tasks sTask;
	/**
	 * True only while the lock checkbox differs from the stored lock flag. The checkbox item
	 * listener recomputes it on every toggle.
	 */
	private boolean isLockedChanged;
	/**
	 * Set by a caret listener, so any caret event in the comment area, including a plain cursor
	 * move, marks the comment as changed.
	 */
	private boolean isUserCommentChanged;
	private boolean locked;
	private boolean useCompression;
	private boolean useEncryption;
	/**
	 * Set just before a backup is expired. If the next retrieveResult finds no result, the frame
	 * closes quietly instead of reporting that the result was not found, and the flag is cleared.
	 */
	private boolean deleteAction;
	/**
	 * Model for N-type results. It lists the media used on the result's day instead of the
	 * saveset's storage locations.
	 */
	private final ObjectTableModel usedLabelTableModel = new ObjectTableModel();
	/**
	 * Created on first use and added to the EOL popup menu on each right-click that hits a row.
	 */
	private JMenuItem miExtendSavesetEol;
	private JMenuItem miExpireSaveset;

	@SuppressWarnings("unused")
	private JMenuItem wipSaveset;
	@SuppressWarnings("unused")
	private JMenuItem wipBackup;

	/**
	 * Records the saveset name and turns on the encryption and compression fields. No caller is
	 * set, so write-back to a tree table and the restart buttons stay unavailable.
	 */
	public ResultsFrame(final Window parent, final String saveset, final LocalDBConns connection) {
		super(parent, connection);
		sSaveset = saveset;
		checkFeatures();
		setName(I18n.get("ResultsDialog.Title"));
	}

	/**
	 * The caller supplies the tree table to update, the column date formats and the selected row
	 * that the expire and restart actions read.
	 */
	public ResultsFrame(final ByStatusInternalFrame<?, ?, ?> caller, final Window parent, final String saveset, final LocalDBConns connection) {
		this(parent, saveset, connection);
		this.caller = caller;
	}

	/**
	 * Both flags are set to true here, so fillPanelInfo2 shows the real compression state instead
	 * of the not-available text.
	 */
	private void checkFeatures() {
		useCompression = true;
		useEncryption = true;
	}

	@Override
	protected void fillFrame() {
		super.fillFrame();

		// retrieveResult may already dispose the frame when nothing is found, so everything below
		// is guarded by the null check on result.
		retrieveResult();

		if (result != null) {
			fillPanelInfo1();
			fillPanelInfo2();
			// Startup, newday and execute results get no dependencies tab. Their savesetsPanel
			// stays null, and the saveset tree is never loaded for them.
			boolean enabled = !ResultFdiType.STARTUP.equals(result.getFdiType().getType()) && !ResultFdiType.NEWDAY.equals(result.getFdiType().getType())
					&& !ResultFdiType.EXECUTE.equals(result.getFdiType().getType());
			if (enabled) {
				doCreateTabSavesets();
			}
			// The dependencies tab already exists at this point. doAddLogTab uses savesetsPanel as
			// the anchor for the bck and watch tabs.
			configureLogTabs();
			// Restart buttons are considered only when a caller exists and its tree table is not
			// one of the two saveset panes.
			if (caller != null && caller.getTreeTableType() != null
					&& !caller.getTreeTableType().equals(TableTypeConstants.TableType.DS_SAVESET_PANE)
					&& !caller.getTreeTableType().equals(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE)) {
				String fdiTyp = result.getFdiType() != null ? result.getFdiType().toString() : null;
				StateType state = result.getState();
				String taskName = result.getTask();
				Boolean externFlag = result.getExternFlag();
				String originalSaveset = result.getOriginalSaveset();
				boolean taskExist = false;
				Tasks task = null;
				TaskGroups taskGroup = null;
				// With a blank task name, no task lookup is made. The name is still tried as a
				// task group below.
				if (StringUtils.isNotBlank(taskName)) {
					task = caller.getDataAccess().getTask(taskName);
				}
				taskExist = task != null;
				// A name that matches no task is tried as a task group, so taskExist is true if
				// either lookup succeeds.
				if (!taskExist) {
					taskGroup = caller.getDataAccess().getTaskGroup(taskName);
					taskExist = taskGroup != null;
				}
				// matches tests the whole string, so only the single letters N, M, X, S and G are
				// excluded; a longer type string passes. The task restart is offered for
				// external-free, non-copy results in state ERROR or CANCELLED whose task or group
				// exists. The button appears only when a task (not a group) was found, its exec
				// flag is null or true, and the user is ADMIN or BACKUP_USER.
				if (fdiTyp != null && !fdiTyp.matches("[NMXSG]") && !Boolean.TRUE.equals(externFlag) && (state == StateType.ERROR || state == StateType.CANCELLED)
						&& taskExist && originalSaveset == null) {
					if (task != null) {
						getResultsButtonPanel().getBtnRestartTask()
								.setVisible((task.getExec() == null || Boolean.TRUE.equals(task.getExec()))
										&& LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
					}
				} else {
					// Reached when the first test fails. Example: type G, state ERROR, no original
					// saveset and a task group found, so the group restart button is shown if the
					// group's exec flag is null or true and the user has the needed permission.
					if (Strings.CS.contains(fdiTyp, "G") && (state == StateType.ERROR || state == StateType.CANCELLED) && originalSaveset == null
							&& taskGroup != null) {
						getResultsButtonPanel().getBtnRestartTaskGroup()
								.setVisible((taskGroup.getExec() == null || Boolean.TRUE.equals(taskGroup.getExec()))
										&& LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
					}
				}
			}
		}
	}

	@Override
	protected boolean isLogTabEnabled(final String selector) {
		// The bck log tab needs the base condition and, in addition, the EXPERT mode for this
		// connection.
		boolean enabled = super.isLogTabEnabled(selector);
		if (enabled && "bck".equals(selector)) {
			enabled = ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getConnection()));
		}
		return enabled;
	}

	/**
	 * Looks up the result by saveset name, or by task name, counter and start time when no name is
	 * set. The first match is kept in result. When there is no match, the frame is disposed,
	 * quietly if deleteAction was set.
	 */
	protected void retrieveResult() {
		ResultsFilter filter = new ResultsFilter();

		if (StringUtils.isBlank(sSaveset)) {
			// Needs sTask to be loaded already. fillPanelInfo2 sets it from the first result that
			// was found.
			filter.setTaskName(sTask.getName());
			filter.setCnt(sCnt);
			filter.setStartTime(sStartTime);
		} else {
			filter.setName(sSaveset);
		}
		List<Results> results = getConnection().getAccess().getResultsFiltered(filter);
		// If the filter matches several results, only the first one in list order is shown.
		result = CollectionUtils.isNotEmpty(results) ? results.get(0) : null;
		if (result == null) {
			if (deleteAction) {
				deleteAction = false;
				doDisposeAction(null);
			} else {
				doDisposeOnResultObjectNotFound();
			}
		}
	}

	/**
	 * Getter for the current loaded result.
	 *
	 * @return the loaded result.
	 */
	public final Results getResult() {
		return result;
	}

	@Override
	protected String getResultName() {
		// Valid only after retrieveResult has found a result.
		assert result != null;

		return result.getName();
	}

	@Override
	protected boolean isResultStateActive() {
		assert result != null;

		return StateType.ACTIVE.equals(result.getState());
	}

	@Override
	protected ServerFileSubtype getServerFileSubtype() {
		return ServerFileSubtype.BACKUP;
	}

	/**
	 * Fills the first info tab from result. Each text field is set only when its value is present,
	 * so on refresh a value that became null keeps its old text. It also sets up the lock
	 * checkbox, the EOL spinner and its range, and the used-label table.
	 */
	protected void fillPanelInfo1() {
		assert result != null;

		ExtendedDateConverter dateConverter = new ExtendedDateConverter();
		ExtendedTimeConverter timeConverter = new ExtendedTimeConverter();
		// Default format for the overall duration. It is replaced by the caller's column format
		// when the caller has a task or media tree table.
		ConverterContext timeContext = ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS;

		String savesetString = "";

		if (result.getFdiType() != null) {
			info1Panel.getFdi_typTField().setText(result.getFdiType().toString());
		}

		if (result.getDriveNum() != null) {
			HwDrives drive = getConnection().getAccess().getHwDrive(result.getDriveNum());
			if (drive != null) {
				info1Panel.getDrive_numTField().setText(drive.getDisplayLabel());
			}
		}

		if (result.getClient() != null) {
			info1Panel.getClientTField().setText(result.getClient());
		}

		Locations location = result.getLocationId() != null ? getConnection().getAccess().getLocation(result.getLocationId()) : null;

		if (location != null) {
			info1Panel.getLocationTField().setText(location.getDisplayLabel());
		}

		if (result.getName() != null) {
			info1Panel.getSavesetTField().setText(result.getName());
			savesetString = result.getName();
		}

		// The date format is taken from the matching column of the caller's task or media tree
		// table, so the dialog shows dates as the table does. Without such a caller, the localized
		// date with time is used.
		if (result.getStartTime() != null) {
			Date dStartTim = result.getStartTime();
			ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
			if (caller != null) {
				if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
					dateContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getStartTimColContext();
				} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
					dateContext = ((MediaTreeTableModel) caller.getTreeTableModel()).getStartTimColContext();
				}
			}

			Object sStartTim = dateConverter.toString(dStartTim, dateContext);
			info1Panel.getStart_timTField().setText((String) sStartTim);
		}

		if (result.getStopTime() != null) {
			Date dStopTim = result.getStopTime();
			ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
			if (caller != null) {
				if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
					dateContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getStopTimColContext();
				} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
					dateContext = ((MediaTreeTableModel) caller.getTreeTableModel()).getStopTimColContext();
				}
			}
			Object sStopTim = dateConverter.toString(dStopTim, dateContext);
			info1Panel.getStop_timTField().setText((String) sStopTim);
		}

		// A SUCCESSFUL or INFO result that reports zero total savesets is shown as ERROR. Example:
		// SUCCESSFUL with count 0 is shown with the ERROR label, while a null count keeps
		// SUCCESSFUL.
		StateType state = result.getState();
		if ((StateType.SUCCESSFUL.equals(result.getState()) || StateType.INFO.equals(result.getState())) && result.getTotalSavesetCount() != null
				&& result.getTotalSavesetCount() == 0L) {
			state = StateType.ERROR;
		}

		String stat = StateLabelUtils.getStateLabel(state);
		info1Panel.getStateTField().setText(stat);
		// Without a data size, the blocks value is shown with the mb message, truncated to a long.
		// With a size, the byte count and an auto-ranged text are both shown.
		if (result.getDataSize() == null) {
			Double blocks = result.getBlocks();
			if (blocks != null) {
				info1Panel.getBlocksTField().setText(I18n.get("ResultsDialog.mb", blocks.longValue()));
			}
		} else {
			Double bytes = result.getDataSize();
			String retVal = new ByteFormatter().formatBytesAutoRangeBn(bytes).trim();
			info1Panel.getBlocksTField().setText(I18n.get("ResultsDialog.bytes", bytes.longValue(), retVal));
		}

		if (result.getThroughput() != null) {
			String throughput = TransferRateFormatter.toGiBPerHour(result.getThroughput(), true);
			info1Panel.getThroughputTField().setText(throughput);
		}

		String msg = result.getSepcomment();
		// Same zero-saveset test as for the state. The server comment is replaced by the
		// broken-backup message for that result.
		if ((StateType.SUCCESSFUL.equals(result.getState()) || StateType.INFO.equals(result.getState())) && result.getTotalSavesetCount() != null
				&& result.getTotalSavesetCount() == 0L) {
			msg = I18n.get("TaskByStatus.Message.BackupBroken", result.getName());
		}
		if (StringUtils.isNotBlank(msg)) {
			info1Panel.getMsgTPane().setText(msg);
		}

		if (StringUtils.isNotBlank(result.getMediaPool())) {
			info1Panel.getMediaPoolTField().setText(result.getMediaPool());
		}

		info1Panel.getCbLocked().setSelected(Boolean.TRUE.equals(result.getLocked()));
		info1Panel.getCbLocked().setVisible(true);
		// The listener compares the checkbox with the stored flag. Example: stored null, the user
		// ticks the box and the flag becomes true; unticking restores false, so OK then sends no
		// lock change.
		info1Panel.getCbLocked().addItemListener(
				e -> isLockedChanged = Boolean.TRUE.equals(result.getLocked()) && !info1Panel.getCbLocked().isSelected()
						|| (result.getLocked() == null || Boolean.FALSE.equals(result.getLocked())) && info1Panel.getCbLocked().isSelected());

		// The spinner's minimum is the start of today. If the EOL already lies before today, the
		// minimum moves back to the start of the EOL day so the current value stays in range.
		// Example: an EOL three days ago sets the minimum to that day. The maximum is cleared.
		Date eolDate = result.getEol();
		Calendar calendar = Calendar.getInstance();
		Date today = HumanDate.getStartOfDay(calendar.getTime());
		if (eolDate != null && eolDate.before(today)) {
			calendar.setTime(HumanDate.getStartOfDay(eolDate));
			info1Panel.getEolDateSpinner().setMinDate(calendar);
		} else {
			calendar.setTime(today);
			info1Panel.getEolDateSpinner().setMinDate(calendar);
		}
		info1Panel.getEolDateSpinner().setMaxDate(null);
		// EOL changes and both expire buttons are blocked while the backup is ACTIVE or IN_QUEUE.
		boolean allowEolChange = !StateType.ACTIVE.equals(result.getState()) && !StateType.IN_QUEUE.equals(result.getState());
		info1Panel.getEolDateSpinner().setDate(eolDate);
		// A spinner that is already disabled stays disabled. This line can only turn it off.
		info1Panel.getEolDateSpinner().setEnabled(info1Panel.getEolDateSpinner().isEnabled() && allowEolChange);
		getResultsButtonPanel().getBtnExpireBackup().setEnabled(allowEolChange);
		getResultsButtonPanel().getBtnExpireSaveset().setEnabled(allowEolChange);

		// Duration is stop minus start in milliseconds, divided down to whole seconds. Example:
		// 10:00:00 to 10:01:30 gives 90000 ms, which becomes 90 s. A zero or negative difference
		// leaves the field untouched.
		if (result.getStopTime() != null && result.getStartTime() != null) {
			Date startTim = result.getStartTime();
			Date stopTim = result.getStopTime();
			long difference = stopTim.getTime() - startTim.getTime();

			if (difference > 0) {
				difference = difference / 1000;

				if (caller != null) {
					if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
						timeContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getOverallDurationColContext();
					} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
						timeContext = ((MediaTreeTableModel) caller.getTreeTableModel()).getOverallDurationColContext();
					}
				}

				String sOverallDuration = timeConverter.toString(difference, timeContext);
				info1Panel.getOverallDurationTField().setText(sOverallDuration);
			}
		}

		// Must run after the fdi type field is filled, because fillUsedLabelTable chooses its mode
		// from that field's text.
		fillUsedLabelTable(savesetString);
		// The previous spinner listener is removed first, so repeated refreshes leave only one
		// attached.
		if (eolDateSpinnerItemListener != null) {
			info1Panel.getEolDateSpinner().removeItemListener(eolDateSpinnerItemListener);
		}
		// On a new selection, the spinner is marked adjusting and the listener detaches itself.
		// onBackupEolChanged runs after the current event and attaches the listener again when it
		// finishes.
		eolDateSpinnerItemListener = e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				info1Panel.getEolDateSpinner().setAdjusting(true);
				info1Panel.getEolDateSpinner().removeItemListener(eolDateSpinnerItemListener);
				SwingUtilities.invokeLater(ResultsFrame.this::onBackupEolChanged);
			}
		};
		info1Panel.getEolDateSpinner().addItemListener(eolDateSpinnerItemListener);
	}

	/**
	 * Fills the second info tab. It also records sTask, sStartTime and sCnt the first time, so
	 * later refreshes can find the result without a saveset name.
	 */
	protected void fillPanelInfo2() {
		assert result != null;

		ExtendedDateConverter dateConverter = new ExtendedDateConverter();
		ExtendedTimeConverter timeConverter = new ExtendedTimeConverter();
		ConverterContext timeContext = ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS;

		if (StringUtils.isNotBlank(result.getTask())) {
			// The task is looked up only once. Later refreshes keep the first Tasks object even if
			// the result names another task.
			if (sTask == null) {
				sTask = getConnection().getAccess().getTask(result.getTask());
			}
			info2Panel.getTaskTField().setText(result.getTask());
		}

		if (sTask != null && sTask.getType() != null) {
			info2Panel.getTaskTypeTField().setText(sTask.getType().getDisplayLabel());
		}

		if (result.getSesamDate() != null) {
			if (sStartTime == null) {
				sStartTime = result.getSesamDate();
			}

			ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE;
			if (caller != null) {
				if (caller.getTreeTableModel() instanceof TaskTreeTableModel) {
					dateContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getSesamDateColContext();
				} else if (caller.getTreeTableModel() instanceof MediaTreeTableModel) {
					dateContext = ((MediaTreeTableModel) caller.getTreeTableModel()).getSesamDateColContext();
				}
			}

			info2Panel.getDatumTField().setText(dateConverter.toString(result.getSesamDate(), dateContext));
		}

		if (result.getCnt() != null) {
			if (sCnt == null) {
				sCnt = result.getCnt();
			}

			info2Panel.getCntTField().setText(String.valueOf(result.getCnt()));
		}

		// The hot/cold field is shown only when setShowTextfieldOnlineMode allows it and an online
		// flag exists. Otherwise it is hidden. Enum values other than the three listed leave the
		// field empty.
		if (setShowTextfieldOnlineMode() && result.getOnlineFlag() != null) {
			switch (result.getOnlineFlag()) {
			case HOT:
				info2Panel.getTfHotCold().setText("hot");
				break;
			case COLD:
				info2Panel.getTfHotCold().setText("cold");
				break;
			case WARM:
				info2Panel.getTfHotCold().setText("warm");
				break;
			default:
				break;
			}
		} else {
			info2Panel.hideOnOffField();
		}

		if (result.getLblCnt() != null) {
			info2Panel.getLbl_cntTField().setText(String.valueOf(result.getLblCnt()));
		}

		if (result.getSource() != null) {
			info2Panel.getSourceTField().setText(result.getSource());
		}

		if (result.getExclude() != null) {
			info2Panel.getExcludeTField().setText(result.getExclude());
		}

		if (result.getUsercomment() != null) {
			info2Panel.getTaUserComment().setText(result.getUsercomment());
		}

		// Set unconditionally, so a null interface name clears the field.
		info2Panel.getInterfaceTField().setText(result.getIfaceName());

		// A null or NONE crypt flag shows not-available. BF64 and AES256 get their own labels, and
		// any other flag shows Off.
		if (useEncryption) {
			CryptFlagType cryptFlag = result.getCryptFlag();
			if (cryptFlag != null && cryptFlag != CryptFlagType.NONE) {
				if (cryptFlag == CryptFlagType.BF64) {
					info2Panel.getCrypt().setText(I18n.get("ResultsDialog.bf64"));
				} else if (cryptFlag == CryptFlagType.AES256) {
					info2Panel.getCrypt().setText(I18n.get("ResultsDialog.aes256"));
				} else {
					info2Panel.getCrypt().setText(I18n.get("ResultsDialog.Textfield.Off"));
				}
			} else {
				info2Panel.getCrypt().setText(I18n.get("ResultsDialog.Textfield.NotAvailable"));
			}
		}

		if (useCompression) {
			// A null compression flag counts as off.
			if (result.getCompressFlag() != null && result.getCompressFlag()) {
				info2Panel.getCompress().setText(I18n.get("ResultsDialog.Textfield.On"));
			} else {
				info2Panel.getCompress().setText(I18n.get("ResultsDialog.Textfield.Off"));
			}
		} else {
			info2Panel.getCompress().setText(I18n.get("ResultsDialog.Textfield.NotAvailable"));
		}

		if (result.getSbcStart() != null) {
			Date dSbcStartTim = result.getSbcStart();
			ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
			// Only a task tree table caller supplies a format here. Media tree callers fall back
			// to the localized date with time.
			if (caller != null && caller.getTreeTableModel() instanceof TaskTreeTableModel) {
				dateContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getSbcStartTimColContext();
			}

			Object sSbcStartTim = dateConverter.toString(dSbcStartTim, dateContext);
			info2Panel.getSbcStartTField().setText((String) sSbcStartTim);
		}

		if (result.getDuration() != null) {
			long duration = result.getDuration();
			// The duration is shown only when the caller has a task tree table. In every other
			// case the field stays empty.
			if (caller != null && caller.getTreeTableModel() instanceof TaskTreeTableModel) {
				timeContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getDurationColContext();
				Object sDuration = timeConverter.toString(duration, timeContext);
				info2Panel.getSbcDurationTField().setText((String) sDuration);
			}
		}
	}

	/**
	 * Fills the label table in one of two modes chosen by the fdi type text. Type N lists the
	 * media used on the result's sesam day. Every other type lists the saveset's storage labels
	 * with an editable EOL column. It then refreshes the expire button state.
	 */
	private void fillUsedLabelTable(final String savesetString) {
		ExtendedDateConverter dateConverter = new ExtendedDateConverter();
		ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
		if (caller != null && caller.getTreeTableModel() instanceof TaskTreeTableModel) {
			dateContext = ((TaskTreeTableModel) caller.getTreeTableModel()).getEolColContext();
		}
		// The spinner uses the same date format as the EOL column, so both show EOLs alike.
		info1Panel.getEolDateSpinner().setFormat(ExtendedDateConverter.getDateFormat(dateContext));

		// For N, S and X results the backup EOL spinner, its label and the lock box are hidden,
		// and EOL cell edits are no longer handled.
		if ("N".equals(info1Panel.getFdi_typTField().getText()) || "S".equals(info1Panel.getFdi_typTField().getText())
				|| "X".equals(info1Panel.getFdi_typTField().getText())) {
			info1Panel.getUsedLabelTable().removeCellEditorListener(cellEditorListener);
			info1Panel.getLabelEOL().setVisible(false);
			info1Panel.getEolDateSpinner().setVisible(false);
			info1Panel.getCbLocked().setVisible(false);
		}

		if (info1Panel.getFdi_typTField().getText().equals("N")) {
			/*
			 * Contains a list of all SesamLabels overwritten by this SesamResult and where this saved.
			 */
			info1Panel.getLblUsedlLabels().setText(I18n.get("ResultsDialog.Label.UsedLabels"));
			info1Panel.getUsedLabelTable().setModel(usedLabelTableModel);
			// Clearing and resetting the columns before adding rows keeps refreshes from
			// duplicating entries.
			usedLabelTableModel.clear();
			usedLabelTableModel.setColumnIdentifiers(getTableUsedLabelColumnNames(false));
			usedLabelTableModel.fireTableStructureChanged();
			// Editable unless the result is ACTIVE or IN_QUEUE.
			usedLabelTableModel.setModelEditable(!StateType.ACTIVE.equals(result.getState()) && !StateType.IN_QUEUE.equals(result.getState()));
			MediaFilter filter = new MediaFilter();
			filter.setResultDay(result.getSesamDate());
			List<Media> rows = getConnection().getAccess().filterMedia(filter);
			if (CollectionUtils.isNotEmpty(rows)) {
				for (Media row : rows) {
					Vector<String> vRow = new Vector<>();
					vRow.add(row.getName());
					vRow.add(row.getBarcode());
					HwLoaders loader = row.getLoaderNum() != null ? getConnection().getAccess().getHwLoader(row.getLoaderNum()) : null;
					vRow.add(loader != null ? ModelUtils.getLabel(loader) : null);
					// String.valueOf turns a missing slot into the text null.
					vRow.add(String.valueOf(row.getSlot()));
					vRow.add(dateConverter.toString(row.getEol(), dateContext));
					usedLabelTableModel.addRow(vRow);
				}
				usedLabelTableModel.fireRowsChanged();
			}
		} else {
			// A new model is created on each call. Columns 1 and 2, creation time and saveset EOL,
			// use the EOL date format.
			resultLblsTableModel = new ResultLblsTableModel();

			resultLblsTableModel.setConverterAt(1, dateContext);
			resultLblsTableModel.setConverterAt(2, dateContext);

			SortableTable eolTable = info1Panel.getUsedLabelTable();
			// Swing client property that stops cell editing when the table loses focus, so an EOL
			// edit is committed or cancelled and does not stay open.
			eolTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

			eolTable.setModel(resultLblsTableModel);
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(eolTable);

			resultLblsTableModel.setColumnIdentifiers(getTableResultLblsColumnIdentifiers());
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			eolTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			TableUtils.autoResizeAllColumns(eolTable);
			eolTable.addMouseListener(new SymMouseListener());

			info1Panel.getLblUsedlLabels().setText(I18n.get("ResultsDialog.Label.StorageLocation"));
			resultLblsTableModel.setRowCount(0);
			resultLblsTableModel.fireTableStructureChanged();
			// Only the ACTIVE state blocks editing here, unlike the N branch, which also blocks
			// IN_QUEUE.
			resultLblsTableModel.setModelEditable(!StateType.ACTIVE.equals(result.getState()));

			ResultLblsFilter filter = new ResultLblsFilter();
			filter.setSaveset(savesetString);
			// Labels are fetched by saveset name and sorted by their EOL comparator. Entries
			// without a label are skipped.
			List<ResultLbls> resultlabels = getConnection().getAccess().getAllResultLblsBySaveset(savesetString);
			if (resultlabels != null) {
				resultlabels.sort(ResultLbls.eolSorter());
				for (ResultLbls object : resultlabels) {
					if (object.getLabel() == null) {
						continue;
					}

					resultLblsTableModel.addRow(object);
				}
			}
			resultLblsTableModel.fireTableDataChanged();

			// After loading, the table is sorted by creation time, column 1, ascending.
			eolTable.sortColumn(1, true, false);
			eolTable.setSortable(true);
			TableUtils.autoResizeAllColumns(eolTable);
			/* Change Listener for the SepLabels table. */
			eolTable.removeCellEditorListener(cellEditorListener);
			eolTable.addCellEditorListener(cellEditorListener);
		}
		updateButtonEnablement();
	}

	/**
	 * With labelOnly false, which is how it is called here, it returns the five column names that
	 * match the five values added per media row.
	 */
	private Vector<String> getTableUsedLabelColumnNames(final boolean labelOnly) {
		Vector<String> v = new Vector<>();
		v.add(I18n.get("ResultsDialog.Column.Label"));
		if (labelOnly) {
			return v;
		}
		v.add(I18n.get("ResultsDialog.Column.Barcode"));
		v.add(I18n.get("ResultsDialog.Column.Loader"));
		v.add(I18n.get("ResultsDialog.Column.Slot"));
		v.add(I18n.get("Label.Eol"));
		return v;
	}

	/**
	 * Seven columns. Index 2 is the editable EOL, index 4 the saveset name and index 6 the media
	 * pool; the expire action and the cell editor listener read these by index.
	 */
	private Vector<String> getTableResultLblsColumnIdentifiers() {
		Vector<String> v = new Vector<>();
		v.add(I18n.get("Label.Media"));
		v.add(I18n.get("Column.CreationTime"));
		v.add(I18n.get("ByStatusColumns.ElementSavesetEol"));
		v.add(I18n.get("ResultsDialog.Column.MediaSequenze"));
		v.add(I18n.get("Label.Saveset"));
		v.add(I18n.get("Label.State"));
		v.add(I18n.get("Label.MediaPool"));
		return v;
	}

	/**
	 * Returns false when the result has no backup type. Otherwise it returns true when that type's
	 * online flag is null or true.
	 */
	private boolean setShowTextfieldOnlineMode() {
		BackupType backupType = result.getBackupType();
		if (backupType == null) {
			return false;
		}
		TaskTypes type = new TaskTypes(backupType);
		return type != null && (type.getBackupOnline() == null || type.getBackupOnline() == true);
	}

	/**
	 * When the base class offers no text component for mail, the not log is used, or the prt log
	 * if there is no not log.
	 */
	@Override
	protected JTextComponent getTextComponentForMailAction() {
		JTextComponent textArea = super.getTextComponentForMailAction();
		if (textArea == null) {
			textArea = getTextComponentForSelector("not");
			if (textArea == null) {
				textArea = getTextComponentForSelector("prt");
			}
		}
		return textArea;
	}

	/**
	 * True as soon as one label of the saveset is on media whose type is SuperDLT-II, ends with
	 * _Tape or starts with LTO-. A ServiceException gives false.
	 */
	@SuppressWarnings("unused")
	private boolean isTapeSaveset(final String saveset) {
		int cnt = 0;
		try {
			List<ResultLbls> labels = getConnection().getAccess().getResultLblsDao().getBySaveset(saveset);
			for (ResultLbls label : labels) {
				Media media = getConnection().getAccess().getMedia(label.getLabel());
				if (media != null
						&& (Strings.CS.equals(media.getMediaType(), "SuperDLT-II") || Strings.CS.endsWith(media.getMediaType(), "_Tape")
								|| Strings.CS.startsWith(media.getMediaType(), "LTO-"))) {
					cnt++;
					break;
				}
			}
		} catch (ServiceException e) {
		}
		return cnt > 0;
	}

	/**
	 * With a caller, the comment and lock are written into the caller's selected row. Unlocking
	 * first warns when tape media would lose their only locked saveset, and cancelling keeps the
	 * frame open without saving. Without a caller, the values go straight into result. Any change
	 * is then sent in one update, and the caller's model is refreshed later.
	 */
	@Override
	protected void okActionPerformed(final ActionEvent event) {
		if (caller != null) { // write values back into the tree table
			if (isUserCommentChanged) {
				writeUserCommentToTreeTable();
			}

			if (isLockedChanged) {
				// For each distinct tape label of this backup, all savesets on that label are
				// counted by lock state. Example: label L1 holds saveset A locked and B unlocked,
				// so the count is 1 and L1 is listed as affected. Labels already listed are
				// skipped.
				List<BackupMediaResultDto> tapeMedia = getServerConnection().getAccess().getTapeMediaWhereBackupIsLocked(result.getName());
				ArrayList<String> affectedMedia = new ArrayList<>();
				if (CollectionUtils.isNotEmpty(tapeMedia)) {
					for (BackupMediaResultDto media : tapeMedia) {
						if (media != null && !StringUtils.isBlank(media.getLabel()) && !affectedMedia.contains(media.getLabel())) {
							ResultsFilter filter = new ResultsFilter();
							filter.setLabel(media.getLabel());
							List<Results> savesets = getServerConnection().getAccess().getResultsFiltered(filter);
							long countLocked = CollectionUtils.isEmpty(savesets) ? 0
									: savesets.stream().filter(m -> Boolean.TRUE.equals(m.getLocked())).count();
							if (countLocked == 1) {
								affectedMedia.add(media.getLabel());
							}
						}
					}
				}
				boolean sure = false;
				if (CollectionUtils.isNotEmpty(affectedMedia)) {
					String message = I18n.get("ResultFrame.Warning.UnlockMedia", Joiner.on(", ").join(affectedMedia));
					JButton ok = UIFactory.createJButton(I18n.get("Button.Ok"));
					// Each button sets itself as the pane's value, so the dialog returns its index
					// in options: 0 for OK, 1 for Cancel. Cancel is the default.
					ok.addActionListener(ev -> {
						JOptionPane pane = JXOptionPane.getOptionPane((JComponent) ev.getSource());
						assert pane != null;
						pane.setValue(ok);
					});
					JButton cancel = UIFactory.createJButton(I18n.get("Button.Cancel"));
					cancel.addActionListener(ev -> {
						JOptionPane pane = JXOptionPane.getOptionPane((JComponent) ev.getSource());
						assert pane != null;
						pane.setValue(cancel);
					});
					Object[] options = new Object[] { ok, cancel };
					int answer = JXOptionPane.showOptionDialog(this, message, I18n.get("Common.Title.Warning"), JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options, cancel);
					// Only the OK index confirms. Any other answer resets the checkbox to the
					// stored flag and leaves without closing or updating.
					sure = answer == 0;
					if (!sure) {
						info1Panel.getCbLocked().setSelected(Boolean.TRUE.equals(result.getLocked()));
						return;
					}
				}
				writeLockedToTreeTable();
				// A copied backup passes the same lock flag on to its original saveset, which is
				// updated on its own.
				if (StringUtils.isNotBlank(result.getOriginalSaveset())) {
					Results original = getConnection().getAccess().getResult(result.getOriginalSaveset());
					if (original != null) {
						original.setLocked(result.getLocked());
						getConnection().getAccess().updateResult(original, isLockedChanged);
					}
				}
			}
		} else {
			if (isUserCommentChanged) {
				comment = info2Panel.getTaUserComment().getText();
				// Carriage returns are stripped on Windows hosts so the stored comment uses line
				// feeds only.
				if (HostUtils.isWindowsHost()) {
					comment = Strings.CS.replace(comment, "\r", "");
				}
				result.setUsercomment(comment);
			}
			if (isLockedChanged) {
				locked = info1Panel.getCbLocked().isSelected();
				result.setLocked(locked);
			}
		}
		// A single updateResult call covers both the comment and the lock. isLockedChanged tells
		// it whether the lock changed.
		if (isUserCommentChanged || isLockedChanged) {
			getConnection().getAccess().updateResult(result, isLockedChanged);
		}
		// The caller's model is refreshed later on the event thread, after this action has
		// finished.
		SwingUtilities.invokeLater(() -> {
			if (caller != null) {
				caller.getTreeTableModel().refresh();
			}
		});
		super.okActionPerformed(event);
	}

	@Override
	protected void configureButtonPanel(final JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		if (buttonPanel instanceof ResultsButtonPanel) {
			ResultsButtonPanel resultsButtonPanel = (ResultsButtonPanel) buttonPanel;
			resultsButtonPanel.getBtnCancel().setVisible(true);
			resultsButtonPanel.getBtnRefresh().setVisible(true);
			resultsButtonPanel.getBtnExpireBackup()
					.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
			resultsButtonPanel.getBtnExpireSaveset()
					.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
		}
	}

	@Override
	protected void doOpenAction(final WindowEvent event) {
		super.doOpenAction(event);
		doUpdateSavesetsTree();
		int startedAt = 1;
		if (!info1Panel.getStart_timTField().getText().equals("")) {
			startedAt = 3;
		}

		sTitle = I18n.get("ResultsDialog.Title.Task", startedAt, info2Panel.getTaskTField().getText(), info1Panel.getStart_timTField().getText());

		setTitle(I18n.get("ResultsDialog.TitleServer", sTitle, getConnection().getServerName()));
	}

	/**
	 * Does nothing without a dependencies tab. Otherwise the server call runs on a new thread so
	 * the window stays responsive.
	 */
	private void doUpdateSavesetsTree() {
		if (savesetsPanel == null) {
			return;
		}

		Thread t = new Thread(this::fillSavesetsTree);
		t.start();
	}

	/**
	 * Fetches the saveset dependency tree as JSON and shows it as an expanded JTree in the
	 * dependencies tab. The Swing work is posted to the event thread. If parsing fails, the tab is
	 * removed.
	 */
	private void fillSavesetsTree() {
		final String method = "fillSavesetsTree";
		if (result != null) {
			String json = getConnection().getAccess().getSavesetTreeAsJSON(result.getName(), null);
			// A blank answer becomes an empty JSON object, so parsing still succeeds and an empty
			// tree is shown.
			if (StringUtils.isBlank(json)) {
				json = "{}";
			}
			// Text from the first STATUS= marker onward is cut off before parsing. A marker at
			// index 0 is left in place.
			int endIndex = json.indexOf("STATUS=");
			if (endIndex > 0) {
				json = json.substring(0, endIndex);
			}
			String finJson = json;
			SwingUtilities.invokeLater(() -> {
				try {
					JsonNode rootElement = JsonUtil.read(finJson);
					// When parsing yields no node, the tree gets a null root and is not expanded.
					JsonTreeNode root = rootElement != null ? new JsonTreeNode(null, -1, rootElement) : null;
					JTree tree = UIFactory.createJTree(root);
					ImageIcon leafIcon = null;
					ImageIcon closedIcon = ImageRegistry.getInstance().getImageIcon("tree_closed");
					ImageIcon openedIcon = ImageRegistry.getInstance().getImageIcon("tree_opened");
					DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
					// A null leaf icon means leaf nodes are drawn without an icon.
					renderer.setLeafIcon(leafIcon);
					renderer.setOpenIcon(openedIcon);
					renderer.setClosedIcon(closedIcon);
					tree.setCellRenderer(renderer);
					getSavesetsPanel().getScrollPane().setViewportView(tree);
					if (root != null) {
						TreeUtils.expandAll(tree, tree.getPathForRow(0), true);
					}
				} catch (IOException e) {
					if (e instanceof JsonMappingException) {
						logger().error(method, (Throwable) null, e.getMessage());
					} else {
						logger().error(method, e);
					}
					getTabbedPane().remove(savesetsPanel);
				}
			});
		}
	}

	/**
	 * Writes the user comment of the Info2 panel into the result and into the selected tree table row.
	 */
	private void writeUserCommentToTreeTable() {
		// The selected view row is mapped to the underlying model row before writing. Column 33 of
		// the caller's model receives the comment.
		int selectedRow = TableModelWrapperUtils.getActualRowAt(caller.getTreeTable().getModel(), caller.getTreeTable().getSelectedRow());
		comment = info2Panel.getTaUserComment().getText();
		if (HostUtils.isWindowsHost()) {
			comment = Strings.CS.replace(comment, "\r", "");
		}
		result.setUsercomment(comment);
		caller.getTreeTableModel().setValueAt(comment, selectedRow, 33);
		caller.getTreeTableModel().fireTableRowsUpdated(selectedRow, selectedRow);
	}

	/**
	 * Writes the locked flag of the Info1 panel into the result and into the selected tree table row.
	 */
	private void writeLockedToTreeTable() {
		// As for the comment, the view row is mapped to the model row. The lock flag goes into
		// column 43.
		int selectedRow = TableModelWrapperUtils.getActualRowAt(caller.getTreeTable().getModel(), caller.getTreeTable().getSelectedRow());

		locked = info1Panel.getCbLocked().isSelected();
		result.setLocked(locked);
		caller.getTreeTableModel().setValueAt(locked, selectedRow, 43);
		caller.getTreeTableModel().fireTableRowsUpdated(selectedRow, selectedRow);
	}

	/**
	 * Creates the panel on first use if the dependencies tab was never built.
	 */
	private ResultsDialogPanelSavesets getSavesetsPanel() {
		if (savesetsPanel == null) {
			savesetsPanel = new ResultsDialogPanelSavesets();
		}
		return savesetsPanel;
	}

	/**
	 * Forwards presses only when they come from the label table. Presses from any other source are
	 * ignored.
	 */
	private class SymMouseListener extends MouseAdapter {

		SymMouseListener() {
			super();
		}

		@Override
		public void mousePressed(final MouseEvent event) {
			Object object = event.getSource();
			if (object == info1Panel.getUsedLabelTable()) {
				eolTableMousePressed(event);
			}
		}
	}

	/**
	 * On a right-click, stores the point and rebuilds the menu. If nothing is selected yet, it
	 * uses the row under the pointer, because the table updates its selection after this handler.
	 * The items are added only when a row is found, and they are enabled only for non-active,
	 * non-queued backups and permitted users. The menu is shown in every case.
	 */
	private void eolTableMousePressed(final MouseEvent event) {
		if (SwingUtilities.isRightMouseButton(event)) {
			Point p = event.getPoint();
			this.pressedEOLTablePoint = p;
			getEOLTablePopupMenu().removeAll();
			int[] selectedRows = info1Panel.getUsedLabelTable().getSelectedRows();
			assert selectedRows != null;
			if (selectedRows.length == 0) {
				// the selected rows may be changed on mouse pressed, however it happens
				// after this method.
				// so we need to handle this problem here.
				int row = info1Panel.getUsedLabelTable().rowAtPoint(p);
				if (row != -1) {
					selectedRows = new int[] { row };
				}
			}
			if (selectedRows.length > 0) {
				getEOLTablePopupMenu().add(getMiExtendSavesetEol());
				getEOLTablePopupMenu().add(getMiExpireSaveset());
				boolean allowEolChange = !StateType.ACTIVE.equals(result.getState()) && !StateType.IN_QUEUE.equals(result.getState())
						&& LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER);
				getMiExtendSavesetEol().setEnabled(allowEolChange);
				getMiExpireSaveset().setEnabled(allowEolChange);
			}
			getEOLTablePopupMenu().show((Component) event.getSource(), event.getX(), event.getY());
		}
	}

	@Override
	public Point getLastPressedPoint() {
		return pressedEOLTablePoint;
	}

	/**
	 * Falls back to the row under the last right-click when nothing is selected. It returns an
	 * empty array when neither gives a row.
	 */
	@Override
	public int[] getSelectedRows() {
		assert info1Panel != null;
		assert info1Panel.getUsedLabelTable() != null;
		int[] selectedRows = info1Panel.getUsedLabelTable().getSelectedRows();
		assert selectedRows != null;
		if (selectedRows.length == 0 && pressedEOLTablePoint != null) {
			int row = info1Panel.getUsedLabelTable().rowAtPoint(pressedEOLTablePoint);
			if (row != -1) {
				selectedRows = new int[] { row };
			}
		}
		return selectedRows;
	}

	/**
	 * The frame's own connection serves as the server connection for the EOL dialogs.
	 */
	@Override
	public LocalDBConns getServerConnection() {
		return getConnection();
	}

	@Override
	public SortableTable getTable() {
		assert info1Panel != null;
		assert info1Panel.getUsedLabelTable() != null;
		return info1Panel.getUsedLabelTable();
	}

	@Override
	public TableModel getTableModel() {
		assert info1Panel != null;
		assert info1Panel.getUsedLabelTable() != null;
		return info1Panel.getUsedLabelTable().getModel();
	}

	/**
	 * The row argument is ignored. The backup's cfdi is returned as a string, or null when any
	 * link in the chain is missing.
	 */
	@Override
	public String getFdiType(final int row) {
		String fdiType = null;
		if (result != null && result.getFdiType() != null && result.getFdiType().getCfdiType() != null
				&& result.getFdiType().getCfdiType().getCfdi() != null) {
			fdiType = result.getFdiType().getCfdiType().getCfdi().toString();
		}

		return fdiType;
	}

	private JPopupMenu getEOLTablePopupMenu() {
		if (eolTablePopupMenu == null) {
			eolTablePopupMenu = UIFactory.createJPopupMenu();
		}
		return eolTablePopupMenu;
	}

	/**
	 * Opens an EolDialog for the selected label rows. Its date format is the converter context of
	 * cell 0, column 2 of the result-labels model, which is the saveset EOL column.
	 */
	private JMenuItem getMiExtendSavesetEol() {
		if (miExtendSavesetEol == null) {
			miExtendSavesetEol = UIFactory.createJMenuItem();
			miExtendSavesetEol.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
			miExtendSavesetEol.setText(I18n.get("Button.ChangeSavesetEol"));
			miExtendSavesetEol.setToolTipText(I18n.get("Tooltip.ChangeSavesetEol"));
			miExtendSavesetEol.addActionListener(e -> {
				final EolDialog eolDialog = new EolDialog(this, this, false, 2, new int[] { 4 }, new int[] { 6 });
				eolDialog.setConverterContext(resultLblsTableModel.getConverterContextAt(0, 2));
				eolDialog.setVisible(true);
			});
		}
		return miExtendSavesetEol;
	}

	private JMenuItem getMiExpireSaveset() {
		if (miExpireSaveset == null) {
			miExpireSaveset = UIFactory.createJMenuItem();
			miExpireSaveset.setIcon(ImageRegistry.getInstance().getImageIcon("calendar"));
			miExpireSaveset.setText(I18n.get("Button.DeleteSaveset"));
			miExpireSaveset.setToolTipText(I18n.get("Tooltip.ExpireSaveset"));
			miExpireSaveset.addActionListener(this::expireSavesetActionPerformed);
		}
		return miExpireSaveset;
	}

	/**
	 * Builds a single SavesetInfoDto for this backup. The media pool and server name come from
	 * columns 21 and 28 of the caller's selected row, and the group flag from the fdi group mode.
	 * It then starts GetSavesetInfoWorker with a progress dialog and a count of 1.
	 */
	protected void expireBackupActionPerformed(final ActionEvent event) {
		List<String> backupNames = new ArrayList<>();
		String backupName = getResultName();
		assert StringUtils.isNotBlank(backupName);
		backupNames.add(backupName);
		int selectedRow = caller.getTreeTable().getSelectedRow();
		TaskTreeTableRow row = getTaskTreeTableRowAt(caller.getTreeTable(), selectedRow);
		String serverName = (String) row.getValueAt(28);
		String mediaPool = (String) row.getValueAt(21);
		LocalDBConns connection = ServerConnectionManager.getConnection(serverName);
		boolean isGroup = result.getFdiType() != null && GroupMode.ENABLED.equals(result.getFdiType().getGroupMode());
		List<SavesetInfoDto> infoDtos = new ArrayList<>();
		for (String name : backupNames) {
			SavesetInfoDto infoDto = SavesetInfoDto.builder()
					.withSaveset(name)
					.withIsBackup(true)
					.withLocale(Locale.getDefault())
					.withMediaPool(mediaPool)
					.withIsGroup(isGroup)
					.build();
			infoDtos.add(infoDto);
		}

		// Set before the worker starts so that, if the backup is gone at the next refresh,
		// retrieveResult closes the frame without a not-found message.
		deleteAction = true;
		ProgressDialog progress = new ProgressDialog(this, I18n.get("Common.Title.Querying"),
				I18n.get("EolDialog.Label.ProgressLoading", Integer.valueOf(0)));
		progress.setVisible(true);
		GetSavesetInfoWorker worker = new GetSavesetInfoWorker(progress, infoDtos, connection, this, 1, caller.getTreeTable().getRowCount(),
				EolExpireDialogNew.EolExpireDialogType.BACKUP);
		worker.execute();
	}

	/**
	 * Returns null when the row is not a TaskTreeTableRow.
	 */
	protected TaskTreeTableRow getTaskTreeTableRowAt(final TreeTable table, final int rowIndex) {
		assert table != null;
		Row row = table.getRowAt(rowIndex);
		return row instanceof TaskTreeTableRow ? (TaskTreeTableRow) row : null;
	}

	/**
	 * Collects saveset names from column 4 of every selected label row. The media pool is taken
	 * from column 6 of the first selected row only, and the server name from the caller's selected
	 * row. One SavesetInfoDto is built per name.
	 */
	protected void expireSavesetActionPerformed(final ActionEvent event) {
		int[] selectedRows = getSelectedRows();
		List<String> savesetNames = new ArrayList<>();
		Arrays.stream(selectedRows).forEach(row -> {
			String savesetName = (String) info1Panel.getUsedLabelTable().getValueAt(row, 4);
			assert StringUtils.isNotBlank(savesetName);
			savesetNames.add(savesetName);
		});
		if (selectedRows == null || selectedRows.length == 0) {
			return;
		}
		int selectedRow = selectedRows[0];
		String mediaPool = (String) info1Panel.getUsedLabelTable().getValueAt(selectedRow, 6);
		String serverName = (String) getTaskTreeTableRowAt(caller.getTreeTable(), caller.getTreeTable().getSelectedRow()).getValueAt(28);
		LocalDBConns connection = ServerConnectionManager.getConnection(serverName);
		List<SavesetInfoDto> infoDtos = new ArrayList<>();
		for (String name : savesetNames) {
			SavesetInfoDto infoDto = SavesetInfoDto.builder()
					.withSaveset(name)
					.withIsBackup(false)
					.withLocale(Locale.getDefault())
					.withMediaPool(mediaPool)
					.build();
			infoDtos.add(infoDto);
		}

		ProgressDialog progress = new ProgressDialog(this, I18n.get("Common.Title.Querying"),
				I18n.get("EolDialog.Label.ProgressLoading", Integer.valueOf(0)));
		progress.setVisible(true);
		GetSavesetInfoWorker worker = new GetSavesetInfoWorker(progress, infoDtos, connection, this, selectedRows.length,
				caller.getTreeTable().getRowCount(), EolExpireDialogNew.EolExpireDialogType.SAVESET);
		worker.execute();
	}

	/**
	 * Handles finished edits of the saveset EOL column. The new date is sent to the server on a
	 * SwingWorker. On success the stored original EOL is updated and the backup EOL is reloaded;
	 * on failure the cell gets back its original value. It returns true in every case, so editing
	 * always ends.
	 */
	private class ResultLblsCellEditorListener extends JideCellEditorAdapter {

		@Override
		public boolean editingStopping(final ChangeEvent event) {
			if (event instanceof CellChangeEvent) {
				CellChangeEvent changeEvent = (CellChangeEvent) event;
				int row = changeEvent.getRow();
				int column = changeEvent.getColumn();

				if (column == 2) {
					final String saveset = (String) getTableModel().getValueAt(row, 4);
					final String mediaPool = (String) getTableModel().getValueAt(row, 6);
					// Both the saveset name and the media pool are needed. Otherwise the edit is
					// kept in the table and not sent.
					if (StringUtils.isNotBlank(saveset) && StringUtils.isNotBlank(mediaPool)) {
						Calendar calendar = null;
						// A non-calendar editor value gives a null new EOL, which is still sent to
						// the server.
						if (changeEvent.getSource() instanceof AbstractComboBoxCellEditor
								&& ((AbstractComboBoxCellEditor) changeEvent.getSource()).getCellEditorValue() instanceof Calendar) {
							calendar = (Calendar) ((AbstractComboBoxCellEditor) changeEvent.getSource()).getCellEditorValue();
						}
						final Date newEol = calendar != null ? calendar.getTime() : null;
						// The flag passed to updateEol is true only for DIFF and INCR backups.
						final boolean showRb = result.getFdiType().getCfdiType().getCfdi() == Cfdi.DIFF
								|| result.getFdiType().getCfdiType().getCfdi() == Cfdi.INCR;

						final int finRow = row;
						final ProgressDialog progress = new ProgressDialog(ResultsFrame.this, I18n.get("Common.Title.Updating"),
								I18n.get("EolDialog.Label.Progress"));
						SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {
							@Override
							protected Boolean doInBackground() throws Exception {
								boolean success = EolUtils.updateEol(ResultsFrame.this, progress, getConnection(), saveset, mediaPool, newEol, showRb);
								return success;
							}

							@Override
							protected void done() {
								progress.setVisible(false);
								Boolean success = Boolean.FALSE;
								try {
									// Interruption or an exception inside the update is treated as
									// failure.
									success = get();
								} catch (final InterruptedException | ExecutionException e) {
									// Do nothing
								}
								if (Boolean.TRUE.equals(success)) {
									// Editing the row of the backup's own saveset also updates the
									// saveset EOL kept in result.
									if (saveset.equals(ResultsFrame.this.result.getName())) {
										result.setSavesetEol(newEol);
									}
									if (getTableModel() instanceof ResultLblsTableModel) {
										((ResultLblsTableModel) getTableModel()).getOrgEOL().put(finRow, newEol);
									}
									// Reloads the result, because a saveset change can move the
									// backup EOL. The spinner is set with its listener detached,
									// so this does not start onBackupEolChanged. The dependency
									// tree is then reloaded.
									SwingUtilities.invokeLater(() -> {
										Results r = getConnection().getAccess().getResult(ResultsFrame.this.result.getName());
										if (r != null && r.getEol() != null && !r.getEol().equals(result.getEol())) {
											result.setEol(r.getEol());
											result.setEolChangedBy(r.getEolChangedBy());
											result.setEolChangedByMsg(r.getEolChangedByMsg());
											result.setEolChangedByUser(r.getEolChangedByUser());
											info1Panel.getEolDateSpinner().removeItemListener(eolDateSpinnerItemListener);
											info1Panel.getEolDateSpinner().setDate(result.getEol());
											info1Panel.getEolDateSpinner().addItemListener(eolDateSpinnerItemListener);
										}
										doUpdateSavesetsTree();
									});
								} else if (getTableModel() instanceof ResultLblsTableModel) {
									// On failure the edited cell gets back the EOL that was stored
									// for that row before the edit.
									getTableModel().setValueAt(((ResultLblsTableModel) getTableModel()).getOrgEOL().get(finRow), finRow, column);
								}
							}
						};
						worker.execute();
					}
				}
			}
			return true;
		}
	}

	/**
	 * Runs after the spinner listener detached itself. If the date equals the stored EOL, it only
	 * re-attaches the listener. Otherwise it sends the new backup EOL with no media pool, then, on
	 * the event thread, either saves the date and rebuilds the label table or puts the old date
	 * back.
	 */
	private void onBackupEolChanged() {
		Date newEol = info1Panel.getEolDateSpinner().getDate();
		if (newEol != null && newEol.equals(result.getEol())) {
			info1Panel.getEolDateSpinner().setAdjusting(false);
			info1Panel.getEolDateSpinner().addItemListener(eolDateSpinnerItemListener);
			return;
		}
		final boolean showRb = result.getFdiType().getCfdiType().getCfdi() == Cfdi.DIFF
				|| result.getFdiType().getCfdiType().getCfdi() == Cfdi.INCR;
		final ProgressDialog progress = new ProgressDialog(ResultsFrame.this, I18n.get("Common.Title.Updating"), I18n.get("EolDialog.Label.Progress"));
		SwingWorker<?, ?> worker = new SwingWorker<Boolean, Void>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				boolean success = EolUtils.updateEol(ResultsFrame.this, progress, getConnection(), ResultsFrame.this.result.getName(), null, newEol,
						showRb);
				return success;
			}

			@Override
			protected void done() {
				boolean resetEol = false;
				try {
					progress.setVisible(false);
					Boolean success = Boolean.FALSE;
					try {
						success = get();
					} catch (InterruptedException | ExecutionException e) {
						// Do nothing
					}
					// On success the label table is rebuilt, so the saveset EOLs show the values
					// that follow from the new backup EOL.
					if (Boolean.TRUE.equals(success)) {
						result.setEol(newEol);
						fillUsedLabelTable(result.getName());
					} else {
						resetEol = true;
					}
				} finally {
					info1Panel.getEolDateSpinner().setAdjusting(false);
					if (resetEol) {
						info1Panel.getEolDateSpinner().setDate(result.getEol());
					}
					info1Panel.getEolDateSpinner().addItemListener(eolDateSpinnerItemListener);
				}
			}
		};
		worker.execute();
	}

	@Override
	protected void initListener() {
		super.initListener();
		// Any selection change in the label table re-evaluates whether expire saveset is enabled.
		getTable().getSelectionModel().addListSelectionListener(e -> {
			updateButtonEnablement();
		});
		getResultsButtonPanel().getBtnExpireBackup().addActionListener(this::expireBackupActionPerformed);
		getResultsButtonPanel().getBtnExpireSaveset().addActionListener(this::expireSavesetActionPerformed);
		// Both restart buttons share one handler, which opens the restart view for this result.
		getResultsButtonPanel().getBtnRestartTask().addActionListener(this::restartTaskActionPerformed);
		getResultsButtonPanel().getBtnRestartTaskGroup().addActionListener(this::restartTaskActionPerformed);
	}

	@Override
	protected void initializeTabbedPane(final JTabbedPane tabbedPane) {
		assert tabbedPane != null;
		doCreateTabInfo1();
		doCreateTabInfo2();
	}

	/**
	 * Instantiates a new JPanel for SepResult Information tab1.
	 */
	protected void doCreateTabInfo1() {
		info1Panel = new ResultsDialogPanel1();
		assert info1Panel != null;
		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info1"), info1Panel);
	}

	/**
	 * Instantiates a new JPanel for SepResult Information tab2.
	 */
	protected void doCreateTabInfo2() {
		info2Panel = new ResultsDialogPanel2();
		assert info2Panel != null;
		// Any caret event marks the comment as changed, so clicking into the text counts as well.
		info2Panel.getTaUserComment().addCaretListener(e -> isUserCommentChanged = true);

		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info2"), info2Panel);
	}

	protected void doCreateTabSavesets() {
		savesetsPanel = new ResultsDialogPanelSavesets();
		assert savesetsPanel != null;
		getTabbedPane().addTab(I18n.get("Label.Dependencies"), savesetsPanel);
	}

	@Override
	protected void doAddLogTab(final String selector, final JPanel panel, final JTextComponent textArea) {
		assert panel != null;
		assert textArea != null;
		if ("not".equals(selector) || "prt".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Protocol"), null, panel, null, info2Panel, 1);
		} else if ("pre".equals(selector)) {
			Component c = getComponentForSelector("not");
			if (c == null) {
				c = getComponentForSelector("prt");
			}
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PreLog"), null, panel, null, c, 1);
		} else if ("post".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PostLog"), null, panel, null, getComponentForSelector("pre"), 1);
		} else if ("bck".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Trace"), null, panel, null, savesetsPanel, 0);
		} else if ("status".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.StatusLog"), null, panel, null, getComponentForSelector("prt"), 1);
		} else if ("watch".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.WatchLog"), null, panel, null, savesetsPanel, 0);
		}
	}

	@Override
	protected void onTabbedPaneChanged(final ChangeEvent e) {
		super.onTabbedPaneChanged(e);

		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof ResultsDialogPanel1 || selectedComponent instanceof ResultsDialogPanel2
				|| selectedComponent instanceof ResultsDialogPanelSavesets) {
			SwingUtilities.invokeLater(() -> {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().getBtnRefresh().setVisible(true);
					getResultsButtonPanel().getBtnExpireBackup()
							.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
					getResultsButtonPanel().getBtnExpireSaveset()
							.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER)
									&& selectedComponent instanceof ResultsDialogPanel1);
					updateButtonEnablement();
				}
			});
		} else {
			SwingUtilities.invokeLater(() -> {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().getBtnExpireBackup().setVisible(false);
					getResultsButtonPanel().getBtnExpireSaveset().setVisible(false);
				}
			});
		}
	}

	/**
	 * Hides both expire buttons for newday and startup results. Execute results lose expire
	 * saveset, and the expire backup button is relabelled Delete. Every other result enables
	 * expire saveset only while a label row is selected and the backup is neither ACTIVE nor
	 * IN_QUEUE.
	 */
	private void updateButtonEnablement() {
		if (getResultsButtonPanel() != null && result != null && result.getFdiType() != null
				&& (ResultFdiType.NEWDAY.equals(result.getFdiType().getType()) || ResultFdiType.STARTUP.equals(result.getFdiType().getType()))) {
			getResultsButtonPanel().getBtnExpireSaveset().setVisible(false);
			getResultsButtonPanel().getBtnExpireBackup().setVisible(false);
		} else {
			if (getResultsButtonPanel() != null && result != null && result.getFdiType() != null
					&& ResultFdiType.EXECUTE.equals(result.getFdiType().getType())) {
				getResultsButtonPanel().getBtnExpireSaveset().setVisible(false);
				getResultsButtonPanel().getBtnExpireBackup().setText(I18n.get("Button.Delete"));
				getResultsButtonPanel().getBtnExpireBackup().setToolTipText(null);
			} else {
				boolean allowEolChange = !StateType.ACTIVE.equals(result.getState()) && !StateType.IN_QUEUE.equals(result.getState());
				getResultsButtonPanel().getBtnExpireSaveset().setEnabled(getTable().getSelectedRowCount() > 0 && allowEolChange);
			}
		}
	}

	@Override
	public void closeContainer() {
		doDisposeAction(null);
	}

	@Override
	public void refreshContainer() {
		caller.doShow(0);
		refreshActionPerformed(null);
	}

	@Override
	protected void refreshActionPerformed(final ActionEvent event) {
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof ResultsDialogPanel1 || selectedComponent instanceof ResultsDialogPanel2
				|| selectedComponent instanceof ResultsDialogPanelSavesets) {
			retrieveResult();
			if (result != null) {
				fillPanelInfo1();
				fillPanelInfo2();
				doUpdateSavesetsTree();
			}

		} else {
			super.refreshActionPerformed(event);
		}
	}

	/**
	 * Before restarting, checks that the result's media pool exists, is not inactive and is not
	 * marked unavailable. Each failed check shows an error and stops. The restart view is created
	 * under a wait cursor.
	 */
	protected void restartTaskActionPerformed(final ActionEvent event) {
		if (result == null) {
			return;
		}
		MediaPools mediaPool = getConnection().getAccess().getMediaPool(result.getMediaPool());
		if (mediaPool == null) {
			String title = I18n.get("TaskByStatus.Title.CancelRestart");
			String msg = String.format(I18n.get("RunBackupDialog.Message.MediapoolNotExist",
					result.getTask()) + " (" + result.getName() + ")");
			JideOptionPane.showMessageDialog(null, msg, title, JideOptionPane.ERROR_MESSAGE);
			return;
		}
		if (Boolean.TRUE.equals(mediaPool.getInactive()) || Boolean.FALSE.equals(mediaPool.getIsAvailable())) {
			String title = I18n.get("TaskByStatus.Title.CancelRestart");
			String msg = String.format(I18n.get("RunBackupDialog.Message.MediapoolInactive",
					result.getTask()) + " (" + result.getName() + ")");
			JideOptionPane.showMessageDialog(null, msg, title, JideOptionPane.ERROR_MESSAGE);
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DockablePanelFactory.createComponentTaskByStatusAsRestartTask(this, result);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
