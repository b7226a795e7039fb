/*
 * Runs JNIHelloWord's main in a separate JVM from the running Java home, then checks that it exits
 * with 0 and that its whole output matches thirteen expected lines, which mix Java text, native
 * text and numbers.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class JNIHelloWordTest {

	private static final String JAVA = "\"Hellow Word!!!\" from Java ";
	private static final String NATIVE = "\"Hellow Word!!!\" from native code";

	@Test
	public void mainPrintsEachCallInOrder() throws Exception {
		// Started as the README starts it, from the module's folder, with standard output a pipe.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-Djava.library.path=target/native", "-cp", "target/classes",
				"JNIHelloWord").redirectErrorStream(true).start();
		// All output is read before waitFor so the child cannot block on a full pipe. Error output
		// is merged in, so any error text adds lines and fails the list check.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		// split drops trailing empty strings, so a final newline after the last line adds no empty
		// element.
		assertEquals(Arrays.asList(JAVA, JAVA, JAVA, NATIVE, NATIVE, "68", NATIVE, NATIVE,
				"PrintMessageStatic", "19", NATIVE, NATIVE, NATIVE), Arrays.asList(output.split("\n")));
	}
}
