package de.dorrora.sesam.gui.client;

import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Test for valid-date-format-strings. The text is only parsed with the
 * date format of the current Locale. This is not enough to determine if
 * it can be translated to a timestamp later, but the main problem is,
 * that the user typed a date.
 * 
 */
public class DateStringInputVerifier extends InputVerifier {

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.InputVerifier#verify(javax.swing.JComponent)
	 */
	@Override
	public boolean verify(JComponent input) {
		// Assumes the verifier is attached only to a JTextField; any other component throws
		// ClassCastException.
		JTextField tf = (JTextField) input;
		String source = tf.getText();
		// Compare depending on Locale
		if (Locale.getDefault().equals(Locale.GERMAN)) {
			// Accepts e.g. "24.12.2010 18:30:00". parse(String) need not consume the whole text,
			// so trailing characters can pass.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN);
			try {
				formatter.parse(source);
			} catch (Exception e) {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		} else {
			// Medium-style date only with no time part. This branch rejects without a beep.
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			try {
				df.parse(source);
			} catch (ParseException e) {
				return false;
			}
		}
		return true;
	}

	String getCVSId() {
		return "$Id: DateStringInputVerifier.java,v 1.6 2008/11/21 12:56:31 dev Exp $";
	}

}
