package com.ibm.tivoli.tnpmw.loader.model.alarm;

/**
 * Alarm severities by sequence. The real severities run from CLEARED (0) through CRITICAL (1,
 * the most severe) to INDETERMINATE (5): a higher sequence is less severe. AGED marks an alarm
 * cleared by age; NOTSET is the state of an alarm not sent yet.
 */
public enum AlarmSevEnum {
    /**
     * Sequences 0 to 5 also index AlarmState's time-per-severity array.
     */
    CLEARED(0), CRITICAL(1), MAJOR(2), MINOR(3), WARNING(4), INDETERMINATE(5), AGED(6), NOTSET(7);

    private final int sequence;

    private AlarmSevEnum(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    /** The severity with the sequence, or null. */
    public static AlarmSevEnum getSev(int sequence) {
        // Any other number, such as 8 or -1, gives null, which AlarmState.toString prints as
        // "null".
        for (AlarmSevEnum severity : values()) {
            if (severity.sequence == sequence) {
                return severity;
            }
        }
        return null;
    }
}
