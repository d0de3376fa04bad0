/** Stand-in for FairBid's obfuscated stream helper. */
package a.a.a.b.a;

import java.io.*;
import java.nio.charset.StandardCharsets;

public class e {
    public static byte[] a(InputStream in) throws IOException { return in.readAllBytes(); }
    public static String b(InputStream in) throws IOException { return new String(a(in), StandardCharsets.UTF_8); }
}
