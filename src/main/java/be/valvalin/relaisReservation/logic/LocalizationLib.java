/*
 * Loads one language's strings from xml/lang/<code>.xml by parsing with itself as the SAX handler,
 * and sets the default locale to match. The language element gives the display name and code, and
 * each string element adds an id-to-text pair that get looks up.
 */
package be.valvalin.relaisReservation.logic;

import be.valvalin.relaisReservation.misc.HtmlEntities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocalizationLib extends DefaultHandler {
    private Map<String, String> lang = new HashMap<String, String>();
    private String langName;
    private String langCode;
    private String path = "xml/lang/";
    
    public LocalizationLib(String langCode) throws ParserConfigurationException, SAXException, IOException {
        lang.clear();
        // Only "fra" maps to fr_FR and "ned" to nl_NL; any other code keeps en_GB.
        String language = "en", country = "GB";
        if(langCode.equals("fra")) {
            language = "fr";
            country = "FR";
        } else if(langCode.equals("ned")) {
            language = "nl";
            country = "NL";
        }
        // This changes the JVM-wide default, which locale-aware formatting elsewhere then uses.
        Locale.setDefault(new Locale(language, country));
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = saxFactory.newSAXParser();
        // A missing or malformed file throws out of the constructor, and Core then exits.
        saxParser.parse(path+langCode+".xml", this);
    }
    
    public String getLangName() {
        return langName;
    }
    
    public String getLangCode() {
        return langCode;
    }
    
    public String get(String key) {
        String returnStr = lang.get(key);
        // Unknown keys fall back to the missing string, which is null if the file lacks it.
        return (returnStr == null)? lang.get("missing") : returnStr;
    }
    
    public String getHtml(String key) {
        return HtmlEntities.unhtmlAngleBrackets(this.get(key));
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if(qName.equals("language")) {
            langName = attributes.getValue("name");
            langCode = attributes.getValue("iso639-3code");
        } else if(qName.equals("string")) {
            // A repeated id overwrites the earlier value.
            lang.put(attributes.getValue("id"), attributes.getValue("val"));
        }
    }
}
