package be.valvalin.relaisReservation.logic.db;

import be.valvalin.relaisReservation.logic.Core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * HSQLDB Manager implementing the interface DBManager
 * Provides the same methods but using an HSQLDB connection
 * here.
 *  
 */
public class HSQLDBManager implements DBManager {
	private String driver = "org.hsqldb.jdbcDriver";	// The JDBC Driver used to access the database
	private String path = "jdbc:hsqldb:db/";			// Path of the database file
	private String connName = "relais";					// Connection Name
	private Connection conn;							// The Connection enabling to create statements

/**
 *	Constructor for the Class HSQLDBManager, loads the HSQLDB 
 *	Driver
 *
 * @throws DBException  				if driver is not valid
 */
	public  HSQLDBManager() throws DBException {
		try {
			// Loading the driver class registers it with DriverManager before any connection is
			// made.
			Class.forName(driver).newInstance();
		} catch(Exception e) {
			throw new DBException(e.getMessage());
		}
	}

/**
 *	Creates the database connection using drivers on 
 *	local database, default user with no password
 *
 * @throws DBException  				if a SqlException occurs
 */
	public void createConnection() throws DBException {
		try {
			// Opens the database files under db/ named by connName, using the default user with an
			// empty password.
			conn = DriverManager.getConnection(path + connName, "sa", "");
		} catch(SQLException e) {
			// Any SQL failure here is reported with the database-in-use message, and the original
			// cause is discarded.
			throw new DBException(Core.str.get("errorDbInUse"));
		}
	}

/**
 * creates a statement on the active connection
 *
 * @throws DBException if a SQLException occurs
 * @return				 Statement on active connection
 */
	public Statement createStatement() throws DBException {
		try {
			return conn.createStatement();
		} catch(SQLException e) {
			throw new DBException(e.getMessage());
		}
	}

/**
 * closes the active connection (HSQLDB ONLY)
 * executes an SQL statement: SHUTDOWN.
 *
 * @throws DBException if a SQLException occurs
 */
	public void closeConnection() throws DBException {
		try {
			Statement st = createStatement();
			// SHUTDOWN makes HSQLDB write its files to disk before the connection is closed.
			st.executeQuery("SHUTDOWN;");
			conn.close();
			} catch (SQLException e) {
				throw new DBException(e.getMessage());
			}
	}

/**
 * finalize method - closes active connection
 */
	@Override
	public void finalize() {
		try {
			closeConnection();
		} catch(DBException e) {
			// Do nothing, close in progress.
		}
	}

/**
 * exports the current database in a file choosen by user
 *
 * @throws DBException if an IOException occurs
 */
	public void exportDatabase(File file) throws DBException{
		
		// The connection is closed before zipping, so the .properties and .script files on disk
		// are complete.
		closeConnection();
		
		// Only these two files are archived, and their zip entry names keep the db/ prefix that
		// import expects.
		String[] files = {"db/"+this.connName+".properties", "db/"+this.connName+".script"};
		
		byte[] buf = new byte[1024];
		
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file.getPath()))) {
			for (int i = 0; i < files.length; i++) {
				try (FileInputStream in = new FileInputStream(files[i])) {
					out.putNextEntry(new ZipEntry(files[i]));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
				}
			}
		}
		catch(IOException e){
			throw new DBException(e.getMessage());
		}
		finally {
			// Reopens the connection, also after an IOException, so the database stays usable.
			createConnection();
		}
	}

/**
 * imports a database file in the current one
 *
 * @throws DBException if an IOException occurs
 */
	public void importDatabase(File file) throws DBException{
		
		// The connection must be closed so the database files can be overwritten.
		closeConnection();
		
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(file.getPath()))) {
			// Exactly two entries are read, matching the two files that export writes.
			for (int i = 0; i < 2; i++) {
				ZipEntry entry = in.getNextEntry();
				if (entry == null) {
					throw new IOException("Invalid database file: " + file.getName());
				}
				// Each entry name is checked so the file can only be written inside the db folder.
				try (OutputStream out = new FileOutputStream(resolveImportTarget(entry.getName()))) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
			}
		}
		catch(IOException e){
			throw new DBException(e.getMessage());
		}
		finally {
			// Reopens the connection, also after an IOException, so the database stays usable.
			createConnection();
		}
	}

/**
 * resolves the name of an imported entry to a file within the db folder
 *
 * @throws IOException if the entry does not lie within the db folder
 */
	private File resolveImportTarget(String name) throws IOException {
		// Canonical paths remove ".." and links before the prefix check.
		File base = new File("db").getCanonicalFile();
		File target = new File(name).getCanonicalFile();
		// Adding the separator stops a sibling folder such as "dbx" from matching the "db" prefix.
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid database entry: " + name);
		}
		return target;
	}

	public PreparedStatement prepareStatement(String stmt) throws DBException {
		try {
			return conn.prepareStatement(stmt);
		} catch(SQLException e) {
			throw new DBException(e.getMessage());
		}
	}
}
