// Part of the stand-in school portal server: the analytics of students, classes and the school,
// computed from the stored marks, attendance, health reports and syllabus progress.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Analytics {

    private static final Pattern CLASS_SECTION = Pattern.compile("^(.*?)([A-Za-z])$");

    static void register(Map<String, StubServer.Route> routes) {
        // One student's figures: every caller reads its own keys of the same reply.
        routes.put("totalparentgraph.php", req -> {
            JSONObject student = StubServer.db.first("students", "classcode", req.p("studentuid"), "schoolid", req.p("schoolid"));
            if (student == null) {
                return new JSONObject().put("success", 0).put("message", "Student not found");
            }
            return studentGraph(student, req.p("examtype"));
        });

        // Attendance totals of one student; a reply with data carries no "success" key.
        routes.put("student_presentee.php", req -> {
            if (StubServer.db.first("students", "classcode", req.p("studentuid"), "schoolid", req.p("schoolid")) == null) {
                return new JSONObject().put("success", 0).put("message", "Student not found");
            }
            int present = 0;
            int absent = 0;
            for (JSONObject r : StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "studentuid", req.p("studentuid"), "class", req.p("class"))) {
                if (r.optInt("present") == 1) {
                    present++;
                } else {
                    absent++;
                }
            }
            return new JSONObject().put("totaldays", present + absent).put("totalpresentee", present).put("totalabsentee", absent);
        });

        // Students of the school whose name contains the typed text.
        routes.put("searchstudent.php", req -> {
            String text = req.p("searchtxt").trim().toLowerCase(Locale.ROOT);
            JSONArray data = new JSONArray();
            if (!text.isEmpty()) {
                for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"))) {
                    if (s.getString("studentname").toLowerCase(Locale.ROOT).contains(text)) {
                        data.put(new JSONObject().put("studentfname", s.getString("studentname")).put("uniqueid", s.getString("classcode"))
                                .put("class", s.getString("class")).put("profilepic", s.optString("profilepic", "")));
                    }
                }
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No student found");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });

        // Syllabus completion of each class and subject the teacher teaches.
        routes.put("teachersyllabuspercent.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("syllabus", "schoolid", req.p("schoolid"), "teacheruid", req.p("teacheruid"))) {
                int total = csv(r.optString("chapters")).size();
                int done = csv(r.optString("completechapters")).size();
                data.put(new JSONObject().put("class", r.getString("class")).put("subject", r.getString("subject"))
                        .put("percent", total == 0 ? 0 : done * 100 / total));
            }
            return new JSONObject().put("success", 1).put("data", data);
        });

        // The classes the teacher teaches (the app reads them from "teacherclass").
        routes.put("teacherclasses.php", req -> {
            Set<String> classes = new LinkedHashSet<>();
            for (JSONObject r : StubServer.db.where("syllabus", "schoolid", req.p("schoolid"), "teacheruid", req.p("teacheruid"))) {
                classes.add(r.getString("class"));
            }
            JSONArray list = new JSONArray();
            for (String c : classes) {
                list.put(new JSONObject().put("class", c));
            }
            return new JSONObject().put("success", classes.isEmpty() ? 0 : 1).put("teacherclass", list);
        });

        // How many students of a class fall in each band of their overall percentage.
        routes.put("teacher_classavg_analytics.php", req -> {
            int[] bands = new int[5];
            int total = 0;
            for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"), "class", req.p("classname"))) {
                double p = percent(StubServer.db.where("marks", "schoolid", req.p("schoolid"), "studentuid", s.getString("classcode")));
                if (p < 0) {
                    continue;
                }
                bands[p < 40 ? 0 : p < 70 ? 1 : p < 80 ? 2 : p < 90 ? 3 : 4]++;
                total++;
            }
            return new JSONObject().put("bet039", bands[0]).put("bet4069", bands[1]).put("bet7079", bands[2])
                    .put("bet8089", bands[3]).put("bet90100", bands[4]).put("total", total);
        });

        // The school's average percentage month by month.
        routes.put("admin_performancetrend.php", req -> {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> month : byMonth(StubServer.db.where("marks", "schoolid", req.p("schoolid"))).entrySet()) {
                data.put(new JSONObject().put("month", monthName(month.getKey())).put("avg", (int) Math.round(percent(month.getValue()))));
            }
            return new JSONObject().put("success", 1).put("data", data);
        });

        // The school's classes ("5" of "5A") and the sections of one class ("A").
        routes.put("classlist.php", req -> {
            Set<String> names = new TreeSet<>();
            for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"))) {
                names.add(classAndSection(s.getString("class"))[0]);
            }
            JSONArray data = new JSONArray();
            for (String n : names) {
                data.put(new JSONObject().put("classname", n));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });
        routes.put("sectionlist.php", req -> {
            Set<String> sections = new TreeSet<>();
            for (JSONObject s : StubServer.db.where("students", "schoolid", req.p("schoolid"))) {
                String[] cs = classAndSection(s.getString("class"));
                if (cs[0].equals(req.p("classname"))) {
                    sections.add(cs[1]);
                }
            }
            JSONArray data = new JSONArray();
            for (String n : sections) {
                data.put(new JSONObject().put("section", n));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });

        // One class and section on one day: its students, and how many were marked present or absent.
        routes.put("admin_classattendanceanalytics.php", req -> {
            String cls = req.p("class") + req.p("section");
            int total = StubServer.db.where("students", "schoolid", req.p("schoolid"), "class", cls).size();
            List<JSONObject> day = StubServer.db.where("attendance", "schoolid", req.p("schoolid"), "class", cls, "date", req.p("currentdate"));
            if (total == 0 || day.isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "Attendance not taken");
            }
            int present = 0;
            for (JSONObject r : day) {
                present += r.optInt("present") == 1 ? 1 : 0;
            }
            return new JSONObject().put("success", 1).put("total", String.valueOf(total))
                    .put("totalpresentee", String.valueOf(present)).put("totalabsentee", String.valueOf(day.size() - present));
        });
    }

    /** The figures of one student; examType picks the exam, "" the latest one. */
    private static JSONObject studentGraph(JSONObject student, String examType) throws Exception {
        String school = student.get("schoolid").toString();
        String uid = student.getString("classcode");
        String cls = student.getString("class");
        List<JSONObject> classMarks = StubServer.db.where("marks", "schoolid", school, "class", cls);
        List<JSONObject> own = StubServer.db.where("marks", "schoolid", school, "studentuid", uid);

        // Exams of the class, latest first.
        Map<String, String> exams = new TreeMap<>();
        for (JSONObject r : classMarks) {
            exams.put(r.getString("date") + "|" + r.getString("examtype"), r.getString("examtype"));
        }
        JSONArray examList = new JSONArray();
        List<String> keys = new ArrayList<>(exams.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] k = keys.get(i).split("\\|", 2);
            examList.put(new JSONObject().put("examtype", k[1]).put("date", k[0]));
        }
        String exam = examType;
        if (exam.isEmpty() && examList.length() > 0) {
            exam = examList.getJSONObject(0).getString("examtype");
        }

        JSONObject out = new JSONObject().put("success", 1).put("examlist", examList);

        // Percent, rank and percentile in the exam, among the class.
        Map<String, List<JSONObject>> byStudent = group(select(classMarks, "examtype", exam), "studentuid");
        double mine = byStudent.containsKey(uid) ? percent(byStudent.get(uid)) : -1;
        if (mine < 0) {
            out.put("percent", "0").put("rank", "0").put("percentile", "null");
        } else {
            int above = 0;
            int below = 0;
            for (List<JSONObject> rows : byStudent.values()) {
                double p = percent(rows);
                above += p > mine ? 1 : 0;
                below += p < mine ? 1 : 0;
            }
            int others = byStudent.size() - 1;
            out.put("percent", fmt(mine)).put("rank", String.valueOf(above + 1))
                    .put("percentile", fmt(others == 0 ? 100 : below * 100.0 / others));
        }

        // The student against the class, subject by subject, in the exam.
        JSONArray classAvg = new JSONArray();
        Map<String, List<JSONObject>> examBySubject = group(select(classMarks, "examtype", exam), "subject");
        for (Map.Entry<String, List<JSONObject>> e : examBySubject.entrySet()) {
            List<JSONObject> ownRows = select(e.getValue(), "studentuid", uid);
            if (!ownRows.isEmpty()) {
                classAvg.put(new JSONObject().put("subject", e.getKey()).put("avg", (int) Math.round(percent(ownRows)))
                        .put("classavg", (int) Math.round(percent(e.getValue()))));
            }
        }
        out.put("classavg", classAvg);

        // Strongest and weakest subject over all exams.
        JSONArray zone = new JSONArray();
        String best = null;
        String worst = null;
        Map<String, List<JSONObject>> ownBySubject = group(own, "subject");
        for (String subject : ownBySubject.keySet()) {
            double p = percent(ownBySubject.get(subject));
            if (best == null || p > percent(ownBySubject.get(best))) {
                best = subject;
            }
            if (worst == null || p < percent(ownBySubject.get(worst))) {
                worst = subject;
            }
        }
        if (best != null) {
            Map<String, List<JSONObject>> classBySubject = group(classMarks, "subject");
            for (String subject : new String[]{best, worst}) {
                zone.put(new JSONObject().put("subject", subject).put("studentavg", fmt(percent(ownBySubject.get(subject))))
                        .put("totalclassavg", fmt(percent(classBySubject.get(subject)))));
            }
        }
        out.put("zoneavg", zone);

        // Month by month: the marks scored and their percentage.
        JSONArray trend = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> month : byMonth(own).entrySet()) {
            int total = 0;
            for (JSONObject r : month.getValue()) {
                total += r.getInt("marks");
            }
            trend.put(new JSONObject().put("month", monthName(month.getKey())).put("totalmarks", total)
                    .put("avg", (int) Math.round(percent(month.getValue()))));
        }
        out.put("performance_trend", trend);

        // Height and weight against the class (latest report of each student).
        double[] studentHw = latestHeightWeight(school, uid);
        double[] sum = new double[2];
        int n = 0;
        for (JSONObject s : StubServer.db.where("students", "schoolid", school, "class", cls)) {
            double[] hw = latestHeightWeight(school, s.getString("classcode"));
            if (hw != null) {
                sum[0] += hw[0];
                sum[1] += hw[1];
                n++;
            }
        }
        out.put("classheightavg", fmt(n == 0 ? 0 : sum[0] / n)).put("classweightavg", fmt(n == 0 ? 0 : sum[1] / n));
        out.put("studentheight", studentHw == null ? "" : number(studentHw[0])).put("studentweight", studentHw == null ? "" : number(studentHw[1]));
        return out;
    }

    /** Marks scored over marks possible, in percent; -1 when there are no rows. */
    private static double percent(List<JSONObject> rows) {
        double marks = 0;
        double max = 0;
        for (JSONObject r : rows) {
            marks += r.optDouble("marks");
            max += r.optDouble("maxmarks");
        }
        return max == 0 ? -1 : marks * 100 / max;
    }

    private static List<JSONObject> select(List<JSONObject> rows, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            if (value.equals(r.optString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    private static Map<String, List<JSONObject>> group(List<JSONObject> rows, String field) {
        Map<String, List<JSONObject>> out = new LinkedHashMap<>();
        for (JSONObject r : rows) {
            out.computeIfAbsent(r.optString(field), k -> new ArrayList<>()).add(r);
        }
        return out;
    }

    /** Rows grouped by the yyyy-MM of their date, in date order. */
    private static Map<String, List<JSONObject>> byMonth(List<JSONObject> rows) {
        Map<String, List<JSONObject>> out = new TreeMap<>();
        for (JSONObject r : rows) {
            out.computeIfAbsent(r.optString("date").substring(0, 7), k -> new ArrayList<>()).add(r);
        }
        return out;
    }

    private static String monthName(String yearMonth) {
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[Integer.parseInt(yearMonth.substring(5, 7)) - 1];
    }

    /** Height (cm) and weight (kg) of the student's latest health report, or null. */
    private static double[] latestHeightWeight(String school, String uid) {
        JSONObject latest = null;
        for (JSONObject r : StubServer.db.where("health", "studentuid", uid, "schoolid", school)) {
            if (latest == null || r.optString("reportdate").compareTo(latest.optString("reportdate")) > 0) {
                latest = r;
            }
        }
        if (latest == null) {
            return null;
        }
        return new double[]{leadingNumber(latest.optString("height")), leadingNumber(latest.optString("weight"))};
    }

    private static double leadingNumber(String text) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    private static String[] classAndSection(String cls) {
        Matcher m = CLASS_SECTION.matcher(cls);
        return m.matches() ? new String[]{m.group(1), m.group(2)} : new String[]{cls, ""};
    }

    private static List<String> csv(String text) {
        List<String> out = new ArrayList<>();
        if (!text.equals("NA")) {
            for (String s : text.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
