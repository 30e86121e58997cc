// Stand-in for the Traknpay payment gateway's checkout pages (a billing service, not rebuilt):
// it takes the payment request and always answers declined; nothing here lets a payment succeed.
package payment;

import java.util.HashMap;
import java.util.Map;

public final class TraknpayGateway {

    /** Only code among the tests (package payment under src/test) sets this. */
    static boolean paid = false;

    private TraknpayGateway() {
    }

    /** The gateway's answer to one request: transactionId, responseCode and responseMessage. */
    public static Map<String, String> pay(String orderId, String amount) {
        Map<String, String> answer = new HashMap<>();
        answer.put("transactionId", "TNP" + orderId);
        answer.put("responseCode", paid ? "0" : "1000");
        answer.put("responseMessage", paid ? "Transaction Successful" : "Transaction Failed");
        return answer;
    }
}
