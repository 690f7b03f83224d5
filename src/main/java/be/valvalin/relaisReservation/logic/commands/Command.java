package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.HistoryAction;

/**
 * Interface for actions that can be undone.
 * Any called action needs to provide 3 methods
 * execute to realize the 'do' or 'redo' operations,
 * undo to realize the undo operations and
 * in order to enable the 'saveHistory' operation, 
 * it should also provide a HistoryAction describing the action.
 *
 * 
 */
public interface Command {
	/**
	 * Called for the first run and again for each redo, so it must give the same result when
	 * repeated after undo().
	 */
	public void execute() throws CommandException;
	public void undo() throws CommandException;
	/**
	 * Only commands below the stack pointer are asked for history, so undone commands are not
	 * recorded.
	 */
	public HistoryAction makeHistory();
}
