/*
 * An edit form for one media pool location: name, path, capacity, comment, load and unload
 * commands, device path and a delete toggle, with labels in a left column and fields in a centre
 * column. setInfo copies a MediapoolLocation into the controls, getInfo builds a new
 * MediapoolLocation from them, and init clears everything. The insert and update flags and the
 * original name have no on-screen control; they are kept in fields and pass unchanged from setInfo
 * to getInfo. Most labels are built in initialize, while the path and device path labels, like
 * every input field, come from lazy getters.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class LocationPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JTextField poolName = null;
    private JLabel pathLabel = null;
    private JTextField path = null;
    private JLabel capacityLabel = null;
    private JLabel kommentLabel = null;
    private JLabel loadCmdLabel = null;
    private JLabel unloadCmdLabel = null;
    private JSpinner capacity = null;
    private JLabel devicePathLabel = null;
    private JTextField devicePath = null;
    private JTextField unloadCmd = null;
    private JTextField loadCmd = null;
    private JTextField komment = null;
    private JLabel poolNameLabel = null;
    private JToggleButton ButtonDelete = null;
    /**
     * Package-private and null until setInfo or init assigns it. getInfo copies it back so the
     * result still carries the name the entry had when it was loaded.
     */
    String originalName = null;
    private boolean update = false;
    private boolean insert = false;
    /**
     * Field initialisers run before the constructor body, so detailIcon is loaded before any
     * listener can use it.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon detailIcon = new ImageIcon(this.imageIcons.getImage("detail"));
    private JPanel labelPanel = null;
    private JPanel textPanel = null;
    private JPanel buttonPanel = null;
    private JPanel northPad = null;

    /**
     * This is the default constructor
     */
    public LocationPanel() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // Labels sit in the null-layout labelPanel at x 4, in rows 25 pixels apart: y 4, 29, 54,
        // 79, 104, 129 and 154. Each text field uses the same y, so labels and fields line up row
        // by row.
        this.poolNameLabel = new JLabel();
        this.poolNameLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.DEFAULT_SIZE));
        this.poolNameLabel.setSize(new Dimension(160, 22));
        this.poolNameLabel.setLocation(new Point(4, 4));
        this.poolNameLabel.setText(LocalStrings.getString("LocationPanel.Label_Name")); /* Name - STRING-TABLE */
        this.unloadCmdLabel = new JLabel();
        this.unloadCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.unloadCmdLabel.setBounds(new Rectangle(4, 129, 160, 22));
        this.unloadCmdLabel.setText(LocalStrings.getString("LocationPanel.Label_Unload_Command")); /*
                                                                                                    * Unload
                                                                                                    * Command
                                                                                                    * -
                                                                                                    * String
                                                                                                    * -
                                                                                                    * Table
                                                                                                    */
        this.loadCmdLabel = new JLabel();
        this.loadCmdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.loadCmdLabel.setBounds(new Rectangle(4, 104, 160, 22));
        this.loadCmdLabel.setText(LocalStrings.getString("LocationPanel.Label_Load_Command")); /*
                                                                                               * Load Command -
                                                                                               * String - Table
                                                                                               */
        this.kommentLabel = new JLabel();
        this.kommentLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.kommentLabel.setBounds(new Rectangle(4, 79, 160, 22));
        this.kommentLabel.setText(LocalStrings.getString("LocationPanel.Label_Comment")); /* Comment - STRING-TABLE */
        this.capacityLabel = new JLabel();
        this.capacityLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.capacityLabel.setBounds(new Rectangle(4, 54, 160, 22));
        this.capacityLabel.setText(LocalStrings.getString("LocationPanel.Label_Capacity")); /* Capacity - STRING-TABLE */
        // Only the preferred size of 480x212 guides an enclosing layout manager; the setSize call
        // is replaced whenever a parent lays this panel out.
        this.setSize(465, 226);
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(480, 212));
        add(getLabelPanel(), BorderLayout.WEST);
        add(getTextPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
        add(getNorthPad(), BorderLayout.NORTH);
    }

    /**
     * This method initializes devicePathLabel
     *
     * @return javax.swing.JLabel
     */
    public JLabel getDevicePathLabel() {
        if (this.devicePathLabel == null) {
            this.devicePathLabel = new JLabel();
            this.devicePathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            this.devicePathLabel.setBounds(new Rectangle(4, 154, 160, 22));
            this.devicePathLabel.setText(LocalStrings.getString("LocationPanel.Label_Device_Path")); /* Device Path - STRING-TABLE */
        }
        return this.devicePathLabel;
    }

    /**
     * This method initializes poolName
     *
     * @return javax.swing.JTextField
     */
    public JTextField getPoolName() {
        if (this.poolName == null) {
            this.poolName = new JTextField();
            // Every input field is 300 wide at x 2 inside the null-layout textPanel, at the same y
            // as its label. For example, the name field is at y 4, matching poolNameLabel.
            this.poolName.setSize(new Dimension(300, 22));
            this.poolName.setLocation(new Point(2, 4));
        }
        return this.poolName;
    }

    /**
     * This method initializes pathLabel
     *
     * @return javax.swing.JLabel
     */
    private JLabel getPathLabel() {
        if (this.pathLabel == null) {
            this.pathLabel = new JLabel();
            this.pathLabel.setText(LocalStrings.getString("LocationPanel.Label_Path")); /* Path - STRING-TABLE */
            this.pathLabel.setBounds(new Rectangle(4, 29, 160, 22));
            this.pathLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        }
        return this.pathLabel;
    }

    /**
     * This method initializes path
     *
     * @return javax.swing.JTextField
     */
    public JTextField getPath() {
        if (this.path == null) {
            this.path = new JTextField();
            this.path.setSize(new Dimension(300, 22));
            this.path.setLocation(new Point(2, 29));
        }
        return this.path;
    }

    /**
     * This method initializes capacity
     *
     * @return javax.swing.JSpinner
     */
    public JSpinner getCapacity() {
        if (this.capacity == null) {
            // A JSpinner created with no arguments has an unbounded number model starting at 0.
            // setInfo later stores a Long in it and init stores an Integer; getInfo reads the
            // value with toString, so either type comes back as plain digits.
            this.capacity = new JSpinner();
            this.capacity.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            this.capacity.setLocation(new Point(2, 54));
            this.capacity.setSize(new Dimension(300, 22));
        }
        return this.capacity;
    }

    /**
     * This method initializes devicePath
     *
     * @return javax.swing.JTextField
     */
    public JTextField getDevicePath() {
        if (this.devicePath == null) {
            this.devicePath = new JTextField();
            this.devicePath.setSize(new Dimension(300, 22));
            this.devicePath.setLocation(new Point(2, 154));
        }
        return this.devicePath;
    }

    /**
     * This method initializes unloadCmd
     *
     * @return javax.swing.JTextField
     */
    public JTextField getUnloadCmd() {
        if (this.unloadCmd == null) {
            this.unloadCmd = new JTextField();
            this.unloadCmd.setSize(new Dimension(300, 22));
            this.unloadCmd.setLocation(new Point(2, 129));
        }
        return this.unloadCmd;
    }

    /**
     * This method initializes loadCmd
     *
     * @return javax.swing.JTextField
     */
    public JTextField getLoadCmd() {
        if (this.loadCmd == null) {
            this.loadCmd = new JTextField();
            this.loadCmd.setSize(new Dimension(300, 22));
            this.loadCmd.setLocation(new Point(2, 104));
        }
        return this.loadCmd;
    }

    /**
     * This method initializes komment
     *
     * @return javax.swing.JTextField
     */
    public JTextField getKomment() {
        if (this.komment == null) {
            this.komment = new JTextField();
            this.komment.setSize(new Dimension(300, 22));
            this.komment.setLocation(new Point(2, 79));
        }
        return this.komment;
    }

    /**
     * This method initializes ButtonDelete
     *
     * @return javax.swing.JToggleButton
     */
    public JToggleButton getButtonDelete() {
        if (this.ButtonDelete == null) {
            this.ButtonDelete = new JToggleButton();
            this.ButtonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
            this.ButtonDelete.setText(LocalStrings.getString("Dialog.Button_Delete")); /*
                                                                                        * Delete - STRING-TABLE -
                                                                                        * Global
                                                                                        */
            this.ButtonDelete.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        LocationPanel.this.ButtonDelete.setIcon(LocationPanel.this.detailIcon);
                    } else {
                        LocationPanel.this.ButtonDelete.setIcon(null);
                    }
                }
            });
        }
        return this.ButtonDelete;
    }

    /**
     * info is dereferenced at once, so it must not be null. The text fields take its strings as
     * given, and only the capacity is converted.
     */
    public void setInfo(MediapoolLocation info) {
        getPoolName().setText(info.getName());
        getPath().setText(info.getPath());

        long capac = 0;
        try {
            // The capacity arrives as text. "2048" becomes 2048, while null or non-numeric text
            // throws NumberFormatException, which the catch turns into 0 so the spinner always
            // gets a number.
            capac = Long.parseLong(info.getCapacity());
        } catch (Exception ex) {
            capac = 0;
        }

        getCapacity().setValue(new Long(capac));
        getKomment().setText(info.getComment());
        getLoadCmd().setText(info.getLoadCmd());
        getUnloadCmd().setText(info.getUnloadCmd());
        getDevicePath().setText(info.getDevicePath());
        // Changing the selection fires the toggle's item listener, so the icon follows the loaded
        // delete flag.
        getButtonDelete().setSelected(info.isDelete());
        setInsert(info.isInsert());
        setUpdate(info.isUpdate());
        setOriginalName(info.getOriginalName());
    }

    /**
     * Builds a fresh object on each call instead of editing the one given to setInfo. The name is
     * passed through StringControl.standardStringFilter, the path is only trimmed, and the other
     * text fields are copied exactly as typed.
     */
    public MediapoolLocation getInfo() {
        MediapoolLocation info = new MediapoolLocation();
        // Text-Felder sind bereinigt !!
        String str = StringControl.standardStringFilter(getPoolName().getText());
        info.setName(str);

        // Pfad nicht bereinigt !!!!
        info.setPath(getPath().getText().trim());

        // The spinner value is turned into text with toString, so 2048 becomes "2048", which
        // setInfo can parse back.
        info.setCapacity(getCapacity().getValue().toString());

        info.setComment(getKomment().getText());

        info.setLoadCmd(getLoadCmd().getText());
        info.setUnloadCmd(getUnloadCmd().getText());
        info.setDevicePath(getDevicePath().getText());
        info.setDelete(getButtonDelete().isSelected());
        // The hidden flags and the original name come from this panel's fields, so a setInfo
        // followed by getInfo keeps them as they were loaded.
        info.setUpdate(isUpdate());
        info.setInsert(isInsert());
        info.setOriginalName(getOriginalName());
        return info;
    }

    /**
     * @return the originalName
     */
    public String getOriginalName() {
        return this.originalName;
    }

    /**
     * @param originalName the originalName to set
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * @return the insert
     */
    public boolean isInsert() {
        return this.insert;
    }

    /**
     * @param insert the insert to set
     */
    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    /**
     * @return the update
     */
    public boolean isUpdate() {
        return this.update;
    }

    /**
     * @param update the update to set
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * Resets the form for a new entry. Deselecting the toggle fires its listener and clears the
     * icon, and the capacity becomes an Integer 0, unlike the Long stored by setInfo.
     */
    public void init() {
        getPoolName().setText("");
        getPath().setText("");
        getCapacity().setValue(new Integer(0));
        getKomment().setText("");
        getLoadCmd().setText("");
        getUnloadCmd().setText("");
        getDevicePath().setText("");
        getButtonDelete().setSelected(false);
        setInsert(false);
        setUpdate(false);
        setOriginalName("");
    }

    /**
     * This method initializes labelPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getLabelPanel() {
        if (this.labelPanel == null) {
            this.labelPanel = new JPanel();
            this.labelPanel.setLayout(null);
            // In BorderLayout WEST, the preferred width of 152 sets how wide the label column is;
            // the height is stretched to fit.
            this.labelPanel.setPreferredSize(new Dimension(152, 152));
            this.labelPanel.add(this.poolNameLabel, null);
            this.labelPanel.add(getPathLabel(), null);
            this.labelPanel.add(this.capacityLabel, null);
            this.labelPanel.add(this.kommentLabel, null);
            this.labelPanel.add(this.loadCmdLabel, null);
            this.labelPanel.add(this.unloadCmdLabel, null);
            this.labelPanel.add(getDevicePathLabel(), null);
        }
        return this.labelPanel;
    }

    /**
     * This method initializes textPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getTextPanel() {
        if (this.textPanel == null) {
            this.textPanel = new JPanel();
            this.textPanel.setLayout(null);
            // As the CENTER component this panel gets all the width left over by the label column;
            // its own preferred size only feeds the panel's overall preferred size.
            this.textPanel.setPreferredSize(new Dimension(160, 160));
            this.textPanel.add(getPoolName(), null);
            this.textPanel.add(getPath(), null);
            this.textPanel.add(getCapacity(), null);
            this.textPanel.add(getKomment(), null);
            this.textPanel.add(getLoadCmd(), null);
            this.textPanel.add(getUnloadCmd(), null);
            this.textPanel.add(getDevicePath(), null);
        }
        return this.textPanel;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (this.buttonPanel == null) {
            FlowLayout flowLayout = new FlowLayout();
            // Right alignment places the delete toggle at the right end of the bottom strip.
            flowLayout.setAlignment(FlowLayout.RIGHT);
            this.buttonPanel = new JPanel();
            this.buttonPanel.setLayout(flowLayout);
            this.buttonPanel.add(getButtonDelete(), null);
        }
        return this.buttonPanel;
    }

    /**
     * This method initializes northPad
     *
     * @return javax.swing.JPanel
     */
    private JPanel getNorthPad() {
        if (this.northPad == null) {
            this.northPad = new JPanel();
            this.northPad.setLayout(null);
            // An empty 12-pixel strip above both columns, so the first row does not touch the top
            // edge.
            this.northPad.setPreferredSize(new Dimension(12, 12));
        }
        return this.northPad;
    }

}
