/*
 * Builds and shows an about dialog: a logo button and headline on top, an HTML summary beside an
 * info panel in the middle, and an OK button below. Each widget is created lazily by its getter on
 * first call and cached in its field, so the getters both build and return components. Content is
 * filled only when the window opens: the handler first computes the edition headline and client
 * strings, then getSummary reads them together with the master connection's server info to render
 * the HTML. Closing through OK or the window frame saves the bounds, which the constructor
 * restores on the next opening, centering instead when none are found.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.NewLineTransferHandler;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 5564521116443024016L;
	private javax.swing.JPanel panelNorth;
	private javax.swing.JPanel panelCenter;
	private javax.swing.JLabel labelHeadline;
	private javax.swing.JButton buttonSepImage;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton okButton;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JEditorPane editorPane;
	private javax.swing.JPanel panelCenterCenter;
	private javax.swing.JPanel panelCenterEast;
	/**
	 * Created on first call to getAboutPanelWest and placed in the WEST area of the center panel.
	 */
	private AboutPanelWest aboutPanelWest; // NOSONAR

	/**
	 * The four client strings stay null until the window-opened handler fills them; getSummary
	 * reads them, so the summary must not be built before that handler runs.
	 */
	private String stringClientVersion;
	private String stringClientRuntime;
	private String stringClientVm;
	private String stringClientOs;

	public AboutDialog() {
		this(null);
	}

	/**
	 * Builds the layout before attaching listeners; parent may be null, which is what the
	 * no-argument constructor passes.
	 */
	public AboutDialog(final java.awt.Window parent) {
		super(parent);
		initialize();
		customInit();
		// One SymAction instance serves both buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		getOkButton().addActionListener(lSymAction);
		getButtonSepImage().addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// Restores saved bounds when retrieveBounds reports success; otherwise the dialog is
		// centered.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Initializes the dialog's GUI components.
	 */
	private void initialize() {
		// The requested 880 by 580 minimum goes through verifyDimension before being applied.
		this.setMinimumSize(UIFactory.verifyDimension(new Dimension(880, 580)));
		getContentPane().add(getPanelNorth(), BorderLayout.NORTH);
		getContentPane().add(getPanelCenter(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Initializes the dialog itself.
	 */
	private void customInit() {
		setTitle(I18n.get("Label.AboutSesam")); //$NON-NLS-1$
		setName(I18n.get("Label.AboutSesam")); //$NON-NLS-1$
		// This headline is only temporary: the window-opened handler overwrites it with the
		// edition text.
		getLabelHeadline().setText("   " + I18n.get("AboutDialog.Text.Title"));
	}

	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = UIFactory.createJPanel();
			panelNorth.add(getButtonSepImage());
			panelNorth.add(getLabelHeadline());
		}
		return panelNorth;
	}

	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = UIFactory.createJPanel();
			panelCenter.setBorder(new EtchedBorder(EtchedBorder.RAISED, null, null));
			panelCenter.setLayout(new BorderLayout(4, 4));
			panelCenter.add(getPanelCenterCenter(), BorderLayout.CENTER);
			panelCenter.add(getPanelCenterEast(), BorderLayout.EAST);
			panelCenter.add(getAboutPanelWest(), BorderLayout.WEST);
		}
		return panelCenter;
	}

	private JLabel getLabelHeadline() {
		if (labelHeadline == null) {
			labelHeadline = UIFactory.createJLabel("labelHeadline");
			labelHeadline.setText("SEP sesam");
			FontUtils.applyDerivedFont(labelHeadline, Font.BOLD, 2.0f);
			labelHeadline.setForeground(UIManager.getColor("Sesam.Color.About.Header"));
		}
		return labelHeadline;
	}

	private JButton getButtonSepImage() {
		if (buttonSepImage == null) {
			buttonSepImage = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("SEPLogo"));
			// Together with the settings below, makes the logo button show just its icon.
			buttonSepImage.setBackground(UIManager.getColor("Button.disabledBackground"));
			buttonSepImage.setRolloverEnabled(false);
			buttonSepImage.setOpaque(false);
			buttonSepImage.setBorder(null);
		}
		return buttonSepImage;
	}

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout lFlowLayout = new FlowLayout();
			lFlowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = UIFactory.createJPanel();
			buttonPanel.setLayout(lFlowLayout);
			buttonPanel.add(getOkButton(), null);
		}
		return buttonPanel;
	}

	private JButton getOkButton() {
		if (okButton == null) {
			// Built by the cancel-button factory but labeled OK; pressing it disposes the dialog
			// like closing the frame.
			okButton = UIFactory.createCancelButton();
			okButton.setText(I18n.get("Button.Ok")); //$NON-NLS-1$
		}
		return okButton;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = UIFactory.createJScrollPane();
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}

	private JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = UIFactory.createJEditorPane();
			// HTML content type so the markup produced by getSummary is rendered, not shown as
			// source.
			editorPane.setContentType("text/html");
			editorPane.setEditable(false);
			// Replaces the default transfer handler, which governs copy from this read-only pane.
			editorPane.setTransferHandler(new NewLineTransferHandler());
			AbstractDocument doc = (AbstractDocument) editorPane.getDocument();
			// Looks for the caret's internal document listener by its class name and detaches it,
			// so later changes to this document no longer reach the caret through that listener.
			DocumentListener[] documentListeners = doc.getDocumentListeners();
			for (DocumentListener documentListener : documentListeners) {
				if (documentListener.getClass().getName().equals("javax.swing.text.DefaultCaret$Handler")) {
					doc.removeDocumentListener(documentListener);
				}
			}
		}
		return editorPane;
	}

	private JPanel getPanelCenterCenter() {
		if (panelCenterCenter == null) {
			panelCenterCenter = UIFactory.createJPanel();
			panelCenterCenter.setLayout(new BorderLayout(0, 0));
			panelCenterCenter.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panelCenterCenter;
	}

	private JPanel getPanelCenterEast() {
		if (panelCenterEast == null) {
			panelCenterEast = UIFactory.createJPanel();
		}
		return panelCenterEast;
	}

	/**
	 * Routed here from SymAction; same path as closing the window.
	 */
	private void okButton_actionPerformed(final java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * The event is not used; only url is passed on, with this dialog as the first argument.
	 */
	private void borderlessButton_actionPerformed(final ActionEvent event, final String url) {
		DockablePanelFactory.createComponentExternalBrowser(this, null, url, null, (String[]) null);
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			// Compares the source against each button in turn; a source matching none of them is
			// ignored.
			Object object = event.getSource();
			if (AboutDialog.this.getOkButton().equals(object)) {
				okButton_actionPerformed(event);
			} else if (getAboutPanelWest().getBorderlessButton().equals(object)) {
				// The button text carries HTML markup, so the tags are stripped to get the plain
				// target, e.g. "<html><u><b>abc</b></u></html>" becomes "abc". replaceAll takes a
				// regex, but these tags hold no special characters, so each acts as a literal
				// match.
				String url = getAboutPanelWest().getBorderlessButton().getText();
				url = url.replaceAll("<html>", "");
				url = url.replaceAll("</html>", "");
				url = url.replaceAll("<u>", "");
				url = url.replaceAll("</u>", "");
				url = url.replaceAll("<b>", "");
				url = url.replaceAll("</b>", "");
				borderlessButton_actionPerformed(event, url);
			} else if (getButtonSepImage().equals(object)) {
				// The logo button opens a fixed address instead of reading its own text.
				borderlessButton_actionPerformed(event, "http://www.vendor.example");
			}
		}

	}

	private void doDisposeAction() {
		// Bounds are saved before dispose so the next dialog can restore them through
		// Placer.retrieveBounds.
		Placer.saveBounds(this);
		dispose();
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Reacts only to events whose source is this dialog.
			if (object == AboutDialog.this) {
				AboutDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == AboutDialog.this) {
				AboutDialog_WindowClosing(event);
			}
		}
	}

	private void AboutDialog_windowOpened(final java.awt.event.WindowEvent event) { // NOSONAR
		getOkButton().requestFocus();
		// These fields must be set before getSummary runs at the end of this method, since it
		// appends them.
		stringClientVersion = I18n.get("AboutDialog.Text.SesamGUIClient", SepVersion.getFullBuildString());
		stringClientRuntime = PropertyStrings.getRuntime();
		stringClientVm = PropertyStrings.getVm();
		stringClientOs = PropertyStrings.getOs();
		// Maps the edition code to a label, comparing case-insensitively: blank gives the standard
		// edition, "c" or "Community" the community edition, and "d", "g", "s", "b" demo, gold,
		// silver and bronze; any other value is shown as is, e.g. "G" gives the gold text and
		// "xyz" gives "xyz".
		String edition = DefaultsAccess.getEdition(null);
		StringBuilder sb = new StringBuilder("SEP sesam ® - ");
		if (StringUtils.isBlank(edition)) {
			sb.append(I18n.get("AboutDialog.Text.StandardEdition"));
		} else if (Strings.CI.equalsAny(edition, "c", "Community")) {
			sb.append(I18n.get("AboutDialog.Text.CommunityEdition"));
		} else if (Strings.CI.equalsAny(edition, "d")) {
			sb.append(I18n.get("AboutDialog.Text.DemoEdition"));
		} else if (Strings.CI.equalsAny(edition, "g")) {
			sb.append(I18n.get("AboutDialog.Text.GoldEdition"));
		} else if (Strings.CI.equalsAny(edition, "s")) {
			sb.append(I18n.get("AboutDialog.Text.SilberEdition"));
		} else if (Strings.CI.equalsAny(edition, "b")) {
			sb.append(I18n.get("AboutDialog.Text.BronzeEdition"));
		} else {
			sb.append(edition);
		}
		// In beta mode the headline gets a " (BETA)" suffix and the west panel's product label
		// swaps its icon.
		boolean beta = LocalGuiSettings.get().isBeta();
		if (beta) {
			sb.append(" ").append("(BETA)");
			getAboutPanelWest().getLabelSEPproduct().setIcon(ImageRegistry.getInstance().getImageIcon("aboutdialogbeta", 0));
		}
		// The headline is set before the summary is built because getSummary copies the headline
		// text into its h2.
		getLabelHeadline().setText(sb.toString());
		getEditorPane().setText(getSummary());
	}

	/**
	 * Assembles an HTML page: a style block taking colors and font from the look and feel, the
	 * headline, server details, the client block, then server runtime and web component builds.
	 * When the master connection returns no info, only the headline and client block appear.
	 */
	private String getSummary() {
		String newline = "<br>";
		StringBuilder sb = new StringBuilder();

		sb.append("<!DOCTYPE html>");
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<style type=\"text/css\">");

		// Textfarben
		sb.append("h1 {color:" + HtmlUtils.color2hex(UIManager.getColor("Sesam.Color.About.Text")) + ";}");
		sb.append("h2 {color:" + HtmlUtils.color2hex(UIManager.getColor("Sesam.Color.About.Text")) + ";}");
		sb.append("p {color:" + HtmlUtils.color2hex(UIManager.getColor("Sesam.Color.About.Text")) + ";}");

		// default Schriftart für Text
		sb.append("body { font-family:");
		// The default application font comes first with common fallbacks; e.g. a 12-point "Dialog"
		// font yields "body { font-family:Dialog, Arial, Helvetica, sans-serif;font-size:12; }".
		sb.append(FontUtils.getDefaultApplicationFont().getFamily());
		sb.append(", Arial, Helvetica, sans-serif;");
		sb.append("font-size:");
		sb.append(FontUtils.getDefaultApplicationFont().getSize());
		sb.append(";");
		sb.append(" }");

		sb.append("</style>");
		sb.append("</head>");

		sb.append("<body>");

		// headline
		sb.append("<h2>");
		sb.append(getLabelHeadline().getText());
		sb.append(newline);
		sb.append("</h2>");

		sb.append("<p>");
		// getInfo may return null; both server sections below check for that and are skipped.
		ServerInfoDto infoData = ServerConnectionManager.getMasterConnection().getInfo();
		if (infoData != null) {
			// Kernel and kernel id lines are bold and appear only when non-blank.
			if (StringUtils.isNotBlank(infoData.getKernel())) {
				sb.append("<b>");
				sb.append(I18n.get("AboutDialog.Text.Kernel", infoData.getKernel()));
				sb.append(newline);
				sb.append("</b>");
			}
			if (StringUtils.isNotBlank(infoData.getKernelGitId())) {
				sb.append("<b>");
				sb.append(I18n.get("AboutDialog.Text.KernelGitId", infoData.getKernelGitId()));
				sb.append(newline);
				sb.append("</b>");
			}
			sb.append(I18n.get("AboutDialog.Text.Package", infoData.getPackageName()));
			sb.append(newline);
			if (StringUtils.isNotBlank(infoData.getInstallationDate())) {
				// Installation, update and service-pack dates are parsed by HumanDate and
				// reformatted as date-time strings, each only when present.
				sb.append(I18n.get("AboutDialog.Text.Installation", DateUtils.dateToDateTimeStr(HumanDate.toDate(infoData.getInstallationDate()))));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getUpdateDate())) {
				sb.append(I18n.get("AboutDialog.Text.Update", DateUtils.dateToDateTimeStr(HumanDate.toDate(infoData.getUpdateDate()))));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getServicepackPackage())) {
				sb.append(I18n.get("AboutDialog.Text.ServicePackage", infoData.getServicepackPackage()));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getServicepackDate())) {
				sb.append(I18n.get("AboutDialog.Text.ServiceInstall", DateUtils.dateToDateTimeStr(HumanDate.toDate(infoData.getServicepackDate()))));
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getBrand())) {
				sb.append(I18n.get("AboutDialog.Text.Brand", DateUtils.dateToDateStr(HumanDate.toDate(infoData.getBrand()))));
			}
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.Encoding", infoData.getEncoding()));
			sb.append(newline);
			sb.append(I18n.get("AboutDialog.Text.DB", infoData.getDbType()));
			sb.append(newline);
			sb.append(newline);
		}

		// The client block is always written, whether or not server info exists.
		sb.append("<b>");
		sb.append(stringClientVersion);
		sb.append(newline);
		sb.append("</b>");
		sb.append(stringClientRuntime);
		sb.append(newline);
		sb.append(stringClientVm);
		sb.append(newline);
		sb.append(stringClientOs);
		sb.append(newline);
		sb.append(newline);

		if (infoData != null) {
			sb.append("<b>");
			sb.append(I18n.get("AboutDialog.Text.SesamGUIServer", infoData.getFullBuildString()));
			sb.append(newline);
			// With a single argument, isNoneBlank gives the same result as isNotBlank.
			if (StringUtils.isNoneBlank(infoData.getServicepackNumber())) {
				sb.append(I18n.get("AboutDialog.Text.Servicepack", infoData.getServicepackNumber()));
				sb.append(newline);
			}
			sb.append("</b>");
			sb.append(infoData.getJavaRuntime());
			sb.append(newline);
			sb.append(infoData.getJavaVm());
			sb.append(newline);
			sb.append(infoData.getServerOs());
			sb.append(newline);
			sb.append(newline);

			// Web client and restore assistant build lines appear only when the server reports
			// them.
			if (StringUtils.isNotBlank(infoData.getFullBuildStringWebUi())) {
				sb.append("<b>");

				sb.append(I18n.get("AboutDialog.Text.WebClient", infoData.getFullBuildStringWebUi()));
				sb.append("</b>");
				sb.append(newline);
			}
			if (StringUtils.isNotBlank(infoData.getFullBuildStringRestoreAssistant())) {
				sb.append("<b>");
				sb.append(I18n.get("AboutDialog.Text.WebRa", infoData.getFullBuildStringRestoreAssistant()));
				sb.append("</b>");
				sb.append(newline);
			}
		}
		sb.append("</p>");
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Closing through the window frame takes the same path as OK, so bounds get saved either way.
	 */
	private void AboutDialog_WindowClosing(final java.awt.event.WindowEvent event) { // NOSONAR
		doDisposeAction();
	}

	/**
	 * Lazily created and reused, so the layout code and SymAction share one instance.
	 */
	private AboutPanelWest getAboutPanelWest() {
		if (aboutPanelWest == null) {
			aboutPanelWest = new AboutPanelWest();
		}
		return aboutPanelWest;
	}
}
