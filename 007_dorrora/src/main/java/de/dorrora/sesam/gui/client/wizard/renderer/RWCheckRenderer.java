/*
 * Draws each row of a check tree as a horizontal strip in one panel: a tri-state check box, a
 * one-space spacer label, and a text label carrying an icon. The same panel is reused for every
 * row. getTreeCellRendererComponent copies the node's tri-state, text, colors and icon into the
 * shared children. When a tooltip can be parsed from the node's info string, it sets that tooltip
 * on the panel. getPreferredSize and doLayout size and place the three children by hand, centering
 * the shorter of check box and label vertically.
 */
package de.dorrora.sesam.gui.client.wizard.renderer;

import de.dorrora.sesam.gui.client.BlockFormatter;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWCheckNode;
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
    /**
     * Holds a single space, painted in the label's colors, so the gap between check box and text
     * takes the same highlight as the text.
     */
    protected JLabel whiteSpace;
    protected JLabel label;
    protected Icon leafIcon;
    final char SP = ' ';
    final char QUOTATIONMARKS = '\"';
    final String WHITESPACE = " ";

    public RWCheckRenderer() {
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	add(triStateCB = new JTriStateBox());
	add(whiteSpace = new JLabel());
	add(label = new JLabel());

	triStateCB.setBackground(UIManager.getColor("Tree.textBackground"));
	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	setSize(0, 0);

	// Under the look and feel named "Windows" the leaf icon comes from the application's image
	// set; under any other it is the look and feel's own tree leaf icon.
	if (UIManager.getLookAndFeel().getName().equals("Windows")) {
	    final ImageIcons imageIcons = ImageIcons.getInstance();
	    leafIcon = new ImageIcon(imageIcons.getImage("new"));
	} else {
	    leafIcon = UIManager.getIcon("Tree.leafIcon");
	}

    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
	    boolean isSelected, boolean expanded, boolean leaf, int row,
	    boolean hasFocus) {
	// JTree.convertValueToText by default uses the value's toString.
	String stringValue = tree.convertValueToText(value, isSelected,
		expanded, leaf, row, hasFocus);

	setEnabled(tree.isEnabled());

	// Every value passed in must be an RWCheckNode; this cast and the ones below throw
	// ClassCastException otherwise.
	triStateCB.setTriState(((RWCheckNode) value).getTriState());
	whiteSpace.setOpaque(true);
	whiteSpace.setFont(tree.getFont());
	whiteSpace.setText(WHITESPACE);

	label.setOpaque(true);
	label.setFont(tree.getFont());
	label.setText(stringValue);

	// Selected rows use the UIManager caption colors instead of the tree's. The spacer then copies
	// whichever colors the label got, so the highlight runs unbroken across the gap.
	if (isSelected) {
	    label.setBackground(UIManager.getColor("activeCaption"));
	    label.setForeground(UIManager.getColor("activeCaptionText"));

	} else {
	    label.setBackground(tree.getBackground());
	    label.setForeground(tree.getForeground());
	}

	whiteSpace.setBackground(label.getBackground());
	whiteSpace.setForeground(label.getForeground());

	// A node's own icon wins; otherwise the leaf, expanded and collapsed cases are checked in that
	// order for the leaf, open and closed icons.
	if ((((RWCheckNode) value).getIcon()) != null) {
	    label.setIcon(((RWCheckNode) value).getIcon());

	} else {
	    if (leaf) {
		label.setIcon(leafIcon);
	    } else if (expanded) {
		label.setIcon(UIManager.getIcon("Tree.openIcon"));
	    } else {
		label.setIcon(UIManager.getIcon("Tree.closedIcon"));
	    }
	}

	// A tooltip is only parsed when the label ended up with an icon. parseStartPos is two past the
	// first quote found from index 1, e.g. a quote at index 10 gives 12, and no quote gives 1.
	// Nothing is set unless text remains after that position.
	if ((label.getIcon()) != null) {
	    Object o = ((RWCheckNode) value).getNodeInfo();
	    if (o != null) {
		String s = o.toString();
		if (s != null) {
		    int sLength = s.length();
		    int parseStartPos = s.indexOf(QUOTATIONMARKS, 1) + 2;
		    String toolTip;

		    if (sLength > parseStartPos) {
			toolTip = retrieveTooltip(s, parseStartPos);
			setToolTipText(toolTip);
		    }
		}
	    }
	}
	return this;
    }

    /**
     * Splits the rest of the string on spaces. With at least eight tokens it reads token one as
     * type and tokens two and three as date and time, skips three tokens, and takes seven and
     * eight as start and end positions. With fewer tokens it returns an empty string.
     */
    private String retrieveTooltip(String s, int parseStartPos) {
	StringBuffer sb = new StringBuffer();
	// fileNameLength is the quote index minus two and fixOffSet is 130; both are subtracted from
	// the position span. Example: quote at 10, start 200, end 1000 gives 1000 - 200 - 8 - 130 =
	// 662.
	int fileNameLength = s.indexOf(QUOTATIONMARKS, 1) - 2;
	int fixOffSet = (4 * 32) + 2;
	String stringToParse = s.substring(parseStartPos);
	String delim = WHITESPACE;
	StringTokenizer st = new StringTokenizer(stringToParse, delim);
	int tokensCount = st.countTokens();

	if (tokensCount >= 8) {
	    String fileType = st.nextToken();
	    String lastModifiedDate = st.nextToken();
	    String lastModifiedTime = st.nextToken();
	    st.nextToken();
	    st.nextToken();
	    st.nextToken();
	    String startPos = st.nextToken();
	    String endPos = st.nextToken();
	    double size = 0;

	    // If either position is not a number, the exception is swallowed and size stays 0; a
	    // negative result is clamped to 0 below.
	    try {
		size = Double.parseDouble(endPos)
			- Double.parseDouble(startPos) - fileNameLength
			- fixOffSet;

	    } catch (NumberFormatException e) {
	    }

	    if (size < 0) {
		size = 0;
	    }

	    BlockFormatter bf = new BlockFormatter();

	    sb.append(LocalStrings.getString("CheckRenderer.Change_date"));
	    sb.append(lastModifiedDate);
	    sb.append(SP);
	    sb.append(lastModifiedTime);

	    // The size part is appended only when the type token starts with 'f'; other types show
	    // just the change date and time.
	    if (fileType.charAt(0) == 'f') {
		sb.append("  ");
		sb.append(LocalStrings.getString("CheckRenderer.Size_"));
		// The size is handed over as a double's text, e.g. "662.0".
		sb.append(bf.formatBytes((String.valueOf(size)).toString()));
	    }
	}

	return sb.toString();
    }

    @Override
    public Dimension getPreferredSize() {
	Dimension checkDim = triStateCB.getPreferredSize();
	Dimension whiteSpaceDim = whiteSpace.getPreferredSize();
	Dimension labelDim = label.getPreferredSize();

	// Width is the three children side by side; height is the taller of check box and label, and
	// the spacer does not count.
	return new Dimension(checkDim.width + whiteSpaceDim.width
		+ labelDim.width, (checkDim.height < labelDim.height) ? labelDim.height
		: checkDim.height);
    }

    @Override
    public void doLayout() {
	Dimension checkDim = triStateCB.getPreferredSize();
	Dimension whiteSpaceDim = whiteSpace.getPreferredSize();
	Dimension labelDim = label.getPreferredSize();
	int checkY = 0;
	int labelY = 0;

	// The shorter of the two is moved down by half the height difference, rounded down by integer
	// division, e.g. a 13-pixel check box beside a 17-pixel label gets checkY 2. The spacer shares
	// the label's offset and height.
	if (checkDim.height < labelDim.height) {
	    checkY = (labelDim.height - checkDim.height) / 2;

	} else {
	    labelY = (checkDim.height - labelDim.height) / 2;
	}

	triStateCB.setBounds(0, checkY, checkDim.width, checkDim.height);
	whiteSpace.setBounds(checkDim.width, labelY, whiteSpaceDim.width,
		labelDim.height);
	label.setBounds(checkDim.width + whiteSpaceDim.width, labelY,
		labelDim.width, labelDim.height);
    }

    @Override
    public void setBackground(Color color) {
	// Colors of type ColorUIResource, the kind look-and-feel defaults install, become null so the
	// panel takes its parent's background; colors set explicitly pass through.
	if (color instanceof ColorUIResource) {
	    color = null;
	}
	super.setBackground(color);
    }

    String getCVSId() {
	return "$Id: RWCheckRenderer.java,v 1.2 2010/11/15 12:17:48 dev Exp $";
    }
}
