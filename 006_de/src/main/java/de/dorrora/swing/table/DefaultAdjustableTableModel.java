package de.dorrora.swing.table;

import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.table.interfaces.IColumnModel;

import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

/**
 * Concrete model with interface for {@link #adjusting} and {@link IColumnModel}
 *
 */
public class DefaultAdjustableTableModel extends DefaultContextSensitiveTableModel
		implements IAdjustableModel, IColumnModel{

	private static final long serialVersionUID = -6608022796272817633L;

	/**
	 * While true, table change events are not fired.
	 */
	private boolean adjusting;

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isAdjusting() {
		return adjusting;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#fireTableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void fireTableChanged(final TableModelEvent e) {
		// Events raised while adjusting are dropped, not queued, so after clearing the flag the
		// caller has to fire a change itself for listeners to catch up.
		if (!adjusting) {
			super.fireTableChanged(e);
		}
	}

	/**
	 * Implementation independent
	 *
	 * @param columnIdentifiers List<String>
	 * @see de.dorrora.swing.table.interfaces.IColumnModel#setColumnIdentifiers(java.util.List)
	 */
	@Override
	public final void setColumnIdentifiers(final List<?> columnIdentifiers) {
		// The superclass method takes a Vector, so the list is copied into one; a null list throws
		// from the Vector constructor.
		super.setColumnIdentifiers(new Vector<>(columnIdentifiers));
	}
}
