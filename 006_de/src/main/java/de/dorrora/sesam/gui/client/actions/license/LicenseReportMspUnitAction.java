/*
 * Defines the license report action for the Msp unit variant: it supplies its own action
 * identifier, label, icon, mnemonic and report name, and leaves the rest of the report behaviour
 * to the abstract license report base.
 */
package de.dorrora.sesam.gui.client.actions.license;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.interfaces.IActionIdentifiers;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.KeyEvent;

public class LicenseReportMspUnitAction extends AbstractLicenseReportAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public LicenseReportMspUnitAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return IActionIdentifiers.ACTION_LICENSE_REPORT_MSP_UNIT;
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.Report.License.Msp.Unit"));
		setIcon(ImageRegistry.getInstance().getImageIcon("report"));
		setMnemonic(KeyEvent.VK_P);
	}

	@Override
	protected String getReportName() {
		return "license-report-msp-unit";
	}

}
