/*
 * Wraps one log entry, fixed at construction, so it can be passed as one object.
 */
package dk.telsazo.action;

import dk.telsazo.library.model.log.LogEntry;

public class LogEntryAction {
    private LogEntry logEntry;

    public LogEntryAction(LogEntry logEntry) {
        this.logEntry = logEntry;
    }

    public LogEntry getLogEntry() {
        return logEntry;
    }
}
