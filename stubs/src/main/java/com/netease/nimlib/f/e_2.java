/*
 * Stand-in for the NetEase IM SDK's local database (com.netease.nimlib.f.e_2, a shrunk name of that SDK),
 * which is not available: keeps the SQL statements it is given (there is no database file).
 */
package com.netease.nimlib.f;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's local database.
 */
public final class e_2 {

    /**
     * A database handle.
     */
    public static final class Database {
        final List<String> statements = new CopyOnWriteArrayList<>();

        /** Runs a statement. */
        public void a(String sql) {
            statements.add(sql);
        }
    }

    private static final e_2 instance = new e_2();
    private final Database database = new Database();

    private e_2() {
    }

    public static e_2 a() {
        return instance;
    }

    public Database e() {
        return database;
    }
}
