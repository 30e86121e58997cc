// Part of the stand-in school portal server: the parent's notifications, notices, homework,
// events, syllabus and library books.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ParentArea {

    static void register(Map<String, StubServer.Route> routes) {
        // A child's notifications, newest first.
        routes.put("notificationlist.php", req -> {
            JSONArray list = new JSONArray();
            List<JSONObject> rows = StubServer.db.where("notifications", "schoolid", req.p("schoolid"), "studentuid", req.p("studentuid"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.put(new JSONObject(rows.get(i).toString()));
            }
            if (list.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No notifications");
            }
            return new JSONObject().put("success", 1).put("notificationlist", list);
        });
        // Marks one notification read.
        routes.put("updatenotification.php", req -> {
            List<JSONObject> rows = StubServer.db.where("notifications", "eventid", req.p("notificationid"));
            for (JSONObject r : rows) {
                r.put("isread", "1");
            }
            return new JSONObject().put("success", rows.isEmpty() ? 0 : 1);
        });
        routes.put("parenttoadminnoti.php", req -> notices(req, "admin", req.p("notificationid")));
        routes.put("teachertoparentnotification.php", req -> notices(req, "teacher", req.p("notificationid")));
        routes.put("examinertoteachernotification.php", req -> notices(req, "examiner", req.p("id")));
        // A class's homework, newest first, with its teacher and attachments.
        routes.put("allhomeworkdetails.php", req -> {
            List<JSONObject> rows = new ArrayList<>(StubServer.db.where("homework", "schoolid", req.p("schoolid"), "class", req.p("class")));
            rows.sort((a, b) -> b.optString("addedon").compareTo(a.optString("addedon")));
            JSONArray data = new JSONArray();
            for (JSONObject h : rows) {
                JSONObject teacher = StubServer.db.first("users", "userid", h.opt("teacherid"));
                JSONArray files = h.optJSONArray("attachment");
                data.put(new JSONObject()
                        .put("homeworkid", h.getString("homeworkid")).put("homework", h.getString("homework"))
                        .put("subject", h.getString("subject")).put("addedon", h.getString("addedon"))
                        .put("duedate", h.getString("duedate")).put("class", h.getString("class"))
                        .put("attachment", files == null || files.length() == 0 ? "null" : files.toString())
                        .put("teachername", teacher == null ? "" : teacher.getString("fullname")));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No homework");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        for (String name : attachmentNames()) {
            routes.put(name, req -> attachment(name));
        }
        // The school's events, or the one asked for by eventid, with their photos.
        routes.put("eventlistdetails.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject e : StubServer.db.where("events", "schoolid", req.p("schoolid"))) {
                if (req.p("eventid").isEmpty() || req.p("eventid").equals(e.getString("eventid"))) {
                    data.put(new JSONObject(e.toString()));
                }
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No events").put("data", data);
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // A class's subjects with their chapters and the share of chapters completed.
        routes.put("parentsyllabuslist.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : StubServer.db.where("syllabus", "schoolid", req.p("schoolid"), "class", req.p("class"))) {
                List<String> names = new ArrayList<>();
                for (String c : s.getString("chapters").split(",")) {
                    if (!c.trim().isEmpty()) {
                        names.add(c.trim());
                    }
                }
                int done = 0;
                for (String c : s.optString("completechapters").split(",")) {
                    if (names.contains(c.trim())) {
                        done++;
                    }
                }
                data.put(new JSONObject().put("subject", s.getString("subject"))
                        .put("chapters", String.join(",", names))
                        .put("syllabuscompleted", names.isEmpty() ? 0 : done * 100 / names.size()));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No syllabus found");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The books now issued to a member; studentuid is "userid-memberid".
        routes.put("studentbooks.php", req -> {
            String student = req.p("studentuid");
            String memberid = student.substring(student.indexOf('-') + 1);
            JSONArray data = new JSONArray();
            for (JSONObject c : StubServer.db.where("circulation", "schoolid", req.p("schoolid"), "memberid", memberid, "status", "issued")) {
                data.put(book(req.p("schoolid"), c.getString("accessionno"))
                        .put("issuedate", c.getString("issuedate")).put("returndate", c.getString("returndate")));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No books issued");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // The catalogue searched by title within a category.
        routes.put("librarybooks.php", req -> {
            String text = req.p("searchtext").trim().toLowerCase(Locale.ROOT);
            JSONArray data = new JSONArray();
            for (JSONObject b : StubServer.db.where("books", "schoolid", req.p("schoolid"), "category", req.p("category"))) {
                if (!text.isEmpty() && b.getString("title").toLowerCase(Locale.ROOT).contains(text)) {
                    data.put(book(req.p("schoolid"), b.getString("bookcode")));
                }
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("errorMsg", "No books found");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // A parent's request to issue, renew or return a book, kept for the librarian.
        routes.put("postbookrequest.php", req -> {
            String type = req.p("requesttype");
            if (!type.equals("issueref") && !type.equals("renew") && !type.equals("return")
                    || StubServer.db.first("books", "schoolid", req.p("schoolid"), "bookcode", req.p("accessionno")) == null) {
                return new JSONObject().put("success", 0).put("message", "Invalid request");
            }
            if (StubServer.db.first("bookrequests", "memberid", req.p("memberid"), "accessionno", req.p("accessionno"),
                    "requesttype", type, "active", "1") != null) {
                return new JSONObject().put("success", 0).put("message", "You have already sent this request.");
            }
            JSONObject row = new JSONObject();
            for (String f : new String[]{"schoolid", "userid", "memberid", "accessionno", "accessionregister", "title",
                    "author", "publisher", "membername", "membertypeid", "requesttype"}) {
                row.put(f, req.p(f));
            }
            row.put("classname", req.p("class")).put("materialtype", req.p("material")).put("active", "1")
                    .put("createdat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            StubServer.db.insert("bookrequests", "id", row);
            return new JSONObject().put("success", 1).put("message", "Your request has been sent to the library.");
        });
    }

    private static JSONObject notices(StubServer.Req req, String from, String id) throws Exception {
        JSONObject school = StubServer.db.first("schools", "schoolid", req.p("schoolid"));
        JSONArray data = new JSONArray();
        for (JSONObject n : StubServer.db.where("notices", "schoolid", req.p("schoolid"), "from", from, "id", id)) {
            data.put(new JSONObject().put("date", n.getString("date")).put("msg", n.getString("msg"))
                    .put("schoolname", school.getString("schoolname")).put("logo", school.getString("logo")));
        }
        if (data.length() == 0) {
            return new JSONObject().put("success", 0).put("message", "No notice found").put("data", data);
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    /** A catalogue book with the keys the app reads, and whether it is out now. */
    static JSONObject book(String schoolid, String bookcode) throws Exception {
        JSONObject b = StubServer.db.first("books", "schoolid", schoolid, "bookcode", bookcode);
        boolean out = StubServer.db.first("circulation", "accessionno", bookcode, "status", "issued") != null;
        return new JSONObject().put("bookcode", bookcode).put("title", b.getString("title"))
                .put("author", b.getString("author")).put("publisher", b.getString("publisher"))
                .put("material", b.getString("material")).put("accessionregister", b.getString("accessionregister"))
                .put("status", out ? "issued" : "available").put("issuedate", "").put("returndate", "");
    }

    /** The file names of the homework attachments in the seed (the last part of each URL). */
    private static List<String> attachmentNames() {
        List<String> names = new ArrayList<>();
        try {
            for (JSONObject h : Db.load(new File(StubServer.dir(), "seed.json")).table("homework")) {
                JSONArray files = h.optJSONArray("attachment");
                for (int i = 0; files != null && i < files.length(); i++) {
                    String url = files.getJSONObject(i).getString("file");
                    names.add(url.substring(url.lastIndexOf('/') + 1));
                }
            }
        } catch (Exception e) {
            // no seed, no attachments
        }
        return names;
    }

    /** A small text file standing in for an attachment: the homework that names it. */
    private static byte[] attachment(String name) throws Exception {
        for (JSONObject h : StubServer.db.table("homework")) {
            if (String.valueOf(h.opt("attachment")).contains("/" + name)) {
                return ("Attachment " + name + "\n" + h.getString("subject") + ": " + h.getString("homework") + "\n")
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
