/*
 * Combo box whose model holds the codes "0", "1" and "3", while its inner renderer shows a
 * localized description for each. Callers therefore read and set codes, and users see text. One
 * item can be marked with setMarkedItem, and the renderer draws the entry whose string form
 * matches it in bold. The box starts with "1" selected.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class BackupStateComboBox extends JComboBox
{
	private static final long serialVersionUID = 9017204553160499971L;
	private StringComboBoxModel backupStateCBModel;
	private BackupStateCBCellRenderer backupStateRenderer;
	private String[] backupValues;
	private Object markedItem;

	public BackupStateComboBox()
	{
		super();
		backupStateCBModel = new StringComboBoxModel();
		backupStateRenderer = new BackupStateCBCellRenderer();
		// The code order matches the label order in backupStates: "0" goes to index 0, "1" to
		// index 1 and "3" to index 2.
		backupValues = new String[] { "0", "1", "3" };
		markedItem = null;
		setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		setPreferredSize(new Dimension(236, 25));
		backupStateCBModel.setItems(backupValues);
		setModel(backupStateCBModel);
		setRenderer(backupStateRenderer);
		setSelectedItem(backupValues[1]);
	}

	/**
	 * Standalone demo that shows one box in a frame and ends the program when that frame is
	 * closed.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("BackupStateComboBox");
		frame.getContentPane().add(new BackupStateComboBox());
		frame.pack();
		frame.setLocation(200, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	class BackupStateCBCellRenderer extends JLabel implements ListCellRenderer
	{
		private static final long serialVersionUID = -106573493138017366L;
		private String[] backupStates;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			boolean renderMarked = false;
			// Compares by toString, so a marked Integer 1 matches the model's string "1". A null
			// marker or a null value leaves the entry in plain font.
			if (BackupStateComboBox.this.getMarkedItem() != null && value != null)
			{
				renderMarked = (BackupStateComboBox.this.getMarkedItem().toString().equals(value.toString()));
			}
			if (renderMarked)
				setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, 11));
			else
				setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			if (isSelected)
			{
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else
			{
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			// A null value renders as an empty cell. Each code is matched by its string form
			// against the three fixed codes.
			if (value == null)
				setText("");
			else if ("0".equals(value.toString()))
				setText(backupStates[0]);
			else if ("1".equals(value.toString()))
				setText(backupStates[1]);
			else if ("3".equals(value.toString()))
				setText(backupStates[2]);
			// Opaque is needed for the selection background set above to be painted, since a
			// JLabel is transparent by default.
			setOpaque(true);
			return this;
		}

		public BackupStateCBCellRenderer()
		{
			// Labels are looked up once, when the renderer is created, so a later language change
			// is not reflected in an existing box.
			backupStates = (new String[] { LocalStrings.getString("MigrationTaskDialog.String_only_successful"),
					LocalStrings.getString("MigrationTaskDialog.String_successfully_or_with_warnings"),
					LocalStrings.getString("MigrationTaskDialog.String_partially_restorable") });
		}
	}

	public Object getMarkedItem()
	{
		return markedItem;
	}

	/**
	 * Only stores the item and does not repaint. The bold marking shows the next time the list
	 * cells are rendered.
	 */
	public void setMarkedItem(Object item)
	{
		markedItem = item;
	}
}
