/*
 * Checks milliSecondsToTimer at its boundaries: partial seconds are dropped, so 999 ms is 0:00,
 * minutes carry no padding, and an hour field appears only from 3600000 ms on.
 */
package com.velbezo.bhaktisongssaibaba;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerShowsMinutesAndTwoDigitSecondsWithHoursOnlyWhenThereAreAny() {
        Utilities util = new Utilities();
        assertEquals("0:00", util.milliSecondsToTimer(999));
        assertEquals("0:05", util.milliSecondsToTimer(5000));
        assertEquals("10:00", util.milliSecondsToTimer(600000));
        assertEquals("59:59", util.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", util.milliSecondsToTimer(3600000));
        // 7384000 ms is 7384 s: 2 h, then 184 s, that is 3 min 4 s.
        assertEquals("2:03:04", util.milliSecondsToTimer(7384000));
    }
}
