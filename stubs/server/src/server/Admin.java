// Part of the stand-in school portal server: the admin's dashboard (events, boys and girls, fees),
// the school's syllabus coverage and homework, the admin's notifications and the profile card.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

class Admin {

    static void register(Map<String, StubServer.Route> routes) {
        // The school's students counted by gender.
        // (alleventlist.php, which the admin's dashboard also calls, is served by ParentHome.)
        routes.put("admin_totalgirlsboysanalytics.php", req -> {
            int boys = 0;
            int girls = 0;
            for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"))) {
                if ("male".equalsIgnoreCase(s.optString("gender"))) {
                    boys++;
                } else if ("female".equalsIgnoreCase(s.optString("gender"))) {
                    girls++;
                }
            }
            return new JSONObject().put("success", 1).put("totalboys", boys).put("totalgirls", girls);
        });

        // The school's fee lines summed: all of them, the paid ones, the unpaid ones, and what the
        // successful payments brought in beyond the lines they settled (the convenience fees).
        routes.put("admin_feedetails.php", req -> {
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal collected = BigDecimal.ZERO;
            for (JSONObject account : StubServer.db.where("feeaccounts", "schoolid", req.p("schoolid"))) {
                for (JSONObject line : StubServer.db.where("feelines", "studentuid", account.getString("studentuid"))) {
                    BigDecimal amount = new BigDecimal(line.getString("actualamt"));
                    total = total.add(amount);
                    if ("paid".equals(line.getString("status"))) {
                        collected = collected.add(amount);
                    }
                }
            }
            BigDecimal extra = BigDecimal.ZERO;
            for (JSONObject t : StubServer.db.where("feetransactions", "responsecode", "0")) {
                BigDecimal settled = BigDecimal.ZERO;
                boolean ours = false;
                for (String id : t.getString("feedataids").replace("[", "").replace("]", "").split(",")) {
                    JSONObject line = StubServer.db.first("feelines", "paymentid", id.trim());
                    if (line != null && StubServer.db.first("feeaccounts", "studentuid", line.getString("studentuid"), "schoolid", req.p("schoolid")) != null) {
                        settled = settled.add(new BigDecimal(line.getString("actualamt")));
                        ours = true;
                    }
                }
                if (ours) {
                    extra = extra.add(new BigDecimal(t.getString("amt")).subtract(settled));
                }
            }
            return new JSONObject().put("success", 1).put("total", plain(total)).put("collected", plain(collected))
                    .put("pending", plain(total.subtract(collected))).put("extra", plain(extra));
        });

        // Every subject of the school with its class, its teacher and the chapters ticked so far.
        routes.put("admin_allsyllabuslistview.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : StubServer.db.where("syllabus", "schoolid", req.p("schoolid"))) {
                String chapters = s.optString("chapters").trim();
                String done = s.optString("completechapters").trim();
                int all = chapters.isEmpty() ? 0 : chapters.split(",").length;
                int ticked = 0;
                for (String c : done.split(",")) {
                    if (!c.trim().isEmpty() && ("," + chapters + ",").contains("," + c.trim() + ",")) {
                        ticked++;
                    }
                }
                JSONObject teacher = StubServer.db.first("users", "teacheruid", s.optString("teacheruid"));
                data.put(new JSONObject().put("subject", s.getString("subject")).put("class", s.getString("class"))
                        .put("chapters", chapters.isEmpty() ? "NA" : chapters)
                        .put("completechapters", done.isEmpty() ? "NA" : done)
                        .put("teachername", teacher == null ? "" : teacher.getString("fullname"))
                        .put("percent", all == 0 ? 0 : ticked * 100 / all));
            }
            return list("data", data, "No syllabus found");
        });

        // All the homework given in the school, newest first, with its teacher and attachments.
        routes.put("admin_homeworklistdetails.php", req -> {
            JSONArray data = new JSONArray();
            List<JSONObject> rows = StubServer.db.where("homework", "schoolid", req.p("schoolid"));
            rows.sort((a, b) -> b.optString("addedon").compareTo(a.optString("addedon")));
            for (JSONObject h : rows) {
                JSONObject teacher = StubServer.db.first("users", "userid", h.opt("teacherid"));
                JSONArray files = h.optJSONArray("attachment");
                data.put(new JSONObject().put("subject", h.getString("subject")).put("homework", h.getString("homework"))
                        .put("addedon", h.getString("addedon")).put("duedate", h.getString("duedate"))
                        .put("class", h.getString("class"))
                        .put("teachername", teacher == null ? "" : teacher.getString("fullname"))
                        .put("attachment", files == null || files.length() == 0 ? "null" : files.toString()));
            }
            return list("data", data, "No homework");
        });

        // The admin's own notifications, newest first.
        routes.put("admin_notification.php", req -> {
            JSONArray list = new JSONArray();
            List<JSONObject> rows = StubServer.db.where("notifications", "schoolid", req.p("schoolid"), "userid", req.p("userid"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.put(new JSONObject(rows.get(i).toString()));
            }
            return list("notificationlist", list, "No notifications");
        });

        // A school member's profile card, with the keys at the top level.
        routes.put("teacher_profileinfo.php", req -> {
            JSONObject user = StubServer.db.first("users", "userid", req.p("userid"), "schoolid", req.p("schoolid"));
            if (user == null) {
                return new JSONObject().put("success", 0).put("message", "No user found");
            }
            JSONObject stored = StubServer.db.first("profiles", "userid", req.p("userid"));
            JSONObject card = new JSONObject().put("success", 1);
            for (String key : new String[]{"firstname", "lastname", "dob", "address", "city", "state", "zipcode", "profilepic", "gender", "qualification"}) {
                card.put(key, stored == null ? "" : stored.optString(key, ""));
            }
            return card.put("phone", user.getString("phone")).put("email", user.getString("email"));
        });
    }

    private static JSONObject list(String key, JSONArray rows, String none) throws Exception {
        if (rows.length() == 0) {
            return new JSONObject().put("success", 0).put("message", none);
        }
        return new JSONObject().put("success", 1).put(key, rows);
    }

    /** "2200", "0" or "20.8": the app compares a zero with "0". */
    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
