/*
 * Text area that can open an editable copy of its text in a movable, resizable JIDE popup. The
 * inner AttachedPopup holds the popup and its larger text view, both created lazily. Pressing F1
 * while focused, or the enclosing scroll pane's vertical scrollbar appearing, copies the text into
 * the popup and shows it; the scrollbar disappearing closes the popup. Every edit in the popup is
 * written back to the owner. The row, column and timeout accessors act on the popup, not on this
 * area.
 */
package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;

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
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

public class JPopupTextPane extends JTextArea {

	private static final long serialVersionUID = -746209636167461025L;

	private AttachedPopup panePopup = null;

	public JPopupTextPane() {
		super();
		this.panePopup = new AttachedPopup(this);
	}

	public JPopupTextPane(StyledDocument doc) {
		super(doc);
		this.panePopup = new AttachedPopup(this);
	}

	class AttachedPopup {

		/**
		 * Default size of the popup view, applied when the view is first created.
		 */
		private int rows = 7;
		private int columns = 48;
		JTextComponent comp;
		JTextArea view = null;
		JidePopup popup = null;

		ScrollBarListener scrollBarListener = new ScrollBarListener();
		ViewDocumentListener docListener = new ViewDocumentListener();

		public AttachedPopup(JTextComponent textComponent) {
			super();
			this.comp = textComponent;
			init();
		}

		public JTextArea getView() {
			if (view == null) {
				view = new JTextArea();
				view.setRows(rows);
				view.setColumns(columns);
				view.setLineWrap(true);
			}
			return view;
		}

		public JidePopup getPopup() {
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
			Document d = getView().getDocument();
			// Edits in the popup view are copied back to the owner through ViewDocumentListener.
			d.addDocumentListener(new ViewDocumentListener());
			comp.addAncestorListener(new AncestorListener() {
				public void ancestorRemoved(AncestorEvent event) {
				}
				public void ancestorMoved(AncestorEvent event) {
				}
				public void ancestorAdded(AncestorEvent event) {
					// The scrollbar listener is attached only when this pane sits directly in a
					// JViewport, whose parent is cast to JScrollPane.
					if (comp instanceof JPopupTextPane) {
						Container c = comp.getParent();
						if (c instanceof JViewport) {
							JViewport vp = (JViewport) comp.getParent();
							JScrollBar scrollBar = ((JScrollPane)vp.getParent()).getVerticalScrollBar();
							scrollBar.addComponentListener(scrollBarListener);
							}
						}
					}
				});
			// actionListener is an outer field; field initializers run before the constructor body
			// creates this popup, so it is already set here.
			comp.registerKeyboardAction(
					actionListener,
					"PressedF1",
					KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),JComponent.WHEN_FOCUSED);				
		}
	}

	ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("PressedF1")) {
				// The owner is set on each show so that getOwner below returns the text component
				// whose text is copied.
				panePopup.getPopup().updateUI();
				panePopup.getPopup().setOwner(panePopup.comp);
				// Text is copied in only while the popup is closed, so an open popup keeps its
				// current content.
				if (!panePopup.getPopup().isPopupVisible()) {
					panePopup.getView().setText(((JTextComponent) panePopup.getPopup().getOwner()).getText());
					panePopup.getPopup().showPopup();
				}
			}
		}
	};

	class ScrollBarListener implements ComponentListener {

		/**
		 * A hidden scrollbar means the text fits the area again, so an open popup is closed.
		 */
		public void componentHidden(ComponentEvent e) {
			panePopup.getPopup().updateUI();
			panePopup.getPopup().setOwner(panePopup.comp);
			if (panePopup.getPopup().isPopupVisible()) {
				panePopup.getPopup().hidePopup();
			}
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentResized(ComponentEvent e) {
		}

		/**
		 * A visible scrollbar means the text overflows the area, so the full text is shown in the
		 * popup.
		 */
		public void componentShown(ComponentEvent e) {
			panePopup.getPopup().updateUI();
			panePopup.getPopup().setOwner(panePopup.comp);
			if (!panePopup.getPopup().isPopupVisible()) {
				panePopup.getView().setText(((JTextComponent) panePopup.getPopup().getOwner()).getText());
				panePopup.getPopup().showPopup();
			}
		}

	}

	class ViewDocumentListener implements DocumentListener {

		/**
		 * Each change in the popup view replaces the owner's whole text, so the owner stays in
		 * step with the popup.
		 */
		public void changedUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}

		public void insertUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}

		public void removeUpdate(DocumentEvent e) {
			((JTextComponent) panePopup.getPopup().getOwner()).setText(panePopup.getView().getText());
		}
	}

	public int getTimeout() {
		return panePopup.getPopup().getTimeout();
	}

	public void setTimeout(int timeout) {
		panePopup.getPopup().setTimeout(timeout);
	}

	/**
	 * Rows and columns refer to the popup view and override the sizing JTextArea would give this
	 * component.
	 */
	public int getRows() {
		return panePopup.getView().getRows();
	}

	public void setRows(int rows) {
		panePopup.getView().setRows(rows);
	}

	public int getColumns() {
		return panePopup.getView().getColumns();
	}

	public void setColumns(int columns) {
		panePopup.getView().setColumns(columns);
	}

}
