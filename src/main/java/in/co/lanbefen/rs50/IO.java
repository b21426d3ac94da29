/*
 * Static helpers that read a whole stream into bytes, a UTF-8 string or a Bitmap, and close a
 * Closeable quietly. Each reader closes its input when done. Instead of throwing, it returns null
 * when the input is null or reading fails, so callers have to check for null.
 */
package in.co.lanbefen.rs50;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class IO {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The private constructor blocks instances, leaving only the static methods.
     */
    private IO() {

    }

    /**
     * A null target is ignored, and an IOException from close is swallowed, so the caller never
     * learns that a close failed.
     */
    public static void close(final Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (final IOException ignored) {
        }
    }

    public static byte[] readData(final InputStream ins) {
        byte[] data = null;
        if (ins != null) {
            final ByteArrayOutputStream outs = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks. A read error discards the partial data and returns null
            // rather than a short array.
            final byte[] buf = new byte[1024];
            try {
                int len;
                while ((len = ins.read(buf)) != -1) {
                    outs.write(buf, 0, len);
                }
                data = outs.toByteArray();
            } catch (final IOException ignored) {
            } finally {
                close(ins);
            }
        }
        return data;
    }

    public static String readString(final InputStream input) {
        // Decodes as UTF-8 whatever the platform default is. Malformed bytes are replaced by the
        // decoder instead of causing a failure.
        return input == null ? null : readString(new InputStreamReader(input, UTF_8));
    }

    public static String readString(final Reader reader) {
        String string = null;
        if (reader != null) {
            final StringBuilder builder = new StringBuilder();
            final char[] buf = new char[1024];
            try {
                int len;
                while ((len = reader.read(buf)) != -1) {
                    builder.append(buf, 0, len);
                }
                string = builder.toString();
            } catch (final IOException ignored) {
            } finally {
                close(reader);
            }
        }
        return string;
    }

    public static Bitmap readBitmap(final InputStream input) {
        Bitmap bitmap = null;
        if (input != null) {
            try {
                // decodeStream returns null for data it cannot decode. Any exception is swallowed
                // as well, which also yields null.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (final Exception ignored) {
            } finally {
                close(input);
            }
        }
        return bitmap;
    }

    public static Bitmap readBitmap(final AssetManager mgr, final String name) {
        Bitmap bitmap = null;
        try {
            // A missing asset makes mgr.open throw an IOException, which yields null. A stream
            // that did open is closed by the inner readBitmap.
            bitmap = readBitmap(mgr.open(name));
        } catch (final IOException ignored) {
        }
        return bitmap;
    }
}
