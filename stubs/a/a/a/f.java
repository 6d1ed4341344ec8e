/*
 * Stand-in for an image compressor's listener, which no registry serves. Every call comes on the
 * UI thread: a() at the start, a(File) for each result, a(Throwable) for each failure.
 */
package a.a.a;

import java.io.File;

public interface f {
    void a();

    void a(File file);

    void a(Throwable error);
}
