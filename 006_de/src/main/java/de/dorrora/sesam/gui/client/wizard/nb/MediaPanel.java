/*
 * Fixed-position panel with two rows of label and combo box, one for the preferred media pool and
 * one for used media or barcode.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.LabelComboBox;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MediaPanel extends JPanel {
	public MediaPanel() {
		// With no layout manager, each child must get explicit bounds; a child added without
		// setBounds would keep a zero size and not show.
		setLayout(null);
		
		JLabel Label = new JLabel();
		Label.setText(RWStrings.getString("RestoreWizard.preferred_mediapool"));
		Label.setBounds(10, 17, 100, 14);
		add(Label);
		
		JLabel Label1 = new JLabel();
		Label1.setText(RWStrings.getString("RestoreWizard.used_media_|_barcode"));
		Label1.setBounds(10, 42, 103, 14);
		add(Label1);
		
		ListComboBox usedMedia = new ListComboBox();
		usedMedia.setEditable(false);
		usedMedia.setBounds(123, 37, 127, 23);
		add(usedMedia);
		
		LabelComboBox<Savesets> preferredMPool = new LabelComboBox<Savesets>();
		preferredMPool.setEditable(false);
		preferredMPool.setBounds(123, 11, 127, 20);
		add(preferredMPool);
		
	}
}
