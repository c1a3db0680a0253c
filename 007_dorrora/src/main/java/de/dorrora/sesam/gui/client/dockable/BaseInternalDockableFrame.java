package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.docking.DockableFrame;

import de.dorrora.sesam.gui.client.SepColor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;

/**
 * Dockable frame that records its size when built and keeps an optional toggle button and radio
 * menu item that are selected together with it.
 */
public class BaseInternalDockableFrame extends DockableFrame {
	/** Field serialVersionUID */
	private static final long serialVersionUID = 7601942225415553637L;

	/** Button, das diesem Frame zugeordnet ist */
	private JToggleButton associatedButton;

	/** MenuButton, das diesem Frame zugeordnet ist */
	private JRadioButtonMenuItem associatedMenuButton;

	/** Ist der Frame schließbar? */
	private boolean isClosable;

	/** Anfangsbreite und Anfangshöhe */
	private int initialWidth, initialHeight;

	public BaseInternalDockableFrame(final String title, final ImageIcon icon, final JPanel frameContents,
			final boolean isClosable) {
		super(title, icon);

		// Kept only in this field; the value is not passed on to DockableFrame.
		this.isClosable = isClosable;

		setBackground(Color.white);
		setForeground(SepColor.blue);

		if (icon != null) {
			setFrameIcon(icon);
		}

		getContentPane().add(frameContents);

		// The size is read after the contents are added. If it is still 0 x 0 here, addNotify
		// records it once the frame is attached.
		saveSize();

		setVisible(true);
	}

	/**
	 * Stores the current size as the value later returned by getInitialDimensions.
	 */
	private void saveSize() {
		this.initialWidth = getWidth();
		this.initialHeight = getHeight();
	}

	public BaseInternalDockableFrame() {
		saveSize();
	}
	public BaseInternalDockableFrame(final String title) {
		super(title);
		saveSize();
	}
	public BaseInternalDockableFrame(final String title, final boolean resizable) {
		super(title);
		saveSize();
	}
	public BaseInternalDockableFrame(final String title, final boolean resizable, final boolean closable) {
		super(title);
		this.isClosable = closable;
		saveSize();
	}
	public BaseInternalDockableFrame(final String title, final boolean resizable, final boolean closable,
			final boolean maximizable) {
		super(title);
		this.isClosable = closable;
		saveSize();
	}
	public BaseInternalDockableFrame(final String title, final boolean resizable, final boolean closable,
			final boolean maximizable, final boolean iconifiable) {
		super(title);
		this.isClosable = closable;
		saveSize();
	}

	/**
	 * Setzt den AssociatedMenuButton dieses Frames
	 *
	 * @param associatedMenuButton
	 *            der AssociatedMenuButton
	 */
	public void setAssociatedMenuButton(final JRadioButtonMenuItem associatedMenuButton) {
		this.associatedMenuButton = associatedMenuButton;
	}

	/**
	 * Liefert den AssociatedMenuButton
	 *
	 * @return der AssociatedMenuButton
	 */
	public JRadioButtonMenuItem getAssociatedMenuButton() {
		return this.associatedMenuButton;
	}

	/**
	 * Setzt den AssociatedButton dieses Frames
	 *
	 * @param associatedButton
	 *            der AssociatedButton
	 */
	public void setAssociatedButton(final JToggleButton associatedButton) {
		this.associatedButton = associatedButton;
	}

	/**
	 * Liefert den AssociatedButton
	 *
	 * @return der AssociatedButton
	 */
	public JToggleButton getAssociatedButton() {
		return this.associatedButton;
	}

	/**
	 * Liefert die Anfangsdimensionen des Frames. Vorsicht, nach Verschieben,
	 * größer Machen, Maximieren, Iconifizieren, etc. müssen diese nicht mehr
	 * aktuell sein.
	 *
	 * @return Ein Dimension-Objekt
	 */
	public Dimension getInitialDimensions() {
		// A new Dimension is built on every call, so callers may change it freely.
		return new Dimension(this.initialWidth, this.initialHeight);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "BaseInternalFrame: " + getTitle();
	}

	/**
	 * Either associated button may be null and is then skipped. The frame is made visible after
	 * the buttons are selected.
	 */
	public void selectFrameAndAssociatedButtons() {
		if (this.associatedButton != null) {
			this.associatedButton.setSelected(true);
		}
		if (this.associatedMenuButton != null) {
			this.associatedMenuButton.setSelected(true);
		}
		this.setVisible(true);
	}

	/*
	 * (Kein Javadoc)
	 *
	 * @see java.awt.Component#addNotify()
	 */
	@Override
	public void addNotify() {
		// The size is read only after super.addNotify, so the frame is already attached to its
		// parent.
		super.addNotify();

		// Die Größe erst merken, wenn sie beim Konstruieren noch nicht bekannt war
		if (this.initialWidth == 0 && this.initialHeight == 0) {
			saveSize();
		}

	}

}
