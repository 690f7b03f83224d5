package be.valvalin.relaisReservation.logic.commands;

/**
 * Checked exception that the commands use to wrap a DBException, keeping only its message.
 */
public class CommandException extends Exception {

	/**
	 * CommandException class extending default Exception class
	 * Implemented in order to be able to discriminate between
	 * different kind of exceptions into the command stack
	 */
	public CommandException(String msg) {
		super(msg);
	}
}
