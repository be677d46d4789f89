/*
 * Formats a byte count with binary units (1 KB = 1024 B), using the largest unit that fits and at
 * most two decimals.
 */
package com.dalsato.story.ui.ad;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    private static final long KB_BYTES = 1024;
    private static final long MB_BYTES = 1024 * KB_BYTES;
    private static final long GB_BYTES = 1024 * MB_BYTES;
    private static final long TB_BYTES = 1024 * GB_BYTES;

    public static String formatSize(long size) {
        final long[] units = {TB_BYTES, GB_BYTES, MB_BYTES, KB_BYTES, 1};
        final String[] unitNames = {
                "TB", "GB", "MB", "KB", "B",
        };

        // Zero and negative sizes both give "0 B".
        if (size < 1) {
            return "0 " + unitNames[units.length - 1];
        }

        String result = null;
        // Units are tried from largest to smallest; 1536 bytes gives 1.5 in KB, so "1.5 KB".
        for (int i = 0; i < units.length; i++) {
            long unit = units[i];
            if (size >= unit) {
                result = formatSizeUnit(size, unit, unitNames[i]);
                break;
            }
        }

        return result;
    }

    private static String
    formatSizeUnit(long size, long unit, String unitName) {
        double s;
        if (unit > 1) {
            s = (double) size / unit;
        } else {
            s = size;
        }

        // "#.##" drops trailing zeros and rounds half-even, so 1048575 bytes (1023.999 KB) prints
        // as "1024 KB".
        final DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(s) + " " + unitName;
    }
}
