/*
 * Wraps java.io output streams, input streams, files and sockets as Sink and Source objects that
 * move bytes through a segmented Buffer, and also supplies a sink that discards its input. A
 * stream sink drains the buffer's head segments into the stream and recycles each emptied segment
 * to SegmentPool. A stream source reads straight into the buffer's tail segment. Stream and file
 * variants get a new plain Timeout that is checked before each step. Socket variants share one
 * AsyncTimeout per socket, which both wraps the returned object and closes the socket when it
 * fires.
 */
package com.bytedance.sdk.component.io;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Adapts java.io streams, files and sockets to the Source and Sink types that the buffered
 * wrappers build on.
 */
public final class IoStreams {

   /**
    * Used only to report failures while closing a socket whose timeout has fired.
    */
   static final Logger logger = Logger.getLogger(IoStreams.class.getName());

   private IoStreams() {}

   /**
    * Returns a buffered source that reads from {@code source}.
    */
   public static BufferedSource bufferSource(Source source) {
      return new RealBufferedSource(source);
   }

   /**
    * Returns a buffered sink that writes to {@code sink}.
    */
   public static BufferedSink bufferSink(Sink sink) {
      return new RealBufferedSink(sink);
   }

   public static Sink sink(OutputStream out) {
      // The new Timeout is owned by this sink alone; nothing else in this class can reach it to
      // set a deadline.
      return sink(out, new Timeout());
   }

   private static Sink sink(final OutputStream out, final Timeout timeout) {
      // Both arguments are checked before the anonymous sink captures them, so a null never
      // reaches write, flush or close.
      if (out == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{45259,164,190,191,235,246,246,235,165,190,167,167}));
      if (timeout == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12101,49,44,40,32,42,48,49,101,120,120,101,43,48,41,41}));

      return new Sink() {
         @Override public void write(Buffer source, long byteCount) throws IOException {
            try {
               // byteCount is validated against the buffer's current size before anything is
               // consumed.
               Util.checkOffsetAndCount(source.size, 0, byteCount);
               while (byteCount > 0) {
                  // The deadline is checked once per segment, not during the blocking out.write
                  // call itself.
                  timeout.throwIfReached();
                  Segment head = source.head;
                  // At most one segment's readable span is copied per pass. For example, byteCount
                  // 10000 with a head holding 8192 readable bytes writes 8192 now and 1808 from
                  // the next head.
                  int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
                  out.write(head.data, head.pos, toCopy);

                  // Bookkeeping moves only after out.write returns, so a write that throws leaves
                  // this segment's pos and the buffer size unchanged.
                  head.pos += toCopy;
                  byteCount -= toCopy;
                  source.size -= toCopy;

                  // An exhausted head is unlinked and returned to the pool, and the next pass
                  // reads from the new head.
                  if (head.pos == head.limit) {
                     source.head = head.pop();
                     SegmentPool.recycle(head);
                  }
               }
            } catch (Exception e) {
               // write failures are passed on to the caller
               if (e instanceof IOException) throw (IOException) e;
               throw new IOException(e);
            }
         }

         @Override public void flush() throws IOException {
            // Flush and close go straight to the stream with no timeout check; closing this sink
            // closes the wrapped stream.
            out.flush();
         }

         @Override public void close() throws IOException {
            out.close();
         }

         @Override public Timeout timeout() {
            return timeout;
         }

         @Override public String toString() {
            // The wrapped stream's own string form sits between two fixed fragments.
            return decrypt_string.decrypt(new int[]{62326,5,31,24,29,94}) + out + decrypt_string.decrypt(new int[]{16042,131});
         }
      };
   }

   /** Returns a sink that writes to {@code socket}. */
   public static Sink sink(Socket socket) throws IOException {
      if (socket == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{41541,54,42,38,46,32,49,101,120,120,101,43,48,41,41}));
      if (socket.getOutputStream() == null) throw new IOException(decrypt_string.decrypt(new int[]{49437,110,114,126,118,120,105,58,110,61,114,104,105,109,104,105,61,110,105,111,120,124,112,61,32,32,61,115,104,113,113}));
      // The same AsyncTimeout is both the inner sink's per-segment timeout and the wrapper applied
      // below, so both see one deadline.
      AsyncTimeout timeout = timeout(socket);
      Sink sink = sink(socket.getOutputStream(), timeout);
      // Callers get the timeout wrapper, not the raw stream sink.
      return timeout.sink(sink);
   }

   public static Source source(InputStream in) {
      return source(in, new Timeout());
   }

   private static Source source(final InputStream in, final Timeout timeout) {
      if (in == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{61075,250,253,179,174,174,179,253,230,255,255}));
      if (timeout == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{7077,209,204,200,192,202,208,209,133,152,152,133,203,208,201,201}));

      return new Source() {
         @Override public long read(Buffer sink, long byteCount) throws IOException {
            // Negative counts fail with the value in the message. Zero returns 0 without touching
            // the stream or the timeout.
            if (byteCount < 0) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{17176,122,97,108,125,91,119,109,118,108,56,36,56,40,34,56}) + byteCount);
            if (byteCount == 0) return 0;
            try {
               timeout.throwIfReached();
               // The read goes directly into the tail segment's backing array, starting at its
               // limit.
               Segment tail = sink.writableSegment(1);
               // A single read never crosses a segment boundary. For example, byteCount 10000 with
               // tail.limit 4096 allows at most 4096 bytes, so callers must loop for more.
               int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
               int bytesRead = in.read(tail.data, tail.limit, maxToCopy);
               // End of stream is reported as -1 and leaves the buffer untouched.
               if (bytesRead == -1) return -1;
               // Only the bytes actually read are added, which may be fewer than maxToCopy.
               tail.limit += bytesRead;
               sink.size += bytesRead;
               return bytesRead;
            }catch (AssertionError e) {
               // AssertionErrors that isAssertionError recognises become IOExceptions that keep
               // the error as cause; any other AssertionError is rethrown unchanged.
               if (isAssertionError(e)) {
                  throw new IOException(e);
               }

               throw e;
            }catch (Throwable e){
               // Every other throwable, including IOExceptions from the stream or the timeout
               // check, is rethrown as a new IOException that carries only the message.
               throw new IOException(e.getMessage());
            }
         }

         @Override public void close() throws IOException {
            in.close();
         }

         @Override public Timeout timeout() {
            return timeout;
         }

         @Override public String toString() {
            return decrypt_string.decrypt(new int[]{8773,54,42,48,55,38,32,109}) + in + decrypt_string.decrypt(new int[]{39197,52});
         }
      };
   }

   public static Source source(File file) throws FileNotFoundException {
      if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{29145,191,176,181,188,249,228,228,249,183,172,181,181}));
      // The file is opened here, so a missing or unreadable file fails at this call rather than on
      // the first read.
      return source(new FileInputStream(file));
   }

   public static Sink sink(File file) throws FileNotFoundException {
      if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{43747,133,138,143,134,195,222,222,195,141,150,143,143}));
      // FileOutputStream without the append flag truncates an existing file.
      return sink(new FileOutputStream(file));
   }

   public static Sink appendingSink(File file) throws FileNotFoundException {
      if (file == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{17169,119,120,125,116,49,44,44,49,127,100,125,125}));
      // Append mode places every write after the file's existing content.
      return sink(new FileOutputStream(file, true));
   }

   /**
    * Returns a sink that writes nowhere.
    */
   public static Sink blackHole() {
      return new Sink() {
         @Override public void write(Buffer source, long byteCount) throws IOException {
            // Skipping consumes the bytes from the source buffer, so callers see them drained just
            // as with a real sink.
            source.skip(byteCount);
         }

         @Override public void flush() throws IOException {
         }

         @Override public Timeout timeout() {
            // Timeout.NONE is returned because no I/O ever happens here.
            return Timeout.NONE;
         }

         @Override public void close() throws IOException {
         }
      };
   }

   /** Returns a source that reads from {@code socket}. */
   public static Source source(Socket socket) throws IOException {
      if (socket == null) throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{24767,204,208,220,212,218,203,159,130,130,159,209,202,211,211}));
      if (socket.getInputStream() == null) throw new IOException(decrypt_string.decrypt(new int[]{26346,153,133,137,129,143,158,205,153,202,131,132,154,159,158,202,153,158,152,143,139,135,202,215,215,202,132,159,134,134}));
      // One AsyncTimeout serves both the inner per-read check and the returned wrapper.
      AsyncTimeout timeout = timeout(socket);
      Source source = source(socket.getInputStream(), timeout);
      return timeout.source(source);
   }

   /**
    * Closing the socket when the timeout fires makes blocked reads and writes on its streams fail,
    * which ends a stalled operation.
    */
   private static AsyncTimeout timeout(final Socket socket) {
      return new AsyncTimeout() {
         @Override protected IOException newTimeoutException(IOException cause) {
            // Callers see a SocketTimeoutException on timeout, with the triggering exception
            // attached as cause when there is one.
            InterruptedIOException ioe = new SocketTimeoutException(decrypt_string.decrypt(new int[]{20148,192,221,217,209,219,193,192}));
            if (cause != null) {
               ioe.initCause(cause);
            }
            return ioe;
         }

         @Override protected void timedOut() {
            // Close failures are logged at WARNING together with the socket rather than thrown,
            // because timedOut has no caller to report to.
            String tips = decrypt_string.decrypt(new int[]{12762,156,187,179,182,191,190,250,174,181,250,185,182,181,169,191,250,174,179,183,191,190,250,181,175,174,250,169,181,185,177,191,174,250});
            try {
               socket.close();
            } catch (Exception e) {
               logger.log(Level.WARNING, tips + socket, e);
            } catch (AssertionError e) {
               // Only recognised AssertionErrors are logged; any other one propagates.
               if (!isAssertionError(e)) throw e;
               logger.log(Level.WARNING, tips + socket, e);
            }
         }
      };
   }

   /**
    * Returns true only when the error has both a cause and a message, and that message contains a
    * fixed marker text.
    */
   static boolean isAssertionError(AssertionError e) {
      return (e.getCause() != null && e.getMessage() != null)
              && e.getMessage().contains(decrypt_string.decrypt(new int[]{32380,27,25,8,15,19,31,23,18,29,17,25,92,26,29,21,16,25,24}));
   }
}
