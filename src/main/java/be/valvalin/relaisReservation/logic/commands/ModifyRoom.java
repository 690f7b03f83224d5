package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Room;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * modify a room in the database and undo its action.
 * 
 */
public class ModifyRoom implements Command {

	/**
	 * The old and new rooms are swapped in by undo and execute against the same row.
	 */
	private Room oR = null;
	private Room nR = null;
	private int row = 0;

	/**
	 * Constructor for the class.
	 * sets oR equals to oldRoom
	 * sets nR equals to newRoom
	 * sets row equals to rowNum
	 *
	 * @param 	oldRoom 	Room before modification
	 * @param 	newRoom 	Room after modification
	 * @param 	rowNum 		Row where modification has been done
	 */
	public ModifyRoom(Room oldRoom, Room newRoom, int rowNum){
		oR = oldRoom;
		nR = newRoom;
		row = rowNum;
	}

	/**
	 * Modifies a room
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			Core.qm.modifyRoom(row,nR);
			Core.room.fireTableRowsUpdated(row,row);
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}

	/**
	 * Undoes what has been done by execute().
	 * modifies the row specified.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			Core.qm.modifyRoom(row, oR);
			Core.room.fireTableRowsUpdated(row,row);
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
		HistoryAction returnVal = new HistoryAction("modifyRoom");
		// The number is always recorded, with the old value added only when it changed, so the
		// entry still names the room.
		if(!oR.num.equals(nR.num))
			returnVal.addItem("number",nR.num.toString(),oR.num.toString());
		else
			returnVal.addItem("number",oR.num.toString());
		// The bed count is recorded only when it differs.
		if(!oR.numOfBeds.equals(nR.numOfBeds))
			returnVal.addItem("numberOfBeds",nR.numOfBeds.toString(),oR.numOfBeds.toString());
		return returnVal;
	}
}
