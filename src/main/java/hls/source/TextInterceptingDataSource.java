/*
 * Wraps an upstream DataSource so that, when a response passes optional URI and Content-Type
 * filters, its whole body is read into memory as UTF-8 text, run through a chain of string
 * interceptors, and served back from a byte array. open() must run first: it resets per-request
 * state, opens the upstream source, decides whether to intercept and prepares the rewritten bytes.
 * read() then serves the rewritten bytes, the bytes drained before a failed preparation, or
 * upstream data. A changed body length is reflected in a rewritten Content-Length header.
 */
package hls.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.naver.prismplayer.log.Logger2;
import com.naver.prismplayer.util.TextUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TextInterceptingDataSource extends ForwardingDataSource {
    private static final String TEXT_DATA_TAG = "TextDataInterceptorData";

    private final List<Interceptor<String>> interceptors;
    private final UriFilter<Uri> uriFilter;
    private final UriFilter<String> mimeTypeFilter;
    /**
     * Filter results are cached per open; null means not evaluated yet.
     */
    private Boolean matchesMimeType;
    private Boolean canIntercept;
    /**
     * Holds the rewritten body, set only after a successful preparation.
     */
    private InputStream stream;
    /**
     * Holds bytes drained from upstream before preparation failed, replayed before reading on from
     * upstream.
     */
    private InputStream cachedStream;
    /**
     * Replacement headers, set only when Content-Length had to change.
     */
    private Map<String, List<String>> responseHeaders;
    private boolean prepared;

    public TextInterceptingDataSource(DataSource dataSource, UriFilter<Uri> uriFilter, UriFilter<String> mimeTypeFilter, List<Interceptor<String>> interceptors) {
        super(dataSource);
        this.uriFilter = uriFilter;
        this.mimeTypeFilter = mimeTypeFilter;
        this.interceptors = interceptors;
    }

    /**
     * Drains upstream in 4096-byte chunks, rewrites the text and returns it as a byte stream, or
     * returns null on any failure.
     */
    private InputStream prepareStream() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[4096];
            int totalRead = 0;

            int read;
            boolean bom = false;
            while((read = super.read(buffer, 0, buffer.length)) != -1) {
                int offset = 0;
                // The BOM is looked for only in the first chunk and only when it holds more than 3
                // bytes; it is stripped so interceptors see plain text and re-added after
                // rewriting.
                if(totalRead == 0 && read > 3 && this.hasUtf8Bom(buffer)) {
                    bom = true;
                    read -= 3;
                    offset = 3;
                }

                os.write(buffer, offset, read);
                // Only the first chunk is checked for text; a failure aborts preparation and the
                // drained bytes go to cachedStream.
                if(totalRead == 0 && !TextUtils2.isText(buffer, read)) {
                    throw new Exception("NOT TEXT");
                }

                totalRead += read;
            }

            // The body is decoded as UTF-8 whatever charset the headers name.
            String text = this.applyInterceptors(new String(os.toString("UTF-8")));
            byte[] newBuffer = text.getBytes(StandardCharsets.UTF_8);
            if(bom) {
                byte[] withBom = new byte[newBuffer.length + 3];
                System.arraycopy(newBuffer, 0, withBom, 3, newBuffer.length);
                withBom[0] = -17;
                withBom[1] = -69;
                withBom[2] = -65;
                newBuffer = withBom;
            }

            // Headers are replaced only when a single parseable Content-Length differs from the
            // new size; for example a declared 1200 with a 1250-byte result becomes "1250".
            Map<String, List<String>> headers = super.getResponseHeaders();
            if(headers != null) {
                List<String> len = (List)headers.get("Content-Length");
                int newLen = newBuffer.length;
                if(len != null && len.size() == 1) {
                    try {
                        newLen = Integer.parseInt(len.get(0));
                    } catch (Exception e) {
                        Logger2.logException("TextDataInterceptorData", "prepare: ex1 = " + e, e);
                    }
                }

                if(newLen != newBuffer.length) {
                    this.responseHeaders = new TreeMap(String.CASE_INSENSITIVE_ORDER);
                    Iterator iterator = headers.entrySet().iterator();

                    while(iterator.hasNext()) {
                        Map.Entry<String, List<String>> entry = (Map.Entry) iterator.next();
                        // Null keys are skipped because the case-insensitive comparator cannot
                        // order a null key.
                        if(entry.getKey() != null) {
                            this.responseHeaders.put(entry.getKey(), entry.getValue());
                        }
                    }

                    ArrayList list = new ArrayList();
                    list.add(Integer.toString(newBuffer.length));
                    this.responseHeaders.put("Content-Length", list);
                    this.responseHeaders = Collections.unmodifiableMap(this.responseHeaders);
                }
            }

            return new ByteArrayInputStream(newBuffer);
        } catch (Exception e) {
            // Bytes already consumed from upstream are kept so read() can still return them.
            if(os.size() > 0) {
                byte[] buffer = os.toByteArray();
                this.cachedStream = new ByteArrayInputStream(buffer);
            }

            Logger2.logException("TextDataInterceptorData", "prepare: ex2 = " + e, e);
            return null;
        }
    }

    /**
     * Runs before each open and on close, so no filter result, header or stream carries over
     * between requests.
     */
    private void reset() throws IOException {
        this.matchesMimeType = null;
        this.canIntercept = null;
        this.responseHeaders = null;
        this.prepared = false;
        if(this.stream != null) {
            this.stream.close();
            this.stream = null;
        }

        if(this.cachedStream != null) {
            this.cachedStream.close();
            this.cachedStream = null;
        }

    }

    private boolean hasUtf8Bom(byte[] data) {
        return data[0] == -17 && data[1] == -69 && data[2] == -65;
    }

    private boolean hasInterceptors() {
        return this.interceptors != null && !this.interceptors.isEmpty();
    }

    private boolean shouldIntercept() {
        return this.matchesUriFilter() && this.matchesMimeTypeFilter();
    }

    /**
     * Evaluated once per open, reading upstream headers, so it must run after the upstream open.
     * false is cached before checking, so missing headers or no accepted Content-Type value leave
     * a cached false.
     */
    private boolean matchesMimeTypeFilter() {
        if(this.matchesMimeType != null) {
            return this.matchesMimeType.booleanValue();
        } else if(this.mimeTypeFilter == null) {
            return (this.matchesMimeType = Boolean.valueOf(true)).booleanValue();
        } else {
            this.matchesMimeType = Boolean.valueOf(false);
            Map<String, List<String>> headers = super.getResponseHeaders();
            if(headers != null && !headers.isEmpty()) {
                List mimeTypes = (List)headers.get("Content-Type");
                if(mimeTypes == null) {
                    return false;
                } else {
                    Iterator iterator = mimeTypes.iterator();

                    while(iterator.hasNext()) {
                        String mimeType = (String)iterator.next();
                        if(this.mimeTypeFilter.accept(mimeType)) {
                            this.matchesMimeType = Boolean.valueOf(true);
                            break;
                        }
                    }

                    return this.matchesMimeType.booleanValue();
                }
            } else {
                return false;
            }
        }
    }

    private boolean matchesUriFilter() {
        if(this.canIntercept != null) {
            return this.canIntercept.booleanValue();
        } else if(this.uriFilter == null) {
            return (this.canIntercept = Boolean.valueOf(true)).booleanValue();
        } else {
            this.canIntercept = Boolean.valueOf(false);
            // The URI is read after the upstream open.
            Uri uri = this.getUri();
            if(uri == null) {
                return false;
            } else {
                return (this.canIntercept = Boolean.valueOf(this.uriFilter.accept(uri))).booleanValue();
            }
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.reset();
        long length = super.open(dataSpec);
        if(this.hasInterceptors() && this.shouldIntercept()) {
            this.stream = this.prepareStream();
            if(this.stream != null) {
                // For a ByteArrayInputStream, available() is the full remaining byte count, so the
                // reported length equals the rewritten size.
                length = (long)this.stream.available();
            }
        }

        return length;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders != null?this.responseHeaders:super.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        this.reset();
        super.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Once prepared, the rewritten stream serves every read, and its end of stream ends the
        // response.
        if(this.stream != null) {
            return this.stream.read(buffer, offset, readLength);
        } else if(this.cachedStream != null && this.cachedStream.available() > 0) {
            return this.cachedStream.read(buffer, offset, readLength);
        } else {
            return super.read(buffer, offset, readLength);
        }
    }

    /**
     * Interceptors run in list order, each on the previous output; a null result is ignored and
     * the earlier text carries on.
     */
    protected String applyInterceptors(String text) {
        if(this.interceptors != null) {
            Iterator iterator = this.interceptors.iterator();

            while(iterator.hasNext()) {
                Interceptor interceptor = (Interceptor)iterator.next();
                String newText = (String)interceptor.apply(text);
                if(newText != null) {
                    text = newText;
                }
            }
        }

        return text;
    }

    /**
     * Builds one TextInterceptingDataSource around each DataSource passed to wrap, sharing these
     * filters and the interceptor list; null filters accept every request.
     */
    public static final class Factory extends SingleFactory {
        private final List<Interceptor<String>> interceptors;
        private final UriFilter<Uri> uriFilter;
        private final UriFilter<String> mimeTypeFilter;

        public Factory(DataSource.Factory dataSourceFactory, Interceptor<String>... interceptors) {
            this(dataSourceFactory, Arrays.asList(interceptors));
        }

        public Factory(DataSource.Factory dataSourceFactory, List<Interceptor<String>> interceptors) {
            this(dataSourceFactory, null, null, interceptors);
        }

        public Factory(DataSource.Factory dataSourceFactory, UriFilter<Uri> uriFilter, UriFilter<String> mimeFilter, Interceptor<String>... interceptors) {
            this(dataSourceFactory, uriFilter, mimeFilter, Arrays.asList(interceptors));
        }

        public Factory(DataSource.Factory dataSourceFactory, UriFilter<Uri> uriFilter, UriFilter<String> mimeFilter, List<Interceptor<String>> interceptors) {
            super(dataSourceFactory);
            this.uriFilter = uriFilter;
            this.mimeTypeFilter = mimeFilter;
            this.interceptors = interceptors;
        }

        @Override
        protected DataSource wrap(DataSource dataSource) {
            return new TextInterceptingDataSource(dataSource, this.uriFilter, this.mimeTypeFilter, this.interceptors);
        }
    }
}
