// Stand-in for JIDE's commercial com.jidesoft.editor.folding.FoldingSpan: a range of the text of a code editor that can be
// folded to its description.
package com.jidesoft.editor.folding;

public class FoldingSpan {

    private final int startOffset;
    private final int endOffset;
    private final String description;
    private boolean expanded = true;
    private final Runnable changed;

    public FoldingSpan(int startOffset, int endOffset, String description, Runnable changed) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.description = description;
        this.changed = changed;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (changed != null) {
                changed.run();
            }
        }
    }
}
