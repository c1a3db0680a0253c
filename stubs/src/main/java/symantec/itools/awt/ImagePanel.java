// Stand-in for symantec.itools.awt.ImagePanel (Symantec Visual Cafe runtime, not served by Maven Central): an AWT panel
// that shows the image found at a URL; style 1 scales the image to the panel, any other style draws it centred at its
// own size. Written from this project's callers.
package symantec.itools.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.net.URL;

public class ImagePanel extends Panel {

	private static final long serialVersionUID = 1L;

	private Image image = null;
	private int style = 0;

	public ImagePanel() {
		super();
	}

	public void setImageURL(URL url) throws PropertyVetoException {
		image = url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
		repaint();
	}

	public void setStyle(int style) throws PropertyVetoException {
		this.style = style;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (image == null) {
			return;
		}
		if (style == 1) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		} else {
			int w = image.getWidth(this);
			int h = image.getHeight(this);
			if (w > 0 && h > 0) {
				g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, this);
			}
		}
	}
}
