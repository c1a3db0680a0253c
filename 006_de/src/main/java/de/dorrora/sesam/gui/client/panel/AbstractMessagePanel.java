/*
 * Builds the message area of a Swing panel, shows text and an icon in it with a fallback default,
 * and looks up localized text under keys named after the runtime class. The message area is either
 * one JLabel, or a wrapper panel with an icon label on the left and a read-only text pane in the
 * centre. It is built lazily by getMessageComponent, and setMessage reads the fields filled in
 * that step, so the component must be created before a message is set. Subclasses shape the panel
 * by overriding the hooks that initialize runs in a fixed order.
 */
package de.dorrora.sesam.gui.client.panel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.dialogs.IInitialFocusProvider;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractMessagePanel extends JPanel implements IInitialFocusProvider {

	private static final long			serialVersionUID	= 1415548057186512303L;
	/**
	 * This is the component added to the layout; messageLabelComponent holds the text, and in the
	 * JLabel variant both fields point to the same label.
	 */
	private JComponent					messageComponent;
	private JComponent					messageLabelComponent;
	private JLabel						messageIconComponent;
	/**
	 * Fallback text and icon used by setMessage when it is given a blank message.
	 */
	private String						defaultMessage;
	private Icon						defaultIcon;

	/**
	 * The widgets are built before the listeners are attached, so initializeListener can refer to
	 * fields that doInitialize has set.
	 */
	protected void initialize() {
		doInitialize();
		onInitializeDone();
		initializeListener();
	}

	protected void doInitialize() {
	}

	protected void onInitializeDone() {
	}

	protected void initializeListener() {
	}

	/**
	 * Hook of the older panels, called by their constructors after {@link #initialize()}; empty
	 * here.
	 */
	protected void customInit() {
	}

	/**
	 * Hook of the older panels that attaches their listeners, called by their constructors;
	 * empty here.
	 */
	protected void initListener() {
	}

	public void doOpenAction(WindowEvent e) {

	}

	public void doClosingAction(AWTEvent e) {

	}

	public void doClosedAction(WindowEvent e) {

	}

	/**
	 * In the text pane variant, messageComponent is the wrapper panel and messageIconComponent is
	 * the left-hand label; in the JLabel variant, messageIconComponent stays null.
	 */
	protected JComponent doCreateMessageComponent() {
		if (isMessageComponentTextPane()) {
			final JPanel panel = UIFactory.createJPanel(new BorderLayout(0, 0));
			messageIconComponent = UIFactory.createJLabel("");
			messageIconComponent.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
			panel.add(messageIconComponent, BorderLayout.WEST);

			messageLabelComponent = UIFactory.createJTextPane(false);
			((JTextPane) messageLabelComponent).setEditable(false);
			messageLabelComponent.setBackground(UIManager.getColor("Label.background"));
			// The minimum height is the look-and-feel value times the row count; for example, a
			// value of 20 with the default 2 rows gives 40 pixels.
			messageLabelComponent.setMinimumSize(UIFactory.verifyDimension(new Dimension(30,
					UIManager.getInt("Sesam.Factory.minimumHeight") * getInitialMessageComponentRows())));
			// Without a non-blank content type from a subclass, the pane keeps the content type it
			// was created with.
			if (StringUtils.isNotBlank(getInitialTextPaneContentType())) {
				((JTextPane) messageLabelComponent).setContentType(getInitialTextPaneContentType());
			}
			panel.add(messageLabelComponent, BorderLayout.CENTER);
			messageComponent = panel;
		} else {
			messageLabelComponent = UIFactory.createJLabel("");
			messageComponent = messageLabelComponent;
		}
		assert messageLabelComponent != null;
		if (isMessageComponentFontBold()) {
			FontUtils.applyDerivedFont(messageLabelComponent, Font.BOLD);
		}
		assert messageComponent != null;

		messageComponent.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		return messageComponent;
	}

	protected boolean isMessageComponentTextPane() {
		return false;
	}

	protected String getInitialTextPaneContentType() {
		return null;
	}

	protected int getInitialMessageComponentRows() {
		return 2;
	}

	/**
	 * By default only the single-label variant is drawn in bold.
	 */
	protected boolean isMessageComponentFontBold() {
		return !isMessageComponentTextPane();
	}

	/**
	 * The first call creates and caches the component; later calls return the same instance.
	 */
	protected JComponent getMessageComponent() {
		if (messageComponent == null) {
			messageComponent = doCreateMessageComponent();
		}
		return messageComponent;
	}

	protected JComponent getMessageLabelComponent() {
		return messageLabelComponent;
	}

	/**
	 * In the single-label variant the text label also carries the icon, so it is returned here.
	 */
	protected JLabel getMessageIconComponent() {
		if (messageIconComponent == null && messageComponent instanceof JLabel) {
			return (JLabel) messageComponent;
		}
		return messageIconComponent;
	}

	@Override
	public Component getInitialFocusComponent() {
		return null;
	}

	/**
	 * The scaling factor cancels out, so the width is divided by 5.7 pixels per character; for
	 * example, width 700 gives 122 minus 2, which is 120. Width 0 before layout gives -2, so the
	 * method falls back to 70.
	 */
	protected int calculateTextLengthByPanelWidth() {
		// approximate character width in pixels, reduced by a decay factor
		int length = Float
				.valueOf((getWidth() * FontUtils.getCurrentScalingFactor())
						/ ((6.0F * FontUtils.getCurrentScalingFactor())
								* 0.95F))
				.intValue() - 2;
		return length > 0 ? length : 70;
	}

	protected void updateFieldEnablement() {

	}

	protected void updateButtonEnablement() {

	}

	/**
	 * Set the default message used if property message is blank
	 *
	 * @param message
	 * @param icon
	 */
	public final void setDefaultMessage(String message, Icon icon) {
		this.defaultMessage = message;
		this.defaultIcon = icon;
	}

	/**
	 * A blank message with a non-blank default replaces both the text and the given icon. Null
	 * text is written as a single space.
	 */
	public final void setMessage(final String message, final Icon icon) {
		final Component componentLabel = getMessageLabelComponent();
		final Component componentIcon = getMessageIconComponent();
		String displayMessage = message;
		Icon displayIcon = icon;
		if (StringUtils.isBlank(message) && StringUtils.isNotBlank(defaultMessage)) {
			displayMessage = defaultMessage;
			displayIcon = defaultIcon;
		}
		// A separate icon label exists only in the text pane variant; it is hidden when there is
		// no icon.
		if (componentIcon instanceof JLabel && componentIcon != componentLabel) {
			((JLabel) componentIcon).setIcon(displayIcon);
			componentIcon.setVisible(displayIcon != null);
		}
		if (componentLabel instanceof JLabel) {
			((JLabel) componentLabel).setText(displayMessage != null ? displayMessage : " ");
			((JLabel) componentLabel).setIcon(displayIcon);
		} else if (componentLabel instanceof JTextField) {
			((JTextField) componentLabel).setText(displayMessage != null ? displayMessage : " ");
		} else if (componentLabel instanceof JTextPane) {
			((JTextPane) componentLabel).setText(displayMessage != null ? displayMessage : " ");
		} else if (componentLabel instanceof JEditorPane) {
			((JEditorPane) componentLabel).setText(displayMessage != null ? displayMessage : " ");
		}
		componentLabel.revalidate();
		if (componentIcon instanceof JLabel && componentIcon != componentLabel) {
			componentIcon.revalidate();
		}
		this.revalidate();
	}


	/**
	 * The part of the key before the first dot is replaced by the runtime simple class name. For a
	 * subclass named X, the key "ACLAddUserPanel.Label.User" is first looked up as "X.Label.User".
	 * If that result is blank or equals "!X.Label.User!", the method falls back to the original
	 * key. A key without a dot is used unchanged.
	 */
	protected final String getI18nText(String key, Object... values) {
		assert StringUtils.isNotBlank(key);
		String newKey = key;
		final int idx = key.indexOf('.');
		if (idx != -1) {
			final String base = key.substring(0, idx);
			if (!getClass().getSimpleName().equals(base)) {
				newKey = getClass().getSimpleName() + key.substring(idx);
			}
		}
		String text = I18n.get(getI18nMappedKey(newKey), values);
		if (StringUtils.isBlank(text) || Strings.CS.equals(text, "!" + newKey + "!")) {
			text = I18n.get(getI18nMappedKey(key), values);
		}
		return text;
	}

	/**
	 * Identity mapping that subclasses can override; both lookups in getI18nText go through it.
	 */
	protected String getI18nMappedKey(String key) {
		assert StringUtils.isNotBlank(key);
		return key;
	}
}
