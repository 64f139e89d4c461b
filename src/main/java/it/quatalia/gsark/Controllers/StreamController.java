/*
 * Offers static helpers that close streams, read a whole stream as text, write text to a stream,
 * or copy one stream into another. Each helper swallows exceptions and reports the outcome as a
 * boolean or a null result. Before wrapping the caller's stream in a buffered reader or writer,
 * the read and write methods normalise their arguments: a buffer size below 1 falls back to 4096
 * and a null charset to UTF-8. None of the helpers close the streams they are given, so callers
 * pair them with close.
 */
package it.quatalia.gsark.Controllers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

@SuppressWarnings("unused")
public abstract class StreamController {

    /**
     * Returns false for a null stream or when close throws, and true otherwise, so callers can
     * skip a try block and still check the result.
     */
    public static boolean close(final InputStream stream) {
        if (stream == null)
            return false;
        try {
            stream.close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    public static boolean close(final OutputStream stream) {
        if (stream == null)
            return false;
        try {
            stream.close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Same contract for java.util.stream.Stream, whose close runs any registered close handlers.
     */
    public static boolean close(final Stream stream) {
        if (stream == null)
            return false;
        try {
            stream.close();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Returns null only for a null stream or when the reader can't be built. Every line, the last
     * one included, is followed by "\n", so "a\r\nb" comes back as "a\nb\n". An empty stream gives
     * "". An I/O error mid-read is swallowed and the text read so far is returned.
     */
    public static @Nullable String read(final InputStream inputStream, final Integer bufferSize, Charset charset) {
        if (inputStream == null)
            return null;
        final Integer bufferSizeNotNull;
        {
            final Integer bufferSizeTmp = IntegerUtils.parseToNotNullable(bufferSize);
            // A requested size of 0 or less becomes 4 * 1024 = 4096 characters.
            if (bufferSizeTmp < 1)
                bufferSizeNotNull = 4 * 1024;
            else
                bufferSizeNotNull = bufferSizeTmp;
        }
        if (charset == null)
            charset = StandardCharsets.UTF_8;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, charset),
                    bufferSizeNotNull);
        } catch (Exception ignored) {
        }
        if (bufferedReader == null)
            return null;
        final StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (Exception ignored) {
        }
        return stringBuilder.toString();
    }

    /**
     * Forwards to the four-argument form with the defaults of 4096 characters and UTF-8.
     */
    public static boolean write(final OutputStream outputStream, final String text) {
        return write(outputStream, text, 4 * 1024, StandardCharsets.UTF_8);
    }

    public static boolean write(final OutputStream outputStream, final String text, final Integer bufferSize) {
        return write(outputStream, text, bufferSize, StandardCharsets.UTF_8);
    }

    public static boolean write(final OutputStream outputStream, final String text, Charset charset) {
        return write(outputStream, text, 4 * 1024, charset);
    }

    /**
     * Returns true only when both write and flush succeed. The flush is required because the
     * writer is never closed: without it, text shorter than the buffer would stay in the writer
     * and never reach outputStream.
     */
    public static boolean write(final OutputStream outputStream, final String text, final Integer bufferSize, Charset charset) {
        if (outputStream == null || text == null)
            return false;
        final Integer bufferSizeNotNull;
        {
            final Integer bufferSizeTmp = IntegerUtils.parseToNotNullable(bufferSize);
            if (bufferSizeTmp < 1)
                bufferSizeNotNull = 4 * 1024;
            else
                bufferSizeNotNull = bufferSizeTmp;
        }
        if (charset == null)
            charset = StandardCharsets.UTF_8;
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(
                    new OutputStreamWriter(outputStream, charset),
                    bufferSizeNotNull);
        } catch (Exception ignored) {
        }
        if (bufferedWriter == null)
            return false;
        try {
            bufferedWriter.write(text);
        } catch (Exception ignored) {
            return false;
        }
        try {
            bufferedWriter.flush();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Forwards to the three-argument copy with a 4096-byte buffer.
     */
    public static boolean write(final OutputStream outputStream, final InputStream inputStream) {
        return write(outputStream, inputStream, (4 * 1024));
    }

    /**
     * Copies bytes until the source reports end of stream, then flushes. A read or write error
     * returns false, and whatever was already written stays written.
     */
    public static boolean write(final OutputStream outputStream, final InputStream inputStream, final Integer bufferSize) {
        if (outputStream == null || inputStream == null)
            return false;
        final Integer bufferSizeNotNull;
        {
            final Integer bufferSizeTmp = IntegerUtils.parseToNotNullable(bufferSize);
            if (bufferSizeTmp < 1)
                bufferSizeNotNull = 4 * 1024;
            else
                bufferSizeNotNull = bufferSizeTmp;
        }
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(outputStream, bufferSizeNotNull);
        } catch (Exception ignored) {
        }
        if (bufferedOutputStream == null)
            return false;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream, bufferSizeNotNull);
        } catch (Exception ignored) {
        }
        if (bufferedInputStream == null)
            return false;
        // The chunk array matches the buffer size, so each pass moves at most bufferSizeNotNull
        // bytes.
        final byte[] buffer = new byte[bufferSizeNotNull];
        int length;
        try {
            // read returns -1 at end of stream, which ends the loop; the buffer is never empty,
            // since its size is at least 1.
            while ((length = bufferedInputStream.read(buffer)) > 0) {
                bufferedOutputStream.write(buffer, 0, length);
            }
        } catch (Exception ignored) {
            return false;
        }
        try {
            // Pushes the bytes still held by the buffered wrapper into outputStream; without this
            // the tail of the copy would be lost.
            bufferedOutputStream.flush();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

}
