/*
 * Sets up the datastore edit panel by running the shared setup in AbstractDatastorePanel first. It
 * then shows the drives panel and last-action panel and hides the drive parameter panel.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;

public class DataStoreEditPanel extends AbstractDatastorePanel {

	private static final long serialVersionUID = 5292509670293550356L;

	/* @see de.dorrora.sesam.gui.client.datastore.AbstractDatastorePanel#customInit() */
	@Override
	protected void customInit() {
		super.customInit();
        DataStoreDrivesPanel drivesPanel = getDataStoreDrivesPanel();
        // Asserts run only with assertions enabled, so a null panel otherwise fails at setVisible
        // with a NullPointerException.
        assert drivesPanel != null;
        drivesPanel.setVisible(true);
        DataStoreDriveParamPanel driveParamPanel = getDataStoreDriveParamPanel();
        assert driveParamPanel != null;
        driveParamPanel.setVisible(false);
        DataStoreLastActionPanel lastActionPanel = getDataStoreLastActionPanel();
        assert lastActionPanel != null;
        lastActionPanel.setVisible(true);
	}

}
