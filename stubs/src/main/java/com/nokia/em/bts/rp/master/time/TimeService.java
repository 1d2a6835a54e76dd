// Stand-in for the platform's TimeService: keeps the BTS's time zone.
package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

public class TimeService {
    private volatile TimeZone timeZone = TimeZone.getDefault();

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
