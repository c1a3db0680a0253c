// Stand-in for JIDE's commercial com.jidesoft.editor.margin.BraceMatchingMarginPainter: paints in a code folding margin a line
// from the first to the last line of each expanded folding span.
package com.jidesoft.editor.margin;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.folding.FoldingSpan;

import java.awt.Graphics;
import java.awt.Rectangle;

public class BraceMatchingMarginPainter {

    void paint(Graphics g, CodeEditor editor, int width) {
        for (FoldingSpan span : editor.getFoldingModel().getFoldingSpans()) {
            if (!span.isExpanded()) {
                continue;
            }
            Rectangle start = editor.viewRect(span.getStartOffset());
            Rectangle end = editor.viewRect(span.getEndOffset());
            if (start != null && end != null && end.y > start.y) {
                int x = width / 2;
                g.drawLine(x, start.y + start.height, x, end.y + end.height / 2);
                g.drawLine(x, end.y + end.height / 2, width - 2, end.y + end.height / 2);
            }
        }
    }
}
