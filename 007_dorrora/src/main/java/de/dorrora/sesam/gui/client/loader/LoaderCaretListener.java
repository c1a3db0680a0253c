/*
 * Limits the loader type and loader name text fields to 32 characters each. A caret event from
 * either field queues a truncation task on the Swing event thread. The task cuts the text to the
 * limit and logs the cut at debug level.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class LoaderCaretListener implements CaretListener {
	LoaderDialogVE dialog;
	SesamLogger sesamLogger = SesamLogger
			.getInstanceForClient();
	
	public LoaderCaretListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	@Override
	public void caretUpdate(CaretEvent e) {
		Object obj = e.getSource();
		if (obj == dialog.getType_2()) {
			updateType(e);
		} else if (obj == dialog.getLoaderName()) {
			updateLoaderName(e);
		}
	}

	private void updateType(CaretEvent e) {
		final int max = 32;
		doTextFieldUpdate(dialog.getType_2(), max);
	}

	private void updateLoaderName(CaretEvent e) {
		final int max = 32;
		doTextFieldUpdate(dialog.getLoaderName(), max);
	}

	/**
	 * The check is deferred with invokeLater, so it runs after the current event. The setText it
	 * performs triggers another caret event, which then finds the text within the limit and
	 * changes nothing. For example, 40 typed characters leave the first 32.
	 */
	protected void doTextFieldUpdate(final JTextField field, final int maxLength) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String s = field.getText();
				if (s.length() > maxLength) {
					s = s.substring(0, maxLength);
					field.setText(s);
					sesamLogger.debug("LoaderCaretListener: Cut "
							+ field.getName() + " to " + maxLength + " chars.");
				}
			}
		});
	}
}
