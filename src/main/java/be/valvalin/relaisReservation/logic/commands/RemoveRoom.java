package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Room;

import javax.swing.event.TableModelEvent;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * remove a room in the database and undo its action.
 * 
 */
public class RemoveRoom implements Command {
	private Room r = null;
	private int row = 0;
	/**
	 * Holds the id of the removed room so undo restores it under the same id.
	 */
	private Integer id = null;

	/**
	 * Constructor for the class.
	 * sets r equals to oldRoom
	 * sets row equals to rowNum
	 *
	 * @param 	oldRoom 	Room to be removed
	 * @param 	rowNum 		Row to be removed
	 */
	public RemoveRoom(Room oldRoom, int rowNum){
		r = oldRoom;
		row = rowNum;
	}
	
	/**
	 * Removes a room
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			// The id is found by room number, and this must happen before removeRoom deletes the
			// record.
			id = Core.qm.getRoomId(r.num);
			Core.qm.removeRoom(row);
			Core.room.fireTableRowsDeleted(row,row);
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}
	
	/**
	 * Undoes what has been done by execute().
	 * adds again the room in the database.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			Core.qm.addRoom(r,id);
			// Announces an insert at the original row so the table shows the room in its old
			// place.
			Core.room.fireTableChanged(new TableModelEvent(Core.room, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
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
		HistoryAction returnVal = new HistoryAction("removeRoom");
		returnVal.addItem("number",r.num.toString());
		return returnVal;
	}
}
