/*
 * Builds a titled panel that stacks two scrolling text areas: an editable user-comment area on top
 * and a read-only bold warning area below, both with blue text and word wrapping. The constructor
 * lays out the two scroll panes with GroupLayout by calling lazy getters. Each getter creates its
 * component on the first call and returns the same instance after that, so the horizontal and
 * vertical groups place the same scroll panes. The package-visible getters expose the text areas
 * and the warning pane to other classes in this package.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

public class MigrationPanelComment extends JPanel {
	private static final long serialVersionUID = -6142100805804746665L;
	private JTextArea textAreaUserComment;
	private JScrollPane scrollPaneComment;
	private JScrollPane scrollPaneWarning;
	private JTextArea textAreaWarning;

	public MigrationPanelComment() {
		super();
		setBorder(new TitledBorder(null,
				LocalStrings.getString("MigrationTaskPanel.Label_User_comment"), //$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally, both scroll panes share one trailing-aligned column that starts at 618
		// pixels and can grow to Short.MAX_VALUE. A container gap is added on the right only.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(getScrollPaneWarning(), GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE)
						.addComponent(getScrollPaneComment(), GroupLayout.DEFAULT_SIZE, 618, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically, the comment pane starts at 78 pixels and can grow, while the warning pane is
		// fixed at 63 pixels, so any extra height goes to the comment area. addGap(0) keeps the
		// warning pane flush with the bottom edge.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(getScrollPaneComment(), GroupLayout.DEFAULT_SIZE, 78, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getScrollPaneWarning(), GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
					.addGap(0))
		);
		setLayout(groupLayout);
	}

	/**
	 * Built once, on the first call. Unlike the warning area, this area stays editable, and it
	 * wraps long lines at word boundaries.
	 */
	JTextArea getTextAreaUserComment() {
		if (textAreaUserComment == null) {
			textAreaUserComment = new JTextArea();
			textAreaUserComment.setForeground(Color.BLUE);
			textAreaUserComment.setBounds(478, 21, 56, 22);
			textAreaUserComment.setWrapStyleWord(true);
			textAreaUserComment.setLineWrap(true);
		}
		return textAreaUserComment;
	}

	/**
	 * VERTICAL_SCROLLBAR_ALWAYS keeps the scroll bar visible even for short text, so the visible
	 * text width does not change as content grows. The same setting is used for the warning pane.
	 */
	private JScrollPane getScrollPaneComment() {
		if (scrollPaneComment == null) {
			scrollPaneComment = new JScrollPane();
			scrollPaneComment.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPaneComment.setViewportView(getTextAreaUserComment());
		}
		return scrollPaneComment;
	}

	JScrollPane getScrollPaneWarning() {
		if (scrollPaneWarning == null) {
			scrollPaneWarning = new JScrollPane();
			scrollPaneWarning.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPaneWarning.setViewportView(getTextAreaWarning());
		}
		return scrollPaneWarning;
	}

	/**
	 * The warning text is read from LocalStrings once, when the area is created.
	 * setEditable(false) stops the user from changing it, but a later setText on the returned area
	 * still replaces it.
	 */
	JTextArea getTextAreaWarning() {
		if (textAreaWarning == null) {
			textAreaWarning = new JTextArea();
			textAreaWarning.setForeground(Color.BLUE);
			textAreaWarning.setFont(new Font("Arial", Font.BOLD, 12));
			textAreaWarning.setLineWrap(true);
			textAreaWarning.setEditable(false);
			textAreaWarning.setText(
					LocalStrings.getString("MigrationTaskPanel.Label_Replication_warning")); //$NON-NLS-1$
			textAreaWarning.setWrapStyleWord(true);
		}
		return textAreaWarning;
	}
}
