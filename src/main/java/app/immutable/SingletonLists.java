/*
 * Builds an unmodifiable one-element list; a null element throws NullPointerException.
 */
package app.immutable;

import java.util.List;

public abstract class SingletonLists {

    public static List singletonList(final Object element) {
        return ImmutableLists.immutableListOf(new Object[]{element});
    }
}
