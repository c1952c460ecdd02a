/*
 * Checks two list factories. immutableListOf copies its array and rejects null elements,
 * singletonList holds one element and rejects null, and both lists refuse writes.
 */
package app.immutable;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ListsTest {
    @Test
    public void immutableListOfCopiesAndRefusesWritesAndNulls() {
        Object[] elements = {"a", "b"};
        List list = ImmutableLists.immutableListOf(elements);
        // Changing the source array after the call must leave the list unchanged, which shows the
        // factory copied the array.
        elements[0] = "z";
        assertEquals(Arrays.asList("a", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
        assertThrows(NullPointerException.class, () -> ImmutableLists.immutableListOf(new Object[]{"a", null}));
    }

    @Test
    public void singletonListHoldsOneElementAndRefusesNull() {
        List list = SingletonLists.singletonList("a");
        assertEquals(Arrays.asList("a"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "b"));
        assertThrows(NullPointerException.class, () -> SingletonLists.singletonList(null));
    }
}
