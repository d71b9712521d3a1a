/*
 * Speaks HTTP/1.1 over a raw socket so that a request body can be streamed with chunked transfer
 * encoding and a chunked response read back. The constructor connects and writes the request line
 * and headers. writesOutPutStream sends each byte array as one chunk, and a null array as the
 * terminating zero chunk. getInputStream finishes the body if needed, skips the response headers
 * and decodes the chunked body into response, and getResponse cuts the JSON out of it. Calls are
 * expected in that order and then close; out, bufferedReader and isWriteStop carry the state
 * between them.
 */
package com.huawei.musiclogic.service.music.humsearch.chunck;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

public class HttpChunckConn {

    private static final String TAG = "HttpChunckConn";

    private Socket socket = null;

    private OutputStream out = null;

    /**
     * Decoded response body; it stays null until getInputStream succeeds, and until then
     * getResponse returns null.
     */
    private String response = null;

    /**
     * Upper bound on characters read per call while copying one chunk.
     */
    private static final int READ_BUFFER_SIZE = 1024;

    private static final int CR = 13;

    private static final int LF = 10;

    /**
     * Decodes as ISO-8859-1, which maps each byte to exactly one char, so the number of chars read
     * matches the byte counts that chunk sizes give.
     */
    BufferedReader bufferedReader = null;

    /**
     * True once the zero-length terminating chunk has been written, so getInputStream does not
     * write it a second time.
     */
    private boolean isWriteStop = false;

    /**
     * Any exception while connecting or writing headers is only logged. If the socket could not be
     * made, out and bufferedReader stay null, so later writes do nothing and return true, and
     * getInputStream returns false.
     */
    public HttpChunckConn(String addr, int port, String url, Map urlHeadMap) {
        try {
            socket = new Socket(addr, port);
            out = socket.getOutputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                Charset.forName("ISO-8859-1")));
            isWriteStop = false;

            // 采用POST方式发送HTTP请求
            out.write(("POST " + url + " HTTP/1.1").getBytes());
            // Each header line, like the request line, ends with CR LF (13, 10).
            out.write(CR);
            out.write(LF);
            out.write(("Host:" + addr + ":" + port).getBytes());
            out.write(CR);
            out.write(LF);
            // 采用Transfer-Encoding分块传输协议
            out.write("Transfer-Encoding:chunked".getBytes());
            out.write(CR);
            out.write(LF);
            // 自定义报文头参数
            if (urlHeadMap.size() > 0) {
                Iterator iter = urlHeadMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    out.write((entry.getKey().toString() + ":" + entry.getValue().toString()).getBytes());
                    out.write(CR);
                    out.write(LF);
                }
            }
            // The empty line ends the header block; everything written after it is the chunked
            // body.
            out.write(CR);
            out.write(LF);
        } catch (UnknownHostException e) {
            Logger.e(TAG, "HttpChunckConn Create error e = ", e);
        } catch (IOException e) {
            Logger.e(TAG, "HttpChunckConn Create error e = ", e);
        }
    }

    /**
     * A non-null array is sent as one chunk; null means end of body and sends the terminating
     * chunk instead.
     */
    public boolean writesOutPutStream(final byte[] bytes) {
        boolean ret = true;
        if (null == out) {
            return ret;
        }
        if (bytes != null) {
            ret = addData(bytes);
        } else {
            ret = addDataOver();
        }
        return ret;
    }

    private boolean addData(final byte[] bytes) {
        boolean ret = true;
        try {
            Logger.i(TAG, "writesOutPutStream");
            // The chunk size goes first as lowercase hex, for example 300 bytes gives "12c",
            // followed by CR LF, the data and another CR LF.
            out.write(Integer.toHexString(bytes.length).getBytes());
            out.write(CR);
            out.write(LF);
            out.write(bytes);
            out.write(CR);
            out.write(LF);
            // Flushing hands each chunk off as soon as it is written rather than at the end of the
            // body.
            out.flush();
            ret = false;
        } catch (IOException e) {
            Logger.e(TAG, "writesOutPutStream error e = ", e);
        }
        return ret;
    }

    private boolean addDataOver() {
        boolean ret = true;
        try {
            // Marked before writing, so even a failed write keeps getInputStream from sending the
            // terminator again.
            isWriteStop = true;
            // A zero-size chunk line followed by an empty line, with no trailer headers, ends the
            // chunked body.
            out.write("0".getBytes());
            out.write(CR);
            out.write(LF);
            out.write(CR);
            out.write(LF);
            out.flush();
        } catch (Exception e) {
            Logger.e(TAG, "writesOutPutStream error e = ", e);
        }
        return ret;
    }

    /**
     * Returns true only when the whole chunked body was read and stored in response. Any
     * IOException, including a malformed chunk size or a missing CR LF, gives false.
     */
    public boolean getInputStream() {
        if (null == bufferedReader) {
            return false;
        }
        boolean isInputStreamOk = false;
        try {
            // If the caller never passed a null array, the body is ended here so that the server
            // can answer.
            if (isWriteStop == false) {
                out.write("0".getBytes());
                out.write(CR);
                out.write(LF);
                out.write(CR);
                out.write(LF);
                out.flush();
                // With out dropped after the terminator, a later writesOutPutStream returns true
                // without writing, and close no longer closes out itself.
                out = null;
                isWriteStop = true;
            }

            // The first line is the status line and is read but not checked; the loop then
            // consumes header lines up to the blank line that separates them from the body.
            String headStrPerLine = bufferedReader.readLine();
            while (!StringUtil.isNullOrEmpty(headStrPerLine)) {
                headStrPerLine = bufferedReader.readLine();
                Logger.d(TAG, "getInputStream, read head info: " + headStrPerLine);
            }

            final StringBuilder bodyStr = new StringBuilder();
            // A size of 0 marks the last chunk, so a body with no data never enters the loop
            // below.
            int chunkLen = getChunkSize(bufferedReader);

            Logger.d(TAG, "getInputStream, start read, chunkLen: " + chunkLen);

            int readLen = 0;
            int readLenPerTime = 0;
            char[] bytes = new char[READ_BUFFER_SIZE];
            while (chunkLen > 0) {
                readLen = chunkLen;
                // read may return fewer chars than asked, so this repeats until the full chunk is
                // taken. End of stream stops it early, and readCRLF then fails on the -1 it reads.
                do {
                    readLenPerTime = bufferedReader.read(bytes, 0, Math.min(readLen, READ_BUFFER_SIZE));
                    if (readLenPerTime == -1) {
                        break;
                    }
                    bodyStr.append(bytes, 0, readLenPerTime);
                    readLen = readLen - readLenPerTime;
                } while (readLen > 0);

                // Each chunk's data is followed by CR LF, which must be consumed before the next
                // size line.
                readCRLF(bufferedReader);
                chunkLen = getChunkSize(bufferedReader);

                Logger.d(TAG, "getInputStream, in while, chunkLen: " + chunkLen);
            }
            // Re-encoding as ISO-8859-1 recovers the original bytes, which are then decoded with
            // the platform default charset, so multi-byte UTF-8 text comes through intact when
            // that is the default.
            response = new String(bodyStr.toString().getBytes(Charset.forName("ISO-8859-1")),
                Charset.defaultCharset());
            Logger.i(TAG, "getInputStream, end, response = " + response);
            isInputStreamOk = true;
        } catch (IOException e) {
            Logger.e(TAG, "readInPutStream error: ", e);
            isInputStreamOk = false;
        }
        return isInputStreamOk;
    }

    /**
     * 截取响应中第一个"{"到最后一个"}"之间的JSON报文
     *
     * @return JSON报文字节，无效时返回null
     */
    public byte[] getResponse() {
        final byte[] buff = null;
        if (null != response) {
            final int bodyStartIndex = response.indexOf("{");
            final int bodyEndIndex = response.lastIndexOf("}");
            // Both braces must be present; for example ab{"x":1}cd yields {"x":1}, encoded with
            // the default charset.
            if ((bodyStartIndex >= 0) && (bodyEndIndex >= 0)) {
                String tmpRsp = response.substring(bodyStartIndex, bodyEndIndex + 1);
                return tmpRsp.getBytes();
            }
            Logger.w(TAG, "getResponse, invalid response msg");
        }
        return buff;
    }

    /**
     * Closes the socket, then out, then the reader; each failure is logged and does not stop the
     * closes after it.
     */
    public void close() {
        if (null != socket) {
            try {
                socket.close();
            } catch (Exception e) {
                Logger.e(TAG, "socket.close() e = ", e);
                socket = null;
            }
        }
        if (null != out) {
            try {
                out.close();
            } catch (Exception e) {
                Logger.e(TAG, "out.close() e = ", e);
                out = null;
            }
        }
        if (null != bufferedReader) {
            try {
                bufferedReader.close();
            } catch (Exception e) {
                Logger.e(TAG, "int.close() e = ", e);
                bufferedReader = null;
            }
        }
    }

    /**
     * Reads one chunk-size line char by char with a small state machine: 0 is plain text, 1 means
     * CR was seen and LF must follow, 2 is inside double quotes, and -1 is done. Quoted text is
     * kept along with its quotes, a backslash inside quotes is dropped and the char after it kept,
     * and a CR inside quotes does not end the line. End of stream at any point raises IOException.
     */
    private static int getChunkSize(BufferedReader in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int state = 0;
        while (state != -1) {
            int b = in.read();
            if (b == -1) {
                throw new IOException("chunked stream ended unexpectedly");
            }
            switch (state) {
                case 0:
                    switch (b) {
                        case '\r':
                            state = 1;
                            break;
                        case '\"':
                            state = 2;
                        default:
                            baos.write(b);
                            break;
                    }
                    break;
                case 1:
                    if (b == '\n') {
                        state = -1;
                    } else {
                        // this was not CRLF
                        throw new IOException("Protocol violation: Unexpected single newline character in chunk size");
                    }
                    break;
                case 2:
                    switch (b) {
                        case '\\':
                            b = in.read();
                            baos.write(b);
                            break;
                        case '\"':
                            state = 0;
                        default:
                            baos.write(b);
                            break;
                    }
                    break;
                default:
                    throw new IOException("error chunked stream ");
            }
        }
        String dataString = HttpConstants.getString(baos.toByteArray());
        // Everything from the first ';' on is a chunk extension and is dropped; for example
        // "1a;name=v" becomes "1a", which parses as hex 26.
        int separator = dataString.indexOf(';');
        dataString = (separator > 0) ? (dataString.substring(0, separator).trim()) : dataString.trim();

        int result;
        try {
            // A non-hex size becomes an IOException, so callers handle it like any other read
            // failure.
            result = Integer.parseInt(dataString.trim(), 16);
        } catch (NumberFormatException e) {
            throw new IOException("Bad chunk size: " + dataString);
        }
        return result;
    }

    /**
     * Expects exactly CR and then LF; the message shows the two values read, with -1 for end of
     * stream.
     */
    private void readCRLF(BufferedReader in) throws IOException {
        int cr = in.read();
        int lf = in.read();
        if ((cr != '\r') || (lf != '\n')) {
            throw new IOException("readCRLF expected at end of chunk: " + cr + "/" + lf);
        }
    }
}
