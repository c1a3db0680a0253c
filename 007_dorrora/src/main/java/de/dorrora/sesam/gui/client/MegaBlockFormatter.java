package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.MegaByteFormatter;

import java.text.NumberFormat;

/**
 * Converts sizes counted in blocks of 1024 bytes into text with units, and parses such text back
 * into blocks.
 */
public class MegaBlockFormatter {

    public MegaBlockFormatter() {
    }

    /**
     **********************************************************************
     * Returns a string representation with unit for a byte value.
     * If the value cannot be parsed, the input is returned unchanged.
     * @param inStr  contains a string value which represents a number of bytes.
     * @return formatted String
     **********************************************************************
     */
    public String formatBytes(String inStr) {
        String result = inStr;
        ByteFormatter byteFormatter = new ByteFormatter();
        // Any failure, including null input, falls through to returning inStr unchanged.
        try {
            Double bytes = new Double(Double.parseDouble(inStr));
            result = byteFormatter.format(bytes);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     **********************************************************************
     * Returns a string representation with an automatically chosen unit
     * for a size given in blocks of 1024 bytes. Dots are removed from the result.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksAutoRange(String inStr) {
        // Null counts as zero blocks, while an empty or non-numeric string gives "".
        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // Converts blocks to bytes: "2048" becomes 2097152.0.
        Double val = value * block;

        MegaByteFormatter byteFormatter = new MegaByteFormatter();
        Double bytes = new Double(val.doubleValue());
        String result = byteFormatter.format(bytes);
        // Strips every '.' from the formatter's output.
        result = result.replaceAll("\\.", "");
        return result;
    }

    /**
     * Parses a size with an optional unit (KB, MB, GB, TB, PB, EB) into a
     * number of blocks of 1024 bytes.
     *
     * @param inStr  the size to parse
     * @return the rounded number of blocks as string
     */
    public String getRawBlocks(String inStr) {
        /*
         * delete everything but what is really important
         */
        String filter = "0123456789 .,KMGTEPB";
        // Drops every character that cannot be part of a number or a unit.
        String regex = "[^" + filter + "]";
        inStr = inStr.toUpperCase().replaceAll(regex, "");

        float inFloat = 0;
        double factor = (double) 1;
        double outDouble = 0;

        // If nothing is left after filtering, the value counts as zero.
        if (inStr == null || inStr.length() == 0) {
            inStr = "0";
        }
        inStr = inStr.toUpperCase().trim();

        /*
         * replace "," -> "."
         */
        inStr = inStr.replace(',', '.');

        /*
         * add "B" if last char is not there
         */
        if (!inStr.endsWith("B")) {
            // A bare prefix such as "5G" becomes "5GB". A plain "5" becomes "5B" and takes the
            // last branch.
            inStr = inStr + "B";
        }

        // The result is counted in blocks of 1024 bytes, so one KB is one block and factor stays
        // 1. Each larger unit multiplies by another 1024. Example: "1,5 GB" becomes 1.5 * 2^20 =
        // 1572864 blocks.
        if (inStr.endsWith("KB")) {
            inStr = inStr.replace('K', ' ');
        } else if (inStr.endsWith("MB")) {
            factor = Math.pow(2, 10);
            inStr = inStr.replace('M', ' ');
        } else if (inStr.endsWith("GB")) {
            factor = Math.pow(2, 20);
            inStr = inStr.replace('G', ' ');
        } else if (inStr.endsWith("TB")) {
            factor = Math.pow(2, 30);
            inStr = inStr.replace('T', ' ');
        } else if (inStr.endsWith("PB")) {
            factor = Math.pow(2, 40);
            inStr = inStr.replace('P', ' ');
        } else if (inStr.endsWith("EB")) {
            factor = Math.pow(2, 50);
            inStr = inStr.replace('E', ' ');
        } else {
            /*
             * plain number without unit prefix
             */

            String filter1 = "0123456789.";
            String regex1 = "[^" + filter1 + "]";
            // With no unit prefix, leftover letters are dropped and the number is taken as blocks
            // unchanged.
            inStr = inStr.replaceAll(regex1, "");

        }
        inStr = inStr.replace('B', ' ');
        inStr = inStr.trim();
        if (inStr.length() == 0) {
            inStr = "0";
        }
        // Parsed as float, so only about seven significant digits survive. Text that is still not
        // a number, such as "1.2.3", throws NumberFormatException to the caller.
        inFloat = Float.valueOf(inStr).floatValue();

        outDouble = inFloat * factor;

        // Rounds to the nearest whole block.
        inStr = String.valueOf(Math.round(outDouble));

        return inStr;
    }

    /**
     **********************************************************************
     * Returns a string representation in gigabytes with one fraction digit
     * for a size given in blocks of 1024 bytes.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksInGB(String inStr) {
        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // Converts blocks to bytes. Example: "1048576" blocks are 1073741824 bytes.
        Double val = value * block;

        ByteFormatter byteFormatter = new ByteFormatter();

        Double bytes = new Double(val.doubleValue());

        // Exactly one fraction digit, using the default locale's separators.
        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        String result = byteFormatter.formatInGigaBytes(form, bytes);
        return result;
    }

    /**
     **********************************************************************
     * Returns a string representation in terabytes with one fraction digit
     * for a size given in blocks of 1024 bytes.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksInTB(String inStr) {
        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // As in formatBlocksInGB: blocks to bytes, formatted with one fraction digit.
        Double val = value * block;

        ByteFormatter byteFormatter = new ByteFormatter();

        Double bytes = new Double(val.doubleValue());

        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        String result = byteFormatter.formatInTeraBytes(form, bytes);
        return result;
    }

    /**
     **********************************************************************
     * Returns a string representation in megabytes with one fraction digit
     * for a size given in blocks of 1024 bytes.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksInMB(String inStr) {

        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // As in formatBlocksInGB: blocks to bytes, formatted with one fraction digit.
        Double val = value * block;

        ByteFormatter byteFormatter = new ByteFormatter();

        Double bytes = new Double(val.doubleValue());

        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        String result = byteFormatter.formatInMegaBytes(form, bytes);
        return result;
    }

    /**
     **********************************************************************
     * Returns a string representation in kilobytes with one fraction digit
     * for a size given in blocks of 1024 bytes.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksInKB(String inStr) {
        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // As in formatBlocksInGB: blocks to bytes, formatted with one fraction digit.
        Double val = value * block;

        ByteFormatter byteFormatter = new ByteFormatter();

        Double bytes = new Double(val.doubleValue());

        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        String result = byteFormatter.formatInKiloBytes(form, bytes);
        return result;
    }

    /**
     **********************************************************************
     * Returns a string representation in bytes with one fraction digit
     * for a size given in blocks of 1024 bytes.
     * @param inStr  value to format as size in blocks.
     * @return formatted String, or an empty string if the value is not a number
     *
     **********************************************************************
     */
    public String formatBlocksInByte(String inStr) {

        if (inStr == null)
            inStr = "0";
        Double value = new Double(0);
        Double block = new Double(1024); // = amount of Bytes per block
        /*
         * convert string value into double
         */
        try {
            value = Double.valueOf(inStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // As in formatBlocksInGB: blocks to bytes, formatted with one fraction digit.
        Double val = value * block;

        ByteFormatter byteFormatter = new ByteFormatter();

        Double bytes = new Double(val.doubleValue());

        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMinimumFractionDigits(1);
        form.setMaximumFractionDigits(1);
        String result = byteFormatter.formatInBytes(form, bytes);
        return result;
    }
}
