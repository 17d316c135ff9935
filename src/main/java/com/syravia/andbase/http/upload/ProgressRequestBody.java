/*
 * Wraps a request body so that sending it reports upload progress: type and length come from the
 * delegate, and writeTo routes the delegate's output through a counting sink. Each write that
 * reaches the real sink adds its size to a running total and calls the listener with that total,
 * the length and the count of writes so far.
 */
package com.syravia.andbase.http.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the bytes written so far, the content length and the number of writes while the body is
 * sent.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long contentLength = contentLength();
        // The counters are created per writeTo call, so a body that is written again counts from
        // zero.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0;
            long writes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, contentLength, ++writes);
            }
        });
        delegate.writeTo(countingSink);
        // The buffer holds its last bytes until flushed; without this they would not reach the
        // real sink and the final progress call would never come.
        countingSink.flush();
    }

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, long items);
    }
}
