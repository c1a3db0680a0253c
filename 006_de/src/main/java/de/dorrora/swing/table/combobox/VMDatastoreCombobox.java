/*
 * Table combo box of datastores with name, capacity and free space columns. The model marks the
 * two numeric columns as Double and gives them a gigabyte converter context. createTable registers
 * a Double renderer that formats values through that context. setItems sorts the incoming list by
 * name and fills the rows, filtering on free space depending on the backup type.
 */
package de.dorrora.swing.table.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.components.AbstractSepTableComboBox;
import de.dorrora.swing.table.converters.ByteRangeConverter;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Table combo box listing datastores with capacity and free space.
 *
 */
public class VMDatastoreCombobox extends AbstractSepTableComboBox {

	private static final long serialVersionUID = -785682771013602175L;
	/**
	 * Model column indexes shared by the model, the renderer and setItems; column 0 is the name.
	 */
	private static final int COLUMN_CAPACITY = 1;
	private static final int COLUMN_FREE = 2;

	private static class VirtualDatastoreTableModel extends AbstractSepTableComboBoxModel{

		private static final long serialVersionUID = 7487309284053329041L;

		public VirtualDatastoreTableModel() {
			super(new Object[][] {},new String[] {
					I18n.get("Column.Name"),
					I18n.get("Column.Capacity"),
					I18n.get("Column.Free")
					});
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public Class<?> getColumnClass(final int columnIndex) {
			switch (columnIndex) {
			case COLUMN_CAPACITY:
			case COLUMN_FREE:
				// Reporting Double here is what routes these columns to the Double renderer
				// registered in createTable.
				return Double.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		public ConverterContext getConverterContextAt(final int row, final int column) {
			switch (column) {
			case COLUMN_CAPACITY:
			case COLUMN_FREE:
				return ByteRangeConverter.CONTEXT_GB;
			default:
				return super.getConverterContextAt(row, column);
			}
		}
	}

	public VMDatastoreCombobox() {
		super(new VirtualDatastoreTableModel());
	}

	/**
	 * Additional to {@link AbstractSepTableComboBox#createTable(TableModel)} also registers a
	 * right aligned renderer for the capacity and free space columns
	 *
	 * @param model The model to display
	 * @return A table with list view for combobox
	 */
	@Override
	protected JTable createTable(final TableModel model) {
		JTable table = super.createTable(getTableModel());
		assert table != null;
		// The renderer first lets the default renderer set colors and text. For Double values in
		// the capacity and free columns it then replaces the text with the converter output for
		// that cell's context and aligns it to the trailing edge; other cells keep the default
		// text.
		table.setDefaultRenderer(Double.class, new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if(value instanceof Double && (column ==COLUMN_CAPACITY ||column ==COLUMN_FREE  )) {
					DefaultContextSensitiveTableModel model = (DefaultContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getTableModel(), DefaultContextSensitiveTableModel.class);
					assert model != null;
					setText(ObjectConverterManager.toString(value, Double.class, (ConverterContext) model.getConverterContextAt(row, column)));
					setHorizontalAlignment(DefaultTableCellRenderer.TRAILING);
				}
				return c;
			}
		});
		return table;
	}

	public void setItems(final List<? extends IBufferDataStoreSummaryObject> dataStores, final BackupType backupType) {
		DefaultContextSensitiveTableModel model = (DefaultContextSensitiveTableModel) TableModelWrapperUtils.getActualTableModel(getTableModel(), DefaultContextSensitiveTableModel.class);
		assert model != null;
		model.setRowCount(0);
		if (dataStores != null) {
			// Sorts the caller's list in place. Null elements and elements with a null name
			// compare lower and come first, and two null-name elements count as equal. Named
			// elements compare by name, ignoring case only when the system property is true; that
			// property is read on every comparison.
			dataStores.sort((o1, o2) ->
			{
				if (o1 == o2)
				{
				  return 0;
				}

				if ((o1 != null) && (o1.getName() == null) && (o2 != null) && (o2.getName() == null))
				{
				  return 0;
				}

				if ((o1 == null) || (o1.getName() == null))
				{
				  return -1;
				}

				if ((o2 != null) && (o2.getName() != null)) {
					final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
					return sortCaseInsensitive? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
				}

				return 1;
			});
			// For this backup type the list starts with a row whose name is empty and whose
			// numbers are null, added before the sorted datastores.
			if(BackupType.NUTANIX.equals(backupType)) {
				model.addRow( new Object[] { "", null, null });
			}
			for (IBufferDataStoreSummaryObject dataStore : dataStores) {
				// Datastores with a blank name are skipped, and a missing capacity or free value
				// is shown as 0.0.
				if(StringUtils.isNotBlank(dataStore.getName())) {
					Double capacity = dataStore.getCapacity() != null ? Double.valueOf(dataStore.getCapacity().doubleValue()) : Double.valueOf(0);
					assert capacity != null;
					Double free = dataStore.getFree() != null ? Double.valueOf(dataStore.getFree().doubleValue()) : Double.valueOf(0);
					assert free != null;
					// For the three types checked here every named datastore is listed. Any other
					// type lists only those with free > 0, so a datastore with 0.0 free is dropped
					// for other types but kept for these three.
					if(!BackupType.RHEV.equals(backupType)						&& !BackupType.ORACLE_VM.equals(backupType) && !BackupType.NUTANIX.equals(backupType) ) { // only datastores with free space are listed for these types
						if(free > 0) {
							model.addRow( new Object[] { dataStore.getName(), capacity, free });
						}
					}else {

						model.addRow( new Object[] { dataStore.getName(), capacity, free });
					}
				}
			}
		}
	}
}
