/*
 * Stand-in for io.realm.RealmQuery from Realm's Android library, which loads native code built for
 * Android only and cannot run here. It keeps the objects of one class whose named fields hold the
 * values given to equalTo.
 */
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.put(fieldName, value);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.objects()) {
            if (object.getClass() != clazz) {
                continue;
            }
            boolean matches = true;
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                if (!Objects.equals(Realm.readField(object, condition.getKey()), condition.getValue())) {
                    matches = false;
                }
            }
            if (matches) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<>(found);
    }
}
