/*
 * Hosts one non-editable TextArea for trace output and offers two ways to feed it. trace adds text
 * line by line and honours the line limit. The OutputStream appends each written byte directly,
 * without that limit.
 */
package de.dorrora.sesam.gui.client.message;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.OutputStream;

import javax.swing.JPanel;

public class TracePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	TextArea trcTA = null;

	/**
	 * This is the default constructor
	 */
	public TracePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(795, 110);
		this.setLayout(new BorderLayout());
		this.add(getTrcTA(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes trcTA	
	 * 	
	 * @return TextArea	
	 */
	TextArea getTrcTA() {
		if (trcTA == null) {
			trcTA = new TextArea();
			trcTA.setEditable(false);
			trcTA.setFont(new Font("Monospaced", Font.PLAIN, 12));
		}
		return trcTA;
	}
	
	public void trace( String str ) {
		getTrcTA().trace(str);
	}
	
	public OutputStream textArea2OutputStream(){
		return new OutputStream(){
			// Each byte is decoded on its own with the platform default charset, so a character
			// encoded in several bytes arrives split. The text goes through append, which bypasses
			// the line counter in trace.
			public void write(int b) {
				byte[] bs = new byte[1];
				bs[0] = (byte)b;
				TracePanel.this.trcTA.append(new String(bs));
			}
		};
	}
}
