package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

import javax.swing.event.TableModelEvent;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * add a reservation in the database and undo its action.
 * 
 */
public class AddReservation implements Command {
	/*
	 * r: the reservation to be added.
	 * row: the row where to add the reservation in the database.
	 * id: the used id for the reservation
	 */
	private Reservation r = null;
	/**
	 * Null until the first execute(), which takes the last table row as the insert position; redo
	 * keeps that row.
	 */
	private Integer row = null;
	/**
	 * Null on the first execute(), so the database picks an id; undo() stores the removed id here
	 * so redo reinserts with the same one.
	 */
	private Integer id = null;
	
	/**
	 * Constructor for the class.
	 * sets r equals to resv
	 *
	 * @param 	resv 	Reservation to be added.
	 */
	public AddReservation(Reservation resv){
		r = resv;
	}
	
	/**
	 * Adds a reservation at row specified.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			Core.qm.addReservation(r, id);
			// Only the first run reads the row count, after the insert, so a count of 5 gives row
			// 4; later runs reuse that row.
			row = (row==null) ? Core.resv.getRowCount()-1 : row;
			Core.resv.fireTableChanged(new TableModelEvent(Core.resv, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}
	
	/**
	 * Undoes what has been done by execute().
	 * Removes the reservation row specified.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			// The id must be read before the row is removed, because the row no longer resolves
			// afterwards.
			id = Core.qm.getReservationId(row);
			Core.qm.removeReservation(row);
			Core.resv.fireTableRowsDeleted(row,row);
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
		HistoryAction returnVal = new HistoryAction("addReservation");
		// History numbers rows from 1, so table row 0 is recorded as "1".
		returnVal.addItem("number",Integer.toString(row+1));
		return returnVal;
	}

}
