/*
 * Creates empty city and bank tables in a private database and has RegionSeeder fill both in one
 * transaction. The rows are then read back with SQL through the helper one, which returns the
 * first column of the first row as text. Counts and a few sample rows pin down the seeded data. A
 * structural query checks that every non-top-level city sits under its top-level row.
 */
package com.pelnetro.jihaipro.seed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 地区和银行数据：调用方建好 city、bank 两张表后交给 RegionSeeder 写入，读回的行即其数据。
 */
@RunWith(RobolectricTestRunner.class)
public class RegionSeederTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Mode 0 opens the database file privately to the app.
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("region.db", 0, null);
        // The schema is created here, as a caller would, since the seeder only inserts into
        // existing tables.
        db.execSQL("CREATE TABLE city (parent_id TEXT, city_id TEXT PRIMARY KEY, city_name TEXT)");
        db.execSQL("CREATE TABLE bank (bank_id TEXT PRIMARY KEY, bank_name TEXT, need_branch_flg TEXT, need_time TEXT)");
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void fillsTheCityTreeAndTheBanksOfTheTablesHandedIn() {
        // As a caller seeds a new database: both in one transaction.
        db.beginTransaction();
        RegionSeeder.insertCities(db);
        RegionSeeder.insertBanks(db);
        // Without marking success before endTransaction, both seeds would be rolled back and every
        // count would read 0.
        db.setTransactionSuccessful();
        db.endTransaction();

        assertEquals("473", one("SELECT count(*) FROM city"));
        // Top-level rows carry parent_id '0'.
        assertEquals("31", one("SELECT count(*) FROM city WHERE parent_id = '0'"));
        // Every other row hangs under a top-level row whose id begins its own.
        assertEquals("0", one("SELECT count(*) FROM city c WHERE parent_id <> '0' AND NOT EXISTS "
                + "(SELECT 1 FROM city p WHERE p.city_id = c.parent_id AND p.parent_id = '0' "
                + "AND substr(c.city_id, 1, 2) = p.city_id)"));
        // Ordering by rowid gives insertion order, so these are the first three districts seeded
        // under parent '11'.
        assertEquals("东城,西城,崇文", one("SELECT group_concat(city_name) FROM "
                + "(SELECT city_name FROM city WHERE parent_id = '11' ORDER BY rowid LIMIT 3)"));
        assertEquals("拉萨", one("SELECT city_name FROM city WHERE city_id = '6601'"));

        assertEquals("22", one("SELECT count(*) FROM bank"));
        assertEquals("中国工商银行,0,1", one("SELECT bank_name || ',' || need_branch_flg || ',' || need_time "
                + "FROM bank WHERE bank_id = 'ICBC'"));
        assertEquals("11", one("SELECT count(*) FROM bank WHERE need_branch_flg = '1'"));
        assertEquals("7", one("SELECT count(*) FROM bank WHERE need_time = '3'"));
    }

    /**
     * Assumes the query returns at least one row; the aggregate queries used here always do.
     */
    private String one(String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
