// Stand-in for the BPM platform's base exception.
package com.ec.bpm;

import com.ec.bpm.infrastructure.expattern.ExceptionDoc;

import java.util.UUID;

public class BpmException extends RuntimeException {
    // Short reference id, unique per instance, shown to users so the log entry can be found.
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    private ExceptionDoc doc;

    public BpmException(String message) {
        super(message);
    }

    public BpmException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getId() {
        return id;
    }

    public ExceptionDoc getDoc() {
        return doc;
    }

    protected void setDoc(ExceptionDoc doc) {
        this.doc = doc;
    }
}
