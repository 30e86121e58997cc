/*
 * Starts a gateway payment inside a WebView. onCreate reads the payer's name, phone, email, amount
 * and UID from the launching Intent, and the stored user id from preferences. It builds the params
 * map, generates a txnid, and hashes a pipe-joined field sequence plus the salt with SHA-512.
 * webview_ClientPost then loads a self-submitting HTML form that posts those fields to action1.
 * MyWebViewClient keeps navigation inside the WebView and drives progressDialog.
 * PayUJavaScriptInterface, exposed to page scripts, hands success and failure callbacks to
 * mHandler, so the toasts and the move to PaymentReviewActivity happen on the main thread.
 */
package com.norvavio.admin.parentPackage.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.parentPackage.activities.Payment.PaymentReviewActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PayMentGateWay extends LocalizationActivity {
    /**
     * Full field set built in onCreate; it is the single source for both the hash input and the
     * posted form values.
     */
    Map<String, String> params;
    /**
     * Accumulates the pipe-joined hash input; the constructor starts it empty, so each activity
     * instance hashes exactly one sequence.
     */
    String hashString;
    private String hash;
    private String hashSequence;
    private ArrayList<String> post_val;
    private String post_Data;
    WebView webView;
    /**
     * Context used to create progressDialog in onCreate.
     */
    final Activity activity = this;
    private String tag;
    ProgressDialog progressDialog;
    /*     Recharge Amount Data    */
    static String getFirstName;
    static String getNumber;
    static String getEmailAddress;
    static String getRechargeAmt;
    static String UID;

    String merchant_key = "YOUR_MERCHANT_KEY";
    String salt = "YOUR_MERCHANT_SALT";
    /**
     * Set to base_url + "/_payment" only when a hash is computed or supplied; otherwise it keeps
     * this initial value and the form is built with it.
     */
    String action1 = "";
    String base_url = "https://secure.payu.in";


    /**
     * Becomes 1 in onCreate when any required field is blank; in that case the hash is not
     * computed.
     */
    int error;
    String txnid;
    ProgressDialog pDialog;
    /**
     * Sent as the surl and furl fields of both the hash-side params map and the posted form.
     */
    String SUCCESS_URL = "http://203.0.113.10/api/payumoney/success.php";
    String FAILED_URL = "http://203.0.113.10/api/payumoney/failure.php";
    /**
     * Created during activity construction on the main thread, so runnables posted from the
     * JavaScript bridge (which runs on a WebView background thread) execute where Toast and
     * startActivity are allowed.
     */
    Handler mHandler = new Handler();
    /**
     * Same preferences file name that PerformaceGraphActivity opens by literal; userid is read
     * from it.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    public PayMentGateWay() {
        this.post_Data = "";
        this.post_val = new ArrayList<>();
        this.tag = "PayMentGateWay";
        this.error = 0;
        this.hashString = "";
        this.txnid = "";
    }

    /**
     * True for null or whitespace-only input: null, "" and "  " give true, while "0" gives false;
     * used to normalise optional fields to "".
     */
    public boolean empty(String s) {
        if (s == null || s.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Digests the default-charset bytes of hashString with the named algorithm and returns
     * lowercase hex, two characters per byte (64 for SHA-256, 128 for SHA-512). An unknown
     * algorithm name is caught and yields whatever hex was built, which is "".
     */
    public String hashCal(String type, String hashString) {
        StringBuffer hex = new StringBuffer();
        byte[] hashseq = hashString.getBytes();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashseq);
            byte[] messageDigest = algorithm.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 would give "ffffffff" without
                // it, but gives "ff" with it; a single digit such as "a" is then padded to "0a".
                String hexString = Integer.toHexString(messageDigest[i] & 0xFF);
                if (hexString.length() == 1) {
                    hex.append("0");
                }
                hex.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        return hex.toString();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(activity);
        // Window features must be requested before setContentView, or Android throws
        // AndroidRuntimeException.
        getWindow().requestFeature(2);
        this.webView = new WebView(this);
        setContentView(this.webView);

        Intent intent = getIntent();

        // getExtras() must be non-null; a missing key yields null, which makes amount, firstname,
        // email or phone fail the required-field check below, while a null UID becomes an empty
        // udf2.
        getFirstName = intent.getExtras().getString("FIRST_NAME");
        getNumber = intent.getExtras().getString("PHONE_NUMBER");
        getEmailAddress = intent.getExtras().getString("EMAIL_ADDRESS");
        getRechargeAmt = intent.getExtras().getString("RECHARGE_AMT");
        UID = intent.getExtras().getString("UID");


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Defaults to 0 when no userid is stored, so udf1 is then "0" rather than blank.
        int getId = prefs.getInt("userid", 0);

        this.params = new HashMap();
        this.params.put("key", this.merchant_key);
        this.params.put("amount", getRechargeAmt);                                   // To BE process amount
        this.params.put("firstname", getFirstName);
        this.params.put("email", getEmailAddress);
        this.params.put("phone", getNumber);
        this.params.put("productinfo", "Recharge Wallet");
        this.params.put("surl", this.SUCCESS_URL);
        this.params.put("furl", this.FAILED_URL);
        this.params.put("service_provider", "payu_paisa");
        this.params.put("lastname", "");
        this.params.put("address1", "");
        this.params.put("address2", "");
        this.params.put("city", "");
        this.params.put("country", "");
        this.params.put("zipcode", "");
        this.params.put("udf1", String.valueOf(getId));   // User id of parent
        this.params.put("udf2", UID);
        this.params.put("udf3", "");
        this.params.put("udf4", "");
        this.params.put("udf5", "");
        this.params.put("pg", "");
        // params was just rebuilt without a txnid key, so this branch always runs. Example: random
        // int 42 and epoch seconds 1000 hash the string "421000" with SHA-256, and the first 20
        // hex characters become the txnid.
        if (empty((String) this.params.get("txnid"))) {
            this.txnid = hashCal("SHA-256", Integer.toString(new Random().nextInt()) + (System.currentTimeMillis() / 1000)).substring(0, 20);
            this.params.put("txnid", this.txnid);
        } else {
            this.txnid = (String) this.params.get("txnid");
        }
        this.hash = "";
        // params has no "hash" entry at this point, so the hash is always computed locally here;
        // the else-if branch only reuses a hash when the map already carries one.
        if (empty((String) this.params.get("hash")) && this.params.size() > 0) {
            // Any blank required field sets error and skips hashing, leaving hash as "" and
            // action1 unchanged for the form post.
            if (empty((String) this.params.get("key"))
                    || empty((String) this.params.get("txnid"))
                    || empty((String) this.params.get("amount"))
                    || empty((String) this.params.get("firstname"))
                    || empty((String) this.params.get("email"))
                    || empty((String) this.params.get("phone"))
                    || empty((String) this.params.get("productinfo"))
                    || empty((String) this.params.get("surl"))
                    || empty((String) this.params.get("furl"))
                    || empty((String) this.params.get("service_provider"))) {
                this.error = 1;
            } else {
                // Field order comes from this string, not from map insertion; productinfo precedes
                // firstname. Every field is followed by "|", and absent udf6 to udf10 add empty
                // slots. Example: K, T, 100, Recharge Wallet, A, e, 7, U gives "K|T|100|Recharge
                // Wallet|A|e|7|U|||||||||" before the salt is appended.
                for (String value2 : "key|txnid|amount|productinfo|firstname|email|udf1|udf2|udf3|udf4|udf5|udf6|udf7|udf8|udf9|udf10".split("\\|")) {
                    if (empty((String) this.params.get(value2))) {
                        this.hashString += "";
                    } else {
                        this.hashString += ((String) this.params.get(value2));
                    }
                    this.hashString += "|";
                }
                this.hashString += this.salt;
                // SHA-512 of the sequence plus salt, a 128-character lowercase hex string sent as
                // the hash field.
                this.hash = hashCal("SHA-512", this.hashString);
                this.action1 = this.base_url + "/_payment";
            }
        } else if (!empty((String) this.params.get("hash"))) {
            this.hash = (String) this.params.get("hash");
            this.action1 = this.base_url + "/_payment";
        }
        // Anonymous subclass keeps the inherited shouldOverrideUrlLoading and adds dialog
        // handling. It shows the dialog only if not already visible, since the override may
        // already have shown it, and dismisses it when any page finishes.
        WebViewClient webViewClient = new MyWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        };
        this.webView.setWebViewClient(webViewClient);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setCacheMode(2);
        this.webView.getSettings().setDomStorageEnabled(true);
        // History and cache are cleared before the form loads, so back navigation and cached
        // responses from an earlier session are not reused.
        this.webView.clearHistory();
        this.webView.clearCache(true);
        // JavaScript must be on both for the body onload form submit and for pages to reach the
        // PayUMoney bridge.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setUseWideViewPort(false);
        this.webView.getSettings().setLoadWithOverviewMode(false);
        this.webView.addJavascriptInterface(new PayUJavaScriptInterface(), "PayUMoney");
        // Copy of the form fields with every null or whitespace value replaced by "", so the form
        // never writes "null". It also adds "state", which params lacks and therefore posts as "".
        Map<String, String> mapParams = new HashMap();
        mapParams.put("key", this.merchant_key);
        mapParams.put("hash", this.hash);
        mapParams.put("txnid", empty((String) this.params.get("txnid")) ? "" : (String) this.params.get("txnid"));
        Log.d(this.tag, "txnid: " + ((String) this.params.get("txnid")));
        mapParams.put("service_provider", "payu_paisa");
        mapParams.put("amount", empty((String) this.params.get("amount")) ? "" : (String) this.params.get("amount"));        // To be process amount
        mapParams.put("firstname", empty((String) this.params.get("firstname")) ? "" : (String) this.params.get("firstname"));
        mapParams.put("email", empty((String) this.params.get("email")) ? "" : (String) this.params.get("email"));
        mapParams.put("phone", empty((String) this.params.get("phone")) ? "" : (String) this.params.get("phone"));
        mapParams.put("productinfo", empty((String) this.params.get("productinfo")) ? "" : (String) this.params.get("productinfo"));
        mapParams.put("surl", empty((String) this.params.get("surl")) ? "" : (String) this.params.get("surl"));
        mapParams.put("furl", empty((String) this.params.get("furl")) ? "" : (String) this.params.get("furl"));
        mapParams.put("lastname", empty((String) this.params.get("lastname")) ? "" : (String) this.params.get("lastname"));
        mapParams.put("address1", empty((String) this.params.get("address1")) ? "" : (String) this.params.get("address1"));
        mapParams.put("address2", empty((String) this.params.get("address2")) ? "" : (String) this.params.get("address2"));
        mapParams.put("city", empty((String) this.params.get("city")) ? "" : (String) this.params.get("city"));
        mapParams.put("state", empty((String) this.params.get("state")) ? "" : (String) this.params.get("state"));
        mapParams.put("country", empty((String) this.params.get("country")) ? "" : (String) this.params.get("country"));
        mapParams.put("zipcode", empty((String) this.params.get("zipcode")) ? "" : (String) this.params.get("zipcode"));
        mapParams.put("udf1", empty((String) this.params.get("udf1")) ? "" : (String) this.params.get("udf1"));
        mapParams.put("udf2", empty((String) this.params.get("udf2")) ? "" : (String) this.params.get("udf2"));
        mapParams.put("udf3", empty((String) this.params.get("udf3")) ? "" : (String) this.params.get("udf3"));
        mapParams.put("udf4", empty((String) this.params.get("udf4")) ? "" : (String) this.params.get("udf4"));
        mapParams.put("udf5", empty((String) this.params.get("udf5")) ? "" : (String) this.params.get("udf5"));
        mapParams.put("pg", empty((String) this.params.get("pg")) ? "" : (String) this.params.get("pg"));
        // Must run after the hash and action1 are settled; HashMap iteration makes hidden-field
        // order arbitrary, which a form post does not depend on.
        webview_ClientPost(this.webView, this.action1, mapParams.entrySet());
    }

    /**
     * Keeps http and https navigation inside this WebView by loading the URL itself and returning
     * true. Any other scheme returns false, so the WebView handles that load on its own.
     */
    private class MyWebViewClient extends WebViewClient {
        MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http")) {
                return false;
            }
            // Shown here because the redirect may come before onPageStarted, keeping the spinner
            // up across gateway redirects.
            progressDialog.show();
            view.loadUrl(url);
            System.out.println("myresult " + url);
            return true;
        }
    }

    public void success(long id, final String message) {
        this.mHandler.post(new Runnable() {
            public void run() {
                PayMentGateWay.this.mHandler = null;
                Toast.makeText(PayMentGateWay.this.getApplicationContext(), "Successfully payment\n redirect from Success Function", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Methods run on a WebView background thread, so each one posts its UI work to mHandler. Page
     * scripts choose an overload by argument count: success(id, s) opens PaymentReviewActivity
     * without finishing this activity; failure() delegates to failure(str) ("Failed payment");
     * failure(id, s) shows "Cancel payment".
     */
    private final class PayUJavaScriptInterface {
        PayUJavaScriptInterface() {
        }
        @JavascriptInterface
        public void success(long id, String s) {
            PayMentGateWay.this.mHandler.post(new Runnable() {
                public void run() {
                    PayMentGateWay.this.mHandler = null;

                    final Intent paymentActivity;
                    paymentActivity = new Intent(PayMentGateWay.this, PaymentReviewActivity.class);
                    startActivity(paymentActivity);
                    Toast.makeText(PayMentGateWay.this.getApplicationContext(), "Successfully payment", Toast.LENGTH_LONG).show();
                }
            });
        }
        @JavascriptInterface
        public void failure(){
            failure("");
        }
        @JavascriptInterface
        public void failure(String str){
            PayMentGateWay.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PayMentGateWay.this.getApplicationContext(), "Failed payment", Toast.LENGTH_LONG).show();
                }
            });
        }
        @JavascriptInterface
        public void failure(String id, String s) {
            PayMentGateWay.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PayMentGateWay.this.getApplicationContext(), "Cancel payment", Toast.LENGTH_LONG).show();
                }

            });
        }

    }

    /**
     * Builds an HTML page whose body onload submits form1 by POST to url, with one hidden input
     * per entry. Keys and values are passed through String.valueOf, so a null becomes "null"
     * before encoding.
     */
    public void webview_ClientPost(WebView webView, String url, Collection<Map.Entry<String, String>> postData) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head>");
        sb.append("<body onload='form1.submit()'>");
        sb.append(String.format("<form id='form1' action='%s' method='%s'>", new Object[]{url, "post"}));
        for (Map.Entry<String, String> item : postData) {
            // Values are escaped so quotes or markup in user data cannot break the form
            sb.append(String.format("<input name='%s' type='hidden' value='%s' />", new Object[]{
                    TextUtils.htmlEncode(String.valueOf(item.getKey())),
                    TextUtils.htmlEncode(String.valueOf(item.getValue()))}));
        }
        sb.append("</form></body></html>");
        Log.d(this.tag, "webview_ClientPost called");
        // Only configures the dialog; onPageStarted shows it when loadData starts this page, and
        // onPageFinished dismisses it.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");
        webView.loadData(sb.toString(), "text/html", "utf-8");
    }
}
