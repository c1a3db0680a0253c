/*
 * Callbacks for paging: one general callback that may throw, and one per direction, on top of
 * ItemListener's item-state callback.
 */
package de.dorrora.sesam.gui.client.event;

import java.awt.event.ItemListener;

public interface PagerEventListener extends ItemListener {

	void pagingOccured(PagerEvent pe) throws Exception;

	void firstPage(PagerEvent pe);

	void previousPage(PagerEvent pe);

	void nextPage(PagerEvent pe);

	void lastPage(PagerEvent pe);

}
