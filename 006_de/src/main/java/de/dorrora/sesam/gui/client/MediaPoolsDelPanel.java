/*
 * Lays out a read-only view of five titled, scrollable lists side by side, with a heading above
 * them and a message plus an OK button below. Each sub-component is built by its own getter, which
 * creates it on the first call, stores it in a field and returns that same instance afterwards.
 * initialize, run from the constructor, calls the top-level getters, and those call the lower
 * ones, so the whole tree exists once construction ends. Callers fill the five lists and wire up
 * the OK button through the public getters, which return the instances already placed in the
 * scroll panes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.swing.SepLabelList;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class MediaPoolsDelPanel extends JPanel {

	private static final long serialVersionUID = 713559079390041806L;
	private JButton OK;
	private JLabel labelMedia;
	private JLabel labelMediaEvents;
	private JLabel labelRestoreEvents;
	private JLabel labelStorage;
	private JLabel labelTaskEvents;
	private JLabel mediapoolLabel;
	private JLabel removeLabel;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private JPanel panelMedia;
	private JPanel panelMediaEvents;
	private JPanel panelRestoreEvents;
	private JPanel panelStorage;
	private JPanel panelTaskEvents;
	private JScrollPane mediaEventsScrollPane;
	private JScrollPane mediaScrollPane;
	private JScrollPane restoreEventsScrollPane;
	private JScrollPane storageScrollPane;
	private JScrollPane taskEventsScrollPane;
	private SepLabelList<Media> mediaList;
	private SepLabelList<MediapoolLocations> locationsList;
	private SepLabelList<MediapoolsEvents> mediaEventsList;
	private SepLabelList<RestoreEvents> restoreEventsList;
	private SepLabelList<TaskEvents> taskEventsList;

	/**
	 * Builds the full component tree right away, so every public getter hands back a component
	 * that is already on screen.
	 */
	public MediaPoolsDelPanel() {
		super();
		initialize();
	}

	/**
	 * Outer grid: columns 0 and 2 are 10-pixel gutters and only column 1 takes extra width; row 0
	 * is a 10-pixel top gutter and only row 2 takes extra height, so resizing grows just the main
	 * panel while the heading and button rows keep their preferred heights.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 10, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The heading sits in row 1, centred, with a preferred height of 25.
		mediapoolLabel = UIFactory.createJLabel(I18n.get("MediaPoolsDelDialog.Label.ThisMediaPoolHasStill"));
		mediapoolLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mediapoolLabel.setPreferredSize(new Dimension(224, 25));
		GridBagConstraints gbc_mediapoolLabel = new GridBagConstraints();
		gbc_mediapoolLabel.fill = GridBagConstraints.BOTH;
		gbc_mediapoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediapoolLabel.gridx = 1;
		gbc_mediapoolLabel.gridy = 1;
		add(mediapoolLabel, gbc_mediapoolLabel);

		GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.insets = new Insets(0, 0, 5, 5);
		gbc_mainPanel.gridx = 1;
		gbc_mainPanel.gridy = 2;
		add(getMainPanel(), gbc_mainPanel);

		// A gridwidth of 2 spans column 1 and the right gutter column 2, so the right-aligned OK
		// button reaches past the right edge of the lists above it.
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 3;
		add(getButtonPanel(), gbc_buttonPanel);
	}


	/**
	 * Built only through getButtonPanel, where it sits to the left of the OK button.
	 */
	private JLabel getRemoveLabel() {
		if (removeLabel == null) {
			removeLabel = UIFactory.createJLabel(I18n.get("Message.RemoveActiveEntries"));
			removeLabel.setPreferredSize(new Dimension(256, 25));
		}
		return removeLabel;
	}

	/**
	 * The vertical scrollbar always shows, so this column's viewport keeps the same width whether
	 * or not its list overflows; the other four scroll panes do the same, which keeps the five
	 * columns alike.
	 */
	private JScrollPane getMediaScrollPane() {
		if (mediaScrollPane == null) {
			mediaScrollPane = UIFactory.createJScrollPane();
			mediaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			mediaScrollPane.setViewportView(getMediaList());
			mediaScrollPane.setViewportView(getMediaList());
		}
		return mediaScrollPane;
	}

	/**
	 * Returns the one list instance shown in the media column; there is no setter, so content must
	 * go into this instance.
	 */
	public SepLabelList<Media> getMediaList() {
		if (mediaList == null) {
			mediaList = new SepLabelList<Media>();
		}
		return mediaList;
	}

	private JScrollPane getMediaEventsScrollPane() {
		if (mediaEventsScrollPane == null) {
			mediaEventsScrollPane = UIFactory.createJScrollPane();
			mediaEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			mediaEventsScrollPane.setViewportView(getMediaEventsList());
		}
		return mediaEventsScrollPane;
	}

	/**
	 * A right-aligned flow puts the message label first and the OK button after it, both pushed to
	 * the right edge.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);

			buttonPanel = UIFactory.createJPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getRemoveLabel());
			buttonPanel.add(getOK(), null);
		}
		return buttonPanel;
	}

	/**
	 * No listener is attached in this class, so whatever pressing the button does must be added by
	 * the caller.
	 */
	public JButton getOK() {
		if (OK == null) {
			OK = UIFactory.createOkButton();
		}
		return OK;
	}

	/**
	 * The same instance that getMediaEventsScrollPane places in its viewport.
	 */
	public SepLabelList<MediapoolsEvents> getMediaEventsList() {
		if (mediaEventsList == null) {
			mediaEventsList = new SepLabelList<MediapoolsEvents>();
		}
		return mediaEventsList;
	}

	private JScrollPane getStorageScrollPane() {
		if (storageScrollPane == null) {
			storageScrollPane = UIFactory.createJScrollPane();
			storageScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			storageScrollPane.setViewportView(getLocationsList());
		}
		return storageScrollPane;
	}

	/**
	 * The same instance shown in the storage column through getStorageScrollPane.
	 */
	public SepLabelList<MediapoolLocations> getLocationsList() {
		if (locationsList == null) {
			locationsList = new SepLabelList<MediapoolLocations>();
		}
		return locationsList;
	}

	/**
	 * Five columns of weight 1.0 share extra width evenly, left to right: media, storage
	 * locations, media events, task events, restore events. Each column gets a 5-pixel right inset
	 * except the last, so no gap trails after the final column.
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = UIFactory.createJPanel();
			mainPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			GridBagLayout gbl_mainPanel = new GridBagLayout();
			gbl_mainPanel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
			gbl_mainPanel.rowHeights = new int[] { 0, 0 };
			gbl_mainPanel.columnWeights = new double[] { 1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE };
			gbl_mainPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
			mainPanel.setLayout(gbl_mainPanel);

			GridBagConstraints gbc_panelMedia = new GridBagConstraints();
			gbc_panelMedia.fill = GridBagConstraints.BOTH;
			gbc_panelMedia.insets = new Insets(0, 0, 0, 5);
			gbc_panelMedia.gridx = 0;
			gbc_panelMedia.gridy = 0;
			mainPanel.add(getPanelMedia(), gbc_panelMedia);

			GridBagConstraints gbc_panelStorage = new GridBagConstraints();
			gbc_panelStorage.fill = GridBagConstraints.BOTH;
			gbc_panelStorage.insets = new Insets(0, 0, 0, 5);
			gbc_panelStorage.gridx = 1;
			gbc_panelStorage.gridy = 0;
			mainPanel.add(getPanelStorage(), gbc_panelStorage);

			GridBagConstraints gbc_panelMediaEvents = new GridBagConstraints();
			gbc_panelMediaEvents.fill = GridBagConstraints.BOTH;
			gbc_panelMediaEvents.insets = new Insets(0, 0, 0, 5);
			gbc_panelMediaEvents.gridx = 2;
			gbc_panelMediaEvents.gridy = 0;
			mainPanel.add(getPanelMediaEvents(), gbc_panelMediaEvents);

			GridBagConstraints gbc_panelTaskEvents = new GridBagConstraints();
			gbc_panelTaskEvents.fill = GridBagConstraints.BOTH;
			gbc_panelTaskEvents.insets = new Insets(0, 0, 0, 5);
			gbc_panelTaskEvents.gridx = 3;
			gbc_panelTaskEvents.gridy = 0;
			mainPanel.add(getPanelTaskEvents(), gbc_panelTaskEvents);

			GridBagConstraints gbc_panelRestoreEvents = new GridBagConstraints();
			gbc_panelRestoreEvents.fill = GridBagConstraints.BOTH;
			gbc_panelRestoreEvents.gridx = 4;
			gbc_panelRestoreEvents.gridy = 0;
			mainPanel.add(getPanelRestoreEvents(), gbc_panelRestoreEvents);
		}
		return mainPanel;
	}


	/**
	 * Every column panel follows one pattern: BorderLayout, a preferred size of 140x145, a 1-pixel
	 * dark grey border, the title in NORTH and the scroll pane in CENTER, which takes all
	 * remaining space.
	 */
	private JPanel getPanelMediaEvents() {
		if (panelMediaEvents == null) {
			panelMediaEvents = UIFactory.createJPanel();
			panelMediaEvents.setLayout(new BorderLayout());
			panelMediaEvents.setPreferredSize(new Dimension(140, 145));
			panelMediaEvents.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			panelMediaEvents.add(getLabelMediaEvents(), BorderLayout.NORTH);
			panelMediaEvents.add(getMediaEventsScrollPane(), BorderLayout.CENTER);
		}
		return panelMediaEvents;
	}

	private JPanel getPanelMedia() {
		if (panelMedia == null) {
			panelMedia = UIFactory.createJPanel();
			panelMedia.setLayout(new BorderLayout());
			panelMedia.setPreferredSize(new Dimension(140, 145));
			panelMedia.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			panelMedia.add(getLabelMedia(), BorderLayout.NORTH);
			panelMedia.add(getMediaScrollPane(), BorderLayout.CENTER);
		}
		return panelMedia;
	}

	private JPanel getPanelStorage() {
		if (panelStorage == null) {
			panelStorage = UIFactory.createJPanel();
			panelStorage.setLayout(new BorderLayout());
			panelStorage.setPreferredSize(new Dimension(140, 145));
			panelStorage.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			panelStorage.add(getLabelStorage(), BorderLayout.NORTH);
			panelStorage.add(getStorageScrollPane(), BorderLayout.CENTER);
		}
		return panelStorage;
	}

	private JLabel getLabelStorage() {
		if (labelStorage == null) {
			labelStorage = UIFactory.createJLabel(I18n.get("MediaPoolsDelDialog.Label.StoragePools"));
			labelStorage.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return labelStorage;
	}

	private JLabel getLabelMediaEvents() {
		if (labelMediaEvents == null) {
			labelMediaEvents = UIFactory.createJLabel(I18n.get("MediaPoolsDelDialog.Label.MediaEvents"));
			labelMediaEvents.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return labelMediaEvents;
	}

	private JLabel getLabelMedia() {
		if (labelMedia == null) {
			labelMedia = UIFactory.createJLabel(I18n.get("Label.Media"));
			labelMedia.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return labelMedia;
	}

	/**
	 * Unlike the first three columns, the title label is created inline here rather than by its
	 * own getter, so labelTaskEvents is set only during this first call; the 74x16 preferred size
	 * fixes the title height.
	 */
	private JPanel getPanelTaskEvents() {
		if (panelTaskEvents == null) {
			labelTaskEvents = UIFactory.createJLabel(I18n.get("Label.TaskEvents"));
			labelTaskEvents.setPreferredSize(new Dimension(74, 16));
			labelTaskEvents.setHorizontalAlignment(SwingConstants.CENTER);
			panelTaskEvents = UIFactory.createJPanel();
			panelTaskEvents.setLayout(new BorderLayout());
			panelTaskEvents.setPreferredSize(new Dimension(140, 145));
			panelTaskEvents.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			panelTaskEvents.add(labelTaskEvents, BorderLayout.NORTH);
			panelTaskEvents.add(getTaskEventsScrollPane(), BorderLayout.CENTER);
		}
		return panelTaskEvents;
	}

	/**
	 * Same inline pattern as the task events column: labelRestoreEvents is only assigned while
	 * this panel is first built.
	 */
	private JPanel getPanelRestoreEvents() {
		if (panelRestoreEvents == null) {
			labelRestoreEvents = UIFactory.createJLabel(I18n.get("MediaPoolsDelDialog.Label.RestoreEvents"));
			labelRestoreEvents.setPreferredSize(new Dimension(74, 16));
			labelRestoreEvents.setHorizontalAlignment(SwingConstants.CENTER);
			labelRestoreEvents.setDisplayedMnemonic(0);
			panelRestoreEvents = UIFactory.createJPanel();
			panelRestoreEvents.setLayout(new BorderLayout());
			panelRestoreEvents.setPreferredSize(new Dimension(140, 145));
			panelRestoreEvents.setBorder(BorderFactory.createLineBorder(Color.darkGray, 1));
			panelRestoreEvents.add(labelRestoreEvents, BorderLayout.NORTH);
			panelRestoreEvents.add(getRestoreEventsScrollPane(), BorderLayout.CENTER);
		}
		return panelRestoreEvents;
	}

	/**
	 * The scroll pane for the task events column, wrapping the list returned by getTaskEventsList.
	 */
	private JScrollPane getTaskEventsScrollPane() {
		if (taskEventsScrollPane == null) {
			taskEventsScrollPane = UIFactory.createJScrollPane();
			taskEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			taskEventsScrollPane.setViewportView(getTaskEventsList());
		}
		return taskEventsScrollPane;
	}

	/**
	 * The scroll pane for the restore events column, wrapping the list returned by
	 * getRestoreEventsList.
	 */
	private JScrollPane getRestoreEventsScrollPane() {
		if (restoreEventsScrollPane == null) {
			restoreEventsScrollPane = UIFactory.createJScrollPane();
			restoreEventsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			restoreEventsScrollPane.setViewportView(getRestoreEventsList());
		}
		return restoreEventsScrollPane;
	}

	/**
	 * Public so callers can fill the task events column; returns the instance already in its
	 * scroll pane.
	 */
	public SepLabelList<TaskEvents> getTaskEventsList() {
		if (taskEventsList == null) {
			taskEventsList = new SepLabelList<TaskEvents>();
		}
		return taskEventsList;
	}

	/**
	 * Public so callers can fill the restore events column; returns the instance already in its
	 * scroll pane.
	 */
	public SepLabelList<RestoreEvents> getRestoreEventsList() {
		if (restoreEventsList == null) {
			restoreEventsList = new SepLabelList<RestoreEvents>();
		}
		return restoreEventsList;
	}

}
