package com.telnemex.format;

import java.time.LocalTime;

/**
 * Words the time the way British railway announcements do, on the 24-hour clock:
 * 14:35 is "fourteen thirty-five", 09:05 "oh nine oh five", 13:00 "thirteen hundred".
 */
public final class BritishRailFormatter {

    private static final String[] ONES = {
            "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen"
    };

    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty"};

    private BritishRailFormatter() {}

    /**
     * Builds the sentence the narrator speaks, such as
     * "The time for Alice is fourteen thirty-five." Seconds are not said.
     *
     * @param playerName The player whose time it is.
     * @param time       That player's local time.
     */
    public static String buildAnnouncement(String playerName, LocalTime time) {
        // The midnight hour reads "zero zero", not "oh zero", so 00:07 is "zero zero oh seven".
        String hours = time.getHour() == 0 ? "zero zero" : number(time.getHour());
        // On the hour the minutes read "hundred", giving "thirteen hundred" and, at midnight,
        // "zero zero hundred".
        String minutes = time.getMinute() == 0 ? "hundred" : number(time.getMinute());
        return "The time for " + playerName + " is " + hours + " " + minutes + ".";
    }

    /**
     * Covers 0 to 59 only, as TENS stops at fifty: 5 is "oh five", 35 "thirty-five", 40 "forty".
     */
    private static String number(int n) {
        if (n < 10) {
            return "oh " + ONES[n];
        }
        if (n < 20) {
            return ONES[n];
        }
        return TENS[n / 10] + (n % 10 == 0 ? "" : "-" + ONES[n % 10]);
    }
}
