package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

import javax.swing.event.TableModelEvent;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * remove a reservation in the database and undo its action.
 * 
 */
public class RemoveReservation implements Command {
	private Reservation r = null;
	private int row = 0;
	/**
	 * Holds the removed record's id so undo can reinsert it under the same id.
	 */
	private Integer id = null;

	/**
	 * Constructor for the class.
	 * sets r equals to oldReservation
	 * sets row equals to rowNum
	 *
	 * @param 	oldReservation 	Reservation to be removed
	 * @param 	rowNum 			Row to be removed
	 */
	public RemoveReservation(Reservation oldReservation, int rowNum){
		r = oldReservation;
		row = rowNum;
	}
	
	/**
	 * Removes a reservation
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			// The id has to be read before removal, since the row is gone afterwards.
			id = Core.qm.getReservationId(row);
			Core.qm.removeReservation(row);
			Core.resv.fireTableRowsDeleted(row,row);
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}
	
	/**
	 * Undoes what has been done by execute().
	 * adds the reservation back to the database.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			Core.qm.addReservation(r,id);
			// Announces an insert at the original row, so listeners see the record back in the
			// place it was removed from.
			Core.resv.fireTableChanged(new TableModelEvent(Core.resv, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}
	
	/**
	 * Creates a HistoryAction resuming the Command action
	 * and returns it.
	 */
	public HistoryAction makeHistory () {
		HistoryAction returnVal = new HistoryAction("removeReservation");
		// Rows are shown from 1 in history.
		returnVal.addItem("number",Integer.toString(row+1));
		return returnVal;
	}
	
}
