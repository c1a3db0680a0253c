/*
 * Shows the details of one migration result in a tabbed frame. The constructor only stores the
 * caller and the migration id. fillFrame then loads the result by that id, closes the frame if
 * none exists, and otherwise fills the Info tab and sets up the log tabs. The Info panel is
 * created in initializeTabbedPane, and fillPanelInfo writes into it, so the tabbed pane must be
 * initialised before any fill or refresh. Refresh on the Info tab reloads and refills the result;
 * on any other tab it is left to the superclass.
 */
package de.dorrora.sesam.gui.client.results.migration;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.frames.AbstractLogTabbedFrame;
import de.dorrora.sesam.gui.client.results.ResultLblsTableModel;
import de.dorrora.sesam.gui.client.results.ResultsButtonPanel;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.formatter.TransferRateFormatter;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;

public class MigrationResultsFrame extends AbstractLogTabbedFrame {

	private static final long serialVersionUID = -3251789148541065870L;
	/**
	 * Table that opened this frame; may be null, and is used here only to borrow its date
	 * converter context.
	 */
	private final ByStatusInternalFrame<?, ?, ?> caller;
	/**
	 * Null until retrieveResult runs, and replaced by a fresh lookup on every refresh of the Info
	 * tab.
	 */
	private MigrationResults result;
	private MigrationResultsPanel1 info1Panel;
	/**
	 * Migration id passed to getMigrationResultByMigrationId; it stays fixed for the life of the
	 * frame.
	 */
	private final String sId;

	/**
	 * Create the frame.
	 */
	public MigrationResultsFrame(final ByStatusInternalFrame<?, ?, ?> caller,
			final Window parent,
			final String task,
			final Date startTime,
			final String idString,
			final LocalDBConns connection) {
		super(parent, connection);
		setMinimumSize(new Dimension(800, 800));
		// The title combines the task name with the start time formatted as date and time.
		String s = DateUtils.dateToDateTimeStr(startTime);
		String title = I18n.get("ResultsDialog.MigrationTitle", task, s);
		setTitle(title);
		setName(I18n.get("ResultsDialog.Title.MigrationDialogName"));
		this.sId = idString;
		this.caller = caller;
	}

	@Override
	protected void configureButtonPanel(final JPanel buttonPanel) {
		super.configureButtonPanel(buttonPanel);
		if (buttonPanel instanceof ResultsButtonPanel) {
			ResultsButtonPanel resultsButtonPanel = (ResultsButtonPanel) buttonPanel;
			resultsButtonPanel.getBtnRefresh().setVisible(true);
		}
	}

	@Override
	protected void fillFrame() {
		super.fillFrame();
		// retrieveResult may trigger disposal and leave result null, so the panels are filled only
		// when a result was found.
		retrieveResult();
		if (result != null) {
			fillPanelInfo();
			configureLogTabs();
		}
	}

	protected void retrieveResult() {
		this.result = getConnection().getAccess().getMigrationResultByMigrationId(sId);
		if (result == null) {
			// result stays null after this, and that is what callers test to skip filling the
			// panels.
			doDisposeOnResultObjectNotFound();
		}
	}

	@Override
	protected String getResultName() {
		// The assert is only checked with assertions enabled; callers must make sure a result has
		// been loaded.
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
		return ServerFileSubtype.MIGRATION;
	}

	protected void fillPanelInfo() {
		assert result != null;
		info1Panel.getTextFieldMigrationTask().setText(result.getMigrationTask());
		info1Panel.getTextFieldMigrationId().setText(result.getName());

		String sesamDate = DateUtils.dateToDateStr(result.getSesamDate());
		info1Panel.getTextFieldSesamDate().setText(sesamDate);
		info1Panel.getTfSavesetId().setText(result.getSaveset());
		info1Panel.getTfTargetSavesetId().setText(result.getTargetSavesetName());

		String startTim = DateUtils.dateToDateTimeStr(result.getStartTime());
		info1Panel.getTextFieldStartTim().setText(startTim);

		String stopTim = DateUtils.dateToDateTimeStr(result.getStopTime());
		info1Panel.getTextFieldStopTim().setText(stopTim);

		info1Panel.getTextFieldState().setText(StateLabelUtils.getStateLabel(result.getState()));

		if (result.getSize() != null) {
			Long bytes = result.getSize();
			// The data-size default chooses binary or decimal units; any value other than "Binary"
			// gives the decimal formatter.
			String defaultDataSize = DefaultsAccess.getDefaultDataSize(getConnection());
			String retVal = "Binary".equals(defaultDataSize) ? new ByteFormatter().formatBytesAutoRangeBn(bytes)
					: new ByteFormatter().formatBytesAutoRange(bytes);
			// The message receives both the raw byte count and the auto-ranged text.
			info1Panel.getTextFieldSize().setText(I18n.get("ResultsDialog.bytes", bytes, retVal));
		}
		if (result.getThroughput() != null) {
			info1Panel.getTextFieldThroughput()
					.setText(TransferRateFormatter.toAutoBinaryPerHour(result.getThroughput(), true));
		}

		info1Panel.getMsgTPane().setText(result.getSepcomment());
		info1Panel.getTextFieldSourcePool().setText(result.getSourcePool());
		info1Panel.getTextFieldTargetPool().setText(result.getTargetPool());

		// Drives are looked up by their stored reference; an unknown drive shows as an empty field
		// instead of failing.
		HwDrives sourceDrive = getConnection().getAccess().getHwDrive(result.getSourceDrive());
		info1Panel.getTextFieldSourceDrive().setText(sourceDrive != null ? sourceDrive.getDisplayLabel() : "");
		HwDrives targetDrive = getConnection().getAccess().getHwDrive(result.getTargetDrive());
		info1Panel.getTextFieldTargetDrive().setText(targetDrive != null ? targetDrive.getDisplayLabel() : "");
		info1Panel.getTextFieldClient().setText(result.getClient());
		info1Panel.getTextFieldInterface().setText(result.getIfaceName());
		info1Panel.getTextFieldTask().setText(result.getTaskName());

		info1Panel
		.getTextBackupState()
		.setText(result.getBackupState() != null ? result.getBackupState().toString() : "");
		// When these optional values are null their fields are not written, so after a refresh
		// they keep whatever text they had before.
		if (result.getGrpflag() != null) {
			info1Panel.getTextFieldGrpflag().setText(result.getGrpflag().toString());
		}
		if (result.getSavesetCnt() != null) {
			info1Panel.getTextFieldSavesetCnt()
			.setText(result.getSavesetCnt() == null ? "" : String.valueOf(result.getSavesetCnt()));
		}

		if (result.getGenmode() != null) {
			info1Panel.getTextFieldGenMode().setText(result.getGenmode().toString());
		}

		if (result.getCfdiType() != null) {
			info1Panel.getTextFieldCfdiType().setText(result.getCfdiType().toString());
		}

		// Reuse the date converter of the calling migration table, if available
		ConverterContext dateContext = ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME;
		// Column 4 of the caller's migration model holds a date, and its converter context is
		// reused so dates here match the calling table.
		if (caller != null && caller.getTreeTableModel() instanceof MigrationTreeTableModel) {
			dateContext = caller.getTreeTableModel().getConverterContextAt(0, 4);
		}

		ResultLblsTableModel resultLblsTableModel = new ResultLblsTableModel();
		// Index 2 is the EOL column in getTableResultLblsColumnIdentifiers, so the borrowed date
		// context formats EOL values.
		resultLblsTableModel.setConverterAt(2, dateContext);
		SortableTable eolTable = info1Panel.getStoreageLocationTable();
		eolTable.putClientProperty("terminateEditOnFocusLost", true);
		eolTable.setModel(resultLblsTableModel);
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(eolTable);
		// The identifier order fixes the column indices used below: 2 for the EOL converter and
		// sort, 6 for the hidden media pool column.
		resultLblsTableModel.setColumnIdentifiers(getTableResultLblsColumnIdentifiers());

		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		eolTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Existing rows are cleared first so that a refresh refills the table instead of appending
		// duplicates.
		resultLblsTableModel.setRowCount(0);
		resultLblsTableModel.fireTableStructureChanged();
		resultLblsTableModel.setModelEditable(false);
		List<ResultLbls> resultlabels;
		// Labels of the target saveset are preferred; without a target saveset name, labels are
		// fetched by the migration's own name.
		if (StringUtils.isNotBlank(result.getTargetSavesetName())) {
			resultlabels = getConnection().getAccess().getAllResultLblsBySaveset(result.getTargetSavesetName());
		} else {
			resultlabels = getConnection().getAccess().getAllResultLblsByMigrationTask(result.getName());
		}
		if (resultlabels != null) {
			// The list is sorted in place with the EOL comparator, and entries without a label are
			// skipped instead of being added as rows.
			Collections.sort(resultlabels, ResultLbls.eolSorter());

			for (ResultLbls object : resultlabels) {
				if (object.getLabel() == null) {
					continue;
				}
				resultLblsTableModel.addRow(object);
			}
		}
		resultLblsTableModel.fireTableDataChanged();
		// The table is sorted on the EOL column once and then made unsortable, so the header
		// cannot change that order.
		eolTable.sortColumn(2, true, false);
		eolTable.setSortable(false);
		// Column 6 is the media pool, which is hidden from view.
		TableColumnChooser.hideColumn(eolTable, 6);
		TableUtils.autoResizeAllColumns(eolTable);
	}

	/**
	 * Seven localized headers in model column order: media, creation time, EOL, sequence, saveset,
	 * state, media pool.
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

	@Override
	protected JTextComponent getTextComponentForMailAction() {
		JTextComponent textArea = super.getTextComponentForMailAction();
		if (textArea == null) {
			// When the superclass offers no text component, the text of the "mig" log is used for
			// mailing.
			textArea = getTextComponentForSelector("mig");
		}
		return textArea;
	}

	@Override
	protected void initializeTabbedPane(final JTabbedPane tabbedPane) {
		assert tabbedPane != null;
		// Only the Info tab is created here; protocol tabs are added later through doAddLogTab.
		doCreateTabInfo1();
	}

	protected void doCreateTabInfo1() {
		info1Panel = new MigrationResultsPanel1();
		assert info1Panel != null;
		getTabbedPane().addTab(I18n.get("Label.Info"), info1Panel);
	}

	@Override
	protected void doAddLogTab(final String selector, final JPanel panel, final JTextComponent textArea) {
		assert panel != null;
		assert textArea != null;
		// Both a blank selector and "mig" add a Protocol tab, placed relative to the Info panel;
		// other selectors add no tab.
		if (StringUtils.isBlank(selector) && panel != null) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Protocol"), null, panel, null, info1Panel, 1);
		} else if ("mig".equals(selector)) {
			addTabRelativeTo(I18n.get("ResultsDialog.Pane.Protocol"), null, panel, null, info1Panel, 1);
		}
	}

	@Override
	protected void onTabbedPaneChanged(final ChangeEvent e) {
		super.onTabbedPaneChanged(e);
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof MigrationResultsPanel1) {
			// The button update is queued on the event thread, so it runs after the current change
			// event and after the superclass's own handling of it.
			SwingUtilities.invokeLater(() -> {
				if (getResultsButtonPanel() != null) {
					getResultsButtonPanel().getBtnRefresh().setVisible(true);
				}
			});
		}
	}

	@Override
	protected void refreshActionPerformed(final ActionEvent event) {
		// Only the Info tab is refreshed by reloading the result; fillFrame's log tab setup is not
		// repeated here.
		Component selectedComponent = getTabbedPane().getSelectedComponent();
		if (selectedComponent instanceof MigrationResultsPanel1) {
			retrieveResult();
			if (result != null) {
				fillPanelInfo();
			}
		} else {
			super.refreshActionPerformed(event);
		}
	}

}
