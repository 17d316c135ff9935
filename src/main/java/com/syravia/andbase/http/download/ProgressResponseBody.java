/*
 * Wraps a response body so that reading it reports progress: type and length come from the
 * delegate, and source() puts a counting source in front of the delegate's. Each read that returns
 * bytes adds them to a running total and passes it, with contentLength(), to the listener.
 * Progress is reported on the thread that reads, and only as fast as it reads.
 */
package com.syravia.andbase.http.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the bytes read so far and the content length while the body is read.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final DownloadListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, DownloadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every source() call shares one running total and one read
        // position on the delegate.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(delegate.source()) {
                long totalBytesRead = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        // The total passed here is -1 when the response gave no length.
                        listener.onProgress(totalBytesRead, contentLength());
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }

    public interface DownloadListener {
        void onProgress(long progress, long total);
    }
}
