/*
 * Builds and runs the application's Swing main window: main hands renderGUI to the event dispatch
 * thread, which installs the look and feel, creates the frame, one shared file chooser and the
 * menu bar, then sizes and shows the window. Import and export go through the database manager of
 * Core.qm and then re-run Core.qm.init; an import also refreshes the room and reservation models
 * and clears their command stacks. The static fields are set once by renderGUI and read by the
 * listeners. exit saves the window size, settings and log, closes the connection and ends the JVM.
 */
package be.valvalin.relaisReservation.gui;

import be.valvalin.relaisReservation.gui.balloontip.BalloonTip;
import be.valvalin.relaisReservation.gui.dialogs.PriceDialog;
import be.valvalin.relaisReservation.gui.panels.MainPanel;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.misc.BrowserControl;
import be.valvalin.relaisReservation.misc.Tools;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class Main {
	
   /**
    * Null until renderGUI runs. It is also the owner of every dialog opened from the menus.
    */
   private static JFrame frame = null;
   private static MainPanel mainPanel = null;
   /**
    * Import and export share this one chooser, so each action sets its own title and selected file
    * before showing it; otherwise the previous action's choice would carry over.
    */
   private static JFileChooser fileChooser = null;
	
   public static void main(String[] args) {	   
	   // Swing components must be created on the event dispatch thread, so the whole window is
	   // built inside invokeLater.
	   SwingUtilities.invokeLater(new Runnable() {
		   public void run() {
   			   renderGUI();
		   }
	   });
   }
   
   private static void renderGUI() {
	   // Must come before any component is created, because components take their UI delegates
	   // from the look and feel that is current when they are built.
	   setLookAndFeel();
	   
	   frame = new JFrame(Core.str.get("appName"));
	   // Closing with the X first runs the windowClosing listener added below, and its exit call
	   // ends the JVM after saving. The default close operation is therefore never reached on that
	   // path.
	   frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	   frame.setIconImage(Core.img.get("application"));
	  
	   // Main window
	   mainPanel = new MainPanel(frame);
	 
	   // File chooser
	   fileChooser = new JFileChooser();
	   // The "All files" filter stays available next to the database filter.
	   fileChooser.setAcceptAllFileFilterUsed(true);
	   fileChooser.addChoosableFileFilter(new FileFilter() {
		   public boolean accept(File f) {
			   // Directories are accepted so the user can still browse into folders.
			   if (f.isDirectory()) {
				   return true;
			   }
			   String extension = Tools.getExtension(f);
			   // The extension must equal "relaisdb" exactly, so the match is case-sensitive.
			   return (extension.equals("relaisdb"));
		   }
		   public String getDescription() {
			   return (" '" + Core.str.get("appName") +"' database (.relaisdb)");
		   }
	   });
	   fileChooser.setFileView(new FileView() {
		  public Icon getIcon(File file) {
			  if (file.isDirectory()) {
				  // Returning null lets the chooser fall back to its normal icon.
				  return (null);
			  }
			  // Case-sensitive as well, so a name ending in ".RELAISDB" gets the default icon.
			  if (file.getName().endsWith(".relaisdb")) {
				  return (Core.img.getIcon("application"));
			  }
			  // Default
			  return (null);
		   }
	   });
	   
	   // Set the balloon tips' close button icons
	   BalloonTip.setCloseButtonIcons(Core.img.getIcon("remove"), Core.img.getIcon("remove_pressed"), Core.img.getIcon("remove_rollover"));
	   
	   // The menubar
	   JMenuBar menuBar = new JMenuBar();
	   // These client properties are read by the JGoodies Plastic look and feel to draw a single
	   // header and a separator border under the menu bar.
	   menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.SINGLE);
	   menuBar.putClientProperty("Plastic.borderStyle", BorderStyle.SEPARATOR);
	   
	   // File menu
	   JMenu fileMenu = new JMenu(Core.str.get("menuFile"));
	   JMenuItem menuImport = new JMenuItem(Core.str.get("menuImport"));
	   // The accelerator uses the platform's menu shortcut modifier.
	   menuImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	   menuImport.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   String[] options = { Core.str.get("yes"), Core.str.get("no") };
			   // The first line is wrapped in a font tag coloured by the errForeground setting.
			   // The call returns the index of the pressed option, and closing the dialog gives
			   // -1, so only index 0 (yes) goes on to the import.
			   int choice = JOptionPane.showOptionDialog(frame, "<html><font color=\"#" + Core.set.get("errForeground") + "\">" + Core.str.get("menuImportWarning1") + "</font>" +
			   												"<br>" + Core.str.get("menuImportWarning2") + "</html>", Core.str.get("menuImportWarning3"), 
					   								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Core.img.getIcon("warning"), options, options[0]);
			   if (choice == 0) { // If the user pressed yes
				   fileChooser.setDialogTitle(Core.str.get("menuImport"));
				   // Clears the dated file name that an earlier export may have left in the
				   // chooser.
				   fileChooser.setSelectedFile(null);
			   	   if (fileChooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			   		   try {
				    	   Core.qm.getDBManager().importDatabase(fileChooser.getSelectedFile());
				    	   // init rebuilds the query layer for the imported database. The table
				    	   // models are then told their data changed, and their command stacks are
				    	   // emptied because older undo entries refer to rows that were replaced.
				    	   Core.qm.init(); // Refresh the schema
				    	   // Rooms
				    	   Core.room.fireTableDataChanged();
				    	   Core.room.getCommandStack().clear();
				    	   // Reservations
				    	   Core.resv.fireTableDataChanged();
				    	   Core.resv.getCommandStack().clear();
				       }
				       catch (DBException e) {
				    	   JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE,
							   					   new ImageIcon(Core.img.get("error")));
				    	   // After a failed import, reloadSchema re-runs init so the query layer
				    	   // is rebuilt on whatever connection is open.
				    	   reloadSchema();
				       }
			   	   }
			   }
		   }
	   });
	   fileMenu.add(menuImport);
	   
	   JMenuItem menuExport = new JMenuItem(Core.str.get("menuExport"));
	   menuExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	   menuExport.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   fileChooser.setDialogTitle(Core.str.get("menuExport"));
			   // Suggests "backup__" followed by a two-digit day, a two-digit month and a
			   // four-digit year, separated by underscores.
			   fileChooser.setSelectedFile(new File("backup__" + new SimpleDateFormat("dd_MM_yyyy").format(new Date())));
			   if (fileChooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
				   try {
					   // The chosen path goes through Tools.appendExtension with "relaisdb", and
					   // both the existence check and the export use that result rather than the
					   // raw selection.
					   File exportFile = new File(Tools.appendExtension(fileChooser.getSelectedFile().getPath(), "relaisdb"));
					   if (exportFile.exists()) {
						   String[] options = { Core.str.get("yes"), Core.str.get("no") };
						   // Asks before overwriting an existing file. Only index 0 (yes) exports
						   // over it.
						   int choice = JOptionPane.showOptionDialog(frame, Core.str.get("menuExportWarning1") + "\n" + 
								   										  Core.str.get("menuExportWarning2"), Core.str.get("menuExportWarning3"), 
								   										  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, Core.img.getIcon("warning"), options, options[0]);
						   if (choice == 0) { // If the user pressed yes
							   Core.qm.getDBManager().exportDatabase(exportFile);
							   // The export closes and reopens the connection, so the queries
							   // are prepared again on the new one.
							   Core.qm.init(); // Reload the database schema
						   }
						   else { // Ask again
							   // Any other answer, including closing the dialog, re-runs this
							   // listener and reopens the save dialog with the dated name.
							   // Cancelling that dialog ends the loop.
							   actionPerformed(ae);
						   }
					   }
					   else { // Just export the database
						   Core.qm.getDBManager().exportDatabase(exportFile);
						   Core.qm.init(); // Reload the database schema
					   }
				   }
				   catch (DBException e) {
					   // Catches a DBException thrown either by the export or by the init that
					   // follows it.
					   JOptionPane.showMessageDialog(frame, e.getMessage(), Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
					   reloadSchema();
				   }
			   }
		   }
	   });
	   fileMenu.add(menuExport);
	   fileMenu.add(new JSeparator());
	   
	   JMenuItem menuExit = new JMenuItem(Core.str.get("menuExit"));
	   menuExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	   menuExit.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   exit();
		   }
	   });
	   fileMenu.add(menuExit);
	   menuBar.add(fileMenu);
	   
	   // Settings menu
	   JMenu settingsMenu = new JMenu(Core.str.get("menuSettings"));
	   JMenu languageMenu = new JMenu(Core.str.get("menuLanguage"));
	   JMenuItem languageEnglish = new JMenuItem("English");
	   languageEnglish.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   // Only the setting is stored. Core.str keeps serving the current language until
			   // restart, so the notice is written literally in the chosen language.
			   Core.set.set("curLang", "eng");
			   JOptionPane.showMessageDialog(frame, "The chosen language will be applied when you restart the application.", "Apply new language",
					   						      JOptionPane.PLAIN_MESSAGE, new ImageIcon(Core.img.get("hint")));
		   }
	   });
	   languageMenu.add(languageEnglish);
	   
	   JMenuItem languageFrench = new JMenuItem("français");
	   languageFrench.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   Core.set.set("curLang", "fra");
			   JOptionPane.showMessageDialog(frame, "La langue choisie sera appliquée dès que vous redémarrez l'application.", "Appliquer la nouvelle langue",
					   						      JOptionPane.PLAIN_MESSAGE, new ImageIcon(Core.img.get("hint")));
		   }
	   });
	   languageMenu.add(languageFrench);
	   
	   JMenuItem languageDutch = new JMenuItem("Nederlands");
	   languageDutch.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   Core.set.set("curLang", "ned");
			   JOptionPane.showMessageDialog(frame, "De gekozen taal zal toegepast zijn van zodra je het programma herstart.", "Nieuwe taal toepassen",
					   						      JOptionPane.PLAIN_MESSAGE, new ImageIcon(Core.img.get("hint")));
		   }
	   });
	   languageMenu.add(languageDutch);
	   settingsMenu.add(languageMenu);
	   
	   JMenuItem menuPricing = new JMenuItem(Core.str.get("menuPricing"));
	   menuPricing.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	   menuPricing.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   new PriceDialog(frame);
		   }
	   });
	   settingsMenu.add(menuPricing);
	   menuBar.add(settingsMenu);
	   
	   // Help menu
	   JMenu helpMenu = new JMenu(Core.str.get("menuHelp"));
	   JMenuItem menuDoc = new JMenuItem(Core.str.get("menuDocumentation"));
	   menuDoc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	   menuDoc.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   try {
				   String indexURL = "file://" + (new File("htm/index.htm")).getCanonicalPath(); // Get absolute URL path
				   BrowserControl.displayURL(indexURL);
			   }
			   catch (IOException e2) {
				   JOptionPane.showMessageDialog(frame, Core.str.get("errorBrowser"), Core.str.get("error"), 
						   						 JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
			   }
		   }   
	   });
	   helpMenu.add(menuDoc);
	   // The title combines the menuAbout string with the quoted application name, and the about
	   // dialog reuses the same text as its title.
	   JMenuItem menuAbout = new JMenuItem(Core.str.get("menuAbout") + " '" + Core.str.get("appName") + "'");
	   menuAbout.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent ae) {
			   // An HTML body shows the name, the author, the version taken from settings, the
			   // license and the libraries in use.
			   JOptionPane.showMessageDialog(frame, "<html><font size=\"4\" color=\"#404040\"><strong>" + Core.str.get("appName") + "</strong></font><br><br>" +
					   									  Core.str.get("aboutAuthor") + ": Alex Sample<br>" +
					   									  Core.str.get("aboutVersion") + ": " + Core.set.get("version") + "<br>" +
					   									  Core.str.get("aboutLicense") + "<br><br>" +
					   									 "<font color=\"#404040\"><strong>" + Core.str.get("aboutPowered") + ":</strong></font>" +
						   									 "<br>Java &amp; Swing - <em>java.com</em>" +
						   									 "<br>HSQL Database - <em>hsqldb.sourceforge.net</em>" + 
						   									 "<br>JDOM - <em>jdom.org</em>" +
						   									 "<br>Tango Desktop Project - <em>tango.freedesktop.org</em>" +
						   									 "<br>JGoodies Looks L&amp;F - <em>jgoodies.com</em>" +
						   									 "<br>Packer - <em>packer.dev.java.net</em>" +
						   									 "<br>BalloonTip - <em>balloontip.dev.java.net</em>" +
					   								   "</html>",
					   									  Core.str.get("menuAbout") + " '" + Core.str.get("appName") + "'", 
					   									  JOptionPane.INFORMATION_MESSAGE, Core.img.getIcon("application"));
		   }
	   });
	   helpMenu.add(menuAbout);
	   menuBar.add(helpMenu);
	   
	   frame.setJMenuBar(menuBar);
	   frame.setContentPane(mainPanel);
	   
	   // Pack the main panel to initiate its size
	   frame.pack();
	   
	   // Add a listener that closes the frame when the X is clicked
	   WindowListener exitListener = new WindowAdapter() {
		   public void windowClosing(WindowEvent e) {
			   exit();
		   }
	   };
	   frame.addWindowListener(exitListener);
	   // Set window size, the default size has already been packed earlier
	   frame.setSize(Integer.parseInt(Core.set.get("defaultWidth")), Integer.parseInt(Core.set.get("defaultHeight")));
	   // Ensure that the frame's size never gets below the recommended minimum
	   frame.addComponentListener(new ComponentAdapter() {
		    public void componentResized(ComponentEvent evt) {
		        // Resizing below the minimum snaps back. With a minWidth of 800, dragging to 600
		        // calls setSize(800, h); that fires one more resize event, which finds the width
		        // already at 800 and sets the same size.
		        frame.setSize(Math.max(Core.set.getInt("minWidth"), frame.getWidth()), Math.max(Core.set.getInt("minHeight"), frame.getHeight()));
		    }
		});
	   
	   // Locate in the middle of the screen
	   frame.setLocationRelativeTo(null);
	   frame.setVisible(true);
   }
   
   private static void setLookAndFeel() {
	   String lookAndFeel = "com.jgoodies.looks.plastic.PlasticXPLookAndFeel";
	   // The theme is set before the look and feel is installed so that Plastic picks it up.
	   PlasticXPLookAndFeel.setCurrentTheme(new ExperienceBlue());
	   	       	   
	   try {
		   UIManager.setLookAndFeel(lookAndFeel);
	   }
	   catch (Exception e) {
		   // A failure only warns, and the application carries on with the default look and feel.
		   // frame is still null at this point, so the warning has no owner window.
		   JOptionPane.showMessageDialog(frame, e.getMessage() + "\n\n" + Core.str.get("errorLookAndFeel"), Core.str.get("error"), 
				   						 JOptionPane.WARNING_MESSAGE, new ImageIcon(Core.img.get("warning")));
	   }
   }
   
   /**
    * Prepares the queries again on the connection that a failed import or export has reopened.
    */
   private static void reloadSchema() {
	   try {
		   Core.qm.init();
	   }
	   catch (DBException e) {
		   // A second failure is only printed, because the user has already seen the original
		   // error.
		   e.printStackTrace();
	   }
   }
   
   private static void exit() {
	   try {	   		   
		   // Close open objects
		   mainPanel.closePanel();
		   
		   // Get the window's current size and save it to the settings
		   Dimension winSize = frame.getSize();
		   Core.set.set("defaultWidth", Integer.toString(winSize.width));
		   Core.set.set("defaultHeight", Integer.toString(winSize.height));
		   
		   // Write settings & log to file & close the database connection
		   Core.set.toFile();
		   Core.log.toFile();
		   Core.qm.getDBManager().closeConnection();
	   }
	   catch (Exception e) {
		   // An exception skips the remaining save steps, but the window is still disposed and the
		   // JVM still exits.
		   e.printStackTrace();
	   }
	   
	   frame.setVisible(false);
	   frame.dispose();
	   // The JVM exits with status 0 even when saving failed.
	   System.exit(0);
   }
}
