/*
 * Checks that every text id and every settings key the main sources read exists in the files under
 * xml/. It scans the .java files below src/main/java, found through the project.basedir property,
 * with regular expressions for the calls that read them. It then compares the ids it finds with
 * those in the XML files.
 */
package be.valvalin.relaisReservation.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.LocalizationLib;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * The texts and settings that the code reads are all in xml/.
 */
public class ResourcesTest {
	/**
	 * The language codes; each file xml/lang/<code>.xml must hold exactly the same string ids as
	 * the English file.
	 */
	private static final String[] LANGUAGES = { "eng", "fra", "ned" };

	@Test
	public void everyLanguageHoldsEveryTextTheCodeReads() throws Exception {
		// Ids passed as a literal to Core.str.get or Core.str.getHtml.
		Set<String> used = readInSources("Core\\.str\\s*\\.get(?:Html)?\\(\\s*\"([^\"]+)\"\\s*\\)");
		// Names given to HistoryAction or addItem; the language file may hold them with a history_
		// prefix, so either form counts.
		used.addAll(readInSources("new HistoryAction\\(\"([^\"]+)\"|addItem\\(\"([^\"]+)\""));
		Set<String> english = ids("xml/lang/eng.xml", "string");
		for (String id : used)
			assertTrue(id, english.contains(id) || english.contains("history_" + id));
		for (String language : LANGUAGES) {
			assertEquals(language, english, ids("xml/lang/" + language + ".xml", "string"));
			// Loading a language must report the same code back.
			assertEquals(language, new LocalizationLib(language).getLangCode());
		}
		// Restores the default locale that the language files change.
		new LocalizationLib(Core.set.get("curLang"));
		// getHtml must give real HTML for this text, with a <br> tag.
		assertTrue(Core.str.getHtml("errorEmptyName").contains("<br>"));
	}

	@Test
	public void settingsHoldEveryKeyTheCodeReads() throws Exception {
		Set<String> keys = ids("xml/settings.xml", "entry");
		// Literal keys read through get, getInt, getHex, getLongHex or getDouble on Core.set.
		for (String key : readInSources("Core\\.set\\s*\\.get(?:Int|Hex|LongHex|Double)?\\(\\s*\"([^\"]+)\""))
			assertTrue(key, keys.contains(key));
	}

	private static Set<String> readInSources(String regex) throws Exception {
		Set<String> found = new TreeSet<String>();
		File sources = new File(System.getProperty("project.basedir"), "src/main/java");
		// In each match only one alternative fills its group, so group 2 is read only when group 1
		// took no part.
		for (File file : Files.walk(sources.toPath()).map(p -> p.toFile()).filter(f -> f.getName().endsWith(".java")).toArray(File[]::new)) {
			Matcher matcher = Pattern.compile(regex).matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			while (matcher.find())
				found.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		}
		return found;
	}

	private static Set<String> ids(String file, String element) throws Exception {
		// Each element with the given tag must carry an id attribute; one without it makes the
		// test fail with a NullPointerException.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName(element);
		Set<String> ids = new TreeSet<String>();
		for (int i = 0; i < nodes.getLength(); i++)
			ids.add(nodes.item(i).getAttributes().getNamedItem("id").getNodeValue());
		return ids;
	}
}
