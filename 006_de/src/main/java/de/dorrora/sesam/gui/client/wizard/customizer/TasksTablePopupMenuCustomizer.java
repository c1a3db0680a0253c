/*
 * Extends the header popup of the restore wizard's task table. Every popup gets the
 * show-hidden-columns, reset-columns and save-view actions, and the size, start and backup-day
 * columns also get a format submenu. The three format menus are built once in the three-argument
 * constructor, which also keeps the table, model and wizard. customizePopupMenu and the format
 * accessors use those fields, so the no-argument constructor leaves them unusable. Saving stores
 * the table layout and the chosen formats under profile "rw_task_table", node "taskTable", and
 * initSizeTypeForAllSizeColumn reads the formats back, filling in defaults.
 */
package de.dorrora.sesam.gui.client.wizard.customizer;

import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.DatePresentationMenu;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.TableColumnChooserPopupMenuCustomizer;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TasksTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
	ToolTipSortableTable _table = null;
	TaskTableModel _model = null;
	RestoreWizard _restoreWizard = null;
	private JMenuItem miSaveTableView;
	private SizeMenu sizeMenu;
	private DatePresentationMenu startDatePresentationMenu;
	private DatePresentationMenu sesamDatePresentationMenu;

	public TasksTablePopupMenuCustomizer(final ToolTipSortableTable table,
			final TaskTableModel model, final RestoreWizard restoreWizard) {
		_table = table;
		_model = model;
		_restoreWizard = restoreWizard;
		// The menus are kept in fields and reused on every popup, so a selection made in one popup
		// is still checked the next time the header menu opens.
		sizeMenu = new SizeMenu(null, 5, _model, 1);
		startDatePresentationMenu = new DatePresentationMenu(I18n.get("RestoreWizard.Start"), 
				2, _model);
		sesamDatePresentationMenu = new DatePresentationMenu(I18n.get("RestoreWizard.Sicherungstag"), 
				6, _model);
	}

	public TasksTablePopupMenuCustomizer() {
		super();
	}

	@Override
	public void customizePopupMenu(final JTableHeader header, final JPopupMenu menu, final int column) {
		super.customizePopupMenu(header, menu, column);

		// The hidden-column indices passed here are the same set returned by getHiddenColumns, so
		// showing all and resetting act on one list.
		TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
		TableUtils2.customizeShowAllHiddenColumnsAction(menu,
				_restoreWizard.getRWComponents().getTasksTable(), getHiddenColumns());
		TableUtils2.customizeResetColumnsAction(menu,
				_restoreWizard.getRWComponents().getTasksTable(), null, getHiddenColumns());
		menu.add(getMenuItemSaveTableView());

		// Columns are identified by their localized header text, so the comparison uses the same
		// I18n keys as the table's headers. The three checks are independent, and at most one
		// matches when the header names differ.
		if (_table.getColumnName(column).equals(I18n.get("RestoreWizard.Groesse"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(sizeMenu.getMenu());
		}

		if (_table.getColumnName(column).equals(I18n.get("RestoreWizard.Start"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(startDatePresentationMenu.getMenu());
		}

		if (_table.getColumnName(column).equals(I18n.get("RestoreWizard.Sicherungstag"))) {
			TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
			menu.add(sesamDatePresentationMenu.getMenu());
		}
	}

	public JMenuItem getMenuItemSaveTableView() {
		if (miSaveTableView == null) {
			miSaveTableView = UIFactory.createJMenuItem();
			miSaveTableView.setText(I18n.get("Button.SaveView"));
			// One click stores both the column layout and the current size and date format
			// selections.
			miSaveTableView.addActionListener((e) -> {
				saveRWTablePreferences();
				saveSizeTypesDisplay();
			});

		}
		return miSaveTableView;
	}

	private void saveRWTablePreferences() {
		JTable table = _restoreWizard.getRWComponents().getTasksTable();
		TableTypeConstants.TableType tableType = TableTypeConstants.TableType.RW_TASK_TABLE;
		String profileName = "rw_task_table";
		TablePreferences.saveTablePreferences(table, tableType, profileName);
	}

	/**
	 * The three keys written here (byteFormat, sesamDateFormat, startDateFormat) must match those
	 * read in initSizeTypeForAllSizeColumn, or saved choices would not be restored.
	 */
	private void saveSizeTypesDisplay() {
		String sesamDate = getSelectedSesamDateType();
		String startDate = getSelectedStartDateType();
		String sizeFormat = getSizeStateFormat();
		SizeConverter converter = new SizeConverter();
		converter.addData("byteFormat", sizeFormat);
		converter.addData("sesamDateFormat", sesamDate);
		converter.addData("startDateFormat", startDate);

		String profileName = "rw_task_table";
		String prefNode = "taskTable";
		SizeConverter prefValue = converter;
		DockingController.getProfilesManager().saveSizeTypeDisplay(profileName, prefNode,
				prefValue);
	}

	protected SizeConverter readSizeTypes() {
		String profileName = "rw_task_table";
		String prefNode = "taskTable";
		SizeConverter result = DockingController.getProfilesManager().getSizeTypeDisplay(profileName,
				prefNode);
		return result;
	}

	/**
	 * Each missing key falls back on its own: size to the argument, backup day to LD, start to
	 * LDT. For example, if only byteFormat was saved, the size menu takes the stored value and
	 * both date menus take their defaults.
	 */
	public void initSizeTypeForAllSizeColumn(final String defaultDataSize) {
		SizeConverter sizeTypes = readSizeTypes();
		String size = sizeTypes.getData("byteFormat");
		if (size == null) {
			size = defaultDataSize;
		}
		selectSizeMenuItem(size);
		String sesamDateFormat = sizeTypes.getData("sesamDateFormat");
		if (sesamDateFormat == null) {
			sesamDateFormat = DateFormats.LD.name();
		}
		setSelectedSesamDateType(sesamDateFormat);
		String startDateFormat = sizeTypes.getData("startDateFormat");
		if (startDateFormat == null) {
			startDateFormat = DateFormats.LDT.name();
		}
		setSelectedStartDateType(startDateFormat);
	}

	public void selectSizeMenuItem(final String format) {
		sizeMenu.selectSizeMenuItem(format);
	}
	
	public String getSizeStateFormat() {
		return sizeMenu.getSelectedSizeFormat();
	}
	
	public String getSelectedSesamDateType() {
		return sesamDatePresentationMenu.getSelectedDateFormat();
	}

	public void setSelectedSesamDateType(final String code) {
		sesamDatePresentationMenu.selectDateMenuItem(code);
	}

	public String getSelectedStartDateType() {
		return startDatePresentationMenu.getSelectedDateFormat();
	}
	
	public void setSelectedStartDateType(final String code) {
		startDatePresentationMenu.selectDateMenuItem(code);
	}

	@Override
	public int[] getFixedColumns() {
		// Columns 0 and 1 are passed to the column chooser as fixed columns.
		return new int[] { 0, 1 };
	}

	@Override
	public int[] getHiddenColumns() {
		// Indices of columns hidden by default; the same array drives the show-all and reset
		// actions in customizePopupMenu.
		return new int[] { 8, 9, 10, 11, 12, 15, 16, 17, 18, 19 };
	}

}
