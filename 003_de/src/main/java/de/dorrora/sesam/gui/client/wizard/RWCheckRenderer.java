/*
 * Renders each node of a restore-selection tree as one row: a tri-state check box, a one-space
 * label used as a gap, and a text label with an icon. getTreeCellRendererComponent reconfigures
 * these shared child components for every row and returns the panel itself, so the tree paints
 * every row with the same instance. The node's info string feeds retrieveTooltip, which builds a
 * change-date and size tooltip from it. getPreferredSize and doLayout place the three children
 * side by side and centre the shorter of check box and label vertically.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JTriStateBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

public class RWCheckRenderer extends JPanel implements TreeCellRenderer {
	
	private static final long serialVersionUID = 1489159487357064671L;
	protected JTriStateBox triStateCB;
	  protected JLabel whiteSpace;
	  protected JLabel label;
	  protected Icon leafIcon;
	  final char SP = ' ';
	  final char QUOTATIONMARKS = '"';
	  final String WHITESPACE = " "; //$NON-NLS-1$
	  
	  public RWCheckRenderer() {
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		
		add(triStateCB = new JTriStateBox());
		add(whiteSpace = new JLabel());
		add(label = new JLabel());
		
		triStateCB.setBackground(UIManager.getColor("Tree.textBackground"));  //$NON-NLS-1$
		setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        setSize(0,0);
		
        // The leaf icon is picked once, from the look and feel's name when the renderer is built,
        // and is not updated if the look and feel changes later.
        if (UIManager.getLookAndFeel().getName().equals("Windows")) {
			ImageIcons imageIcons = ImageIcons.getInstance();
	        leafIcon = new ImageIcon(imageIcons.getImage("new"));
	    } else {
	    	leafIcon = UIManager.getIcon("Tree.leafIcon");
	    }
	    
	  }
	  
	  /**
	   * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
	   */
	  public Component getTreeCellRendererComponent(JTree tree, Object value,
	      boolean isSelected, boolean expanded, boolean leaf, int row,
	      boolean hasFocus) {
		  
		// Every value passed in must be an RWCheckNode, because it is cast without a check further
		// down; any other node type throws ClassCastException.
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		  
		setEnabled(tree.isEnabled());

		
		triStateCB.setTriState(((RWCheckNode)value).getTriState());
		      
		whiteSpace.setOpaque(true);
		whiteSpace.setFont(tree.getFont());
		whiteSpace.setText(" "); //$NON-NLS-1$
		
		label.setOpaque(true);
		label.setFont(tree.getFont());
		label.setText(stringValue);
		
		if (isSelected) {
			label.setBackground(UIManager.getColor("activeCaption")); //$NON-NLS-1$
			label.setForeground(UIManager.getColor("activeCaptionText")); //$NON-NLS-1$
		} 
		else {
			label.setBackground(tree.getBackground());
			label.setForeground(tree.getForeground());
		}
		
		// The gap label copies the text label's colours, so the selection highlight runs through
		// the space between check box and text.
		whiteSpace.setBackground(label.getBackground());
		whiteSpace.setForeground(label.getForeground());
		
		// use Icon if available
	    if (((RWCheckNode)value).getIcon() != null) {   
	    	label.setIcon(((RWCheckNode)value).getIcon());
		} else if (leaf) {
		    label.setIcon(leafIcon);
		} else if (expanded) {
		    label.setIcon(UIManager.getIcon("Tree.openIcon")); //$NON-NLS-1$
		} else {
		    label.setIcon(UIManager.getIcon("Tree.closedIcon")); //$NON-NLS-1$
		}
	    // Setup tooltip
	    if (label.getIcon() != null) {
	    	Object o = ((RWCheckNode)value).getNodeInfo();
	    	if (o != null) {
		    	String s = o.toString();
		    	if (s != null) {
		    		// parse the part of the node string behind the quoted name
		    		// for file type, modification time and positions
		    		
			    	int sLength = s.length();
			    	// The search for the closing quote starts at index 1, skipping the opening
			    	// quote at index 0, and +2 also skips the closing quote and one separator.
			    	// Example: for a string beginning "ab" the closing quote is at 3 and parsing
			    	// starts at 5. With no closing quote indexOf gives -1 and the start is 1.
			    	int parseStartPos = s.indexOf('"',1)+2;
			    	// When the string is too short, setToolTipText is not called, so the tooltip
			    	// set while rendering an earlier row stays on this shared panel.
			    	if (sLength > parseStartPos) {
			    		String toolTip = retrieveTooltip(s, parseStartPos);
			    		setToolTipText(toolTip);
			    	}
		    	}
	    	}
	    }
	    return this;
	  }
	  private String retrieveTooltip(String s, int parseStartPos) {
		StringBuffer sb = new StringBuffer();
		// Closing-quote index minus 2 is subtracted from the size below. Example: a closing quote
		// at 12 gives 10.
		final int fileNameLength = s.indexOf('"',1) - 2; 
		int fixOffSet = 130;
		
		final String stringToParse = s.substring(parseStartPos);
		
		// separate tokens by whitespaces
  		final String delim = " "; //$NON-NLS-1$
	  	StringTokenizer st = new StringTokenizer(stringToParse,delim);
	  	final int tokensCount = st.countTokens();
	  	// Eight space-separated tokens are needed: type, date, time, three that are skipped, start
	  	// position and end position. With fewer, the tooltip is the empty string.
	  	if (tokensCount >= 8) {
	  		final String fileType = st.nextToken();
	  		final String lastModifiedDate = st.nextToken();
	  		final String lastModifiedTime = st.nextToken();
	  		st.nextToken();
	  		st.nextToken();
	  		st.nextToken();
	  		final String startPos = st.nextToken();
	  		final String endPos = st.nextToken();
	  		double size = 0;
	  		
			try {
				// Example: start 1000, end 1500 and fileNameLength 10 give 1500 - 1000 - 10 - 130
				// = 360. An unparsable number leaves size at 0, and a negative result is clamped
				// to 0 below.
				size = Double.parseDouble(endPos) - Double.parseDouble(startPos) - fileNameLength - fixOffSet;
			} catch (NumberFormatException e) {
				// size stays 0
			}
		    if (size < 0) {
		    	size = 0;
		    }
	  		
	  		// manipulate tooltip string
	  		BlockFormatter bf = new BlockFormatter();
	  		sb.append(LocalStrings.getString("CheckRenderer.Change_date"));
	  		sb.append(lastModifiedDate);
	  		sb.append(' ');
	  		sb.append(lastModifiedTime);
	  		// The size part is added only when the type token begins with 'f'. Tokens from
	  		// StringTokenizer are never empty, so charAt(0) cannot fail here.
	  		if (fileType.charAt(0) == 'f') {
	  			sb.append("  "); //$NON-NLS-1$
	  			sb.append(LocalStrings.getString("CheckRenderer.Size")); //$NON-NLS-1$
	  			// String.valueOf of a double always carries a decimal part, for example "360.0",
	  			// and that text is what formatBytes receives.
	  			sb.append(bf.formatBytes(String.valueOf(size).toString()));
	  		}
	  		
	  	}
		return sb.toString();
	}
	/**
	   * @see javax.swing.JComponent#getPreferredSize()
	   */
	  public Dimension getPreferredSize() {
	    Dimension checkDim  = triStateCB.getPreferredSize();
	    Dimension whiteSpaceDim = whiteSpace.getPreferredSize();
	    Dimension labelDim  = label.getPreferredSize();
	      
	    // Width is the sum of the three children. Height is the taller of check box and label,
	    // matching the vertical centring in doLayout.
	    return new Dimension(checkDim.width + whiteSpaceDim.width + labelDim.width,
	                         (checkDim.height < labelDim.height ?
	                          labelDim.height : checkDim.height));
	  }
	  
	  /**
	   * @see java.awt.Container#doLayout()
	   */
	  public void doLayout() {
	    Dimension checkDim  = triStateCB.getPreferredSize();
	    Dimension whiteSpaceDim = whiteSpace.getPreferredSize();
	    Dimension labelDim  = label.getPreferredSize();
	    
	    int checkY = 0;
	    int labelY = 0;
	    
	    if (checkDim.height < labelDim.height) {
	      // Example: a check box 13 high and a label 17 high give checkY = 2. The gap label uses
	      // the label's offset and height so it lines up with the text.
	      checkY = (labelDim.height - checkDim.height)/2;
	    } else {
	      labelY = (checkDim.height - labelDim.height)/2;
	    }
	    
	    triStateCB.setBounds(0, checkY, checkDim.width, checkDim.height);
	    whiteSpace.setBounds(checkDim.width, labelY, whiteSpaceDim.width, labelDim.height);
	    label.setBounds(checkDim.width + whiteSpaceDim.width, labelY, labelDim.width, labelDim.height);
	  }
	  
	  /**
	   * @see javax.swing.JComponent#setBackground(Color)
	   */
	  public void setBackground(Color color) {
	    // UI-resource colours supplied by the look and feel become null. A component with a null
	    // background takes its parent's background, so the row blends into the tree, while colours
	    // set explicitly by code are kept.
	    if (color instanceof ColorUIResource) 
	      color = null;
	    super.setBackground(color);
	  }
	  
	  /**
	   * Debugging.
	   * @return the CVS identification string
	   */
	  String getCVSId() {
	  	return "$Id: RWCheckRenderer.java,v 1.10 2008/11/21 12:56:32 dev Exp $"; //$NON-NLS-1$
	  }
}
