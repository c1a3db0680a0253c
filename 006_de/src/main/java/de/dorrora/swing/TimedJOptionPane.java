package de.dorrora.swing;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Option pane whose dialog closes by itself after the given number of seconds unless the user
 * closes it first.
 */
public class TimedJOptionPane extends JOptionPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Shows a modal option dialog like {@link JOptionPane#showOptionDialog} and disposes it after
	 * <code>seconds</code> seconds. Returns the index of the chosen option, the chosen option
	 * value when there are no options, or CLOSED_OPTION when the dialog was closed or timed out.
	 */
	public static int showTimeoutDialog(final Component parentComponent, final Object message, final String title,
			final int optionType, final int messageType, final Object[] options, final Object initialValue,
			final int seconds) {
		final JOptionPane pane = new JOptionPane(message, messageType, optionType, null, options, initialValue);
		pane.setInitialValue(initialValue);
		final JDialog dialog = pane.createDialog(parentComponent, title);
		final Timer timer = new Timer(seconds * 1000, e -> dialog.dispose());
		timer.setRepeats(false);
		timer.start();
		pane.selectInitialValue();
		dialog.setVisible(true);
		timer.stop();
		dialog.dispose();

		final Object selectedValue = pane.getValue();
		if (selectedValue == null) {
			return CLOSED_OPTION;
		}
		if (options == null) {
			return selectedValue instanceof Integer ? (Integer) selectedValue : CLOSED_OPTION;
		}
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(selectedValue)) {
				return i;
			}
		}
		return CLOSED_OPTION;
	}

}
