/*
 * Provides a filter made of one checkbox, whose selection is both the filter's active state and
 * its only value, stored under the key "drivesonly". The lazily created checkbox from
 * getCbDrivesOnly is shared by the content pane, initListener, isActive, the JSON persistence pair
 * and the by-name getter and setter, so all of them read and write one instance. initListener
 * attaches the inherited item listener to that checkbox, so toggling it reaches whatever listens
 * through the base filter.
 */
package de.dorrora.sesam.gui.client.loader.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DrivesOnlyFilter extends AbstractFilter {
	private static final long serialVersionUID = -7043531004706519460L;

    public DrivesOnlyFilter(AbstractFilterPanel owner) {
        super(owner);
    }

    @Override
    protected JPanel getContentPane() {
        JPanel panel = UIFactory.createJPanel();
        GridBagLayout gbl_panel = new GridBagLayout();
        // Columns and rows 0 and 2 are fixed 5 and 10 pixel margins, while index 1 gets weight 1.0
        // and takes all extra space, so the checkbox placed at (1,1) fills the middle cell.
        gbl_panel.columnWidths = new int[] {5, 0, 10, 0};
        gbl_panel.rowHeights = new int[] {5, 0, 10, 0};
        gbl_panel.columnWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);
        GridBagConstraints gbc_cbDrivesOnly = new GridBagConstraints();
        gbc_cbDrivesOnly.fill = GridBagConstraints.BOTH;
        gbc_cbDrivesOnly.insets = new Insets(0, 0, 5, 5);
        gbc_cbDrivesOnly.gridx = 1;
        gbc_cbDrivesOnly.gridy = 1;
        panel.add(getCbDrivesOnly(), gbc_cbDrivesOnly);

        return panel;
    }

    private JCheckBox cbDrivesOnly;

    protected JCheckBox getCbDrivesOnly() {
        // The checkbox is created on first access, so any caller, including getContentPane and
        // initListener, gets the same instance whichever runs first.
        if (cbDrivesOnly == null) {
            cbDrivesOnly = UIFactory.createJCheckBox(I18n.get("Label.DrivesOnly"));
        }
        return cbDrivesOnly;
    }

    @Override
    protected void initListener() {
        ItemListener listener = getItemListener();
        assert listener != null;
        JCheckBox cb = getCbDrivesOnly();
        assert cb != null;
        cb.addItemListener(listener);
    }

    @Override
    public boolean isActive() {
        return getCbDrivesOnly().isSelected();
    }

    @Override
    public String getFilterConfigurationForPersistance() {
        Map<String, Boolean> config = new HashMap<>();
        config.put("drivesonly", getCbDrivesOnly().isSelected());

        String s = null;
        try {
            // A serialization failure is swallowed and leaves s null, so callers get null rather
            // than an exception; a blank result is also turned into null.
            s = JsonUtil.getString(config);
        } catch (IOException e) {
            // NOP
        }
        return StringUtils.isNotBlank(s) ? s : null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setFilterConfigurationFromPersistance(String value) {
        // The base class handles the value first; if parsing fails, config stays null and the
        // checkbox keeps its current state, while a parsed map without "drivesonly", or with any
        // value other than true, unchecks it.
        super.setFilterConfigurationFromPersistance(value);

        Map<String, Boolean> config = null;
        try {
            config = JsonUtil.read(value, Map.class);
        } catch (IOException e) {
            // NOP
        }

        if(config != null) {
            getCbDrivesOnly().setSelected(Boolean.TRUE.equals(config.get("drivesonly")));
        }
    }

    public void setFilterValue(String filter, Object value) {
        assert StringUtils.isNotBlank(filter);

        // A null value is ignored and leaves the checkbox unchanged, whereas any non-null value
        // other than Boolean.TRUE, for example the string "true", unchecks it.
        if(value == null) {
            return;
        }

        // Only the exact, case-sensitive name "drivesonly" is recognized; other names are silently
        // ignored.
        if(Strings.CS.equals("drivesonly", filter)) {
            getCbDrivesOnly().setSelected(Boolean.TRUE.equals(value));
        }
    }

    public Object getFilterValue(String filter) {
        assert StringUtils.isNotBlank(filter);

        // Unknown filter names return null, while "drivesonly" returns a Boolean holding the
        // checkbox state.
        Object value = null;

        if(Strings.CS.equals("drivesonly", filter)) {
            value = Boolean.TRUE.equals(getCbDrivesOnly().isSelected());
        }
        return value;
    }
}
