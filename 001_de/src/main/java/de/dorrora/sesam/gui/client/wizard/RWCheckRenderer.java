/*
 * Renders each tree node as a tri-state check box, a one-space gap label and a text label, laid
 * out left to right, and reuses this one panel for every row. getTreeCellRendererComponent copies
 * the node's tri-state, text, colours and icon into the children, and builds a tooltip from node
 * info when there is any. getPreferredSize and doLayout then size and place the three children
 * from their preferred sizes. Every value passed in must be an RWCheckNode.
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
	protected JTriStateBox  triStateCB;
	protected JLabel      whiteSpace;
	protected JLabel      label;
	protected Icon        leafIcon;
	
	final char SP = ' ';
	final char QUOTATIONMARKS = '"';
	final String WHITESPACE=" ";
	
	public RWCheckRenderer() {
		super();
		setLayout( new BoxLayout(this, BoxLayout.X_AXIS) );
		add(triStateCB = new JTriStateBox());
		add(whiteSpace = new JLabel());
		add(label = new JLabel());
		triStateCB.setBackground(UIManager.getColor("Tree.textBackground"));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setSize(0,0);
		// Under the look and feel named "Windows" the leaf icon comes from ImageIcons; otherwise
		// it is the look and feel's "Tree.leafIcon", chosen once at construction.
		if (UIManager.getLookAndFeel().getName().equals("Windows")) {
			leafIcon =  new ImageIcon(ImageIcons.getImage("new"));
		} else {
			leafIcon =  UIManager.getIcon("Tree.leafIcon");
		}
	}
	
	/**
	 * Konfiguriert den Renderer
	 */
	public Component getTreeCellRendererComponent(JTree _tree,
			Object _val,
			boolean _sel,
			boolean _expn,
			boolean _leaf,
			int _row,
			boolean _focus)
	{
		String stringValue = _tree.convertValueToText(_val, _sel, _expn, _leaf, _row, _focus);
		setEnabled(_tree.isEnabled());
		// The cast requires every tree value to be an RWCheckNode; any other value throws
		// ClassCastException here.
		triStateCB.setTriState(((RWCheckNode)_val).getTriState());
		whiteSpace.setOpaque(true);
		whiteSpace.setFont(_tree.getFont());
		whiteSpace.setText(WHITESPACE);
		label.setOpaque(true);
		label.setFont(_tree.getFont());
		label.setText(stringValue);
		if (_sel) {
			label.setBackground(UIManager.getColor("activeCaption"));
			label.setForeground(UIManager.getColor("activeCaptionText"));
		} else {
			label.setBackground(_tree.getBackground());
			label.setForeground(_tree.getForeground());
		}
		// The gap label is opaque and takes the label's colours, so a selected row's highlight
		// spans the gap too.
		whiteSpace.setBackground(label.getBackground());
		whiteSpace.setForeground(label.getForeground());
		// Icon precedence: the node's own icon, then the leaf icon, then the look and feel's open
		// or closed folder icon by expansion state.
		if (((RWCheckNode)_val).getIcon()!=null)
			label.setIcon(((RWCheckNode)_val).getIcon());
		else if (_leaf)
			label.setIcon(leafIcon);
		else if (_expn)
			label.setIcon(UIManager.getIcon("Tree.openIcon"));
		else
			label.setIcon(UIManager.getIcon("Tree.closedIcon"));
		
		/*
		 * Zusatzinfos einbauen, wenn das Fileicon schon da ist
		 * ------------------------------------------------------------------------
		 */
		if (label.getIcon() != null) {
			// The tooltip is only built once an icon is set, and UIManager icons can be null; node
			// info is read through toString.
			Object object = ((RWCheckNode) _val).getNodeInfo();
			if (object != null) {
				String nodeInfo = object.toString();
				if(nodeInfo != null){
					
					int fixOffSet = 130;
					
					// Laenge des Filenamens: Position des '"' ab Index 1, minus 2
					int startIndex = 1;
					// Example: a closing quote at index 11 gives endIndex 9; with no quote indexOf
					// returns -1, so endIndex is -3 and the size below grows by 3.
					int endIndex   = nodeInfo.indexOf(QUOTATIONMARKS,startIndex)-2;
					
					String fullFileName="";
					String fileType ="";
					String lastModifiedDate="";
					String lastModifiedTime="";
					String unspecifiedDate="";
					String unspecifiedTime="";
					String anInteger="0";
					String startPos="0";
					String endPos="0";
					
					/*
					 * string is delimited by space characters (" ")
					 * 9 tokens required (else do not continue)
					 */
					StringTokenizer st = new StringTokenizer(nodeInfo);
					// StringTokenizer splits on any whitespace and never yields empty tokens, so
					// fileType has at least one character; with fewer than nine tokens
					// setToolTipText is not called.
					int tokensCount = st.countTokens();
					
					if(tokensCount >= 9){
						fullFileName     = st.nextToken();
						fileType         = st.nextToken();
						lastModifiedDate = st.nextToken();
						lastModifiedTime = st.nextToken();
						unspecifiedDate  = st.nextToken();
						unspecifiedTime  = st.nextToken();
						anInteger        = st.nextToken();
						startPos         = st.nextToken();
						endPos           = st.nextToken();
						
						/*
						 * size: end-position minus start-position
						 * (w/out filenamelength and fixed offset)
						 */
						double size=0;
						try {
							// Example: startPos 1000, endPos 5000, endIndex 9 gives 5000 - 1000 -
							// 9 - 130 = 3861; a non-numeric position throws before assignment,
							// leaving size 0.
							size = Double.parseDouble(endPos) - Double.parseDouble(startPos) 
								- endIndex - fixOffSet;
						} catch (NumberFormatException nfe) {
						}

						/*
						 * the size of a file can't be negative
						 */
						if (size < 0) {
							size=0;
						}

						BlockFormatter bf = new BlockFormatter();
						
						/*
						 * size only if file, not if directory
						 */
						StringBuffer sb =new StringBuffer();
						sb.append(LocalStrings.getString("CheckRenderer.Change_date"))
							.append(lastModifiedDate)
							.append(SP)
							.append(lastModifiedTime);
						// Only a type token starting with 'f' adds the size, passed as its double
						// text such as "3861.0".
						if (fileType.charAt(0)=='f') {
							sb.append("  ")
							.append(LocalStrings.getString("CheckRenderer.Size"))
							.append(bf.formatBytes(String.valueOf(size).toString()));
						}
						setToolTipText(sb.toString());
					}
				}
			}
		}
		/* ------------------------------------------------------------------------ */
		
		return this;
	}
	
	/**
	 * Vergrößerter Render-Automom für beide Subcomponents
	 */
	public Dimension getPreferredSize() {
		// Width sums all three children; height is the taller of check box and label, leaving out
		// the gap label's height.
		Dimension	checkDim = triStateCB.getPreferredSize();
		Dimension	whiteSpaceDim = whiteSpace.getPreferredSize();
		Dimension	labelDim = label.getPreferredSize();
		return new Dimension(checkDim.width + whiteSpaceDim.width + labelDim.width,
				(checkDim.height < labelDim.height) ?
						labelDim.height : checkDim.height);
	}
	
	/**
	 * Positioniert die Komponene
	 */
	public void doLayout() {
		Dimension	checkDim = triStateCB.getPreferredSize();
		Dimension	whiteSpaceDim = whiteSpace.getPreferredSize();
		Dimension	labelDim = label.getPreferredSize();
		int			checkY = 0;
		int			labelY = 0;
		
		// The shorter of check box and label is centred vertically, e.g. check height 20 and label
		// 16 give labelY 2; integer division drops an odd pixel.
		if (checkDim.height < labelDim.height)
			checkY = (labelDim.height - checkDim.height) / 2;
		else
			labelY = (checkDim.height - labelDim.height) / 2;
		triStateCB.setBounds(0, checkY, checkDim.width, checkDim.height);
		whiteSpace.setBounds(checkDim.width, labelY, whiteSpaceDim.width, labelDim.height);
		label.setBounds(checkDim.width + whiteSpaceDim.width,
				labelY, labelDim.width, labelDim.height);
	}
	
	/**
	 * Ignoriert ColorUIResource-Defaults (Hintergrund wird null gesetzt)
	 */
	public void setBackground(Color _color) {
		// Look-and-feel defaults arrive as ColorUIResource; nulling them leaves the panel with no
		// own background, so Swing reports the parent's, while explicitly set colours are kept.
		if (_color instanceof ColorUIResource)
			_color = null;
		super.setBackground(_color);
	}
	
	String getCVSId()
	{
		String cvsId = "$Id: RWCheckRenderer.java,v 1.6 2008/06/25 13:38:40 devuser Exp $";
		return cvsId;
	}
}
