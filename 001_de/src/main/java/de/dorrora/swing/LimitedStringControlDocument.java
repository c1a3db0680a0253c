package de.dorrora.swing;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.regex.PatternSyntaxException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document which limits the length of the input, converts its case and filters its characters.
 */
public class LimitedStringControlDocument extends PlainDocument
{
  private static final long serialVersionUID = 4974037067677995323L;

  /**
   * Constant for normal mode.
   */
  public static final int NORMAL_MODE = 0;

  /**
   * Constant for upper case mode.
   */
  public static final int UPPER_CASE_MODE = 1;

  /**
   * Constant for lower case mode.
   */
  public static final int LOWER_CASE_MODE = 2;

  /**
   * If this flag is set, the characters matching _filter are removed; otherwise the whole text has to match _filter.
   */
  private static boolean negate_filter = false;

  /**
   * Filter which removes all non numerical characters.
   */
  public static final String NUMERIC_FILTER = "[^0-9]";

  /**
   * Filter which removes all characters except numerical numbers or the "-" operator.
   */
  public static final String NUMERIC_WITH_NEGATIVE_NUMBERS_FILTER = "[^0-9-]";

  /**
   * Filter which removes all quotation marks.
   */
  public static final String QUOTATION_MARK_FILTER = "'";

  /**
   * Filter which replaces all backslashes with slashes.
   */
  public static final String BACKSLASH_FILTER = "\\\\";

  /**
   * Filter which removes all characters except alphanumerical (upper and lower case), hyphen and underline.
   */
  public static final String STANDARD_FILTER = "[^a-zA-Z0-9_-]";

  /**
   * Filter which removes all characters except alphanumerical (upper and lower case), hyphen, space and underline.
   */
  public static final String STANDARD_FILTER_WITH_BLANK = "[^a-zA-Z0-9_ -]";

  /**
   * Filter which removes all line breaks.
   */
  public static final String PATH_FILTER = "\n";

  /**
   * Filter which removes all characters except alphanumerical signs (upper and lower case, umlaut), hyphen and
   * underline.
   */
  public static final String UMLAUT_FILTER = "[^a-zA-Z0-9À-ÖØ-öø-ü_-]";

  /**
   * Filter which removes all characters except numbers, hyphen, space, point, comma and the capacity postfixes K, M, G,
   * T and B.
   */
  public static final String CAPACITY_FILTER = "[^KMGTB0-9 \\.,-]";

  /**
   * Filter which permits an optional leading minus, numbers and a single point.
   */
  public static final String NUMERIC_FILTER_WITH_POINT = "^-{0,1}[0-9]*\\.{0,1}[0-9]*";

  /**
   * Filter which permits alphanumerical characters, hyphen, underline and dot.
   */
  public static final String STANDARD_FILTER_WITH_POINT = "[^a-zA-Z0-9_\\.-]";

  /**
   * Filter which permits only natural numbers without a leading 0 (null).
   */
  public static final String NUMERIC_FILTER_WITHOUT_ZERO = "^[1-9][0-9]*";

  /**
   * Filter which removes all characters except alphanumerical (upper and lower case), hyphen, underline, point and @.
   */
  public static final String EMAIL_FILTER = "[^a-zA-Z0-9_\\.@-]";

  /**
   * Input mode (normal / upper case / lower case).
   */
  private int _mode = NORMAL_MODE;

  /**
   * Limit of the strings length.
   */
  private int _limit = -1;

  /**
   * String which permit the input sign.
   */
  private String _filter;

  /**
   * Standard constructor.
   */
  public LimitedStringControlDocument()
  {
    super();
  }

  /**
   * Constructor for only a limit.
   * 
   * @param limit
   *          String limit.
   */
  public LimitedStringControlDocument(int limit)
  {
    super();

    this._limit = limit;
  }

  /**
   * Constructor for limit and mode.
   * 
   * @param limit
   *          String limit.
   * @param mode
   *          The behaviour of the input.
   */
  public LimitedStringControlDocument(int limit, int mode)
  {
    super();

    this._limit = limit;
    this._mode = mode;
  }

  /**
   * Constructor for limit, mode and filter.
   * 
   * @param limit
   *          String limit.
   * @param mode
   *          The behaviour of the input.
   * @param filter
   *          {@link String} which permit the input sign.
   */
  public LimitedStringControlDocument(int limit, int mode, String filter)
  {
    super();

    this._limit = limit;
    this._mode = mode;
    this._filter = filter;
  }

  /**
   * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
   */
  @Override
  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
  {
    if (str == null)
    {
      return;
    }
    // -1 means no limit. A positive limit is checked against the raw input, before case conversion
    // and filtering. With limit 5 and 3 characters present, inserting "a'b" is rejected (3 + 3 >
    // 5), even though QUOTATION_MARK_FILTER would leave only 2 characters. A limit of 0, or any
    // negative value other than -1, rejects every insertion with a beep.
    if ((_limit > 0 && (getLength() + str.length()) <= _limit) || _limit == -1)
    {
      // check if the upper case mode or lower case mode is enabled
      if (_mode == UPPER_CASE_MODE)
      {
        // Case is converted before filtering, so a filter only has to permit the converted case.
        str = str.toUpperCase();
      }
      else if (_mode == LOWER_CASE_MODE)
      {
        str = str.toLowerCase();
      }
      if (_filter != null)
      {
        try
        {
          // Only these two filters are patterns that the whole resulting text must match. Every
          // other filter, including any set through setFilter, is a pattern of characters to
          // remove.
          if (!_filter.equals(NUMERIC_FILTER_WITH_POINT) && !_filter.equals(NUMERIC_FILTER_WITHOUT_ZERO))
          {
            negate_filter = true;
          }
          else
          {
            negate_filter = false;
          }

          int oldLen = str.length();

          if (negate_filter)
          {
            // remove all illegal chars immediately

            if (_filter.equals(BACKSLASH_FILTER))
            {
              // replace all backslashes
              str = str.replaceAll(_filter, "/");
            }
            else
            {
              // remove all other chars
              str = str.replaceAll(_filter, "");
            }
          }
          else
          {
            // check how the final string will look like
            String all = this.getText(0, this.getLength());
            // The prospective text is built by inserting str at offset. Example with
            // NUMERIC_FILTER_WITH_POINT: "1.5" plus "." gives "1.5.", which fails, so the
            // insertion is dropped without a beep.
            StringBuffer sb = new StringBuffer();
            int length = this.getLength();
            if (length == 0)
            {
              sb.append(str);
            }
            else
            {
              for (int i = 0; i < length; i++)
              {
                sb.append(all.charAt(i));
              }
              sb.insert(offset, str);
            }
            all = sb.toString();

            // now check
            boolean b = all.matches(_filter);
            if (!b)
            {
              return;
            }
          }

          int newLen = str.length();

          // Only removal changes the length, so only the removing branch can beep. The remaining
          // characters are still inserted, and an empty remainder leaves the document unchanged.
          if (oldLen != newLen)
          {
            Toolkit.getDefaultToolkit().beep(); // a forbidden char was
            // entered.
          }
        }
        catch (PatternSyntaxException e)
        {
          // An invalid pattern is only logged; str is then inserted unfiltered, apart from the
          // case conversion.
          SesamLogger.getInstance().warn(e.getMessage());
        }

        super.insertString(offset, str, attr);

        return;
      }
      else
      {
        super.insertString(offset, str, attr);
      }
    }
    else
    {
      if (_limit != -1)
        Toolkit.getDefaultToolkit().beep();
      else
        super.insertString(offset, str, attr);
    }
  }

  /**
   * @return {@link int} mode.
   */
  public int getMode()
  {
    return _mode;
  }

  /**
   * @param mode
   *          The mode to set
   */
  public void setMode(int mode)
  {
    this._mode = mode;
  }

  /**
   * @return {@link int} limit.
   */
  public int getLimit()
  {
    return _limit;
  }

  /**
   * @param limit
   *          The limit to set.
   */
  public void setLimit(int limit)
  {
    this._limit = limit;
  }

  /**
   * @return {@link String} filter.
   */
  public String getFilter()
  {
    return _filter;
  }

  /**
   * @param filter
   *          The filter to set.
   */
  public void setFilter(String filter)
  {
    this._filter = filter;
  }

  /**
   * For testing.
   * 
   * @param args
   *          Initial text and maximum length.
   */
  public static void main(String[] args)
  {
    String text = "";
    if (args.length > 0)
    {
      text = args[0];
    }

    // -1 (no limit) stays when the argument is missing or is not a number.
    int maxLength = -1;
    if (args.length > 1)
    {
      String s = args[1];
      try
      {
        maxLength = Integer.parseInt(s);
      }
      catch (NumberFormatException e)
      {
      }
    }

    // components
    final JFrame frame = new JFrame();
    frame.setPreferredSize(new Dimension(300, 200));
    frame.setSize(300, 200);

    JPanel panel = new JPanel();
    JTextField field = new JTextField();
    field.setPreferredSize(new Dimension(250, 22));

    field.setText(text);
    String filter = "-{0,1}";
    field.setDocument(new LimitedStringControlDocument(maxLength, 0, NUMERIC_FILTER_WITH_POINT));

    panel.add(field);

    frame.add(panel);
    frame.setVisible(true);
  }
}
