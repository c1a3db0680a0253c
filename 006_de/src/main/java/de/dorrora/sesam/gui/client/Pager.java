/*
 * Shows a Swing paging bar with first, previous, next and last buttons around a combo box of "n /
 * total" entries, and tracks the current page, offset, increment and page count. A button press
 * goes through actionPerformed, which maps its source to an event ID; firePagingEvent moves
 * currentPage and tells each registered PagerEventListener, and then the combo is synced to the
 * new page. Callers push state back in with updateControls or changePage, and both re-run
 * updateButtons to enable or disable the controls.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.event.PagerEvent;
import de.dorrora.sesam.gui.client.event.PagerEventListener;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class Pager extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = -8262775734072790390L;
	
	private JButton firstButton = new JButton("|<"); //$NON-NLS-1$
	private JButton previousButton = new JButton("<"); //$NON-NLS-1$
	private JButton nextButton = new JButton(">"); //$NON-NLS-1$
	private JButton lastButton = new JButton(">|"); //$NON-NLS-1$
	/**
	 * The override makes the combo report currentPage as its selected index, whatever the user
	 * picked in the list.
	 */
	JComboBox<Pages> pageCombo = new JComboBox<Pages>() {
		private static final long serialVersionUID = -4839821832174857730L;

		/*
		 * (non-Javadoc)
		 * @see javax.swing.JComboBox#getSelectedIndex()
		 */
		@Override
		public int getSelectedIndex() {
			return currentPage;
		}
	};
	
	private int currentPage = 0;
	private int pageCount = 0;
	private int offset = 0;
	private int increment = 0;
	
	public Pager() {
		super();
		firstButton.setEnabled(false);
		firstButton.addActionListener(this);
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		add(firstButton);
		previousButton.setEnabled(false);
		previousButton.addActionListener(this);
		add(previousButton);
		pageCombo.setMinimumSize(new Dimension(80,30));
		add(pageCombo);
		nextButton.setEnabled(false);
		nextButton.addActionListener(this);
		add(nextButton);
		lastButton.addActionListener(this);	
		add(lastButton);
		
		updateButtons();
	}
	
	public void addPagerEventListener(PagerEventListener listener) {
		listenerList.add(PagerEventListener.class, listener);
	}
	
	public void removePagerEventListener(PagerEventListener listener) {
		listenerList.remove(PagerEventListener.class, listener);
	}
	
	/**
	 * Each listener gets its specific callback (firstPage, previousPage, nextPage, lastPage) and
	 * then pagingOccured. Only pagingOccured is guarded, so an exception from a specific callback
	 * escapes. Since currentPage is set inside the loop, it stays unchanged when no listener is
	 * registered.
	 */
	private void firePagingEvent(PagerEvent evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Saving the starting page means that with several listeners each previous/next step is
		// worked out from the same start, so the page moves by one and not once per listener.
		int startPage = currentPage;
		// Process the listeners first to last, notifying
		// those that are interested in this event
		for (int i = 0; i < listeners.length; i = i + 2) {
			if (listeners[i]==PagerEventListener.class) {
				switch (evt.getID()) {
					case 2000 :
						currentPage = 0;
						((PagerEventListener)listeners[i+1]).firstPage(evt);
						break;
						
					case 2001 :
						currentPage = startPage - 1;
						((PagerEventListener)listeners[i+1]).previousPage(evt);
						break;
						
					case 2002 :
						currentPage = startPage + 1;
						((PagerEventListener)listeners[i+1]).nextPage(evt);
						break;
						
					case 2003 :
						currentPage = pageCount -1;
						((PagerEventListener)listeners[i+1]).lastPage(evt);
						break;
				}
				
				try {
					((PagerEventListener)listeners[i+1]).pagingOccured(evt);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An unrecognised source keeps -1, so no case matches, but listeners still get
		// pagingOccured.
		int eventType = -1;
		Object source = e.getSource();
		if (source==firstButton) {
			eventType = 2000;
		} else if (source==previousButton) {
			eventType = 2001;
		} else if (source==nextButton) {
			eventType = 2002;
		} else if (source==lastButton) {
			eventType = 2003;
		}
		
		PagerEvent pagerEvent = new PagerEvent(e.getSource(), eventType);
		firePagingEvent(pagerEvent);
		pageCombo.setSelectedIndex(currentPage);
		
	}
	
	/**
	 * currentPage is left as it is, so the last button is judged against the page already held.
	 */
	public void updateControls(int offset, int increment, int pageCount) {
		this.offset = offset;
		this.increment = increment;
		setPageCount(pageCount);
		updateButtons();
	}
	
	private void updateButtons() {

		firstButton.setEnabled(pageCount>0 && offset>=increment);
		pageCombo.setEnabled(pageCount>0);
		previousButton.setEnabled(offset>0);
		// With increment 10 and 3 pages, offset 10 gives 20 < 30, so next is enabled; offset 20
		// gives 30 < 30, so it is disabled.
		nextButton.setEnabled(offset+increment<pageCount*increment);
		lastButton.setEnabled(pageCount>1 && currentPage!=pageCount-1);

	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * The combo is rebuilt only when the count changes; for 3 pages it holds "1 / 3", "2 / 3" and
	 * "3 / 3". The cast relies on the combo's default DefaultComboBoxModel.
	 */
	public void setPageCount(int pageCount) {
		if (this.pageCount==pageCount) {
			return;
		}
		this.pageCount = pageCount;

		((DefaultComboBoxModel)pageCombo.getModel()).removeAllElements();
		for (int i = 1; i <= this.pageCount; i++) {
			((DefaultComboBoxModel)pageCombo.getModel()).addElement(new Pages(i, pageCount));
		}
		// The selection is restored only if the current page still exists under the new count.
		if (currentPage < this.pageCount) {
			pageCombo.setSelectedIndex(currentPage);
		}


	}
	
	public void changePage(int page) {
		currentPage = page;
		// For example, page 2 with increment 25 gives offset 50.
		offset = page*increment;
		updateButtons();
	}
	
	public JComboBox getPageCombo() {
		return pageCombo;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public class Pages {
		private int index = 0;
		private int total = 0;
		
		public Pages(int index, int total) {
			this.index = index;
			this.total = total;
		}
		
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}


		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			return getIndex() + " / " + getTotal(); //$NON-NLS-1$
		}
		

		
	}
}
