/*
 * Converts bytes to and from Base64 text. encode packs each 3 input bytes into a 24-bit group and
 * emits four alphabet characters, padding with '=' when the last group is short. decode builds up
 * 6 bits per character and emits a byte each time 8 bits are available.
 */
package com.qualerex.vip.core.utils;

import java.io.ByteArrayOutputStream;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding). decode skips characters outside the alphabet.
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        // Output is 4 characters per started 3-byte group: 5 bytes give (5+2)/3*4 = 8 characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) b |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) b |= data[i + 2] & 0xff;
            sb.append(ALPHABET[(b >> 18) & 63]).append(ALPHABET[(b >> 12) & 63]);
            // With one trailing byte, both the third and fourth characters become '='. For
            // example, the single byte 0x4D gives b = 0x4D0000, whose top two sextets are 19 and
            // 16, so it encodes as "TQ==".
            sb.append(i + 1 < data.length ? ALPHABET[(b >> 6) & 63] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b & 63] : '=');
        }
        return sb.toString();
    }

    public static byte[] decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
        int buffer = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '=') {
                // The first '=' ends decoding; the bits still waiting (fewer than 8) are dropped,
                // so padding never adds a byte.
                break;
            }
            int v = indexOf(c);
            if (v < 0) {
                // Characters outside the alphabet, such as line breaks, are skipped without
                // shifting the buffer.
                continue;
            }
            buffer = (buffer << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                // bits counts the low bits of buffer not yet written. Older bits keep shifting
                // toward the top of the int and fall off, which is harmless because at most 12 low
                // bits are ever needed.
                out.write((buffer >> bits) & 0xff);
            }
        }
        return out.toByteArray();
    }

    private static int indexOf(char c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+') return 62;
        if (c == '/') return 63;
        return -1;
    }
}
