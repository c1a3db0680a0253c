/*
 * Shows one restore result in a tabbed frame: three info tabs are filled from a RestoreResults
 * record, and log tabs are managed by the superclass. The record is kept in the result field. It
 * either comes from a constructor or is loaded on demand by retrieveResult through the connection,
 * by restore id or else by start time. fillFrame and refreshActionPerformed both go through
 * retrieveResult and then fillPanelInfo, which writes into the panels made by the doCreateTabInfo
 * methods, so those panels must exist before any fill. A user comment edited on the second tab is
 * written back to the database when OK is pressed, and into the calling status frame's selected
 * row if a caller was given.
 */
package de.dorrora.sesam.gui.client.results.restore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.frames.AbstractLogTabbedFrame;
import de.dorrora.sesam.gui.client.results.ResultsButtonPanel;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreResultsFrame extends AbstractLogTabbedFrame {

	private static final long serialVersionUID = 4301680432692831253L;

	/**
	 * Status frame that opened this one. It stays null for the constructors without it, and then
	 * the edited comment is only written to the database.
	 */
	private ByStatusInternalFrame<?, ?, ?> caller;

	/**
	 * Used for the lookup in retrieveResult only when no restore id is set.
	 */
	private Date sStartTime;

	/**
	 * Record currently shown. Null means not loaded yet, or cleared for a refresh, so methods that
	 * assert it non-null must only run after a successful load.
	 */
	private RestoreResults result;

	private RestoreResultsPanel1 info1Panel;

	private RestoreResultsPanel2 info2Panel;

	private RestoreResultsPanel3 info3Panel;

	/**
	 * restore id
	 */
	private String sId;

	/**
	 * Set by the caret listener on the comment area and never reset here. Because caret moves
	 * alone also set it, writeUserCommentToDB compares the texts before writing.
	 */
	private boolean isUserCommentChanged;

	/**
	 * Erstellt ein {@code RestoreResultsFrame}.
	 *
	 * @param parent
	 * @param restoreTask
	 * @param startTime
	 * @param dbConnection
	 */
	public RestoreResultsFrame(final ByStatusInternalFrame<?, ?, ?> caller, final Window parent, final String restoreTask, final Date startTime, final String idString,
			final LocalDBConns dbConnection) {
		this(parent, restoreTask, startTime, idString, dbConnection);
		// Assigned only after the delegated constructor returns, so caller is still null while the
		// superclass constructor runs.
		this.caller = caller;
	}

	/**
	 * Erstellt ein {@code RestoreResultsFrame}.
	 *
	 * @param parent
	 * @param restoreTask
	 * @param startTime
	 */
	public RestoreResultsFrame(final Window parent, final String restoreTask, final Date startTime, final String idString, final LocalDBConns connection) {
		super(parent, connection);
		String s = DateUtils.dateToDateTimeStr(startTime);
		setTitle(I18n.get("RestoreResultsDialog.Title.RestoreStartedAt", restoreTask, s));
		setName(I18n.get("RestoreResultsDialog.Title"));
		this.sStartTime = startTime;
		this.sId = idString;
	}

	/**
	 * Erstellt ein {@code RestoreResultsFrame}.
	 *
	 * @param parent
	 * @param result
	 */
	public RestoreResultsFrame(final Window parent, final RestoreResults result, final LocalDBConns connection) {
		super(parent, connection);
		assert result != null;
		String s = DateUtils.dateToDateTimeStr(result.getStartTime());
		setTitle(I18n.get("RestoreResultsDialog.Title.RestoreStartedAt", result.getName(), s));
		setName(I18n.get("RestoreResultsDialog.Title"));
		this.sStartTime = result.getStartTime();
		// The result's name is kept as the id, so a later lookup by id would ask for this same
		// name.
		this.sId = result.getName();
		this.result = result;
	}

	@Override
	protected void configureButtonPanel(final JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		// The cancel and refresh buttons are only shown when the superclass supplies a
		// ResultsButtonPanel; any other panel is left as it was configured.
		if (buttonPanel instanceof ResultsButtonPanel) {
			ResultsButtonPanel panel = (ResultsButtonPanel) buttonPanel;
			panel.getBtnCancel().setVisible(true);
			panel.getBtnRefresh().setVisible(true);
		}
	}

	@Override
	protected void fillFrame() {
		super.fillFrame();
		// If nothing is found, retrieveResult has already asked for disposal, and neither the info
		// fields nor the log tabs are set up.
		retrieveResult();
		if (result != null) {
			fillPanelInfo();
			configureLogTabs();
		}
	}

	@Override
	protected boolean isLogTabEnabled(final String selector) {
		boolean enabled = super.isLogTabEnabled(selector);
		// The trace tab (selector sm_r) also needs expert mode. A tab the superclass disables
		// stays disabled.
		if (enabled && "sm_r".equals(selector)) {
			enabled = ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getConnection()));
		}

		return enabled;
	}

	/**
	 * Loads the restore result by id, or by start time if no id is set.
	 */
	protected void retrieveResult() {
		// A result passed to the constructor, or one already loaded, is kept until a refresh
		// clears it.
		if (result != null) {
			return;
		} else if (StringUtils.isBlank(sId)) {
			RestoreResultsFilter filter = new RestoreResultsFilter();
			// The same time is both bounds, so only results starting at exactly that time match.
			// When several match, the first in the returned list is taken.
			filter.setStartTime(sStartTime, sStartTime);
			List<RestoreResults> results = getConnection().getAccess().getRestoreResults(filter);
			result = results != null && !results.isEmpty() ? results.get(0) : null;
		} else {
			result = getConnection().getAccess().getRestoreResultByRestoreId(sId);
		}
		if (result == null) {
			// Reached from either lookup path when nothing matched, including when the list is
			// null.
			doDisposeOnResultObjectNotFound();
		}
	}

	@Override
	protected String getResultName() {
		assert result != null;
		return result.getName();
	}

	@Override
	protected boolean isResultStateActive() {
		assert result != null;
		return StateType.ACTIVE.equals(result.getState());
	}

	/**
	 * Liefere {@code ServerFileSubtype.RESTORE}.
	 */
	@Override
	protected ServerFileSubtype getServerFileSubtype() {
		return ServerFileSubtype.RESTORE;
	}

	protected void fillPanelInfo() {
		assert result != null;

		info1Panel.getIdTField().setText(result.getName());

		info1Panel.getSavesetTField().setText(result.getSaveset());
		// The saveset actually used wins when it is present. For example, a blank used saveset
		// with saveset set shows the saveset in both fields.
		info1Panel.getSavesetUsedTField().setText(StringUtils.isNotBlank(result.getSavesetUsed()) ? result.getSavesetUsed() : result.getSaveset());

		String sStartTime = DateUtils.dateToDateTimeStr(result.getStartTime());
		info2Panel.getStart_timTField().setText(sStartTime);
		info2Panel.getTaskTField().setText(result.getTask());

		// A missing count shows as empty text rather than null.
		info2Panel.getCntTField().setText(result.getCnt() != null ? result.getCnt().toString() : "");

		// Anything but a FULL mode, including a missing restore type, is shown as selective.
		if (result.getRestoreType() != null && result.getRestoreType().getMode() == RestoreType.FULL) {
			info1Panel.getRestTypTField().setText(I18n.get("RestoreResultsDialog.Textfield.FullRestore"));
		} else {
			info1Panel.getRestTypTField().setText(I18n.get("RestoreResultsDialog.Textfield.SelectiveRestore"));
		}

		// Only DEEP counts as hierarchical; a null or other tree type shows flat.
		if (result.getTreeType() == RestoreTreeType.DEEP) {
			info1Panel.getTreeTypTField().setText(I18n.get("RestoreResultsDialog.Textfield.HierachicalStructure"));
		} else {
			info1Panel.getTreeTypTField().setText(I18n.get("RestoreResultsDialog.Textfield.FlatStructure"));
		}

		// The rename flag comes from the restore task named in the result. With no task name or no
		// task returned, rename counts as false.
		RestoreTasks rTask = StringUtils.isNotBlank(result.getRestoreTask()) ? getConnection().getAccess().getRestoreTask(result.getRestoreTask()) : null;
		RestoreOverwriteMode overwriteMode = result.getOverwrite();
		// The enum name must start with OVERWRITE, so OVERWRITE, OVERWRITE_NEWER and
		// OVERWRITE_OLDER all count as overwrite.
		boolean overwrite = overwriteMode != null && Strings.CS.startsWith(overwriteMode.name(), "OVERWRITE");
		boolean rename = Boolean.TRUE.equals(rTask != null ? rTask.getRename() : Boolean.FALSE);
		// Three outcomes: overwrite without rename shows the specific overwrite label, rename
		// without overwrite shows the New label, and every other mix, including both set, shows do
		// not overwrite. For example, OVERWRITE_NEWER with rename true falls to the last branch.
		if (overwrite && !rename) {
			String label = "";
			switch (overwriteMode) {
			case OVERWRITE:
				label = I18n.get("RestoreWizard.overwrite_existing_items");
				break;
			case OVERWRITE_NEWER:
				label = I18n.get("RestoreWizard.overwrite_existing_items_newer");
				break;
			case OVERWRITE_OLDER:
				label = I18n.get("RestoreWizard.overwrite_existing_items_older");
				break;
			// A mode whose name starts with OVERWRITE but has no case here leaves the field empty.
			default:
				break;
			}
			info1Panel.getModeTField().setText(label);
		} else if (!overwrite && rename) {
			info1Panel.getModeTField().setText(I18n.get("Button.New"));
		} else {
			info1Panel.getModeTField().setText(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
		}
		info2Panel.getClientTField().setText(result.getClient());
		info2Panel.getTargetTField().setText(result.getTarget());
		info1Panel.getUserTField().setText(result.getUserName());

		// The field is only set when the id resolves to a location, so on a refresh an earlier
		// text stays if the location is no longer found.
		Locations location = result.getLocationId() != null ? getConnection().getAccess().getLocation(result.getLocationId()) : null;
		if (location != null) {
			info2Panel.getLocationTField().setText(ModelUtils.getLabel(location));
		}
		info2Panel.getMediaPoolTField().setText(StringUtils.isNotBlank(result.getMediaPool()) ? result.getMediaPool() : "");
		// With no drive number, the field gets null text.
		info2Panel.getDrive_numTField()
				.setText(result.getDriveNum() != null ? ModelUtils.getLabel(getConnection().getAccess().getHwDrive(result.getDriveNum())) : null);
		info2Panel.getInterfaceTField().setText(result.getIfaceName());

		String stat = I18n.get("Column.Undefined");
		// The state must be non-null, because switching on a null enum throws a
		// NullPointerException. Unlisted states keep the Undefined label.
		switch (result.getState()) {
		case IN_QUEUE:
			stat = I18n.get("Column.InQueue");
			break;
		case ACTIVE:
			stat = I18n.get("Column.Active");
			break;
		case CANCELLED:
			stat = I18n.get("Column.Cancelled");
			break;
		case ERROR:
			stat = I18n.get("Column.Error");
			break;
		case SUCCESSFUL:
			stat = I18n.get("Column.Success");
			break;
		case INFO:
			stat = I18n.get("Label.Info");
			break;
		case TIMING:
			stat = I18n.get("RestoreResultsDialog.Timing");
			break;
		default:
			break;
		}
		info2Panel.getStateTField().setText(stat);

		if (result.getStopTime() != null) {
			String sStopTime = DateUtils.dateToDateTimeStr(result.getStopTime());
			info2Panel.getStop_timTField().setText(sStopTime);
		}
		// When no size is known, the field is left as it was. The defaults value Binary picks the
		// binary formatter; any other value picks the other formatter.
		Double size = getDataSize(result);
		if (size != null) {
			String defaultDataSize = DefaultsAccess.getDefaultDataSize(getConnection());
			ByteFormatter formatter = new ByteFormatter();
			if ("Binary".equals(defaultDataSize)) {
				info1Panel.getBlocksTField().setText(formatter.formatBytesAutoRangeBn(size));
			} else {
				info1Panel.getBlocksTField().setText(formatter.formatBytesAutoRange(size));
			}
		}

		// The optional texts below are only written when non-blank. After a refresh, a value that
		// has become blank keeps its earlier text.
		String type = result.getSepcomment();
		if (StringUtils.isNotBlank(type)) {
			info1Panel.getMsgTPane().setText(type);
		}

		String s = result.getOptions();
		if (StringUtils.isNotBlank(s)) {
			info3Panel.getOptionsTextField().setText(s);
		}
		s = result.getRelocSource();
		if (StringUtils.isNotBlank(s)) {
			info3Panel.getRelocSourceTextField().setText(s);
		}
		s = result.getFilter();
		if (StringUtils.isNotBlank(s)) {
			info3Panel.getFilterTextField().setText(s);
		}
		s = result.getUsercomment();
		if (StringUtils.isNotBlank(s)) {
			info2Panel.getTaUserComment().setText(s);
		}

		ResultLblsFilter filter = new ResultLblsFilter();
		// Labels are looked up for the same saveset that is shown as used above.
		filter.setSaveset(StringUtils.isNotBlank(result.getSavesetUsed()) ? result.getSavesetUsed() : result.getSaveset());
		List<ResultLbls> resultlabels = getConnection().getAccess().getLabelFromResultLbls(filter);

		Vector<String> listData = new Vector<>();
		// The list is only replaced when the lookup returns a list, and null labels are skipped.
		if (resultlabels != null) {
			for (ResultLbls cur : resultlabels) {
				if (cur.getLabel() != null) {
					listData.add(cur.getLabel());
				}
			}
			info1Panel.getLabelList().setListData(listData);
		}
	}

	/**
	 * Returns the data size, falling back to the size multiplied by 1024.
	 *
	 * @param result
	 * @return
	 */
	private Double getDataSize(final RestoreResults result) {
		// Example: no data size and a size of 2.0 gives 2048.0. With neither set, the result is
		// null.
		if (result == null) {
			return null;
		}
		Double size = result.getDataSize();
		if (size == null) {
			size = result.getSize();
			if (size != null) {
				size = size * 1024;
			}
		}
		return size;
	}

	@Override
	protected JTextComponent getTextComponentForMailAction() {
		JTextComponent textArea = super.getTextComponentForMailAction();
		// Falls back to the protocol log tab (selector prt) when the superclass offers no text
		// component.
		if (textArea == null) {
			textArea = getTextComponentForSelector("prt");
		}
		return textArea;
	}

	@Override
	protected void okActionPerformed(final ActionEvent event) {
		// The comment is written before the superclass handles OK. The flag only means the caret
		// moved; the real comparison happens in writeUserCommentToDB.
		if (isUserCommentChanged) {
			writeUserCommentToDB();
		}
		super.okActionPerformed(event);
	}

	/**
	 * Write user comment to database.
	 */
	private void writeUserCommentToDB() {
		String comment = info2Panel.getTaUserComment().getText();
		// Two nulls or equal strings compare equal here, so an unchanged comment causes no update.
		if (Strings.CS.equals(result.getUsercomment(), comment)) {
			return;
		}
		result.setUsercomment(comment);
		RestoreResults r = JsonUtil.cloneModel(result);
		// The state is cleared on the object returned by cloneModel before the update is sent, not
		// on result itself.
		r.setState(null);
		getConnection().getAccess().updateRestoreResult(r);

		if (caller == null) {
			return;
		}

		// The comment goes into whichever row is selected in the caller's tree table at the moment
		// of saving.
		int selectedRow = caller.getTreeTable().getSelectedRow();
		// column 22 holds the user comment
		caller.getTreeTableModel().setValueAt(comment, selectedRow, 22);
	}

	@Override
	protected void initializeTabbedPane(final JTabbedPane tabbedPane) {
		assert tabbedPane != null;
		// The call order fixes the tab order Info1, Info2, Info3, which doAddLogTab relies on when
		// it places the protocol tab next to Info3.
		doCreateTabInfo1();
		doCreateTabInfo2();
		doCreateTabInfo3();
	}

	protected void doCreateTabInfo1() {
		info1Panel = new RestoreResultsPanel1();
		assert info1Panel != null;
		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info1"), info1Panel);
	}

	protected void doCreateTabInfo2() {
		info2Panel = new RestoreResultsPanel2();
		assert info2Panel != null;
		// Every caret update sets the flag, including a click without typing.
		info2Panel.getTaUserComment().addCaretListener(e -> {
			isUserCommentChanged = true;
		});
		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info2"), info2Panel);
	}

	protected void doCreateTabInfo3() {
		info3Panel = new RestoreResultsPanel3();
		assert info3Panel != null;
		getTabbedPane().addTab(I18n.get("ResultsDialog.Pane.Info3"), info3Panel);
	}

	@Override
	protected void doAddLogTab(final String selector, final JPanel panel, final JTextComponent textArea) {
		assert panel != null;
		assert textArea != null;
		// Log tabs form a chain: protocol after Info3, pre-log after protocol, post-log after
		// pre-log, and trace after post-log, each placed relative to its predecessor's component.
		// Any other selector adds no tab.
		if ("prt".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Protocol"), null, panel, null, info3Panel, 1);
		} else if ("pre".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PreLog"), null, panel, null, getComponentForSelector("prt"), 1);
		} else if ("post".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.PostLog"), null, panel, null, getComponentForSelector("pre"), 1);
		} else if ("sm_r".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Trace"), null, panel, null, getComponentForSelector("post"), 1);
		}
	}

	@Override
	protected void onTabbedPaneChanged(final ChangeEvent e) {
		super.onTabbedPaneChanged(e);
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof RestoreResultsPanel1 || selectedComponent instanceof RestoreResultsPanel2 || selectedComponent instanceof RestoreResultsPanel3) {
			// Deferred with invokeLater, so it runs after the current event, including the
			// superclass handling above, and the refresh button stays visible on the info tabs.
			SwingUtilities.invokeLater(() -> {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().getBtnRefresh().setVisible(true);
				}
			});
		}
	}

	@Override
	protected void refreshActionPerformed(final ActionEvent event) {
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof RestoreResultsPanel1 || selectedComponent instanceof RestoreResultsPanel2 || selectedComponent instanceof RestoreResultsPanel3) {
			// The held result is cleared so retrieveResult reloads it before the info panels are
			// repainted; the log tabs are refreshed by the superclass.
			result = null;
			retrieveResult();
			if (result != null) {
				fillPanelInfo();
			}
		} else {
			// Any other tab, such as a log tab, is refreshed by the superclass.
			super.refreshActionPerformed(event);
		}
	}
}
