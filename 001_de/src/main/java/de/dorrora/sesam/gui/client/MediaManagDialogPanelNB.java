/*
 * Swing panel that shows a read-only, word-wrapped explanation in a scroll pane above three
 * checkboxes, with every text taken from the LocalStrings resource bundle. The constructor builds
 * and lays out the components. The three getters hand out the checkboxes, which are created
 * disabled and in italics, so an owner can enable them or read their state.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public class MediaManagDialogPanelNB extends JPanel
{
	private static final long serialVersionUID = -2230469204583679293L;
	private JCheckBox acceptEOLCBox;
	private JCheckBox acceptEmptyCBox;
	private JCheckBox acceptSpareCBox;
	private JScrollPane scrollPane;
	private JTextArea textArea;

	public MediaManagDialogPanelNB()
	{
		// initComponents must run first, because customInit repaints the scroll pane that it
		// creates.
		initComponents();
		customInit();

	}

	private void customInit()
	{
		scrollPane.repaint();
	}

	private void initComponents()
	{
		this.acceptEmptyCBox = new JCheckBox();
		acceptEmptyCBox.setFont(new Font(SepFont.DEFAULT_NAME,
				java.awt.Font.ITALIC, SepFont.DEFAULT_SIZE));
		// Each checkbox starts disabled; the getters are the only way other code can reach and
		// enable it.
		acceptEmptyCBox.setEnabled(false);
		this.acceptSpareCBox = new JCheckBox();
		acceptSpareCBox.setFont(new Font(SepFont.DEFAULT_NAME,
				java.awt.Font.ITALIC, SepFont.DEFAULT_SIZE));
		acceptSpareCBox.setEnabled(false);
		this.acceptEOLCBox = new JCheckBox();
		acceptEOLCBox.setFont(new Font(SepFont.DEFAULT_NAME,
				java.awt.Font.ITALIC, SepFont.DEFAULT_SIZE));
		acceptEOLCBox.setEnabled(false);
		this.scrollPane = new JScrollPane();
		this.textArea = new JTextArea();
		

		// Every label and the explanation come from this bundle, so a missing key makes getString
		// throw MissingResourceException.
		ResourceBundle bundle = ResourceBundle.getBundle(
				"de/dorrora/sesam/gui/client/resources/LocalStrings");

		acceptEmptyCBox.setText(bundle
				.getString("MediaManagDialog.acceptEmptyCBoxText"));
		acceptSpareCBox.setText(bundle
				.getString("MediaManagDialog.acceptSpareCBoxText"));
		acceptEOLCBox.setText(bundle
				.getString("MediaManagDialog.acceptEOLCBoxText"));
		scrollPane.setBorder(null);
		// 20 columns and 5 rows set the text area's preferred size; with line wrap and whole-word
		// breaks on, the text wraps to the width the layout gives the scroll pane.
		textArea.setColumns(20);
		textArea.setEditable(false);
		textArea.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		textArea.setLineWrap(true);
		textArea.setRows(5);
		textArea.setText(bundle
				.getString("MediaManagDialog.explanationLine"));
		textArea.setWrapStyleWord(true);
		scrollPane.setViewportView(textArea);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally, the checkboxes prefer 259 pixels and the scroll pane prefers 249 plus a
		// fixed 10-pixel gap, so all four rows end at 259 and stretch together when the panel
		// widens.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(acceptEOLCBox, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
					.addComponent(acceptEmptyCBox, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
						.addGap(10, 10, 10)
					)
					.addComponent(acceptSpareCBox, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
				)
			.addGap(0, 0, 0))
		);
		// Vertically, the scroll pane is the element given an unbounded maximum above its
		// 159-pixel preference, so extra height goes to the explanation; the checkboxes follow
		// after an 18-pixel gap with unrelated-component spacing between them.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 159, Short.MAX_VALUE)
				.addGap(18, 18, 18)
				.addComponent(acceptEmptyCBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(acceptSpareCBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(acceptEOLCBox)
				.addContainerGap()
			)
		);
	}

	/**
	 * The getters return the panel's own components, so changes made through them show in the
	 * panel.
	 */
	public JCheckBox getAcceptEOLCBox()
	{
		return acceptEOLCBox;
	}

	public JCheckBox getAcceptEmptyCBox()
	{
		return acceptEmptyCBox;
	}

	public JCheckBox getAcceptSpareCBox()
	{
		return acceptSpareCBox;
	}

}
