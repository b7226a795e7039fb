/*
 * Drives the media player demo through its real Swing UI. Each test builds and shows a fresh demo
 * on the event thread and finds the component named Player. It then clicks File menu items,
 * OpenURLDialog buttons and file choosers as a user would. Checks read the demo's event list model
 * and the player's getters. Menu clicks are queued because they may block in a modal dialog, and
 * waitFor then polls the open windows until the dialog or chooser shows. flush lets event-thread
 * work run before anything is read.
 */
package com.brarinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the demo as main builds it, through its File menu and dialogs, on a display (xvfb-run).
 */
public class WindowsMediaPlayerDemoTest
{
	private WindowsMediaPlayerDemo demo;
	private WindowsMediaPlayer player;
	/**
	 * A three-byte temp file with an .mp3 suffix, made before and deleted after each test; tests
	 * open it, copy it and compare bytes against it.
	 */
	private File media;

	@Before
	public void showDemo() throws Exception
	{
		media = File.createTempFile("media", ".mp3");
		Files.write(media.toPath(), new byte[] { 1, 2, 3 });
		SwingUtilities.invokeAndWait(() -> {
			demo = new WindowsMediaPlayerDemo();
			demo.setVisible(true);
		});
		// The cast fails if the component named Player is not a WindowsMediaPlayer.
		player = (WindowsMediaPlayer) find(demo, Component.class, "Player");
	}

	@After
	public void disposeDemo() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> demo.dispose());
		media.delete();
	}

	@Test
	public void openFileListsStatesEndingInPlayingAndEnablesClose() throws Exception
	{
		openMedia();
		assertEquals("OpenStateChange, newState = wmposMediaOpen", last("OpenStateChange"));
		assertEquals("PlayStateChange, newState = wmppsPlaying", last("PlayStateChange"));
		assertEquals(WMPOpenState.wmposMediaOpen, player.getOpenState());
		assertEquals(WMPPlayState.wmppsPlaying, player.getPlayState());
		assertTrue(menuItem("Close").isEnabled());
	}

	@Test
	public void openUrlCancelDoesNothingOkOnMissingPathFailsBrowseChoosesFile() throws Exception
	{
		click("Open URL...");
		// Cancel must add no event lines at all.
		press(waitFor(OpenURLDialog.class), "Cancel");
		assertEquals(Collections.emptyList(), events());

		click("Open URL...");
		OpenURLDialog dialog = waitFor(OpenURLDialog.class);
		// With no text given, find returns the first text field in the dialog's tree.
		find(dialog, JTextField.class, null).setText(media.getPath() + ".missing");
		press(dialog, "OK");
		// A path that does not exist ends in a MediaError line and the Ready state, and the
		// player's status names the path.
		assertTrue(last("MediaError").startsWith("MediaError, pMediaObject = com.brarinia.IWMPMedia"));
		assertEquals("PlayStateChange, newState = wmppsReady", last("PlayStateChange"));
		assertTrue(player.getStatus().contains(".missing"));

		click("Open URL...");
		// Browse leads to a chooser whose choice becomes the player's URL and starts it playing.
		press(waitFor(OpenURLDialog.class), "Browse...");
		choose(media);
		assertEquals(media.getPath(), player.getURL());
		assertEquals("PlayStateChange, newState = wmppsPlaying", last("PlayStateChange"));
	}

	@Test
	public void closeListsStoppedAndDisablesClose() throws Exception
	{
		openMedia();
		click("Close");
		assertEquals("PlayStateChange, newState = wmppsStopped", last("PlayStateChange"));
		assertEquals("OpenStateChange, newState = wmposUndefined", last("OpenStateChange"));
		assertEquals("", player.getURL());
		assertFalse(menuItem("Close").isEnabled());
	}

	@Test
	public void saveAsCopiesTheOpenFile() throws Exception
	{
		openMedia();
		File copy = new File(media.getPath() + ".copy");
		click("Save As...");
		choose(copy);
		try
		{
			assertArrayEquals(Files.readAllBytes(media.toPath()), Files.readAllBytes(copy.toPath()));
		}
		finally
		{
			// Deleted in finally, so a failed comparison does not leave the copy behind.
			copy.delete();
		}
	}

	@Test
	public void codesMapToTheirConstants()
	{
		// A one-element array lets the anonymous subclass read the value the loop keeps changing,
		// since a captured local must be effectively final.
		int[] code = new int[1];
		WindowsMediaPlayer codes = new WindowsMediaPlayer(null)
		{
			public int getOpenState(int peer)
			{
				return code[0];
			}

			public int getPlayState(int peer)
			{
				return code[0];
			}
		};
		// The loop goes one past each end. Open codes 1 to 21 and play codes 1 to 12 map to the
		// constant at that ordinal, and any other code maps to ordinal 0. For example, code 13
		// gives open ordinal 13 but play ordinal 0, and -1, 0 and 22 give ordinal 0 for both.
		for (code[0] = -1; code[0] <= 22; code[0]++)
		{
			boolean named = code[0] >= 1 && code[0] <= 21;
			assertEquals(WMPOpenState.values()[named ? code[0] : 0], codes.getOpenState());
			named = code[0] >= 1 && code[0] <= 12;
			assertEquals(WMPPlayState.values()[named ? code[0] : 0], codes.getPlayState());
		}
	}

	@Test
	public void listenersHearEveryChangeWithTheirSenderUntilRemoved() throws Exception
	{
		List<String> kept = new ArrayList<String>();
		List<String> removed = new ArrayList<String>();
		WindowsMediaPlayerListener keptListener = recorder(kept);
		WindowsMediaPlayerListener removedListener = recorder(removed);
		player.addWindowsMediaPlayerListener(keptListener);
		player.addWindowsMediaPlayerListener(removedListener);
		// The removed listener must hear nothing, while the kept one hears everything after this.
		player.removeWindowsMediaPlayerListener(removedListener);

		// Called directly rather than through the menu, so the listener calls can be checked in
		// order.
		player.openPlayer(media.getPath());
		assertEquals(Collections.emptyList(), removed);
		assertEquals("OpenStateChange wmposMediaOpening", kept.get(0));
		assertTrue(kept.contains("PlayStateChange wmppsPlaying"));
		assertEquals("SwitchedToPlayerApplication", kept.get(kept.size() - 1));
		flush();
		// After a flush, each event the listener heard must also be one line in the list.
		assertEquals(events().size(), kept.size());
	}

	@Test
	public void handlesNameTheirObjectsAndZeroNamesNothing() throws Exception
	{
		// A player built with null has a zero peer: setting the URL and closing must not fail, and
		// the getters give empty, false or zero values.
		WindowsMediaPlayer none = new WindowsMediaPlayer(null);
		none.setURL(media.getPath());
		none.close();
		assertEquals("", none.getURL());
		assertFalse(none.getCtlenabled());
		assertEquals(0, none.getCurrentMedia().peer);

		IWMPDVD dvd = player.getDvd();
		// Each getDvd call returns a new handle with its own nonzero peer. Disposing the same peer
		// twice must not fail.
		assertNotEquals(0, dvd.peer);
		assertNotEquals(dvd.peer, player.getDvd().peer);
		dvd.dispose(dvd.peer);
		dvd.dispose(dvd.peer);
		player.setStretchToFit(true);
		player.setUiMode("none");
		assertTrue(player.getStretchToFit());
		assertEquals("none", player.getUiMode());

		player.setCurrentMedia(player.newMedia(media.getPath()));
		assertEquals(media.getPath(), player.getURL());
		assertEquals(WMPPlayState.wmppsPlaying, player.getPlayState());

		// Disposing the demo resets the player's peer to 0, after which its getters fall back to
		// empty or undefined values.
		SwingUtilities.invokeAndWait(() -> demo.dispose());
		assertEquals(0, player.peer);
		assertEquals("", player.getURL());
		assertEquals(WMPPlayState.wmppsUndefined, player.getPlayState());
	}

	@Test
	public void eventListHoldsAtMostOneMoreThanMaxEventsStored() throws Exception
	{
		// The list keeps maxEventsStored plus one of the newest lines, so ten events with a limit
		// of 3 leave events 6 to 9.
		player.maxEventsStored = 3;
		for (int i = 0; i < 10; i++)
		{
			player.addEvent("event " + i);
		}
		assertEquals(List.of("event 6", "event 7", "event 8", "event 9"), events());
	}

	@Test
	public void dialogReturnsTheOptionChosenAndOnlyOkCopiesTheUrl() throws Exception
	{
		OpenURLDialog dialog = new OpenURLDialog();
		assertEquals(OpenURLDialog.OK_OPTION, show(dialog, "first", "OK"));
		assertEquals(OpenURLDialog.CANCEL_OPTION, show(dialog, "second", "Cancel"));
		assertEquals(OpenURLDialog.BROWSE_OPTION, show(dialog, "third", "Browse..."));
		// Only OK copies the text field into the URL, so after Cancel and Browse it still reads
		// "first".
		assertEquals("first", dialog.getURL());
	}

	private int show(OpenURLDialog dialog, String url, String button) throws Exception
	{
		// showDialog is modal, so it runs queued on the event thread. result is read after press
		// has flushed the queue, and by then the dialog has returned.
		int[] result = new int[1];
		SwingUtilities.invokeLater(() -> result[0] = dialog.showDialog());
		waitFor(OpenURLDialog.class);
		SwingUtilities.invokeAndWait(() -> find(dialog, JTextField.class, null).setText(url));
		press(dialog, button);
		return result[0];
	}

	/** A listener that writes down each event it hears, checking that the player sent it. */
	private WindowsMediaPlayerListener recorder(List<String> heard)
	{
		return (WindowsMediaPlayerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { WindowsMediaPlayerListener.class }, (proxy, method, args) -> {
					// Calls with no arguments, such as hashCode and toString, get 0 or a fixed
					// name here. Only listener events are recorded.
					if (args == null) // Object's methods
					{
						return method.getName().equals("hashCode") ? 0 : "recorder";
					}
					assertSame(player, args[0]);
					// An event with a second argument records its value too, for example
					// "PlayStateChange wmppsPlaying".
					heard.add(args.length > 1 ? method.getName() + " " + args[1] : method.getName());
					return null;
				});
	}

	private void openMedia() throws Exception
	{
		click("Open...");
		choose(media);
	}

	private JMenuItem menuItem(String text)
	{
		// Menu 0 is the File menu. Its items live in its popup menu, so the search starts there.
		return find(demo.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, text);
	}

	/** Clicks the menu item later on the event thread, since it may open a modal dialog. */
	private void click(String text) throws Exception
	{
		SwingUtilities.invokeLater(menuItem(text)::doClick);
		flush();
	}

	private void press(Container dialog, String button) throws Exception
	{
		SwingUtilities.invokeAndWait(find(dialog, AbstractButton.class, button)::doClick);
		flush();
	}

	/** Picks file in the file chooser that comes up, as a user would, and approves it. */
	private void choose(File file) throws Exception
	{
		JFileChooser chooser = waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		flush();
	}

	/** Waits for a showing window that holds a component of that type, and returns the component. */
	private <T extends Component> T waitFor(Class<T> type) throws Exception
	{
		// Up to 100 tries 100 ms apart, about ten seconds, before the test fails.
		for (int tries = 0; tries < 100; tries++)
		{
			for (Window window : Window.getWindows())
			{
				// Only showing windows count, so hidden or disposed dialogs from earlier steps are
				// skipped.
				T found = window.isShowing() ? find(window, type, null) : null;
				if (found != null)
				{
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " came up");
	}

	/** The component of that type, named or labelled text where text is given, in parent's tree. */
	private static <T extends Component> T find(Component parent, Class<T> type, String text)
	{
		// A component matches by type and then by one of three tests: no text was given, its name
		// equals the text, or it is a button labelled with the text.
		if (type.isInstance(parent) && (text == null || text.equals(parent.getName())
				|| parent instanceof AbstractButton && text.equals(((AbstractButton) parent).getText())))
		{
			return type.cast(parent);
		}
		// The search is depth first, so the first match in child order wins.
		Component[] children = parent instanceof Container ? ((Container) parent).getComponents() : new Component[0];
		for (Component child : children)
		{
			T found = find(child, type, text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Lets the event thread run what is queued, the event lines among it. */
	private static void flush() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
		// Two round trips, so a task queued by the event thread while the first one ran has also
		// run before this returns.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private List<String> events() throws Exception
	{
		flush();
		DefaultListModel<?> model = (DefaultListModel<?>) demo.eventList.getModel();
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < model.getSize(); i++)
		{
			lines.add((String) model.get(i));
		}
		return lines;
	}

	/** The last event line that starts with name. */
	private String last(String name) throws Exception
	{
		String found = null;
		for (String line : events())
		{
			// Keeps the latest match; the result stays null when no line matches.
			found = line.startsWith(name) ? line : found;
		}
		return found;
	}
}
