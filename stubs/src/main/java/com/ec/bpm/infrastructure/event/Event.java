// Stand-in for the BPM platform's base of events.
package com.ec.bpm.infrastructure.event;

/**
 * Something that happened; handlers of a message may answer with events, which are posted in turn.
 */
public abstract class Event {
}
