/*
 * Copies an array into an unmodifiable list with the same order, rejecting null elements.
 */
package app.immutable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {

    public static List immutableListOf(final Object[] elements) {
        final var list = new ArrayList<>(elements.length);
        for (Object elem : elements) {
            // A null element throws NullPointerException, so no list is returned.
            Objects.requireNonNull(elem);
            list.add(elem);
        }
        return Collections.unmodifiableList(list);
    }
}
