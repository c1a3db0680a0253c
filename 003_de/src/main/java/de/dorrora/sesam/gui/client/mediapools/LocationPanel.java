/*
 * Builds a Swing form for one mediapool location, with name, path, capacity, comment, load and
 * unload commands, device path and a delete toggle. setInfo copies a MediapoolLocation into the
 * widgets and into the insert, update and originalName fields, getInfo builds a new
 * MediapoolLocation from them, and init clears everything. Labels sit in a WEST panel and inputs
 * in a CENTER panel, both without a layout manager, so each row is placed by absolute coordinates
 * and a label's y must match its input's y. The delete button sits right-aligned in the SOUTH
 * panel, and an empty NORTH panel adds top padding.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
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

/**
 * update=true: Pool soll in DB geaendert werden
 * insert=true: Pool soll in DB eingetragen werden
 *
 */
public class LocationPanel extends JPanel{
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
     * Holds the name handed in by setInfo and returns it unchanged through getInfo, so callers can
     * tell the loaded name from the edited one. init sets it to an empty string rather than null.
     */
    String originalName = null;
    /**
     * Per the class comment, update marks a pool to be changed in the DB and insert marks one to
     * be entered. No widget in this panel changes either flag; they only pass from setInfo to
     * getInfo or are cleared by init.
     */
    private boolean update = false;
    private boolean insert = false;
    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Loaded once per panel and shown on the delete button only while that button is selected.
     */
    ImageIcon detailIcon = new ImageIcon(imageIcons.getImage("detail"));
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
		poolNameLabel = new JLabel();
		poolNameLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		poolNameLabel.setSize(new Dimension(160, 22));
		poolNameLabel.setLocation(new Point(4, 4));
		poolNameLabel.setText(LocalStrings.getString("LocationPanel.Label_Name"));
		unloadCmdLabel = new JLabel();
		unloadCmdLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		unloadCmdLabel.setBounds(new Rectangle(4, 129, 160, 22));
		unloadCmdLabel.setText(LocalStrings.getString("LocationPanel.Label_Unload_Command"));
		loadCmdLabel = new JLabel();
		loadCmdLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		loadCmdLabel.setBounds(new Rectangle(4, 104, 160, 22));
		loadCmdLabel.setText(LocalStrings.getString("LocationPanel.Label_Load_Command"));
		kommentLabel = new JLabel();
		kommentLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		kommentLabel.setBounds(new Rectangle(4, 79, 160, 22));
		kommentLabel.setText(LocalStrings.getString("LocationPanel.Label_Comment"));
		capacityLabel = new JLabel();
		capacityLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		capacityLabel.setBounds(new Rectangle(4, 54, 160, 22));
		capacityLabel.setText(LocalStrings.getString("LocationPanel.Label_Capacity"));
		// Inside a parent that uses a layout manager, the preferred size of 480 x 212 governs, and
		// a later layout replaces this explicit size.
		this.setSize(465, 226);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(480, 212));
		this.add(getLabelPanel(), BorderLayout.WEST);
		this.add(getTextPanel(), BorderLayout.CENTER);
		this.add(getButtonPanel(), BorderLayout.SOUTH);
		this.add(getNorthPad(), BorderLayout.NORTH);

	}

	/**
	 * This method initializes devicePathLabel
	 *
	 * @return javax.swing.JLabel
	 */
	public JLabel getDevicePathLabel() {
		// Lazily created like the other getters; its y of 154 matches devicePath so both share the
		// last row.
		if (devicePathLabel == null) {
			devicePathLabel = new JLabel();
			devicePathLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			devicePathLabel.setBounds(new Rectangle(4, 154, 160, 22));
			devicePathLabel.setText(LocalStrings.getString("LocationPanel.Label_Device_Path"));
		}
		return devicePathLabel;
	}

	/**
	 * This method initializes poolName
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getPoolName() {
		if (poolName == null) {
			poolName = new JTextField();
			// Size plus location equals setBounds here, which the null layout of textPanel needs,
			// since nothing else would size the field. All inputs share x = 2 and width 300.
			poolName.setSize(new Dimension(300, 22));
			poolName.setLocation(new Point(2, 4));
		}
		return poolName;
	}

	/**
	 * This method initializes pathLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getPathLabel() {
		if (pathLabel == null) {
			pathLabel = new JLabel();
			pathLabel.setText(LocalStrings.getString("LocationPanel.Label_Path"));
			pathLabel.setBounds(new Rectangle(4, 29, 160, 22));
			pathLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return pathLabel;
	}

	/**
	 * This method initializes path
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getPath() {
		if (path == null) {
			path = new JTextField();
			path.setSize(new Dimension(300, 22));
			path.setLocation(new Point(2, 29));
		}
		return path;
	}

	/**
	 * This method initializes capacity
	 *
	 * @return javax.swing.JSpinner
	 */
	public JSpinner getCapacity() {
		if (capacity == null) {
			// A JSpinner created without a model uses an unbounded integer number model, so the
			// spinner itself does not reject negative capacities.
			capacity = new JSpinner();
			capacity.setFont(new Font("Tahoma", Font.PLAIN, 11));
			capacity.setLocation(new Point(2, 54));
			capacity.setSize(new Dimension(300, 22));
		}
		return capacity;
	}

	/**
	 * This method initializes devicePath
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getDevicePath() {
		if (devicePath == null) {
			devicePath = new JTextField();
			devicePath.setSize(new Dimension(300, 22));
			devicePath.setLocation(new Point(2, 154));
		}
		return devicePath;
	}

	/**
	 * This method initializes unloadCmd
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getUnloadCmd() {
		if (unloadCmd == null) {
			unloadCmd = new JTextField();
			unloadCmd.setSize(new Dimension(300, 22));
			unloadCmd.setLocation(new Point(2, 129));
		}
		return unloadCmd;
	}


	/**
	 * This method initializes loadCmd
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getLoadCmd() {
		if (loadCmd == null) {
			loadCmd = new JTextField();
			loadCmd.setSize(new Dimension(300, 22));
			loadCmd.setLocation(new Point(2, 104));
		}
		return loadCmd;
	}

	/**
	 * This method initializes komment
	 *
	 * @return javax.swing.JTextField
	 */
	public JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			komment.setSize(new Dimension(300, 22));
			komment.setLocation(new Point(2, 79));
		}
		return komment;
	}

	/**
	 * This method initializes ButtonDelete
	 *
	 * @return javax.swing.JToggleButton
	 */
	public JToggleButton getButtonDelete() {
		if (ButtonDelete == null) {
			ButtonDelete = new JToggleButton();
			ButtonDelete.setFont(new Font("Tahoma", Font.PLAIN, 9));
			ButtonDelete.setText(LocalStrings.getString("Dialog.Button_Delete"));
			// The listener also fires when setInfo or init call setSelected, so the icon follows
			// the selected state whether it is set by the user or in code.
			ButtonDelete.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						ButtonDelete.setIcon(detailIcon);
					} else {
						ButtonDelete.setIcon(null);
					}
				}
			});
		}
		return ButtonDelete;
	}

	/**
	 * Setzt alle Anzeigewerte mit den uebergebenen Werten
	 *
	 * @param info
	 */
	public void setInfo(MediapoolLocation info) {
		getPoolName().setText(info.getName());
		getPath().setText(info.getPath());
		// MediapoolLocation keeps capacity as text; anything Integer.parseInt rejects, such as
		// null, "", "2.5" or a number beyond the int range, falls back to 0, while "250" becomes
		// 250.
		int capac = 0;
		try {
			capac = Integer.parseInt(info.getCapacity());
		} catch (Exception e) {
			capac = 0;
		}
		getCapacity().setValue(new Integer(capac));
		getKomment().setText(info.getKomment());
		getLoadCmd().setText(info.getLoadCmd());
		getUnloadCmd().setText(info.getUnloadCmd());
		getDevicePath().setText(info.getDevicePath());
		getButtonDelete().setSelected(info.isDelete());
		// The flags and originalName are copied as given, with no check that insert and update do
		// not conflict.
		setInsert(info.isInsert());
		setUpdate(info.isUpdate());
		setOriginalName(info.getOriginalName());
	}

	/**
	 * Liefert eine MediapoolLocation mit den aktuellen Anzeigewerten
	 *
	 * @return MediapoolLocation
	 */
	public MediapoolLocation getInfo() {
		MediapoolLocation info = new MediapoolLocation();
		// Only the name goes through StringControl.standardStringFilter; every other text is
		// copied exactly as typed.
		String str = StringControl.standardStringFilter(getPoolName().getText());
		info.setName(str);
		info.setPath(getPath().getText());
		// The spinner value is an Integer, so its toString gives plain digits such as "250", which
		// setInfo can parse back.
		info.setCapacity(getCapacity().getValue().toString());
		info.setKomment(getKomment().getText());
		info.setLoadCmd(getLoadCmd().getText());
		info.setUnloadCmd(getUnloadCmd().getText());
		info.setDevicePath(getDevicePath().getText());
		info.setDelete(getButtonDelete().isSelected());
		info.setUpdate(isUpdate());
		info.setInsert(isInsert());
		info.setOriginalName(getOriginalName());
		return info;
	}

	/**
	 * @return the originalName
	 */
	public String getOriginalName() {
		return originalName;
	}

	/**
	 * @param originalName
	 *            the originalName to set
	 */
	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	/**
	 * @return the insert
	 */
	public boolean isInsert() {
		return insert;
	}

	/**
	 * @param insert
	 *            the insert to set
	 */
	public void setInsert(boolean insert) {
		this.insert = insert;
	}

	/**
	 * @return the update
	 */
	public boolean isUpdate() {
		return update;
	}

	/**
	 * @param update
	 *            the update to set
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * Resets the form for a new entry: texts become empty, capacity 0, delete is unselected (which
	 * also clears its icon through the listener), and both flags become false.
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
		if (labelPanel == null) {
			labelPanel = new JPanel();
			// With a null layout, children appear only through their own bounds; the BorderLayout
			// WEST region takes its width from the preferred width of 152.
			labelPanel.setLayout(null);
			labelPanel.setPreferredSize(new Dimension(152, 152));
			labelPanel.add(poolNameLabel, null);
			labelPanel.add(getPathLabel(), null);
			labelPanel.add(capacityLabel, null);
			labelPanel.add(kommentLabel, null);
			labelPanel.add(loadCmdLabel, null);
			labelPanel.add(unloadCmdLabel, null);
			labelPanel.add(getDevicePathLabel(), null);
		}
		return labelPanel;
	}

	/**
	 * This method initializes textPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getTextPanel() {
		if (textPanel == null) {
			textPanel = new JPanel();
			textPanel.setLayout(null);
			// The CENTER region receives whatever width remains after WEST, so this preferred size
			// matters mainly when the parent packs the panel.
			textPanel.setPreferredSize(new Dimension(160, 160));
			textPanel.add(getPoolName(), null);
			textPanel.add(getPath(), null);
			textPanel.add(getCapacity(), null);
			textPanel.add(getKomment(), null);
			textPanel.add(getLoadCmd(), null);
			textPanel.add(getUnloadCmd(), null);
			textPanel.add(getDevicePath(), null);
		}
		return textPanel;
	}

	/**
	 * This method initializes buttonPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			// Right alignment keeps the delete button at the lower right edge of the form.
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getButtonDelete(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes northPad
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getNorthPad() {
		if (northPad == null) {
			northPad = new JPanel();
			northPad.setLayout(null);
			// Only the preferred height of 12 counts in the NORTH region, pushing both columns
			// down by 12 pixels.
			northPad.setPreferredSize(new Dimension(12, 12));
		}
		return northPad;
	}


}
