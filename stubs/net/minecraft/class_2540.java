// Stand-in for the game's packet buffer (class_2540): a string is its UTF-8 bytes behind their
// length.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_2540 {

    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reading;

    public class_2540 method_10788(String text, int maxLength) {
        checkLength(text, maxLength);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // This stub uses a four-byte int length, not the game's VarInt, and throws
        // IllegalArgumentException rather than an encoder exception.
        written.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        written.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        if (reading == null) {
            reading = ByteBuffer.wrap(written.toByteArray());
        }
        byte[] bytes = new byte[reading.getInt()];
        reading.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        checkLength(text, maxLength);
        return text;
    }

    private static void checkLength(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException(
                    "String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
    }
}
