/*
 * Swing input verifier that accepts a text field's content only if it parses as a date under the
 * default locale.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class DateStringInputVerifier extends InputVerifier
{
	public boolean verify(JComponent input)
	{
		// Any component other than a JTextField makes this cast throw a ClassCastException.
		JTextField tf = (JTextField) input;
		String source = tf.getText();

		// Locale.equals also compares country and variant. Only a default locale of exactly German
		// with no country, and not German-Germany for example, takes this date-and-time pattern; a
		// failure here also beeps.
		if (Locale.getDefault().equals(Locale.GERMAN))
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN);

			try
			{
				formatter.parse(source);
			}
			catch (Exception ex)
			{
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}
		else
		{
			// DateFormat.parse(String) needs a date only at the start of the text and ignores
			// anything after it; an empty field fails to parse.
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			try
			{
				df.parse(source);
			}
			catch (ParseException ex)
			{
				return false;
			}
		}

		return true;
	}
	
	String getCVSId(){
		return "$Id: DateStringInputVerifier.java,v 1.6 2008/11/21 12:56:31 jdoe Exp $";
	}
}
