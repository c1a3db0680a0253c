package de.dorrora.swing.treetable;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.TableStyleProvider;
import com.jidesoft.grid.TreeTable;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides a default jidesoft {@link TreeTable} for including it into the several
 * sesam dialogs.
 */
public class ToolTipSortableTable extends TreeTable {

	/** serial version uid */
	private static final long serialVersionUID = 2952083427853260623L;

	/** default table style provider */
	private TableStyleProvider defaultTableStyleProvider;

	/** default table header */
	private JTableHeader defaultTableHeader;

	public ToolTipSortableTable() {
		this(null);
		initialize();
	}

	public ToolTipSortableTable(final TableModel model) {
		super(model);

		initialize();
	}

	/**
	 * Initializes the table.
	 */
	protected void initialize() {
		setAutoResizeMode(256);
		setColumnAutoResizable(true);
		setTableStyleProvider(getDefaultTableStyleProvider());
		setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
		// UIManager.getInt returns 0 for a missing key, and JTable rejects a row height below 1.
		setRowHeight(Math.max(1, UIManager.getInt("Tree.rowHeight")));
		putClientProperty("AutoResize.considerVisibleRowsOnly", Boolean.FALSE);

		// The header is created once and then reused on later calls.
		JTableHeader header = getDefaultTableHeader();
		if (header != null) {
			setTableHeader(header);
		}
	}

	/**
	 * Gets the default table style provider.
	 *
	 * @return the default table style provider.
	 */
	public final TableStyleProvider getDefaultTableStyleProvider() {
		// Created lazily on first use. Subclasses change the provider through
		// doCreateDefaultTableStyleProvider.
		if (defaultTableStyleProvider == null) {
			defaultTableStyleProvider = doCreateDefaultTableStyleProvider();
		}
		return defaultTableStyleProvider;
	}

	/**
	 * Creates the default table style provider.
	 *
	 * @return the default table style provider.
	 */
	protected TableStyleProvider doCreateDefaultTableStyleProvider() {
		return new DefaultRowStripeTableStyleProvider();
	}

	/**
	 * Gets the default table header.
	 *
	 * @return the default table header.
	 */
	public final JTableHeader getDefaultTableHeader() {
		if (defaultTableHeader == null) {
			defaultTableHeader = doCreateDefaultTableHeader(this);
			// Overrides of doCreateDefaultTableHeader must not return null, because the header is
			// customized right away.
			assert defaultTableHeader != null;
			customizeDefaultTableHeader(defaultTableHeader);
		}
		return defaultTableHeader;
	}

	/**
	 * Creates the default table header for the given table.
	 *
	 * @param treeTable the table for which to create a default header.
	 * @return the default table header for the given table.
	 */
	protected JTableHeader doCreateDefaultTableHeader(final TreeTable treeTable) {
		assert treeTable != null;
		return new AutoFilterTableHeader(treeTable);
	}

	/**
	 * Customizes the default table header.
	 *
	 * @param header the header to customize.
	 */
	protected void customizeDefaultTableHeader(final JTableHeader header) {
		assert header != null;

		// Only AutoFilterTableHeader gets these settings. Other headers returned by overrides are
		// left unchanged.
		if (header instanceof AutoFilterTableHeader) {
			AutoFilterTableHeader tableHeader = (AutoFilterTableHeader) header;

			tableHeader.setShowFilterName(true);
			tableHeader.setShowSortArrow(true);
			// Each column filter accepts a single value only.
			tableHeader.setAllowMultipleValues(false);
			tableHeader.setShowFilterIcon(true);
			tableHeader.setAutoFilterEnabled(true);
		}
	}

	/**
	 * @see javax.swing.JTable#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	@Override
	public Point getToolTipLocation(MouseEvent e) {
		// no tooltip location outside of the cells
		int row = rowAtPoint(e.getPoint());
		// Returning null leaves positioning to Swing's tooltip manager. This is used when the
		// pointer is outside every row or column.
		if (row == -1) {
			return null;
		}
		int column = columnAtPoint(e.getPoint());
		if (column == -1) {
			return null;
		}

		// A table-wide tooltip text always counts. Without one, the text for this event must be
		// non-blank.
		boolean hasTooltip = StringUtils.isBlank(getToolTipText()) ? StringUtils.isNotBlank(getToolTipText(e)) : true;

		Point p = e.getPoint();
		// The location is shifted 16 pixels right and 8 up from the pointer. For example, (100,
		// 50) becomes (116, 42).
		p.x += 16;
		p.y -= 8;
		return hasTooltip ? p : null;
	}

}
