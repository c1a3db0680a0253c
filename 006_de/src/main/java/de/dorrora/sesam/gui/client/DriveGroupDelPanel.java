/*
 * Builds a panel of three centered localized messages stacked above two gray-bordered boxes, one
 * holding a drive list and one a media pool list, with a centered OK button underneath. The
 * constructor runs initialize, which places the top-level cells on a GridBagLayout and calls the
 * lazy getters for the nested panels. Each getter creates its component on the first call and
 * returns that same instance afterwards, so later callers reach exactly the lists and button
 * already on screen. getDriveList, getMediapoolsList and getOK are package-visible so code in this
 * package can fill the lists and attach button behaviour; the panel itself registers no listeners
 * and loads no data.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class DriveGroupDelPanel extends JPanel 
{
	private static final long serialVersionUID = -1562415785612787512L;
	private JButton OK;
	private JLabel dirveLabel;
	private JLabel driveGroupLabel;
	private JLabel driveGroupLabel2;
	private JLabel mediapoolLabel;
	private JLabel removeLabel;
	private JList<String> driveList;
	private JList<String> mediapoolsList;
	private JPanel buttonPanel;
	private JPanel panel1;
	private JPanel panel2;
	private JScrollPane driveScrollPane;
	private JScrollPane mediapoolScrollPane;

	public DriveGroupDelPanel()
	{
		initialize();
	}
	private void initialize() {
		// This size only holds until a parent's layout manager resizes the panel.
		setSize(366, 320);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0, 2 and 4 are 10px gutters around content columns 1 and 3, which split any
		// extra width equally through their 1.0 weights; the trailing 0 / Double.MIN_VALUE entry
		// adds an extra empty column.
		gridBagLayout.columnWidths = new int[]{10, 0, 10, 0, 10, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 20, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Only row 3, the row of the two list boxes, has weight 1.0, so it takes all extra height;
		// row 0 is a 10px top margin and row 5, the button row, is at least 20px high.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);

		driveGroupLabel2 = UIFactory.createJLabel(I18n.get("DriveGroupDelDialog.JLabelThisDriveGroupHasStill")); 
		driveGroupLabel2.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		driveGroupLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_driveGroupLabel2 = new GridBagConstraints();
		gbc_driveGroupLabel2.fill = GridBagConstraints.BOTH;
		gbc_driveGroupLabel2.insets = new Insets(0, 0, 5, 5);
		// Spanning columns 1 to 3 centers the message over both boxes and the gutter between them.
		gbc_driveGroupLabel2.gridwidth = 3;
		gbc_driveGroupLabel2.gridx = 1;
		gbc_driveGroupLabel2.gridy = 1;
		add(driveGroupLabel2, gbc_driveGroupLabel2);

		driveGroupLabel = UIFactory.createJLabel(I18n.get("DriveGroupDelDialog.JLabelThisActiveEntrysDedicated")); 
		driveGroupLabel.setPreferredSize(new Dimension(354, 23));
		driveGroupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		driveGroupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		// VK_UNDEFINED leaves this label without a mnemonic key.
		driveGroupLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		GridBagConstraints gbc_driveGroupLabel = new GridBagConstraints();
		gbc_driveGroupLabel.fill = GridBagConstraints.BOTH;
		gbc_driveGroupLabel.insets = new Insets(0, 0, 5, 5);
		gbc_driveGroupLabel.gridwidth = 3;
		gbc_driveGroupLabel.gridx = 1;
		gbc_driveGroupLabel.gridy = 2;
		add(driveGroupLabel, gbc_driveGroupLabel);

		GridBagConstraints gbc_panel1 = new GridBagConstraints();
		gbc_panel1.fill = GridBagConstraints.BOTH;
		gbc_panel1.insets = new Insets(0, 0, 5, 5);
		gbc_panel1.gridx = 1;
		gbc_panel1.gridy = 3;
		// getPanel1 builds the drive box on this first call; the null check stops its children
		// from being added twice on any later call.
		add(getPanel1(), gbc_panel1);

		GridBagConstraints gbc_panel2 = new GridBagConstraints();
		gbc_panel2.fill = GridBagConstraints.BOTH;
		gbc_panel2.insets = new Insets(0, 0, 5, 5);
		gbc_panel2.gridx = 3;
		gbc_panel2.gridy = 3;
		add(getPanel2(), gbc_panel2);

		removeLabel = UIFactory.createJLabel(I18n.get("DriveGroupDelDialog.JLabelPleaseRemoveAllActiveEntriesAtFirst")); 
		removeLabel.setPreferredSize(new Dimension(354, 23));
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		removeLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		GridBagConstraints gbc_removeLabel = new GridBagConstraints();
		gbc_removeLabel.fill = GridBagConstraints.BOTH;
		gbc_removeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_removeLabel.gridwidth = 3;
		gbc_removeLabel.gridx = 1;
		gbc_removeLabel.gridy = 4;
		add(removeLabel, gbc_removeLabel);

		// Unlike the other cells, this one has no insets, so the button row sits directly under
		// the last message.
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridwidth = 3;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 5;
		add(getButtonPanel(), gbc_buttonPanel);
	}
	private JPanel getPanel1() {
		if(panel1==null){
			panel1 = UIFactory.createJPanel();
			panel1.setPreferredSize(new java.awt.Dimension(129, 141));
			panel1.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			// Inner grid of 5px padding on every side; row 2 has weight 1.0, so the scroll pane
			// absorbs extra height while the caption above it keeps its own height.
			GridBagLayout gbl_JPanel1 = new GridBagLayout();
			gbl_JPanel1.columnWidths = new int[]{5, 0, 5, 0};
			gbl_JPanel1.rowHeights = new int[]{5, 0, 0, 5, 0};
			gbl_JPanel1.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			gbl_JPanel1.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			panel1.setLayout(gbl_JPanel1);

			dirveLabel = UIFactory.createJLabel(I18n.get("DriveGroupDelDialog.JLabelDrives")); 
			dirveLabel.setPreferredSize(new java.awt.Dimension(99, 25));
			GridBagConstraints gbc_dirveLabel = new GridBagConstraints();
			gbc_dirveLabel.fill = GridBagConstraints.BOTH;
			gbc_dirveLabel.insets = new Insets(0, 0, 5, 5);
			gbc_dirveLabel.gridx = 1;
			gbc_dirveLabel.gridy = 1;
			panel1.add(dirveLabel, gbc_dirveLabel);

			GridBagConstraints gbc_driveScrollPane = new GridBagConstraints();
			gbc_driveScrollPane.fill = GridBagConstraints.BOTH;
			gbc_driveScrollPane.insets = new Insets(0, 0, 5, 5);
			gbc_driveScrollPane.gridx = 1;
			gbc_driveScrollPane.gridy = 2;
			panel1.add(getDriveScrollPane(), gbc_driveScrollPane);
		}

		return panel1;  
	}
	private JScrollPane getDriveScrollPane() 
	{
		if(driveScrollPane==null){
			driveScrollPane = UIFactory.createJScrollPane();
			driveScrollPane.setPreferredSize(new java.awt.Dimension(99, 89));
			// With the scrollbar always shown, the box keeps the same width whether or not the
			// list is taller than its 89px view.
			driveScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			driveScrollPane.setViewportView(getDriveList());
		}
		return driveScrollPane;
	}
	/**
	 * Returns the same list that sits inside the drive scroll pane, so changing its model or data
	 * here changes what the panel displays; since initialize has already created it, every call
	 * after construction gets that instance.
	 */
	JList<String> getDriveList()
	{
		if(driveList==null){
			driveList = UIFactory.createJList();
		}
		return driveList;
	}
	private JPanel getButtonPanel() 
	{
		if(buttonPanel == null){
			buttonPanel = UIFactory.createJPanel();
			// FlowLayout keeps the button at its 51x25 preferred size instead of stretching it to
			// fill the cell, and centers it with 5px gaps.
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
			buttonPanel.add(getOK());
		}
		return buttonPanel;
	}
	/**
	 * The button gets O as its mnemonic but no action here; any behaviour has to be added by a
	 * caller through this getter.
	 */
	JButton getOK() 
	{
		if(OK == null){
			OK = UIFactory.createOkButton();
			OK.setPreferredSize(new java.awt.Dimension(51, 25));
			OK.setMnemonic(KeyEvent.VK_O);
		}
		return OK;
	}
	/**
	 * Builds the media pool box with the same inner grid as getPanel1, but sets no preferred size,
	 * so its base size comes from its contents.
	 */
	private JPanel getPanel2() {
		if(panel2 == null){
			panel2 = UIFactory.createJPanel();
			panel2.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			GridBagLayout gbl_jPanel2 = new GridBagLayout();
			gbl_jPanel2.columnWidths = new int[]{5, 0, 5, 0};
			gbl_jPanel2.rowHeights = new int[]{5, 0, 0, 5, 0};
			gbl_jPanel2.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
			gbl_jPanel2.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
			panel2.setLayout(gbl_jPanel2);

			mediapoolLabel = UIFactory.createJLabel(I18n.get("DriveGroupDelDialog.Label.MediaPools")); 
			mediapoolLabel.setPreferredSize(new java.awt.Dimension(99, 25));
			GridBagConstraints gbc_mediapoolLabel = new GridBagConstraints();
			gbc_mediapoolLabel.fill = GridBagConstraints.BOTH;
			gbc_mediapoolLabel.insets = new Insets(0, 0, 5, 5);
			gbc_mediapoolLabel.gridx = 1;
			gbc_mediapoolLabel.gridy = 1;
			panel2.add(mediapoolLabel, gbc_mediapoolLabel);

			GridBagConstraints gbc_mediapoolScrollPane = new GridBagConstraints();
			gbc_mediapoolScrollPane.fill = GridBagConstraints.BOTH;
			gbc_mediapoolScrollPane.insets = new Insets(0, 0, 5, 5);
			gbc_mediapoolScrollPane.gridx = 1;
			gbc_mediapoolScrollPane.gridy = 2;
			panel2.add(getMediapoolScrollPane(), gbc_mediapoolScrollPane);
		}
		return panel2;
	}
	private JScrollPane getMediapoolScrollPane() {
		if(mediapoolScrollPane==null){
			mediapoolScrollPane = UIFactory.createJScrollPane();
			mediapoolScrollPane.setPreferredSize(new java.awt.Dimension(99, 89));
			// Same always-visible vertical scrollbar as the drive list, so both boxes have
			// matching widths.
			mediapoolScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			mediapoolScrollPane.setViewportView(getMediapoolsList());
		}
		return mediapoolScrollPane;
	}
	/**
	 * Like getDriveList, this returns the one instance already shown in the media pool scroll
	 * pane.
	 */
	JList<String> getMediapoolsList() {
		if(mediapoolsList==null){
			mediapoolsList = UIFactory.createJList();
		}
		return mediapoolsList;
	}
}
