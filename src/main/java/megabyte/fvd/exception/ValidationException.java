/*
 * Checked, so a caller must handle the broken rule where it is raised.
 */
package megabyte.fvd.exception;

/**
 * A rule that a user's choice breaks; the message is meant for the user.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
