// Stand-in for JIDE's commercial com.jidesoft.editor.CodeEditor: a text editor for code: a text pane with a margin area (line
// numbers and added margins such as a folding margin), folding spans that fold ranges of the text to their description,
// markers that show ranges in the style registered for their type (with their tool tip), and a highlighted caret line.
// While folded, the pane shows the text with the folded ranges replaced; getText returns the whole text.
package com.jidesoft.editor;

import com.jidesoft.editor.folding.FoldingSpan;
import com.jidesoft.editor.margin.CodeFoldingMargin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class CodeEditor extends JPanel {

    /** The styles of the marker types. */
    public static class Styles {
        private final Map<Integer, SyntaxStyle> styles = new HashMap<>();
        private final Runnable changed;

        Styles(Runnable changed) {
            this.changed = changed;
        }

        public void addStyle(int type, SyntaxStyle style) {
            styles.put(type, style);
            changed.run();
        }

        public SyntaxStyle getStyle(int type) {
            return styles.get(type);
        }
    }

    /** The folding spans of the text. */
    public class FoldingModel {
        private final List<FoldingSpan> spans = new ArrayList<>();
        private boolean adjusting;

        public FoldingSpan addFoldingSpan(int startOffset, int endOffset, String description) {
            FoldingSpan span = new FoldingSpan(startOffset, endOffset, description, this::changed);
            spans.add(span);
            changed();
            return span;
        }

        public FoldingSpan[] getFoldingSpans() {
            return spans.toArray(new FoldingSpan[0]);
        }

        /** While adjusting, the editor is not updated for each change. */
        public void setAdjusting(boolean adjusting) {
            this.adjusting = adjusting;
            changed();
        }

        private void changed() {
            if (!adjusting) {
                render();
            }
        }
    }

    /** A marked range of the text. */
    private static final class Marker {
        final int start;
        final int end;
        final int type;
        final String toolTip;

        Marker(int start, int end, int type, String toolTip) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.toolTip = toolTip;
        }
    }

    /** The markers of the text. */
    public class MarkerModel {
        private final List<Marker> markers = new ArrayList<>();
        private boolean adjusting;

        /** Marks the text from start to end (both included) with the style of the type. */
        public void addMarker(int startOffset, int endOffset, int type, String toolTip) {
            markers.add(new Marker(startOffset, endOffset, type, toolTip));
            if (!adjusting) {
                render();
            }
        }

        public void setAdjusting(boolean adjusting) {
            this.adjusting = adjusting;
            if (!adjusting) {
                render();
            }
        }
    }

    /** The margins left of the text. */
    public class MarginArea extends JPanel {
        MarginArea() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        }

        public void addMarginComponent(JComponent margin) {
            if (margin instanceof CodeFoldingMargin) {
                ((CodeFoldingMargin) margin).setCodeEditor(CodeEditor.this);
            }
            add(margin);
            revalidate();
        }
    }

    private final DefaultSettings settings;
    private final JTextPane pane;
    private final MarginArea marginArea = new MarginArea();
    private final LineNumbers lineNumbers = new LineNumbers();
    private final FoldingModel foldingModel = new FoldingModel();
    private final MarkerModel markerModel = new MarkerModel();
    private final Styles styles = new Styles(this::render);
    private String text = "";
    private boolean showToolTipOverMarkedText;
    /** The offset in the text of each character shown in the pane, and one past the end. */
    private int[] viewToModel = new int[] {0};

    public CodeEditor() {
        this(DefaultSettings.getDefaults());
    }

    public CodeEditor(DefaultSettings settings) {
        super(new BorderLayout());
        this.settings = settings;
        pane = new JTextPane() {
            @Override
            public String getToolTipText(MouseEvent e) {
                return markerToolTip(e);
            }

            @Override
            protected void paintComponent(Graphics g) {
                paintCaretLine(g);
                super.paintComponent(g);
            }
        };
        pane.setFont(settings.getFont());
        if (settings.getCaretColor() != null) {
            pane.setCaretColor(settings.getCaretColor());
        }
        if (settings.getSelectionColor() != null) {
            pane.setSelectionColor(settings.getSelectionColor());
        }
        pane.addCaretListener(e -> pane.repaint());
        pane.setToolTipText("");
        pane.setOpaque(false);
        marginArea.add(lineNumbers);
        JScrollPane scroll = new JScrollPane(pane);
        scroll.setRowHeaderView(marginArea);
        add(scroll, BorderLayout.CENTER);
    }

    private void paintCaretLine(Graphics g) {
        if (settings.getLineHighlightColor() == null) {
            return;
        }
        try {
            Rectangle r = pane.modelToView2D(pane.getCaretPosition()).getBounds();
            g.setColor(pane.getBackground());
            g.fillRect(0, 0, pane.getWidth(), pane.getHeight());
            g.setColor(settings.getLineHighlightColor());
            g.fillRect(0, r.y, pane.getWidth(), r.height);
        }
        catch (BadLocationException | NullPointerException e) {
            // no caret line to paint
        }
    }

    /** The text component that shows the text. */
    public JTextComponent getPainter() {
        return pane;
    }

    public MarginArea getMarginArea() {
        return marginArea;
    }

    public FoldingModel getFoldingModel() {
        return foldingModel;
    }

    public MarkerModel getMarkerModel() {
        return markerModel;
    }

    public Styles getStyles() {
        return styles;
    }

    public String getText() {
        return pane.isEditable() ? pane.getText() : text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        render();
    }

    public void setEditable(boolean editable) {
        if (pane.isEditable() && !editable) {
            text = pane.getText();
        }
        pane.setEditable(editable);
        render();
    }

    public void setLineNumberVisible(boolean visible) {
        lineNumbers.setVisible(visible);
        marginArea.revalidate();
    }

    public void setShowToolTipOverMarkedText(boolean show) {
        this.showToolTipOverMarkedText = show;
    }

    private String markerToolTip(MouseEvent e) {
        if (!showToolTipOverMarkedText) {
            return null;
        }
        int view = pane.viewToModel2D(e.getPoint());
        int offset = view >= 0 && view < viewToModel.length ? viewToModel[view] : -1;
        for (Marker m : markerModel.markers) {
            if (offset >= m.start && offset <= m.end) {
                return m.toolTip;
            }
        }
        return null;
    }

    /** The place of the text offset in the pane, or null when it is folded away. */
    public Rectangle viewRect(int offset) {
        for (int v = 0; v < viewToModel.length; v++) {
            if (viewToModel[v] >= offset) {
                try {
                    return pane.modelToView2D(Math.min(v, pane.getDocument().getLength())).getBounds();
                }
                catch (BadLocationException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Shows the text with the folded spans replaced and the marked ranges styled. */
    private void render() {
        if (pane == null) {
            return;
        }
        if (pane.isEditable()) {
            viewToModel = identity(pane.getDocument().getLength());
            repaintMargins();
            return;
        }
        StringBuilder view = new StringBuilder();
        List<Integer> map = new ArrayList<>();
        List<FoldingSpan> folded = new ArrayList<>();
        for (FoldingSpan s : foldingModel.spans) {
            if (!s.isExpanded()) {
                folded.add(s);
            }
        }
        int i = 0;
        while (i < text.length()) {
            FoldingSpan fold = null;
            for (FoldingSpan s : folded) {
                if (s.getStartOffset() == i && s.getEndOffset() > i) {
                    fold = s;
                    break;
                }
            }
            if (fold != null) {
                String shown = text.charAt(i) + (fold.getDescription() == null || fold.getDescription().isEmpty() ? "..." : fold.getDescription());
                for (int k = 0; k < shown.length(); k++) {
                    view.append(shown.charAt(k));
                    map.add(i);
                }
                i = Math.min(text.length(), fold.getEndOffset());
                continue;
            }
            view.append(text.charAt(i));
            map.add(i);
            i++;
        }
        map.add(text.length());
        viewToModel = map.stream().mapToInt(Integer::intValue).toArray();
        pane.setText(view.toString());
        StyledDocument doc = pane.getStyledDocument();
        pane.getHighlighter().removeAllHighlights();
        for (Marker m : markerModel.markers) {
            SyntaxStyle style = styles.getStyle(m.type);
            if (style == null) {
                continue;
            }
            int from = -1;
            int to = -1;
            for (int v = 0; v < viewToModel.length - 1; v++) {
                if (viewToModel[v] >= m.start && viewToModel[v] <= m.end) {
                    from = from < 0 ? v : from;
                    to = v + 1;
                }
            }
            if (from < 0) {
                continue;
            }
            SimpleAttributeSet a = new SimpleAttributeSet();
            if (style.getForeground() != null) {
                StyleConstants.setForeground(a, style.getForeground());
            }
            if ((style.getEffect() & SyntaxStyle.UNDERLINE) != 0) {
                StyleConstants.setUnderline(a, true);
            }
            if ((style.getEffect() & SyntaxStyle.STRIKE_THROUGH) != 0) {
                StyleConstants.setStrikeThrough(a, true);
            }
            doc.setCharacterAttributes(from, to - from, a, false);
            if ((style.getEffect() & (SyntaxStyle.WAVE | SyntaxStyle.BOX)) != 0) {
                try {
                    pane.getHighlighter().addHighlight(from, to, new EffectPainter(style));
                }
                catch (BadLocationException e) {
                    // outside the text: not painted
                }
            }
        }
        pane.setCaretPosition(0);
        repaintMargins();
    }

    private static int[] identity(int length) {
        int[] a = new int[length + 1];
        for (int i = 0; i <= length; i++) {
            a[i] = i;
        }
        return a;
    }

    private void repaintMargins() {
        marginArea.revalidate();
        marginArea.repaint();
    }

    /** Paints the wave or the box of a marker. */
    private static final class EffectPainter extends DefaultHighlighter.DefaultHighlightPainter {
        private final SyntaxStyle style;

        EffectPainter(SyntaxStyle style) {
            super(null);
            this.style = style;
        }

        @Override
        public Shape paintLayer(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c, javax.swing.text.View view) {
            Rectangle r;
            try {
                r = c.modelToView2D(offs0).getBounds().union(c.modelToView2D(offs1).getBounds());
            }
            catch (BadLocationException e) {
                return null;
            }
            g.setColor(style.getEffectColor() != null ? style.getEffectColor() : c.getForeground());
            if ((style.getEffect() & SyntaxStyle.BOX) != 0) {
                g.drawRect(r.x, r.y, r.width, r.height - 1);
            }
            if ((style.getEffect() & SyntaxStyle.WAVE) != 0) {
                int y = r.y + r.height - 2;
                for (int x = r.x; x < r.x + r.width; x += 4) {
                    g.drawLine(x, y, x + 2, y - 2);
                    g.drawLine(x + 2, y - 2, x + 4, y);
                }
            }
            return r;
        }
    }

    /** The line numbers of the shown lines. */
    private final class LineNumbers extends JComponent {
        @Override
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(pane.getFont());
            int lines = pane.getDocument().getDefaultRootElement().getElementCount();
            return new Dimension(fm.stringWidth(String.valueOf(Math.max(lines, 10))) + 8, pane.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setFont(pane.getFont());
            g.setColor(Color.GRAY);
            Element root = pane.getDocument().getDefaultRootElement();
            for (int line = 0; line < root.getElementCount(); line++) {
                try {
                    Rectangle r = pane.modelToView2D(root.getElement(line).getStartOffset()).getBounds();
                    g.drawString(String.valueOf(line + 1), 2, r.y + g.getFontMetrics().getAscent());
                }
                catch (BadLocationException e) {
                    // no place for the line
                }
            }
        }
    }
}
