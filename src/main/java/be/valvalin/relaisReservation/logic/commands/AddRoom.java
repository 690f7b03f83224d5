package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Room;

import javax.swing.event.TableModelEvent;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * add a room in the database and undo its action.
 * 
 */
public class AddRoom implements Command {

	/**
	 * The room whose number is used to find its id on undo and to label the history entry.
	 */
	private Room r = null;
	private Integer row = null;
	private Integer id = null;

	/**
	 * Constructor for the class.
	 * sets r equals to newRoom
	 *
	 * @param newRoom	Room added to the database.
	 */
	public AddRoom(Room newRoom){
		r = newRoom;
	}
	
	/**
	 * Adds a room in the database
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			Core.qm.addRoom(r, id);
			// Only the first run reads the row count, after the insert, so a count of 3 gives row
			// 2; redo reuses it.
			row = (row==null) ? Core.room.getRowCount()-1 : row;
			Core.room.fireTableChanged(new TableModelEvent(Core.room, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}
	
	/**
	 * Undoes what has been done by execute().
	 * Removes the room as specified.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			// The id is looked up by room number, not row, and must be read before removeRoom
			// deletes the record.
			id = Core.qm.getRoomId(r.num);
			Core.qm.removeRoom(row);
			Core.room.fireTableRowsDeleted(row,row);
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
		HistoryAction returnVal = new HistoryAction("addRoom");
		// History records the room number rather than the table row.
		returnVal.addItem("number",r.num.toString());
		return returnVal;
	}
}
