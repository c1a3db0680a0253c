/*
 * Lists selectable media pools in a table and uses the rows a user picks to decide which media
 * entities this filter reports as filtered. fillSelectionTable loads the rows as pool id and pool
 * name, with the id column hidden. checkFiltered and getFilterConfigurationForPersistance both
 * read the pool name from column 1. The on/off checkbox and the row selection are saved as one
 * JSON map and restored by matching stored keys against the names in the table, so restoring only
 * selects rows after the table has been filled.
 */
package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.TableColumn;

import org.apache.commons.lang3.StringUtils;

public class MediaPoolSelectionTableFilter extends AbstractSelectionTableFilter {

    private static final long serialVersionUID = 5515440778790808626L;

    public MediaPoolSelectionTableFilter(AbstractFilterPanel owner) {
        super(owner);
    }

    @Override
    protected String getSelectionTableTitle() {
        return I18n.get("Label.MediaPools");
    }

    @Override
    protected List<String> getSelectionTableColumnIdentifiers() {
        return MediaPoolSelectionTableColumns.getColumnNames();
    }

    /**
     * Collapses column 0, which holds the pool id, to zero width so only the name column is
     * visible while the id stays in the model.
     */
    @Override
    protected void customizeSelectionTable(ToolTipSortableTable table) {
        super.customizeSelectionTable(table);

        assert table.getColumnModel() != null;
        final TableColumn column = table.getColumnModel().getColumn(0);
        assert column != null;
        column.setMinWidth(0);
        column.setPreferredWidth(0);
        column.setMaxWidth(0);
    }

    @Override
    public void fillSelectionTable(LocalDBConns connection, boolean clear) {
        assert connection != null;

        // Keeps a pool unless it is explicitly inactive or explicitly unavailable, so null flags
        // count as usable. For example, pools with (inactive null, available true), (true, true),
        // (null, false) and (null, null) keep only the first and last.
        final List<MediaPools> pools =
         connection.getAccess().getAllMediaPools();
        final List<MediaPools> activePools =
         pools != null ? pools.stream().filter(
          p -> !Boolean.TRUE.equals(p.getInactive())
               && !Boolean.FALSE.equals(p.getIsAvailable())).toList() : null;
        final ObjectTableModel model = getSelectionTableModel();
        assert model != null;
        // Without clear, rows are appended to the existing ones, so a pool can appear twice.
        if (clear) {
            model.clear();
        }

        if (activePools != null) {
            for (MediaPools pool : activePools) {
                // skip data store pools
                if (!connection.getAccess().isDataStoreMedia(pool)) {
                    final Vector<String> data = new Vector<>();
                    // Column order must match the readers: index 0 is the id and index 1 is the
                    // name used for filtering and persistence.
                    data.addElement(String.valueOf(pool.getId()));
                    data.addElement(pool.getName());

                    model.addRow(data);
                }
            }
        }
    }

    @Override
    public boolean isHandled(IEntity<?> entity) {
        if (entity instanceof Media) {
            return true;
        }

        return super.isHandled(entity);
    }

    @Override
    public boolean checkFiltered(LocalDBConns connection, IEntity<?> entity) {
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

        final ToolTipSortableTable table =
         getSelectionTableFilterPanel().getTable();
        assert table != null;
        if (table.getSelectedRowCount() == 0) {
            return true;
        }

        boolean filtered = false;
        // Collects distinct, non-blank pool names from the selected rows, so duplicate table rows
        // contribute one name.
        final List<String> selectedMediaPoolNames = new ArrayList<>();
        assert selectedMediaPoolNames != null;
        for (int rowIndex : table.getSelectedRows()) {
            final String value =
             (String) table.getValueAt(rowIndex, 1);
            if (StringUtils.isNotBlank(value)
                && !selectedMediaPoolNames.contains(value)) {
                selectedMediaPoolNames.add(value);
            }
        }

        if (entity instanceof Media media) {
            // A medium with a blank pool name is never filtered, even when pools are selected.
            if (StringUtils.isNotBlank(media.getPoolName())
                && !selectedMediaPoolNames.contains(media.getPoolName())) {
                filtered = true;
            }
        }

        return filtered;
    }

    @Override
    public boolean isActive() {
        assert getSelectionTableFilterPanel() != null;
        assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
        return getSelectionTableFilterPanel().getCheckBoxOnOff().isSelected();
    }

    /**
     * Builds a map with an "enabled" entry plus one TRUE entry per selected pool name. For
     * instance, an enabled filter with two selected rows both named Pool1 serializes as
     * {"enabled":true,"Pool1":true}.
     */
    @Override
    public String getFilterConfigurationForPersistance() {
        final Map<String, Boolean> config =
         new HashMap<>();
        assert getSelectionTableFilterPanel() != null;
        assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
        config.put("enabled",
                   getSelectionTableFilterPanel().
                    getCheckBoxOnOff().isSelected());

        final ToolTipSortableTable table =
         getSelectionTableFilterPanel().getTable();
        assert table != null;
        if (table.getSelectedRowCount() > 0) {
            final List<String> selectedMediaPoolNames = new ArrayList<>();
            assert selectedMediaPoolNames != null;
            for (int rowIndex : table.getSelectedRows()) {
                final String value =
                 (String) table.getValueAt(rowIndex, 1);
                if (StringUtils.isNotBlank(value)
                    && !selectedMediaPoolNames.contains(value)) {
                    selectedMediaPoolNames.add(value);
                }
            }

            selectedMediaPoolNames.forEach(m -> config.put(m, Boolean.TRUE));
        }

        // If serialization throws or yields a blank string, null is returned instead of JSON.
        String s = null;
        try {
            s = JsonUtil.getString(config);
        } catch (IOException e) {
        }

        return StringUtils.isNotBlank(s) ? s : null;
    }

    @Override
    public void setFilterConfigurationFromPersistance(String value) {
        super.setFilterConfigurationFromPersistance(value);

        // A parse failure leaves config null, so the checkbox and selection keep their current
        // state.
        Map<String, Boolean> config = null;
        try {
            config = JsonUtil.read(value, Map.class);
        } catch (IOException e) {
        }

        if (config != null) {
            assert getSelectionTableFilterPanel() != null;
            assert getSelectionTableFilterPanel().getCheckBoxOnOff() != null;
            // Only a stored Boolean TRUE enables the checkbox, so a missing key disables it.
            getSelectionTableFilterPanel().getCheckBoxOnOff().setSelected(
             Boolean.TRUE.equals(config.get("enabled")));

            final ToolTipSortableTable table =
             getSelectionTableFilterPanel().getTable();
            assert table != null;
            table.clearSelection();
            // Every key except "enabled" stands for a selected pool, and rows are matched by name
            // in column 1. Names that are no longer in the table are skipped, and the table must
            // already be filled for any row to be reselected.
            for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
                final String v =
                 (String) table.getValueAt(rowIndex, 1);
                if (StringUtils.isNotBlank(v)
                    && config.containsKey(v)) {
                    table.addSelectedRow(table.getRowAt(rowIndex));
                }
            }
        }
    }

    @Override
    protected DiffCacheType[] getCacheTypes() {
        return new DiffCacheType[] {
         DiffCacheType.MEDIAPOOLS
        };
    }
}
