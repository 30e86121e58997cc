// Part of the stand-in school portal server: the students' health records.
package server;

import org.json.JSONObject;

import java.util.Map;

class Health {

    static void register(Map<String, StubServer.Route> routes) {
        // The latest report of one student of one school.
        routes.put("studenthealthreport.php", req -> {
            JSONObject latest = null;
            for (JSONObject r : StubServer.db.where("health", "studentuid", req.p("studentuid"), "schoolid", req.p("schoolid"))) {
                if (latest == null || r.getString("reportdate").compareTo(latest.getString("reportdate")) > 0) {
                    latest = r;
                }
            }
            if (latest == null) {
                return new JSONObject().put("success", 0).put("message", "No record found");
            }
            JSONObject out = new JSONObject(latest.toString());
            return out.put("success", 1);
        });
    }
}
