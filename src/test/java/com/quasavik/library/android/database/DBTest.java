/*
 * Robolectric tests for the SQLite layer behind Bean and DB, using test.db in the test
 * application. They create tables from a Bean's fields, insert or update rows by id, and read
 * single rows and ten-row pages, newest first by updatetime. They also check that each raw helper
 * accepts only one statement of its own kind, and that statement-like text and results larger than
 * one cursor window come back whole.
 */
package com.quasavik.library.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quasavik.library.android.object.Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds row rN with an updatetime N seconds past a fixed minute: n=5 gives "2026-01-01
     * 00:00:05", so rows sort by N.
     */
    private Bean row(String table, int n) {
        return new Bean(context, "test.db", table).set("id", "r" + n).set("Name", "name " + n)
                .set("updatetime", String.format("2026-01-01 00:00:%02d", n));
    }

    @Test
    public void tableFromBeanInsertThenUpdateFirstRowAndPages() {
        Bean first = row("people", 1);
        assertTrue(first.createTable(first));
        // Looking up a table name is expected to ignore letter case.
        assertTrue(new DB(context, "test.db").hasTable("PEOPLE"));
        assertTrue(first.inOrUp(first));
        for (int n = 2; n <= 12; n++) {
            assertTrue(first.inOrUp(row("people", n)));
        }

        first.set("name", "changed");
        // The key "name" is expected to update the Name column, since keys and columns match in
        // any case.
        assertTrue(first.inOrUp(first));
        Bean read = new DB(context, "test.db").getFirstBean("select * from people where id='r1'", "people");
        assertEquals("changed", read.get("NAME"));

        Bean newest = first.getFirstBean();
        // The first row, newest by updatetime, is r12.
        assertEquals("r12", newest.get("id"));
        // Page 2 at 10 rows a page holds rows 11 and 12 in newest-first order, r2 then r1;
        // list_pageno on the last one is 12, its place across all pages.
        List<Bean> second = first.getListBean(10, 2);
        assertEquals(2, second.size());
        assertEquals("r2", second.get(0).get("id"));
        assertEquals(12, second.get(1).get("list_pageno"));
        // Page 3 starts past the 12 rows and gives null.
        assertNull(first.getListBean(10, 3));

        Bean partial = new Bean(context, "test.db", "people").set("id", "r2").set("name", null);
        // With false, a null value is expected to leave its column as stored, so name stays "name
        // 2".
        assertTrue(partial.update(partial, false));
        assertEquals("name 2", new DB(context, "test.db").getFirstBean("select name from people where id='r2'", "people").get("name"));
    }

    @Test
    public void tableNamedWithCapitalsInsertsAndUpdates() {
        // The table name has capitals, and reads below use "name" for the Name column.
        Bean customer = row("Customer", 1);
        assertTrue(customer.createTable(customer));
        assertTrue(customer.inOrUp(customer));
        customer.set("Name", "changed");
        assertTrue(customer.inOrUp(customer));
        assertEquals("changed", customer.getFirstBean().get("name"));
        assertTrue(customer.update(customer.set("name", "updated"), false));
        assertEquals("updated", customer.getFirstBean().get("name"));
    }

    @Test
    public void rawStatementsKeepToTheirKind() {
        DB db = new DB(context, "test.db");
        assertFalse(db.hasTable("nothing"));
        assertTrue(db.rawCreate("create table kinds (id text primary key, v text)"));
        // Two statements in one string are refused even when the first is of the right kind.
        assertFalse(db.rawCreate("create table t2 (id text); delete from kinds"));
        // A doubled quote inside a literal is accepted as part of one insert.
        assertTrue(db.rawInsert("insert into kinds values ('1', 'it''s')"));
        // Each raw helper is expected to refuse a statement of another kind.
        assertFalse(db.rawInsert("update kinds set v = 'x'"));
        assertFalse(db.rawUpdate("insert into kinds values ('2', 'b')"));
        assertTrue(db.rawUpdate("update kinds set v = 'new'"));
        assertFalse(db.rawDelete("delete from kinds; create table t3 (id text)"));
        assertEquals("new", db.getListJson("select v from kinds", "kinds").get(0).get("v"));
        // A query followed by a second statement gives null.
        assertNull(db.getListJson("select * from kinds; delete from kinds", "kinds"));
        assertTrue(db.rawDelete("delete from kinds"));
        // A query with no rows is expected to give null, not an empty list.
        assertNull(db.getListBean("select * from kinds", "kinds", null, null));
        // getInOrUpSql on a table that does not exist gives null.
        assertNull(new DB(context, "test.db").getInOrUpSql(new Bean(context, "test.db", "absent").set("id", "1"), true));
    }

    @Test
    public void valuesWithStatementWordsAndResultsPastOneCursorWindowAreKept() {
        Bean note = new Bean(context, "test.db", "notes").set("id", "n0").set("text", "a; select b");
        assertTrue(note.createTable(note));
        assertTrue(note.inOrUp(note));
        assertTrue(note.update(note.set("text", "delete me; update later"), false));
        DB db = new DB(context, "test.db");
        // Semicolons and statement words inside a value are kept as plain text.
        assertEquals("delete me; update later", db.getFirstBean("select text from notes where id='n0'", "notes").get("text"));

        // 100,000 characters per row over 30 rows is 3,000,000 characters, so the result set is
        // expected to exceed one cursor window, yet all 31 rows must come back.
        String text = new String(new char[100000]).replace('\0', 'x');
        for (int n = 1; n <= 30; n++) {
            assertTrue(note.inOrUp(new Bean(context, "test.db", "notes").set("id", "n" + n).set("text", text)));
        }
        assertEquals(31, db.getListJson("select * from notes", "notes").size());
    }
}
