package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.brand.SepVersion;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Start screen of the GUI client: a plain window naming the product, with a progress line at its
 * bottom. It is shown while the client connects to the master server.
 */
public class SepSplash extends JWindow {

	private static final long serialVersionUID = 2411305187093306216L;

	private final JLabel progress = new JLabel(" ");

	public SepSplash() {
		super();
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(30, 40, 10, 40)));
		JLabel title = new JLabel(SepVersion.getString(), SwingConstants.CENTER);
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		panel.add(title, BorderLayout.CENTER);
		panel.add(progress, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Writes the message into the bottom line of the window, replacing the previous one.
	 */
	public void drawSplashProgress(String message) {
		SwingUtilities.invokeLater(() -> progress.setText(message));
	}

}
