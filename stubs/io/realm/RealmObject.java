/*
 * Stand-in for io.realm.RealmObject from Realm's Android library, which loads native code built
 * for Android only and cannot run here. It is only the base class of the app's Realm models; Realm
 * (this folder) stores their fields.
 */
package io.realm;

public abstract class RealmObject {
}
