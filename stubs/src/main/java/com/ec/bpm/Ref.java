// Stand-in for the BPM platform's typed object reference.
package com.ec.bpm;

import com.ec.bpm.util.Strings;
import com.ec.bpm.util.model.Tuple;

import java.util.Objects;

/**
 * Equal by type id and id elements only, so refs built apart find the same object.
 */
public class Ref {
    private final String typeId;
    private final Tuple id;
    private final String name;

    public Ref(String typeId, Object[] id, String name) {
        this.typeId = typeId;
        this.id = new Tuple(id);
        this.name = name;
    }

    private Ref() {
        this(null, new Object[0], null);
    }

    public Tuple id() {
        return id;
    }

    public String name() {
        return name;
    }

    /** typeId + ":" + the id elements joined by "/". */
    public String globalId() {
        return typeId + ":" + Strings.join(id.toArray(), "/");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ref && Objects.equals(typeId, ((Ref) o).typeId) && id.equals(((Ref) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeId, id);
    }

    @Override
    public String toString() {
        return globalId();
    }
}
