// Stand-in for com.symantec.itools.javax.swing.icons.ImageIcon (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing image icon made from an image or from a URL. Written from this project's callers.
package com.symantec.itools.javax.swing.icons;

import java.awt.Image;
import java.net.URL;

public class ImageIcon extends javax.swing.ImageIcon {

	private static final long serialVersionUID = 1L;

	public ImageIcon(Image image) {
		super(image);
	}

	public ImageIcon(URL location) {
		super(location);
	}
}
