package be.valvalin.relaisReservation.logic.db;

/**
 * Checked exception carrying a message for any database failure.
 */
public class DBException extends Exception {

	/**
	 * DBException class extending default Exception class
	 * Implemented in order to be able to discriminate between
	 * different kind of exceptions into the DB
	 */
	public DBException(String msg) {
		super(msg);
	}
}
