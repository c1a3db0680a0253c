package de.dorrora.swing.print.delegates;

import java.awt.Insets;
import java.awt.print.Printable;

import lombok.Getter;

public abstract class AbstractPrintable implements Printable {

	@Getter
	private final Insets margins;

	/**
	 * Creates an instance of AbstractPrintable and creates margins using {@link #doCreateMargins()}
	 */
	public AbstractPrintable() {
		// This runs inside the superclass constructor, so an override must not read subclass
		// fields, which are not yet set.
		this.margins = doCreateMargins();
		assert margins != null;
	}

	/**
	 * returns default margins for printing: 20,20,20,20 or top,left,bottom,right
	 */
	protected Insets doCreateMargins() {
		return new Insets(20, 20, 20, 20);
	}
}
