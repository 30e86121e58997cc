// Part of the stand-in school portal server: the fee portal (schools and branches, fee lines,
// payment results and their history, the module price).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Fees {

    static void register(Map<String, StubServer.Route> routes) {
        // The schools whose name holds the text asked for ("" lists all).
        routes.put("institutelist.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject s : StubServer.db.table("schools")) {
                if (s.getString("schoolname").toLowerCase().contains(req.p("institute").toLowerCase())) {
                    data.put(new JSONObject().put("id", s.get("schoolid")).put("schoolname", s.getString("schoolname")).put("logo", s.optString("logo")));
                }
            }
            return list(data);
        });

        // The branches of one school.
        routes.put("institutelistlocation.php", req -> {
            JSONArray data = new JSONArray();
            for (JSONObject l : StubServer.db.where("feelocations", "instituteid", req.p("schoolid"))) {
                data.put(new JSONObject(l.toString()));
            }
            return list(data);
        });

        // portal.example: the fee account of a student id at a school or one of its branches.
        // api.schoolapp.example: that student's unpaid fee lines.
        routes.put("feepaybytrknpay.php", req -> {
            JSONObject account = StubServer.db.first("feeaccounts", "studentuid", req.p("studentuid"));
            if (account == null || !(req.p("schoolid").equals(account.optString("schoolid")) || req.p("schoolid").equals(account.optString("locationid")))) {
                return new JSONObject().put("success", 0).put("message", "invalid student id");
            }
            List<JSONObject> unpaid = new ArrayList<>();
            int total = 0;
            for (JSONObject line : StubServer.db.where("feelines", "studentuid", req.p("studentuid"))) {
                if (!"paid".equals(line.getString("status"))) {
                    unpaid.add(line);
                    total += Integer.parseInt(line.getString("actualamt"));
                }
            }
            if (req.host.startsWith("api.schoolapp")) {
                if (unpaid.isEmpty()) {
                    return new JSONObject().put("success", 0).put("message", "No dues");
                }
                JSONArray data = new JSONArray();
                for (JSONObject line : unpaid) {
                    data.put(new JSONObject(line.toString()).put("paymentid", String.valueOf(line.get("paymentid"))));
                }
                return new JSONObject().put("success", 1).put("data", data);
            }
            JSONObject student = StubServer.db.first("students", "classcode", account.getString("classcode"));
            JSONObject parent = StubServer.db.first("users", "userid", student.get("parentid"));
            return new JSONObject().put("success", 1).put("total", String.valueOf(total))
                    .put("studentname", student.getString("studentname"))
                    .put("mobile", parent.getString("phone")).put("email", parent.getString("email"));
        });

        // Records a gateway result; a successful one ("0") settles the fee lines it paid.
        routes.put("feestatus.php", req -> {
            boolean paid = "0".equals(req.p("responsecode"));
            JSONObject row = new JSONObject().put("feetransactionid", req.p("transactionid")).put("userid", req.p("userid"))
                    .put("amt", req.p("amt")).put("feedataids", req.p("feedataids")).put("responsecode", req.p("responsecode"))
                    .put("responsemessage", req.p("responsemessage"))
                    .put("ispaid", paid ? "Payment Successfully." : "Payment Failed!")
                    .put("paiddate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            StubServer.db.insert("feetransactions", "rowid", row);
            if (paid) {
                String ids = req.p("feedataids").replace("[", "").replace("]", "");
                for (String id : Arrays.asList(ids.split(","))) {
                    for (JSONObject line : StubServer.db.where("feelines", "paymentid", id.trim())) {
                        line.put("status", "paid");
                    }
                }
            }
            return new JSONObject().put("success", 1).put("message", row.getString("ispaid"));
        });

        // The user's recorded payments, newest first.
        routes.put("feehistory.php", req -> {
            List<JSONObject> rows = StubServer.db.where("feetransactions", "userid", req.p("userid"));
            if (rows.isEmpty()) {
                return new JSONObject().put("success", 0).put("message", "No data");
            }
            JSONArray history = new JSONArray();
            for (int i = rows.size() - 1; i >= 0; i--) {
                history.put(rows.get(i));
            }
            return new JSONObject().put("success", 1).put("feehistory", history);
        });

        // The price of the modules and the payer's billing details.
        routes.put("modulepay.php", req -> {
            JSONObject price = StubServer.db.first("modulefees", "flag", req.p("flag"));
            JSONObject user = StubServer.db.first("users", "userid", req.p("userid"));
            JSONObject billing = StubServer.db.first("feebilling", "userid", req.p("userid"));
            if (price == null || user == null || billing == null) {
                return new JSONObject().put("success", 0).put("message", "Not available");
            }
            String[] name = user.getString("fullname").split(" ", 2);
            JSONObject profile = new JSONObject(billing.toString()).put("firstname", name[0]).put("lastname", name.length > 1 ? name[1] : "")
                    .put("phone", user.getString("phone")).put("email", user.getString("email"));
            return new JSONObject().put("success", 1).put("rs", price.getString("rs")).put("profile", new JSONArray().put(profile));
        });
    }

    private static JSONObject list(JSONArray data) throws Exception {
        if (data.length() == 0) {
            return new JSONObject().put("success", 0).put("message", "No data");
        }
        return new JSONObject().put("success", 1).put("data", data);
    }
}
