/*
 * Checked exception for login failures. The no-argument form carries a fixed network-error
 * message, and the IOException form keeps the cause.
 */
package auth;

import java.io.IOException;

public class LoginException extends Exception {

    public LoginException() {
        super("login network error");
    }

    public LoginException(IOException ioException) {
        super(ioException);
    }

    public LoginException(String detailMessage) {
        super(detailMessage);
    }

    public LoginException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
