/*
 * Keeps the caret of a formatted text field off the characters listed in skipChars by walking it
 * left until it rests on an allowed character. Key, mouse and focus listeners installed by the
 * constructor all share caretPos, clickPoint and mouseDown and run the same snap steps: step back
 * from the end of the text, then step left while mustShift is true. caretPos is -1 until the first
 * focus gain, which chooses a start from startChar, startPos or 0; afterwards it remembers the
 * position across focus changes. The caret listener that tracks moves is attached on each deferred
 * focus gain and detached on focus loss.
 */
package de.dorrora.swing;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CaretShifter {
    /**
     * Created only when skipChars is non-empty; attached to the field while it has focus.
     */
    private CaretListener textFieldCaretListener;
    /**
     * Point of the last mouse press; the deferred focus handler uses it so a click that gave focus
     * places the caret where clicked, then clears it.
     */
    private Point clickPoint;
    /**
     * True between mouse press and release; while set, the focus handler skips its end-of-text
     * step back.
     */
    private boolean mouseDown;

    private char startChar;
    private char[] skipChars;
    /**
     * -1 means the field has never had focus; otherwise the last known caret offset.
     */
    private int caretPos;
    /**
     * Consulted only when startChar is 0; -1 means no start position was given.
     */
    private int startPos;

    JFormattedTextField textField;

    private CaretShifter(final JFormattedTextField textField, char[] skipChars, char startChar, int startPos) {
        // Final copy the anonymous listeners pass to viewToModel.
        final JFormattedTextField text = textField;
        setTextField(textField);
        setSkipChars(skipChars);
        setStartChar(startChar);
        setStartPos(startPos);
        setClickPoint(null);
        // Marks "never focused" so focusGained picks the initial position.
        setCaretPos(-1);

        if (getSkipChars()!=null && getSkipChars().length>0) {
            createCaretListener();
            getTextField().addKeyListener( new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Only up and down arrows re-snap the caret; other keys move it normally.
                    if ((KeyEvent.VK_UP == e.getKeyCode()) || (KeyEvent.VK_DOWN == e.getKeyCode())) {
                        setCaretPos(getTextField().getCaretPosition());
                        // With no selection and the caret at the end of the text, step back one so
                        // it sits on the last character, e.g. length 5 and caret 5 gives 4.
                        if ((getCaretPos() <= getTextField().getText().length()) && (getCaretPos() > 0) &&
                            (getTextField().getSelectedText() == null) && (getCaretPos() >= getTextField().getText().length())) {
                            setCaretPos(getCaretPos()-1);
                        }
                        // mustShift is false at 0, so the loop stops there at worst. For example,
                        // with text "12.34", skipChars {'.'} and caret 2, the caret moves to 1.
                        while(mustShift(getTextField().getText(), getCaretPos())) {
                            setCaretPos(getCaretPos() - 1);
                        }
                        getTextField().setCaretPosition(getCaretPos());
                    }
                }
            });

        }

        getTextField().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setMouseDown(true);
                setClickPoint(e.getPoint());
            }
            public void mouseReleased(MouseEvent e) {
                setMouseDown(false);
                // Maps the release point to a text offset before snapping.
                setCaretPos(getTextField().getUI().viewToModel(text, e.getPoint()));
                if ((getCaretPos() <= getTextField().getText().length()) && (getCaretPos() > 0) &&
                    (getTextField().getSelectedText() == null) && (getCaretPos() >= getTextField().getText().length())) {
                    setCaretPos(getCaretPos()-1);
                }
                while(mustShift(getTextField().getText(), getCaretPos())) {
                    setCaretPos(getCaretPos() - 1);
                }
                getTextField().setCaretPosition(getCaretPos());
            }
        });


        getTextField().addFocusListener( new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Only the first focus gain uses the configured start; later gains keep the
                // remembered position.
                if (getCaretPos() == -1) {
                    if (getStartChar() != 0) {
                        // Places the caret just after the first startChar; e.g. "(12)" with '('
                        // gives 1, and if the char is absent indexOf returns -1, so the caret goes
                        // to 0.
                        setCaretPos(getTextField().getText().indexOf(String.valueOf(getStartChar()))+1);
                    } else if (getStartPos() != -1) {
                        setCaretPos(getStartPos());
                    } else {
                        setCaretPos(0);
                    }
                }

                // Deferred to a later event-queue turn, by which time a mouse press that caused
                // the focus may have stored clickPoint.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (getClickPoint()!=null) {
                            setCaretPos(getTextField().getUI().viewToModel(text, getClickPoint()));
                        }
                        setClickPoint(null);
                        if ((getCaretPos() <= getTextField().getText().length()) && (getCaretPos() > 0) &&
                                (getTextField().getSelectedText() == null) && !isMouseDown() && (getCaretPos() >= getTextField().getText().length())) {
                                setCaretPos(getCaretPos()-1);
                        }
                        while(mustShift(getTextField().getText(), getCaretPos())) {
                            setCaretPos(getCaretPos() - 1);
                        }

                        getTextField().setCaretPosition(getCaretPos());
                        // Added on every gain and removed on every loss, so the listener is
                        // present once while focused.
                        getTextField().addCaretListener(getTextFieldCaretListener());
                    }
                });
            }

            public void focusLost(FocusEvent e) {
                // Saving the offset makes caretPos non-negative, so the next focus gain restores
                // it instead of the start settings.
                setCaretPos(getTextField().getCaretPosition());
                getTextField().removeCaretListener(getTextFieldCaretListener());
            }
        });
    }

    private void createCaretListener() {
        setTextFieldCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                // Records caret moves only after initial placement and while nothing is selected.
                if ((getCaretPos() != -1) && (getTextField().getSelectedText() == null)) {
                    setCaretPos(getTextField().getCaretPosition());
                }
            }
        });
    }

    /**
     * The listeners keep the instance reachable, so nothing is returned; startPos -1 leaves
     * startChar in charge.
     */
    public static void createShifter(JFormattedTextField field, char[] invalidChars, char startIndexChar) {
        new CaretShifter(field, invalidChars, startIndexChar, -1);
    }

    /**
     * startChar 0 makes focusGained fall through to startPos.
     */
    public static void createShifter(JFormattedTextField field, char[] invalidChars, int startPos) {
        new CaretShifter(field, invalidChars, (char) 0, startPos);
    }

    /**
     * True only when pos lies inside the text and holds one of skipChars. Position 0 and positions
     * at or past the end never shift.
     */
    private boolean mustShift(String text, int pos) {
        if (pos<=0 || pos>=text.length()) {
            return false;
        }
        for (int i=0; i < getSkipChars().length; i++) {
            if (text.charAt(pos) == getSkipChars()[i]) {
                return true;
            }
        }
        return false;
    }


    private JFormattedTextField getTextField() {
        return textField;
    }

    public void setTextField(JFormattedTextField textField) {
        this.textField = textField;
    }

    public int getCaretPos() {
        return caretPos;
    }

    public void setCaretPos(int caretPos) {
        this.caretPos = caretPos;
    }

    public Point getClickPoint() {
        return clickPoint;
    }

    public void setClickPoint(Point clickPoint) {
        this.clickPoint = clickPoint;
    }

    public boolean isMouseDown() {
        return mouseDown;
    }

    public void setMouseDown(boolean down) {
        mouseDown = down;
    }

    public char[] getSkipChars() {
        return skipChars;
    }

    public void setSkipChars(char[] skipChars) {
        this.skipChars = skipChars;
    }

    public char getStartChar() {
        return startChar;
    }

    public void setStartChar(char c) {
        startChar = c;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public CaretListener getTextFieldCaretListener() {
        return textFieldCaretListener;
    }

    public void setTextFieldCaretListener(CaretListener textFieldCaretListener) {
        this.textFieldCaretListener = textFieldCaretListener;
    }
}
