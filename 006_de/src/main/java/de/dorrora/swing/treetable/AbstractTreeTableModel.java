package de.dorrora.swing.treetable;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.table.interfaces.IExportableModel;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree table model with cell styles, state rendering modes and per column
 * converter contexts.
 *
 * @param <T>
 */
public abstract class AbstractTreeTableModel<T extends Row> extends DefaultAdjustableTreeTableModel<T> implements
		StyleTableModel, GroupableTableModel, IExportableModel, IModifyableConverterContext {

	/**
	 * Render modes for state cells. FULL shows icon and text, TEXT shows text only, ICON shows
	 * only the icon, centered. They are compared with equals, so any other value leaves icon and
	 * text as they were.
	 */
	private static final long		serialVersionUID			= 7437620873543203978L;

	public static final String		PROPERTY_STATE_RENDER_MODE	= "stateRenderMode";
	public static final Integer		STATE_RENDER_MODE_FULL		= 0;
	public static final Integer		STATE_RENDER_MODE_TEXT		= 1;
	public static final Integer		STATE_RENDER_MODE_ICON		= 2;

	private final Map<Integer, ConverterContext>	converterContexts;

	public AbstractTreeTableModel() {
		converterContexts = new HashMap<>();
		// Every model starts in FULL mode. setStateCellStyle reads this property for each cell, so
		// changing it affects the next repaint.
		setCustomProperty(PROPERTY_STATE_RENDER_MODE, STATE_RENDER_MODE_FULL);
	}

	@Override
	public final boolean isCellStyleOn() {
		// always, because we set the foreground color
		return true;
	}

	@Override
	public final CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// A fresh style per call, so nothing set for one cell carries over to the next.
		CellStyle cellStyle = new CellStyle();

		// This is set before doGetCellStyleAt, so subclasses can override the foreground.
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		doGetCellStyleAt(cellStyle, rowIndex, columnIndex);

		// A tooltip set by a subclass wins. Only a blank one falls back to the cell value
		// converted to text.
		if (StringUtils.isBlank(cellStyle.getToolTipText())) {
			Object value = getValueAt(rowIndex, columnIndex);
			String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
					getConverterContextAt(rowIndex, columnIndex));

			if (StringUtils.isBlank(tip)) {
				tip = null;
			}

			// Text over 120 characters is wrapped in an HTML body so it does not show as one very
			// wide line. For example, 121 characters are wrapped and 120 stay plain. A null tip
			// has length 0 and is never wrapped.
			if (StringUtils.length(tip) > 120) {
				tip = HtmlUtils.wrapBody(HtmlUtils.wrapText(tip), true);
			}

			cellStyle.setToolTipText(tip);
		}

		return cellStyle;
	}

	/**
	 * to set the cellstyle for derived models. override this method to set style
	 * informations. take care for following points:
	 * <ul>
	 * <li>first param cellstyle can not be null</li>
	 * <li>second param rowIndex must respect the sort for the row in the table not
	 * the row in the model</li>
	 * <li>third param columnIndex respects the column in the table, not the the
	 * column in the model</li>
	 * </ul>
	 */
	protected void doGetCellStyleAt(final CellStyle cellStyle, int rowIndex, int columnIndex) {
		assert cellStyle != null;

		Object value = getValueAt(rowIndex, columnIndex);
		if (value instanceof StateType) {
			StateType state = (StateType) value;
			setStateCellStyle(cellStyle, StateColorUtils.getStateIcon(state.toString(), StateColorModes.DEFAULT),
					StateLabelUtils.getStateLabel(state), null);
		}
		else if (value instanceof Boolean) {
			cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
		}
		else if (value instanceof Number) {
			cellStyle.setHorizontalAlignment(SwingConstants.TRAILING);
		}
	}

	protected final void setStateCellStyle(final CellStyle cellStyle, final Icon icon, String text, final String tooltip) {
		assert cellStyle != null;

		// The cast fails for a non-Integer value stored under this key. A missing property matches
		// no mode.
		Integer mode = (Integer) getCustomProperty(PROPERTY_STATE_RENDER_MODE);

		if (StringUtils.isBlank(text)) {
			text = null;
		}

		if (STATE_RENDER_MODE_FULL.equals(mode)) {
			cellStyle.setIcon(icon);
			cellStyle.setText(text);
		}
		else if (STATE_RENDER_MODE_TEXT.equals(mode)) {
			cellStyle.setIcon(null);
			cellStyle.setText(text);
		}
		else if (STATE_RENDER_MODE_ICON.equals(mode)) {
			cellStyle.setIcon(icon);
			cellStyle.setText("");
			cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
		}

		// This always overwrites the tooltip. Passing null lets getCellStyleAt fall back to the
		// value's text.
		cellStyle.setToolTipText(StringUtils.isNotBlank(tooltip) ? tooltip : null);
	}

	/**
	 * can be overritten to provide different types or additional style information,
	 * like excel style name or number-pattern
	 *
	 * @return
	 */
	@Override
	public Class<?> getExportCellClassAt(int rowIndex, int columnIndex) {
		return getCellClassAt(rowIndex, columnIndex);
	}

	/**
	 * Sets a {@link ConverterContext}.<b>If you use this method an converter
	 * manager will be ignored in this class</b>
	 *
	 * @param columnIndex
	 * @param context
	 */
	@Override
	public void setConverterAt(final int columnIndex, final ConverterContext context) {
		// Contexts are kept per column only, and rowIndex is ignored on lookup. A null context
		// removes the override, so lookup falls back to the superclass again.
		Integer idx = columnIndex;
		if (context != null) {
			this.converterContexts.put(idx, context);
		}
		else {
			this.converterContexts.remove(idx);
		}
	}

	/**
	 * Gets the {@link ConverterContext}.<b>Method
	 * {@link #setConverterAt(int, ConverterContext)} will shadow the manager in
	 * this method</b>
	 *
	 * @param rowIndex
	 * @param columnIndex
	 * @return
	 */
	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		Integer idx = columnIndex;
		ConverterContext context = this.converterContexts.get(idx);
		if (context != null) {
			return context;
		}
		return super.getConverterContextAt(rowIndex, columnIndex);
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		return null;
	}

	@Override
	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		// Decided by the column class, not the cell value, so a Boolean column gets the check box
		// context on every row.
		Class<?> columnClass = getColumnClass(columnIndex);
		if (Boolean.class.equals(columnClass)) {
			return BooleanCheckBoxCellRenderer.CONTEXT;
		}
		return super.getEditorContextAt(rowIndex, columnIndex);
	}

}
