/*
 * Builds a client options form that groups text inputs under three section headers: access and
 * daemon options, a listen port, and a Wake-on-LAN checkbox with a MAC address field. The
 * constructor creates the headers and then calls initialize, which places every component on one
 * GridBagLayout grid. Input components are created lazily by protected getters, and initialize is
 * their first caller, so each exists once construction ends. Labels are exposed through public
 * getters and inputs through protected ones; this class reads no values and wires no listeners.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

public class OptionsPanel extends JPanel {

	private static final long serialVersionUID = -1244708321898514140L;
	private SectionHeaderLabel lblFirewall;
	private SectionHeaderLabel lblListenPort;
	private SectionHeaderLabel lblHeaderMacAddress;
	private SepLabel lblStpdPort;
	private SepLabel lblStpdOptions;
	private SepLabel lblAccessOptions;

	private JTextField tfAccessOptions;
	private JTextField tfStpdOptions;
	private JTextField tfStpdPort;
	private SepLabel lblMacAddress;
	private JCheckBox cbUseWOL;
	private JFormattedTextField tfMacAddress;

	/** Create the panel. */
	public OptionsPanel() {
		// The three section headers are assigned here, before initialize runs, because initialize
		// adds these fields directly without creating them. The smaller labels, by contrast, are
		// created inside initialize itself.
		lblFirewall = UIFactory.createSectionHeaderLabel(I18n.get("ClientDialog.Label.FirewallSettings"));
		lblListenPort = UIFactory.createSectionHeaderLabel(I18n.get("ClientDialog.Label.TapeServerSettings"));
		lblHeaderMacAddress = UIFactory.createSectionHeaderLabel(I18n.get("ClientDialog.Label.WakeOnLan"));
		initialize();
	}

	/** Initialize the contents of the panel. */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 10-pixel outer margins, and column 1 is a 15-pixel indent. Headers
		// start in column 1 and field labels start in column 2, so each label sits 15 pixels to
		// the right of its header. The final zero-width column exists only to hold the trailing
		// weight.
		gridBagLayout.columnWidths = new int[] { 10, 15, 0, 0, 10, 0 };
		// Rows 4 and 7 are 5-pixel gaps between the three sections, and rows 0 and 11 are 10-pixel
		// top and bottom margins. Content rows have no fixed height and take their components'
		// preferred heights.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 5, 0, 0, 5, 0, 0,
				0, 10, 0 };
		// Only column 3, where the inputs sit, has a nonzero weight, so all extra width goes to
		// the inputs. Labels keep their natural width when the panel is widened.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		GridBagConstraints gbc_lblFirewall = new GridBagConstraints();
		// A width of 3 spans columns 1 to 3, so the header line runs across the indent, the label
		// column and the input column.
		gbc_lblFirewall.gridwidth = 3;
		gbc_lblFirewall.fill = GridBagConstraints.HORIZONTAL;
		// Every component gets the same 5-pixel bottom and right inset, which spaces the rows and
		// separates each label from its input.
		gbc_lblFirewall.insets = new Insets(0, 0, 5, 5);
		gbc_lblFirewall.gridx = 1;
		gbc_lblFirewall.gridy = 1;
		add(lblFirewall, gbc_lblFirewall);

		lblAccessOptions = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.AccesOptions"));
		GridBagConstraints gbc_lblAccessOptions = new GridBagConstraints();
		gbc_lblAccessOptions.fill = GridBagConstraints.BOTH;
		gbc_lblAccessOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblAccessOptions.gridx = 2;
		gbc_lblAccessOptions.gridy = 2;
		add(lblAccessOptions, gbc_lblAccessOptions);

		GridBagConstraints gbc_tfAccessOptions = new GridBagConstraints();
		gbc_tfAccessOptions.fill = GridBagConstraints.BOTH;
		gbc_tfAccessOptions.insets = new Insets(0, 0, 5, 5);
		gbc_tfAccessOptions.gridx = 3;
		gbc_tfAccessOptions.gridy = 2;
		// This call creates the field on first use; later calls return the same instance.
		add(getTfAccessOptions(), gbc_tfAccessOptions);

		lblStpdOptions = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.StpdOptions"));
		GridBagConstraints gbc_lblStpdOptions = new GridBagConstraints();
		gbc_lblStpdOptions.fill = GridBagConstraints.BOTH;
		gbc_lblStpdOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblStpdOptions.gridx = 2;
		gbc_lblStpdOptions.gridy = 3;
		add(lblStpdOptions, gbc_lblStpdOptions);

		GridBagConstraints gbc_tfStpdOptions = new GridBagConstraints();
		gbc_tfStpdOptions.fill = GridBagConstraints.BOTH;
		gbc_tfStpdOptions.insets = new Insets(0, 0, 5, 5);
		gbc_tfStpdOptions.gridx = 3;
		gbc_tfStpdOptions.gridy = 3;
		add(getTfStpdOptions(), gbc_tfStpdOptions);

		GridBagConstraints gbc_lblListenPort = new GridBagConstraints();
		gbc_lblListenPort.fill = GridBagConstraints.BOTH;
		gbc_lblListenPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblListenPort.gridwidth = 3;
		gbc_lblListenPort.gridx = 1;
		gbc_lblListenPort.gridy = 5;
		add(lblListenPort, gbc_lblListenPort);

		// The label for the tape-server section is the one assigned to the port field, despite its
		// field name.
		lblStpdPort = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.ListenPort"));
		GridBagConstraints gbc_lblStpdPort = new GridBagConstraints();
		gbc_lblStpdPort.fill = GridBagConstraints.BOTH;
		gbc_lblStpdPort.insets = new Insets(0, 0, 5, 5);
		gbc_lblStpdPort.gridx = 2;
		gbc_lblStpdPort.gridy = 6;
		add(lblStpdPort, gbc_lblStpdPort);

		GridBagConstraints gbc_tfStpdPort = new GridBagConstraints();
		gbc_tfStpdPort.fill = GridBagConstraints.BOTH;
		gbc_tfStpdPort.insets = new Insets(0, 0, 5, 5);
		gbc_tfStpdPort.gridx = 3;
		gbc_tfStpdPort.gridy = 6;
		add(getTfStpdPort(), gbc_tfStpdPort);

		GridBagConstraints gbc_lblHeaderMacAddress = new GridBagConstraints();
		gbc_lblHeaderMacAddress.fill = GridBagConstraints.BOTH;
		gbc_lblHeaderMacAddress.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeaderMacAddress.gridwidth = 3;
		gbc_lblHeaderMacAddress.gridx = 1;
		gbc_lblHeaderMacAddress.gridy = 8;
		add(lblHeaderMacAddress, gbc_lblHeaderMacAddress);

		GridBagConstraints gbc_cbUseWOL = new GridBagConstraints();
		gbc_cbUseWOL.fill = GridBagConstraints.BOTH;
		gbc_cbUseWOL.insets = new Insets(0, 0, 5, 5);
		// The checkbox sits in the input column with no label in column 2, so it lines up under
		// the other inputs.
		gbc_cbUseWOL.gridx = 3;
		gbc_cbUseWOL.gridy = 9;
		add(getCbUseWOL(), gbc_cbUseWOL);

		lblMacAddress = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.MacAddress"));
		GridBagConstraints gbc_lblMacAddress = new GridBagConstraints();
		gbc_lblMacAddress.fill = GridBagConstraints.BOTH;
		gbc_lblMacAddress.insets = new Insets(0, 0, 5, 5);
		gbc_lblMacAddress.gridx = 2;
		gbc_lblMacAddress.gridy = 10;
		add(lblMacAddress, gbc_lblMacAddress);

		GridBagConstraints gbc_tfMacAddress = new GridBagConstraints();
		gbc_tfMacAddress.insets = new Insets(0, 0, 5, 5);
		gbc_tfMacAddress.fill = GridBagConstraints.BOTH;
		gbc_tfMacAddress.gridx = 3;
		gbc_tfMacAddress.gridy = 10;
		add(getTfMacAddress(), gbc_tfMacAddress);
	}

	/**
	 * Lazily creates the field on the first call and returns the same instance afterwards. Because
	 * initialize calls it, the field already exists once the constructor returns.
	 */
	protected JTextField getTfAccessOptions() {
		if (tfAccessOptions == null) {
			tfAccessOptions = UIFactory.createJTextField();
			tfAccessOptions.setToolTipText(I18n.get("ClientDialog.Tooltip.AccessOptions"));
		}
		return tfAccessOptions;
	}

	protected JTextField getTfStpdOptions() {
		if (tfStpdOptions == null) {
			tfStpdOptions = UIFactory.createJTextField();
			tfStpdOptions.setToolTipText(I18n.get("ClientDialog.Tooltip.StpdOptions"));
		}
		return tfStpdOptions;
	}

	protected JTextField getTfStpdPort() {
		if (tfStpdPort == null) {
			tfStpdPort = UIFactory.createJTextField();
			tfStpdPort.setToolTipText(I18n.get("ClientDialog.Tooltip.StpdPort"));
		}
		return tfStpdPort;
	}

	/**
	 * These label getters only return fields that the constructor and initialize have already
	 * assigned, so they create nothing. They are non-null after construction.
	 */
	public JLabel getLblAccessOption() {
		return lblAccessOptions;
	}

	public JLabel getLblStpdPort() {
		return lblStpdPort;
	}

	public JLabel getLblStpdOptions() {
		return lblStpdOptions;
	}

	public SectionHeaderLabel getLblHeaderMacAddress() {
		return lblHeaderMacAddress;
	}

	public JLabel getLblMacAddress() {
		return lblMacAddress;
	}

	public SectionHeaderLabel getLblListenPort() {
		return lblListenPort;
	}

	/**
	 * Lazily creates the Wake-on-LAN checkbox with a localized caption. Nothing in this class
	 * connects it to the MAC address field.
	 */
	protected JCheckBox getCbUseWOL() {
		if (cbUseWOL == null) {
			cbUseWOL = UIFactory.createJCheckBox(I18n.get("ClientDialog.Checkbox.UseWol"));
		}
		return cbUseWOL;
	}

	protected JFormattedTextField getTfMacAddress() {
		if (tfMacAddress == null) {
			// The formatter stays null if the mask cannot be parsed.
			MaskFormatter mf = null;
			try {
				// In a MaskFormatter mask, H accepts one hexadecimal character. This mask
				// therefore takes six two-digit hex groups separated by colons, 17 characters in
				// all.
				mf = new MaskFormatter("HH:HH:HH:HH:HH:HH");
			} catch (ParseException e) {
				// the mask is a fixed valid pattern; fall back to no formatter
			}
			// If the formatter is null, the field is still built, but without mask formatting.
			tfMacAddress = new JFormattedTextField(mf);
			// The field starts disabled, and no code in this class enables it.
			tfMacAddress.setEnabled(false);
		}
		return tfMacAddress;
	}

}
