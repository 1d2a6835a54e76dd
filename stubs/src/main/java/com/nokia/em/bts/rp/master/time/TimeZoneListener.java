// Stand-in for the platform's TimeZoneListener: told when the BTS reports a new time zone.
package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

public interface TimeZoneListener {
    void timeZoneChanged(TimeZone timeZone);
}
