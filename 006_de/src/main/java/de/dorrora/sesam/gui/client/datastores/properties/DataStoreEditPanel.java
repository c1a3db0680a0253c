/*
 * Sets up the shared data store form to show the drives table and the last-action section and to
 * hide the drive parameter section.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;

public class DataStoreEditPanel extends AbstractDatastorePanel {

	private static final long serialVersionUID = 5292509670293550356L;

	/**
	 * Runs from the AbstractDatastorePanel constructor after initialize, so every sub-panel
	 * already exists. Because the drives panel is left visible, getCbCalculationDSO returns the
	 * drives panel's checkbox.
	 */
	@Override
	protected void customInit() {

		super.customInit();

		DataStoreDrivesPanel drivesPanel = getDataStoreDrivesPanel();
		assert drivesPanel != null;
		drivesPanel.setVisible(true);

		DataStoreDriveParamPanel driveParamPanel = getDriveParamPanel();
		assert driveParamPanel != null;
		driveParamPanel.setVisible(false);

		DataStoreLastActionPanel lastActionPanel = getDataStoreLastActionPanel();
		assert lastActionPanel != null;
		lastActionPanel.setVisible(true);
	}
}
