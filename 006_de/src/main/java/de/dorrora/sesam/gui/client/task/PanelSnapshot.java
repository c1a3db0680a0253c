/*
 * Shows a snapshot check box next to an icon label in a one-row GridBagLayout. Both components are
 * created lazily by their getters, which the constructor calls. setVSSOptionVisible shows or hides
 * both components and the panel itself together. setSnapshotToolTip sets the label's tooltip to a
 * localized message that embeds a help URL.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PanelSnapshot extends JPanel {
	private static final long serialVersionUID = 6805613103988215049L;
	private JCheckBox cbSnapshot;
	private LabelWithIcon labelSnapshot;

	/**
	 * Create the panel.
	 */
	public PanelSnapshot() {
		super();
		this.initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The last entry in each array has weight Double.MIN_VALUE, so that column or row takes
		// any spare space and the two cells stay packed at the top left. Column 1 is 24 px wide.
		gridBagLayout.columnWidths = new int[] { 0, 24, 0 };
		gridBagLayout.rowHeights = new int[] { 24, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_cbSnapshot = new GridBagConstraints();
		gbc_cbSnapshot.fill = GridBagConstraints.HORIZONTAL;
		// The 5 px right inset separates the check box from the label.
		gbc_cbSnapshot.insets = new Insets(0, 0, 0, 5);
		gbc_cbSnapshot.gridx = 0;
		gbc_cbSnapshot.gridy = 0;
		add(getCbSnapshot(), gbc_cbSnapshot);
		GridBagConstraints gbc_labelSnapshot = new GridBagConstraints();
		// The label fills its whole 24 px cell.
		gbc_labelSnapshot.fill = GridBagConstraints.BOTH;
		gbc_labelSnapshot.gridx = 1;
		gbc_labelSnapshot.gridy = 0;
		add(getLabelSnapshot(), gbc_labelSnapshot);

	}

	public JCheckBox getCbSnapshot() {
		if (cbSnapshot == null) {
			cbSnapshot = new JCheckBox();
			cbSnapshot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbSnapshot.setText(I18n.get("TaskDialog.RbBackupWithVss"));
		}
		return cbSnapshot;
	}

	public LabelWithIcon getLabelSnapshot() {
		if (labelSnapshot == null) {
			labelSnapshot = new LabelWithIcon();
			labelSnapshot.setText("");
		}
		return labelSnapshot;
	}
	
    public void setVSSOptionVisible(boolean visible) {
    	getCbSnapshot().setVisible(visible);
    	getLabelSnapshot().setVisible(visible);
    	// The panel is hidden along with its children, not just its contents.
    	setVisible(visible);
    }
    
    protected void setSnapshotToolTip() {
    	// The help URL is looked up for this class and replaces the {0} placeholder in the
    	// localized message.
    	String url = ProgramExecuter.getHelpTagUrl(getClass());
		String message = MessageFormat.format(I18n.get("TaskDialog.RbBackupWithVssInfobox"), url);
		// This reads the field directly and relies on the constructor's call to getLabelSnapshot
		// having already created the label.
		labelSnapshot.setToolTipText(message);
    }
}
