package Decoder;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the Decoder.BASE64Decoder class of the old BASE64 decoder jar. Decodes standard
 * Base64 with java.util.Base64's MIME decoder, so line breaks in the text are skipped.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
