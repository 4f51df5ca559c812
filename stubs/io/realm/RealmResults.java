/*
 * Stand-in for io.realm.RealmResults from Realm's Android library, which loads native code built
 * for Android only and cannot run here. It is the fixed list of objects a RealmQuery found.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
