/*
 * Stand-in for io.realm.Realm. Realm's Android library loads native code built for Android only
 * and cannot run here, so this small replacement does the same work for the members the app calls.
 *
 * File format: the default Realm is the file "default.realm" in the folder that Realm.init's
 * Context gives (context.getFilesDir()). It holds UTF-8 JSON, an array with one entry per object:
 *
 *   [{"class": "jalrotia.app.model.ShiftEvent",
 *     "fields": {"startDate": 1573332541103, "endDate": 1573375741103,
 *                "locationName": "Santa Clara", "observation": "", "price": 850.5,
 *                "isPaidCheck": true, "template": false}}]
 *
 * "class" is the model class's full name and "fields" its fields by name (java.util.Date as epoch
 * milliseconds, other values as Gson writes them); a field left out keeps the model's default. A
 * missing file is an empty Realm. getDefaultInstance reads the file; commitTransaction writes the
 * instance's objects back, so deleteAll followed by commitTransaction leaves "[]".
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Realm {
    static final String DEFAULT_REALM_NAME = "default.realm";

    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private static final Gson gson = new Gson();

    private final File realmFile;
    private final List<RealmObject> objects;

    private Realm(RealmConfiguration configuration) {
        this.realmFile = configuration.getRealmFile();
        this.objects = read(realmFile);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
    }

    public void deleteAll() {
        objects.clear();
    }

    public void commitTransaction() {
        write(realmFile, objects);
    }

    /** Nothing stays open between calls here, so there is nothing to release. */
    public void close() {
    }

    List<RealmObject> objects() {
        return objects;
    }

    static Object readField(RealmObject object, String name) {
        for (Field field : fieldsOf(object.getClass())) {
            if (field.getName().equals(name)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }

    /** The stored fields of a model: every instance field of the class and its superclasses. */
    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static List<RealmObject> read(File file) {
        List<RealmObject> objects = new ArrayList<>();
        if (!file.exists()) {
            return objects;
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonArray entries = gson.fromJson(reader, JsonArray.class);
            if (entries == null) {
                return objects;
            }
            for (JsonElement entry : entries) {
                JsonObject json = entry.getAsJsonObject();
                Class<?> clazz = Class.forName(json.get("class").getAsString());
                RealmObject object = (RealmObject) clazz.getDeclaredConstructor().newInstance();
                JsonObject values = json.getAsJsonObject("fields");
                for (Field field : fieldsOf(clazz)) {
                    JsonElement value = values == null ? null : values.get(field.getName());
                    if (value == null) {
                        continue;
                    }
                    if (field.getType() == Date.class) {
                        field.set(object, value.isJsonNull() ? null : new Date(value.getAsLong()));
                    } else {
                        field.set(object, gson.fromJson(value, field.getGenericType()));
                    }
                }
                objects.add(object);
            }
            return objects;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static void write(File file, List<RealmObject> objects) {
        JsonArray entries = new JsonArray();
        for (RealmObject object : objects) {
            JsonObject values = new JsonObject();
            for (Field field : fieldsOf(object.getClass())) {
                Object value = readField(object, field.getName());
                if (value instanceof Date) {
                    values.add(field.getName(), new JsonPrimitive(((Date) value).getTime()));
                } else {
                    values.add(field.getName(), gson.toJsonTree(value));
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("class", object.getClass().getName());
            entry.add("fields", values);
            entries.add(entry);
        }
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(entries, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
