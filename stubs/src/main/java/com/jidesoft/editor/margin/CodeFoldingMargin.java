// Stand-in for JIDE's commercial com.jidesoft.editor.margin.CodeFoldingMargin: the margin of a code editor that shows a box at
// the first line of each folding span; a click on it folds or unfolds the span.
package com.jidesoft.editor.margin;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.FoldingSpan;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Nothing is painted or toggled until setCodeEditor gives an editor. Painting clears the
 * background, runs the added painters with the margin width, then draws a box at each span's start
 * row, adding a vertical stroke when the span is folded. A click toggles the first span whose
 * start row holds the click's y.
 */
public class CodeFoldingMargin extends JComponent {

    private CodeEditor editor;
    private final List<BraceMatchingMarginPainter> painters = new ArrayList<>();

    public CodeFoldingMargin() {
        setOpaque(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (editor == null) {
                    return;
                }
                for (FoldingSpan span : editor.getFoldingModel().getFoldingSpans()) {
                    Rectangle r = editor.viewRect(span.getStartOffset());
                    if (r != null && e.getY() >= r.y && e.getY() < r.y + r.height) {
                        span.setExpanded(!span.isExpanded());
                        return;
                    }
                }
            }
        });
    }

    /** Called by the margin area that shows this margin. */
    public void setCodeEditor(CodeEditor editor) {
        this.editor = editor;
    }

    public void addMarginPainter(BraceMatchingMarginPainter painter) {
        painters.add(painter);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(14, 1);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        if (editor == null) {
            return;
        }
        g.setColor(getForeground());
        for (BraceMatchingMarginPainter p : painters) {
            p.paint(g, editor, getWidth());
        }
        for (FoldingSpan span : editor.getFoldingModel().getFoldingSpans()) {
            Rectangle r = editor.viewRect(span.getStartOffset());
            if (r != null) {
                int cy = r.y + r.height / 2;
                g.setColor(getBackground());
                g.fillRect(3, cy - 4, 8, 8);
                g.setColor(getForeground());
                g.drawRect(3, cy - 4, 8, 8);
                g.drawLine(5, cy, 9, cy);
                if (!span.isExpanded()) {
                    g.drawLine(7, cy - 2, 7, cy + 2);
                }
            }
        }
    }
}
