/*
 * Builds a read-only status view with a localized header and a scrolling, monospaced text pane
 * beneath it. The pane is created once by the constructor, and callers reach it through
 * getTpDedupMessage to fill in the text.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlStyledDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

/**
 * JPanel that shows the status of a data store.
 */
public class DataStoreStatusPanel extends JPanel {
	private static final long serialVersionUID = 8633796526616692365L;
	/**
	 * Created in initComponents and never replaced afterwards, so the reference returned by the
	 * getter stays valid for the panel's lifetime.
	 */
	private JTextPane tpDedupMessage;

	/**
	 * Create the panel.
	 */
	public DataStoreStatusPanel() {
		initComponents();
	}

	private void initComponents() {
		{
			this.setLayout(new BorderLayout(0, 0));
			{
				JPanel panel = UIFactory.createJPanel();
				this.add(panel, BorderLayout.CENTER);
				{
					GridBagLayout gbl_panel = new GridBagLayout();
					// Columns 0 and 3 are 5-pixel margins and column 1 is a 15-pixel indent. The
					// header spans columns 1–2, while the text pane sits only in column 2, so the
					// pane appears indented under the header.
					gbl_panel.columnWidths = new int[] { 5, 15, 0, 5, 0 };
					gbl_panel.rowHeights = new int[] { 5, 0, 0, 5, 0 };
					gbl_panel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
					// Only column 2 and row 2 carry weight 1.0, so all extra width and height goes
					// to the text pane's cell. The trailing Double.MIN_VALUE entries are the usual
					// GridBagLayout end markers.
					gbl_panel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
					panel.setLayout(gbl_panel);
					{
						SectionHeaderLabel lastMessage = UIFactory
								.createSectionHeaderLabel(I18n.get("ComponentDataStore.Label.LastMessage"));
						GridBagConstraints gbc_lastMessage = new GridBagConstraints();
						gbc_lastMessage.gridwidth = 2;
						gbc_lastMessage.fill = GridBagConstraints.BOTH;
						gbc_lastMessage.insets = new Insets(0, 0, 5, 5);
						gbc_lastMessage.gridx = 1;
						gbc_lastMessage.gridy = 1;
						panel.add(lastMessage, gbc_lastMessage);
					}
					{
						JScrollPane scrollPaneComment = UIFactory.createJScrollPane();
						{
							tpDedupMessage = UIFactory.createJTextPane(true);
							// The document is replaced after the factory builds the pane, so any
							// document the factory installed is discarded. The new one is
							// constructed with 4 * 1024 = 4096.
							tpDedupMessage.setDocument(new LimitedStringControlStyledDocument(4 * 1024));
							tpDedupMessage.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
							// Making the pane non-editable after setting the document leaves it
							// display-only, whatever the factory's editable argument configured.
							tpDedupMessage.setEditable(false);
							scrollPaneComment.setViewportView(tpDedupMessage);
						}
						GridBagConstraints gbc_scrollPaneComment = new GridBagConstraints();
						gbc_scrollPaneComment.insets = new Insets(0, 0, 5, 5);
						gbc_scrollPaneComment.fill = GridBagConstraints.BOTH;
						gbc_scrollPaneComment.gridx = 2;
						gbc_scrollPaneComment.gridy = 2;
						panel.add(scrollPaneComment, gbc_scrollPaneComment);
					}
				}
			}
		}
	}

	/**
	 * @return the tpDedupMessage
	 */
	public JTextPane getTpDedupMessage() {
		return tpDedupMessage;
	}

}
