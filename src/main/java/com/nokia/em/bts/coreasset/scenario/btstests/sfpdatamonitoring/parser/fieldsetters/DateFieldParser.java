package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateFieldParser {
    // Decoded at class initialization; not used by this class
    private static final String encodedFormat;

    // Decoded strings: date pattern, time zone id prefix, and a string whose length locates the offset sign
    private static final String[] encodedStrings;

    /**
     * Parses a date string whose time zone offset starts at a fixed position.
     * <p>Returns null if the offset is missing or the string cannot be parsed.
     */
    public static Date parseDate(String dateString) {
        try {
            int prefix = encodedStrings[2].length() - 2;
            if (dateString.length() < prefix)
                return null;

            char sign = dateString.charAt(prefix);
            if (sign != '+' && sign != '-')
                return null;

            String tzID = encodedStrings[1] + dateString.substring(prefix);
            TimeZone zone = TimeZone.getTimeZone(tzID);
            SimpleDateFormat fmt = new SimpleDateFormat(encodedStrings[0]);
            fmt.setTimeZone(zone);
            fmt.setLenient(false);
            return fmt.parse(dateString);
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes the string constants at class initialization
    static {
        encodedFormat = decode("");
        String[] decoded = new String[3];
        decoded[0] = decode("HMH\u0011t|y\u001c\u000c=\u0016`\u0016 \u0011\u000bY\\R*B"); // yyyy-MM-dd'T'HH:mm:ss
        decoded[1] = decode("vye"); // GMT
        decoded[2] = decode("HMH\u0011t|y\u001c\u000c=\u0016`\u0016 \u0011\u000bY\\R*B"); // yyyy-MM-dd'T'HH:mm:ss
        encodedStrings = decoded;
    }

    private static String decode(String s) {
        if (s.length() == 0) return "";
        char[] chars = s.toCharArray();
        int y = 0, length = chars.length;
        // The first character is decoded before the length is checked
        do {
            chars[y] ^= (y % 5 == 0 ? 49 : y % 5 == 1 ? 52 : y % 5 == 2 ? 49 : y % 5 == 3 ? 104 : 89);
        } while (++y < length);
        return new String(chars).intern();
    }
}
