package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splits a multipart/form-data body into name -> bytes. */
final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static Map<String, byte[]> parse(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so positions in the text are positions in bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        Map<String, byte[]> parts = new LinkedHashMap<>();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int from = start + delimiter.length();
            if (text.startsWith("--", from)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, from);
            if (next < 0) {
                break;
            }
            String part = text.substring(from, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                Matcher name = NAME.matcher(part.substring(0, split));
                if (name.find()) {
                    parts.put(name.group(1), part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            start = next + 2;
        }
        return parts;
    }
}
