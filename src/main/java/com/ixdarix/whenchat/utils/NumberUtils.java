/*
 * Static helpers that turn strings into numbers with 0 as the fallback, shorten large counts with
 * Chinese unit suffixes, and format distances and prices. Others do exact decimal sums and
 * products.
 */
package com.ixdarix.whenchat.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * 关于数字操作的辅助类（处理int，float，long，double的异常）
 */
public class NumberUtils {

    /**
     * Malformed text gives 0, and so does null, since Integer.parseInt rejects it with
     * NumberFormatException; a returned 0 therefore can't be told apart from a failed parse.
     */
    public static int parseInt(String value) {
        int i = 0;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    public static float parseFloat(String value) {
        float f = 0.0f;
        try {
            f = Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }
        return f;
    }

    public static long parseLong(String value) {
        long l = 0;
        try {
            l = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return l;
    }

    public static double parseDouble(String value) {
        double d = 0;
        try {
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }
        return d;
    }

    /**
     * Only ASCII digits match, with no sign or decimal point, and the empty string matches too:
     * "123" gives true, while "-1" and "1.5" give false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Counts under five characters come back unchanged. Five to eight digits are floored in units
     * of ten thousand, so "123456" gives "12万"; longer counts use units of one hundred million, so
     * "1234567890" gives "12亿". Text that Long.valueOf rejects is returned as given.
     */
    public static String abbreviateCount(String value) {
        try {
            int strLen = value.length();
            if (strLen < 5) {

            } else if (strLen >= 5 && strLen < 9) {
                double val = Long.valueOf(value) * 1.0 / 10000;
                value = floorToString(val) + "万";
            } else {
                double val = Long.valueOf(value) * 1.0 / 100000000;
                value = floorToString(val) + "亿";
            }
        } catch (Exception e) {

        }
        return value;
    }

    public static String abbreviateCount(long number) {
        String numberStr = "";
        try {
            numberStr = String.valueOf(number);
            numberStr = abbreviateCount(numberStr);
        } catch (Exception e) {

        }
        return numberStr;
    }

    private static String floorToString(double number) {
        return (int)Math.floor(number) + "";
    }

    /**
     * Converts meters to kilometers with at most one fraction digit, using the default locale's
     * number format: 1234 gives "1.2".
     */
    public static String formatDistance(double distanceInMeter) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(distanceInMeter * 1.0 / 1000);
    }

    /**
     * Divides the parsed value by 1000 and maps anything under 0.01 to "0.01"; otherwise it rounds
     * to two places and trims trailing zeros. So "12340" gives "12.34" and "12000" gives "12",
     * while unparsable input gives "0.01".
     */
    public static String formatPrice(String priceStr) {
        try {
            Float.parseFloat(priceStr);
        } catch (Exception e) {
            return "0.01";
        }
        float priceYuan = Float.parseFloat(priceStr) / 1000f;

        if (priceYuan < 0.01) {
            priceStr = "0.01";
        } else {
            priceStr = String.valueOf((float) Math.round(priceYuan * 100) / 100);
            if (priceStr.indexOf(".") > 0) {
                priceStr = priceStr.replaceAll("0+?$", "");//去掉后面无用的零
                priceStr = priceStr.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
        }

        return priceStr;
    }

    /**
     * roundType is a BigDecimal rounding-mode constant, and the rounding applies to the double's
     * exact binary value rather than its printed digits.
     */
    public static double roundDouble(double value, int scale, int roundType) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(scale, roundType);
        return bigDecimal.doubleValue();
    }

    /**
     * Adds the exact decimal values of the two strings before converting to double; malformed text
     * throws NumberFormatException.
     */
    public static double addDecimal(String value1, String value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }

    public static double multiplyDecimal(String value1, String value2) {
        BigDecimal bigDecimal1 = new BigDecimal(value1);
        BigDecimal bigDecimal2 = new BigDecimal(value2);
        return bigDecimal1.multiply(bigDecimal2).doubleValue();
    }

}
