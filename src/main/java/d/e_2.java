package d;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

/**
 * Many readers may throw EOFException when fewer bytes remain than they need.
 */
public interface e_2 extends r {

    boolean B() throws c.g0.i.o, EOFException, InterruptedIOException, ProtocolException;

    long D() throws c.g0.i.o, EOFException, InterruptedIOException, ProtocolException;


    InputStream G();

    byte H();

    /**
     * Returns a long position or count for the given byte value.
     */
    long a(byte b) throws c.g0.i.o, EOFException, InterruptedIOException, ProtocolException;

    long a(q sink) throws c.g0.i.o, EOFException, InterruptedIOException, ProtocolException;

    c_2 a();

    /**
     * Checks the given bytes against the data at offset and returns the result as a boolean.
     */
    boolean a(long offset, f bytes) throws c.g0.i.o, EOFException, InterruptedIOException, ProtocolException;

    f b(long byteCount);

    /**
     * Throws EOFException when not enough bytes are available to fill the array.
     */
    void b(byte[] sink) throws EOFException;

    void c(long byteCount);

    void d(long byteCount);

    short f();

    byte[] f(long byteCount);

    short n();

    int s();

    String w();

    int x();
}
