/*
 * Provides a status bar base class with two parts: an HTML message pane and a progress item. The
 * constructor runs initialize, customInit and initListener in that order, so subclasses can extend
 * the bar at fixed points. setRunning and setDone switch the progress item between a running state
 * and a finished state shown at 100. setMessage passes every text through customizeStatusMessage,
 * whose onCustomizeStatusMessage hook lets subclasses add HTML inside the centred block.
 */
package de.dorrora.sesam.gui.client.statusbar;

import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Basisklasse für alle Komponentenstatusbar
 *
 *
 */
public abstract class AbstractComponentStatusbar extends StatusBar {

	private static final long serialVersionUID = -6565731204171562180L;

	private final Component owner;

	private JTextPane statusMessageField;

	private ProgressStatusBarItem statusProgressbar;

	/**
	 *
	 * @param owner
	 */
	public AbstractComponentStatusbar(final Component owner) {
		super();
		// The owner must be non-null; this assert only fires when assertions are enabled, so with
		// them off a null owner is stored.
		assert owner != null;
		this.owner = owner;
		// These hooks run from the superclass constructor, so a subclass override executes before
		// that subclass's own field initializers have run.
		initialize();
		customInit();
		initListener();
	}

	public final Component getOwner() {
		return owner;
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	protected void initialize() {
		setBorder(null);
		// The message pane is added before the progress item, so it sits first in the bar; the
		// string arguments are layout constraints for the bar.
		add(getStatusMessageField(),"vary");
		add(getStatusProgressbar(),"flexible");
	}

	protected void customInit() {

	}

	protected void initListener() {

	}

	public JTextPane getStatusMessageField() {
		if (statusMessageField == null) {
			statusMessageField = UIFactory.createJTextPane(false);
			statusMessageField.setContentType("text/html");
			statusMessageField.setText("");
			statusMessageField.setEditable(false);
			statusMessageField.setBackground(UIManager.getColor("TextField.inactiveBackground"));
		}
		return statusMessageField;
	}

	public ProgressStatusBarItem getStatusProgressbar() {
		if (statusProgressbar == null) {
			statusProgressbar = new ProgressStatusBarItem();
			statusProgressbar.setStatus("");
			statusProgressbar.setMaxNumberOfHistoryItems(0);
			// The field is already assigned at this point, so setDone's call back into
			// getStatusProgressbar returns this item instead of recursing. setMessage("") then
			// clears the pane, because blank text becomes "".
			setDone();
			setMessage("");
		}
		return statusProgressbar;
	}

	/**
	 * Setzt die Komponente in den Laufen-Status und setzt den Text der
	 * Fortschrittsanzeige.
	 *
	 */
	public final void setRunning(final String serverName, final boolean indeterminate) {
		// The second argument is 1 when a server name is present and 0 when it is blank, so the
		// message text can pick a variant with or without the name.
		setMessage(I18n.get("AbstractComponentStatusbar.Message.Running",StringUtils.isNotBlank(serverName)?1:0,serverName));
		getStatusProgressbar().setProgressStatus(I18n.get("AbstractComponentStatusbar.Label.Running"));
		getStatusProgressbar().getProgressBar().setIndeterminate(indeterminate);
		if (indeterminate) {
			// In indeterminate mode a minimal progress value of 1 is set, unlike setDone, which
			// sets 100.
			getStatusProgressbar().setProgress(1);
		}
		getStatusProgressbar().showProgress();
		getStatusProgressbar().repaint();
	}

	/**
	 * Setzt die Komponente in den Fertig-Status und setzt den Text der
	 * Fortschrittsanzeige.
	 *
	 */
	public final void setDone() {
		getStatusProgressbar().setProgressStatus(I18n.get("AbstractComponentStatusbar.Label.Done"));
		getStatusProgressbar().getProgressBar().setIndeterminate(false);
		getStatusProgressbar().setProgress(100);
		getStatusProgressbar().repaint();
	}

	/**
	 * Setzt die Nachricht, die die Panels auf der Statusbar anzeigt.
	 *
	 * @param message
	 *            Die Nachricht, die angezeigt werden soll.
	 */
	public final void setMessage(final String message) {
		getStatusMessageField().setText(customizeStatusMessage(message));
		getStatusMessageField().repaint();
	}

	protected final String customizeStatusMessage(final String message) {
		if (StringUtils.isBlank(message)) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<div style=\"text-align: center;\">");
		// The message is trimmed first. Each run of exactly five spaces then becomes a spaced
		// dash; for example, "A     B" turns into A, three &nbsp;, "-", three &nbsp;, B, and ten
		// spaces give two dashes.
		sb.append(Strings.CS.replace(StringUtils.trim(message),"     ","&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;"));
		// Hook output lands inside the centred div, after the message and before the closing tag.
		onCustomizeStatusMessage(sb);
		sb.append("</div>");

		return HtmlUtils.wrapBody(sb.toString(), true);
	}

	protected void onCustomizeStatusMessage(StringBuilder sb) {
		assert sb != null;
	}


}
