package be.valvalin.relaisReservation.logic.model;

/**
 * Checked exception for a value that the model cannot read, carrying a localized message.
 */
public class ModelException extends Exception {

	/**
	 * The message is shown to the user as is, in an error dialog.
	 */
	public ModelException(String msg) {
		super(msg);
	}
}
