// Stand-in for the BPM platform's base of commands.
package com.ec.bpm.infrastructure.event;

/**
 * A request to do something, handled by the methods marked with {@link Handles}.
 */
public abstract class Command {
}
