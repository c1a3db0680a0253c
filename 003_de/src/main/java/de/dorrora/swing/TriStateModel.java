package de.dorrora.swing;

import javax.swing.JToggleButton;

/** 
 * Toggle button model with a third, half selected state.
 * getTriState() returns 1 for selected, 0 for deselected and -1 for half selected.
 */
public class TriStateModel extends JToggleButton.ToggleButtonModel {
    private final static long serialVersionUID = 1784988338565500766L;
    public int getTriState()        {
        if (super.isSelected())
            if (halfState == true)
                return -1;
            else
                return 1;
        else
            return 0;
    }
    public void setSelected(boolean b) {
        halfState = false;
        super.setSelected(b);
    }
    public void setTriState(int state) {    
        // Order matters: setSelected clears halfState, so halfState is set afterwards. Any nonzero
        // state selects; only -1 also marks half, so 5 reads back as 1.
        setSelected(state == 0 ? false : true);
        halfState = state == -1 ? true : false;
    }
    String getCVSId() {
        return "$Id: TriStateModel.java,v 1.4 2008/10/02 14:04:32 dev Exp $";
    }
    boolean halfState = false;
}
