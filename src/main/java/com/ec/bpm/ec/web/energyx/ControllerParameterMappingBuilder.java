/*
 * Builds a parameter mapping that turns a request into one property set by running several
 * mappings in turn. Named values go into a single shared static mapping that sits first in the
 * chain, and other mappings are appended after it in the order they are added. get() snapshots the
 * chain list, but the static mapping's map stays shared, so names added after get() still reach
 * earlier results.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.infrastructure.web.Request;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.PropertyAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ControllerParameterMappingBuilder {
    private StaticMapping staticMapping;
    /**
     * The LinkedList keeps insertion order, which is the order the mappings run in.
     */
    private List<IControllerParameterMapping> mappings = new LinkedList<>();

    public ControllerParameterMappingBuilder() {
        staticMapping = new StaticMapping();
        mappings.add(staticMapping);
    }

    public static ControllerParameterMappingBuilder create() {
        return new ControllerParameterMappingBuilder();
    }

    public ControllerParameterMappingBuilder withMapping(String name, IViewValue value) {
        Guard.argNotEmpty("name", name);
        Guard.argNotNull("value", value);
        // A repeated name replaces the earlier value, because the map is a HashMap keyed by name.
        staticMapping.parameters.put(name, value);
        return this;
    }

    public ControllerParameterMappingBuilder withMapping(IControllerParameterMapping mapping) {
        Guard.argNotNull("mapping", mapping);
        mappings.add(mapping);
        return this;
    }

    public IControllerParameterMapping get() {
        return new ChainedMapping(mappings);
    }

    class StaticMapping implements IControllerParameterMapping {
        private Map<String, IViewValue> parameters = new HashMap<>();

        public StaticMapping() { }

        @Override
        public PropertyAccessor map(Request request) {
            var param = PropertyAccessor.empty();

            for (var mapping : parameters.entrySet()) {
                // The view is passed as null, so each value stored here must be computable from
                // the request alone, as Constraint is.
                param.set(mapping.getKey(), mapping.getValue().getValue(request, null));
            }

            return param;
        }
    }

    class ChainedMapping implements IControllerParameterMapping {
        private List<IControllerParameterMapping> mappings;

        public ChainedMapping(List<IControllerParameterMapping> mappings) {
            // Copying the list means mappings added to the builder after get() are not part of
            // this chain.
            this.mappings = new ArrayList<>(mappings);
        }

        @Override
        public PropertyAccessor map(Request request) {
            var prop = PropertyAccessor.ofSize(request.getParameters().size());

            // Each mapping's result is merged into one property set, static values first and then
            // the rest in list order.
            mappings.forEach(m -> prop.setAll(m.map(request)));
            return prop;
        }
    }
}
