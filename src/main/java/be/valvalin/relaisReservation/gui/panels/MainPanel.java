/*
 * Builds the main window's four tabs and ties each one to Core. The rooms and reservations tabs
 * each show a JTable over Core's table model, with validated editors and a remove-button column.
 * Every add, remove, undo and redo goes through that model's CommandStack. The overview tab's
 * view, row header and column header all draw from one shared OverviewEngine; zooming changes the
 * engine and then revalidates all three views. The history tab shows Core.log as HTML. Any change
 * to either model reaches refresh(), which updates the engine, the overview and the history.
 * refresh() reads fields set while the tabs are built, so every tab must exist before it first
 * runs.
 */
package be.valvalin.relaisReservation.gui.panels;

import be.valvalin.relaisReservation.gui.balloontip.TableCellBalloonTip;
import be.valvalin.relaisReservation.gui.completers.FirstNameCompleter;
import be.valvalin.relaisReservation.gui.completers.LastNameCompleter;
import be.valvalin.relaisReservation.gui.dialogs.OverviewPrintDialog;
import be.valvalin.relaisReservation.gui.overview.LeftCorner;
import be.valvalin.relaisReservation.gui.overview.OverviewEngine;
import be.valvalin.relaisReservation.gui.overview.OverviewScrollable;
import be.valvalin.relaisReservation.gui.overview.RightCorner;
import be.valvalin.relaisReservation.gui.overview.RoomsRowHeader;
import be.valvalin.relaisReservation.gui.overview.TimeColumnHeader;
import be.valvalin.relaisReservation.gui.renditors.ButtonTableCell;
import be.valvalin.relaisReservation.gui.renditors.ReservationCellRenderer;
import be.valvalin.relaisReservation.gui.renditors.ValidatedComboboxEditor;
import be.valvalin.relaisReservation.gui.renditors.ValidatedIntegerFieldEditor;
import be.valvalin.relaisReservation.gui.renditors.ValidatedTextFieldEditor;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.commands.AddReservation;
import be.valvalin.relaisReservation.logic.commands.AddRoom;
import be.valvalin.relaisReservation.logic.commands.Command;
import be.valvalin.relaisReservation.logic.commands.CommandException;
import be.valvalin.relaisReservation.logic.commands.CommandStack;
import be.valvalin.relaisReservation.logic.commands.RemoveReservation;
import be.valvalin.relaisReservation.logic.commands.RemoveRoom;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;
import be.valvalin.relaisReservation.logic.model.Room;
import be.valvalin.relaisReservation.logic.validators.NameVtor;
import be.valvalin.relaisReservation.logic.validators.PeriodVtor;
import be.valvalin.relaisReservation.logic.validators.ReservedNumOfBedsVtor;
import be.valvalin.relaisReservation.logic.validators.ReservedRoomVtor;
import be.valvalin.relaisReservation.logic.validators.RoomNumVtor;
import be.valvalin.relaisReservation.logic.validators.RoomRemovalVtor;
import be.valvalin.relaisReservation.logic.validators.StatusVtor;
import be.valvalin.relaisReservation.logic.validators.ValidationException;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * The main window's content: the rooms, reservations, overview and history tabs, joined to the
 * table models, editors, validators and commands of Core.
 */
public class MainPanel extends JPanel {
	/**
	 * Used as the parent of the error dialogs and of the overview print dialog.
	 */
	private JFrame frame = null;
	private JTabbedPane tabs = new JTabbedPane();
	private JTable roomsTable = null;
	private JTable resvTable = null;
	/**
	 * Shared by the overview view, its two headers and the zoom buttons, so they all show the same
	 * data and zoom level.
	 */
	private OverviewEngine engine = new OverviewEngine();
	private OverviewScrollable overview = null;
	private RoomsRowHeader rowHeader = null;
	private TimeColumnHeader columnHeader = null;
	/**
	 * Enabled or disabled in refreshOverview according to what the engine still allows.
	 */
	private JButton zoomIn = null;
	private JButton zoomOut = null;
	private JEditorPane historyPane = null;

	public MainPanel(JFrame parent) {
		super(new BorderLayout());
		frame = parent;
		tabs.addTab(Core.str.get("tabRooms"), createRoomsTab());
		tabs.addTab(Core.str.get("tabReservations"), createReservationsTab());
		tabs.addTab(Core.str.get("tabOverview"), createOverviewTab());
		// Kept in a final variable so the listener below can recognise the history tab by
		// identity.
		final JPanel historyTab = createHistoryTab();
		tabs.addTab(Core.str.get("tabHistory"), historyTab);
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The history is also reread from the log every time this tab becomes selected, in
				// addition to the refresh that follows data changes.
				if (tabs.getSelectedComponent() == historyTab)
					historyPane.setText(Core.log.toHTML());
			}
		});
		add(tabs, BorderLayout.CENTER);

		// Every change of the data (an edit, an undo, an import) refreshes the overview and the
		// history, later, so a command stack cleared right after the change is seen too.
		TableModelListener refresher = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}
		};
		// The same listener is registered on both models, so a change to rooms or to reservations
		// refreshes the overview and the history alike.
		Core.room.addTableModelListener(refresher);
		Core.resv.addTableModelListener(refresher);
		// A direct first call, so the overview and the history show the initial data before any
		// change happens.
		refresh();
	}

	/**
	 * Ends any editing in both tables, closing its balloon.
	 */
	public void closePanel() {
		// Editing is cancelled rather than stopped, so a half-typed value is discarded instead of
		// being written to the model.
		if (roomsTable.isEditing())
			roomsTable.getCellEditor().cancelCellEditing();
		if (resvTable.isEditing())
			resvTable.getCellEditor().cancelCellEditing();
	}

	private JPanel createRoomsTab() {
		roomsTable = new JTable(Core.room);
		// Sorting lets view rows differ from model rows, which is why the remove actions convert
		// the view row before using it with Core.qm.
		roomsTable.setAutoCreateRowSorter(true);
		final JScrollPane scrollPane = new JScrollPane(roomsTable);
		TableColumnModel columns = roomsTable.getColumnModel();
		// Columns 0 and 1, the room number and the bed count as Rooms orders them, get integer
		// editors, each with its own validator.
		columns.getColumn(0).setCellEditor(new ValidatedIntegerFieldEditor(null, new RoomNumVtor(), scrollPane));
		columns.getColumn(1).setCellEditor(new ValidatedIntegerFieldEditor(null, new ReservedNumOfBedsVtor(), scrollPane));
		final ButtonTableCell removeCell = new ButtonTableCell();
		removeCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The view row and column are read before stopCellEditing, because JTable resets
				// its editing row and column to -1 once editing ends. They are needed later to
				// place the balloon on the clicked cell.
				int viewRow = roomsTable.getEditingRow();
				int viewColumn = roomsTable.getEditingColumn();
				int row = roomsTable.convertRowIndexToModel(viewRow);
				removeCell.stopCellEditing();
				try {
					Room room = Core.qm.getRoom(row);
					// A room refused by RoomRemovalVtor stays in place, and its message appears as
					// a balloon on that cell. Database and command errors are shown in a dialog
					// instead.
					new RoomRemovalVtor().validate(room.num);
					// The command is pushed here rather than through run(), so its
					// CommandException is caught alongside the DBException from getRoom.
					Core.room.getCommandStack().pushAndExecute(new RemoveRoom(room, row));
				} catch (ValidationException e1) {
					showCellError(roomsTable, scrollPane, viewRow, viewColumn, e1.getMessage());
				} catch (DBException | CommandException e1) {
					showError(e1.getMessage());
				}
			}
		});
		setButtonColumn(roomsTable, 2, removeCell);

		return createTableTab(roomsTable, scrollPane, Core.room.getCommandStack(), Core.str.get("printRoomsHeader"), new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
					Room room = new Room();
					// A new room takes the highest existing number plus one (rooms 1 to 12 give
					// 13) and one bed. If the query fails, no command is run.
					room.num = Core.qm.getMaxRoomNum() + 1;
					room.numOfBeds = 1;
					run(Core.room.getCommandStack(), new AddRoom(room));
				} catch (DBException e1) {
					showError(e1.getMessage());
				}
			}
		});
	}

	private JPanel createReservationsTab() {
		resvTable = new JTable(Core.resv);
		resvTable.setAutoCreateRowSorter(true);
		final JScrollPane scrollPane = new JScrollPane(resvTable);
		TableColumnModel columns = resvTable.getColumnModel();
		for (int i = 0; i < 6; i++) {
			// Columns 0 (the reservation number) and 3 (the room number) hold numbers and are
			// right-aligned, the rest left-aligned. Column 6 gets its renderer from
			// setButtonColumn.
			columns.getColumn(i).setCellRenderer(new ReservationCellRenderer((i == 0 || i == 3) ? SwingConstants.RIGHT : SwingConstants.LEFT));
		}
		columns.getColumn(1).setCellEditor(new ValidatedTextFieldEditor(new FirstNameCompleter(), new NameVtor(), scrollPane));
		columns.getColumn(2).setCellEditor(new ValidatedTextFieldEditor(new LastNameCompleter(), new NameVtor(), scrollPane));
		columns.getColumn(3).setCellEditor(new ValidatedIntegerFieldEditor(null, new ReservedRoomVtor(), scrollPane));
		columns.getColumn(4).setCellEditor(new ValidatedTextFieldEditor(null, new PeriodVtor(), scrollPane));
		// Only the confirmed and unconfirmed labels are offered. Reservations turns the chosen
		// label back into a status number.
		columns.getColumn(5).setCellEditor(new ValidatedComboboxEditor(new Object[] { Core.str.get("resvConfirmed"), Core.str.get("resvUnconfirmed") },
				new StatusVtor(), scrollPane));
		// The reservation number column is kept narrow and the periods column is given more room
		// for its list of date ranges.
		columns.getColumn(0).setMaxWidth(60);
		columns.getColumn(4).setPreferredWidth(250);
		final ButtonTableCell removeCell = new ButtonTableCell();
		removeCell.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The model row is taken before stopCellEditing, for the same reason as in the
				// rooms tab.
				int row = resvTable.convertRowIndexToModel(resvTable.getEditingRow());
				removeCell.stopCellEditing();
				try {
					run(Core.resv.getCommandStack(), new RemoveReservation(Core.qm.getReservation(row), row));
				} catch (DBException e1) {
					showError(e1.getMessage());
				}
			}
		});
		setButtonColumn(resvTable, 6, removeCell);

		return createTableTab(resvTable, scrollPane, Core.resv.getCommandStack(), Core.str.get("printResvHeader"), new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// A new reservation is empty and unconfirmed until it is filled in.
				Reservation resv = new Reservation();
				resv.status = 1;
				run(Core.resv.getCommandStack(), new AddReservation(resv));
			}
		});
	}

	private JPanel createOverviewTab() {
		JScrollPane scrollPane = new JScrollPane();
		overview = new OverviewScrollable(engine, scrollPane);
		rowHeader = new RoomsRowHeader(engine);
		columnHeader = new TimeColumnHeader(engine);
		LeftCorner leftCorner = new LeftCorner();
		// Sized to the header width and height, so the corner fills exactly the gap where the row
		// header and the column header meet.
		leftCorner.setPreferredSize(new Dimension(engine.HEADERWIDTH, engine.HEADERHEIGHT));
		scrollPane.setViewportView(overview);
		scrollPane.setRowHeaderView(rowHeader);
		scrollPane.setColumnHeaderView(columnHeader);
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, leftCorner);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new RightCorner());
		// When the overview tab is first selected, today's column is moved to the left edge.
		final JViewport viewport = scrollPane.getViewport();
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Any tab change that does not show the overview is ignored.
				if (!SwingUtilities.isDescendingFrom(viewport, tabs.getSelectedComponent()))
					return;
				// The listener removes itself on first use, so later visits to the tab keep
				// whatever scroll position the user left.
				tabs.removeChangeListener(this);
				// The engine supplies today's x position in the view, or null, in which case the
				// view is not moved.
				Integer today = engine.getToday();
				if (today != null) {
					// The clamp stops the view from scrolling past its end. For example, a view
					// 3000 wide in an extent of 800 gives a maxX of 2200, so a today position of
					// 2500 scrolls to 2200. Math.max keeps maxX at 0 when the view is narrower
					// than the extent.
					int maxX = Math.max(0, viewport.getViewSize().width - viewport.getExtentSize().width);
					viewport.setViewPosition(new Point(Math.min(today, maxX), viewport.getViewPosition().y));
				}
			}
		});

		zoomIn = createButton(Core.str.get("btnZoomIn"), "zoomIn", "ctrl EQUALS", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Zooming happens only within the engine's limits. refreshOverview then resizes
				// the views and disables whichever button has reached its limit.
				if (engine.canZoomIn())
					engine.zoomIn();
				refreshOverview();
			}
		});
		zoomOut = createButton(Core.str.get("btnZoomOut"), "zoomOut", "ctrl MINUS", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (engine.canZoomOut())
					engine.zoomOut();
				refreshOverview();
			}
		});
		return createTab(scrollPane, zoomIn, zoomOut,
				createButton(Core.str.get("btnPrint"), "print", "ctrl P", new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						// The print dialog is built with the main frame as its parent.
						new OverviewPrintDialog(frame);
					}
				}));
	}

	private JPanel createHistoryTab() {
		historyPane = new JEditorPane("text/html", "");
		historyPane.setEditable(false);
		return createTab(new JScrollPane(historyPane),
				createButton(Core.str.get("btnClear"), "clear", "ctrl DELETE", new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						// The pane is reread from the log right after clearing, so it shows the
						// emptied history immediately.
						Core.log.clear();
						historyPane.setText(Core.log.toHTML());
					}
				}),
				createButton(Core.str.get("btnPrint"), "print", "ctrl P", new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						Tools.print(historyPane, Core.str.get("printHistoryHeader"), Core.str.get("printFooter"));
					}
				}));
	}

	/**
	 * A table's tab: New, Undo and Redo on the table's command stack, and Print. Undo and Redo are
	 * enabled by what the stack can do after each change of the table's data.
	 */
	private JPanel createTableTab(final JTable table, JScrollPane scrollPane, final CommandStack stack, final String printHeader, AbstractAction newAction) {
		final JButton undo = createButton(Core.str.get("btnUndo"), "undo", "ctrl Z", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
					stack.undo();
				} catch (CommandException e1) {
					showError(e1.getMessage());
				}
			}
		});
		final JButton redo = createButton(Core.str.get("btnRedo"), "redo", "ctrl Y", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				try {
					stack.redo();
				} catch (CommandException e1) {
					showError(e1.getMessage());
				}
			}
		});
		// Both buttons stay disabled until the first change to the table's data sets them from the
		// stack.
		undo.setEnabled(false);
		redo.setEnabled(false);
		table.getModel().addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Later, so a stack cleared right after the change (an import) is seen too.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						undo.setEnabled(stack.canUndo());
						redo.setEnabled(stack.canRedo());
					}
				});
			}
		});
		// The buttons appear in the order New, Undo, Redo, Print.
		return createTab(scrollPane, createButton(Core.str.get("btnNew"), "new", "ctrl N", newAction), undo, redo,
				createButton(Core.str.get("btnPrint"), "print", "ctrl P", new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						Tools.print(table, printHeader, Core.str.get("printFooter"));
					}
				}));
	}

	/**
	 * A tab: its buttons above its content.
	 */
	private JPanel createTab(JScrollPane content, JButton... buttons) {
		JPanel tab = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Buttons are added left to right in the order they are passed.
		for (int i = 0; i < buttons.length; i++) {
			buttonPanel.add(buttons[i]);
		}
		tab.add(buttonPanel, BorderLayout.NORTH);
		tab.add(content, BorderLayout.CENTER);
		return tab;
	}

	/**
	 * A button with its text beside its icon, acting on a click and on its hot key while it shows.
	 */
	private JButton createButton(String text, String icon, String keyStroke, AbstractAction action) {
		JButton button = new JButton(text, Core.img.getIcon(icon));
		Tools.attachButtonBehaviour(button, action, keyStroke);
		return button;
	}

	private void setButtonColumn(JTable table, int column, ButtonTableCell cell) {
		// One ButtonTableCell both paints and edits the column, so the listener attached to it
		// receives the click on a row's button. The column is capped at 90 pixels wide.
		table.getColumnModel().getColumn(column).setCellRenderer(cell);
		table.getColumnModel().getColumn(column).setCellEditor(cell);
		table.getColumnModel().getColumn(column).setMaxWidth(90);
	}

	private void run(CommandStack stack, Command command) {
		try {
			// A failing command is reported in an error dialog, and no exception leaves this
			// method.
			stack.pushAndExecute(command);
		} catch (CommandException e) {
			showError(e.getMessage());
		}
	}

	private void refresh() {
		// The engine reloads its data first, so the revalidation that follows sizes the views from
		// the new data.
		engine.refreshData();
		refreshOverview();
		historyPane.setText(Core.log.toHTML());
	}

	private void refreshOverview() {
		// All three components are revalidated together, so both headers stay aligned with the
		// view after a change of data or zoom.
		overview.revalidate();
		rowHeader.revalidate();
		columnHeader.revalidate();
		zoomIn.setEnabled(engine.canZoomIn());
		zoomOut.setEnabled(engine.canZoomOut());
	}

	/**
	 * Shows a refused value's message on its cell, as the editors do.
	 */
	private void showCellError(JTable table, JScrollPane scrollPane, int viewRow, int viewColumn, String msg) {
		// A new balloon is built for each refusal and shown for as long as the "balloonTimeout"
		// setting says.
		TableCellBalloonTip balloon = Tools.createBigTableCellBalloon(table);
		balloon.setIconTextGap(10);
		balloon.setScrollPaneListener(scrollPane);
		balloon.setCellPosition(viewRow, viewColumn);
		balloon.setText("<html><font color=\"#"+Core.set.get("errForeground")+"\">"+msg+"</font></html>");
		balloon.setIcon(Core.img.getIcon("error"));
		Tools.showTimedBalloon(balloon, Core.set.getInt("balloonTimeout"));
	}

	private void showError(String msg) {
		// The dialog is parented to the main frame and uses the localized "error" title and the
		// error icon.
		JOptionPane.showMessageDialog(frame, msg, Core.str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(Core.img.get("error")));
	}
}
