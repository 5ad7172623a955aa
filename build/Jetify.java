/*
 * Command-line tool that rewrites old support-library class names to their AndroidX names inside
 * the class files of each jar argument, replacing each jar in place. main streams every entry into
 * a temporary jar and passes only .class entries through rewrite. rewrite copies the class file
 * byte for byte except its UTF-8 constants, which go through map. The rest of a class file refers
 * to constants by index, not byte offset, so the strings may change length.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Rewrites the pre-AndroidX support-library names that ARouter 1.5.2 uses to their AndroidX names,
 * in the class files of the jars given (in place). JDK only: what Gradle's jetifier did for the app.
 * Usage: java build/Jetify.java a.jar [b.jar ...]
 */
public class Jetify {
    /**
     * Pairs of old and new names in slash form; the annotation entry is a package prefix. All
     * entries match as substrings, so names that merely begin with an entry, such as longer or
     * inner class names, change too.
     */
    static final String[][] MAP = {
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        for (String jar : args) {
            // Writes to a .tmp sibling so the original jar is replaced only after every entry has
            // been copied.
            Path in = Paths.get(jar), out = Paths.get(jar + ".tmp");
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(in));
                 ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    byte[] data = zin.readAllBytes();
                    if (e.getName().endsWith(".class")) data = rewrite(data);
                    // A fresh entry carries only the name, so the output uses the stream's default
                    // compression.
                    zout.putNextEntry(new ZipEntry(e.getName()));
                    zout.write(data);
                    zout.closeEntry();
                }
            }
            Files.move(out, in, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String map(String s) {
        for (String[] m : MAP) {
            // Also replaces the dotted form, e.g. android.support.annotation. becomes
            // androidx.annotation., for names written with dots.
            s = s.replace(m[0], m[1]).replace(m[0].replace('/', '.'), m[1].replace('/', '.'));
        }
        return s;
    }

    /** Copies the class file, rewriting only its UTF-8 constants; everything else refers to them by index. */
    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bos);
        // Copies the magic and the minor and major versions, then the constant-pool count; entries
        // run from index 1 to count - 1.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // writeUTF recomputes the two-byte length prefix for the mapped text.
                case 1: out.writeUTF(map(in.readUTF())); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Eight-byte constants take two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        // Everything after the pool is copied unchanged.
        in.transferTo(out);
        return bos.toByteArray();
    }
}
