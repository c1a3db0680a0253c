package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;
import de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData;

/**
 * Class for loader volume ("slot" content) tree table row data.
 */
public class LoaderContentTreeTableRowData extends AbstractComponentTreeTableRowData<DefaultAdjustableTreeTableModel<?>> {

	private static final long serialVersionUID = 1970419353530666353L;

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData#getNameColumnIndex()
	 */
	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData#getLocationColumnIndex()
	 */
	@Override
	protected int getLocationColumnIndex() {
		// No column is reported as the location column; -1 lies outside every column index.
		return -1;
	}

	/**
	 * Creates the loader volume ("slot" content) tree table row data.
	 * @param entity the entity, may not be null
	 * @param tableModel the table model for that the row is initialized, may not be null
	 * @param writeThrough whether to write the data back or not
	 */
	public LoaderContentTreeTableRowData(final IEntity<?> entity, final DefaultAdjustableTreeTableModel<?> tableModel, final boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	/* (non-Javadoc)
	 * @see de.dorrora.swing.treetable.component.AbstractComponentTreeTableRowData#getValueFromEntityAt(de.dorrora.sesam.model.core.interfaces.IEntity, int)
	 */
	@Override
	protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
		// For LoaderContents the base value is discarded entirely, so columns other than 0 to 2
		// yield null. Other entities keep the base value.
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		if (entity instanceof LoaderContents) {
			value = getValueFromLoaderContentsEntityAt((LoaderContents) entity, columnIndex);
		}
		return value;
	}

	/**
	 * Return the value form the given loader content entity at given index.
	 * @param content the content entity, may not be null
	 * @param columnIndex the column index to give back the value for
	 * @return the result
	 */
	protected Object getValueFromLoaderContentsEntityAt(final LoaderContents content, final int columnIndex) {
		// Checked only when assertions are enabled.
		assert content != null;
		Object value = null;
		// Column order is number, label, barcode, matching the columns styled by
		// LoaderContentModel.
		switch (columnIndex) {
		case 0:
			value = content.getNumber();
			break;
		case 1:
			value = content.getLbl();
			break;
		case 2:
			value = content.getBarcode();
			break;
		default:
			break;
		}
		
		return value;
	}


}
