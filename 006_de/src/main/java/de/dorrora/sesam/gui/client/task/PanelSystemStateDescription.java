/*
 * A panel whose whole area is one read-only HTML editor pane showing a localized system-state
 * message with two help links. Clicking a link opens it in an external browser component. The
 * constructor creates the pane through its lazy getter and adds it to the layout.
 * setSystemStateToolTip fills the text and reads the field directly, so it depends on that
 * construction step. updateEnablement changes the enabled state but keeps the pane read-only.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class PanelSystemStateDescription extends JPanel implements HyperlinkListener {

	private static final long serialVersionUID = 3913558821600904506L;
	/**
	 * Stays null until getTPDescriptionSystemState first runs; the constructor triggers that,
	 * which is why setSystemStateToolTip can use the field without the getter.
	 */
	JEditorPane tpDescriptionSystemState = null;

	/**
	 * Create the panel.
	 */
	public PanelSystemStateDescription() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		// Weight 1.0 on the single column and row lets the pane take all extra space; with fill
		// BOTH it grows in both directions.
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_tpDescriptionSystemState = new GridBagConstraints();
		gbc_tpDescriptionSystemState.fill = GridBagConstraints.BOTH;
		gbc_tpDescriptionSystemState.gridx = 0;
		gbc_tpDescriptionSystemState.gridy = 0;
		add(getTPDescriptionSystemState(), gbc_tpDescriptionSystemState);
		initialize();
	}

	private void initialize() {

	}

	private JEditorPane getTPDescriptionSystemState() {
		if (tpDescriptionSystemState == null) {
			tpDescriptionSystemState = UIFactory.createJEditorPane();
			tpDescriptionSystemState.setEditable(false);
			tpDescriptionSystemState.setContentType("text/html");
			tpDescriptionSystemState.addHyperlinkListener(this);
			tpDescriptionSystemState.setEditorKit(JEditorPane.createEditorKitForContentType(
					"text/html"));

		}
		return tpDescriptionSystemState;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED (click) events open a browser; ENTERED and EXITED hover events fall
		// through with no effect.
		if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
			DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), null,
					(String[]) null);
		}
	}

	protected void setSystemStateToolTip() {
		String url = ProgramExecuter.getHelpTagUrl(this.getClass());
		String url2 = ProgramExecuter.getHelpTagUrl(this.getClass(),
				"prepare");
		// The localized pattern gets the plain help-tag URL as argument {0} and the "prepare"
		// help-tag URL as {1}; the result is wrapped as HTML text inside a body.
		String message = MessageFormat.format(I18n.get("TaskDialog.Message.SystemState"),
				url, url2);
		tpDescriptionSystemState.setText(HtmlUtils.wrapBody(HtmlUtils.wrapText(message)));

	}

	public void updateEnablement(boolean enabled) {
		getTPDescriptionSystemState().setEnabled(enabled);
		// Editable is set to false again after the enabled change so that enabling never leaves
		// the pane open for typing.
		getTPDescriptionSystemState().setEditable(false);
	}

}
