/*
 * Lays out the content of CapsDialog: a message row, a labelled combo box of data centers and a
 * read-only HTML pane. The pane's text includes the caps access URL for the connection. Components
 * are created lazily by their getters and placed in doInitialize. onInitializeDone fills the combo
 * box with six localized entries and sets an info message. Activated links in the pane open in the
 * application's external browser component.
 */
package de.dorrora.sesam.gui.client.dialogs.caps;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import lombok.AccessLevel;
import lombok.Getter;

public class CapsDialogPanel extends AbstractMessagePanel {

	@Getter(value = AccessLevel.PROTECTED)
	private final LocalDBConns connection;
	private SepLabel lblDatacenter;
	private JComboBox<String> cbDatacenter;
	private JEditorPane lblInfo;

	public CapsDialogPanel(final LocalDBConns connection) {
		super();
		assert connection != null;
		// getLblInfo reads the connection when it first builds the pane, so the connection is
		// assigned before initialize().
		this.connection = connection;
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 3 are 10 and 5 pixel side margins and column 2 takes all extra width, so
		// the combo box and info pane stretch; rows 0 and 4 are top and bottom margins.
		gridBagLayout.columnWidths = new int[]{ 10, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[]{ 10, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[]{ 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[]{ 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);

		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		// The message spans columns 1 and 2 of row 1.
		panel.add(getMessageComponent(), gbc_lblMessage);

		GridBagConstraints gbc_lblDatacenter = new GridBagConstraints();
		gbc_lblDatacenter.fill = GridBagConstraints.BOTH;
		gbc_lblDatacenter.insets = new Insets(0, 0, 5, 5);
		gbc_lblDatacenter.gridx = 1;
		gbc_lblDatacenter.gridy = 2;
		// Row 2 holds the label in column 1 and the combo box in column 2.
		panel.add(getLblDatacenter(), gbc_lblDatacenter);

		GridBagConstraints gbc_cbDatacenter = new GridBagConstraints();
		gbc_cbDatacenter.fill = GridBagConstraints.BOTH;
		gbc_cbDatacenter.insets = new Insets(0, 0, 5, 5);
		gbc_cbDatacenter.gridx = 2;
		gbc_cbDatacenter.gridy = 2;
		panel.add(getCbDatacenter(), gbc_cbDatacenter);

		GridBagConstraints gbc_lblInfo = new GridBagConstraints();
		gbc_lblInfo.gridwidth = 2;
		gbc_lblInfo.fill = GridBagConstraints.BOTH;
		gbc_lblInfo.insets = new Insets(5, 0, 5, 5);
		gbc_lblInfo.gridx = 1;
		gbc_lblInfo.gridy = 3;
		// The info pane spans both columns of row 3, with a 5 pixel gap above it.
		panel.add(getLblInfo(), gbc_lblInfo);
	}

	@Override
	protected void onInitializeDone() {
		super.onInitializeDone();
		// Entry order fixes the indexes (Germany is 0). CapsDialog.getURL takes each localized
		// text after ": ", so a translation without that separator yields an empty URL.
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.Germany"));
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.Europe"));
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.UK"));
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.USA"));
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.Asia"));
		getCbDatacenter().addItem(I18n.get("CapsDialogPanel.Item.Canada"));

		setMessage(I18n.get("CapsDialogPanel.Message"), ImageRegistry.getInstance().getImageIcon("info"));
	}

	/**
	 * The lazy getters return one shared instance, so doInitialize and onInitializeDone work on
	 * the same components.
	 */
	public SepLabel getLblDatacenter() {
		if (lblDatacenter == null) {
			lblDatacenter = UIFactory.createSepLabel(I18n.get("Label.DataCenter"));
		}
		return lblDatacenter;
	}

	public JComboBox<String> getCbDatacenter() {
		if (cbDatacenter == null) {
			cbDatacenter = UIFactory.createJComboBox();
		}
		return cbDatacenter;
	}

	public JEditorPane getLblInfo() {
		if (lblInfo == null) {
			lblInfo = UIFactory.createJEditorPane();
			lblInfo.setEditable(false);
			lblInfo.setContentType("text/html");
			// The caps access URL for this connection is passed as a parameter into the localized
			// info text.
			lblInfo.setText(HtmlUtils.wrapBody(I18n.get("CapsDialogPanel.Info", DefaultsAccess.getCapsAccessUrl(getConnection())), true));
			lblInfo.addHyperlinkListener(e -> {
				// Hover events and links without a URL are ignored; only a click opens the
				// external browser, owned by this panel's window.
				if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType()) && e.getURL() != null) {
					DockablePanelFactory.createComponentExternalBrowser(SwingUtilities.getWindowAncestor(this), getConnection(), e.getURL().toString(), null, (String[]) null);
				}
			});
		}
		return lblInfo;
	}


}
