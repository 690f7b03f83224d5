package be.valvalin.relaisReservation.logic.db;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Interface for the database manipulation.
 * Any valid connection driver needs to implement this Interface 
 * to provide all the methods used to access to the database.
 *
 * 
 */
public interface DBManager {

	/**
	 * initialisation method for the connection
	 *
	 * @return       void.
	 * @exception	 DBException if the connection cannot be created
	 */
	public void createConnection() throws DBException;
	
	/**
	 * creates a statement on the active connection
	 *
	 * @return       Statement.
	 * @exception	 DBException if a SQLException occurs
	 */
	public Statement createStatement() throws DBException;
	
	/**
	 * creates a prepareStatement on the active connection
	 *
	 * @return       PreparedStatement.
	 * @exception	 DBException if a SQLException occurs
	 */
	public PreparedStatement prepareStatement(String stmt) throws DBException;
	
	/**
	 * closes the active connection
	 *
	 * @return       void.
	 * @exception	 DBException if a SQLException occurs
	 */	
	public void closeConnection() throws DBException;
	
	/**
	 * exports the current database in a file choosen by user
	 *
	 * @return       void.
	 * @exception	 DBException if an IOException occurs
	 */
	public void exportDatabase(File file) throws DBException;
	
	/**
	 * imports a database file exported previously
	 *
	 * @return       void.
	 * @exception	 DBException if an IOException occurs
	 */
	public void importDatabase(File file) throws DBException;
}
