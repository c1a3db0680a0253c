/*
 * Builds and shows a modal legend dialog that pairs each file-browser entry kind with its icon.
 * The constructor sizes and places the dialog relative to its owner, then fills a grid with icon
 * labels through addLabel. Because the dialog is modal and made visible at the end of the
 * constructor, the constructor does not return until the user closes the dialog.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BrowserLegend extends JDialog {

	private static final long serialVersionUID = 8699561218415115956L;

	public BrowserLegend(final JDialog owner, final String title) {
		super(owner, title, true);

		int rows = 17;
		// With a non-zero row count, GridLayout ignores the column argument and derives the
		// columns from the component count: the 20 labels added below over 17 rows give
		// ceil(20/17) = 2 columns, filled row by row.
		GridLayout layout = new GridLayout(rows, 3, 5, 5);
		getContentPane().setLayout(layout);
		// This height is 17 tree rows, but the later pack() replaces this size with the grid's
		// preferred size.
		setSize(300, rows * FontUtils.calculateTreeRowHeight().intValue());
		((JPanel)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setResizable(true);
		// A null owner fails here, and the assert only checks the result when assertions are
		// enabled.
		Point p = owner.getLocation();
		assert p != null;
		// Offsets the dialog 60 pixels right and 40 pixels down from the owner's top-left corner.
		setLocation(p.x + 60, p.y + 40);

		addLabel(CliBroStrings.LABEL_FOLDER, ImageRegistry.getInstance().getImageIcon("tree_closed"));
		// Link entries reuse the base icon with the LINK overlay drawn on top.
		addLabel(CliBroStrings.LABEL_FOLDER_LINK, ImageRegistry.getInstance().getOverlayImageIcon("tree_closed", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.LINK }));
		addLabel(CliBroStrings.LABEL_FILE, ImageRegistry.getInstance().getImageIcon("file"));
		// Sockets, pipes and character devices share the plain file icon, so their labels are the
		// only way to tell them apart.
		addLabel(CliBroStrings.LABEL_SOCKET, ImageRegistry.getInstance().getImageIcon("file"));
		addLabel(CliBroStrings.LABEL_PIPE, ImageRegistry.getInstance().getImageIcon("file"));
		addLabel(CliBroStrings.LABEL_CHAR, ImageRegistry.getInstance().getImageIcon("file"));
		addLabel(CliBroStrings.LABEL_FILE_LINK, ImageRegistry.getInstance().getOverlayImageIcon("file", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.LINK }));
		addLabel(CliBroStrings.LABEL_EXEC, ImageRegistry.getInstance().getImageIcon("exe"));
		addLabel(CliBroStrings.LABEL_EXCEL, ImageRegistry.getInstance().getImageIcon("excel"));
		addLabel(CliBroStrings.LABEL_PDF, ImageRegistry.getInstance().getImageIcon("pdf"));
		addLabel(CliBroStrings.LABEL_DISK, ImageRegistry.getInstance().getImageIcon("drive"));
		addLabel(CliBroStrings.LABEL_MOUNT, ImageRegistry.getInstance().getImageIcon("netdrive"));
		addLabel(CliBroStrings.LABEL_CDROM, ImageRegistry.getInstance().getImageIcon("cdrom"));
		addLabel(CliBroStrings.LABEL_DB, ImageRegistry.getInstance().getImageIcon("db"));
		addLabel(CliBroStrings.LABEL_PATH, ImageRegistry.getInstance().getImageIcon("path"));
		addLabel(CliBroStrings.LABEL_MAIL_FOLDER, ImageRegistry.getInstance().getImageIcon("mailfolder"));
		addLabel(CliBroStrings.LABEL_MAIL, ImageRegistry.getInstance().getImageIcon("mail"));
		addLabel(CliBroStrings.LABEL_VIRTUAL_MACHINE, ImageRegistry.getInstance().getImageIcon("virtual_machine"));
		addLabel("vSphere Data Center", ImageRegistry.getInstance().getImageIcon("vm_datacenter"));
		addLabel("Virtual Disk", ImageRegistry.getInstance().getImageIcon("vmdk"));

		// Runs after all labels exist, so the size it computes covers the full grid.
		pack();
		setVisible(true);
	}

	private void addLabel(String string, ImageIcon icon) {
		// Each call appends one left-aligned label, so the order of calls fixes its grid cell.
		super.getContentPane().add(UIFactory.createJLabel(string, icon, SwingConstants.LEFT));
	}

}
