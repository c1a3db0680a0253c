/*
 * Shows a section header above a scrollable text pane for a data store's user comment, and
 * switches the pane between editable and read-only.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class DataStoreCommentPanel extends JPanel {

	private static final long serialVersionUID = 1892034786982142487L;

	private SectionHeaderLabel 	lblComment 	   		= UIFactory.createSectionHeaderLabel(I18n.get("Column.UserComment"));
	private JScrollPane			scrollPaneComment	= UIFactory.createJScrollPane();
	private JTextPane			tpComment  	   		= UIFactory.createJTextPane();

	public DataStoreCommentPanel() {
		initComponents();
		customInit();
	}

	/**
	 * Row 1 has weight 1.0 and a 48-pixel minimum height, so the scroll pane takes all extra
	 * height below the fixed header row.
	 */
	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{5, 48};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 1.0};
		setLayout(gbl_panel);

		GridBagConstraints gbc_lblComment = new GridBagConstraints();
		gbc_lblComment.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblComment.insets = new Insets(0, 0, 5, 0);
		gbc_lblComment.gridx = 0;
		gbc_lblComment.gridy = 0;
		add(lblComment, gbc_lblComment);

		tpComment.setMinimumSize(new Dimension(50, 20));
		scrollPaneComment.setViewportView(getTpComment());

		GridBagConstraints gbc_scrollPaneComment = new GridBagConstraints();
		gbc_scrollPaneComment.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneComment.gridx = 0;
		gbc_scrollPaneComment.gridy = 1;
		add(scrollPaneComment, gbc_scrollPaneComment);
	}
	/**
	 * Runs after initComponents and swaps in a new document. setDocument discards any text held by
	 * the old document, so comment text must be set only after construction.
	 */
	private void customInit() {
		tpComment.setDocument(new LimitedStringControlStyledDocument(255));
	}

	public JTextPane getTpComment() {
		return tpComment;
	}

	/**
	 * Passing false both greys the pane out and blocks typing; passing true restores both.
	 */
	public void updateEnablement(boolean canWrite) {
		tpComment.setEnabled(canWrite);
		tpComment.setEditable(canWrite);
	}
}
