// Part of the stand-in school portal server: the parent's home (child dashboard and child switch).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParentHome {

    static void register(Map<String, StubServer.Route> routes) {
        // The child's profile; the phone and email are the parent's. The app adds ".png" to the picture.
        routes.put("studentprofile.php", req -> {
            JSONObject s = StubServer.db.first("students", "classcode", req.p("studentuid"), "schoolid", req.p("schoolid"));
            if (s == null) {
                return new JSONObject().put("success", 0).put("message", "No student found");
            }
            JSONObject parent = StubServer.db.first("users", "userid", s.opt("parentid"));
            return new JSONObject().put("success", 1).put("fullname", s.getString("studentname"))
                    .put("dob", s.getString("dob"))
                    .put("phone1", parent == null ? "" : parent.getString("phone"))
                    .put("email1", parent == null ? "" : parent.getString("email"))
                    .put("profilepic", picture(s));
        });
        // The child's attendance in the month of currentdate ("dd/MM/yyyy" or "d-M-yyyy"), and the class average.
        routes.put("student_monthly_attendance.php", req -> {
            String[] date = req.p("currentdate").split("[/-]");
            if (date.length != 3) {
                return new JSONObject().put("success", 0).put("message", "Invalid date");
            }
            String month = date[2] + "-" + (date[1].length() == 1 ? "0" : "") + date[1];
            List<JSONObject> mine = month(StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "studentuid", req.p("studentuid")), month);
            if (mine.isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "No attendance for this month");
            }
            List<JSONObject> all = month(StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "class", req.p("class")), month);
            return new JSONObject().put("success", 1).put("present", String.valueOf(present(mine)))
                    .put("totalpresentee", String.valueOf(mine.size()))
                    .put("studentpercent", String.valueOf(Math.round(present(mine) * 100.0 / mine.size())))
                    .put("classprenteeavg", String.valueOf(all.isEmpty() ? 0 : Math.round(present(all) * 100.0 / all.size())));
        });
        // The school's events, latest first.
        routes.put("alleventlist.php", req -> {
            List<JSONObject> rows = new ArrayList<>(StubServer.db.where("events", "schoolid", req.p("schoolid")));
            rows.sort((a, b) -> b.optString("eventdate").compareTo(a.optString("eventdate")));
            JSONArray data = new JSONArray();
            for (JSONObject e : rows) {
                data.put(new JSONObject().put("eventid", e.getString("eventid")).put("eventname", e.getString("eventname"))
                        .put("eventdate", e.getString("eventdate")).put("eventdesc", e.getString("eventdesc")));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No events");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // A class's homework, latest first; addedon as "14 Dec 2026 09:30" (the card shows its first three words).
        routes.put("allhomeworklist.php", req -> {
            List<JSONObject> rows = new ArrayList<>(StubServer.db.where("homework", "schoolid", req.p("schoolid"), "class", req.p("class")));
            rows.sort((a, b) -> b.optString("addedon").compareTo(a.optString("addedon")));
            JSONArray data = new JSONArray();
            for (JSONObject h : rows) {
                JSONObject teacher = StubServer.db.first("users", "userid", h.opt("teacherid"));
                JSONArray files = h.optJSONArray("attachment");
                data.put(new JSONObject().put("subject", h.getString("subject")).put("homework", h.getString("homework"))
                        .put("addedon", shown(h.getString("addedon"))).put("duedate", shown(h.getString("duedate")))
                        .put("attachment", files == null || files.length() == 0 ? "null" : files.toString())
                        .put("teachername", teacher == null ? "" : teacher.getString("fullname")));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No homework");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The chosen child of the parent, with the parent's children in data[] (the chosen one first).
        routes.put("switchuser.php", req -> switchTo(req));
        routes.put("switchusernew.php", req -> switchTo(req));
    }

    private static JSONObject switchTo(StubServer.Req req) throws Exception {
        JSONObject s = StubServer.db.first("students", "classcode", req.p("studentuid"), "schoolid", req.p("schoolid"), "parentid", req.p("userid"));
        if (s == null) {
            return new JSONObject().put("success", 0).put("message", "No such child of this parent");
        }
        return parentReply(req.i("userid"), s.getString("classcode")).put("success", 1);
    }

    /** The parent's fields with one child chosen, as the login and the child switch give them. */
    public static JSONObject parentReply(int userid, String classcode) throws Exception {
        JSONObject parent = StubServer.db.first("users", "userid", userid);
        JSONObject child = StubServer.db.first("students", "classcode", classcode, "parentid", userid);
        JSONObject school = StubServer.db.first("schools", "schoolid", child.get("schoolid"));
        JSONArray data = new JSONArray().put(entry(child));
        for (JSONObject s : StubServer.db.where("students", "parentid", userid)) {
            if (!s.getString("classcode").equals(classcode)) {
                data.put(entry(s));
            }
        }
        JSONArray details = new JSONArray();
        for (JSONObject m : StubServer.db.where("modules", "schoolid", child.get("schoolid"))) {
            details.put(new JSONObject().put(m.getString("module"), m.getString("status")));
        }
        return new JSONObject().put("usertype", parent.getString("usertype")).put("userid", userid)
                .put("studentname", child.getString("studentname")).put("class", child.getString("class"))
                .put("dob", child.getString("dob")).put("classcode", classcode)
                .put("schoolid", child.getInt("schoolid")).put("schoolname", school.getString("schoolname"))
                .put("ispaid", parent.getInt("ispaid")).put("phone", parent.getString("phone"))
                .put("email", parent.getString("email")).put("memberid", parent.getString("memberid"))
                .put("membertypeid", parent.getString("membertypeid")).put("profilepic", picture(child) + ".png")
                .put("details", details).put("data", data);
    }

    private static JSONObject entry(JSONObject s) throws Exception {
        return new JSONObject().put("classcode", s.getString("classcode")).put("schoolid", s.getInt("schoolid"))
                .put("profilepic", picture(s) + ".png");
    }

    private static String picture(JSONObject s) throws Exception {
        return "https://www.schoolportal.example/files/students/" + s.getString("classcode");
    }

    private static List<JSONObject> month(List<JSONObject> rows, String month) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            if (r.optString("date").startsWith(month)) {
                out.add(r);
            }
        }
        return out;
    }

    private static int present(List<JSONObject> rows) {
        int n = 0;
        for (JSONObject r : rows) {
            n += r.optInt("present");
        }
        return n;
    }

    private static String shown(String stored) throws Exception {
        return new SimpleDateFormat("dd MMM yyyy HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stored));
    }
}
