// Stand-in for the BPM platform's message dispatcher.
package com.ec.bpm.infrastructure.event;

import java.util.Collection;

/**
 * Synchronous dispatch: post runs every handler of the message's type in registration order, and
 * posts the messages a handler returns before the next handler runs.
 */
public interface IMessageDispatcher {
    <T> void on(Class<T> type, IMessageHandler<T> handler);

    void post(Object message);

    /**
     * Registers the object's methods marked with {@link Handles} or {@link Accepts}.
     */
    void registerAll(Object handlerObject);

    @FunctionalInterface
    interface IMessageHandler<T> {
        Collection<?> handle(T message);
    }
}
