// Stand-in for the BPM platform's indented log4j line writer.
package com.ec.bpm.util.etc;

import org.apache.log4j.Logger;

import java.util.function.Supplier;

public class Log4JLogWriter {
    private final Logger logger;
    private int level;

    private Log4JLogWriter(Logger logger) {
        this.logger = logger;
    }

    public static Log4JLogWriter ofDebug(Logger logger) {
        return new Log4JLogWriter(logger);
    }

    /** Logs at debug, indented by the current level; the line is built only when debug is on. */
    public Log4JLogWriter appendLine(Supplier<String> line) {
        if (logger.isDebugEnabled()) {
            logger.debug("  ".repeat(level) + line.get());
        }
        return this;
    }

    public Log4JLogWriter increaseIndentationLevel() {
        level++;
        return this;
    }
}
