/*
 * A text area that mirrors its text into a movable, resizable popup editor. The inner
 * AttachedPopup lazily builds the popup and its wrapping text area. It opens the popup on F1, or
 * when the vertical scroll bar of the enclosing scroll pane is shown, and closes it when that bar
 * is hidden. Edits made in the popup are copied back to the popup's owner, this pane, through
 * ViewDocumentListener. Rows, columns and timeout calls on the pane are forwarded to the popup and
 * its view.
 */
package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

public class SepPopupTextPane extends JTextArea {

	private static final long serialVersionUID = -746209636167461025L;
	/**
	 * Created in each constructor. Every listener below reaches the popup through this field, so
	 * it must be set before any key or scroll bar event arrives.
	 */
	private transient AttachedPopup panePopup = null;

	public SepPopupTextPane() {
		super();
		// Field initializers, including actionListener, run right after super() returns, so that
		// listener is already non-null when init registers it.
		panePopup = new AttachedPopup(this);
	}

	public SepPopupTextPane(StyledDocument doc) {
		super(doc);
		panePopup = new AttachedPopup(this);
	}

	/**
	 * 
	 * Attached Popup 
	 *
	 */
	class AttachedPopup {
		/**
		 * Defaults applied once, when getView first creates the view. Later setRows and setColumns
		 * calls on the pane change the view directly.
		 */
		private int rows = 7;
		private int columns = 48;

		JTextComponent comp;
		JTextArea view = null;
		JidePopup popup = null;
		ScrollBarListener scrollBarListener = new ScrollBarListener();
		ViewDocumentListener docListener = new ViewDocumentListener();

		public AttachedPopup(JTextComponent textComponent) {
			comp = textComponent;
			init();
		}

		/**
		 * @return the view
		 */
		public JTextArea getView() {
			// Created on first use and then reused. getPopup and the pane's row and column
			// accessors all share this one instance.
			if (view == null) {
				view = UIFactory.createJTextArea();
				view.setRows(rows);
				view.setColumns(columns);
				view.setLineWrap(true);
			}
			return view;
		}

		/**
		 * @return the popup
		 */
		public JidePopup getPopup() {
			// Built lazily. The view sits in a scroll pane in the centre and is the focus target
			// when the popup opens.
			if (popup == null) {
				popup = new JidePopup();
				popup.setMovable(true);
				popup.getContentPane().setLayout(new BorderLayout());
				popup.getContentPane().add(new JScrollPane(getView()));
				popup.setResizable(true);
				popup.setAttachable(true);
				popup.setDefaultFocusComponent(getView());
			}
			return popup;
		}

		private void init() {
			// Any change typed into the popup view is written back to the owner's text.
			getView().getDocument().addDocumentListener(new ViewDocumentListener());

			comp.addAncestorListener(new AncestorListener() {

				@Override
				public void ancestorRemoved(AncestorEvent event) {
				}

				@Override
				public void ancestorMoved(AncestorEvent event) {
				}

				@Override
				public void ancestorAdded(AncestorEvent event) {
					// The scroll bar is hooked only when the pane sits directly in a viewport. The
					// viewport's parent is then cast to JScrollPane.
					if (comp instanceof SepPopupTextPane) {
						Container c = comp.getParent();
						if (c instanceof JViewport) {
							JViewport vp = (JViewport) comp.getParent();
							JScrollBar scrollBar = ((JScrollPane) vp.getParent()).getVerticalScrollBar();
							scrollBar.addComponentListener(scrollBarListener);
						}
					}
				}
			});
			// F1 while the pane has focus fires actionListener with the command string it checks
			// for.
			comp.registerKeyboardAction(actionListener, "PressedF1", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
					JComponent.WHEN_FOCUSED);
		}
	}

	private transient ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("PressedF1")) {
				panePopup.getPopup().updateUI();
				// The owner is set before it is read, so the cast below resolves to this pane. If
				// the popup is already open, F1 does nothing more.
				panePopup.getPopup().setOwner(panePopup.comp);
				if (!panePopup.getPopup().isPopupVisible()) {
					// This setText fires the view's document listener, which copies the view text
					// back to the pane.
					panePopup.getView().setText(((JTextComponent) panePopup.getPopup().getOwner()).getText());
					panePopup.getPopup().showPopup();
				}
			}
		}
	};

	/**
	 * Listens to the vertical scroll bar. The popup opens when the bar is shown and closes when it
	 * is hidden, and moves and resizes are ignored.
	 */
	class ScrollBarListener implements ComponentListener {

		@Override
		public void componentHidden(ComponentEvent e) {
			panePopup.getPopup().updateUI();
			panePopup.getPopup().setOwner(panePopup.comp);
			if (panePopup.getPopup().isPopupVisible()) {
				panePopup.getPopup().hidePopup();
			}

		}

		@Override
		public void componentMoved(ComponentEvent e) {

		}

		@Override
		public void componentResized(ComponentEvent e) {
		}

		@Override
		public void componentShown(ComponentEvent e) {
			panePopup.getPopup().updateUI();
			panePopup.getPopup().setOwner(panePopup.comp);
			if (!panePopup.getPopup().isPopupVisible()) {
				panePopup.getView().setText(((JTextComponent) panePopup.getPopup().getOwner()).getText());
				panePopup.getPopup().showPopup();
			}
		}

	}

	/**
	 * Copies the whole view text into the popup owner on every insert, removal or attribute
	 * change, replacing the owner's text each time.
	 */
	class ViewDocumentListener implements DocumentListener {

		@Override
		public void changedUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}

	}

	/**
	 * The timeout lives on the popup, not the pane, and reading it builds the popup if needed.
	 */
	public int getTimeout() {
		return panePopup.getPopup().getTimeout();
	}

	public void setTimeout(int timeout) {
		panePopup.getPopup().setTimeout(timeout);
	}

	/**
	 * Rows and columns read and write the popup view, so sizing the pane through these calls sizes
	 * the popup editor instead.
	 */
	@Override
	public int getRows() {
		return panePopup.getView().getRows();
	}

	@Override
	public void setRows(int rows) {
		panePopup.getView().setRows(rows);
	}

	@Override
	public int getColumns() {
		return panePopup.getView().getColumns();
	}

	@Override
	public void setColumns(int columns) {
		panePopup.getView().setColumns(columns);
	}

}
