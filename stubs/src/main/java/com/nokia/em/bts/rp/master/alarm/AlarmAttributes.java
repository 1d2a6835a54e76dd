// Stand-in for the platform's AlarmAttributes: extra attributes of an alarm.
package com.nokia.em.bts.rp.master.alarm;

import java.util.HashMap;

public class AlarmAttributes extends HashMap<String, Object> {
}
