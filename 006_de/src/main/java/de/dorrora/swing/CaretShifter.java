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

/**
 * A heureka to quick implement skipping of mask chars
 */
public class CaretShifter {
    JFormattedTextField textField;

    private CaretListener textFieldCaretListener;

    private Point clickPoint;
    private boolean mouseDown;
    private char[] skipChars;

    private char startChar;

    private int startPos, caretPos;

    private CaretShifter(final JFormattedTextField textField, char[] skipChars, char startChr, int startPos) {
        setTextField(textField);
        setSkipChars(skipChars);
        setStartChar(startChr);
        setStartPos(startPos);
        setClickPoint(null);
        setCaretPos(-1);

        if (getSkipChars() != null && getSkipChars().length > 0) {
            createCaretListener();
            getTextField().addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (38 == e.getKeyCode() || 40 == e.getKeyCode()) {
                        setCaretPos(getTextField().getCaretPosition());

                        if (getCaretPos() <= getTextField().getText().length() && getCaretPos() > 0
                                && getTextField().getSelectedText() == null
                                && getCaretPos() >= getTextField().getText().length())
                            setCaretPos(getCaretPos() - 1);

                        while (mustShift(getTextField().getText(), getCaretPos()))
                            setCaretPos(getCaretPos() - 1);

                        getTextField().setCaretPosition(getCaretPos());
                    }
                }
            });
        }
        getTextField().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                setMouseDown(true);
                setClickPoint(e.getPoint());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                setMouseDown(false);
                setCaretPos(getTextField().getUI().viewToModel(textField, e.getPoint()));

                if (getCaretPos() <= getTextField().getText().length() && getCaretPos() > 0
                        && getTextField().getSelectedText() == null
                        && getCaretPos() >= getTextField().getText().length())
                    setCaretPos(getCaretPos() - 1);

                while (mustShift(getTextField().getText(), getCaretPos()))
                    setCaretPos(getCaretPos() - 1);

                getTextField().setCaretPosition(getCaretPos());
            }
        });

        getTextField().addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (getCaretPos() == -1) {
                    if (getStartChar() != '\u0000')
                        setCaretPos(getTextField().getText().indexOf(String.valueOf(getStartChar())) + 1);
                    else if (getStartPos() != -1) {
                        setCaretPos(getStartPos());
                    } else {
                        setCaretPos(0);
                    }
                }

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (getClickPoint() != null)
                            setCaretPos(getTextField().getUI().viewToModel(textField, getClickPoint()));

                        setClickPoint(null);

                        if (getCaretPos() <= getTextField().getText().length() && getCaretPos() > 0
                                && getTextField().getSelectedText() == null
                                && !isMouseDown() && getCaretPos() >= getTextField().getText().length())
                            setCaretPos(getCaretPos() - 1);

                        while (mustShift(getTextField().getText(), getCaretPos()))
                            setCaretPos(getCaretPos() - 1);

                        getTextField().setCaretPosition(getCaretPos());
                        getTextField().addCaretListener(getTextFieldCaretListener());
                    }
                });
            }

            @Override
            public void focusLost(FocusEvent e) {
                setCaretPos(getTextField().getCaretPosition());

                getTextField().removeCaretListener(getTextFieldCaretListener());
            }
        });
    }

    private void createCaretListener() {
        setTextFieldCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(final CaretEvent e) {
                if (getCaretPos() != -1 && getTextField().getSelectedText() == null) {
                    setCaretPos(getTextField().getCaretPosition());
                }
            }
        });
    }

    public static void createShifter(JFormattedTextField field, char[] invalidChars, int startPos) {
        new CaretShifter(field, invalidChars, '\u0000', startPos);
    }

    private boolean mustShift(String text, int pos) {
        if (pos <= 0 || pos >= text.length() || getSkipChars() == null) {
            return false;
        }
        for (int i = 0; i < getSkipChars().length; i++) {
            if (text.charAt(pos) == getSkipChars()[i]) {
                return true;
            }
        }
        return false;
    }

    private JFormattedTextField getTextField() {
        return this.textField;
    }

    public void setTextField(JFormattedTextField textField) {
        this.textField = textField;
    }

    public int getCaretPos() {
        return this.caretPos;
    }

    public void setCaretPos(int caretPos) {
        this.caretPos = caretPos;
    }

    public Point getClickPoint() {
        return this.clickPoint;
    }

    public void setClickPoint(Point clickPoint) {
        this.clickPoint = clickPoint;
    }

    public boolean isMouseDown() {
        return this.mouseDown;
    }

    public void setMouseDown(boolean down) {
        this.mouseDown = down;
    }

    public char[] getSkipChars() {
        return this.skipChars;
    }

    public void setSkipChars(char[] skipChars) {
        this.skipChars = skipChars;
    }

    public char getStartChar() {
        return this.startChar;
    }

    public void setStartChar(char c) {
        this.startChar = c;
    }

    public int getStartPos() {
        return this.startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public CaretListener getTextFieldCaretListener() {
        return this.textFieldCaretListener;
    }

    public void setTextFieldCaretListener(CaretListener textFieldCaretListener) {
        this.textFieldCaretListener = textFieldCaretListener;
    }
}
