/*
 * Builds a fixed-size Swing panel, 366 by 282 pixels, with absolute positioning. It holds three
 * centered text lines from LocalStrings, two bordered boxes that each contain a scrolling list,
 * and one button. The constructor runs initialize, which creates the labels and adds the
 * sub-panels returned by lazy getters. Each getter builds its component once and caches it in a
 * field, so repeated calls return the same instance. The two lists and the button are
 * package-visible through getDriveList, getMediapoolsList and getOK, because the panel itself sets
 * no data and attaches no listeners.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class DriveGroupDelPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel removeLabel = null;
	private JLabel driveGroupLabel2 = null;
	private JLabel driveGroupLabel = null;
	private JPanel drivePanel = null;
	private JLabel dirveLabel = null;
	private JScrollPane driveScrollPane = null;
	/**
	 * Drive list, shown inside driveScrollPane and filled by package code through getDriveList.
	 */
	private JList driveList = null;
	private JPanel buttonPanel = null;
	private JButton OK = null;
	private JPanel mediapoolPanel = null;
	private JLabel mediapoolLabel = null;
	private JScrollPane mediapoolScrollPane = null;
	/**
	 * Media pool list, shown inside mediapoolScrollPane and filled by package code through
	 * getMediapoolsList.
	 */
	private JList mediapoolsList = null;

	/**
	 * Everything is built in the constructor, so the getters already return finished components
	 * right after construction.
	 */
	public DriveGroupDelPanel() {
		super();
		initialize();
	}

	private void initialize() {
		driveGroupLabel = new JLabel();
		// Each label is 354 wide at x 6, so it spans 6 to 360 and leaves a 6 pixel margin on both
		// sides of the 366 wide panel.
		driveGroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		driveGroupLabel.setSize(new Dimension(354, 23));
		driveGroupLabel.setLocation(new Point(6, 26));
		driveGroupLabel.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		driveGroupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		// VK_UNDEFINED means this label shows no mnemonic underline.
		driveGroupLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		driveGroupLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_This_active_entrys_dedicated"));								//$NON-NLS-1$
		driveGroupLabel2 = new JLabel();
		driveGroupLabel2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		driveGroupLabel2.setSize(new Dimension(354, 23));
		driveGroupLabel2.setLocation(new Point(6, 3));
		driveGroupLabel2.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		driveGroupLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		driveGroupLabel2.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_This_drive_group_has_still"));								//$NON-NLS-1$
		removeLabel = new JLabel();
		removeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		removeLabel.setSize(new Dimension(354, 23));
		removeLabel.setLocation(new Point(6, 211));
		removeLabel.setPreferredSize(new Dimension(354, 23));
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		removeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		removeLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_Please_remove_all_active_entries_at_first"));								//$NON-NLS-1$
		// The null layout means only the explicit sizes and locations place the children; the
		// preferred sizes set throughout are not used for placement here.
		this.setSize(366, 282);
		this.setLayout(null);
		// Children are placed top to bottom as follows: the two header labels at y 3 and 26, the
		// boxes from y 59 to 200, the remove label at 211 and the button strip at 240.
		this.add(removeLabel, null);
		this.add(driveGroupLabel2, null);
		this.add(driveGroupLabel, null);
		this.add(getDrivePanel(), null);
		this.add(getButtonPanel(), null);
		this.add(getMediapoolPanel(), null);
	}

	/**
	 * This method initializes drivePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getDrivePanel() {
		// The null check makes the box and its label be created only once.
		if (drivePanel == null) {
			dirveLabel = new JLabel();
			dirveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			dirveLabel.setSize(new Dimension(99, 25));
			dirveLabel.setLocation(new Point(15, 3));
			dirveLabel.setPreferredSize(new Dimension(99, 25));
			dirveLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_Drives"));								//$NON-NLS-1$
			drivePanel = new JPanel();
			drivePanel.setLayout(null);
			drivePanel.setSize(new Dimension(129, 141));
			drivePanel.setPreferredSize(new Dimension(129, 141));
			drivePanel.setBorder(BorderFactory.createLineBorder(Color.gray,
					1));
			// The box spans x 36 to 165 and the media pool box spans 201 to 330, which gives equal
			// 36 pixel gaps on the left, between the boxes and on the right (366 minus 330).
			drivePanel.setLocation(new Point(36, 59));
			drivePanel.add(dirveLabel, null);
			drivePanel.add(getDriveScrollPane(), null);
		}
		return drivePanel;
	}

	/**
	 * This method initializes driveScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getDriveScrollPane() {
		if (driveScrollPane == null) {
			driveScrollPane = new JScrollPane();
			driveScrollPane.setSize(new Dimension(99, 89));
			driveScrollPane.setPreferredSize(new Dimension(99, 89));
			driveScrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			driveScrollPane.setViewportView(getDriveList());
			// Inside the 129 by 141 box, x 15 plus width 99 leaves 15 pixels on the right, and y
			// 35 plus height 89 ends at 124, below the label that ends at y 28.
			driveScrollPane.setLocation(new Point(15, 35));
		}
		return driveScrollPane;
	}

	/**
	 * This method initializes driveList
	 * 
	 * @return javax.swing.JList
	 */
	JList getDriveList() {
		if (driveList == null) {
			// The list starts with an empty default model and stays empty until a caller sets data
			// or a model.
			driveList = new JList();
		}
		return driveList;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setLayout(null);
			buttonPanel.setSize(new Dimension(354, 35));
			buttonPanel.setPreferredSize(new Dimension(354, 35));
			// At y 240 with height 35, the strip ends at 275, inside the 282 pixel panel height.
			buttonPanel.setLocation(new Point(6, 240));
			buttonPanel.add(getOK(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes OK
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getOK() {
		if (OK == null) {
			OK = new JButton();
			OK.setSize(new Dimension(51, 25));
			OK.setPreferredSize(new Dimension(51, 25));
			OK.setText(LocalStrings.getString("DriveGroupDelDialog.Button_Ok"));								//$NON-NLS-1$
			OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The O mnemonic lets the keyboard press the button through the look and feel's
			// modifier key, usually Alt.
			OK.setMnemonic(KeyEvent.VK_O);
			// x 298 plus width 51 ends at 349, so the button sits near the right edge of the 354
			// wide strip.
			OK.setLocation(new Point(298, 5));
		}
		return OK;
	}

	/**
	 * This method initializes mediapoolPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMediapoolPanel() {
		if (mediapoolPanel == null) {
			mediapoolLabel = new JLabel();
			mediapoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			mediapoolLabel.setSize(new Dimension(99, 25));
			mediapoolLabel.setLocation(new Point(15, 3));
			mediapoolLabel.setPreferredSize(new Dimension(99, 25));
			// Unlike the other texts, this label is a fixed literal rather than a LocalStrings
			// lookup, so it does not change with the locale.
			mediapoolLabel.setText("Medienpool(s)"); //$NON-NLS-1$
			mediapoolPanel = new JPanel();
			mediapoolPanel.setLayout(null);
			// setBounds sets location and size together and matches the drive box size, but 142
			// pixels further right.
			mediapoolPanel.setBounds(new Rectangle(201, 59, 129, 141));
			mediapoolPanel.setBorder(BorderFactory.createLineBorder(Color.gray,
					1));
			mediapoolPanel.add(mediapoolLabel, null);
			mediapoolPanel.add(getMediapoolScrollPane(), null);
		}
		return mediapoolPanel;
	}

	/**
	 * This method initializes mediapoolScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getMediapoolScrollPane() {
		if (mediapoolScrollPane == null) {
			mediapoolScrollPane = new JScrollPane();
			mediapoolScrollPane.setSize(new Dimension(99, 89));
			mediapoolScrollPane.setPreferredSize(new Dimension(99, 89));
			mediapoolScrollPane
					.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			// Same inner geometry as the drive scroll pane, so both lists line up at the same
			// height and width.
			mediapoolScrollPane.setViewportView(getMediapoolsList());
			mediapoolScrollPane.setLocation(new Point(15, 35));
		}
		return mediapoolScrollPane;
	}

	/**
	 * This method initializes mediapoolsList
	 * 
	 * @return javax.swing.JList
	 */
	JList getMediapoolsList() {
		if (mediapoolsList == null) {
			// Lazily created like driveList, so every caller shares this single instance.
			mediapoolsList = new JList();
		}
		return mediapoolsList;
	}

}
