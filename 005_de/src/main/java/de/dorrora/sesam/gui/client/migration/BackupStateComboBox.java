/*
 * Offers three backup-state codes, "0", "1" and "3", and shows each to the user as a localized
 * label. The model holds only the raw codes. The inner renderer turns each code into text, draws
 * the marked item in bold and applies the list's selection colours. The marked item is stored in
 * the renderer, and the box's getter and setter only pass through to it, so marking changes how
 * cells are drawn and never which item is selected.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.renderer.MarkableCBCellRenderer;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;

/**
 * The Class BackupStateComboBox.
 */
public class BackupStateComboBox extends JComboBox {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 9017204553160499971L;
	
	/** The backup state cb model. */
	private StringComboBoxModel backupStateCBModel = new StringComboBoxModel();
	
	/** The backup state renderer. */
	private BackupStateCBCellRenderer backupStateRenderer = new BackupStateCBCellRenderer();
	
	/** The backup values. */
	private String[] backupValues = { "0", "1", "3" };

	/**
	 * Instantiates a new backup state combo box.
	 */
	public BackupStateComboBox() {
		super();
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		setPreferredSize(new Dimension(236, 25));
		// The model keeps the codes themselves, so getSelectedItem returns "0", "1" or "3" rather
		// than label text.
		backupStateCBModel.setItems(backupValues);
		this.setModel(backupStateCBModel);
		this.setRenderer(backupStateRenderer);
		// The box starts on code "1", which is the second label, not the first.
		this.setSelectedItem(backupValues[1]);
	}

	/**
	 * Main test.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		// Shows the box alone in a frame, so its look can be checked without the rest of the
		// client.
		JFrame frame = new JFrame("BackupStateComboBox");
		frame.getContentPane().add(new BackupStateComboBox());
		frame.pack();
		frame.setLocation(200, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	/**
	 * The Class BackupStateCBCellRenderer.
	 */
	private class BackupStateCBCellRenderer extends MarkableCBCellRenderer {

		/** The Constant serialVersionUID. */
		private static final long serialVersionUID = -106573493138017366L;
		
		/** The backup states. */
		private String[] backupStates = {
				LocalStrings
						.getString("MigrationTaskDialog.String_only_successful"), // NOI18N
				LocalStrings
						.getString("MigrationTaskDialog.String_successfully_or_with_warnings"), // NOI18N
				LocalStrings
						.getString("MigrationTaskDialog.String_partially_restorable") // NOI18N
		};

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// Items are compared by toString(), so a marked value of "3" matches the code "3" even
			// when it is a different object.
			boolean renderMarked = false;
			if ((getMarkedItem() != null) && (value != null)) {
				renderMarked = getMarkedItem().toString().equals(
						value.toString());
			}

			if (renderMarked) {
				this.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD,
						SepFont.DEFAULT_SIZE));
			} else {
				this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
						SepFont.DEFAULT_SIZE));
			}

			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			if (value == null) {
				setText("");
			} else {
				// Codes map to labels by position, for example "3" takes the third entry,
				// backupStates[2].
				if ("0".equals(value.toString())) {
					setText(this.backupStates[0]);
				} else if ("1".equals(value.toString())) {
					setText(this.backupStates[1]);
				} else if ("3".equals(value.toString())) {
					setText(this.backupStates[2]);
				}

			}

			// Without opacity, the background colour set above would not be painted.
			setOpaque(true);

			// The same renderer instance is reused for every cell and set up anew on each call.
			return this;
		}

	}

	/**
	 * Gets the marked item.
	 * 
	 * @return the marked item
	 */
	public Object getMarkedItem() {
		return backupStateRenderer.getMarkedItem();
	}

	/**
	 * Sets the marked item.
	 * 
	 * @param item
	 *            the new marked item
	 */
	public void setMarkedItem(Object item) {
		// Only the next drawing of the cells changes, and the selection stays as it is.
		backupStateRenderer.setMarkedItem(item);
	}

}
