/*
 * Table model over MigrationEvents rows with columns for assignment, schedule name, priority and
 * blocking date. Per-row custom data drives its behaviour: s_writable FALSE greys a row and locks
 * it, and s_assigned TRUE colours it blue and leaves its other cells to the base model's
 * editability. A Long spinner editor limited to 0..999 is registered under the priorityEditor
 * context that the priority column names.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SpinnerCellEditor;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.ModelTableModel;
import de.dorrora.swing.factory.UIFactory;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationEventsTableModel extends ModelTableModel<MigrationEvents> {

	private static final long serialVersionUID = -827193220429551468L;

	public MigrationEventsTableModel() {
		super(MigrationEvents.class);
		// Registration goes through the static CellEditorManager, so it is repeated for every new
		// model.
		initEditors();
		setColumns(new ModelColumnDefinition(I18n.get("TaskDialog.Column.TaskGroupAssigned"), "s_assigned", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT),
			new ModelColumnDefinition(I18n.get("Label.Schedule"), "scheduleName"),
			new ModelColumnDefinition(I18n.get("Column.Priority"), "priority", new EditorContext("priorityEditor")),
			new ModelColumnDefinition(I18n.get("Column.BlockingDate"), "suppress", BooleanCheckBoxCellEditor.CONTEXT)
		);
	}

	public void initEditors() {
		CellEditorManager.registerEditor(Long.class, () -> {
			final ContextSensitiveCellEditor editor = new SpinnerCellEditor() {
				private static final long serialVersionUID = -6649616608789435954L;

				@Override
				protected JSpinner createSpinner(final SpinnerModel spinnerModel) {
					// Each spinner allows 0 to 999 in steps of 1, starting at 0.
					final SpinnerModel model = new SpinnerNumberModel(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(999L), Long.valueOf(1L));
					final JSpinner spinner = UIFactory.createJSpinner();
					spinner.setModel(model);
					return spinner;
				}

			};
			return editor;
		}, new EditorContext("priorityEditor"));
	}


	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// A null or blank schedule name is shown as the localized without-schedule text.
		if (Strings.CS.equals(getColumnField(columnIndex) , "scheduleName")) {
			final String s = (String) super.getValueAt(rowIndex, columnIndex);
			if (StringUtils.isBlank(s)) {
				return I18n.get("Label.WithoutSchedule");
			}
		}
		return super.getValueAt(rowIndex, columnIndex);
	}

	/**
	 * Shared by all cells; the static block sets the blue and grey foregrounds from UIManager
	 * keys, and the default style changes nothing.
	 */
	private static final CellStyle DEFAULT_STYLE = new CellStyle();
	private static final CellStyle BLUE_STYLE = new CellStyle();
	private static final CellStyle GRAY_STYLE = new CellStyle();

	static {
		BLUE_STYLE.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		GRAY_STYLE.setForeground(UIManager.getColor("Label.disabledForeground"));
	}

	@Override
	public CellStyle getCellStyleAt(final int row, final int columnNum) {
		// Checked before assignment, so a read-only row stays grey even when it is assigned.
		final Boolean w = getCustomData(row, "s_writable", Boolean.class);
		if (Boolean.FALSE.equals(w)) {
			return GRAY_STYLE;
		}
		final Boolean inUse = getCustomData(row, "s_assigned", Boolean.class);
		if (Boolean.TRUE.equals(inUse)) {
			return BLUE_STYLE;
		}
		return DEFAULT_STYLE;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean isCellEditable(final int row, final int columnNum) {
		// Read-only rows lock every cell. On writable rows the s_assigned checkbox is always
		// editable, while other cells need s_assigned not to be FALSE (null passes) and then defer
		// to the base model.
		final Boolean w = getCustomData(row, "s_writable", Boolean.class);
		if (Boolean.FALSE.equals(w)) {
			return false;
		}
		final ModelColumnDefinition column = super.getColumn(columnNum);
		assert column != null;
		if (column.getField().equals("s_assigned")) {
			return true;
		}
		final Boolean inUse = getCustomData(row, "s_assigned", Boolean.class);
		if (Boolean.FALSE.equals(inUse)) {
			return false;
		}
		return super.isCellEditable(row, columnNum);
	}
}
