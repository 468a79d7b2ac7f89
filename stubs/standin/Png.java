/*
 * Part of the stand-in for the app's cloud server and the router's admin pages, not a rebuild:
 * stands for the images the cloud and the vendor's site would host. It makes
 * a small solid-colour PNG for any icon name (device icons, app icons, the default portrait), the
 * colour taken from the name so different icons look different.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

    private static final int SIZE = 48;

    private Png() {
    }

    static byte[] solid(String name) {
        int h = name.hashCode();
        // Keep the colour mid-bright so a white or black text on it stays readable.
        int r = 60 + ((h >>> 16) & 0x7f);
        int g = 60 + ((h >>> 8) & 0x7f);
        int b = 60 + (h & 0x7f);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < SIZE; y++) {
                raw.write(0);
                for (int x = 0; x < SIZE; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                packed.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(SIZE);
            d.writeInt(SIZE);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base64(String name) {
        return java.util.Base64.getEncoder().encodeToString(solid(name));
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
