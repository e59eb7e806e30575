/*
 * Documented exception for an error message EC returns while creating a scheduler trigger action.
 * It keeps the job reference, the job description and EC's text, and getDoc turns them into
 * guidance.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.BpmException;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;
import com.ec.bpm.infrastructure.expattern.IDocumentedException;
import com.ec.bpm.infrastructure.loadbalance.LbJobRef;

public class CannotCreateEcSchedulerTrigger extends BpmException implements IDocumentedException {
    private LbJobRef jobRef;
    private String jobDescription;
    private String ecMessage;

    public CannotCreateEcSchedulerTrigger(LbJobRef jobRef, String jobDescription, String ecMessage) {
        super("EC reported error when trying to create a scheduler trigger action, message from EC was: " + ecMessage);
        this.jobRef = jobRef;
        this.jobDescription = jobDescription;
        this.ecMessage = ecMessage;
    }

    public LbJobRef jobRef() { return jobRef; }

    public String jobDescription() { return jobDescription; }

    public String ecMessage() { return ecMessage; }

    /**
     * The document carries this exception's id and a text naming the job by its global id and
     * description, followed by EC's own message.
     */
    public ExceptionDoc getDoc() {
        return new ExceptionDoc(
            getId(),
            "EC reported error when trying to create a scheduler trigger action for job '"
                + jobRef.globalId() + "' (" + jobDescription + "), see the "
                + "message from EC on how this issue can be solved. "
                + "Message from EC: " + ecMessage
        );
    }
}
