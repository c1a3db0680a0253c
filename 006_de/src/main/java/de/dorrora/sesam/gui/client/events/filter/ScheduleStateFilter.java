/*
 * Decides, from three checkboxes, whether event entities and terms count as filtered by schedule
 * state. All three boxes share one item listener from the base filter. checkFiltered reads two of
 * them: an unchecked 'without schedule' box marks events with a blank schedule name, and an
 * unchecked 'not scheduled events' box marks terms whose next execution equals NOT_SCHEDULED. The
 * same three states are read and written by key ('notScheduled', 'notScheduledEvents',
 * 'withoutSchedule') through the filter-value accessors and, as a JSON map, for persistence.
 */
package de.dorrora.sesam.gui.client.events.filter;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ScheduleStateFilter extends AbstractFilter {

    private static final long serialVersionUID = 2644401317528328089L;

    /**
     * Sentinel compared with a term's converted next execution in checkFiltered; a term whose date
     * equals it counts as not scheduled.
     */
    public static final Date NOT_SCHEDULED = HumanDate.toDate("12/31/3000");

    /**
     * The checkbox fields are created lazily by their getters on first call.
     */
    private JCheckBox cbScheduleState;

    private JCheckBox cbEventsScheduleState;

    private JCheckBox cbWithoutSchedule;

    /**
     * Creates a new {@link ScheduleStateFilter}
     */
    public ScheduleStateFilter(AbstractFilterPanel owner) {
        super(owner);
    }

    /**
     * Stacks the three boxes in column 1, rows 1 to 3. Column 0 and row 0 are 5-pixel margins and
     * row 4 is a 10-pixel bottom gap. Column 1 takes all extra width, and row 3, holding the last
     * box, takes all extra height.
     */
    @Override
    protected JPanel getContentPane() {
        JPanel panel = UIFactory.createJPanel();
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] { 5, 0, 10, 0 };
        gbl_panel.rowHeights = new int[] { 5, 0, 0, 0, 10, 0 };
        gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);
        GridBagConstraints gbc_cbScheduleState = new GridBagConstraints();
        gbc_cbScheduleState.fill = GridBagConstraints.BOTH;
        gbc_cbScheduleState.insets = new Insets(0, 0, 5, 5);
        gbc_cbScheduleState.gridx = 1;
        gbc_cbScheduleState.gridy = 1;
        panel.add(getCbScheduleState(), gbc_cbScheduleState);
        GridBagConstraints gbc_cbEventsScheduleState = new GridBagConstraints();
        gbc_cbEventsScheduleState.fill = GridBagConstraints.BOTH;
        gbc_cbEventsScheduleState.insets = new Insets(0, 0, 5, 5);
        gbc_cbEventsScheduleState.gridx = 1;
        gbc_cbEventsScheduleState.gridy = 2;
        panel.add(getCbEventsScheduleState(), gbc_cbEventsScheduleState);
        GridBagConstraints gbc_cbWithoutSchedule = new GridBagConstraints();
        gbc_cbWithoutSchedule.fill = GridBagConstraints.BOTH;
        gbc_cbWithoutSchedule.insets = new Insets(0, 0, 5, 5);
        gbc_cbWithoutSchedule.gridx = 1;
        gbc_cbWithoutSchedule.gridy = 3;
        panel.add(getCbWithoutSchedule(), gbc_cbWithoutSchedule);
        return panel;
    }

    protected JCheckBox getCbScheduleState() {
        if (cbScheduleState == null) {
            cbScheduleState = UIFactory.createJCheckBox(I18n.get("Label.NotScheduledTasks"));
        }
        return cbScheduleState;
    }

    protected JCheckBox getCbEventsScheduleState() {
        if (cbEventsScheduleState == null) {
            cbEventsScheduleState = UIFactory.createJCheckBox(I18n.get("Label.NotScheduledEvents"));
        }
        return cbEventsScheduleState;
    }

    /**
     * Unlike the other two boxes, this one starts selected, so events without a schedule are not
     * marked by default; the preset applies only when the box is first created.
     */
    public JCheckBox getCbWithoutSchedule() {
        if (cbWithoutSchedule == null) {
            cbWithoutSchedule = UIFactory.createJCheckBox(I18n.get("Label.WithoutSchedule"));
            cbWithoutSchedule.setSelected(true);
        }
        return cbWithoutSchedule;
    }

    /**
     * Registers one shared listener on all three boxes, so a change to any of them reaches the
     * same handler.
     */
    @Override
    protected void initListener() {
        ItemListener listener = getItemListener();
        assert listener != null;
        JCheckBox cb = getCbScheduleState();
        assert cb != null;
        cb.addItemListener(listener);
        cb = getCbEventsScheduleState();
        assert cb != null;
        cb.addItemListener(listener);
        cb = getCbWithoutSchedule();
        assert cb != null;
        cb.addItemListener(listener);
    }

    /**
     * Claims tasks, event entities and terms outright; any other entity type is left to the base
     * class.
     */
    @Override
    public boolean isHandled(IEntity<?> entity) {
        if (entity instanceof Tasks || entity instanceof IEventsEntity || entity instanceof Terms) {
            return true;
        }
        return super.isHandled(entity);
    }

    /**
     * Returns true when the entity counts as filtered, and false for anything isHandled rejects.
     * For example, with 'without schedule' unchecked, an event whose schedule name is blank yields
     * true; with it checked, the same event yields false.
     */
    @Override
    public boolean checkFiltered(final LocalDBConns connection, final IEntity<?> entity) {
        assert connection != null;
        assert entity != null;
        if (!isHandled(entity)) {
            return false;
        }
        boolean filtered = false;
        if (entity instanceof AbstractEventsEntity) {
            AbstractEventsEntity event = (AbstractEventsEntity) entity;

            // Schedule state
            if (!cbWithoutSchedule.isSelected()) {
                
                // isBlank treats null, empty and whitespace-only names alike as no schedule.
                if (StringUtils.isBlank(event.getScheduleName())) {
                    filtered = true;
                }
            }
        } else if (entity instanceof Terms) {
            Terms term = (Terms) entity;

            // Events schedule state
            if (!cbEventsScheduleState.isSelected()) {
                // Date.equals compares exact millisecond values, so only a converted next
                // execution at exactly the sentinel instant matches.
                if (NOT_SCHEDULED.equals(HumanDate.getDate(term.getNextExec()))) {
                    filtered = true;
                }
            }
        }
        return filtered;
    }

    /**
     * Active when either of the first two boxes is checked or the third is unchecked. With the
     * third at its preset selected state and the others clear, the filter reports inactive.
     */
    @Override
    public boolean isActive() {
        return getCbScheduleState().isSelected() || getCbEventsScheduleState().isSelected() || !getCbWithoutSchedule().isSelected();
    }

    /**
     * Sets one box by key. A null value leaves the box untouched and an unknown key is ignored.
     * Any value other than Boolean.TRUE, such as the string "true", clears the box.
     */
    public void setFilterValue(String filter, Object value) {
        assert StringUtils.isNotBlank(filter);
        if (value != null) {
            if (Strings.CS.equals("notScheduled", filter)) {
                getCbScheduleState().setSelected(Boolean.TRUE.equals(value));
            } else if (Strings.CS.equals("notScheduledEvents", filter)) {
                getCbEventsScheduleState().setSelected(Boolean.TRUE.equals(value));
            } else if (Strings.CS.equals("withoutSchedule", filter)) {
                getCbWithoutSchedule().setSelected(Boolean.TRUE.equals(value));
            }
        }
    }

    /**
     * Returns one box state by key as a Boolean, or null for an unknown key; Boolean.TRUE.equals
     * only boxes the primitive, so the result equals the box state.
     */
    public Object getFilterValue(String filter) {
        assert StringUtils.isNotBlank(filter);
        Object value = null;
        if (Strings.CS.equals("notScheduled", filter)) {
            value = Boolean.TRUE.equals(getCbScheduleState().isSelected());
        } else if (Strings.CS.equals("notScheduledEvents", filter)) {
            value = Boolean.TRUE.equals(getCbEventsScheduleState().isSelected());
        } else if (Strings.CS.equals("withoutSchedule", filter)) {
            value = Boolean.TRUE.equals(getCbWithoutSchedule().isSelected());
        }
        return value;
    }

    /**
     * Stores all three box states as a JSON object keyed like the filter-value accessors; a
     * serialization failure or a blank result yields null.
     */
    @Override
    public String getFilterConfigurationForPersistance() {
        Map<String, Boolean> config = new HashMap<>();
        config.put("notScheduled", getCbScheduleState().isSelected());
        config.put("notScheduledEvents", getCbEventsScheduleState().isSelected());
        config.put("withoutSchedule", getCbWithoutSchedule().isSelected());
        String s = null;
        try {
            s = JsonUtil.getString(config);
        } catch (IOException e) {
            // ignored, nothing is persisted then
        }
        return StringUtils.isNotBlank(s) ? s : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setFilterConfigurationFromPersistance(String value) {
        super.setFilterConfigurationFromPersistance(value);
        Map<String, Boolean> config = null;
        try {
            config = JsonUtil.read(value, Map.class);
        } catch (IOException e) {
            // ignored, the current selection is kept
        }
        if (config != null) {
            getCbScheduleState().setSelected(Boolean.TRUE.equals(config.get("notScheduled")));
            getCbEventsScheduleState().setSelected(Boolean.TRUE.equals(config.get("notScheduledEvents")));
            getCbWithoutSchedule().setSelected(Boolean.TRUE.equals(config.get("withoutSchedule")));
        }
    }
}
