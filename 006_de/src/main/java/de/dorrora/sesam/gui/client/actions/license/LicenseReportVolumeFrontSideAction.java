/*
 * Runs the license-report-msp-volume server report, taking all selection rules and report handling
 * from AbstractLicenseReportAction and adding only its action id, label, icon and mnemonic.
 */
package de.dorrora.sesam.gui.client.actions.license;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.KeyEvent;

public class LicenseReportVolumeFrontSideAction extends AbstractLicenseReportAction {

    private static final long serialVersionUID = -5076547010397692128L;

    public LicenseReportVolumeFrontSideAction(final DockableCenterPanel<?, ?> owner) {
        super(owner);
    }

    @Override
    public String getActionID() {
		return "action.topology.license.report.volumne.frontside";
    }

    @Override
    protected void initialize() {
        setLabel(I18n.get("Button.Report.License.Volume.FrontSide"));
        setIcon(ImageRegistry.getInstance().getImageIcon("report"));
        setMnemonic(KeyEvent.VK_P);
    }

	@Override
	protected String getReportName() {
		// This name is sent to the server as the report parameter.
		return "license-report-msp-volume";
	}
    
}
