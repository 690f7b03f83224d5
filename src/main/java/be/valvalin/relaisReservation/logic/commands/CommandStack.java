package be.valvalin.relaisReservation.logic.commands;

import be.valvalin.relaisReservation.logic.HistoryAction;

import java.util.Vector;

/**
 * Class meant to behave as a stack to store execute actions.
 * Its purpose is to store and access all the element needed by commands.
 *
 * 
 */
public class CommandStack {
	private Vector<Command> cmdStack = null;	//cmdStack : stack of Commands to be executed
	/**
	 * Commands at indexes below stackPtr have been executed; those from stackPtr up to size() were
	 * undone and can be redone.
	 */
	private int stackPtr = 0;					//stackPtr : pointer to the last executed element of the stack

	/**
	 * Default constructor for the class.
	 */
	public CommandStack() {
		cmdStack = new Vector<Command>();
	}

	/**
	 * pushes a command in the stack
	 * resets the stack
	 * retrieves the command on top of the stack and executes it
	 *
	 * @param 	cmd 	Command to be added to the stack
	 */
	public void pushAndExecute(Command cmd) throws CommandException {
		// The command runs before it is stored, so if execute() throws it is not kept on the stack.
		cmd.execute();
		stackPtr++;
		// Truncating to the old pointer drops every undone command, so a new command ends the redo
		// chain.
		cmdStack.setSize(stackPtr-1);
		cmdStack.add(cmd);
	}

	/**
	 * 
	 * clears the stack
	 * resets the stackPtr
	 */
	public void clear() {
		cmdStack.clear();
		stackPtr = 0;
	}

	/**
	 * executes the undo() function of the last command executed.
	 * checks if stackPtr aka last element of the stack > 0
	 *
	 * @return       void.
	 */
	public void undo() throws CommandException {
		if(stackPtr!=0) {
			// The pointer moves after undo() runs, so a failing undo still counts as executed.
			cmdStack.get(stackPtr-1).undo();
			stackPtr--;
		}

	}

	/**
	 * executes the execute() function of the last command undone.
	 * checks if stackPtr aka last element of the stack < stack size
	 *
	 * @return       void.
	 */
	public void redo() throws CommandException {
		// Pointer equal to size means nothing is left to redo.
		if(stackPtr!=cmdStack.size()) {
			cmdStack.get(stackPtr).execute();
			stackPtr++;
		}
	}

	/** 
	 * Checks if an undo action can be done
	 * based on the stackPointer value
	 * 
	 * @return		boolean if an undo is possible
	 * 
	 */
	public boolean canUndo() {
		if(stackPtr!=0) 
			return true;
		else 
			return false;
	}

	/** 
	 * Checks if a redo action can be done.
	 * based on the stackPointer value
	 * 
	 * @return		boolean if a redo is possible
	 * 
	 */
	public boolean canRedo() {
		if(stackPtr!=cmdStack.size()) 
			return true;
		else 
			return false;
	}

	/**
	 * Returns the complete stack of command
	 * where each command has been translated.
	 * 
	 * @return		a Vector of HistoryAction representing
	 * 				the stack of all commands executed
	 */
	public Vector<HistoryAction> makeHistory() {
		Vector<HistoryAction> entry = new Vector<HistoryAction>();
		// Stops at stackPtr so undone commands are left out of the history.
		for(int i=0 ; i<stackPtr ; i++) {
			entry.add(cmdStack.get(i).makeHistory());
		}
		return entry;
	}
}
