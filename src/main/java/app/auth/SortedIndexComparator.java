/*
 * Orders strings by their position in a reference list, so sorting with it reproduces that list's
 * order; a string absent from the list gets index -1 and sorts before all listed ones.
 */
package app.auth;

import java.util.Comparator;
import java.util.List;

public final class SortedIndexComparator implements Comparator {
    public final List items;

    public SortedIndexComparator(List items) {
        this.items = items;
    }

    @Override
    public final int compare(Object o, Object o1) {
        String first = (String) o;
        // indexOf returns the first match, so a value listed twice always ranks by its earlier
        // position.
        Integer firstIndex = items.indexOf(first);
        Integer secondIndex = items.indexOf((String) o1);
        if (firstIndex == secondIndex) {
            return 0;
        }
        return firstIndex.compareTo(secondIndex);
    }
}
