/*
 * Static Swing helpers with no state of their own. They print a table or editor pane with header
 * and footer text, and show print errors in a dialog. They show a label text or balloon tip that a
 * one-shot Timer clears after a delay. They read and append lowercase file extensions, build
 * balloon tips whose sizes and colours come from Core.set, and bind a window-wide hotkey to a
 * button. They also reorder a table's view columns by a permutation array.
 */
package be.valvalin.relaisReservation.misc;

import be.valvalin.relaisReservation.gui.balloontip.BalloonTip;
import be.valvalin.relaisReservation.gui.balloontip.CustomBalloonTip;
import be.valvalin.relaisReservation.gui.balloontip.TableCellBalloonTip;
import be.valvalin.relaisReservation.gui.balloontip.borders.RoundedBalloonBorder;
import be.valvalin.relaisReservation.logic.Core;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

public class Tools {
	
	/**
	 * Prints scaled to page width, with a print dialog, interactively and with no preset
	 * attributes or service. Header and footer are MessageFormat patterns, so a {0} in them is
	 * filled with the page number.
	 */
	public static void print(final JTable table, final String header,
			final String footer) {
		try {
			table.print(JTable.PrintMode.FIT_WIDTH,
					new MessageFormat(header), new MessageFormat(footer), true, null, true, null);
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Core.str.get("error"), JOptionPane.ERROR_MESSAGE,
					new ImageIcon(Core.img.get("error")));
		}
	}
	
	public static void print(final JEditorPane editor, final String header,
			final String footer) {
		try {
			editor.print(new MessageFormat(header),
					new MessageFormat(footer));
		} catch (PrinterException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Core.str.get("error"), JOptionPane.ERROR_MESSAGE,
					new ImageIcon(Core.img.get("error")));
		}
	}
	
	/**
	 * The text stays for time milliseconds; a null time fails when it is unboxed for
	 * setInitialDelay.
	 */
	public static void showTimedMessage(final JLabel label, final String msg,
			final Integer time) {
		label.setText(msg);
		
		Timer timer = new Timer(0, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A single space rather than an empty string keeps the label's height, so the
				// layout does not jump.
				label.setText(" ");
			}
		});
		// The constructor delay of 0 is overridden by the initial delay, and with repeats off the
		// timer fires once on the event thread.
		timer.setRepeats(false);
		timer.setInitialDelay(time);
		timer.start();
	}

	public static void showTimedBalloon(final BalloonTip balloon,
			final Integer time) {
		// The balloon is shown at once and closed by the same one-shot timer pattern after time
		// milliseconds.
		balloon.setVisible(true);
		Timer timer = new Timer(0, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				balloon.closeBalloon();
			}
		});
		timer.setRepeats(false);
		timer.setInitialDelay(time);
		timer.start();
	}

	public static String getExtension(File f) {
		return getExtension(f.getName());
	}

	/**
	 * The extension is whatever follows the last dot, in lower case. Examples: "a.b.JPG" gives
	 * "jpg"; ".bashrc" (dot at index 0), "file." (dot last) and "readme" (no dot) all give "".
	 */
	public static String getExtension(String f) {
		String ext = "";
		int i = f.lastIndexOf('.');

		if (i > 0 && i < f.length() - 1) {
			ext = f.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/**
	 * The lowercased extension is compared with extension as given. So "report.PDF" with "pdf" is
	 * returned unchanged, but with "PDF" it becomes "report.PDF.PDF".
	 */
	public static String appendExtension(String file, String extension) {
		return (getExtension(file).equals(extension)) ? file : file + "."
				+ extension;
	}

	/**
	 * Both arc values come from tinyBalloonArcRadius, together with the fixed 16, the vertical
	 * offset and the fill and border colours. The last argument is false here, while the big
	 * variants pass true.
	 */
	public static BalloonTip createTinyBalloon(Component comp) {
		return new BalloonTip(comp, new RoundedBalloonBorder(Core.set
				.getInt("tinyBalloonArcRadius"), Core.set
				.getInt("tinyBalloonArcRadius"), 16, Core.set
				.getInt("tinyBalloonVertOffset"), new Color(Core.set
				.getHex("balloonFill")), new Color(Core.set
				.getHex("balloonBorder"))),
				Core.set.getInt("tinyBalloonPadding"), false);
	}

	public static BalloonTip createBigBalloon(Component comp) {
		return new BalloonTip(comp, new RoundedBalloonBorder(Core.set
				.getInt("bigBalloonArcRadius"), Core.set
				.getInt("bigBalloonArcRadius"), 16, Core.set
				.getInt("bigBalloonVertOffset"), new Color(Core.set
				.getHex("balloonFill")), new Color(Core.set
				.getHex("balloonBorder"))),
				Core.set.getInt("bigBalloonPadding"), true);
	}

	/**
	 * Uses the same big-balloon settings as createBigBalloon, but attaches to a JTable through
	 * TableCellBalloonTip.
	 */
	public static TableCellBalloonTip createBigTableCellBalloon(
			JTable comp) {
		return new TableCellBalloonTip(comp, new RoundedBalloonBorder(
				Core.set.getInt("bigBalloonArcRadius"), Core.set
						.getInt("bigBalloonArcRadius"), 16, Core.set
						.getInt("bigBalloonVertOffset"), new Color(Core.set.getHex("balloonFill")),
				new Color(Core.set.getHex("balloonBorder"))), Core.set
				.getInt("bigBalloonPadding"), true);
	}

	public static CustomBalloonTip createBigCustomBalloon(
			Component comp) {
		return new CustomBalloonTip(comp, new RoundedBalloonBorder(
				Core.set.getInt("bigBalloonArcRadius"), Core.set
						.getInt("bigBalloonArcRadius"), 16, Core.set
						.getInt("bigBalloonVertOffset"), new Color(Core.set.getHex("balloonFill")),
				new Color(Core.set.getHex("balloonBorder"))), Core.set
				.getInt("bigBalloonPadding"), true);
	}
	
	/**
	 * Clicks run behaviour directly. The key stroke is bound under "hotKey" for the whole focused
	 * window, and the wrapper skips it unless the button is showing, so a hidden button in the
	 * same window does not react.
	 */
	public static void attachButtonBehaviour(final JButton button, final AbstractAction behaviour, final String keyStroke){
		button.addActionListener(behaviour);
		button.getActionMap().put("hotKey", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (button.isShowing()) {
					behaviour.actionPerformed(e);
				}
			}
		});
		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyStroke), "hotKey");
	}
	
	public static void attachButtonBehaviour(final JToggleButton button, final AbstractAction behaviour, final String keyStroke){
		button.addActionListener(behaviour);
		button.getActionMap().put("hotKey", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (button.isShowing()) {
					// The selection is flipped before behaviour runs, so the behaviour sees the
					// new state just as it would after a mouse click.
					button.setSelected(!button.isSelected());
					behaviour.actionPerformed(e);
				}
			}
		});
		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyStroke), "hotKey");
	}
	
	/**
	 * permutation is indexed by model index, and its value sets the column's rank in the view, so
	 * it needs an entry for every model index. Example: {2,0,1} orders the model columns as 1, 2,
	 * 0.
	 */
	public static void permutateTableColumns(final JTable table, final Integer permutation[]){
		// Get all the columns.
		Enumeration<TableColumn> columnEnum = table.getColumnModel().getColumns();
		Vector<TableColumn> columns = new Vector<TableColumn>();
		// The columns are copied out first because removing them below changes the column model
		// the enumeration reads from.
		while (columnEnum.hasMoreElements()) {
			columns.add(columnEnum.nextElement());
		}
		// Sort the columns vector.
		Collections.sort(columns, new Comparator<TableColumn>() {
			
			@Override
			public int compare(TableColumn o1, TableColumn o2) {
				return (permutation[o1.getModelIndex()] < permutation[o2
						.getModelIndex()]) ? -1
						: ((permutation[o1.getModelIndex()] == permutation[o2
								.getModelIndex()]) ? 0 : 1);
			}
		});
		// Remove all the columns.
		int columnCount = table.getColumnCount();
		// The copy holds every column, so this removes them all from the view.
		for (int i = 0; i < columnCount; i++) {
			table.removeColumn(columns.get(i));
		}
		// Re-add all the columns in the sorted order.
		for (int i = 0; i < columns.size(); i++) {
			// addColumn appends at the right end, so adding in sorted order yields the permuted
			// view order.
			table.addColumn(columns.get(i));
		}
	}
}
