package app.interp;

/**
 * Thrown when a quantity cannot be computed, for example a rise that does not occur on the date.
 */
public class AstroError extends Exception {

    /**
     * The message names the quantity that could not be computed.
     */
    public AstroError(String message) {
        super(message);
    }
}
