package de.dorrora.sesam.gui;

/**
 * C printf-style formatting of one value, e.g. new PrintfFormat("%-20s").sprintf("Task:") gives
 * "Task:" padded with blanks to 20 characters. Used for the column output of the CLI commands.
 */
public class PrintfFormat {

	private final String format;

	public PrintfFormat(String format) {
		this.format = format;
	}

	/**
	 * The value formatted by the control string given to the constructor.
	 */
	public String sprintf(Object value) {
		return String.format(format, value);
	}
}
