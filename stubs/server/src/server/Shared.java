// Part of the stand-in school portal server: the shared tabs (news feed, CV-style profile, school
// calendar) and the settings pages (FAQ, privacy policy, terms of use).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

class Shared {

    static void register(Map<String, StubServer.Route> routes) {
        // The news feed, newest first. Each item's own page (its "link") is served from its row.
        routes.put("buzz.php", req -> {
            JSONArray data = new JSONArray();
            StubServer.db.table("buzz").stream()
                    .sorted((a, b) -> b.optString("date").compareTo(a.optString("date")))
                    .forEach(row -> {
                        data.put(row);
                        String link = row.optString("link");
                        routes.put(link.substring(link.lastIndexOf('/') + 1),
                                r -> page(row.optString("title"), row.optString("username") + ", " + row.optString("date")));
                    });
            return new JSONObject().put("success", 1).put("data", data);
        });

        // A user's card with the experience, education and skills stored for them.
        routes.put("parent_profileinfo.php", req -> {
            JSONObject user = StubServer.db.first("users", "userid", req.p("userid"));
            if (user == null) {
                return new JSONObject().put("success", 0).put("message", "No user found");
            }
            JSONObject stored = StubServer.db.first("profiles", "userid", req.p("userid"));
            JSONObject card = new JSONObject(stored == null ? "{}" : stored.toString());
            for (String key : new String[]{"firstname", "lastname", "city", "state", "profilepic", "dob", "address", "zipcode", "gender"}) {
                card.put(key, card.optString(key, ""));
            }
            card.put("email", user.getString("email")).put("phone", user.getString("phone"));
            return new JSONObject().put("success", 1)
                    .put("profile", new JSONArray().put(card))
                    .put("experience", rows("experience", req.p("userid")))
                    .put("education", rows("education", req.p("userid")))
                    .put("skills", rows("skills", req.p("userid")));
        });

        routes.put("addexperience.php", req -> {
            if (blank(req, "userid", "organisation", "designation")) {
                return fail("Please fill organisation and designation");
            }
            StubServer.db.insert("experience", "experienceid", experience(new JSONObject(), req));
            return ok("Experience Added Successfully.");
        });

        routes.put("adduserqualification.php", req -> {
            if (blank(req, "userid", "institute", "qualification")) {
                return fail("Please fill institute and qualification");
            }
            StubServer.db.insert("education", "educationid", education(new JSONObject(), req));
            return ok("Qualification Added Successfully.");
        });

        // The five skill fields come joined with commas; each filled one is stored.
        routes.put("addskill.php", req -> {
            int added = 0;
            for (String skill : req.p("skill").split(",")) {
                if (!skill.trim().isEmpty() && !req.p("userid").isEmpty()) {
                    StubServer.db.insert("skills", "skillid", new JSONObject().put("userid", req.i("userid")).put("skill", skill.trim()));
                    added++;
                }
            }
            return added == 0 ? fail("Please enter a skill") : ok("Skills Added Successfully.");
        });

        routes.put("userexperienceupdate.php", req -> {
            JSONObject row = StubServer.db.first("experience", "experienceid", req.p("expid"), "userid", req.p("userid"));
            if (row == null) {
                return fail("Experience not found");
            }
            experience(row, req);
            return ok("Experience Updated Successfully.");
        });

        routes.put("userupdatequalification.php", req -> {
            JSONObject row = StubServer.db.first("education", "educationid", req.p("qualid"), "userid", req.p("userid"));
            if (row == null) {
                return fail("Qualification not found");
            }
            education(row, req);
            return ok("Qualification Updated Successfully.");
        });

        // The school's calendar: every stored day of the school, month as "MM".
        routes.put("schoolcalendar.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("calendar", "schoolid", req.p("schoolid"))) {
                data.put(new JSONObject().put("month", r.getString("month")).put("day", r.getString("day")).put("title", r.getString("title")));
            }
            return new JSONObject().put("success", 1).put("data", data);
        });

        routes.put("", req -> page("Frequently asked questions", "How do I see my child's homework? Open the dashboard and tap Homework."));
        routes.put("privacypolicy.html", req -> page("Privacy policy", "The school keeps your details only to run the school's services."));
        routes.put("termsofuse.html", req -> page("Terms of use", "Use the app only for your own or your child's school matters."));
    }

    private static JSONArray rows(String table, String userid) {
        JSONArray out = new JSONArray();
        for (JSONObject r : StubServer.db.where(table, "userid", userid)) {
            out.put(r);
        }
        return out;
    }

    private static JSONObject experience(JSONObject row, StubServer.Req req) throws Exception {
        return row.put("userid", req.i("userid")).put("organisation", req.p("organisation"))
                .put("designation", req.p("designation")).put("location", req.p("location"))
                .put("fromdate", month(req.p("fromdate"))).put("todate", month(req.p("todate")))
                .put("currentlyworking", req.i("currentlyworking"));
    }

    private static JSONObject education(JSONObject row, StubServer.Req req) throws Exception {
        return row.put("userid", req.i("userid")).put("institute", req.p("institute"))
                .put("qualification", req.p("qualification"))
                .put("fromdate", month(req.p("fromdate"))).put("todate", month(req.p("todate")));
    }

    /** Stores a month as "MMM yyyy", the form the app shows and edits: "Mar-2020" and "03-2020" both become "Mar 2020". */
    static String month(String text) {
        for (String pattern : new String[]{"MMM-yyyy", "MM-yyyy"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                return new SimpleDateFormat("MMM yyyy", Locale.US).format(in.parse(text.trim()));
            } catch (Exception e) {
                // try the next form
            }
        }
        return text.trim();
    }

    private static boolean blank(StubServer.Req req, String... fields) {
        for (String f : fields) {
            if (req.p(f).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("success", 1).put("message", message);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }

    private static byte[] page(String title, String text) {
        return ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
