// Stand-in for the BPM platform's documented failure of a scope.
package com.ec.bpm.infrastructure.sandbox;

import com.ec.bpm.BpmException;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;

public class DocumentedScopeException extends BpmException {
    private final ExceptionDoc doc;

    public DocumentedScopeException(ExceptionDoc doc, Throwable cause) {
        super(doc.toShortUiString(), cause);
        this.doc = doc;
    }

    @Override
    public ExceptionDoc getDoc() {
        return doc;
    }
}
