// Part of the stand-in school portal server: logging in (each role, the institute with a
// verification code), registering with a code sent to the phone, resetting a password with a code
// sent by email, and the admission enquiry. A code "sent" is kept in the codes table (and printed,
// as there is no SMS or mail here).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

class Start {
    private static final SecureRandom random = new SecureRandom();

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("login.php", req -> {
            if (req.p("isinstitute").equals("1")) {
                return instituteLogin(req);
            }
            JSONObject user = null;
            for (JSONObject u : StubServer.db.table("users")) {
                boolean named = req.p("email").equalsIgnoreCase(u.optString("email")) || req.p("email").equals(u.optString("phone"));
                if (named && req.p("password").equals(u.optString("password"))) {
                    user = u;
                }
            }
            if (user == null) {
                return new JSONObject().put("success", 0).put("errorMsg", "Invalid email or password");
            }
            if (user.optInt("verified", 1) == 0) {
                return new JSONObject().put("success", 0).put("errorMsg", "Please verify your mobile number first");
            }
            return roleReply(user);
        });

        // A new account; it is verified by the code sent to its mobile number.
        routes.put("register_parent.php", req -> {
            String email = req.p("email").trim();
            String mobile = req.p("mobile").trim();
            for (JSONObject u : StubServer.db.table("users")) {
                if (email.equalsIgnoreCase(u.optString("email")) || mobile.equals(u.optString("phone"))) {
                    return new JSONObject().put("success", 0).put("errorMsg", "This email or mobile number is already registered");
                }
            }
            JSONObject user = StubServer.db.insert("users", "userid", new JSONObject().put("usertype", "normaluser")
                    .put("email", email).put("phone", mobile).put("password", req.p("password")).put("address", "").put("verified", 0));
            send("verify", String.valueOf(user.getInt("userid")), mobile);
            return new JSONObject().put("success", 1).put("userid", String.valueOf(user.getInt("userid")))
                    .put("message", "Registered. A verification code was sent to " + mobile);
        });

        routes.put("verificationcode.php", req -> {
            JSONObject user = StubServer.db.first("users", "userid", req.p("userid"));
            if (user == null || !take("verify", req.p("userid"), req.p("otp"))) {
                return new JSONObject().put("success", 0).put("message", "The code is wrong");
            }
            user.put("verified", 1);
            return new JSONObject().put("success", 1).put("message", "Verified");
        });

        routes.put("sendOTP", req -> {
            if (userByEmail(req.p("email")) == null) {
                return new JSONObject().put("success", 0).put("message", "No account has this email");
            }
            send("reset", req.p("email").trim().toLowerCase(), req.p("email"));
            return new JSONObject().put("success", 1).put("message", "A code was sent to " + req.p("email"));
        });

        routes.put("resetPassword", req -> {
            JSONObject user = userByEmail(req.p("email"));
            if (req.p("newPassword").length() < 6) {
                return new JSONObject().put("success", 0).put("message", "The password needs at least 6 characters");
            }
            if (user == null || !take("reset", req.p("email").trim().toLowerCase(), req.p("otp"))) {
                return new JSONObject().put("success", 0).put("message", "The code is wrong");
            }
            user.put("password", req.p("newPassword"));
            return new JSONObject().put("success", 1).put("message", "Your password was changed. Please log in.");
        });

        // Institutes teaching an area of interest, with their courses (no "courses" key for an
        // institute without any).
        routes.put("getInstitutesForAreas.php", req -> {
            JSONArray info = new JSONArray();
            for (JSONObject a : StubServer.db.where("instituteareas", "area", req.p("area").toLowerCase())) {
                JSONObject institute = StubServer.db.first("institutes", "instituteid", a.get("instituteid"));
                JSONArray courses = new JSONArray();
                for (JSONObject c : StubServer.db.where("courses", "instituteid", institute.get("instituteid"))) {
                    courses.put(new JSONObject().put("coursename", c.getString("title")));
                }
                info.put(new JSONObject().put("instituteid", institute.getString("instituteid"))
                        .put("institutename", institute.getString("name")).putOpt("courses", courses.length() > 0 ? courses : null));
            }
            if (info.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No institute teaches this area yet");
            }
            return new JSONObject().put("success", 1).put("instituteinfo", info);
        });

        routes.put("admissionpost", req -> {
            JSONObject institute = StubServer.db.first("institutes", "instituteid", req.p("institute"));
            if (institute == null || StubServer.db.first("courses", "instituteid", req.p("institute"), "title", req.p("course")) == null) {
                return new JSONObject().put("success", 0).put("message", "This institute does not offer that course.");
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"institute", "course", "fullname", "dob", "phone", "address", "city", "email", "comingfrom"}) {
                row.put(key, req.p(key));
            }
            StubServer.db.insert("admissions", "id", row);
            return new JSONObject().put("success", 1).put("message", institute.getString("name") + " has your enquiry for "
                    + req.p("course") + " and will call you on " + req.p("phone") + ".");
        });
    }

    /** The reply of login.php for a user: the keys the app reads for that user's role. */
    private static JSONObject roleReply(JSONObject u) throws Exception {
        JSONObject first = StubServer.db.first("students", "parentid", u.get("userid"));
        // A parent gets the reply of the child switch (with the school's modules) for the first child.
        JSONObject out = u.getString("usertype").equals("isparent") && first != null
                ? ParentHome.parentReply(u.getInt("userid"), first.getString("classcode")) : new JSONObject();
        out.put("success", 1).put("usertype", u.getString("usertype"));
        JSONObject version = StubServer.db.first("appversion");
        if (version != null) {
            out.put("versioncode", version.getString("versioncode")).put("versionname", version.getString("versionname"))
                    .put("priority", version.getString("priority"));
        }
        JSONObject school = u.has("schoolid") ? StubServer.db.first("schools", "schoolid", u.get("schoolid")) : null;
        switch (u.getString("usertype")) {
            case "isparent":
                return out;
            case "isteacher":
                copy(u, out, "fullname", "teacheruid", "schoolid", "userid", "classteacher", "phone", "email", "memberid", "membertypeid");
                return out.put("schoolname", school.getString("schoolname"));
            case "isadmin":
                copy(u, out, "schoolid", "userid");
                return out.put("schoolname", school.getString("schoolname")).put("city", school.getString("city"));
            case "isdriver":
                copy(u, out, "fullname", "driveruid", "email", "userid", "phone", "schoolid", "busno");
                return out;
            case "islibrarian":
                copy(u, out, "schoolid", "userid");
                return out.put("schoolname", school.getString("schoolname")).put("librarianname", u.getString("fullname"));
            default:
                copy(u, out, "address", "email", "userid", "phone");
                return out;
        }
    }

    /** The institute login: the credentials, then the code sent to the institute's email. */
    private static JSONObject instituteLogin(StubServer.Req req) throws Exception {
        JSONObject login = null;
        for (JSONObject l : StubServer.db.table("institutelogins")) {
            boolean named = req.p("email").trim().equalsIgnoreCase(l.getString("email")) || req.p("email").trim().equals(l.getString("phone"));
            if (named && req.p("password").equals(l.getString("password"))) {
                login = l;
            }
        }
        if (login == null) {
            return new JSONObject().put("success", 0).put("errorMsg", "Invalid email or password");
        }
        if (req.p("otp").isEmpty()) {
            send("institute", login.getString("email"), login.getString("email"));
            return new JSONObject().put("success", 1).put("message", "A verification code was sent to " + login.getString("email"));
        }
        if (!take("institute", login.getString("email"), req.p("otp"))) {
            return new JSONObject().put("success", 0).put("errorMsg", "The verification code is wrong");
        }
        JSONObject institute = StubServer.db.first("institutes", "instituteid", login.get("instituteid"));
        return new JSONObject().put("success", 1).put("instituteid", institute.getString("instituteid"))
                .put("institutename", institute.getString("name"));
    }

    private static JSONObject userByEmail(String email) {
        for (JSONObject u : StubServer.db.table("users")) {
            if (email.trim().equalsIgnoreCase(u.optString("email"))) {
                return u;
            }
        }
        return null;
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) throws Exception {
        for (String key : keys) {
            to.put(key, from.get(key));
        }
    }

    /** Makes a new code for one purpose and owner (replacing an older one) and "sends" it. */
    private static void send(String purpose, String owner, String to) throws Exception {
        StubServer.db.table("codes").removeAll(StubServer.db.where("codes", "purpose", purpose, "owner", owner));
        String code = String.format("%06d", random.nextInt(1000000));
        StubServer.db.table("codes").add(new JSONObject().put("purpose", purpose).put("owner", owner).put("code", code));
        System.out.println("stubs/server: " + purpose + " code for " + to + ": " + code);
    }

    /** True, and the code is used up, when it is the one sent for this purpose and owner. */
    private static boolean take(String purpose, String owner, String code) {
        JSONObject row = StubServer.db.first("codes", "purpose", purpose, "owner", owner, "code", code.trim());
        if (row == null) {
            return false;
        }
        StubServer.db.table("codes").remove(row);
        return true;
    }
}
