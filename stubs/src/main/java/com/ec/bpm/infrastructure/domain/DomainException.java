// Stand-in for the BPM platform's domain rule failure.
package com.ec.bpm.infrastructure.domain;

import com.ec.bpm.BpmException;

public class DomainException extends BpmException {
    public DomainException(String message) {
        super(message);
    }
}
