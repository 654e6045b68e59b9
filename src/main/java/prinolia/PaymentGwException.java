/*
 * Checked gateway failure, built from either a message or a cause.
 */
package prinolia;

public class PaymentGwException extends Exception {

    public PaymentGwException(String message) {
        super(message);
    }

    public PaymentGwException(Throwable cause) {
        super(cause);
    }
}
