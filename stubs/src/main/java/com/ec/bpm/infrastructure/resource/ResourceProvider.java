// Stand-in for the BPM platform's resource provider.
package com.ec.bpm.infrastructure.resource;

import com.ec.bpm.util.model.Tuple;

import java.util.function.Function;

/**
 * Gives out a resource for the length of one use block, then closes it: closeResource after the
 * block, closeResourceOnEx when the block throws.
 */
public abstract class ResourceProvider<T> {
    private static final Tuple NoTags = new Tuple();

    protected abstract T get(Tuple tags);

    protected void closeResource(Tuple tags, T resource) {
    }

    protected void closeResourceOnEx(Tuple tags, T resource, Throwable ex) {
    }

    public <R> R use(Function<T, R> body) {
        T resource = get(NoTags);
        R result;
        try {
            result = body.apply(resource);
        } catch (RuntimeException | Error e) {
            closeResourceOnEx(NoTags, resource, e);
            throw e;
        }
        closeResource(NoTags, resource);
        return result;
    }

    /**
     * A provider of a resource owned by someone else: it is handed out as is and never closed.
     */
    public static <T> ResourceProvider<T> of(T resource) {
        return new ResourceProvider<T>() {
            @Override
            protected T get(Tuple tags) {
                return resource;
            }
        };
    }
}
