/*
 * Builds a small read-only "Info" panel with two labelled, non-editable text fields for access
 * mode and state. Label texts come from the LocalStrings resource bundle, and callers fill the
 * fields through the two getters. showAccessMode shows or hides the whole panel.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DataStoreAcessModePanel extends JPanel {

	private static final long serialVersionUID = 4947834911070381511L;

	private JLabel labelAccessMode;
	private JLabel labelState;

	private JTextField tfAccessMode;
	private JTextField tfState;

	public DataStoreAcessModePanel(){
		initComponents();
		customInit();
	}

	private void customInit(){

	}

	/**
	 * The GroupLayout puts labels in one column and fields in a second; fields use default minimum
	 * size, prefer 202 pixels, and may grow to Short.MAX_VALUE horizontally.
	 */
	private void initComponents() {
		this.labelAccessMode = new JLabel();
		this.tfAccessMode = new JTextField();
		this.labelState = new JLabel();
		this.tfState = new JTextField();

		setBorder(BorderFactory.createTitledBorder("Info"));

		final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		this.labelAccessMode.setText(bundle.getString("ComponentDataStore.Column_Access_mode"));

		this.tfAccessMode.setEditable(false);

		this.labelState.setText(bundle.getString("ComponentDataStore.Column_Status"));

		this.tfState.setEditable(false);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(this.labelAccessMode)
								.addComponent(this.labelState))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(this.tfAccessMode, -1, 202, Short.MAX_VALUE)
										.addComponent(this.tfState, -1, 202, Short.MAX_VALUE))
										.addContainerGap()));
		// Giving both labels the same width keeps the two text fields starting at the same x
		// position.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.labelAccessMode, this.labelState});

		// Vertically, -2 and -1 are GroupLayout's PREFERRED_SIZE and DEFAULT_SIZE, so each field's
		// height stays at its preferred size, and the final growing gap takes any extra height
		// below the fields.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(this.labelAccessMode)
								.addComponent(this.tfAccessMode, -2, -1, -2))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(this.labelState)
										.addComponent(this.tfState, -2, -1, -2))
										.addContainerGap(-1, Short.MAX_VALUE)));
	}

	public JTextField getTfAccessMode() {
		return this.tfAccessMode;
	}

	public JTextField getTfState() {
		return this.tfState;
	}

	public void showAccessMode(boolean show){
		setVisible(show);
	}
}
