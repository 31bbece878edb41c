/*
 * Lets Glide read a ByteBuffer again by moving its position back to zero. The nested factory
 * builds one rewinder per buffer, and cleanup releases nothing.
 */
package app.glide.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {

    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position goes back to zero, while the limit and contents stay as they are. The cast
     * to Buffer binds the call to Buffer.position(int).
     */
    @Override
    public Object rewindAndGet() throws IOException {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    public static class ByteBufferRewinderFactory implements DataRewinder.Factory {
        @Override
        public DataRewinder build(Object data) {
            // Data of any other type throws ClassCastException here.
            ByteBuffer buffer = (ByteBuffer) data;
            return new ByteBufferRewinder(buffer);
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
