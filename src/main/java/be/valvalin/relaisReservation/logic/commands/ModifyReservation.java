package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.HistoryAction;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

/**
 * Implementation of the Command interface.
 * Class that provides functions allowing to
 * modify a reservation in the database and undo its action.
 * 
 *
 * 
 */
public class ModifyReservation implements Command {

	private Reservation oR = null;
	private Reservation nR = null;
	/**
	 * A fixed table row, so execute and undo both rewrite the same position.
	 */
	private int row = 0;

	/**
	 * Constructor for the class.
	 * sets oR equals to oldResv
	 * sets nR equals to newResv
	 * sets row equals to rowNum
	 *
	 * @param 	oldResv 	Reservation before modification
	 * @param 	newResv 	Reservation after modification
	 * @param 	rowNum 		Row where modification has been done
	 */
	public ModifyReservation(Reservation oldResv, Reservation newResv, int rowNum){
		oR = oldResv;
		nR = newResv;
		row = rowNum;
	}

	/**
	 * Modifies a reservation
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void execute () throws CommandException {
		try {
			// Writes the whole new reservation over the row; undo writes the old object back in
			// the same way.
			Core.qm.modifyReservation(row,nR);
			Core.resv.fireTableRowsUpdated(row,row);
		}
		catch(DBException e) {
			throw new CommandException(e.getMessage());
		}
	}

	/**
	 * Undoes what has been done by execute().
	 * Modifies the row as specified.
	 *
	 * @return       void.
	 * @exception	 CommandException if a DBException occurs
	 */
	public void undo() throws CommandException {
		try {
			Core.qm.modifyReservation(row, oR);
			Core.resv.fireTableRowsUpdated(row,row);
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
		HistoryAction returnVal = new HistoryAction("modifyReservation");
		// Rows are shown from 1, so row 0 is recorded as "1".
		returnVal.addItem("number",Integer.toString(row+1));
		// A field is recorded only when the new value is set and differs from the old one; a null
		// old value is recorded as changed.
		if(nR.firstName != null)
			if(oR.firstName == null || !oR.firstName.equals(nR.firstName))
				returnVal.addItem("firstName",nR.firstName,oR.firstName);
		if(nR.lastName != null)
			if(oR.lastName == null || !oR.lastName.equals(nR.lastName))
				returnVal.addItem("lastName",nR.lastName,oR.lastName);
		if(nR.roomId != null)
			if(oR.roomId == null || !oR.roomId.equals(nR.roomId))
				returnVal.addItem("room",nR.roomId.toString(), (oR.roomId==null) ? null : oR.roomId.toString());
		// Periods are compared by their string form, not by reference.
		if(!oR.periodsToString().equals(nR.periodsToString()))
			returnVal.addItem("periods",nR.periodsToString(),oR.periodsToString());
		// The status is assumed non-null on both reservations, since equals is called without a
		// check.
		if(!oR.status.equals(nR.status))
			returnVal.addItem("status",nR.statusToString(),oR.statusToString());
		return returnVal;
	}
}
