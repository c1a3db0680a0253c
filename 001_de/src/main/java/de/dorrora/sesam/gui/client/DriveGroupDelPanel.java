/*
 * Builds a fixed-layout Swing panel that shows three localized message lines, two bordered boxes
 * each holding a scrolling list, and an OK button below them. The constructor calls initialize,
 * which creates the labels itself and gets every other component from a lazy getter that builds it
 * on the first call and returns the same instance afterwards. Every container uses a null layout,
 * so each component appears exactly at the pixel bounds set on it. The package-visible getters for
 * the two lists and the button let other code in this package fill the lists and attach actions.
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
	private JPanel JPanel1 = null;
	private JLabel dirveLabel = null;
	private JScrollPane driveScrollPane = null;
	/**
	 * Created with no items; what it shows depends entirely on what callers put into it through
	 * getDriveList.
	 */
	private JList driveList = null;
	private JPanel buttonPanel = null;
	private JButton OK = null;
	private JPanel jPanel2 = null;
	private JLabel mediapoolLabel = null;
	private JScrollPane mediapoolScrollPane = null;
	private JList mediapoolsList = null;

	/**
	 * This is the default constructor
	 */
	public DriveGroupDelPanel() {
		// After construction every lazy field is already set, because initialize reaches all the
		// getters.
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		driveGroupLabel = new JLabel();
		driveGroupLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// Under the parent's null layout, setSize and setLocation alone decide placement; the
		// preferred size is not used to position it.
		driveGroupLabel.setSize(new Dimension(354, 23));
		driveGroupLabel.setLocation(new Point(6, 26));
		driveGroupLabel.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		driveGroupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		driveGroupLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		driveGroupLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_This_active_entrys_dedicated")); //$NON-NLS-1$
		driveGroupLabel2 = new JLabel();
		driveGroupLabel2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		driveGroupLabel2.setSize(new Dimension(354, 23));
		// This label sits at y=3, above driveGroupLabel at y=26, so it reads first even though it
		// is created second.
		driveGroupLabel2.setLocation(new Point(6, 3));
		driveGroupLabel2.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		driveGroupLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		driveGroupLabel2.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_This_drive_group_has_still")); //$NON-NLS-1$
		removeLabel = new JLabel();
		removeLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		removeLabel.setSize(new Dimension(354, 23));
		removeLabel.setLocation(new Point(6, 211));
		removeLabel.setPreferredSize(new Dimension(354, 23));
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		removeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		removeLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_Please_remove_all_active_entries_at_first")); //$NON-NLS-1$
		// 366x282 leaves room for all children: the 354-wide labels start at x=6 and end at 360,
		// and the button strip spans y=240 to 275.
		this.setSize(366, 282);
		// Without a layout manager, children keep the bounds set on them and do not move when the
		// panel is resized.
		this.setLayout(null);
		// None of the added components overlap: the boxes span y=59 to 200, removeLabel y=211 to
		// 234, and the button strip starts at 240.
		this.add(removeLabel, null);
		this.add(driveGroupLabel2, null);
		this.add(driveGroupLabel, null);
		this.add(getJPanel1(), null);
		this.add(getButtonPanel(), null);
		this.add(getJPanel2(), null);
	}

	/**
	 * This method initializes JPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// The null check makes repeated calls return the same panel, so the label and scroll pane
		// are added only once.
		if (JPanel1 == null) {
			dirveLabel = new JLabel();
			dirveLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dirveLabel.setSize(new Dimension(99, 25));
			dirveLabel.setLocation(new Point(15, 3));
			dirveLabel.setPreferredSize(new Dimension(99, 25));
			dirveLabel.setText(LocalStrings.getString("DriveGroupDelDialog.JLabel_Drives")); //$NON-NLS-1$
			JPanel1 = new JPanel();
			JPanel1.setLayout(null);
			JPanel1.setSize(new Dimension(129, 141));
			JPanel1.setPreferredSize(new Dimension(129, 141));
			JPanel1.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			// Placed at x=36 with width 129, it ends at 165; jPanel2 starts at 201, giving a
			// 36-pixel gap that matches the left margin and the right margin (366 minus 330).
			JPanel1.setLocation(new Point(36, 59));
			JPanel1.add(dirveLabel, null);
			JPanel1.add(getDriveScrollPane(), null);
		}
		return JPanel1;
	}

	/**
	 * This method initializes driveScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getDriveScrollPane() {
		if (driveScrollPane == null) {
			driveScrollPane = new JScrollPane();
			// At (15,35), the 99x89 pane ends at x=114 and y=124, inside the 129x141 bordered box.
			driveScrollPane.setSize(new Dimension(99, 89));
			driveScrollPane.setPreferredSize(new Dimension(99, 89));
			// A permanently shown scrollbar keeps the usable list width the same whatever the
			// number of entries.
			driveScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			driveScrollPane.setViewportView(getDriveList());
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
		// The list is never given a model or data here, so it starts empty.
		if (driveList == null) {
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
			OK.setText(LocalStrings.getString("DriveGroupDelDialog.Button_Ok")); //$NON-NLS-1$
			OK.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Alt+O triggers the button from the keyboard.
			OK.setMnemonic(KeyEvent.VK_O);
			// At x=298 with width 51 the button ends at 349, near the right edge of the 354-wide
			// strip; no listener is attached here, so callers add behaviour via getOK.
			OK.setLocation(new Point(298, 5));
		}
		return OK;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			mediapoolLabel = new JLabel();
			mediapoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			mediapoolLabel.setSize(new Dimension(99, 25));
			mediapoolLabel.setLocation(new Point(15, 3));
			mediapoolLabel.setPreferredSize(new Dimension(99, 25));
			mediapoolLabel.setText("Medienpool(s)");
			jPanel2 = new JPanel();
			jPanel2.setLayout(null);
			// setBounds sets location and size together, giving this box the same 129x141 size and
			// y=59 as JPanel1.
			jPanel2.setBounds(new Rectangle(201, 59, 129, 141));
			jPanel2.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			jPanel2.add(mediapoolLabel, null);
			jPanel2.add(getMediapoolScrollPane(), null);
		}
		return jPanel2;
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
			mediapoolScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			mediapoolScrollPane.setViewportView(getMediapoolsList());
			// Uses the same offset and size as the drive scroll pane, so both boxes have identical
			// inner layouts.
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
		// Like the drive list, it starts empty until a caller fills it.
		if (mediapoolsList == null) {
			mediapoolsList = new JList();
		}
		return mediapoolsList;
	}

}
