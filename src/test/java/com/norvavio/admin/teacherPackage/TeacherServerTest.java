/*
 * Deep-copies four stub server tables before each test and refills them after it, so a teacher
 * screen's writes there do not reach later tests.
 */
package com.norvavio.admin.teacherPackage;

import com.norvavio.admin.ServerTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Puts back the server tables the teacher's screens write to, so other tests see the seed. */
public abstract class TeacherServerTest extends ServerTest {
    private static final String[] TABLES = {"notifications", "homework", "attendance", "syllabus"};
    private final Map<String, List<JSONObject>> saved = new HashMap<>();

    @Before
    public void saveTables() throws Exception {
        for (String t : TABLES) {
            List<JSONObject> copy = new ArrayList<>();
            for (JSONObject row : StubServer.db.table(t)) {
                // Rebuilding each row from its JSON text gives an independent copy, so in-place
                // edits to a live row leave the saved one untouched.
                copy.add(new JSONObject(row.toString()));
            }
            saved.put(t, copy);
        }
    }

    @After
    public void restoreTables() {
        for (String t : TABLES) {
            // The same list the server holds is emptied and refilled rather than replaced.
            StubServer.db.table(t).clear();
            StubServer.db.table(t).addAll(saved.get(t));
        }
    }
}
