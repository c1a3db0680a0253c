package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Base filter implementation using a selection panel.
 * 
 */
public abstract class AbstractSelectionTableFilter extends AbstractFilter {
	private static final long serialVersionUID = -4086479121509106240L;
	/**
	 * The filter panel.
	 */
	private SelectionTableFilterPanel selectionTableFilterPanel;
	/**
	 * The table model.
	 */
	private ObjectTableModel model;

	/**
	 * Constructs a new AbstractSelectionTableFilter
	 * 
	 * @param owner
	 */
	public AbstractSelectionTableFilter(final AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected JPanel getContentPane() {
		final JPanel panel = UIFactory.createJPanel();
		final GridBagLayout gbl_panel = new GridBagLayout();
		// Columns and rows 0 and 2 are fixed gaps of 5 and 10 px around the single cell at (1,1).
		// Column 1 takes all extra width. Extra height goes to the empty last row, so the table
		// keeps its preferred height at the top.
		gbl_panel.columnWidths = new int[] { 5, 0, 10, 0 };
		gbl_panel.rowHeights = new int[] { 5, 0, 10, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		final GridBagConstraints gbc_selectionTable = new GridBagConstraints();
		gbc_selectionTable.fill = GridBagConstraints.BOTH;
		gbc_selectionTable.insets = new Insets(0, 0, 5, 5);
		gbc_selectionTable.gridx = 1;
		gbc_selectionTable.gridy = 1;
		panel.add(getSelectionTableFilterPanel(), gbc_selectionTable);

		return panel;
	}

	/**
	 * Get a panel element to put the selection table and its configuration in.
	 * 
	 * @return
	 */
	public SelectionTableFilterPanel getSelectionTableFilterPanel() {
		// Built once, on first access. The subclass hooks for title, model and table setup run
		// only here, so they must already work when this is first called.
		if (selectionTableFilterPanel == null) {
			selectionTableFilterPanel = new SelectionTableFilterPanel();

			selectionTableFilterPanel.setTitle(getSelectionTableTitle());

			final ToolTipSortableTable table = selectionTableFilterPanel.getTable();
			assert table != null;
			// This is the same model instance that fillSelectionTable writes to, so rows added
			// there show up in this table.
			table.setModel(getSelectionTableModel());
			customizeSelectionTable(table);
		}
		return selectionTableFilterPanel;
	}

	/**
	 * Get a title for the selection table.
	 * 
	 * @return
	 */
	protected abstract String getSelectionTableTitle();

	/**
	 * Get a <strong>non-null</strong> table model for the selection table.
	 * 
	 * @return
	 */
	protected ObjectTableModel getSelectionTableModel() {
		// Column identifiers are read only when the model is created. Later changes to
		// getSelectionTableColumnIdentifiers do not reach an existing model.
		if (model == null) {
			model = new ObjectTableModel();
			model.setColumnIdentifiers(new Vector<Object>(getSelectionTableColumnIdentifiers()));
		}
		return model;
	}

	/**
	 * Get the column names for the selection table.
	 * 
	 * @return
	 */
	protected abstract List<String> getSelectionTableColumnIdentifiers();

	/**
	 * Set up the selection table.
	 */
	protected void customizeSelectionTable(final ToolTipSortableTable table) {
		assert table != null;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				assert e != null;
				// Events are skipped while a selection is still adjusting (e.g. during a drag), so
				// the listener fires once per finished selection change. It is passed a null
				// event, so it must not rely on the event.
				if (!e.getValueIsAdjusting()) {
					final ItemListener listener = AbstractSelectionTableFilter.this.getItemListener();
					assert listener != null;
					listener.itemStateChanged(null);
				}
			}
		});
	}

	/**
	 * Fill the selection table with the available elements.
	 * 
	 * @param connection
	 * @param clear
	 */
	public abstract void fillSelectionTable(final LocalDBConns connection, final boolean clear);

	@Override
	protected void initListener() {
		final ItemListener listener = getItemListener();
		assert listener != null;

		final SelectionTableFilterPanel panel = getSelectionTableFilterPanel();
		assert panel != null;
		assert panel.getCheckBoxOnOff() != null;
		// The same item listener also receives table selection changes through
		// customizeSelectionTable. Either the checkbox or the selection can trigger it.
		panel.getCheckBoxOnOff().addItemListener(listener);
	}

}
