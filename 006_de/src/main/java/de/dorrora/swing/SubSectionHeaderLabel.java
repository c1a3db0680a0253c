/*
 * Builds a bold, padded label coloured from the look-and-feel defaults and hands it to a
 * TitledSeparator as its title. getLabel exposes that label again.
 */
package de.dorrora.swing;

import com.jidesoft.swing.TitledSeparator;

import de.dorrora.swing.factory.UIFactory;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Default Label fuer Unterabschnitte
 */
public class SubSectionHeaderLabel extends TitledSeparator {
	private static final long serialVersionUID = 9188932967902651999L;

	/**
	 * Default Constructor
	 */
	public SubSectionHeaderLabel() {
		// Uses an empty title.
		this("");
	}

	/**
	 * Konstructor
	 * 
	 * @param text
	 *           des anzuzeigenden Titels
	 */
	public SubSectionHeaderLabel(final String text) {
		// The label is built in a static helper because the call to super must be the first
		// statement.
		super(doCreateLabelComponent(text), 1, SwingConstants.LEADING);
		// Set after super returns, since the label only becomes reachable through the separator at
		// that point.
		getLabel().setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Labelcomponent erzeugen
	 * 
	 * @param text
	 *           des anzuzeigenden Titels
	 * @return erzeugte Komponente
	 */
	private static JLabel doCreateLabelComponent(final String text) {
		// Colours come from UIManager keys, so the look-and-feel defaults must define them. The
		// 15-pixel left padding indents the title.
		final JLabel label = UIFactory.createJLabel(text, SwingConstants.LEADING);
		label.setBackground(UIManager.getColor("Sesam.SubSectionHeaderLabel.background"));
		label.setForeground(UIManager.getColor("Sesam.SubSectionHeaderLabel.foreground"));
		UIFactory.applyDefaultDimensions(label);
		label.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}

	/**
	 * Getter der Label-Komponente
	 * 
	 * @return label
	 */
	public final JLabel getLabel() {
		// Returns the label that was passed to super, cast back from the separator's label
		// component.
		return (JLabel) getLabelComponent();
	}
}
