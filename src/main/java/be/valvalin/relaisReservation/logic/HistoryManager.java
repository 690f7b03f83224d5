/*
 * Keeps an editing history as a JDOM document loaded lazily from xml/history.xml, renders it as
 * HTML and writes it back. Each entry is stamped with the time in milliseconds and holds the
 * actions of one command stack. The current session is kept as the last two entries, rooms then
 * reservations, and toHTML and toFile rebuild them from the two command stacks before use;
 * curSessionAdded tells whether those two entries exist and must be replaced.
 */
package be.valvalin.relaisReservation.logic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class HistoryManager {
    private Document history = null;
    private String path = "xml/";
    private boolean curSessionAdded = false;
    
    /**
     * History must already be loaded, since this doesn't call init; actions are attached in vector
     * order.
     */
    public void addEntry(String name, Vector<HistoryAction> actions) {
        Element entry = new Element("entry");
        entry.setAttribute("name", name);
        entry.setAttribute("time", Long.toString(new Date().getTime()));
        for(int i=0; i<actions.size(); ++i) entry.addContent(actions.get(i).getElement());
        history.getRootElement().addContent(entry);
    }
    
    public String toHTML() {
        // A failed load shows a dialog and starts from an empty history.
        if(history == null) this.init();
        this.updateCurrentSession();
        String historyStr = "<html><font face=\"verdana\">";
        List entries = history.getRootElement().getChildren("entry");
        for(int i=0; i<entries.size(); ++i) historyStr += entryToHTML((Element)entries.get(i));
        historyStr += "</font></html>";
        return historyStr;
    }
    
    public void toFile() throws FileNotFoundException, IOException {
        if(history == null) this.init();
        this.updateCurrentSession();
        // The empty entries are dropped from a copy, so the current session keeps its two
        // trailing entries for the next update.
        Element root = ((Document)history.clone()).getRootElement();
        // Checked from the last index down, so removing the reservations entry at the end leaves
        // the rooms entry's index valid; with five content nodes, index 4 is checked, then 3.
        int delIndex = root.getContentSize()-1;
        this.removeEntryIfEmpty(root, delIndex);
        delIndex--;
        this.removeEntryIfEmpty(root, delIndex);
        XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
        try (FileOutputStream file = new FileOutputStream(path+"history.xml")) {
            out.output(root.getDocument(), file);
        }
    }
    
    /**
     * Needs a loaded history; resetting the flag stops updateCurrentSession from removing two
     * nodes from the new empty root, so the session's two entries are added fresh.
     */
    public void clear() {
        history.setRootElement(new Element("history"));
        curSessionAdded = false;
        this.updateCurrentSession();
    }
    
    private void init() {
        try {
            SAXBuilder builder = new SAXBuilder();
            // External entities are turned off so the parsed file can't pull in outside content.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            history = builder.build(new File(path+"history.xml"));
        } catch(Exception e) {
            // Any failure, including an absent file, leaves an empty history element, so later
            // calls find a document.
            history = new Document(new Element("history"));
            JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
        }
    }
    
    private void updateCurrentSession() {
        // the current session is kept as the last two entries; replace them
        if(curSessionAdded) {
            history.getRootElement().removeContent(history.getRootElement().getContentSize()-1);
            history.getRootElement().removeContent(history.getRootElement().getContentSize()-1);
        }
        // Rooms go in before reservations, so reservations is last, and toFile checks the two last
        // positions in that order. Each call rebuilds both entries from the current command
        // stacks.
        this.addEntry("rooms", Core.room.getCommandStack().makeHistory());
        this.addEntry("reservations", Core.resv.getCommandStack().makeHistory());
        curSessionAdded = true;
    }
    
    private void removeEntryIfEmpty(Element root, int index) {
        // The cast assumes the node at that index is an element, which holds for the entries added
        // by updateCurrentSession.
        if(((Element)root.getContent(index)).getContentSize() == 0) root.removeContent(index);
    }
    
    private String entryToHTML(Element entry) {
        // An entry without actions renders as nothing, so empty session entries don't show.
        if(entry.getContentSize() == 0) return "";
        // Time prints as day/month/year - hour:minute, where kk runs 1 to 24; colors come from
        // settings keys as hex after '#', and names are looked up as history_ plus the name
        // attribute.
        String entryStr = "<font color=\"#"+Core.set.get("htmlTitle")+"\"><strong>"+(new SimpleDateFormat("dd/MM/yyyy - kk:mm")).format(Long.parseLong(entry.getAttributeValue("time")))+"</strong></font>"+"&nbsp;&nbsp;&nbsp;<font color=\"#"+Core.set.get("htmlCaption")+"\">"+Core.str.get("history_"+entry.getAttributeValue("name"))+"</font>"+"<ul style=\"list-style-type:none; margin:8px 0 16px 24px;\">";
        List actions = entry.getChildren("action");
        for(int i=0; i<actions.size(); ++i) {
            Element curAction = (Element)actions.get(i);
            entryStr += "<li><font color=\"#"+Core.set.get("htmlSubtitle")+"\">"+Core.str.get("history_"+curAction.getAttributeValue("name"))+"</font>"+"<ul style=\"list-style-type:none; margin:0 0 8px 8px;\">";
            List items = curAction.getChildren("item");
            for(int j=0; j<items.size(); ++j) {
                Element curItem = (Element)items.get(j);
                entryStr += "<li>"+Core.str.get("history_"+curItem.getAttributeValue("name"))+" : ";
                // With an old value, the item shows as a change: old 2 and an empty value give "2
                // → -". Otherwise the value alone is shown.
                if(curItem.getAttributeValue("oldValue") != null && !curItem.getAttributeValue("oldValue").equals("")) {
                    entryStr += curItem.getAttributeValue("oldValue")+" &rarr; "+(curItem.getAttributeValue("value").equals("")? "-" :curItem.getAttributeValue("value"));
                } else {
                    entryStr += curItem.getAttributeValue("value");
                }
                entryStr += "</li>";
            }
            entryStr += "</ul></li>";
        }
        entryStr += "</ul>";
        return entryStr;
    }
}
