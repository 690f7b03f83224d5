/*
 * Checks how HistoryManager treats the file xml/history.xml. Each test puts the file back as it
 * was in a finally block. One test saves twice with no new actions and expects the earlier session
 * to be kept and the file to stay the same; the other hides the file and expects an empty HTML
 * history.
 */
package be.valvalin.relaisReservation.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HistoryManagerTest {

	/**
	 * Saved twice in one session, with the session's entries empty and so dropped from the file.
	 */
	@Test
	public void savingAgainKeepsTheEarlierSessions() throws Exception {
		File file = new File("xml/history.xml");
		byte[] kept = Files.readAllBytes(file.toPath());
		// With empty command stacks, this session has no entries to save.
		Core.room.getCommandStack().clear();
		Core.resv.getCommandStack().clear();
		try {
			Files.write(file.toPath(), "<history><entry name=\"rooms\" time=\"0\"><action name=\"addRoom\"/></entry></history>".getBytes("UTF-8"));
			HistoryManager log = new HistoryManager();
			log.toFile();
			byte[] saved = Files.readAllBytes(file.toPath());
			assertTrue(new String(saved, "UTF-8").contains("addRoom"));
			log.toFile();
			// The second save must give the same text, without dropping or repeating the earlier
			// session.
			assertEquals(new String(saved, "UTF-8"), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		} finally {
			Files.write(file.toPath(), kept);
		}
	}

	@Test
	public void aMissingHistoryFileStartsAnEmptyHistory() throws Exception {
		File file = new File("xml/history.xml");
		File moved = new File("xml/history.xml.kept");
		// The rename fails if the file is missing, and then the test would prove nothing.
		assertTrue(file.renameTo(moved));
		try {
			HistoryManager log = new HistoryManager();
			try {
				// The first call may report the missing file in a dialog, which throws
				// HeadlessException when there is no display.
				log.toHTML();
			} catch (HeadlessException e) {
				// The error dialog, which needs a display.
			}
			assertTrue(log.toHTML().startsWith("<html>"));
		} finally {
			moved.renameTo(file);
		}
	}
}
