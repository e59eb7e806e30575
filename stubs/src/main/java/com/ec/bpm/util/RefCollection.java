// Stand-in for the BPM platform's list of refs.
package com.ec.bpm.util;

import com.ec.bpm.Ref;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RefCollection<T extends Ref> extends ArrayList<T> {
    public RefCollection() {
    }

    public RefCollection(Collection<? extends T> refs) {
        super(refs);
    }

    public static <T extends Ref> RefCollection<T> as(Collection<? extends T> refs) {
        return new RefCollection<>(refs);
    }

    /** The id element at index of each ref, in order. */
    public <V> List<V> getIds(int index, Class<V> type) {
        List<V> ids = new ArrayList<>(size());
        for (T ref : this) {
            ids.add(type.cast(ref.id().get(index)));
        }
        return ids;
    }
}
