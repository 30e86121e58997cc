// Part of the stand-in school portal server: the teacher's dashboard, notifications, homework,
// class attendance and syllabus progress.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

class Teacher {

    static void register(Map<String, StubServer.Route> routes) {
        // The teacher's periods on the weekday of the given date ("dd MMMM yyyy" or "d-M-yyyy").
        routes.put("teachertimetable.php", req -> {
            String d = req.p("date");
            Date date = new SimpleDateFormat(d.contains("-") ? "d-M-yyyy" : "dd MMMM yyyy", Locale.ENGLISH).parse(d);
            String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
            JSONArray data = new JSONArray();
            for (JSONObject t : StubServer.db.where("timetable", "schoolid", req.p("schoolid"), "teacheruid", req.p("teacheruid"), "day", day)) {
                data.put(new JSONObject().put("period", t.getString("period")).put("subject", t.getString("subject"))
                        .put("class", t.getString("class")).put("time", t.getString("time")));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });
        // The dashboard shows the first three words of addedon, so it gets "dd MMM yyyy HH:mm".
        routes.put("allteacherhomeworklist.php", req -> {
            JSONObject out = homework(req);
            JSONArray data = out.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject h = data.getJSONObject(i);
                Date added = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(h.getString("addedon"));
                h.put("addedon", new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(added));
            }
            return out;
        });
        routes.put("allteacherhomeworkdetails.php", Teacher::homework);
        // Homework given by a teacher to a class; the class's parents see it in their list.
        routes.put("sendhomework.php", req -> {
            JSONObject teacher = StubServer.db.first("users", "teacheruid", req.p("teacheruid"), "schoolid", req.p("schoolid"));
            if (teacher == null) {
                return new JSONObject().put("success", 0).put("message", "Teacher not found");
            }
            if (StubServer.db.where("students", "schoolid", req.p("schoolid"), "class", req.p("class")).isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "No such class");
            }
            Date due;
            try {
                due = new SimpleDateFormat("yyyy-MM-dd").parse(req.p("duedate"));
            } catch (java.text.ParseException e) {
                return new JSONObject().put("success", 0).put("message", "Please give the due date as yyyy-MM-dd");
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONObject row = new JSONObject().put("schoolid", Integer.parseInt(req.p("schoolid"))).put("class", req.p("class"))
                    .put("teacherid", teacher.getInt("userid")).put("subject", req.p("subject")).put("homework", req.p("homework"))
                    .put("addedon", now).put("duedate", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(due)).put("attachment", JSONObject.NULL);
            row = StubServer.db.insert("homework", "homeworkid", row);
            row.put("homeworkid", String.valueOf(row.getInt("homeworkid")));
            return new JSONObject().put("success", 1).put("message", "Homework sent.");
        });
        // The number of the user's unread notifications.
        routes.put("notifycountteacher.php", req -> {
            int count = StubServer.db.where("notifications", "schoolid", req.p("schoolid"), "userid", req.p("userid"), "isread", "0").size();
            return new JSONObject().put("success", 1).put("notifycount", String.valueOf(count));
        });
        // The user's notifications, newest first.
        routes.put("teachernotificationlist.php", req -> {
            JSONArray list = new JSONArray();
            List<JSONObject> rows = StubServer.db.where("notifications", "schoolid", req.p("schoolid"), "userid", req.p("userid"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.put(new JSONObject(rows.get(i).toString()));
            }
            if (list.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No notifications");
            }
            return new JSONObject().put("success", 1).put("notificationlist", list);
        });

        // Per day of a class: how many were present, absent, on half day and on leave, newest first.
        routes.put("attendancelist.php", req -> {
            NavigableMap<String, int[]> days = new TreeMap<>();
            for (JSONObject r : StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "class", req.p("class"))) {
                int[] n = days.computeIfAbsent(r.getString("date"), k -> new int[4]);
                n["PAHL".indexOf(mark(r))]++;
            }
            JSONArray data = new JSONArray();
            for (String day : days.descendingKeySet()) {
                int[] n = days.get(day);
                String shown = new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(day));
                JSONObject row = new JSONObject().put("class", req.p("class")).put("date", shown).put("date2", day)
                        .put("totalpresentee", String.valueOf(n[0])).put("totalabsentee", String.valueOf(n[1]))
                        .put("totalhalfday", String.valueOf(n[2])).put("totalonleave", String.valueOf(n[3]))
                        .put("total", String.valueOf(n[0] + n[1] + n[2] + n[3]));
                data.put(row);
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The students of a class, each marked present until the teacher changes it.
        routes.put("studentlist.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"), "class", req.p("class"))) {
                data.put(new JSONObject().put("studentfname", s.getString("studentname")).put("studentuid", s.getString("classcode"))
                        .put("presentee", "P").put("profilepic", s.optString("profilepic", "")));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });
        routes.put("attendanceyear.php", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject y : StubServer.db.where("academicyears", "schoolid", req.p("schoolid"))) {
                list.put(new JSONObject(y.toString()));
            }
            return new JSONObject().put("success", list.length() == 0 ? 0 : 1).put("list", list);
        });
        // A class's marks for one day, stored once.
        routes.put("attendance.php", req -> {
            if (!StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "class", req.p("class"), "date", req.p("date")).isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "Attendance already taken");
            }
            JSONArray map = new JSONArray(req.p("map"));
            for (int i = 0; i < map.length(); i++) {
                JSONObject m = map.getJSONObject(i);
                StubServer.db.table("attendance").add(new JSONObject().put("schoolid", Integer.parseInt(req.p("schoolid")))
                        .put("class", req.p("class")).put("studentuid", m.getString("studentuid")).put("date", req.p("date"))
                        .put("teacheruid", req.p("teacheruid")).put("currentTime", m.optString("currentTime")));
                setMark(StubServer.db.table("attendance").get(StubServer.db.table("attendance").size() - 1), m.optString("presentee"));
            }
            return new JSONObject().put("success", 1).put("message", "Attendance Submitted Successfully.");
        });
        // The marks of a class on one day, to be edited.
        routes.put("studentattendance_editlist.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "class", req.p("class"), "date", req.p("currentdate"))) {
                JSONObject s = StubServer.db.first("students", "classcode", r.getString("studentuid"));
                data.put(new JSONObject().put("studentfname", s == null ? "" : s.getString("studentname")).put("studentuid", r.getString("studentuid"))
                        .put("presentee", mark(r)).put("currentTime", r.optString("currentTime")).put("profilepic", s == null ? "" : s.optString("profilepic", "")));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });
        routes.put("attendanceupdate.php", req -> {
            JSONArray map = new JSONArray(req.p("map"));
            int changed = 0;
            for (int i = 0; i < map.length(); i++) {
                JSONObject m = map.getJSONObject(i);
                JSONObject r = StubServer.db.first("attendance", "schoolid", req.p("schoolid"), "class", req.p("class"),
                        "date", req.p("date"), "studentuid", m.getString("studentuid"));
                if (r != null) {
                    setMark(r, m.optString("presentee"));
                    changed++;
                }
            }
            if (changed == 0) {
                return new JSONObject().put("success", 0).put("message", "No attendance on that day");
            }
            return new JSONObject().put("success", 1).put("message", "Attendance Updated Successfully.");
        });

        // The teacher's subjects per class with their chapters and the share completed.
        routes.put("teachersyllabus.php", req -> {
            JSONArray data = new JSONArray();
            List<JSONObject> all = StubServer.db.table("syllabus");
            for (int i = 0; i < all.size(); i++) {
                JSONObject s = all.get(i);
                if (s.optString("schoolid").equals(req.p("schoolid")) && s.optString("teacheruid").equals(req.p("teacheruid"))) {
                    List<String> names = chapters(s.getString("chapters"));
                    int done = 0;
                    for (String c : chapters(s.optString("completechapters"))) {
                        done += names.contains(c) ? 1 : 0;
                    }
                    data.put(new JSONObject().put("subject", s.getString("subject")).put("chapters", String.join(",", names))
                            .put("class", s.getString("class")).put("syllabusid", i + 1)
                            .put("syllabuscompleted", names.isEmpty() ? 0 : done * 100 / names.size())
                            .put("completechapters", String.join(",", chapters(s.optString("completechapters")))));
                }
            }
            return new JSONObject().put("success", 1).put("data", data.length() == 0 ? (Object) "null" : data);
        });
        // The completed chapters of one syllabus, sent as list text ("[Ch 1, Ch 2]").
        routes.put("updateteachersyllabus.php", req -> {
            List<JSONObject> all = StubServer.db.table("syllabus");
            int id = Integer.parseInt(req.p("syllabusid"));
            JSONObject s = id >= 1 && id <= all.size() ? all.get(id - 1) : null;
            if (s == null || !s.optString("teacheruid").equals(req.p("teacheruid")) || !s.optString("schoolid").equals(req.p("schoolid"))) {
                return new JSONObject().put("success", 0).put("errorMsg", "Syllabus not found");
            }
            String text = req.p("chapter").replaceAll("^\\[|\\]$", "");
            List<String> names = chapters(s.getString("chapters"));
            List<String> done = new ArrayList<>();
            for (String c : text.split(",")) {
                if (names.contains(c.trim()) && !done.contains(c.trim())) {
                    done.add(c.trim());
                }
            }
            s.put("completechapters", String.join(",", done));
            return new JSONObject().put("success", 1).put("message", "Syllabus updated");
        });
    }

    /** Homework given by the teacher (teacheruid), newest first. */
    private static JSONObject homework(StubServer.Req req) throws Exception {
        JSONObject teacher = StubServer.db.first("users", "teacheruid", req.p("teacheruid"), "schoolid", req.p("schoolid"));
        JSONArray data = new JSONArray();
        if (teacher != null) {
            List<JSONObject> rows = StubServer.db.where("homework", "schoolid", req.p("schoolid"), "teacherid", teacher.get("userid"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject h = rows.get(i);
                JSONArray files = h.optJSONArray("attachment");
                data.put(new JSONObject().put("homeworkid", h.get("homeworkid").toString()).put("homework", h.getString("homework"))
                        .put("subject", h.getString("subject")).put("addedon", h.getString("addedon"))
                        .put("duedate", h.getString("duedate")).put("class", h.getString("class"))
                        .put("attachment", files == null || files.length() == 0 ? "null" : files.toString()));
            }
        }
        if (data.length() == 0) {
            return new JSONObject().put("success", 0).put("message", "No homework");
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    private static List<String> chapters(String csv) {
        List<String> out = new ArrayList<>();
        for (String c : csv.split(",")) {
            if (!c.trim().isEmpty()) {
                out.add(c.trim());
            }
        }
        return out;
    }

    /** P, A, H or L; rows stored with only "present" read as P or A. */
    private static String mark(JSONObject r) {
        String m = r.optString("mark");
        return "PAHL".contains(m) && m.length() == 1 ? m : (r.optInt("present") == 1 ? "P" : "A");
    }

    /** Present counts for P and H, so the parent's figures count a half day as attended. */
    private static void setMark(JSONObject r, String mark) throws Exception {
        String m = mark.toUpperCase(Locale.ROOT);
        m = "PAHL".contains(m) && m.length() == 1 ? m : "P";
        r.put("mark", m).put("present", m.equals("P") || m.equals("H") ? 1 : 0);
    }
}
