/*
 * Replaces the auto-filter header renderer with one that paints each column title in the SepFont
 * default font inside a light gray line border. It adds a filter icon to every column whose index
 * has a non-null entry in the map passed to the constructor or to setFilter. createDefaultRenderer
 * uses the custom renderer only while auto filtering is enabled and otherwise falls back to the
 * inherited one. The map is read each time a header cell is rendered, so calling setFilter and
 * repainting updates the icons.
 */
package de.dorrora.sesam.gui.client.table;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoFilterTableHeaderRenderer;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Auto filter table header which marks filtered columns with a filter icon.
 */
public class CustomAutoFilterTableHeader extends AutoFilterTableHeader {

	private static final long serialVersionUID = 1258485107449753414L;

	/**
	 * Maps a column index to filter text, but only whether a column's value is non-null is
	 * checked. It stays null when the one-argument constructor is used, and then no icon is shown.
	 */
	private Map<Integer, String> mFilter;

	private final class CustomAutoFilterTableHeaderRenderer extends
			AutoFilterTableHeaderRenderer {
		private static final long serialVersionUID = 5097812964116818645L;

		@Override
		protected void initComponents(String text, Icon icon,
				boolean sortArrowVisible, boolean filterButtonVisible,
				boolean isCellEditor) {
			// Passes false for filterButtonVisible so the drop-down filter button is never drawn,
			// and filtered columns are marked only by the icon.
			super.initComponents(text, icon, sortArrowVisible, false,
					isCellEditor);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component this_ = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// A leading space keeps the title clear of the border line.
			setText(" "+getText());
			if(getText() == null || getText().equals("null")) {
				setText("");
			}
			// This throwaway label only supplies the default label background for unfiltered
			// columns.
			JLabel l = new JLabel();
			setBorder(new LineBorder(Color.lightGray, 1));
			// The index passed in by the table is used directly as the map key, so the map must be
			// keyed the same way.
			if (mFilter != null && mFilter.get(column) != null) {
				setIcon(CustomAutoFilterTableHeader.this.getFilterIcon(column, true, true));
			} else {
				setBackground(l.getBackground());
			}
			return this_;
		}
	}
	
	public CustomAutoFilterTableHeader(JTable table) {
		super(table);
	}
	public CustomAutoFilterTableHeader(JTable table, Map<Integer, String> mFilter) {
		super(table);
		this.mFilter = mFilter;
	}

	public void setFilter(Map<Integer, String> mFilter) {
		this.mFilter = mFilter;
	}

	@Override
	protected TableCellRenderer createDefaultRenderer() {
		if (isAutoFilterEnabled()) {
			return new CustomAutoFilterTableHeaderRenderer();
		} else {
			return super.createDefaultRenderer();
		}
	}
}
