/*
 * Decides by access mode whether a hardware drive counts as filtered, using three check boxes for
 * read, write and read-write that are all checked by default. checkFiltered decides per entity
 * from the current box states, and isActive reports whether any box is cleared. The state can be
 * saved and restored as a JSON map, or set and read one key at a time by the drive-groups toolbar.
 * The boxes are created lazily by their getters, so every method reads the same three instances
 * whichever method runs first.
 */
package de.dorrora.sesam.gui.client.drivegroups.filter;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.filter.AbstractFilter;
import de.dorrora.sesam.gui.client.filter.AbstractFilterPanel;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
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

public class DriveAccessModeFilter extends AbstractFilter {

    private static final long serialVersionUID = -2149362653753349797L;

    private JCheckBox cbRead;
    private JCheckBox cbWrite;
    private JCheckBox cbReadWrite;

    public DriveAccessModeFilter(AbstractFilterPanel owner) {
        super(owner);
    }

    @Override
    protected JPanel getContentPane() {
        // Read sits in column 1, row 1; write in column 1, row 2; and read-write in column 2, row
        // 1, spanning two columns. The outer rows and columns, sized 5 and 10, serve as margins.
        JPanel panel = UIFactory.createJPanel();
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[] { 5, 0, 0, 10, 0 };
        gbl_panel.rowHeights = new int[] { 5, 0, 0, 10, 0 };
        gbl_panel.columnWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_panel.rowWeights = new double[] { 0.0, 1.0, 1.0, 0.0, Double.MIN_VALUE };
        panel.setLayout(gbl_panel);

        GridBagConstraints gbc_cbRead = new GridBagConstraints();
        gbc_cbRead.fill = GridBagConstraints.BOTH;
        gbc_cbRead.insets = new Insets(0, 0, 5, 5);
        gbc_cbRead.gridx = 1;
        gbc_cbRead.gridy = 1;
        panel.add(getCbRead(), gbc_cbRead);

        GridBagConstraints gbc_cbWrite = new GridBagConstraints();
        gbc_cbWrite.fill = GridBagConstraints.BOTH;
        gbc_cbWrite.insets = new Insets(0, 0, 5, 5);
        gbc_cbWrite.gridx = 1;
        gbc_cbWrite.gridy = 2;
        panel.add(getCbWrite(), gbc_cbWrite);

        GridBagConstraints gbc_cbReadWrite = new GridBagConstraints();
        gbc_cbReadWrite.gridwidth = 2;
        gbc_cbReadWrite.fill = GridBagConstraints.BOTH;
        gbc_cbReadWrite.insets = new Insets(0, 0, 5, 5);
        gbc_cbReadWrite.gridx = 2;
        gbc_cbReadWrite.gridy = 1;
        panel.add(getCbReadWrite(), gbc_cbReadWrite);
        return panel;
    }

    /**
     * Each box is created on first access and starts selected, so a fresh filter excludes nothing.
     */
    protected JCheckBox getCbRead() {
        if (cbRead == null) {
            cbRead = UIFactory.createJCheckBox(I18n.get("DriveAccessMode.Label.Read"));
            cbRead.setSelected(true);
        }
        return cbRead;
    }

    protected JCheckBox getCbWrite() {
        if (cbWrite == null) {
            cbWrite = UIFactory.createJCheckBox(I18n.get("DriveAccessMode.Label.Write"));
            cbWrite.setSelected(true);
        }
        return cbWrite;
    }

    protected JCheckBox getCbReadWrite() {
        if (cbReadWrite == null) {
            cbReadWrite = UIFactory.createJCheckBox(I18n.get("DriveAccessMode.Label.ReadWrite"));
            cbReadWrite.setSelected(true);
        }
        return cbReadWrite;
    }

    @Override
    protected void initListener() {
        // The base class's shared item listener is attached to all three boxes, so any toggle
        // reaches it.
        ItemListener listener = getItemListener();
        assert listener != null;
        JCheckBox cb = getCbRead();
        assert cb != null;
        cb.addItemListener(listener);
        cb = getCbWrite();
        assert cb != null;
        cb.addItemListener(listener);
        cb = getCbReadWrite();
        assert cb != null;
        cb.addItemListener(listener);
    }

    @Override
    public boolean isHandled(IEntity<?> entity) {
        // Hardware drives are always handled here; other entities fall back to the base rule.
        if (entity instanceof HwDrives) {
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
        // With every box cleared, every handled entity counts as filtered, whatever its access
        // mode.
        if (!getCbRead().isSelected() && !getCbWrite().isSelected() && !getCbReadWrite().isSelected()) {
            return true;
        }
        boolean filtered = false;
        if (entity instanceof HwDrives) {
            HwDrives drive = (HwDrives) entity;
            // Only the drive's own mode is checked against its box. For example, with write
            // cleared, a WRITE drive gives true while READ and READWRITE drives give false. A
            // drive whose mode matches none of the three constants is never filtered here.
            if (!getCbRead().isSelected() && HwDriveAccessMode.READ.equals(drive.getAccessMode())) {
                filtered = true;
            } else if (!getCbWrite().isSelected() && HwDriveAccessMode.WRITE.equals(drive.getAccessMode())) {
                filtered = true;
            } else if (!getCbReadWrite().isSelected() && HwDriveAccessMode.READWRITE.equals(drive.getAccessMode())) {
                filtered = true;
            }
        }
        return filtered;
    }

    @Override
    public boolean isActive() {
        // True when at least one box is cleared, so that some drive mode can be excluded.
        return !getCbRead().isSelected() || !getCbWrite().isSelected() || !getCbReadWrite().isSelected();
    }

    @Override
    public String getFilterConfigurationForPersistance() {
        // Saved as a JSON object with the keys read, write and readwrite. If serialization throws
        // or yields a blank string, null is returned instead.
        Map<String, Boolean> config = new HashMap<>();
        config.put("read", getCbRead().isSelected());
        config.put("write", getCbWrite().isSelected());
        config.put("readwrite", getCbReadWrite().isSelected());
        String s = null;
        try {
            s = JsonUtil.getString(config);
        } catch (IOException e) {
            // ignore
        }
        return StringUtils.isNotBlank(s) ? s : null;
    }

    @Override
    public void setFilterConfigurationFromPersistance(String value) {
        super.setFilterConfigurationFromPersistance(value);
        // If the value cannot be parsed, the boxes keep their current state. A key that is missing
        // or not true clears its box.
        Map<String, Boolean> config = null;
        try {
            config = JsonUtil.read(value, Map.class);
        } catch (IOException e) {
            // ignore
        }
        if (config != null) {
            getCbRead().setSelected(Boolean.TRUE.equals(config.get("read")));
            getCbWrite().setSelected(Boolean.TRUE.equals(config.get("write")));
            getCbReadWrite().setSelected(Boolean.TRUE.equals(config.get("readwrite")));
        }
    }

    public void setFilterValue(String filter, Object value) {
        assert StringUtils.isNotBlank(filter);
        // A null value leaves the box unchanged, and any non-null value other than Boolean.TRUE
        // clears it. Keys are compared case-sensitively, and an unknown key changes nothing.
        if(value == null) {
            return;
        }
        if (Strings.CS.equals("read", filter)) {
            getCbRead().setSelected(Boolean.TRUE.equals(value));
        }
        if (Strings.CS.equals("write", filter)) {
            getCbWrite().setSelected(Boolean.TRUE.equals(value));
        }
        if (Strings.CS.equals("readwrite", filter)) {
            getCbReadWrite().setSelected(Boolean.TRUE.equals(value));
        }
    }

    public Object getFilterValue(String filter) {
        assert StringUtils.isNotBlank(filter);
        // Returns the box state as a Boolean for read, write or readwrite, and null for any other
        // key.
        Object value = null;
        if (Strings.CS.equals("read", filter)) {
            value = Boolean.TRUE.equals(getCbRead().isSelected());
        }
        if (Strings.CS.equals("write", filter)) {
            value = Boolean.TRUE.equals(getCbWrite().isSelected());
        }
        if (Strings.CS.equals("readwrite", filter)) {
            value = Boolean.TRUE.equals(getCbReadWrite().isSelected());
        }
        return value;
    }


}
