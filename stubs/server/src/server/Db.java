// Part of the stand-in school portal server: its tables, kept in memory and seeded from seed.json.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();

    static Db load(File seed) throws Exception {
        Db db = new Db();
        JSONObject all = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        Iterator<String> names = all.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray rows = all.getJSONArray(name);
            List<JSONObject> list = db.table(name);
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
            }
        }
        return db;
    }

    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The rows whose fields equal the given pairs (compared as text). */
    public List<JSONObject> where(String table, Object... pairs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                if (!String.valueOf(pairs[i + 1]).equals(row.optString((String) pairs[i], null))) {
                    match = false;
                    break;
                }
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    public JSONObject first(String table, Object... pairs) {
        List<JSONObject> rows = where(table, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it the next number in idField. */
    public JSONObject insert(String table, String idField, JSONObject row) throws Exception {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.optInt(idField, 0));
        }
        row.put(idField, max + 1);
        table(table).add(row);
        return row;
    }
}
