/*
 * Extends JComboBox with an optional whitelist of allowed item strings, parsed from a
 * comma-separated list. Items are compared by their string form: addItem silently drops any item
 * that is not listed, and setting a list removes items already present that are not on it. With no
 * list set, every item is allowed. getText and setText read and select the current item, and the
 * required flag is only stored for callers.
 */
package de.dorrora.sesam.gui.client;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Konfigurierbare JComboBox:
 *  - setAllowedItemsString("1,2,3")
 */
public class ConfigComboBox extends JComboBox implements ConfigComboBoxInterface {
	private static final long serialVersionUID = -4404443836555007304L;

	private boolean required;
	
	private String [] allowedItems = null;
	
    public ConfigComboBox()          { super();            }
    public ConfigComboBox(Object[] o){ super(o);           }
    public ConfigComboBox(Vector v)  { super(v);           }
    public ConfigComboBox(ComboBoxModel a) { super(a); }
    
    /**
     * @see javax.swing.JComboBox#addItem(java.lang.Object)
     */
    public void addItem(Object anObject) {
    	// The string form of the item decides: a null item becomes "null", so it is kept only when
    	// "null" is listed or no list is set.
    	if(isItemAllowed(""+anObject)) {
    		super.addItem(anObject);
    	}
    }
    
    private void filterItems() {
    	if(allowedItems==null) return;
    	
    	// After a removal the next item shifts down into index i, so i is stepped back to test it
    	// again. For example, with A, B and C and only C allowed, A is removed at 0, B then sits
    	// at 0 and is removed, and C remains.
    	for(int i=0;i<getItemCount();i++) {
    		String item = ""+getItemAt(i);
    		if(!isItemAllowed(item)) {
    			removeItemValueAt(i);
    			i--;
    		}
    	}
    }
    
    // Getter - Setter --------------------------------------------------------
	public String getAllowedItemsString() {
		if(allowedItems==null) return "";
		
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<allowedItems.length; i++) {
			if(i>0) buf.append(",");
			buf.append(allowedItems[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Always false in this class, so the " - " placeholder gets no special treatment in
	 * isItemAllowed or removeItemValueAt.
	 */
	public boolean getHasItemAll() { return false; }
	
	protected String getStringAll() { return " - ";  }
	
	protected boolean isItemAllowed(String item) {
		if(allowedItems==null) return true;
		// Matching is exact and case-sensitive, and tokens are not trimmed: the list "1, 2" allows
		// " 2" but not "2".
		if(getHasItemAll() && item.equals(getStringAll())) return true;
		for(int i=0; i<allowedItems.length; i++) {
			String token = allowedItems[i];
			if(token.equals(item)) return true;
		}
		return false;
	}
	
    public boolean isRequired() {
        return required;
    }
    
    private void removeItemValueAt(int index) {
    	if(getHasItemAll() && index==0) return;
    	
    	getItemAt(index);
    	removeItemAt(index);
    }
    public void setAllowedItemsString(String string) {
    	allowedItems = null;
    	
    	// A null or blank string clears the list, after which every item is allowed; items that
    	// were removed earlier are not restored.
    	if(string==null) return;
    	if(string.trim().length()<=0) return;
    	
    	Vector tokenList = new Vector();
    	// Empty entries vanish because StringTokenizer skips adjacent commas, so "1,,2" yields 1
    	// and 2.
    	StringTokenizer tok = new StringTokenizer(string, ",");
    	while(tok.hasMoreTokens()) {
    		String token = tok.nextToken();
    		tokenList.add(token);
    	}
    	
    	allowedItems = (String [])tokenList.toArray(new String[tokenList.size()]);

    	filterItems();
    }
    
	public void setRequired(boolean newValue) {
        required = newValue;
    }
	
	public String getText() {
		// Returns "null" when nothing is selected.
		return ""+getSelectedItem();
	}
	
	public void setText(String text) {
		setSelectedItem(text);
	}
    
    public String getCVSId(){
        return "$Id: ConfigComboBox.java,v 1.4 2008/11/21 15:26:07 user Exp $";
    }
	
}
