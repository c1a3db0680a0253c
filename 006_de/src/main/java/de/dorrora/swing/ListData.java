package de.dorrora.swing;

/**
 * One line of a check box list: its text, whether it is checked and whether it stands for a file
 * (else a folder or other item).
 */
public class ListData {

	private String text;
	private boolean selected;
	private boolean file;

	public ListData() {
	}

	/** A line of the given text and type letter; type 'f' stands for a file (as RWSearchDialog's DataLine). */
	public ListData(final String text, final char type) {
		this.text = text;
		this.file = type == 'f';
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public void invertSelected() {
		this.selected = !this.selected;
	}

	public boolean isFile() {
		return file;
	}

	@Override
	public String toString() {
		return text;
	}

}
