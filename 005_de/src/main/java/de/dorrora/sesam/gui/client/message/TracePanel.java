package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.JPanel;

/**
 * The Class TracePanel.
 */
public class TracePanel extends JPanel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The trc ta. */
	private TextAreaPanel trcTA = TextAreaPanel.getInstance();

	/** The sb. */
	StringBuffer sb;
	
	/**
	 * This method initializes
	 */
	public TracePanel() {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(795, 110);
		this.setLayout(new BorderLayout());
		this.add(getTrcTA(), BorderLayout.CENTER);
	}

	/**
	 * 
	 * This method initializes trcTA.
	 * 
	 * @return the trcTA
	 */
	public TextAreaPanel getTrcTA() {
		if (trcTA == null) {
			trcTA = TextAreaPanel.getInstance();
			trcTA.setEditable(false);
			trcTA.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));// NOI18N
		}
		return trcTA;
	}

	/**
	 * Text area2 output stream.
	 * 
	 * @return the output stream
	 */
	public OutputStream textArea2OutputStream() {

		// Bytes are collected until a newline byte arrives. The buffered line is then
		// appended to the trace area in a colour chosen by its level keyword. The newline byte
		// itself is never buffered.
		return new OutputStream() {

			private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			@Override
			public void write(int b) {
				if (sb == null)
					sb = new StringBuffer();
				if (!new String(new byte[] { (byte) b }).matches("\\n")) {
					bytes.write(b);
				} else {
					sb.append(new String(bytes.toByteArray()));
					bytes.reset();
					String str = sb.toString();
					trcTA.setTextColor(Color.BLACK);
					// FATAL and ERROR are tested first, so a line containing both ERROR and WARN
					// is shown red.
					if (StringUtils.contains(str, "FATAL")
							|| StringUtils.contains(str, "ERROR"))
						trcTA.append(Color.RED.darker(), str);
					else if (StringUtils.contains(str, "WARN"))
						trcTA.append(Color.ORANGE.darker(), str);
					else if (StringUtils.contains(str, "DEBUG"))
						trcTA.append(Color.GRAY, str);
					else
						trcTA.append(Color.BLACK, str);
					if (!str.endsWith("\\r") && !str.endsWith("\\n"))
						trcTA.append("\n");
					// Dropping the buffer makes the next byte start a fresh line.
					sb = null;
				}
			}
		};
	}
}
