/*
 * Draws each tree node as a tri-state checkbox, a one-space spacer label and a text label with an
 * icon. doLayout places these three by hand and getPreferredSize sizes them. For each node the
 * tree paints, getTreeCellRendererComponent fills this single panel from the CheckNode and returns
 * it. When the node info splits into nine whitespace-separated fields, they are read by position
 * into a change-date tooltip, with a computed size added for types starting with 'f'.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JTriStateBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * CheckRenderer is an extension of JPanel and implements TreeCellRenderer
 * interface. If the node has node info, a tooltip with
 * additional information about the node's file is added.
 *  
 */

public class CheckRenderer extends JPanel implements TreeCellRenderer {
    
  protected JTriStateBox triStateCB;
  protected JLabel whiteSpace;
  protected JLabel label;
  /**
   * Chosen once in the constructor and used only for leaf nodes that have no icon of their own.
   */
  protected Icon   leafIcon;

// constants for processing text in tooltips
  
  final char SP = ' ';
  final char QUOTATIONMARKS = '\"';
  final String WHITESPACE = " ";
  
  public CheckRenderer() {
      
    setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    add(triStateCB = new JTriStateBox());
    add(whiteSpace = new JLabel());
    add(label      = new JLabel());
    triStateCB.setBackground(UIManager.getColor("Tree.textBackground"));
    setLayout(new FlowLayout(FlowLayout.LEFT,0,5));
    setFont(new Font("SansSerif",Font.PLAIN,12));
    setSize(0,0);
    
    // With the Windows look and feel, leaves get the image ImageIcons provides under "new".
    // Otherwise they get the look and feel's default leaf icon.
    if(UIManager.getLookAndFeel().getName().equals("Windows"))
      leafIcon = new ImageIcon(ImageIcons.getImage("new"));
    else  
      leafIcon = UIManager.getIcon("Tree.leafIcon");
  }
  
//  Renders the node as a tri-state checkbox followed by its label.
  public Component getTreeCellRendererComponent
                        (JTree tree, Object value, boolean isSelected,
                         boolean expanded, boolean leaf, int row,
                         boolean hasFocus) {

    // value is cast to CheckNode below, so every node in the tree must be one or a
    // ClassCastException is thrown.
    String stringValue = tree.convertValueToText
                          (value, isSelected, expanded, leaf, row, hasFocus);
    setEnabled(tree.isEnabled());
    triStateCB.setTriState(((CheckNode)value).getTriState());
    whiteSpace.setOpaque(true);
    whiteSpace.setFont(tree.getFont());
    whiteSpace.setText(WHITESPACE);
    
    label.setOpaque(true);
    label.setFont(tree.getFont());
    label.setText(stringValue);
// mark selected node with the active caption colors
    if (isSelected){
      
      label.setBackground(UIManager.getColor("activeCaption"));
      label.setForeground(UIManager.getColor("activeCaptionText"));
    }
    else {
      label.setBackground(tree.getBackground());
      label.setForeground(tree.getForeground());
    }
    
    // The spacer copies the label's colors so a selection highlight runs unbroken across the gap.
    whiteSpace.setBackground(label.getBackground());
    whiteSpace.setForeground(label.getForeground());
    
// use the node's own icon if set, otherwise the default tree icons
    if (((CheckNode)value).getIcon()!= null)  
      label.setIcon(((CheckNode)value).getIcon()); 
    
    else 
      if (leaf){
        label.setIcon(leafIcon);
      } 
      else if (expanded) {
         label.setIcon(UIManager.getIcon("Tree.openIcon"));
      } 
      else 
        label.setIcon(UIManager.getIcon("Tree.closedIcon"));
    
    
// if node has an out info, add a tooltip with it
    if (label.getIcon() != null) {
      
      // The tooltip is built only when an icon was resolved, since the UIManager icons can be
      // null.
      Object o = ((CheckNode)value).getNodeInfo();
      
      if (o != null) {
        
        String s = o.toString();
        
        if (s != null) {
          
          // This is the index of the first quotation mark at or after index 1, minus 2. A quote at
          // index 11 gives 9. With no quote, indexOf returns -1 and this becomes -3.
          int fileNameLength = s.indexOf (QUOTATIONMARKS, 1)-2; 
          int fixOffSet = 130;
          String fullFileName = "";
          String fileType = "";
          String lastModifiedDate = "";
          String lastModifiedTime ="";
          String unspecifiedDate = "";
          String unspecifiedTime = "";
          String anInteger = "0";
          String startPos ="0";
          String endPos = "0";
          double size = 0;
       
// the node info is only used if it splits into exactly nine columns
          StringTokenizer st = new StringTokenizer(s);
          int tokensCount = st.countTokens();
          
          if ( tokensCount == 9) {
            int i = 0;
          
            // i counts the tokens, and each is stored strictly by position with no check of its
            // content.
            while ( st.hasMoreTokens()) {
              if  (++i == 1) {  
                fullFileName = st.nextToken();
              }
              else if (i ==2) {
                fileType = st.nextToken ();
              }
              else if (i ==3) {
                lastModifiedDate = st.nextToken ();
              }
              else if (i ==4) {
                lastModifiedTime = st.nextToken ();
              }
              else if (i ==5) {
                unspecifiedDate = st.nextToken ();
              }
              else if (i ==6) {
                unspecifiedTime = st.nextToken ();
              }
              else if (i ==7) {
                anInteger = st.nextToken ();
              }
              else if (i ==8) {
                startPos =  st.nextToken ();
                
              }
              else if (i ==9) {
                endPos = st.nextToken ();
              }
              
            }
          
            try {
              // For example, start 1000, end 5000 and fileNameLength 9 give 5000 - 1000 - 9 - 130
              // = 3861. If either position fails to parse, size stays 0.
              size = Double.parseDouble (endPos)- Double.parseDouble(startPos) -
              fileNameLength - fixOffSet;
            }
            catch (NumberFormatException e) {
              // do nothing
            }
          
            // Negative results, such as when the two positions are equal, are clamped to 0.
            size = (size < 0 ? 0: size);
            
// formats the size in bytes
          BlockFormatter bf = new BlockFormatter();
          
          StringBuffer sb = new StringBuffer();
// build the tooltip from the file attributes
          sb.append (LocalStrings.getString ("CheckRenderer.Change_date"));
          sb.append (lastModifiedDate);
          sb.append (SP);
          sb.append (lastModifiedTime);
            
          // StringTokenizer never yields empty tokens, so charAt(0) is in range here.
          if (fileType.charAt(0) == 'f' ) {
            sb.append ("  ");
            sb.append (LocalStrings.getString ("CheckRenderer.Size"));
            // String.valueOf(double) gives text such as "3861.0", and that is what formatBytes
            // receives.
            sb.append (bf.formatBytes(String.valueOf(size).toString())); 
          }
            
          setToolTipText(sb.toString());
           
         }
       }
      }
    }
    return this;
  }
  
  /**
   * Width is the sum of the three parts. Height is the taller of checkbox and label; the spacer's
   * height is ignored.
   */
  public Dimension getPreferredSize() {
    
    Dimension d_check = triStateCB.getPreferredSize();
    Dimension d_space = whiteSpace.getPreferredSize();
    Dimension d_label = label.getPreferredSize();
    return new Dimension(d_check.width + d_space.width + d_label.width,
                (d_check.height < d_label.height ?
                     d_label.height : d_check.height));
  }
  
  public void doLayout() {
    
    Dimension d_check = triStateCB.getPreferredSize();
    Dimension d_space = whiteSpace.getPreferredSize();
    Dimension d_label = label.getPreferredSize();
    int y_check = 0;
    int y_space = 0;
    
    // The shorter of checkbox and label is centered against the taller. A checkbox 20 high and a
    // label 16 high give y_space = 2, so spacer and label start 2 pixels down. The spacer always
    // takes the label's height.
    if (d_check.height < d_label.height) {
      
      y_check = (d_label.height - d_check.height)/2;
    } 
    else {
      
      y_space = (d_check.height - d_label.height)/2;
    }
    
    triStateCB.setBounds(0, y_check, d_check.width, d_check.height);
    whiteSpace.setBounds(d_check.width, y_space, d_space.width, d_label.height);
    label.setBounds(d_check.width + d_space.width, y_space,
                          d_label.width, d_label.height);
  }
  
  public void setBackground(Color color) {
    
    // Look-and-feel default colors are replaced by null, so the panel reports its parent's
    // background. Explicitly set Color values are kept.
    if (color instanceof ColorUIResource) {
      
      color = null;
    }
    
    super.setBackground(color);
  }

  String getCVSId() { return ("$Id: CheckRenderer.java,v 1.7 2006/03/03 11:03:31 sesam Exp $"); }
}
