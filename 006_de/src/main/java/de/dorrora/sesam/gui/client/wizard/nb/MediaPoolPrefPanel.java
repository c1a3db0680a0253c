/*
 * Panel with two labelled, non-editable combo boxes, a preferred media pool chooser above a used
 * media chooser, placed with a GroupLayout. Every child comes from a lazy getter that builds it
 * once, so the horizontal and vertical groups both receive the same component instance, which
 * GroupLayout needs because each component must appear in both dimensions.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MediaPoolPrefPanel extends JPanel {

	private static final long serialVersionUID = -7012039096594288343L;
	private SepComboBox<Media> usedMediaCB;
	private SepComboBox<Savesets> preferredMediaPoolCB;
	private JLabel preferredPoolLabel;
	private JLabel usedMediaLabel;

	public MediaPoolPrefPanel() {
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontal: a label column, a 2 px gap, then a combo box column, followed by 57 px of
		// trailing space; the used media label sits 2 px further right than the pool label, and
		// both combo boxes prefer 286 px and may grow without limit, so extra panel width goes to
		// them rather than to the labels.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(getPreferredPoolLabel())
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(2)
							.addComponent(getUsedMediaLabel())))
					.addGap(2)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(getUsedMediaCB(), GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
						.addComponent(getPreferredMediaPoolCB(),GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE))
					.addGap(57))
		);
		// Vertical: the pool row is leading-aligned, so the pool label is pushed down 6 px by hand
		// to sit level with its combo box; the used media row uses baseline alignment and needs no
		// offset.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(6)
							.addComponent(getPreferredPoolLabel()))
						.addComponent(getPreferredMediaPoolCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(getUsedMediaLabel())
						.addComponent(getUsedMediaCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				)
		);
		setLayout(groupLayout);
	}
	
	protected SepComboBox<Media> getUsedMediaCB() {
		if (usedMediaCB == null) {
			usedMediaCB = new SepComboBox<Media>(SepComboBoxType.AUTOCOMPLETE);
			// The width of 129 is replaced by the 286 given in the horizontal group; only the
			// height of 24 counts here, because the vertical group uses the preferred size.
			usedMediaCB.setPreferredSize(new Dimension(129, 24));
			usedMediaCB.setEditable(false);
			usedMediaCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return usedMediaCB;
	}

	protected SepComboBox<Savesets> getPreferredMediaPoolCB() {
		if (preferredMediaPoolCB == null) {
			preferredMediaPoolCB = new SepComboBox<Savesets>(SepComboBoxType.CUSTOM);
			// As with the used media box, the width of 31 is overridden by the horizontal group,
			// and the 24 px height sets the row height.
			preferredMediaPoolCB.setPreferredSize(new Dimension(31, 24));
			preferredMediaPoolCB.setEditable(false);
			preferredMediaPoolCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return preferredMediaPoolCB;
	}

	protected JLabel getPreferredPoolLabel() {
		if (preferredPoolLabel == null) {
			preferredPoolLabel = new JLabel();
			preferredPoolLabel.setText(RWStrings.getString("RestoreWizard.preferred_mediapool"));
			preferredPoolLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return preferredPoolLabel;
	}

	protected JLabel getUsedMediaLabel() {
		if (usedMediaLabel == null) {
			usedMediaLabel = new JLabel();
			usedMediaLabel.setText(RWStrings.getString("RestoreWizard.used_media_|_barcode"));
			usedMediaLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return usedMediaLabel;
	}
}
