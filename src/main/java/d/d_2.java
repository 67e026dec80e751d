package d;

import java.io.IOException;

/**
 * Most writers return this same type, so calls can be chained.
 */
public interface d_2 extends q {

    c_2 a();

    d_2 a(int i);

    d_2 a(long v);

    d_2 a(f byteString);

    d_2 a(String string);

    d_2 a(byte[] source);

    d_2 a(byte[] source, int offset, int byteCount);

    d_2 c(int s);

    d_2 d(int i);

    d_2 e(long v);

    /**
     * Redeclared so it throws IOException, like the parent's flush.
     */
    @Override
    void flush() throws IOException;

    d_2 h();
}
