// Part of the stand-in school portal server: the librarian's book requests, circulation and
// statistics.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

class Library {

    static void register(Map<String, StubServer.Route> routes) {
        // The parents' requests that wait for the librarian, with the member's totals.
        routes.put("getbookrequests.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : StubServer.db.where("bookrequests", "schoolid", req.p("schoolid"), "active", "1")) {
                String memberid = r.getString("memberid");
                data.put(new JSONObject(r.toString())
                        .put("totalissuedmaterialtomember", String.valueOf(StubServer.db.where("circulation", "memberid", memberid, "status", "issued").size()))
                        .put("totalmembercirculation", String.valueOf(StubServer.db.where("circulation", "memberid", memberid).size())));
            }
            if (data.length() == 0) {
                return new JSONObject().put("success", 0).put("message", "No book requests");
            }
            return new JSONObject().put("success", 1).put("data", data);
        });
        // Issues, lends for reference, takes back, renews or rejects a book for a member, and
        // closes the member's request for it.
        routes.put("addCirculation", req -> {
            String school = req.p("institute"), member = req.p("memberid"), book = req.p("accessionnumber");
            String type = req.p("circulationtype");
            if (StubServer.db.first("books", "schoolid", school, "bookcode", book) == null) {
                return fail("Book not found");
            }
            JSONObject out = StubServer.db.first("circulation", "schoolid", school, "accessionno", book, "status", "issued");
            List<JSONObject> requests = StubServer.db.where("bookrequests", "schoolid", school, "memberid", member, "accessionno", book, "active", "1");
            LocalDate today = LocalDate.now();
            String message;
            if (type.equals("issue") || type.equals("reference")) {
                if (out != null) {
                    return fail("This book is already issued.");
                }
                JSONObject row = new JSONObject().put("schoolid", Integer.parseInt(school)).put("memberid", member)
                        .put("membername", req.p("membername")).put("accessionno", book)
                        .put("accessionregister", req.p("accessionregister")).put("circulationtype", type)
                        .put("issuedate", today.toString())
                        .put("returndate", (type.equals("issue") ? today.plusDays(14) : today).toString()).put("status", "issued");
                StubServer.db.insert("circulation", "id", row);
                message = type.equals("issue") ? "Book issued till " + row.getString("returndate") + "." : "Book given for reference.";
            } else if (type.equals("return") || type.equals("renew")) {
                if (out == null || !out.getString("memberid").equals(member)) {
                    return fail("This book is not issued to the member.");
                }
                if (type.equals("return")) {
                    out.put("status", "returned").put("returnedon", today.toString());
                    message = "Book returned.";
                } else {
                    out.put("returndate", LocalDate.parse(out.getString("returndate")).plusDays(14).toString());
                    message = "Book renewed till " + out.getString("returndate") + ".";
                }
            } else if (type.equals("reject")) {
                if (requests.isEmpty()) {
                    return fail("No such request");
                }
                message = "Request rejected.";
            } else {
                return fail("Invalid circulation type");
            }
            for (JSONObject r : requests) {
                r.put("active", "0").put("handledas", type);
            }
            return new JSONObject().put("success", 1).put("message", message);
        });
        // The statistics cards, counted from the catalogue, the circulation and the requests.
        routes.put("getlibrarystats.php", req -> {
            String school = req.p("schoolid");
            int books = StubServer.db.where("books", "schoolid", school).size();
            if (books == 0) {
                return fail("No statistics for this school");
            }
            List<JSONObject> issued = StubServer.db.where("circulation", "schoolid", school, "status", "issued");
            int overdue = 0;
            for (JSONObject c : issued) {
                if (LocalDate.parse(c.getString("returndate")).isBefore(LocalDate.now())) {
                    overdue++;
                }
            }
            JSONArray data = new JSONArray()
                    .put(card("Books", "in the catalogue", books))
                    .put(card("Issued", "books out now", issued.size()))
                    .put(card("Available", "on the shelf", books - issued.size()))
                    .put(card("Overdue", "past their return date", overdue))
                    .put(card("Requests", "waiting for the librarian", StubServer.db.where("bookrequests", "schoolid", school, "active", "1").size()))
                    .put(card("Circulation", "issues and references", StubServer.db.where("circulation", "schoolid", school).size()));
            return new JSONObject().put("success", 1).put("data", data);
        });
    }

    private static JSONObject card(String title, String subtitle, int count) throws Exception {
        return new JSONObject().put("title", title).put("subtitle", subtitle).put("content", String.valueOf(count));
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }
}
