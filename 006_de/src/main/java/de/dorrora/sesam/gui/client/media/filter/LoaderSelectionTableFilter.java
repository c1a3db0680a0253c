/*
 * Lets the user narrow media by the loader they sit in, using a two-column table of loaders (ID,
 * device) read from the connection's access layer. fillSelectionTable must run before
 * setFilterConfigurationFromPersistance, because restoring only reselects rows already in the
 * table. checkFiltered reads the on/off check box and the selected rows each time it is called,
 * while getFilterConfigurationForPersistance writes that same state as a JSON map of "enabled"
 * plus each selected loader ID mapped to true.
 */
package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Filter for including / excluding media by loader.
 * 
 */
public class LoaderSelectionTableFilter
	extends
		AbstractSelectionTableFilter {

	private static final long serialVersionUID = 5515440778790808626L;

	/**
	 * Constructs a new LoaderSelectionTableFilter
	 * 
	 * @param owner
	 */
	public LoaderSelectionTableFilter(final AbstractFilterPanel owner) {
		super(owner);
	}

	@Override
	protected String getSelectionTableTitle() {
		return I18n.get("Label.Loaders");
	}

	@Override
	protected List<String> getSelectionTableColumnIdentifiers() {
		return LoaderSelectionTableColumns.getColumnNames();
	}

	/**
	 * Rows hold the loader ID as a string in column idCol and the device in column deviceCol,
	 * matching the order of LoaderSelectionTableColumns; without clear, rows are appended after
	 * any existing ones.
	 */
	@Override
	public void fillSelectionTable(final LocalDBConns connection, final boolean clear) {
		assert connection != null;
		final List<HwLoaders> loaders = connection.getAccess().getHwLoaders();
		final ObjectTableModel model = getSelectionTableModel();
		assert model != null;
		if (clear) {
			model.clear();
		}
		if (loaders != null) {
			for (final HwLoaders loader : loaders) {
				final Vector<String> data = new Vector<String>();
				data.addElement(String.valueOf(loader.getId()));
				data.addElement(loader.getDevice());
				model.addRow(data);
			}
		}
	}

	@Override
	public boolean isHandled(final IEntity<?> entity) {
		if (entity instanceof Media) {
			return true;
		} else {
			return super.isHandled(entity);
		}
	}

	/**
	 * Returns true when the entity is filtered. Entities this filter does not handle, and any
	 * entity while the check box is off, are never filtered.
	 */
	@Override
	public boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
		assert connection != null;
		assert entity != null;
		if (!isHandled(entity)) {
			return false;
		}
		assert getSelectionTableFilterPanel() != null;
		assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
		if (!getSelectionTableFilterPanel().getCheckBoxOnOff().isSelected()) {
			return false;
		}
		final ToolTipSortableTable table = getSelectionTableFilterPanel().getTable();
		assert table != null;
		// With the filter on but no row selected, every handled entity counts as filtered.
		if (table.getSelectedRowCount() == 0) {
			return true;
		}
		boolean filtered = false;
		// IDs are collected as non-blank strings without duplicates so they can be compared with
		// the string form of a medium's loader number.
		final List<String> selectedLoaderIds = new ArrayList<String>();
		assert selectedLoaderIds != null;
		for (final int rowIndex : table.getSelectedRows()) {
			final String value = (String) table.getValueAt(rowIndex, LoaderSelectionTableConstants.idCol);
			if (StringUtils.isNotBlank(value) && !selectedLoaderIds.contains(value)) {
				selectedLoaderIds.add(value);
			}
		}

		if (entity instanceof Media) {
			final Media m = (Media) entity;
			// A medium without a loader number is always filtered. Example: with loaders "1" and
			// "3" selected, a medium in loader 2 gives "2", which is absent, so it is filtered;
			// one in loader 3 is not.
			if (m.getLoaderNum() == null || m.getLoaderNum() != null && !selectedLoaderIds.contains(String.valueOf(m.getLoaderNum()))) {
				filtered = true;
			}
		}
		return filtered;
	}

	/**
	 * Reports only the check box state, not whether any loader is selected.
	 */
	@Override
	public boolean isActive() {
		assert getSelectionTableFilterPanel() != null;
		assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
		return getSelectionTableFilterPanel().getCheckBoxOnOff().isSelected();
	}

	@Override
	public String getFilterConfigurationForPersistance() {
		// Example result for an enabled filter with loader 2 selected: enabled → true and "2" →
		// true.
		final Map<String, Boolean> config = new HashMap<String, Boolean>();
		assert getSelectionTableFilterPanel() != null;
		assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
		config.put("enabled", getSelectionTableFilterPanel().getCheckBoxOnOff().isSelected());

		final ToolTipSortableTable table = getSelectionTableFilterPanel().getTable();
		assert table != null;
		if (table.getSelectedRowCount() > 0) {
			final List<String> selectedLoaderIds = new ArrayList<String>();
			assert selectedLoaderIds != null;
			for (final int rowIndex : table.getSelectedRows()) {
				final String value = (String) table.getValueAt(rowIndex, LoaderSelectionTableConstants.idCol);
				if (StringUtils.isNotBlank(value) && !selectedLoaderIds.contains(value)) {
					selectedLoaderIds.add(value);
				}
			}
			selectedLoaderIds.forEach(m -> config.put(m, Boolean.TRUE));
		}
		String s = null;
		try {
			s = JsonUtil.getString(config);
		} catch (final IOException e) {
		}
		// A serialization failure or blank output yields null.
		return StringUtils.isNotBlank(s) ? s : null;
	}

	@Override
	public void setFilterConfigurationFromPersistance(final String value) {
		// The base class is given the raw string first; this method then applies its own keys.
		super.setFilterConfigurationFromPersistance(value);
		Map<String, Boolean> config = null;
		try {
			config = JsonUtil.read(value, Map.class);
		} catch (final IOException e) {
		}
		// Unreadable JSON leaves the check box and selection unchanged.
		if (config != null) {
			assert getSelectionTableFilterPanel() != null;
			assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
			getSelectionTableFilterPanel().getCheckBoxOnOff().setSelected(Boolean.TRUE.equals(config.get("enabled")));
			final ToolTipSortableTable table = getSelectionTableFilterPanel().getTable();
			assert table != null;
			// Only the keys of the map matter here: any row whose ID string is a key gets
			// selected, whatever value that key holds.
			table.clearSelection();
			for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
				final String v = (String) table.getValueAt(rowIndex, LoaderSelectionTableConstants.idCol);
				if (StringUtils.isNotBlank(v) && config.containsKey(v)) {
					table.addSelectedRow(table.getRowAt(rowIndex));
				}
			}
		}
	}

	@Override
	protected DiffCacheType[] getCacheTypes() {
		// HWLOADERS is the only cache type this filter declares.
		return new DiffCacheType[] { DiffCacheType.HWLOADERS };
	}

}
