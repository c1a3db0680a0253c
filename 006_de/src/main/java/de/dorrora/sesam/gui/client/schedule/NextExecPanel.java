package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.factory.UIFactory;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel below the schedule tabs showing the next execution date the dialog calculated. The date
 * field is read-only; the dialog writes the date (or "never") into it and reads it back on save.
 */
public class NextExecPanel extends JPanel {

	private static final long serialVersionUID = -3516022458733394218L;
	private JLabel lblNextExec;
	private JTextField nextExecDate;

	public NextExecPanel() {
		super();
		initialize();
	}

	private void initialize() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(getLblNextExec());
		add(getNextExecDate());
	}

	private JLabel getLblNextExec() {
		if (lblNextExec == null) {
			lblNextExec = UIFactory.createSepLabel(I18n.get("ScheduleDialog.Label.NextExecution"));
		}
		return lblNextExec;
	}

	public JTextField getNextExecDate() {
		if (nextExecDate == null) {
			nextExecDate = UIFactory.createJTextField();
			nextExecDate.setColumns(20);
			nextExecDate.setEditable(false);
		}
		return nextExecDate;
	}
}
