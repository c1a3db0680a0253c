/*
 * Converts between raw byte or block counts given as strings and short readable sizes with a KB,
 * MB or GB suffix, in both directions. formatBytes and formatBlocks divide by 1024 once or twice
 * and pick the unit from the rounded result. getRawBytes and getRawBlocks parse a number with a
 * unit suffix and multiply it back to a whole count. The class has no fields, so the methods share
 * no state and can be called in any order. A block counts as one kilobyte, so each block method is
 * its byte twin shifted up one unit.
 */
package de.dorrora.sesam.gui.client;

public class BlockFormatter {

  /**
  * Method formatBytes
  * @param inStr byte count as string
  * @return String
  */
  public String formatBytes(String inStr) {
    String outStr = null;
    String bufStr = null;
    float inFloat = 0;
    float KBFloat = 0;
    float MBFloat = 0;

    if (inStr==null) {inStr="0";}
    // A null input has already become "0", but any other text that is not a number makes
    // Float.valueOf throw NumberFormatException.
    inFloat = Float.valueOf(inStr).floatValue();

    // Any count of 1 or less, negatives included, skips the arithmetic and yields the fixed "0.00
    // KB".
    if (inFloat > 1) {

      KBFloat = inFloat / 1024;

      // The unit moves to MB once the KB value rounds above 999; for example, 1048576 bytes gives
      // KBFloat 1024, so MBFloat becomes 1.0.
      if (Math.round(KBFloat) > 999) {
        MBFloat = (inFloat / 1024) / 1024;

        // There is no GB step, so very large counts stay in whole, rounded megabytes.
        if (Math.round(MBFloat) > 999) {
          outStr = String.valueOf(Math.round(MBFloat)) + " MB";
        } else {
          bufStr = String.valueOf(MBFloat);
          // From 100 to 999 MB only the first three characters are kept, so "123.7" shows as
          // "123": the value is truncated, not rounded.
          if (Math.round(MBFloat) > 99) {
            if (bufStr.length() >= 3) {
              outStr = bufStr.substring(0,3) + " MB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " MB";
            }
          } else {
            // Below 100 the first four characters are kept, which truncates to one or two
            // decimals; a three-character string such as "1.0" is padded to "1.00 MB".
            if (bufStr.length() >= 4) {
              outStr = bufStr.substring(0,4) + " MB";
            } else if (bufStr.length() == 3) {
              outStr = bufStr.substring(0,3) + "0 MB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " MB";
            }
          }
        }
      } else if (Math.round(KBFloat) > 99) {
        // From 100 to 999 KB the value is shown as a whole number rounded to the nearest kilobyte.
        outStr = String.valueOf(Math.round(KBFloat)) + " KB";
      } else {
        // For example, 1536 bytes gives 1.5, the string "1.5", and the result "1.50 KB".
        bufStr = String.valueOf(KBFloat);
        if (bufStr.length() >= 4) {
          outStr = bufStr.substring(0,4) + " KB";
        } else if (bufStr.length() == 3) {
          outStr = bufStr.substring(0,3) + "0 KB";
        } else {
          outStr = bufStr.substring(0,bufStr.length()) + " KB";
        }
      }
    } else {
      outStr = "0.00 KB";
    }
    return outStr;
  }

  /**
  * Method formatBlocks
  * @param inStr block count as string
  * @return String
  */
  public String formatBlocks(String inStr) {
    String outStr = null;
    String bufStr = null;
    float inFloat = 0;
    float MBFloat = 0;
    float GBFloat = 0;

    if (inStr==null) {inStr="0";}
    inFloat = Float.valueOf(inStr).floatValue();

    if (inFloat > 1) {

      // One block is a kilobyte, so dividing by 1024 once already gives megabytes.
      MBFloat = inFloat / 1024;

      if (Math.round(MBFloat) > 999) {
        GBFloat = (inFloat / 1024) / 1024;

        if (Math.round(GBFloat) > 999) {
          outStr = String.valueOf(Math.round(GBFloat)) + " GB";
        } else {
          bufStr = String.valueOf(GBFloat);
          if (Math.round(GBFloat) > 99) {
            if (bufStr.length() >= 3) {
              outStr = bufStr.substring(0,3) + " GB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " GB";
            }
          } else {
            if (bufStr.length() >= 4) {
              outStr = bufStr.substring(0,4) + " GB";
            } else if (bufStr.length() == 3) {
              outStr = bufStr.substring(0,3) + "0 GB";
            } else {
              outStr = bufStr.substring(0,bufStr.length()) + " GB";
            }
          }
        }
      } else if (Math.round(MBFloat) > 99) {
        outStr = String.valueOf(Math.round(MBFloat)) + " MB";
      } else {
        bufStr = String.valueOf(MBFloat);
        if (bufStr.length() >= 4) {
          outStr = bufStr.substring(0,4) + " MB";
        } else if (bufStr.length() == 3) {
          outStr = bufStr.substring(0,3) + "0 MB";
        } else {
          outStr = bufStr.substring(0,bufStr.length()) + " MB";
        }
      }
    } else {
      outStr = "0.00 MB";
    }
    return outStr;
  }

  /**
  * Method getRawBytes
  * @param inStr formatted size, e.g. "1.5 MB"
  * @return String
  */
  public String getRawBytes(String inStr) {
    float inFloat = 0;
    double factor = 1;
    double outDouble = 0;

    if (inStr==null) {inStr="0";}

    // retrieve important parts
    inStr = inStr.toUpperCase().trim();
    // Commas become dots, so a comma used as the decimal separator still parses.
    inStr = inStr.replace(',','.');

    if (inStr.endsWith("KB")) {
      factor = Math.pow(2,10);
      // Blanking the unit letter here and the B below, then trimming, leaves only the number.
      inStr = inStr.replace('K',' ');
    } else if (inStr.endsWith("MB")) {
      factor = Math.pow(2,20);
      inStr = inStr.replace('M',' ');
    } else if (inStr.endsWith("GB")) {
      factor = Math.pow(2,30);
      inStr = inStr.replace('G',' ');
    } else if (inStr.endsWith("TB")) {
      factor = Math.pow(2,40);
      inStr = inStr.replace('T',' ');
    } else if (inStr.endsWith("PB")) {
      factor = Math.pow(2,50);
      inStr = inStr.replace('P',' ');
    } else if (inStr.endsWith("EB")) {
      factor = Math.pow(2,60);
      inStr = inStr.replace('E',' ');
    }

    // Text with no recognised unit keeps factor 1 and is read as plain bytes.
    inStr = inStr.replace('B',' ');
    inStr = inStr.trim();

    // get float
    inFloat = Float.valueOf(inStr).floatValue();

    // multiply float
    outDouble = inFloat * factor;

    // return raw bytes
    inStr = String.valueOf(Math.round(outDouble));

    return inStr;
  }

  /**
  * Method getRawBlocks
  * @param inStr formatted size, e.g. "1.5 MB"
  * @return String
  */
  public String getRawBlocks(String inStr) {
    float inFloat = 0;
    double factor = 1;
    double outDouble = 0;

    if (inStr==null) {inStr="0";}

    // retrieve important parts
    inStr = inStr.toUpperCase().trim();
    inStr = inStr.replace(',','.');

    // a block is one kilobyte
    if (inStr.endsWith("KB")) {
      inStr = inStr.replace('K',' ');
    } else if (inStr.endsWith("MB")) {
      factor = Math.pow(2,10);
      inStr = inStr.replace('M',' ');
    } else if (inStr.endsWith("GB")) {
      factor = Math.pow(2,20);
      inStr = inStr.replace('G',' ');
    } else if (inStr.endsWith("TB")) {
      factor = Math.pow(2,30);
      inStr = inStr.replace('T',' ');
    } else if (inStr.endsWith("PB")) {
      factor = Math.pow(2,40);
      inStr = inStr.replace('P',' ');
    } else if (inStr.endsWith("EB")) {
      factor = Math.pow(2,50);
      inStr = inStr.replace('E',' ');
    }

    inStr = inStr.replace('B',' ');
    inStr = inStr.trim();

    // get float
    inFloat = Float.valueOf(inStr).floatValue();

    // multiply float
    outDouble = inFloat * factor;

    // return raw blocks
    inStr = String.valueOf(Math.round(outDouble));

    return inStr;
  }

  /**
  * Method CVSId
  * @return String
  */

  String getCVSId() {
    return "$Id: BlockFormatter.java,v 1.3 2002/10/01 09:24:26 dev Exp $";
  }
}
