// Stand-in for the platform's Alarm: one alarm as a device reports it.
package com.nokia.em.bts.rp.master.alarm;

import java.util.List;
import java.util.Map;

public class Alarm {
    private final Object[] fields;

    protected Alarm() {
        this.fields = new Object[0];
    }

    public Alarm(int alarmId, int faultId, int severity, int unitId, int subunitId, String text,
            AlarmAttributes attributes, String time, Map details, Map extraDetails, String source,
            int value1, int value2, int value3, int value4, int value5, int value6, String name,
            int value7, String info, int value8, List items, int value9) {
        this.fields = new Object[] {alarmId, faultId, severity, unitId, subunitId, text, attributes, time,
            details, extraDetails, source, value1, value2, value3, value4, value5, value6, name, value7, info,
            value8, items, value9};
    }

    public int getAlarmId() {
        return (Integer) fields[0];
    }

    public int getFaultId() {
        return (Integer) fields[1];
    }

    public int getSeverity() {
        return (Integer) fields[2];
    }

    public String getText() {
        return (String) fields[5];
    }

    public String getTime() {
        return (String) fields[7];
    }

    public String getSource() {
        return (String) fields[10];
    }
}
