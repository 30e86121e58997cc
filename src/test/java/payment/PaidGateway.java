package payment;

/** Test-only switch that lets the gateway stand-in answer paid. */
public final class PaidGateway {
    public static void set(boolean paid) {
        TraknpayGateway.paid = paid;
    }
}
