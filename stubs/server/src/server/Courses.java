// Part of the stand-in school portal server: an institute's online courses, their chapters, videos
// and quizzes, the quiz results, and the institute's teachers' class assignments.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Courses {

    private static Map<String, StubServer.Route> files;

    static void register(Map<String, StubServer.Route> routes) {
        files = routes;
        // The seeded chapters' videos are there from the start.
        try {
            JSONArray seeded = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(StubServer.dir(), "seed.json").toPath()),
                    StandardCharsets.UTF_8)).optJSONArray("chapters");
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                JSONArray media = new JSONArray(seeded.getJSONObject(i).getString("mediaContent"));
                for (int j = 0; j < media.length(); j++) {
                    placeholders(media.getString(j));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // Every course when the institute is "" (what the app sends), else the institute's own.
        routes.put("getAllCourses", req -> courses(req.p("instituteid")));

        routes.put("createLmsCourse", req -> {
            String missing = missing(req, "title", "price", "validupto", "description");
            if (missing != null) {
                return fail("Please enter the course " + missing + ".");
            }
            if (StubServer.db.first("institutes", "instituteid", req.p("instituteid")) == null) {
                return fail("Only an institute can create a course.");
            }
            if (!req.p("price").trim().matches("\\d+(\\.\\d+)?")) {
                return fail("The price must be a number.");
            }
            try {
                new SimpleDateFormat("dd MMM yyyy", Locale.US).parse(req.p("validupto"));
            } catch (Exception e) {
                return fail("Please choose the valid-until date.");
            }
            StubServer.db.insert("courses", "courseid", new JSONObject()
                    .put("title", req.p("title")).put("price", req.p("price").trim())
                    .put("validupto", req.p("validupto")).put("description", req.p("description"))
                    .put("instituteid", req.p("instituteid")).put("superadminapproved", "0"));
            return courses("").put("message", "Course created; it is published once approved.");
        });

        routes.put("getAllCourseChapters", req -> chapters(req.p("courseid")));

        routes.put("createLmsCourseChapter", req -> {
            String missing = missing(req, "chaptername", "description");
            if (missing != null) {
                return fail("Please enter the chapter " + (missing.equals("chaptername") ? "name" : missing) + ".");
            }
            if (StubServer.db.first("courses", "courseid", req.p("courseid")) == null) {
                return fail("No such course.");
            }
            JSONObject row = StubServer.db.insert("chapters", "id", new JSONObject()
                    .put("courseid", req.p("courseid")).put("chaptername", req.p("chaptername"))
                    .put("description", req.p("description")).put("created_at", now()).put("updated_at", now())
                    .put("mediaContent", "[\"previews\"]"));
            row.put("mediapath", "lms/" + req.p("courseid") + "/" + row.get("id") + "/");
            return chapters(req.p("courseid"));
        });

        // Multipart: the video file goes to the chapter's media, under the file's own name.
        routes.put("videoupload", req -> {
            Map<String, byte[]> parts = multipart(req);
            JSONObject chapter = StubServer.db.first("chapters", "id", text(parts.get("chapterid")));
            if (chapter == null || !parts.containsKey("video")) {
                return fail("Please choose a chapter and a video.");
            }
            String name = "video" + System.currentTimeMillis();
            JSONArray media = new JSONArray(chapter.getString("mediaContent")).put(name);
            chapter.put("mediaContent", media.toString()).put("updated_at", now());
            final byte[] video = parts.get("video");
            files.put(name + ".mp4", r -> video);
            return new JSONObject().put("success", 1).put("message", "Video uploaded.");
        });

        routes.put("getQuizList", req -> quizzes(req.p("chapterid"), req.p("memberid")));

        routes.put("createQuiz", req -> {
            if (req.p("quiztitle").trim().isEmpty()) {
                return fail("Please enter the quiz title.");
            }
            if (req.i("questioncount") <= 0 || req.i("time") <= 0) {
                return fail("Please enter the number of questions and the minutes.");
            }
            if (StubServer.db.first("chapters", "id", req.p("chapterid")) == null) {
                return fail("No such chapter.");
            }
            StubServer.db.insert("quizzes", "id", new JSONObject().put("chapterid", req.p("chapterid"))
                    .put("quiztitle", req.p("quiztitle")).put("questioncount", String.valueOf(req.i("questioncount")))
                    .put("timeinminutes", String.valueOf(req.i("time"))).put("created_at", now()).put("updated_at", now()));
            return quizzes(req.p("chapterid"), "");
        });

        // All the questions of one quiz, in one go.
        routes.put("addQuestions", req -> {
            JSONArray questions = new JSONArray(req.p("jsonStringQuestions"));
            if (questions.length() == 0) {
                return fail("No questions.");
            }
            JSONObject quiz = StubServer.db.first("quizzes", "id", questions.getJSONObject(0).optString("quizid"));
            if (quiz == null) {
                return fail("No such quiz.");
            }
            String quizid = quiz.optString("id");
            if (!StubServer.db.where("questions", "quizid", quizid).isEmpty()) {
                return fail("The questions of this quiz are already added.");
            }
            if (questions.length() != Integer.parseInt(quiz.getString("questioncount"))) {
                return fail("This quiz has " + quiz.getString("questioncount") + " questions.");
            }
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                if (!q.optString("quizid").equals(quizid) || !q.optString("answer").matches("[1-4]")
                        || !q.optString("marks").matches("\\d+")) {
                    return fail("Question " + (i + 1) + ": the answer must be 1 to 4 and the marks a number.");
                }
            }
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                JSONObject row = new JSONObject();
                for (String key : new String[]{"quizid", "question", "choiceone", "choicetwo", "choicethree", "choicefour", "answer", "marks"}) {
                    row.put(key, q.optString(key));
                }
                StubServer.db.insert("questions", "id", row.put("created_at", now()).put("updated_at", now()));
            }
            return new JSONObject().put("success", 1).put("message", "Questions saved.");
        });

        routes.put("getQuizQuestions", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject q : StubServer.db.where("questions", "quizid", req.p("quizid"))) {
                list.put(new JSONObject(q.toString()).put("id", q.optString("id")));
            }
            if (list.length() == 0) {
                return fail("This quiz has no questions yet.");
            }
            return new JSONObject().put("success", 1).put("questionlist", list);
        });

        // The score is checked against the quiz's stored marks, and kept with its maximum.
        routes.put("storeQuizResult", req -> {
            List<JSONObject> questions = StubServer.db.where("questions", "quizid", req.p("quizId"));
            if (questions.isEmpty() || req.p("memberId").isEmpty()) {
                return fail("No such quiz or member.");
            }
            int max = 0;
            for (JSONObject q : questions) {
                max += Integer.parseInt(q.getString("marks"));
            }
            int score = req.i("totalScore");
            if (score < 0 || score > max) {
                return fail("The score must be between 0 and " + max + ".");
            }
            StubServer.db.insert("quizresults", "id", new JSONObject().put("quizid", req.p("quizId"))
                    .put("memberid", req.p("memberId")).put("score", score).put("outof", max).put("created_at", now()));
            return new JSONObject().put("success", 1).put("message", "Score " + score + "/" + max + " saved.");
        });

        routes.put("getManageTeachersList", req -> {
            String institute = req.p("instituteid");
            JSONObject out = new JSONObject().put("success", 1).put("resultAssignedClasses", assigned(institute, req.p("memberTeacherid")));
            JSONArray result = new JSONArray();
            if (req.p("listType").equals("teachers")) {
                for (JSONObject t : StubServer.db.where("instituteteachers", "instituteid", institute)) {
                    result.put(new JSONObject().put("membername", t.getString("membername")).put("memberid", t.getString("memberid"))
                            .put("emailid", t.optString("emailid")).put("qualification", t.optString("qualification")));
                }
            } else if (req.p("listType").equals("classes")) {
                for (JSONObject c : StubServer.db.where("instituteclasses", "instituteid", institute)) {
                    result.put(new JSONObject().put("classname", c.getString("classname")));
                }
            } else if (req.p("listType").equals("sections")) {
                for (JSONObject c : StubServer.db.where("instituteclasses", "instituteid", institute, "classname", req.p("classFilter"))) {
                    result.put(new JSONObject().put("division", c.getString("division")));
                }
            }
            return out.put("result", result);
        });

        routes.put("assignTeacherToClass", req -> {
            String institute = req.p("instituteid");
            if (StubServer.db.first("instituteteachers", "instituteid", institute, "memberid", req.p("selectedTeacherId")) == null) {
                return fail("Please choose a teacher.");
            }
            if (StubServer.db.first("instituteclasses", "instituteid", institute, "classname", req.p("selectedClass"),
                    "division", req.p("selectedSection")) == null) {
                return fail("Please choose a class and a section.");
            }
            if (StubServer.db.first("teacherclasses", "instituteid", institute, "classname", req.p("selectedClass"),
                    "division", req.p("selectedSection"), "teacherId", req.p("selectedTeacherId")) != null) {
                return fail("This teacher already teaches this class.");
            }
            StubServer.db.insert("teacherclasses", "id", new JSONObject().put("instituteid", institute)
                    .put("classname", req.p("selectedClass")).put("division", req.p("selectedSection"))
                    .put("teacherId", req.p("selectedTeacherId")).put("currentTime", now()));
            return new JSONObject().put("success", 1).put("message", "Teacher assigned.");
        });

        routes.put("removeTeacherClassAssignment", req -> {
            JSONObject row = StubServer.db.first("teacherclasses", "instituteid", req.p("instituteId"), "classname", req.p("classname"),
                    "division", req.p("division"), "teacherId", req.p("teacherId"));
            if (row == null) {
                return fail("No such assignment.");
            }
            StubServer.db.table("teacherclasses").remove(row);
            return new JSONObject().put("success", 1).put("message", "Assignment removed.");
        });
    }

    private static JSONObject courses(String institute) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : StubServer.db.table("courses")) {
            if (institute.isEmpty() || institute.equals(c.optString("instituteid"))) {
                list.put(new JSONObject(c.toString()).put("courseid", c.optString("courseid")));
            }
        }
        return new JSONObject().put("success", 1).put("courses", list);
    }

    private static JSONObject chapters(String courseid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject c : StubServer.db.where("chapters", "courseid", courseid)) {
            list.put(new JSONObject(c.toString()).put("id", c.optString("id")));
            JSONArray media = new JSONArray(c.getString("mediaContent"));
            for (int i = 0; i < media.length(); i++) {
                placeholders(media.getString(i));
            }
        }
        return new JSONObject().put("success", 1).put("chapters", list);
    }

    /** A seeded video has a small placeholder file and preview picture. */
    private static void placeholders(final String name) throws Exception {
        if (name.equals("previews") || files.containsKey(name + ".mp4")) {
            return;
        }
        final byte[] video = ("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom " + name).getBytes(StandardCharsets.ISO_8859_1);
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpg);
        final byte[] preview = jpg.toByteArray();
        files.put(name + ".mp4", req -> video);
        files.put(name + ".jpg", req -> preview);
    }

    private static JSONObject quizzes(String chapterid, String memberid) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject q : StubServer.db.where("quizzes", "chapterid", chapterid)) {
            String id = q.optString("id");
            JSONObject latest = null;
            for (JSONObject r : StubServer.db.where("quizresults", "quizid", id, "memberid", memberid)) {
                latest = r;
            }
            list.put(new JSONObject(q.toString()).put("id", id)
                    .put("addedquestioncount", String.valueOf(StubServer.db.where("questions", "quizid", id).size()))
                    .put("scores", latest == null ? "none" : latest.get("score") + "/" + latest.get("outof")));
        }
        return new JSONObject().put("success", 1).put("quizlist", list);
    }

    private static JSONArray assigned(String institute, String teacher) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : StubServer.db.where("teacherclasses", "instituteid", institute)) {
            if (!teacher.isEmpty() && !teacher.equals(a.getString("teacherId"))) {
                continue;
            }
            JSONObject c = StubServer.db.first("instituteclasses", "instituteid", institute, "classname", a.getString("classname"), "division", a.getString("division"));
            JSONObject t = StubServer.db.first("instituteteachers", "instituteid", institute, "memberid", a.getString("teacherId"));
            list.put(new JSONObject().put("classid", c.optString("classid")).put("classname", a.getString("classname"))
                    .put("division", a.getString("division")).put("strength", c.optString("strength"))
                    .put("course", c.optString("course")).put("classyear", c.optString("classyear"))
                    .put("teachers", t.getString("membername")).put("teacherId", a.getString("teacherId"))
                    .put("teacherName", t.getString("membername")).put("currentTime", a.getString("currentTime")));
        }
        return list;
    }

    private static String missing(StubServer.Req req, String... fields) {
        for (String f : fields) {
            if (req.p(f).trim().isEmpty()) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(StubServer.Req req) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("^--(\\S+)").matcher(body);
        if (!m.find()) {
            return parts;
        }
        String boundary = "--" + m.group(1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
