/*
 * Stand-in for io.realm.RealmConfiguration from Realm's Android library, which loads native code
 * built for Android only and cannot run here. It names the Realm file: "default.realm" in the
 * folder Realm.init was given.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File realmFile;
    private final long schemaVersion;

    private RealmConfiguration(File realmFile, long schemaVersion) {
        this.realmFile = realmFile;
        this.schemaVersion = schemaVersion;
    }

    File getRealmFile() {
        return realmFile;
    }

    public static class Builder {
        private long schemaVersion = 0;

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.filesDir, Realm.DEFAULT_REALM_NAME), schemaVersion);
        }
    }
}
