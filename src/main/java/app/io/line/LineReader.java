package app.io.line;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads lines of bytes decoded with the one accepted charset. A line ends at \n, and a \r just
 * before it is dropped. Unread bytes lie in buffer between pos and limit.
 */
public class LineReader implements Closeable {

  public int pos;
  public int limit;
  public final InputStream inputStream;
  public final Charset charset;
  public byte[] buffer;

  public LineReader(InputStream inputStream, Charset charset) {
    if (charset == null) throw new NullPointerException();
    // Any charset other than US-ASCII fails here.
    if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.inputStream = inputStream;
    this.charset = charset;
    this.buffer = new byte[8192];
  }

  /**
   * Fills the internal buffer with data from the underlying InputStream,
   * replacing the current contents. Only called when limit <= pos.
   */
  public final void fillBuffer() throws IOException {
    int result = inputStream.read(buffer, 0, buffer.length);
    // End of stream surfaces as EOFException and leaves pos and limit unchanged.
    if (result == -1) throw new EOFException();
    pos = 0;
    limit = result;
  }

  /**
   * Returns the next line in the stream.
   *
   * @return the next line from the input without trailing line terminator
   * @throws EOFException if the end of the stream has been reached
   * @throws IOException if the reader is closed or some other I/O error occurs
   */
  public String readLine() throws IOException {
    synchronized (inputStream) {
      if (buffer == null) throw new IOException("LineReader is closed");
      if (pos >= limit) fillBuffer();
      for (int i = pos; i != limit; ++i) {
        if (buffer[i] == '\n') {
          // Strips \r only when it is in the same buffer. A \r left at the end of a refill is
          // removed by toString below.
          int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
          String res = new String(buffer, pos, lineEnd - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }
      // Sized for the leftover bytes plus 80, so with 100 bytes left the initial capacity is 180.
      ByteArrayOutputStream out = new ByteArrayOutputStream(80 + (limit - pos)) {
        @Override
        public String toString() {
          int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
          }
        }
      };
      loop:
      while (true) {
        out.write(buffer, pos, limit - pos);
        // Invalidate the buffered range before refilling.
        limit = -1;
        // If this throws, pos >= limit still holds, so the next readLine refills instead of
        // reusing bytes already copied.
        fillBuffer();
        for (int i = pos; i != limit; ++i) {
          if (buffer[i] == '\n') {
            // When \n is the first byte of the new buffer, nothing is written, and a trailing \r
            // already in out is dropped by toString.
            if (i != pos) out.write(buffer, pos, i - pos);
            pos = i + 1;
            break loop;
          }
        }
      }
      return out.toString();
    }
  }

  @Override
  public void close() throws IOException {
    // Only the first close closes the stream; later calls do nothing.
    synchronized (inputStream) {
      if (buffer != null) {
        buffer = null;
        inputStream.close();
      }
    }
  }
}
