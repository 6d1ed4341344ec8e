/*
 * Stand-in for an image compressor's filter, which no registry serves: a(path) true means the
 * file is compressed, false that it passes as it is.
 */
package a.a.a;

public interface b {
    boolean a(String path);
}
