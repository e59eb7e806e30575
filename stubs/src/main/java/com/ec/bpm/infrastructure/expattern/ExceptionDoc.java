// Stand-in for the BPM platform's user-facing exception documentation.
package com.ec.bpm.infrastructure.expattern;

import com.ec.bpm.BpmException;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class ExceptionDoc {
    private final String refId;
    private final String[] messages;
    private final String[] suggestions;

    public ExceptionDoc(String refId, String message) {
        this(refId, message, new String[0]);
    }

    public ExceptionDoc(String refId, String message, String[] suggestions) {
        this.refId = refId;
        this.messages = new String[] {message};
        this.suggestions = suggestions == null ? new String[0] : suggestions.clone();
    }

    public String refId() {
        return refId;
    }

    public String[] messages() {
        return messages.clone();
    }

    public String[] suggestions() {
        return suggestions.clone();
    }

    /** The messages, then the ref id in parentheses. */
    public String toShortUiString() {
        return String.join(" ", messages) + " (" + refId + ")";
    }

    /** Walks the cause chain; the first non-null doc of a documented or platform exception wins. */
    public static Optional<ExceptionDoc> find(Throwable t) {
        Set<Throwable> seen = new HashSet<>();
        for (; t != null && seen.add(t); t = t.getCause()) {
            ExceptionDoc doc = t instanceof IDocumentedException ? ((IDocumentedException) t).getDoc()
                    : t instanceof BpmException ? ((BpmException) t).getDoc() : null;
            if (doc != null) {
                return Optional.of(doc);
            }
        }
        return Optional.empty();
    }
}
