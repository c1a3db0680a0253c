package de.dorrora.sesam.gui.client;

/**
 * Paging state; Pager keeps offset equal to page index times increment, e.g. page 2 with increment
 * 10 gives offset 20.
 */
public interface Pageable {

	/**
	 * Retrieve the offset
	 * @return The offset
	 */
	public int getOffset();
	
	/**
	 * Set a new offset
	 * @param newOffset The new offset
	 */
	public void setOffset(int newOffset);
	
	/**
	 * Retrieve the increment
	 * @return The increment
	 */
	public int getIncrement();
	
	/**
	 * Set the increment
	 * @param newIncrement The new increment
	 */
	public void setIncrement(int newIncrement);
	
	/**
	 * Method to retrieve the total of pages
	 * @return The total of pages
	 */
	public int getPageCount();
}
