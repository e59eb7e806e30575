// Stand-in for the BPM platform's sandbox.
package com.ec.bpm.infrastructure.sandbox;

import com.ec.bpm.infrastructure.container.Container;
import com.ec.bpm.infrastructure.expattern.ExceptionDoc;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class Sandbox implements ISandbox {
    private final Container container;
    private final Scope root = new Scope();
    private final ThreadLocal<Deque<Scope>> running = ThreadLocal.withInitial(ArrayDeque::new);

    public Sandbox(Container container) {
        this.container = container;
        root.attach(container, null);
    }

    public Scope root() {
        return root;
    }

    @Override
    public Scope current() {
        return Optional.ofNullable(running.get().peek()).orElse(root);
    }

    @Override
    public <S extends Scope, R> R execute(S scope, Function<S, R> body) {
        scope.attach(container, current());
        List<IScopeExtension<?>> extensions = new ArrayList<>();
        running.get().push(scope);
        try {
            for (IScopeExtension<?> extension : container.createScopeExtensions(scope)) {
                extensions.add(extension);
                scope.messageDispatcher().registerAll(extension);
            }
            return body.apply(scope);
        } catch (RuntimeException e) {
            Optional<ExceptionDoc> doc = ExceptionDoc.find(e);
            if (e instanceof DocumentedScopeException || doc.isEmpty()) {
                throw e;
            }
            throw new DocumentedScopeException(doc.get(), e);
        } finally {
            running.get().pop();
            extensions.forEach(IScopeExtension::close);
        }
    }
}
