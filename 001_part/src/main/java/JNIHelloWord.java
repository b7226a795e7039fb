/**
 * Declares seven native overloads of a print routine, both instance and static, backed by
 * libraries loaded when the class initializes; main calls each one once and prints what the
 * non-void ones return.
 */
public class JNIHelloWord {
	static {
		// Both libraries load, in this order, before any native method can run; if either is
		// missing, class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("brarinia.net20");
		System.loadLibrary("JNIHelloWord");
	}

	public native Object PrintMessage(Object message, long times);

	public native Object PrintMessage(Object message, int times);

	public native int PrintMessage(int times);

	public native void PrintMessage();

	public static native Object PrintMessageStatic();

	public static native int PrintMessageStatic(String message);

	public static native void PrintMessageStatic(int times);

	public static void main(String[] args) {
		JNIHelloWord hw = new JNIHelloWord();
		// The literals choose the overload: 0 calls the int version, 1L the long one.
		System.out.println(hw.PrintMessage("\"Hellow Word!!!\" from Java ", 0));
		System.out.println(hw.PrintMessage("\"Hellow Word!!!\" from Java ", 1L));
		System.out.println(hw.PrintMessage(2));

		hw.PrintMessage();

		System.out.println(hw.PrintMessageStatic());
		System.out.println(hw.PrintMessageStatic("PrintMessageStatic"));
		// This method is static, so hw plays no part in the call.
		hw.PrintMessageStatic(3);

		System.exit(0);
	}
}
