package de.dorrora.swing;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Klasse fuer benutzerdefinierte Dialogfenster
 * <p>
 * Die Klasse bietet anpassbare Dialogfenster fuer Eingabe, Bestaetigung oder erstellte Ausnahmen. Dabei wird prinzipiell
 * die Standardklasse <code>javax.swing.JOptionPane</code> verwendet.
 */
public class JXOptionPane {

  /**
   * Wandelt den uebergebenen Parameter in ein JTextArea-Objekt um und liefert diesen zurueck.
   * 
   * @param message
   *          Zu konvertierendes Objekt.
   * @return Objekt, welches in ein JTextArea-Objekt uebertragen wurde.
   */
  private static Object replaceMessage(final Object message) {
    // A JPanel is passed through unchanged so callers can supply their own layout. Anything else
    // is shown as its toString() text, so a null message throws NullPointerException here.
    if (message instanceof JPanel) {
      return message;
    } else {
      // The area is read-only and takes the background of a fresh JLabel, so it blends into the
      // dialog under the current look and feel instead of looking like an input field.
      final JTextArea area = new JTextArea();
      area.setText(message.toString());
      area.setEditable(false);
      final JLabel l = new JLabel();
      area.setBackground(l.getBackground());
      area.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      return area;
    }
  }

  /**
   * Konvertiert die uebergebenen Parameter in ein JTextPane-Objekt um und liefert diesen zurueck.
   * 
   * @param message
   *          Message-Objekt.
   * @return HTML-Objekt, in ein JTextPane-Objekt eingebettet.
   */
  private static Object convertToHTMLMessage(final Object message) {
    // Same pass-through rule as replaceMessage: a panel is returned unchanged, anything else is
    // rendered as HTML from toString(), and null throws NullPointerException.
    if (message instanceof JPanel) {
      return message;
    } else {
      final JTextPane area = new JTextPane();
      area.setEditable(false);
      final JLabel l = new JLabel();
      area.setBackground(l.getBackground());
      area.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      // The content type must be set before setText. Otherwise the text is stored as plain text
      // and the tags show literally.
      area.setContentType("text/html");
      area.setText(message.toString());
      area.setEditable(false);
      // The pane must stay non-editable, because an editable JEditorPane fires no hyperlink
      // events. This listener opens activated links in the system browser.
      area.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(final HyperlinkEvent event) {
          // Only clicks (ACTIVATED) open a link. Hovering fires ENTERED and EXITED events, which
          // are ignored.
          if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            final Desktop desktop = Desktop.getDesktop();
            URI uri = null;
            // A link without a URL, or one the browser cannot open, ends in the catch, so the
            // click does nothing.
            try {
              uri = new URI(event.getURL().toString());
              desktop.browse(uri);
            } catch (final Exception e2) {
              // uri not recognized
            }
          }
        }
      });
      return area;
    }
  }

  /**
   * Wandelt das uebergene Objekt in ein JTextArea-Objekt um, um es farblich hervorheben zu koennen.
   * 
   * @param message
   *          Message-Objekt.
   * @param color
   *          Gewuenschte Farbe.
   * @return Objekt in farbiges JTextArea-Objekt umgewandelt.
   */
  private static Object replaceMessage(final Object message, final Color color) {
    // Same pass-through rule as the other replaceMessage: panels are returned unchanged, null
    // throws NullPointerException.
    if (message instanceof JPanel) {
      return message;
    } else {
      final JTextArea area = new JTextArea();
      area.setText(message.toString());
      area.setEditable(false);
      area.setBackground(color);
      area.setForeground(color);
      final JLabel l = new JLabel();
      area.setBackground(l.getBackground());
      // On Windows the application's default font is used; on other systems the look and feel's
      // label font is used.
      if (System.getProperty("os.name").startsWith("Windows")) {
        area.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      } else {
        area.setFont(l.getFont());
      }
      return area;
    }
  }

  /**
   * Zeigt ein Nachrichtendialog fuer eine Nachricht mit Ok-Button an.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param messageType
   *          Nachrichtentyp, anhand des gewaehlten Nachrichtentyps richtet sich das anzuzeigende Icon.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static void showMessageDialog(final Component parentComponent, final Object message, final String title, final int messageType) throws HeadlessException {
    JOptionPane.showMessageDialog(parentComponent, replaceMessage(message), title, messageType);
  }

  /**
   * Zeigt ein Nachrichtendialog fuer eine Nachricht mit Ok-Button an. Die Nachricht wird dabei
   * im HTML-Format behandelt.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param messageType
   *          Nachrichtentyp, anhand des gewaehlten Nachrichtentyps richtet sich das anzuzeigende Icon.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static void showHTMLMessageDialog(final Component parentComponent, final Object message, final String title, final int messageType) throws HeadlessException {
    JOptionPane.showMessageDialog(parentComponent, convertToHTMLMessage(message), title, messageType);
  }

  /**
   * Zeigt ein Dialogfenster an, bei welchem der Benutzer aus einer Liste von Optionen waehlen muss
   * (Ok,
   * Abbruch, ...).
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param optionType
   *          Art der Konfiguration, anhand dieser werden Optionen festgelegt (z.B.
   *          <code>javax.swing.JOptionPane.OK_CANCEL_OPTION</code>).
   * @return Ganzzahl, welche durch buttonid identifiziert wird.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static int showConfirmDialog(final Component parentComponent, final Object message, final String title, final int optionType) throws HeadlessException {
    // Returns the JOptionPane constant of the pressed button, or CLOSED_OPTION (-1) when the
    // window is closed.
    return JOptionPane.showConfirmDialog(parentComponent, replaceMessage(message), title, optionType);
  }

  /**
   * Erstellt ein Dialogfenster, in welchem der Benutzer aus einer Liste von Optionen waehlen
   * kann.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param messageType
   *          Nachrichtentyp, anhand des gewaehlten Nachrichtentyps richtet sich das anzuzeigende Icon.
   * @param icon
   *          Anzuzeigendes Icon.
   * @param selectionValues
   *          Auswaehlbare Werte.
   * @param initialSelectionValue
   *          Standardmaessig vorausgewaehlte Option.
   * @return Ausgewaehlter bzw. eingegebener Wert.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static Object showInputDialog(final Component parentComponent, final Object message, final String title, final int messageType, final Icon icon, final Object[] selectionValues, final Object initialSelectionValue) throws HeadlessException {
    // Returns null when the user cancels or closes the dialog.
    return JOptionPane.showInputDialog(parentComponent, replaceMessage(message), title, messageType, icon, selectionValues, initialSelectionValue);
  }

  /**
   * Erstellt ein Dialogfenster, in welchem der Benutzer aus einer Liste von Optionen waehlen
   * kann.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param optionType
   *          Art der Konfiguration, anhand dieser werden Optionen festgelegt (z.B.
   *          <code>javax.swing.JOptionPane.OK_CANCEL_OPTION</code>).
   * @param messageType
   *          Nachrichtentyp, anhand des gewaehlten Nachrichtentyps richtet sich das anzuzeigende Icon.
   * @param icon
   *          Anzuzeigendes Icon.
   * @param options
   *          Zu uebergebendes Optionen-Array, welches fuer die wiederholte Textuebergabe herangezogen
   *          werden wird.
   * @param initialValue
   *          Erstvorausgewaehlte Option.
   * @return <code>int</code>-Wert, welcher den neuen Wert darstellt.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static int showOptionDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType, final Icon icon, final Object[] options, final Object initialValue) throws HeadlessException {
    // Returns the index of the chosen entry in options, or CLOSED_OPTION (-1) when the window is
    // closed. If options is null, it returns the button constant for optionType.
    return JOptionPane.showOptionDialog(parentComponent, replaceMessage(message), title, optionType, messageType, icon, options, initialValue);
  }

  /**
   * Erstellt ein Dialogfenster, in welchem der Benutzer aus einer Liste von Optionen waehlen
   * kann.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param optionType
   *          Art der Konfiguration, anhand dieser werden Optionen festgelegt (z.B.
   *          <code>javax.swing.JOptionPane.OK_CANCEL_OPTION</code>).
   * @param messageType
   *          Nachrichtentyp, anhand des gewaehlten Nachrichtentyps richtet sich das anzuzeigende Icon.
   * @param icon
   *          Anzuzeigendes Icon.
   * @param options
   *          Zu uebergebendes Optionen-Array, welches fuer die wiederholte Textuebergabe herangezogen
   *          werden wird.
   * @param initialValue
   *          Erstvorausgewaehlte Option.
   * @param color
   *          Gewuenschte Farbe.
   * @return <code>int</code>-Wert, welcher den neuen Wert darstellt.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static int showOptionColoredDialog(final Component parentComponent, final Object message, final String title, final int optionType, final int messageType, final Icon icon, final Object[] options, final Object initialValue, final Color color) throws HeadlessException {
    return JOptionPane.showOptionDialog(parentComponent, replaceMessage(message, color), title, optionType, messageType, icon, options, initialValue);
  }

  /**
   * Erstellt ein Dialogfenster, in welchem der Benutzer aus zwischen "yes"- und "no"-Option auswaehlen
   * kann.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @return <code>int</code>-Wert, welcher den neuen Wert darstellt.
   */
  public static int showOptionDialog(final Component parentComponent, final Object message, final String title) {
    // Unlike most methods here, the message goes to JOptionPane without being wrapped. The result
    // is 0 for yes, 1 for no and -1 for a closed window; no is preselected.
    final String yes = LocalStrings.getString("JXOptionPane.Button_Yes");
    final String no = LocalStrings.getString("JXOptionPane.Button_No");
    final Object[] options = { yes, no };
    return JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]);
  }

  /**
   * Erstellt ein Dialogfenster, in welchem der Benutzer aus zwischen "yes"- und "no"-Option auswaehlen
   * kann.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param title
   *          Titel des Dialogfensters.
   * @param defaultOption
   *          Derjenige Button, welcher vorausgewaehlt werden soll.
   * @return <code>int</code>-Wert, welcher den neuen Wert darstellt.
   */
  public static int showOptionDialog(final Component parentComponent, final Object message, final String title, final int defaultOption) {
    final String yes = LocalStrings.getString("JXOptionPane.Button_Yes");
    final String no = LocalStrings.getString("JXOptionPane.Button_No");
    final Object[] options = { yes, no };
    // defaultOption indexes the options array, so only 0 (yes) and 1 (no) are valid. Any other
    // value throws ArrayIndexOutOfBoundsException before the dialog opens.
    return JOptionPane.showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[defaultOption]);
  }

  /**
   * Zeigt ein Exceptiondialog fuer die aufgetretene Ausnahme an.
   * 
   * @param parent
   *          Elternkomponente.
   * @param message
   *          Ueber dieses Objekt wird die Nachricht uebergeben.
   * @param titel
   *          Titel des Dialogfensters.
   * @param e
   *          Ausnahme, welche behandelt werden soll.
   */
  public static void showExceptionDialog(final Component parent, final Object message, final String titel, final Exception e) {
    // select UIDefaults
    final LookAndFeelFactory.UIDefaultsCustomizer uiDefaultsCustomizer = new LookAndFeelFactory.UIDefaultsCustomizer() {
      @Override
      public void customize(final UIDefaults defaults) {
        // Theme.painter is absent when no JIDE theme is installed; the banner colors are then put
        // as null.
        final ThemePainter painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");
        defaults.put("OptionPaneUI", "com.jidesoft.plaf.basic.BasicJideOptionPaneUI");
        defaults.put("OptionPane.showBanner", Boolean.FALSE);
        defaults.put("OptionPane.bannerFontSize", 11);
        defaults.put("OptionPane.bannerFontStyle", SepFont.DEFAULT_STYLE);
        defaults.put("OptionPane.bannerMaxCharsPerLine", 60);
        defaults.put("OptionPane.bannerForeground", painter != null ? painter.getOptionPaneBannerForeground() : null);
        defaults.put("OptionPane.bannerBorder", null);
        defaults.put("OptionPane.bannerBackgroundDk", painter != null ? painter.getOptionPaneBannerDk() : null);
        defaults.put("OptionPane.bannerBackgroundLt", painter != null ? painter.getOptionPaneBannerLt() : null);
        defaults.put("OptionPane.bannerBackgroundDirection", Boolean.TRUE);
        defaults.put("OptionPane.bannerBackgroundPaint", null);
        defaults.put("OptionPane.buttonAreaBorder", BorderFactory.createEmptyBorder(6, 6, 6, 6));
        defaults.put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
      }
    };

    // The values go into the global UIManager defaults, so they stay in effect for every option
    // pane created afterwards, not only this one. This must run before the JideOptionPane is
    // constructed, because the pane looks up its UI delegate from OptionPaneUI at construction.
    uiDefaultsCustomizer.customize(UIManager.getDefaults());
    final JPanel panel = new JPanel() {
      @Override
      public Dimension getMaximumSize() {
        // Caps the width at the preferred width and leaves the maximum height as the superclass
        // reports it, so a box layout cannot stretch the panel wider than its content.
        return new Dimension(getPreferredSize().width, super.getMaximumSize().height);
      }
    };

    panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS));

    // Build the stacktrace string
    stackTraceBuffer.setLength(0);
    // stackTraceBuffer was just cleared, so no trace from an earlier dialog remains; this stream
    // appends each completed trace line to it.
    final OutputStream os = getOutputStream();
    final PrintStream ps = new PrintStream(os);
    // Every trace line ends with a line separator, so each line reaches stackTraceBuffer whole.
    e.printStackTrace(ps);

    final String details = stackTraceBuffer.toString();
    // Build showExceptionDialog
    final JideOptionPane optionPane = new JideOptionPane(replaceMessage(message), JOptionPane.ERROR_MESSAGE, 3);
    optionPane.setTitle("");
    optionPane.setDetails(details);
    final JDialog dialog = optionPane.createDialog(panel, titel);
    dialog.setResizable(true);
    // pack sizes the dialog to its content. setVisible blocks until the dialog is closed, because
    // option pane dialogs are modal.
    dialog.pack();
    dialog.setVisible(true);

  }

  // StringBuffer which handles the StackTrace as an OutputStream
  private static StringBuffer stackTraceBuffer = new StringBuffer();

  /**
   * Liefert einen Ausgabestrom, der die geschriebenen Daten zeilenweise an den Stacktrace-Puffer anhaengt.
   * 
   * @return Ausgabestrom.
   */
  public static OutputStream getOutputStream() {
    // Bytes are collected per line. Only on '\n' is the line, followed by '\n', appended to
    // stackTraceBuffer. Text after the last '\n' never reaches it, and with a "\r\n" separator the
    // '\r' stays at the end of the line.
    return new OutputStream() {

      private StringBuffer sb = new StringBuffer();

      @Override
      public void write(final int b) {
        // sb is set to null after each completed line and recreated on the next byte.
        if (sb == null) {
          sb = new StringBuffer();
        }
        final byte[] bs = new byte[1];
        bs[0] = (byte) b;
        if (!new String(bs).matches("\\n"))
        {
          sb.append(new String(bs)); // append the Byte to the StringBuffer
        } else {
          final String str = sb.toString(); // set the String
          stackTraceBuffer.append(str); // Append the String
          stackTraceBuffer.append("\n"); // Append new Line
          sb = null; // Reset the line buffer
        }
      }
    };
  }

  /**
   * Zeigt ein einfaches Dialogfenster, in welchem Zahlen ausgewaehlt werden koennen. Die Updates
   * sind mithilfe des Pfeils jeweils auf und ab moeglich.
   * 
   * @param parentComponent
   *          Elternkomponente.
   * @param initValue
   *          Anfangswert
   * @param minValue
   *          Minimale Zahl innerhalb des Intervalls
   * @param maxValue
   *          Maximale Zahl innerhalb des Intervalls
   * @param stepSize
   *          Schrittweite, wie gross das Intevall sein soll (groesser/kleiner)
   * @return Integer-Array, welches im ersten Array-Element den gewaehlten Button widerspiegelt
   *         (siehe JOPtionPane). Es werden zwei Elemente zurueckgeliefert.
   */
  public static int[] showSpinnerDialog(final Component parentComponent, final int initValue, final int minValue, final int maxValue, final int stepSize) {
    // SpinnerNumberModel throws IllegalArgumentException unless minValue <= initValue <= maxValue.
    final SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);

    final JOptionPane optionPane = new JOptionPane();
    final JSpinner spinner = new JSpinner(model);
    final JFormattedTextField tf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
    // The text field is read-only, so the value changes only through the arrow buttons and always
    // stays within the model's bounds.
    tf.setEditable(false);
    tf.setBackground(Color.white);
    optionPane.setMessage(new Object[] { "Select a priority: ", spinner });
    optionPane.setMessageType(JOptionPane.QUESTION_MESSAGE);
    optionPane.setOptionType(JOptionPane.YES_NO_CANCEL_OPTION);
    final JDialog dialog = optionPane.createDialog(parentComponent, "Event Priority");
    dialog.setVisible(true);
    // The spinner value is read whatever button was pressed, so a cancelled dialog still returns
    // the current number.
    final int answer = (Integer) tf.getValue();
    // closing the dialog window leaves no value
    final Object value = optionPane.getValue();
    // Example with spinner value n: Yes gives {0, n}, No gives {1, n}, Cancel gives {2, n}, and a
    // closed window gives {-1, n}.
    final int buttonPressed = value instanceof Integer ? (Integer) value : JOptionPane.CLOSED_OPTION;
    return new int[] { buttonPressed, answer };
  }

  /**
   * Zeigt einen Dialog zur Eingabe eines Passworts an.
   * 
   * @param parent
   *          Elternkomponente.
   * @param msg
   *          Anzuzeigende Nachricht.
   * @return Array aus gewaehltem Button und eingegebenem Passwort (<code>char[]</code>).
   */
  public static Object[] showPasswordDialog(final Component parent, final String msg) {
    final JideOptionPane optionPane = new JideOptionPane();
    optionPane.setSize(new Dimension(175, 650));
    optionPane.setPreferredSize(new Dimension(175, 650));

    final JPasswordField passwordField = new JPasswordField();
    passwordField.setEchoChar('#');
    passwordField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    passwordField.setBounds(10, 30, 160, 25);

    String title = LocalStrings.getString("JXOptionPane.Titel_password_request");

    final JPanel panel = new JPanel();

    final JLabel lblDescription = new JLabel("Test");
    lblDescription.setText(msg);
    lblDescription.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblDescription.setBounds(10, 4, 530, 25);

    // With the null layout every child is placed by its setBounds. The panel's preferred size
    // decides how much of that area the dialog shows.
    panel.setLayout(null);
    panel.setPreferredSize(new Dimension(175, 70));
    panel.add(lblDescription, null);
    panel.add(passwordField, null);

    // set the specific dialog buttons
    final int retVal = JideOptionPane.showConfirmDialog(parent, panel, title, JideOptionPane.OK_CANCEL_OPTION);
    final Object o = optionPane.getValue();
    final String s = (String) o;
    // The password is read after the modal dialog closes and is returned even after Cancel.
    // result[0] is the button: OK_OPTION 0, CANCEL_OPTION 2, CLOSED_OPTION -1.
    final char[] answer = passwordField.getPassword();
    final Object[] result = { retVal, answer };
    return result;
  }

  /**
   * Zeigt einen Dialog zur Eingabe von Benutzername und Passwort an.
   * 
   * @param parent
   *          Elternkomponente.
   * @param msg
   *          Anzuzeigende Nachricht.
   * @param title
   *          Wird durch den lokalisierten Titel ersetzt.
   * @param defUsername
   *          Vorbelegter Benutzername oder <code>null</code>.
   * @param defPassword
   *          Vorbelegtes Passwort oder <code>null</code>.
   * @return Array aus Benutzername, Passwort (<code>char[]</code>) und gewaehltem Button.
   */
  public static Object[] showPasswordDialogWithUser(final Component parent, final String msg, String title, final String defUsername, final String defPassword) {
    final JideOptionPane optionPane = new JideOptionPane();
    optionPane.setSize(new Dimension(275, 230));
    optionPane.setPreferredSize(new Dimension(275, 260));

    final JLabel lblDescription = new JLabel();
    lblDescription.setText(msg);
    lblDescription.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblDescription.setBounds(10, 4, 250, 25);

    final JLabel lblUser = new JLabel();
    lblUser.setText(LocalStrings.getString("JXOptionPane.Label_user"));
    lblUser.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblUser.setBounds(10, 50, 160, 25);

    final JLabel lblPassword = new JLabel();
    lblPassword.setText(LocalStrings.getString("JXOptionPane.Label_password"));
    lblPassword.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblPassword.setBounds(10, 77, 160, 25);

    final JTextField tfUser = new JTextField();
    tfUser.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    tfUser.setBounds(65, 50, 160, 25);
    // If defUsername is null the field stays empty, which also decides below where the focus goes.
    if (defUsername != null) {
      tfUser.setText(defUsername);
    }

    final JPasswordField passwordField = new JPasswordField();
    passwordField.setEchoChar('#');
    passwordField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    passwordField.setBounds(65, 77, 160, 25);
    if (defPassword != null) {
      passwordField.setText(defPassword);
    }

    title = LocalStrings.getString("JXOptionPane.Titel_password_request");

    final JPanel panel = new JPanel();

    // Null layout: the setBounds calls above fix the positions, and the preferred size bounds the
    // visible area.
    panel.setLayout(null);
    panel.setPreferredSize(new Dimension(275, 170));
    panel.add(lblDescription, null);
    panel.add(lblUser);
    panel.add(tfUser);
    panel.add(lblPassword);
    panel.add(passwordField);

    // set the cursor in the next empty field
    if (tfUser.getText().isEmpty()) {
      tfUser.requestFocus();
    } else if (passwordField.getText().isEmpty()) {
      passwordField.requestFocus();
    }

    // set the specific dialog buttons
    final int retVal = JideOptionPane.showConfirmDialog(parent, panel, title, JideOptionPane.OK_CANCEL_OPTION);

    // Both fields are read after the modal dialog closes, whatever button was pressed.
    final String user = tfUser.getText();
    final char[] password = passwordField.getPassword();

    // Unlike showPasswordDialog, the button result comes last here: {user, password, button}.
    final Object[] result = { user, password, retVal };
    return result;
  }

  /**
   * Zeigt einen Bestaetigungsdialog mit einem Textfeld an.
   * 
   * @param parent
   *          Elternkomponente.
   * @param msg
   *          Anzuzeigende Nachricht.
   * @param title
   *          Titel des Dialogfensters.
   * @param tfValue
   *          Vorbelegter Text oder <code>null</code>.
   * @param textFieldEnabled
   *          Ob das Textfeld bearbeitet werden kann.
   * @param icon
   *          Anzuzeigendes Icon.
   * @return Array aus gewaehltem Button und dem Text des Textfelds.
   */
  public static Object[] showTextFieldDialog(final Component parent, final String msg, String title, final String tfValue, final boolean textFieldEnabled, final Icon icon) {
    final JideOptionPane optionPane = new JideOptionPane();
    optionPane.setSize(new Dimension(250, 140));
    optionPane.setPreferredSize(new Dimension(250, 160));

    final JTextField textField = new JTextField();
    textField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    textField.setBounds(10, 30, 200, 25);
    // A disabled field still shows and returns tfValue; the user just cannot change it.
    textField.setEnabled(textFieldEnabled);
    if (tfValue != null) {
      textField.setText(tfValue);
    }
    final JPanel panel = new JPanel();

    final JLabel lblDescription = new JLabel("Test");
    lblDescription.setText(msg);
    lblDescription.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblDescription.setBounds(10, 4, 235, 25);

    final JLabel lblInfo = new JLabel();
    lblInfo.setText(LocalStrings.getString("JXOptionPane.Dialog_Are_you_sure"));
    lblInfo.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblInfo.setBounds(10, 54, 235, 25);

    panel.setLayout(null);
    panel.setPreferredSize(new Dimension(235, 80));
    panel.add(lblDescription, null);
    panel.add(textField, null);
    panel.add(lblInfo);

    // set the specific dialog buttons
    final int retVal = JideOptionPane.showConfirmDialog(parent, panel, title, JideOptionPane.YES_NO_OPTION, JideOptionPane.INFORMATION_MESSAGE, icon);
    final Object o = optionPane.getValue();
    final String s = (String) o;
    // The result is {button, text}, with YES_OPTION 0, NO_OPTION 1 and CLOSED_OPTION -1.
    final String value = textField.getText();
    final Object[] result = { retVal, value };
    return result;
  }

  /**
   * Zeigt einen Dialog mit einer Tabellen-ComboBox zur Auswahl an.
   * 
   * @param parent
   *          Elternkomponente.
   * @param message
   *          Anzuzeigende Nachricht.
   * @param title
   *          Titel des Dialogfensters.
   * @param messageType
   *          Nachrichtentyp.
   * @param icon
   *          Anzuzeigendes Icon.
   * @param columnNames
   *          Spaltennamen der Tabelle.
   * @param data
   *          Zeilen der Tabelle.
   * @return Array aus ausgewaehltem Eintrag und gewaehltem Button.
   * @throws HeadlessException
   *           java.awt.HeadlessException
   */
  public static Object[] showInputTableExCBDialog(final Component parent, final String message, String title, final int messageType, final Icon icon, final Vector<String> columnNames, final Vector data) throws HeadlessException {
    final JideOptionPane optionPane = new JideOptionPane();
    optionPane.setSize(new Dimension(250, 130));
    optionPane.setPreferredSize(new Dimension(250, 160));

    final CustomTableEXComboBox cbTable = new CustomTableEXComboBox(data, columnNames);
    cbTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    cbTable.setBounds(10, 30, 200, 25);

    final JPanel panel = new JPanel();

    final JLabel lblDescription = new JLabel("Test");
    lblDescription.setText(message);
    lblDescription.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
    lblDescription.setBounds(10, 4, 235, 25);

    panel.setLayout(null);
    panel.setPreferredSize(new Dimension(235, 70));
    panel.add(lblDescription, null);
    panel.add(cbTable, null);

    // set the specific dialog buttons
    final int retVal = JideOptionPane.showConfirmDialog(parent, panel, title, JideOptionPane.YES_NO_OPTION);
    // The selection is cast to String, so an item of any other type throws ClassCastException. The
    // order here is {selection, button}.
    final String s = (String) cbTable.getSelectedItem();
    final Object[] ret = new Object[] { s, retVal };
    return ret;
  }

  /**
   * Startet einen Test zur Veranschaulichung.
   */
  public static void main(final String[] args) {
    final Vector<String> vName = new Vector<String>();
    vName.add("C1");
    vName.add("C2");
    final Vector vData = new Vector();
    // 24 rows of two columns each, matching the two names in vName.
    for (int i = 0; i < 24; i++) {
      final Vector data = new Vector();
      data.add("b");
      data.add("a");
      vData.add(data);
    }
    JXOptionPane.showInputTableExCBDialog(null, "test", "testtitle", JOptionPane.INFORMATION_MESSAGE, null, vName, vData);
  }

}
