// Stand-in for the BPM platform's view failure.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.BpmException;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;

/**
 * A failure the user is told about: its doc holds the message and the suggestion, if any.
 */
public class ViewException extends BpmException {
    public ViewException(String message) {
        this(message, null, null);
    }

    public ViewException(String message, String suggestion) {
        this(message, suggestion, null);
    }

    public ViewException(String message, String suggestion, Throwable cause) {
        super(message, cause);
        setDoc(new ExceptionDoc(getId(), message, suggestion == null ? new String[0] : new String[] { suggestion }));
    }
}
