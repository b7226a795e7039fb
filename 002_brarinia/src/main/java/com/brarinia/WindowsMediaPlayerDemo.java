/*
 * Builds a Swing frame with a WindowsMediaPlayer component in the centre, an events list below it,
 * and a File menu to open a local file or a URL, save a copy of the open file, close the media and
 * exit. Each component is created lazily by its getter, and initialize pulls the whole tree
 * together through getMenuBar_ and getJContentPane. The menu listeners read the player and
 * menuItemClose fields directly, so both must already exist, which initialize ensures before the
 * frame is shown. Opening media enables Close, and closing disables it again.
 */
package com.brarinia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class WindowsMediaPlayerDemo extends JFrame
{
	private static final long serialVersionUID = 7217290537403276176L;
	
	private JPanel jContentPane = null;
	/**
	 * Stays null until getJContentPane calls getPlayer during initialize; the menu actions use
	 * this field rather than the getter.
	 */
	private WindowsMediaPlayer player = null;
	private JMenuBar menuBar = null;
	private JMenu menuFile = null;
	private JMenuItem menuItemOpen = null;
	private JMenuItem menuItemExit = null;
	private JMenuItem menuItemClose = null;
	private JMenuItem menuItemOpenURL = null;
	private JMenuItem menuItemSaveAs = null;
	private JPanel panelEvents = null;
	public JList eventList = null;
	private JLabel label = null;
	private DefaultListModel defaultListModel = null;
	private JScrollPane listScrollPane = null;

	/**
	 * Creates and configures the player only on the first call, passing this frame to its
	 * constructor; later calls return the same instance.
	 */
	private WindowsMediaPlayer getPlayer()
	{
		if (player == null)
		{
			player = new WindowsMediaPlayer(this);
			player.setVisible(true);
			player.setUiMode("");
			player.setName("Player");
			player.setWindowlessVideo(false);
			player.setStretchToFit(false);
			player.setBackground(SystemColor.activeCaptionBorder);
		}
		return player;
	}

	private JMenuBar getMenuBar_()
	{
		if (menuBar == null)
		{
			menuBar = new JMenuBar();
			menuBar.add(getMenuFile());
		}
		return menuBar;
	}

	private JMenu getMenuFile()
	{
		if (menuFile == null)
		{
			menuFile = new JMenu();
			menuFile.setText("File");
			menuFile.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuFile.add(getMenuItemOpen());
			menuFile.add(getMenuItemOpenURL());
			menuFile.add(getMenuItemSaveAs());
			menuFile.add(getMenuItemClose());
			menuFile.addSeparator();
			menuFile.add(getMenuItemExit());
		}
		return menuFile;
	}

	private JMenuItem getMenuItemOpen()
	{
		if (menuItemOpen == null)
		{
			menuItemOpen = new JMenuItem();
			menuItemOpen.setText("Open...");
			menuItemOpen.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			// On approval the chosen file's path goes to the player and Close is enabled; a
			// cancelled dialog changes nothing.
			menuItemOpen.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JFileChooser chooser = new JFileChooser();
					int returnVal = chooser.showOpenDialog((Component) e.getSource());
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						player.setURL(chooser.getSelectedFile().getPath());
						menuItemClose.setEnabled(true);
					}
				}
			});
		}
		return menuItemOpen;
	}

	private JMenuItem getMenuItemExit()
	{
		if (menuItemExit == null)
		{
			menuItemExit = new JMenuItem();
			menuItemExit.setText("Exit");
			menuItemExit.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuItemExit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.exit(0);
				}
			});
		}
		return menuItemExit;
	}

	private JMenuItem getMenuItemClose()
	{
		if (menuItemClose == null)
		{
			menuItemClose = new JMenuItem();
			// Disabled at start because nothing is open; each successful open enables it and the
			// Close action disables it again.
			menuItemClose.setEnabled(false);
			menuItemClose.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuItemClose.setText("Close");
			menuItemClose.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					player.close();
					menuItemClose.setEnabled(false);
				}
			});
		}
		return menuItemClose;
	}

	private JMenuItem getMenuItemOpenURL()
	{
		if (menuItemOpenURL == null)
		{
			menuItemOpenURL = new JMenuItem();
			menuItemOpenURL.setText("Open URL...");
			menuItemOpenURL.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuItemOpenURL.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The dialog is owned by this frame, and showDialog returns which button ended
					// it.
					OpenURLDialog open = new OpenURLDialog(WindowsMediaPlayerDemo.this);
					int result = open.showDialog();
					// OK opens the entered URL, Browse falls back to picking a local file
					if (result == OpenURLDialog.OK_OPTION)
					{
						// setURL runs before Close is enabled, so if it throws a RuntimeException,
						// the Close item keeps its previous state and the trace is only printed.
						try
						{
							player.setURL(open.getURL());
							menuItemClose.setEnabled(true);
						}
						catch (RuntimeException r)
						{
							r.printStackTrace();
						}
					}
					else if (result == OpenURLDialog.BROWSE_OPTION)
					{
						// The same chooser flow as Open, anchored on the menu item that fired the
						// event, but this setURL call is not wrapped in a try.
						JFileChooser chooser = new JFileChooser();
						int returnVal = chooser.showOpenDialog((Component) e.getSource());
						if (returnVal == JFileChooser.APPROVE_OPTION)
						{
							player.setURL(chooser.getSelectedFile().getPath());
							menuItemClose.setEnabled(true);
						}
					}
				}
			});
		}
		return menuItemOpenURL;
	}

	private JMenuItem getMenuItemSaveAs()
	{
		if (menuItemSaveAs == null)
		{
			menuItemSaveAs = new JMenuItem();
			menuItemSaveAs.setText("Save As...");
			menuItemSaveAs.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 11));
			menuItemSaveAs.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					JFileChooser chooser = new JFileChooser();
					int returnVal = chooser.showSaveDialog((Component) e.getSource());
					if (returnVal == JFileChooser.APPROVE_OPTION)
					{
						// Copies the local file that the player has open, replacing the chosen
						// one. The source is opened first, so nothing open, or a URL that names
						// no local file, writes nothing; the failure is only logged.
						try (InputStream in = new FileInputStream(player.getURL()))
						{
							// Without REPLACE_EXISTING, Files.copy throws
							// FileAlreadyExistsException for an existing target; that is an
							// IOException, so it would only be logged here.
							Files.copy(in, chooser.getSelectedFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
						catch (IOException x)
						{
							x.printStackTrace();
						}
					}
				}
			});
		}
		return menuItemSaveAs;
	}

	private JPanel getPanelEvents()
	{
		if (panelEvents == null)
		{
			label = new JLabel();
			label.setText("Events:");
			label.setHorizontalTextPosition(JLabel.LEFT);
			label.setFont(new Font("Tahoma", Font.PLAIN, 11));
			label.setHorizontalAlignment(JLabel.LEFT);
			panelEvents = new JPanel();
			panelEvents.setLayout(new BorderLayout());
			// In the SOUTH slot of a BorderLayout only the preferred height counts, so the panel
			// is 200 pixels tall and as wide as the frame.
			panelEvents.setPreferredSize(new Dimension(10, 200));
			panelEvents.add(label, BorderLayout.NORTH);
			panelEvents.add(getListScrollPane(), BorderLayout.CENTER);
		}
		return panelEvents;
	}

	private JList getEventList()
	{
		if (eventList == null)
		{
			eventList = new JList();
			// The list gets its own new model, and only one entry can be selected at a time.
			eventList.setModel(new DefaultListModel());
			eventList.setFont(new Font("Tahoma", Font.PLAIN, 11));
			eventList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		}
		return eventList;
	}

	private DefaultListModel getDefaultListModel()
	{
		if (defaultListModel == null)
		{
			defaultListModel = new DefaultListModel();
		}
		return defaultListModel;
	}

	private JScrollPane getListScrollPane()
	{
		if (listScrollPane == null)
		{
			listScrollPane = new JScrollPane();
			listScrollPane.setPreferredSize(new java.awt.Dimension(260, 136));
			// The list is the viewport view, so it scrolls vertically once its entries exceed the
			// visible area.
			listScrollPane.setViewportView(getEventList());
			listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		return listScrollPane;
	}

	public static void main(String[] args)
	{
		WindowsMediaPlayerDemo demo = new WindowsMediaPlayerDemo();
		demo.setVisible(true);
	}

	public WindowsMediaPlayerDemo()
	{
		super();
		// Popups become heavyweight windows, so menus can draw over native, heavyweight components
		// in the frame. The call comes before initialize so that the menus are built under this
		// setting.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		initialize();
	}

	private void initialize()
	{
		this.setSize(568, 517);
		// The window can be resized, but not below 460 by 383 pixels.
		this.setMinimumSize(new java.awt.Dimension(460, 383));
		this.setJMenuBar(getMenuBar_());
		this.setContentPane(getJContentPane());
		this.setTitle("Hosting ActiveX instance in Java with .NET SDK");
		// Closing the window ends the JVM, just as the Exit item does, instead of only disposing
		// the frame.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The player takes all the space left after the events panel claims its 200-pixel
			// height.
			jContentPane.add(getPlayer(), BorderLayout.CENTER);
			jContentPane.add(getPanelEvents(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
}
