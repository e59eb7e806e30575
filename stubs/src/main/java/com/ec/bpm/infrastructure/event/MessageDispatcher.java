// Stand-in for the BPM platform's message dispatcher.
package com.ec.bpm.infrastructure.event;

import com.ec.bpm.BpmException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MessageDispatcher implements IMessageDispatcher {
    private final List<Map.Entry<Class<?>, IMessageHandler<?>>> handlers = new ArrayList<>();

    @Override
    public <T> void on(Class<T> type, IMessageHandler<T> handler) {
        handlers.add(Map.entry(type, handler));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void post(Object message) {
        // A copy, so handlers registered while dispatching see only later messages.
        for (Map.Entry<Class<?>, IMessageHandler<?>> entry : new ArrayList<>(handlers)) {
            if (entry.getKey().isInstance(message)) {
                Collection<?> answers = ((IMessageHandler<Object>) entry.getValue()).handle(message);
                if (answers != null) {
                    answers.forEach(this::post);
                }
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerAll(Object handlerObject) {
        for (Class<?> c = handlerObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Handles handles = method.getAnnotation(Handles.class);
                Accepts accepts = method.getAnnotation(Accepts.class);
                if (handles == null && accepts == null) {
                    continue;
                }
                method.setAccessible(true);
                Class<Object> type = (Class<Object>) (handles != null ? handles.value() : accepts.value());
                on(type, message -> invoke(method, handlerObject, message));
            }
        }
    }

    private static Collection<?> invoke(Method method, Object target, Object message) {
        try {
            Object answer = method.invoke(target, message);
            return answer == null || answer instanceof Collection ? (Collection<?>) answer : List.of(answer);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new BpmException("Handler '" + method + "' failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new BpmException("Cannot call handler '" + method + "'", e);
        }
    }
}
