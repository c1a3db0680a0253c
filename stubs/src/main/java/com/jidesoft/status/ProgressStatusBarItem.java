// Stand-in for JIDE's commercial com.jidesoft.status.ProgressStatusBarItem: a status bar item that shows a status text, or
// while work runs a progress bar with its own text; it keeps the last status texts as a history in its tool tip.
package com.jidesoft.status;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressStatusBarItem extends StatusBarItem {

    private final JLabel status = new JLabel();
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JPanel cards = new JPanel(new CardLayout());
    private final Deque<String> history = new ArrayDeque<>();
    private int maxNumberOfHistoryItems = 10;

    public ProgressStatusBarItem() {
        this(null);
    }

    public ProgressStatusBarItem(String name) {
        super(name);
        progressBar.setStringPainted(true);
        cards.add(status, "status");
        cards.add(progressBar, "progress");
        add(cards, BorderLayout.CENTER);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** Shows the status text instead of the progress bar and keeps it in the history. */
    public void setStatus(String text) {
        status.setText(text);
        ((CardLayout) cards.getLayout()).show(cards, "status");
        if (text != null && !text.isEmpty() && maxNumberOfHistoryItems > 0) {
            history.addFirst(text);
            while (history.size() > maxNumberOfHistoryItems) {
                history.removeLast();
            }
            setToolTipText("<html>" + String.join("<br>", history) + "</html>");
        }
    }

    /** The text on the progress bar. */
    public void setProgressStatus(String text) {
        progressBar.setString(text);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    /** Shows the progress bar instead of the status text. */
    public void showProgress() {
        ((CardLayout) cards.getLayout()).show(cards, "progress");
    }

    public void setMaxNumberOfHistoryItems(int max) {
        this.maxNumberOfHistoryItems = max;
        while (history.size() > Math.max(0, max)) {
            history.removeLast();
        }
    }

    public void clearHistory() {
        history.clear();
        setToolTipText(null);
    }
}
