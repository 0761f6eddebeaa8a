/*
 * Drives the plugin's commands against the stub server in a temporary folder and checks world
 * folders, zip contents and console output. Before each test, standard output goes into a buffer,
 * a server whose main world is "world" is built in a fresh folder, the plugin is enabled, and
 * player "p" stands in "arena". run splits a command line, calls onCommand and returns all output
 * captured so far, so a check on it also sees messages from earlier commands.
 */
package fr.Melsavan.SimpleZIPMapRestorer;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import java.util.zip.ZipFile;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class PluginTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Plugin plugin = new Plugin();
	private Server server;
	private Player player;
	
	@Before
	public void start() {
		System.setOut(new PrintStream(out));
		server = new Server(folder.getRoot());
		plugin.onEnable();
		player = new Player("p", server.createWorld(new WorldCreator("arena")).getSpawnLocation());
	}
	
	private String run(CommandSender sender, String line) {
		String[] words = line.split(" ");
		plugin.onCommand(sender, new Command(words[0]), "", Arrays.copyOfRange(words, 1, words.length));
		// The buffer is never cleared, so this is the test's whole output up to now.
		return out.toString();
	}
	
	private String run(String line) {
		return run(player, line);
	}
	
	private File file(String path) {
		return new File(folder.getRoot(), path);
	}
	
	private boolean inMainWorld() {
		// Index 0 is "world", which the server constructor creates.
		return player.getLocation().getWorld() == server.getWorlds().get(0);
	}
	
	@Test
	public void enable() throws Exception {
		// BACKUP_FOLDER is relative to the working directory, not the temporary folder, so this
		// removes the backups there.
		FileUtil.delete(new File("plugins"));
		plugin.onEnable();
		assertTrue(new File(FileUtil.BACKUP_FOLDER).isDirectory());
	}
	
	@Test
	public void zipper() throws Exception {
		run("worldzipper arena");
		assertNotNull(new ZipFile(FileUtil.BACKUP_FOLDER+"/arena.zip").getEntry("arena/level.dat"));
	}
	
	@Test
	public void loader() throws Exception {
		file("arena/region").mkdir();
		file("arena/region/r").createNewFile();
		run("worldzipper arena");
		run("worlddeleter arena");
		run("worldloader arena");
		// The later null check shows that a name containing "../" must not load a world.
		run("worldloader ../x");
		assertTrue(file("arena/region/r").exists());
		assertNotNull(server.getWorld("arena"));
		assertNull(server.getWorld("../x"));
	}
	
	@Test
	public void unloader() {
		run("worldtp world");
		run("worldunloader false arena");
		assertNull(server.getWorld("arena"));
		// Unloading with false must not save, and the stub's save is what would write level.dat.
		assertFalse(file("arena/level.dat").exists());
	}
	
	@Test
	public void deleter() {
		run("worlddeleter arena");
		run("worlddeleter world");
		assertTrue(inMainWorld());
		assertFalse(file("arena").exists());
		assertTrue(file("world").exists());
		// Player "q" ignores teleports, so it stays in world "x", the world cannot be unloaded,
		// and its folder must survive.
		server.createWorld(new WorldCreator("x")).players.add(new Player("q", null) { public void teleport(Location to) {} });
		run("worlddeleter x");
		assertTrue(file("x").exists());
	}
	
	@Test
	public void tp() {
		run("worldtp world");
		assertTrue(inMainWorld());
	}
	
	@Test
	public void restorer() throws Exception {
		// Nothing has been printed yet, so this asserts that a command-block sender gets no output
		// at all.
		assertEquals("", run(new BlockCommandSender(new Block(player.getLocation())), "worldrestorer 0 x"));
		run("worldzipper world");
		// The main world cannot be unloaded, so the restore fails and its folder stays.
		assertTrue(run("worldrestorer 0 world").contains("won't unload"));
		assertTrue(file("world/level.dat").exists());
		assertTrue(run("worldrestorer 0 x").contains("no backup zip"));
		run("worldzipper arena");
		// Empties level.dat so that the restore can be seen: afterwards it again holds the 5 bytes
		// of "arena" that the stub's save writes.
		new FileOutputStream(file("arena/level.dat")).close();
		// With no world name, the restore targets the sender's world, "arena".
		assertTrue(run("worldrestorer 0").contains("successfully restored"));
		assertEquals("arena".length(), file("arena/level.dat").length());
		assertTrue(inMainWorld());
		assertNotNull(server.getWorld("arena"));
	}
	
	@Test
	public void restorerLater() throws Exception {
		run("worldzipper arena");
		file("arena/added").createNewFile();
		assertTrue(run("worldrestorer 1 arena").contains("in 1 seconds"));
		assertTrue(file("arena/added").exists());
		// stop waits for the task delayed by 1 second, and only after it has run is the added file
		// gone.
		server.stop();
		assertFalse(file("arena/added").exists());
	}
}
