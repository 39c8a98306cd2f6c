/*
 * Stand-in for the shrunk Kotlin intrinsics helper that the app calls: null-safe equality.
 */
package i.y.c;

import java.util.Objects;

public class h_2 {

    public static boolean a(Object first, Object second) { return Objects.equals(first, second); }
}
