// Part of the stand-in school portal server: live tracking (codes, track requests and their
// permissions, posted positions), the school buses and the normal user's profile.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Tracker {

    static void register(Map<String, StubServer.Route> routes) {
        // A user's current tracking code (a new one replaces the old one).
        routes.put("updatetrackercode.php", req -> {
            if (user(req.p("userid")) == null || req.p("trackercode").isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "error occured!");
            }
            synchronized (StubServer.db) {
                StubServer.db.table("trackercodes").removeAll(StubServer.db.where("trackercodes", "userid", req.p("userid")));
                StubServer.db.table("trackercodes").add(new JSONObject().put("userid", req.i("userid")).put("trackercode", req.p("trackercode")));
            }
            return new JSONObject().put("success", 1);
        });

        // Asks to track the owner of a code: answers the owner's id once the owner has allowed it,
        // otherwise files (or renews) the request.
        routes.put("trackuserrequest.php", req -> {
            JSONObject code = StubServer.db.first("trackercodes", "trackercode", req.p("trackno"));
            JSONObject tracker = user(req.p("trackeruserid"));
            if (code == null || tracker == null) {
                return new JSONObject().put("success", 0).put("message", "Track number is not valid or user not exist!");
            }
            String tracked = code.get("userid").toString();
            if (tracked.equals(req.p("trackeruserid"))) {
                return new JSONObject().put("success", 0).put("message", "Ooops, same user found");
            }
            JSONObject request = StubServer.db.first("trackrequests", "trackeruserid", req.p("trackeruserid"), "trackeduserid", tracked);
            if (request != null && request.getInt("permissionflag") == 1 && secondsLeft(request) != 0) {
                return new JSONObject().put("success", 1).put("userid", tracked);
            }
            if (request == null) {
                request = StubServer.db.insert("trackrequests", "requestid", new JSONObject()
                        .put("trackeruserid", req.i("trackeruserid")).put("trackeduserid", Integer.parseInt(tracked)));
            }
            request.put("permissionflag", 0).put("hr", req.p("hr")).put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
            return new JSONObject().put("success", 0).put("message", "Request sent, waiting for permission");
        });

        // The requests to track the given user, each naming the one who asked (as "trackeduserid",
        // the id the app posts back to allow it).
        routes.put("trackeralllog.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("trackrequests", "trackeduserid", req.p("trackeruserid"))) {
                JSONObject asker = user(r.get("trackeruserid").toString());
                String name = asker.getString("fullname");
                data.put(new JSONObject().put("trackeduserid", r.getInt("trackeruserid"))
                        .put("permissionflag", r.getInt("permissionflag") == 1 ? 1 : 0)
                        .put("message", r.getInt("permissionflag") == 1 ? name + " can track you"
                                : r.getInt("permissionflag") == 2 ? name + " was denied" : name + " wants to track you")
                        .put("fullname", name).put("profilepic", picture(asker)));
            }
            return data.length() == 0 ? new JSONObject().put("success", 0).put("message", "No request found")
                    : new JSONObject().put("success", 1).put("data", data);
        });

        // The tracked user allows ("1") or denies ("2") one who asked.
        routes.put("updatetrackpermission.php", req -> {
            JSONObject request = StubServer.db.first("trackrequests", "trackeruserid", req.p("trackeruserid"), "trackeduserid", req.p("userid"));
            if (request == null || !(req.p("flag").equals("1") || req.p("flag").equals("2"))) {
                return new JSONObject().put("success", 0).put("message", "No request found");
            }
            request.put("permissionflag", req.i("flag")).put("allowedat", System.currentTimeMillis());
            return new JSONObject().put("success", 1);
        });

        // The requests the given user has sent.
        routes.put("trackerloghistory.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("trackrequests", "trackeruserid", req.p("trackeruserid"))) {
                JSONObject tracked = user(r.get("trackeduserid").toString());
                data.put(new JSONObject().put("fullname", tracked.getString("fullname")).put("date", r.getString("date"))
                        .put("trackeduserid", r.getInt("trackeduserid")).put("profilepic", picture(tracked)));
            }
            return data.length() == 0 ? new JSONObject().put("success", 0).put("data", data)
                    : new JSONObject().put("success", 1).put("data", data);
        });

        // A user's (or a bus driver's) position, with the speed since the previous one.
        routes.put("updatelocation.php", req -> {
            JSONObject user = user(req.p("userid"));
            double lat, lon;
            try {
                lat = Double.parseDouble(req.p("lat"));
                lon = Double.parseDouble(req.p("lon"));
            } catch (NumberFormatException e) {
                return new JSONObject().put("success", 0).put("errorMsg", "No location found");
            }
            if (user == null) {
                return new JSONObject().put("success", 0).put("errorMsg", "User not found");
            }
            long now = System.currentTimeMillis();
            synchronized (StubServer.db) {
                JSONObject last = StubServer.db.first("locations", "userid", req.p("userid"));
                double speed = 0;
                long since = now;
                if (last != null) {
                    double hours = (now - last.getLong("at")) / 3600000.0;
                    speed = hours > 0 ? km(last.getDouble("lat"), last.getDouble("lon"), lat, lon) / hours : 0;
                    since = last.getLong("since");
                    StubServer.db.table("locations").remove(last);
                }
                StubServer.db.table("locations").add(new JSONObject().put("userid", user.getInt("userid"))
                        .put("lat", lat).put("lon", lon).put("speed", speed).put("at", now).put("since", since));
            }
            return new JSONObject().put("success", 1);
        });

        // The last position of a user the asker may track, or of a bus (by its number).
        routes.put("trackuser.php", req -> {
            JSONObject bus = StubServer.db.first("buses", "busno", req.p("trackeduserid"));
            String userid;
            String name;
            long time;
            if (bus != null) {
                userid = bus.get("driveruserid").toString();
                name = bus.getString("busno");
                time = -1;
            } else {
                JSONObject request = StubServer.db.first("trackrequests", "trackeruserid", req.p("trackeruserid"), "trackeduserid", req.p("trackeduserid"));
                if (request == null || request.getInt("permissionflag") != 1) {
                    return new JSONObject().put("success", 0).put("message", "Permission not granted");
                }
                time = secondsLeft(request);
                if (time == 0) {
                    return new JSONObject().put("success", 0).put("message", "Tracking time is over");
                }
                userid = req.p("trackeduserid");
                name = user(userid).getString("fullname");
            }
            JSONObject at = StubServer.db.first("locations", "userid", userid);
            if (at == null) {
                return new JSONObject().put("success", 0).put("message", "No location found");
            }
            if (time < 0) {
                time = (at.getLong("at") - at.getLong("since")) / 1000;
            }
            JSONObject position = new JSONObject().put("lat", at.getDouble("lat")).put("lon", at.getDouble("lon"))
                    .put("address", String.format("%.4f, %.4f", at.getDouble("lat"), at.getDouble("lon")))
                    .put("speed", String.format("%.1f km/h", at.getDouble("speed")))
                    .put("profilepic", picture(user(userid))).put("time", String.valueOf(time)).put("name", name);
            return new JSONObject().put("success", 1).put("data", new JSONArray().put(position));
        });

        // The buses of a school.
        routes.put("buslist.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject b : StubServer.db.where("buses", "schoolid", req.p("schoolid"))) {
                data.put(new JSONObject().put("busno", b.getString("busno")));
            }
            return new JSONObject().put("success", data.length() == 0 ? 0 : 1).put("data", data);
        });

        // The normal user's profile.
        routes.put("normaluserprofile.php", req -> {
            JSONObject user = user(req.p("userid"));
            JSONObject profile = StubServer.db.first("userprofiles", "userid", req.p("userid"));
            if (user == null || profile == null) {
                return new JSONObject().put("success", 0).put("message", "No profile found");
            }
            JSONObject out = new JSONObject(profile.toString());
            return out.put("success", 1).put("phone", user.getString("phone")).put("email", user.getString("email"))
                    .put("address", user.getString("address")).put("profilepic", picture(user));
        });
    }

    private static JSONObject user(String userid) {
        return StubServer.db.first("users", "userid", userid);
    }

    private static String picture(JSONObject user) throws Exception {
        return "https://www.tracker-host.example/td/uploads/profile/" + user.getInt("userid") + ".jpg";
    }

    /** Seconds left of an allowed request: its hours ("2 hours") from when it was allowed; -1 without a limit. */
    private static long secondsLeft(JSONObject request) throws Exception {
        String hr = request.optString("hr", "");
        String digits = hr.replaceAll("^\\D*(\\d+).*$", "$1");
        if (hr.isEmpty() || !digits.matches("\\d+")) {
            return -1;
        }
        long left = Long.parseLong(digits) * 3600 - (System.currentTimeMillis() - request.optLong("allowedat", System.currentTimeMillis())) / 1000;
        return Math.max(left, 0);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
