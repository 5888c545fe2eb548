/*
 * Pairs an integer error code with its message. Only the message can be read back.
 */
package nl.soldetor.pocketpro.model;

/**
 * An error code with its message.
 */
public class ApiError {

    private int code;
    private String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
