/*
 * Carries a validation failure message plus a severity: TYPE_ERROR by default, or the type passed
 * to the two-argument constructor, such as TYPE_WARNING.
 */
package be.valvalin.relaisReservation.logic.validators;

public class ValidationException extends Exception {
	public static int TYPE_ERROR = 0;
	public static int TYPE_WARNING = 1;
	private int errorType;
	
	public ValidationException(String msg) {
		super(msg);
		errorType = TYPE_ERROR;
	}
	
	public ValidationException(String msg, int errType) {
		super(msg);
		errorType = errType;
	}
	
	public int getType() {
		return errorType;
	}
}
