/*
 * Sets up the datastore form inherited from AbstractDatastorePanel for a new datastore: after the
 * inherited setup it shows the drive parameter panel and hides the drives list, the last-action
 * panel, the message area, the filled fields and the dedup-rate fields.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveParamPanel;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDrivesPanel;

public class DataStoreNewPanel extends AbstractDatastorePanel {

	private static final long serialVersionUID = 216140831750420422L;

	@Override
	protected void customInit() {
		super.customInit();
		DataStoreDrivesPanel drivesPanel = getDataStoreDrivesPanel();
		// These asserts only run when assertions are enabled; otherwise a null panel fails with a
		// NullPointerException at the setVisible call that follows.
		assert drivesPanel != null;
		drivesPanel.setVisible(false);

		DataStoreDriveParamPanel driveParamPanel = getDriveParamPanel();
		assert driveParamPanel != null;
		driveParamPanel.setVisible(true);

		DataStoreLastActionPanel lastActionPanel = getDataStoreLastActionPanel();
		assert lastActionPanel != null;
		lastActionPanel.setVisible(false);

		getDataStoreNamePanel().getScrollPaneMessage().setVisible(false);
		getDataStoreNamePanel().getLabelMessage().setVisible(false);
		getDataStoreSizesPanel().getLabelFilled().setVisible(false);
		getDataStoreSizesPanel().getTfFilled().setVisible(false);
		getDataStoreDiskSizePanel().getLabelDedupRate().setVisible(false);
		getDataStoreDiskSizePanel().getTfDedupRate().setVisible(false);
	}

}
