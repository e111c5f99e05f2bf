/*
 * Turns a pack's Base64 text back into its raw bytes, using the platform decoder with its default
 * flags.
 */
package codec.pack;

import android.util.Base64;

/**
 * Reads a notice pack that travels as text in an IM message's attachment: the pack's bytes in
 * Base64, as the sender (NoticeSender) writes them.
 */
public class PackDecoder {

    public byte[] decode(String pack) {
        return Base64.decode(pack, Base64.DEFAULT);
    }
}
