/*
 * Passes bytes through Base64 encoding or decoding on their way to the wrapped stream, chosen by
 * bit 1 of options. Input collects in a small buffer: 3 bytes when encoding, 4 characters when
 * decoding. Each full group is converted with Base642 and written at once. A partial group waits
 * for more input until flushBuffer or close, which either encode it or reject it.
 */
package alnovio;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream
        extends FilterOutputStream {

    private boolean encode;
    private int bufferPos;
    private int bufferLength;
    private int lineLength;
    private boolean breakLines;
    private byte[] buffer;
    private byte[] outputBuffer;
    private boolean suspended;
    private int options;
    private byte[] decodabet;

    public Base64OutputStream(OutputStream out, int options) {

        super(out);
        // Bit 8 of options turns on line breaks when encoding, and bit 1 selects encoding over
        // decoding. The options also pick the decodabet used to check input characters.
        this.breakLines = (options & 8) != 0;
        this.encode = (options & 1) != 0;
        this.bufferLength = (this.encode ? 3 : 4);
        this.buffer = new byte[this.bufferLength];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.suspended = false;
        this.outputBuffer = new byte[4];

        this.options = options;
        this.decodabet = Base642.getDecodabet(options);
    }

    @Override
    public void close() throws IOException {
        flushBuffer();
        super.close();
        this.buffer = null;
        this.out = null;
    }

    /**
     * When encoding, a final group of 1 or 2 bytes is padded out to 4 characters. When decoding,
     * any leftover characters mean the input ended partway through a group.
     */
    public void flushBuffer() throws IOException {
        if (this.bufferPos > 0) {
            if (this.encode) {
                this.out.write(Base642.encode3to4(this.outputBuffer, this.buffer, this.bufferPos, this.options));

                this.bufferPos = 0;
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
        }
    }

    @Override
    public void write(byte[] theBytes, int off, int len) throws IOException {
        if (this.suspended) {
            this.out.write(theBytes, off, len);
        } else {
            for (int i = 0; i < len; i++) {
                write(theBytes[(off + i)]);
            }
        }
    }

    @Override
    public void write(int theByte) throws IOException {
        if (this.suspended) {
            this.out.write(theByte);
        } else if (this.encode) {
            this.buffer[(this.bufferPos++)] = ((byte) theByte);
            if (this.bufferPos >= this.bufferLength) {
                this.out.write(Base642.encode3to4(this.outputBuffer, this.buffer, this.bufferLength, this.options));

                // Each group adds 4 characters, so a newline (byte 10) follows every 19 groups,
                // which is 76 characters.
                this.lineLength += 4;
                if ((this.breakLines) && (this.lineLength >= 76)) {
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] > -5) {
            this.buffer[(this.bufferPos++)] = ((byte) theByte);
            if (this.bufferPos >= this.bufferLength) {
                int len = Base642.decode4to3(this.buffer, 0, this.outputBuffer, 0, this.options);
                this.out.write(this.outputBuffer, 0, len);
                this.bufferPos = 0;
            }
        } else if (this.decodabet[(theByte & 0x7F)] != -5) {
            throw new IOException("Invalid character in Base64 data.");
        }
    }
}
