/*
 * Shows which clients and locations still refer to a location, so the user can see why it cannot
 * be deleted yet. The full constructor first runs the one-argument constructor to build the
 * layout. It then sets a title based on the connection mode and fills a single list with client
 * names followed by location names. The OK button and the window's close event both go through
 * doDisposeAction, which stores the bounds with Placer before disposing. When the dialog is built,
 * it uses the bounds Placer restores, or is centred if Placer reports none.
 */
package de.dorrora.sesam.gui.client.topology.dialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Dialog showing references for a Location and a hint to remove them if needed
 */
public class LocationDelDialog extends JDialog {
	private static final long serialVersionUID = 1988608085462890802L;
	private JCancelButton cancelButton = UIFactory.createCancelButton();
	private JLabel activeEntriesLabel = UIFactory.createJLabel(I18n.get("LocationDelDialog.Label.ActiveEntries"));
	private JLabel clientLabel = UIFactory.createJLabel(I18n.get("LocationDelDialog.Label.Clients"));
	private JLabel locationLabel = UIFactory.createJLabel(I18n.get("LocationDelDialog.Label.ThisLocationHasFollowing"));
	private JLabel removeLabel = UIFactory.createJLabel(I18n.get("LocationDelDialog.Label.PleaseRemoveAllActiveEntriesAtFirst"));
	private JList<String> clientList = UIFactory.createJList();
	private JPanel buttonPanel = UIFactory.createJPanel();
	private JPanel mainPanel = UIFactory.createJPanel();
	private JScrollPane clientScrollPane = UIFactory.createJScrollPane();
	

	/**
	 * Builds only the layout and listeners; the content is filled in by the four-argument
	 * constructor. Rows and columns 0 and 2 are fixed spacers; the rest of the layout is set by
	 * the weights below.
	 */
	public LocationDelDialog(Window parent) {
		super(parent);
		setMinimumSize(new Dimension(400, 320));
		setVisible(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{10, 0, 10, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0};
		// Only column 1 has a positive weight, so it takes all extra width and the labels stay
		// centred across the dialog.
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		// Only row 3, the bordered panel holding the list, has a positive weight, so resizing the
		// dialog grows just the list area.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		locationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.fill = GridBagConstraints.BOTH;
		gbc_locationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_locationLabel.gridx = 1;
		gbc_locationLabel.gridy = 1;
		getContentPane().add(locationLabel, gbc_locationLabel);
		
		activeEntriesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_activeEntriesLabel = new GridBagConstraints();
		gbc_activeEntriesLabel.fill = GridBagConstraints.BOTH;
		gbc_activeEntriesLabel.insets = new Insets(0, 0, 5, 5);
		gbc_activeEntriesLabel.gridx = 1;
		gbc_activeEntriesLabel.gridy = 2;
		getContentPane().add(activeEntriesLabel, gbc_activeEntriesLabel);
		
		
		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		GridBagConstraints gbc_mainPanel = new GridBagConstraints();
		gbc_mainPanel.fill = GridBagConstraints.BOTH;
		gbc_mainPanel.insets = new Insets(0, 0, 5, 5);
		gbc_mainPanel.gridx = 1;
		gbc_mainPanel.gridy = 3;
		getContentPane().add(mainPanel, gbc_mainPanel);
		
		// The inner grid has 5-pixel margins around column 1, and its row 2 (the scroll pane) is
		// the only row that stretches vertically.
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		gridBagLayout2.columnWidths = new int[]{5, 0, 5, 0};
		gridBagLayout2.rowHeights = new int[]{5, 0, 0, 5, 0};
		gridBagLayout2.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout2.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		mainPanel.setLayout(gridBagLayout2);
		clientLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_clientLabel = new GridBagConstraints();
		gbc_clientLabel.fill = GridBagConstraints.BOTH;
		gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clientLabel.gridx = 1;
		gbc_clientLabel.gridy = 1;
		mainPanel.add(clientLabel, gbc_clientLabel);
		
		// The vertical scrollbar is shown even for a short list, so the panel width does not
		// change with the number of entries.
		clientScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		clientScrollPane.setOpaque(true);
		GridBagConstraints gbc_clientScrollPane = new GridBagConstraints();
		gbc_clientScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_clientScrollPane.fill = GridBagConstraints.BOTH;
		gbc_clientScrollPane.gridx = 1;
		gbc_clientScrollPane.gridy = 2;
		mainPanel.add(clientScrollPane, gbc_clientScrollPane);
		clientScrollPane.setViewportView(clientList);
		clientList.setBounds(0, 0, 238, 128);
		
		removeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_removeLabel = new GridBagConstraints();
		gbc_removeLabel.fill = GridBagConstraints.BOTH;
		gbc_removeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_removeLabel.gridx = 1;
		gbc_removeLabel.gridy = 4;
		getContentPane().add(removeLabel, gbc_removeLabel);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		// Spanning two columns puts the panel over the right spacer column as well, so the
		// right-aligned button sits closer to the dialog edge.
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 5;
		getContentPane().add(buttonPanel, gbc_buttonPanel);
		// The dialog only informs the user, so the cancel button is labelled OK. Its action
		// command is the cancel text, but the listener dispatches on the event source, not on the
		// command.
		cancelButton.setText(I18n.get("Button.Ok"));
		cancelButton.setActionCommand(I18n.get("Button.Cancel"));
		buttonPanel.add(cancelButton);
		cancelButton.setBounds(279, 5, 51, 25);
		
		// If Placer.retrieveBounds returns false, the dialog is centred on the screen instead.
		if(!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		CancelButtonListener cancelListener = new CancelButtonListener();
		cancelButton.addActionListener(cancelListener);
		DialogWindowListener windowListener = new DialogWindowListener();
		addWindowListener(windowListener);
	}

	public LocationDelDialog() {
		// The cast makes null resolve to the Window constructor, giving a dialog with no owner.
		this((JFrame) null);
	}

	/**
	 * Constructs the dialog for deleting a Location
	 * 
	 * @param parent
	 *            the parent Window or null
	 * @param locationName
	 *            the locations name
	 * @param references
	 *            the Reference dto for that location
	 * @param dbConnection
	 *            the LocalDBConn manager to retrieve the serverName from
	 */
	public LocationDelDialog(Window parent, String locationName, LocationReferenceDto references, LocalDBConns dbConnection) {
		this(parent);
		// In no-master mode the title names only the location. Otherwise it also shows
		// dbConnection's server name, so dbConnection is dereferenced only in that branch.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(I18n.get("LocationDelDialog.TitleDeletingDenied", locationName));
		} else {
			setTitle(I18n.get("LocationDelDialog.TitleDeletingServerDenied", locationName, dbConnection.getServerName()));
		}
		// The name is built with a constant empty argument, so it is the same for every location,
		// unlike the title.
		setName(I18n.get("LocationDelDialog.TitleDeletingDenied", ""));
		populateScrollPanes(references);

	}

	/**
	 * Fills the scrollPane with data
	 * 
	 * @param references
	 *            Reference dto for that location
	 */
	private void populateScrollPanes(LocationReferenceDto references) {
		// A Vector is used because JList.setListData accepts one directly. references must not be
		// null, but either of its lists may be null and is then skipped.
		Vector<String> clientNames = new Vector<>();
		List<Clients> clients = references.getClients();
		if (clients != null) {
			for (Clients c : clients) {
				clientNames.add(c.getName());
			}
		}
		List<Locations> locations = references.getLocations();
		if (locations != null) {
			// The label changes only when the locations list is non-null; otherwise it keeps the
			// clients text from the field. For example, 2 clients and 1 location give the combined
			// label and 3 rows, clients first. No clients with an empty but non-null locations
			// list gives the locations label over an empty list.
			if (clientNames.isEmpty()) {
				clientLabel.setText(I18n.get("LocationDelDialog.Label.Locations"));
			} else {
				clientLabel.setText(I18n.get("LocationDelDialog.Label.ClientsLocations"));
			}
			for (Locations location : locations) {
				clientNames.add(location.getName());
			}
		}
		clientList.setListData(clientNames);

	}

	/**
	 * ActionListener for when pressing the cancelButton.
	 */
	private class CancelButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Only events from cancelButton are handled, even if this listener is attached
			// elsewhere.
			if (object == cancelButton) {
				cancelButtonActionPerformed(event);
			}
		}
	}

	private void cancelButtonActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	private class DialogWindowListener extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			// The check ignores events from any other window this adapter might be registered on.
			if (object == LocationDelDialog.this) {
				dialogWindowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == LocationDelDialog.this) {
				dialogWindowClosing(event);
			}
		}
	}

	private void dialogWindowOpened(WindowEvent event) {
		// Focus is requested after the window opens so the OK button takes Enter at once. Any
		// exception is ignored, because failing to focus must not stop the dialog.
		try {
			cancelButton.requestFocus();
		} catch (Exception e) {
		}
	}

	private void dialogWindowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * closes the Dialog gracefully.
	 */
	private void doDisposeAction() {
		try {
			// The bounds are saved before dispose while the window still exists. Any exception
			// from either call is swallowed.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}
}
