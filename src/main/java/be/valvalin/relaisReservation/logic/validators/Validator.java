package be.valvalin.relaisReservation.logic.validators;

/**
 * The base validator accepts everything and ignores both setters, so subclasses override only what
 * they use.
 */
public class Validator {
	// dummy superclass
	
	public void validate(Object value) throws ValidationException {
	}
	
	/**
	 * Set the old value (needed in some validation procedures)
	 */
	public void setOldValue(Object value) {
	}
	
	/**
	 * Set the row of the current table AS REFERENCED BY THE QUERYMANAGER (NOT THE VISUAL ROW NUMBER)!!
	 * This is needed when this information is needed during validation
	 */
	public void setRow(int row) {
	}
}
