/*
 * Each test writes reader files, one semicolon-separated transponder record per line, into a
 * shared folder that is emptied first. It then runs one static job of ExampleFunctions and
 * compares the returned text or count, and the rewritten file, with the expected records. Jobs
 * that open a reader are also checked to close it again, even when they fail.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * Runs each job through the api that SDKExample's constructor creates, on reader files written
 * to the folder that RFID_FIELD names.
 */
public class ExampleFunctionsTest {

	/**
	 * RFID_FIELD must be set before this class loads, since Paths.get cannot take the null that
	 * getenv returns for a missing variable.
	 */
	private static final Path FIELD = Paths.get(System.getenv("RFID_FIELD"));
	/**
	 * Records read uid;type;institution;flag, so BLANK has neither type nor institution.
	 */
	private static final String BLANK = "U1;;;0";
	private static final String ITEM = "U2;item;DE-1;0";
	private static final String USER = "U3;user;DE-1;0";
	/**
	 * Created once, because its constructor sets the static SDKExample.api that assertReaderClosed
	 * queries.
	 */
	private static SDKExample app;

	@BeforeClass
	public static void createProgram() {
		app = new SDKExample();
	}

	@Before
	public void clearField() throws IOException {
		// The folder may not exist on the first run. Only plain files are expected in it, since
		// Files.delete throws on a non-empty subfolder.
		Files.createDirectories(FIELD);
		try (Stream<Path> files = Files.list(FIELD)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.delete(file);
			}
		}
	}

	private static void reader(String name, String... transponders) throws IOException {
		// The file name is the reader port, such as USB or COM1, and each string becomes one line.
		Files.write(FIELD.resolve(name), Arrays.asList(transponders));
	}

	private static List<String> transponders(String name) throws IOException {
		return Files.readAllLines(FIELD.resolve(name));
	}

	private static void assertFails(String message, ThrowingRunnable job) {
		// Any Exception type passes, but its message must match exactly.
		assertEquals(message, assertThrows(Exception.class, job).getMessage());
	}

	/** With no reader left open, an inventory fails. */
	private static void assertReaderClosed() {
		assertTrue("a reader is left open", SDKExample.api.bibInventory() < 0);
	}

	@Test
	public void initItemLabelMakesEveryTransponderAnItemLabel() throws Exception {
		reader("USB", BLANK, ITEM, USER);
		ExampleFunctions.InitItemLabel();
		assertEquals(Arrays.asList("U1;item;;0", "U2;item;;0", "U3;item;;0"), transponders("USB"));
	}

	@Test
	public void initUserCardMakesEveryTransponderAUserCard() throws Exception {
		reader("USB", BLANK, ITEM, USER);
		ExampleFunctions.InitUserCard();
		assertEquals(Arrays.asList("U1;user;;0", "U2;user;;0", "U3;user;;0"), transponders("USB"));
	}

	@Test
	public void getUIDsGivesOneUIDALine() throws Exception {
		reader("USB", BLANK, ITEM, USER);
		assertEquals("U1\nU2\nU3\n", ExampleFunctions.getUIDs());
		assertReaderClosed();
	}

	@Test
	public void setInstitutionIDChangesItemLabelsOnly() throws Exception {
		// U4 has an empty institution and flag 1, to show both are overwritten or kept
		// independently.
		reader("USB", BLANK, ITEM, USER, "U4;item;;1");
		// Two of the four records are item labels, U2 and U4, so the count is 2.
		assertEquals(2, ExampleFunctions.setInstitutionID("TEST"));
		assertEquals(Arrays.asList(BLANK, "U2;item;TEST;0", USER, "U4;item;TEST;1"), transponders("USB"));
		assertReaderClosed();
	}

	@Test
	public void setItemsCheckedOutMarksItemLabelsOnly() throws Exception {
		reader("USB", BLANK, ITEM, USER);
		ExampleFunctions.setItemsCheckedOut();
		assertEquals(Arrays.asList(BLANK, "U2;item;DE-1;1", USER), transponders("USB"));
		assertReaderClosed();
	}

	@Test
	public void multipleReadersGiveUSBThenCOM1() throws Exception {
		reader("USB", BLANK, ITEM);
		reader("COM1", "C1;item;;0");
		// The USB lines come first, then the COM1 line, each followed by a newline.
		assertEquals("U1\nU2\nC1\n", ExampleFunctions.getUIDSFromMultipleReaders());
	}

	@Test
	public void startPrintsVersionCountAndFirstUID() throws Exception {
		reader("USB", ITEM, USER);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush is on, so the printed output is complete before the console is restored.
		System.setOut(new PrintStream(printed, true));
		try {
			app.start();
		} finally {
			System.setOut(console);
		}
		String[] lines = printed.toString().split("\n");
		assertTrue(lines[0], lines[0].startsWith("Version: ") && lines[0].length() > "Version: ".length());
		assertEquals("so viele transponder: 2", lines[1]);
		// The USB file lists ITEM first, so the first UID is U2.
		assertEquals("status: 0 data: U2", lines[2]);
	}

	@Test
	public void missingReaderFileFailsToOpen() throws Exception {
		assertFails("Error in BibOpenReader", ExampleFunctions::InitItemLabel);
		reader("USB", ITEM);
		// USB exists but COM1 does not, so opening the second reader fails.
		assertFails("Error in BibOpenReader", ExampleFunctions::getUIDSFromMultipleReaders);
	}

	@Test
	public void emptyFieldFindsNoTransponder() throws Exception {
		reader("USB");
		for (ThrowingRunnable job : Arrays.<ThrowingRunnable>asList(ExampleFunctions::getUIDs,
				() -> ExampleFunctions.setInstitutionID("TEST"), ExampleFunctions::setItemsCheckedOut)) {
			assertFails("No transponder found", job);
			assertReaderClosed();
		}
		reader("USB", ITEM);
		// An empty COM1 alone makes the multi-reader job fail, although USB still holds an item.
		reader("COM1");
		assertFails("No transponder found", ExampleFunctions::getUIDSFromMultipleReaders);
	}

	@Test
	public void fieldWithoutItemLabelSetsNothing() throws Exception {
		reader("USB", BLANK, USER);
		// USER and BLANK are both skipped, so nothing is counted and the file stays unchanged.
		assertEquals(0, ExampleFunctions.setInstitutionID("TEST"));
		assertEquals(Arrays.asList(BLANK, USER), transponders("USB"));
	}
}
