// Stand-in for the platform's Alarm: one alarm as a device reports it.
package com.nokia.em.bts.rp.master.alarm;

import java.util.List;
import java.util.Map;

public class Alarm {
    protected Alarm() {
    }

    public Alarm(int alarmId, int faultId, int severity, int unitId, int subunitId, String text,
            AlarmAttributes attributes, String time, Map details, Map extraDetails, String source,
            int value1, int value2, int value3, int value4, int value5, int value6, String name,
            int value7, String info, int value8, List items, int value9) {
    }
}
