/*
 * A panel with a grey, centred title bar on top and a scrollable list below it. The getters create
 * the components lazily, and the constructor calls them once. That way the title and the list
 * exist before setText or setListData use the fields directly.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class JLabeledList extends JPanel {


	private JLabel lblNewLabel;
	private JScrollPane scrollPane;
	private JList list;


	public JLabeledList() {
		super();
		setLayout(new BorderLayout(0, 0));
		add(getLblNewLabel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}

	private JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("TITLE");
			lblNewLabel.setOpaque(true);
			lblNewLabel.setBackground(Color.GRAY);
			lblNewLabel.setForeground(Color.WHITE);
			lblNewLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblNewLabel;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();

			// The scroll pane shows whatever list getList returns on this first call.
			scrollPane.setViewportView(getList());
		}
		return scrollPane;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public JList getList() {
		if (list == null) {
			list = new JList();

		}
		return list;
	}

	public void setList(final JList list) {
		this.list = list;
	}

	public void setText(final String text) {
		lblNewLabel.setText(text);

	}

	/**
	 * Replaces the list's contents with the vector's elements, so an empty vector clears the list.
	 */
	public void setListData(@SuppressWarnings("rawtypes") final Vector listData) {
		list.setListData(listData);

	}

}
