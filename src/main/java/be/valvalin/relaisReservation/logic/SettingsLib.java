/*
 * Reads key-value settings from xml/settings.xml, where each entry element has an id and a val
 * attribute, and looks them up by XPath. Typed getters parse the string result. set edits or
 * appends an entry in memory and marks the document changed, and toFile writes it back only then.
 */
package be.valvalin.relaisReservation.logic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class SettingsLib {
    private Document settings;
    private String path = "xml/";
    private boolean hasChanged = false;
    
    /**
     * Runs during Core's static setup before Core.str exists, so the error dialog here has a
     * title that needs no localized string.
     */
    public SettingsLib() {
        try {
            SAXBuilder builder = new SAXBuilder();
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            settings = builder.build(new File(path+"settings.xml"));
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
        }
    }
    
    public String get(String key) {
        XPath xP = null;
        try {
            // Binding $key as a variable keeps the key out of the expression text. string() of no
            // match gives an empty string rather than an exception, so an unknown key returns ""
            // and the parsing getters then throw NumberFormatException.
            xP = XPath.newInstance("string(/settings/entry/@val[../@id=$key])");
            xP.setVariable("key", key);
            return (String)xP.selectSingleNode(settings);
        } catch(Exception e) {
            try {
                // Reached only when the first query throws; returns the value of the entry with id
                // missing.
                xP = XPath.newInstance("string(/settings/entry/@val[../@id='missing'])");
                return (String)xP.selectSingleNode(settings);
            } catch(Exception e1) {
                // A value that getInt, getHex and getDouble can all parse.
                return "0";
            }
        }
    }
    
    public Integer getInt(String key) {
        return Integer.parseInt(this.get(key));
    }
    
    public Integer getHex(String key) {
        // Reads hex without a prefix, so "FF8800" gives 16746496; a leading # would throw.
        return Integer.parseInt(this.get(key), 16);
    }
    
    public Long getLongHex(String key) {
        // Covers hex values beyond int range, so "FFFFFFFF" gives 4294967295.
        return Long.parseLong(this.get(key), 16);
    }
    
    public Double getDouble(String key) {
        return Double.parseDouble(this.get(key));
    }
    
    public void set(String key, String value) {
        try {
            XPath xP = XPath.newInstance("/settings/entry[@id=$key]");
            xP.setVariable("key", key);
            Element entry = (Element)xP.selectSingleNode(settings);
            if(entry != null) {
                entry.setAttribute("val", value);
            } else {
                Element newEntry = new Element("entry");
                newEntry.setAttribute("id", key);
                newEntry.setAttribute("val", value);
                settings.getRootElement().addContent(newEntry);
            }
            // Set only after a successful edit, so toFile skips writing when nothing changed.
            hasChanged = true;
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
        }
    }
    
    public void toFile() throws FileNotFoundException, IOException {
        if(hasChanged) {
            XMLOutputter out = new XMLOutputter();
            try (FileOutputStream file = new FileOutputStream(path+"settings.xml")) {
                out.output(settings, file);
            }
        }
    }
}
