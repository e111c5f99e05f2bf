/*
 * Hands out the two keys through one shared instance whose getters read the static fields at call
 * time, so a value set on a field is seen by every later call.
 */
package com.keys;

/**
 * The subscription keys of the speech translation service: the primary key, and a backup key
 * used when the primary one is empty. They are settings that a build or a test sets; both are
 * empty until then.
 */
public class KeyProvider {

    public static String primaryKey = "";
    public static String backupKey = "";

    private static final KeyProvider instance = new KeyProvider();

    public static KeyProvider getInstance() {
        return instance;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getBackupKey() {
        return backupKey;
    }
}
