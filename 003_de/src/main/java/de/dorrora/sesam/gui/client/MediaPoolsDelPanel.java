/*
 * Builds a fixed-size Swing panel with a heading label on top, a bevelled center box and a
 * right-aligned OK button at the bottom. The center box holds five bordered columns, each a
 * localized heading over a scrolling list, plus an explanatory label beneath them. The constructor
 * runs initialize, which reaches every child through lazy getters; each getter builds its
 * component on first call and returns that same instance afterwards, so the tree is wired exactly
 * once. The five lists and the OK button are public so outside code can fill the lists and react
 * to the button, while this class only lays them out.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class MediaPoolsDelPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Every component field stays null until its getter first runs, so code should reach
	 * components through the getters rather than the fields.
	 */
	private JLabel			removeLabel			= null;
	private JScrollPane		mediaScrollPane		= null;
	private JList				mediaList			= null;
	private JScrollPane		mediaEventsScrollPane	= null;
	private JLabel			mediapoolLabel		= null;
	private JPanel			buttonPanel			= null;
	private JButton			OK					= null;
	private JList				mediaEventsList		= null;
	private JScrollPane		storageScrollPane	= null;
	private JList				locationsList		= null;
	private JPanel			jPanel				= null;
	private JPanel			jPanel1				= null;
	private JPanel			jPanel2				= null;
	private JPanel			jPanel3				= null;
	private JLabel			labelStorage		= null;
	private JLabel			labelMediaEvents	= null;
	private JLabel			labelMedia			= null;
	private JPanel			jPanel4				= null;
	private JPanel			jPanel5				= null;
	private JLabel			labelTaskEvents		= null;
	private JLabel			labelRestoreEvents	= null;
	private JScrollPane		taskEventsScrollPane	= null;
	private JScrollPane		restoreEventsScrollPane	= null;
	private JList				taskEventsList		= null;
	private JList				restoreEventsList	= null;

	/**
	 * This is the default constructor
	 */
	public MediaPoolsDelPanel() {
		super();
		// All children are created and placed here, so the public getters called later return the
		// components already shown in the panel rather than new, unplaced ones.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The heading is built inline rather than through a getter; its preferred height of 25 is
		// what BorderLayout uses for the north row.
		this.mediapoolLabel = new JLabel();
		this.mediapoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		this.mediapoolLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.mediapoolLabel.setPreferredSize(new Dimension(224, 25));
		this.mediapoolLabel.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_This_media_pool_has_still"));
		// The layout must be set before the adds below, because BorderLayout records each
		// component's region only when it is added; adding first would leave the regions unknown
		// to it.
		this.setLayout(new BorderLayout());
		// Preferred size serves a parent that uses a layout manager and setSize a parent that uses
		// none; 764 wide leaves room for the rightmost column, which ends at x 615 + 140 = 755.
		this.setPreferredSize(new Dimension(764, 284));
		this.setSize(new Dimension(764, 284));
		this.setLocation(new Point(0, 0));
		// North and south keep their preferred heights and the center takes whatever height
		// remains, so only the bevelled content box grows or shrinks with the panel.
		this.add(this.mediapoolLabel, BorderLayout.NORTH);
		this.add(getButtonPanel(), BorderLayout.SOUTH);
		this.add(getJPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes removeLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getRemoveLabel() {
		// The parent box has no layout manager, so setLocation and setSize decide placement and
		// the label gets 429 pixels of width, not its preferred 256; y 192 puts it below the
		// columns, which end at 20 + 145 = 165.
		if (this.removeLabel == null) {
			this.removeLabel = new JLabel();
			this.removeLabel.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Please_remove_all_active_entries"));
			this.removeLabel.setPreferredSize(new Dimension(256, 25));
			this.removeLabel.setLocation(new Point(17, 192));
			this.removeLabel.setSize(new Dimension(429, 25));
			this.removeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return this.removeLabel;
	}

	/**
	 * This method initializes mediaScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getMediaScrollPane() {
		if (this.mediaScrollPane == null) {
			this.mediaScrollPane = new JScrollPane();
			// An always-visible scrollbar reserves its width up front, so the list keeps the same
			// width whether it is empty or overflowing.
			this.mediaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.mediaScrollPane.setViewportView(getMediaList());
			// Both calls get the same lazily created list, so the viewport ends up showing that
			// one list.
			this.mediaScrollPane.setViewportView(getMediaList());
		}
		return this.mediaScrollPane;
	}

	/**
	 * This method initializes mediaList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getMediaList() {
		if (this.mediaList == null) {
			// The no-argument JList starts with an empty read-only model, so callers fill it
			// through setListData or setModel rather than by adding to the model.
			this.mediaList = new JList<>();
		}
		return this.mediaList;
	}

	/**
	 * This method initializes mediaEventsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getMediaEventsScrollPane() {
		if (this.mediaEventsScrollPane == null) {
			this.mediaEventsScrollPane = new JScrollPane();
			this.mediaEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.mediaEventsScrollPane.setViewportView(getMediaEventsList());
		}
		return this.mediaEventsScrollPane;
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		if (this.buttonPanel == null) {
			// Right alignment pushes OK to the right edge; the row's height is the button's
			// preferred height plus FlowLayout's vertical gaps.
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			this.buttonPanel = new JPanel();
			this.buttonPanel.setLayout(flowLayout);
			this.buttonPanel.add(getOK(), null);
		}
		return this.buttonPanel;
	}

	/**
	 * This method initializes OK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getOK() {
		// No listener is attached here, so any action on click has to be added by the caller
		// through this getter.
		if (this.OK == null) {
			this.OK = new JButton();
			this.OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			this.OK.setText(LocalStrings.getString("MediaPoolsDelDialog.Button_Ok"));
		}
		return this.OK;
	}

	/**
	 * This method initializes mediaEventsList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getMediaEventsList() {
		if (this.mediaEventsList == null) {
			this.mediaEventsList = new JList<>();
		}
		return this.mediaEventsList;
	}

	/**
	 * This method initializes storageScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getStorageScrollPane() {
		if (this.storageScrollPane == null) {
			this.storageScrollPane = new JScrollPane();
			this.storageScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.storageScrollPane.setViewportView(getLocationsList());
		}
		return this.storageScrollPane;
	}

	/**
	 * This method initializes locationsList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getLocationsList() {
		if (this.locationsList == null) {
			this.locationsList = new JList<>();
		}
		return this.locationsList;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (this.jPanel == null) {
			this.jPanel = new JPanel();
			// With no layout manager each child must carry its own size and location, otherwise it
			// stays zero-sized and invisible; this is why every box getter sets both.
			this.jPanel.setLayout(null);
			this.jPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			// Add order does not decide position, coordinates do: left to right the columns are
			// media at x 7, storage pools at 159, media events at 311, task events at 463 and
			// restore events at 615, each 152 apart (140 wide plus a 12-pixel gap).
			this.jPanel.add(getRemoveLabel(), null);
			this.jPanel.add(getJPanel1(), null);
			this.jPanel.add(getJPanel2(), null);
			this.jPanel.add(getJPanel3(), null);
			this.jPanel.add(getJPanel4(), null);
			this.jPanel.add(getJPanel5(), null);
		}
		return this.jPanel;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (this.jPanel1 == null) {
			this.jPanel1 = new JPanel();
			// Each column uses the same recipe: heading in the north slot, scroll pane in the
			// center filling what is left, inside a 1-pixel dark gray line border.
			this.jPanel1.setLayout(new BorderLayout());
			this.jPanel1.setPreferredSize(new Dimension(140, 145));
			this.jPanel1.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			this.jPanel1.setSize(new Dimension(140, 145));
			// x 311 makes this the third column, after media and storage pools.
			this.jPanel1.setLocation(new Point(311, 20));
			this.jPanel1.add(getLabelMediaEvents(), BorderLayout.NORTH);
			this.jPanel1.add(getMediaEventsScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel1;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (this.jPanel2 == null) {
			this.jPanel2 = new JPanel();
			this.jPanel2.setLayout(new BorderLayout());
			this.jPanel2.setPreferredSize(new Dimension(140, 145));
			this.jPanel2.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			this.jPanel2.setSize(new Dimension(140, 145));
			// x 7 makes this the leftmost column.
			this.jPanel2.setLocation(new Point(7, 20));
			this.jPanel2.add(getLabelMedia(), BorderLayout.NORTH);
			this.jPanel2.add(getMediaScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel2;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		if (this.jPanel3 == null) {
			this.jPanel3 = new JPanel();
			this.jPanel3.setLayout(new BorderLayout());
			this.jPanel3.setPreferredSize(new Dimension(140, 145));
			this.jPanel3.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			this.jPanel3.setSize(new Dimension(140, 145));
			// x 159 makes this the second column.
			this.jPanel3.setLocation(new Point(159, 20));
			this.jPanel3.add(getLabelStorage(), BorderLayout.NORTH);
			this.jPanel3.add(getStorageScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel3;
	}

	/**
	 * This method initializes labelStorage	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLabelStorage() {
		if (this.labelStorage == null) {
			this.labelStorage = new JLabel();
			this.labelStorage.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Storage_pools"));
			this.labelStorage.setHorizontalAlignment(SwingConstants.CENTER);
			this.labelStorage.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return this.labelStorage;
	}

	/**
	 * This method initializes labelMediaEvents	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLabelMediaEvents() {
		if (this.labelMediaEvents == null) {
			this.labelMediaEvents = new JLabel();
			this.labelMediaEvents.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Media_Events"));
			this.labelMediaEvents.setHorizontalAlignment(SwingConstants.CENTER);
			this.labelMediaEvents.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return this.labelMediaEvents;
	}

	/**
	 * This method initializes labelMedia	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLabelMedia() {
		if (this.labelMedia == null) {
			this.labelMedia = new JLabel();
			this.labelMedia.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Media"));
			this.labelMedia.setHorizontalAlignment(SwingConstants.CENTER);
			this.labelMedia.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return this.labelMedia;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		if (this.jPanel4 == null) {
			// The label is built inside the null check so it is created once, together with its
			// box; it has no getter of its own, so the field is set only after this method has
			// run.
			this.labelTaskEvents = new JLabel();
			this.labelTaskEvents.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// A preferred height of 16 fixes this column's heading row, while headings without a
			// preferred size take their height from the font.
			this.labelTaskEvents.setPreferredSize(new Dimension(74, 16));
			this.labelTaskEvents.setHorizontalAlignment(SwingConstants.CENTER);
			this.labelTaskEvents.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Task_Events"));
			this.jPanel4 = new JPanel();
			this.jPanel4.setLayout(new BorderLayout());
			this.jPanel4.setSize(new Dimension(140, 145));
			this.jPanel4.setPreferredSize(new Dimension(140, 145));
			this.jPanel4.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			// x 463 makes this the fourth column.
			this.jPanel4.setLocation(new Point(463, 20));
			this.jPanel4.add(this.labelTaskEvents, BorderLayout.NORTH);
			this.jPanel4.add(getTaskEventsScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel4;
	}

	/**
	 * This method initializes jPanel5	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (this.jPanel5 == null) {
			this.labelRestoreEvents = new JLabel();
			this.labelRestoreEvents.setFont(new Font("Tahoma", Font.PLAIN, 11));
			this.labelRestoreEvents.setPreferredSize(new Dimension(74, 16));
			this.labelRestoreEvents.setHorizontalAlignment(SwingConstants.CENTER);
			// Key code 0 is the undefined key, so no mnemonic is underlined in the heading.
			this.labelRestoreEvents.setDisplayedMnemonic(0);
			this.labelRestoreEvents.setText(LocalStrings.getString("MediaPoolsDelDialog.Label_Restore_Events"));
			this.jPanel5 = new JPanel();
			this.jPanel5.setLayout(new BorderLayout());
			this.jPanel5.setSize(new Dimension(140, 145));
			this.jPanel5.setPreferredSize(new Dimension(140, 145));
			this.jPanel5.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			// x 615 makes this the fifth and last column, its right edge at 755.
			this.jPanel5.setLocation(new Point(615, 20));
			this.jPanel5.add(this.labelRestoreEvents, BorderLayout.NORTH);
			this.jPanel5.add(getRestoreEventsScrollPane(), BorderLayout.CENTER);
		}
		return this.jPanel5;
	}

	/**
	 * This method initializes taskEventsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getTaskEventsScrollPane() {
		if (this.taskEventsScrollPane == null) {
			this.taskEventsScrollPane = new JScrollPane();
			// Same always-visible scrollbar as the other columns, so all five lists share the same
			// usable width.
			this.taskEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.taskEventsScrollPane.setViewportView(getTaskEventsList());
		}
		return this.taskEventsScrollPane;
	}

	/**
	 * This method initializes restoreEventsScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getRestoreEventsScrollPane() {
		if (this.restoreEventsScrollPane == null) {
			this.restoreEventsScrollPane = new JScrollPane();
			this.restoreEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			this.restoreEventsScrollPane.setViewportView(getRestoreEventsList());
		}
		return this.restoreEventsScrollPane;
	}

	/**
	 * This method initializes taskEventsList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getTaskEventsList() {
		if (this.taskEventsList == null) {
			// Created empty; outside code supplies the entries through the public getter.
			this.taskEventsList = new JList<>();
		}
		return this.taskEventsList;
	}

	/**
	 * This method initializes restoreEventsList	
	 * 	
	 * @return javax.swing.JList	
	 */
	public JList getRestoreEventsList() {
		if (this.restoreEventsList == null) {
			// Created empty like the other lists, so the column shows nothing until a caller sets
			// data.
			this.restoreEventsList = new JList<>();
		}
		return this.restoreEventsList;
	}

}
