// Stand-in for the BPM platform's documented exception contract.
package com.ec.bpm.infrastructure.expattern;

public interface IDocumentedException {
    ExceptionDoc getDoc();
}
