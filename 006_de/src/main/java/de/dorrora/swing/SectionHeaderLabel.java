/*
 * Builds a section header row from a short separator, a bold label and a second separator that
 * stretches to fill the remaining width, laid out left to right in one GridBag row. The label is
 * created once in the constructor and exposed through its getter. setText and getText trim the
 * text and turn blank input into an empty string.
 */
package de.dorrora.swing;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

public class SectionHeaderLabel extends JPanel {
    @JsonIgnore
    private static final long serialVersionUID = 9188932967902651999L;
    @Getter
    private final JLabel label;

    public SectionHeaderLabel() {
        this("");
    }

    public SectionHeaderLabel(final String text) {
        final GridBagLayout gblJPanelDesign = new GridBagLayout();
        assert gblJPanelDesign != null;

        // The first column is at least 8 pixels wide, and the third column has weight 1.0, so all
        // spare width goes to the last separator. The fourth column and the second row get only
        // Double.MIN_VALUE weight.
        gblJPanelDesign.columnWidths = new int[] {8, 0, 0, 0};
        gblJPanelDesign.rowHeights = new int[] {0, 0};
        gblJPanelDesign.columnWeights = new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};
        gblJPanelDesign.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        setLayout(gblJPanelDesign);

        final JSeparator jSeparator = UIFactory.createJSeparatorEx(SwingConstants.HORIZONTAL);
        assert jSeparator != null;

        jSeparator.setForeground(UIManager.getColor("Sesam.SectionHeaderLabel.separatorForeground"));

        GridBagConstraints gbcSeparator = new GridBagConstraints();
        gbcSeparator.gridwidth = 1;
        gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
        // The 5-pixel top and 2-pixel bottom insets set the separator's vertical position beside
        // the label, whose insets are 2 and 2.
        gbcSeparator.insets = new Insets(5, 0, 2, 0);
        // No gridx is set, so each add places its component in the next column of row 0; the order
        // of the three adds fixes their positions.
        add(jSeparator, gbcSeparator);

        label = doCreateLabelComponent(text);
        assert label != null;
        gbcSeparator = new GridBagConstraints();
        gbcSeparator.gridwidth = 1;
        gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
        gbcSeparator.insets = new Insets(2, 5, 2, 5);
        add(label, gbcSeparator);

        final JSeparator jSeparatorLast = UIFactory.createJSeparatorEx(SwingConstants.HORIZONTAL);
        assert jSeparatorLast != null;
        jSeparatorLast.setForeground(UIManager.getColor("Sesam.SectionHeaderLabel.separatorForeground"));

        gbcSeparator = new GridBagConstraints();
        gbcSeparator.gridwidth = 1;
        gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
        gbcSeparator.insets = new Insets(5, 0, 2, 0);
        add(jSeparatorLast, gbcSeparator);
    }

    /**
     * Aligns the text within the label.
     */
    public void setHorizontalAlignment(final int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    private static JLabel doCreateLabelComponent(final String text) {
        // Blank or null text becomes an empty label, and other text is trimmed, so "  Data " shows
        // as "Data".
        final JLabel newLabel = UIFactory.createJLabel(StringUtils.isNotBlank(text) ? StringUtils.trim(text) : "", SwingConstants.LEADING);
        newLabel.setOpaque(false);
        newLabel.setForeground(UIManager.getColor("Sesam.SectionHeaderLabel.foreground"));
        FontUtils.applyDerivedFont(newLabel, Font.BOLD);
        return newLabel;
    }

    public final String getText() {
        return StringUtils.trim(label != null ? label.getText() : "");
    }

    public final void setText(final String text) {
        if (label != null) {
            // Blank or null input clears the label; other text is stored trimmed.
            label.setText(StringUtils.trim(StringUtils.isNotBlank(text) ? text : ""));
        }
    }
}
