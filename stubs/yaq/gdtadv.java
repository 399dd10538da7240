package yaq;

/**
 * Stand-in for the SDK's native dispatcher, which runs method bodies hidden in a native library
 * by index. Nothing hidden is run here: each call returns the empty value of its type (null,
 * false, 0, 0L) and a void call does nothing.
 */
public class gdtadv {
    public static Object getobjresult(int index, int kind, Object... args) {
        return null;
    }

    public static boolean getZresult(int index, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int index, int kind, Object... args) {
        return 0;
    }

    public static long getJresult(int index, int kind, Object... args) {
        return 0L;
    }

    public static void getVresult(int index, int kind, Object... args) {
    }
}
