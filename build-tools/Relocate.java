// Rewrites the kotlin-android-extensions compiler plugin (built for kotlin-compiler-embeddable, whose IntelliJ
// classes sit under org/jetbrains/kotlin/com/intellij) for the plain compiler that kotlin-maven-plugin runs.
// Usage: java -cp asm.jar:asm-commons.jar Relocate.java <in.jar> <out.jar>
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Relocate {
    public static void main(String[] a) throws IOException {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                return n.startsWith("org/jetbrains/kotlin/com/intellij/") ? n.substring(21) : n;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(b).accept(new ClassRemapper(w, r), 0);
                    b = w.toByteArray();
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(b);
            }
        }
    }
}
