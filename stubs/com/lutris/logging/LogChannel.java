// Stands in for the data-object runtime that the data objects were generated against.
package com.lutris.logging;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * The runtime's log channel. Levels run from 0 (most severe) upwards: 3 error, 4 warning,
 * 6 info, 7 debug. A message is written, to standard error, when its level is at most the
 * configured log level.
 */
public class LogChannel {

    private final int logLevel;
    private final PrintWriter out = new PrintWriter(System.err, true);
    private final PrintWriter discard = new PrintWriter(OutputStream.nullOutputStream(), true);

    public LogChannel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isEnabled(int level) {
        return level <= logLevel;
    }

    public void write(int level, String msg) {
        if (isEnabled(level)) {
            out.println("[" + level + "] " + msg);
        }
    }

    public void write(int level, String msg, Throwable t) {
        if (isEnabled(level)) {
            out.println("[" + level + "] " + msg);
            if (t != null) {
                t.printStackTrace(out);
            }
        }
    }

    /**
     * A writer for the given level: standard error when the level is enabled, else a writer
     * that drops what it is given.
     */
    public PrintWriter getLogWriter(int level) {
        return isEnabled(level) ? out : discard;
    }
}
