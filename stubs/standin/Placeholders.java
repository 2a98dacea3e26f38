// Placeholder files for the reading server stand-in (ReadingServer): a solid-colour PNG for each
// image, a short sine tone WAV for each sound, a one-second solid-colour H.264 MP4 (uncompressed
// I_PCM macroblocks) for each video and a plain HTML page for each link, all made on request.
// The colour and the tone follow from the file name, so different files look and sound different.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds placeholder bodies in memory instead of real media. file picks a generator by extension
 * and contentType names the MIME type. png, wav and mp4 write their containers byte by byte, the
 * video through the Bits writer and nested box calls. Nothing is kept, so each call rebuilds its
 * bytes.
 */
final class Placeholders {
    /** Mid-light colours, each distinct, that dark text stays readable on. */
    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65, 0x90A4AE};

    private Placeholders() {
    }

    static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "png": return "image/png";
            case "wav": return "audio/wav";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    /** The placeholder for a file name, or null for a kind that is not served. */
    static byte[] file(String name) throws IOException {
        int colour = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        if (name.endsWith(".png")) {
            return png(colour);
        } else if (name.endsWith(".wav")) {
            // The tone is 300 to 899 Hz, taken from the name's hash; a hash of 1000 gives 300 +
            // 400 = 700 Hz.
            return wav(300 + Math.floorMod(name.hashCode(), 600));
        } else if (name.endsWith(".mp4")) {
            return mp4(colour);
        } else if (name.endsWith(".html")) {
            // For "books/intro.html" the title is "intro", the text after the last slash without
            // the extension.
            String title = name.substring(name.lastIndexOf('/') + 1, name.length() - ".html".length());
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>Placeholder page of the reading server stand-in.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static byte[] png(int rgb) throws IOException {
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflate.write(0);
                for (int x = 0; x < size; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        pngChunk(png, "IDAT", pixels.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Half a second of a sine tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav(int hertz) {
        int rate = 8000;
        int samples = rate / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * hertz * i / rate) * 8000));
        }
        return wav.array();
    }

    /** One second, four 64x64 frames, each an H.264 Baseline IDR picture of I_PCM macroblocks. */
    private static byte[] mp4(int rgb) throws IOException {
        int width = 64, height = 64, frames = 4;
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        int luma = (int) (16 + 0.257 * r + 0.504 * g + 0.098 * b);
        int cb = (int) (128 - 0.148 * r - 0.291 * g + 0.439 * b);
        int cr = (int) (128 + 0.439 * r - 0.368 * g - 0.071 * b);
        byte[] sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(width / 16 - 1).ue(height / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
        byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .ue(0).ue(0).ue(0).u(1, 0).u(1, 0).u(1, 0).nal(0x68);
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        for (int f = 0; f < frames; f++) {
            // first_mb, slice_type I, pps, frame_num, idr_pic_id, dec_ref_pic_marking, slice_qp_delta
            Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(f % 2).u(1, 0).u(1, 0).ue(0);
            for (int mb = 0; mb < width * height / 256; mb++) {
                slice.ue(25).align();
                for (int i = 0; i < 384; i++) {
                    slice.u(8, i < 256 ? luma : i < 320 ? cb : cr);
                }
            }
            byte[] nal = slice.nal(0x65);
            samples.write(ByteBuffer.allocate(4).putInt(nal.length).array());
            samples.write(nal);
            sizes[f] = nal.length + 4;
        }
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ints(0x200),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        // The moov size does not depend on offset, so a first build with 0 measures it. The second
        // build then points stco past ftyp, moov and the 8-byte mdat header.
        int moovLength = moov(width, height, sizes, sps, pps, 0).length;
        byte[] moov = moov(width, height, sizes, sps, pps, ftyp.length + moovLength + 8);
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        mp4.write(ftyp);
        mp4.write(moov);
        mp4.write(box("mdat", samples.toByteArray()));
        return mp4.toByteArray();
    }

    private static byte[] moov(int width, int height, int[] sizes, byte[] sps, byte[] pps, int offset) {
        int duration = 1000, delta = duration / sizes.length;
        ByteBuffer mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, duration).putInt(20, 0x00010000)
                .putShort(24, (short) 0x0100).putInt(96, 2);
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(0, 3).putInt(12, 1).putInt(20, duration)
                .putInt(76, width << 16).putInt(80, height << 16);
        matrix(mvhd, 36);
        matrix(tkhd, 40);
        byte[] mdhd = ByteBuffer.allocate(24).putInt(12, 1000).putInt(16, duration).putShort(20, (short) 0x55C4).array();
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0),
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer avc1 = ByteBuffer.allocate(78).putShort(6, (short) 1).putShort(24, (short) width).putShort(26, (short) height)
                .putInt(28, 0x00480000).putInt(32, 0x00480000).putShort(40, (short) 1).putShort(74, (short) 0x18).putShort(76, (short) -1);
        byte[] avcC = ByteBuffer.allocate(11 + sps.length + pps.length).put(new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1})
                .putShort((short) sps.length).put(sps).put((byte) 1).putShort((short) pps.length).put(pps).array();
        ByteBuffer stsz = ByteBuffer.allocate(12 + 4 * sizes.length).putInt(8, sizes.length);
        for (int i = 0; i < sizes.length; i++) {
            stsz.putInt(12 + 4 * i, sizes[i]);
        }
        byte[] stbl = box("stbl",
                box("stsd", ints(0, 1), box("avc1", avc1.array(), box("avcC", avcC))),
                box("stts", ints(0, 1, sizes.length, delta)),
                box("stsc", ints(0, 1, 1, sizes.length, 1)),
                box("stsz", stsz.array()),
                box("stco", ints(0, 1, offset)));
        byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        return box("moov", box("mvhd", mvhd.array()),
                box("trak", box("tkhd", tkhd.array()), box("mdia", box("mdhd", mdhd), hdlr, minf)));
    }

    private static void matrix(ByteBuffer buffer, int at) {
        buffer.putInt(at, 0x00010000).putInt(at + 16, 0x00010000).putInt(at + 32, 0x40000000);
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream box = new ByteArrayOutputStream();
        int size = 8;
        for (byte[] part : parts) {
            size += part.length;
        }
        box.writeBytes(ints(size));
        box.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] part : parts) {
            box.writeBytes(part);
        }
        return box.toByteArray();
    }

    /** An H.264 bit writer: fixed-width and Exp-Golomb fields, then the NAL unit. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        /** Adds the trailing bits and the header, and escapes any 00 00 0x with an emulation byte. */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                // After two zero bytes, a byte from 0 to 3 gets a 03 before it, so no start code
                // appears inside the NAL unit.
                if (zeros == 2 && (b & 0xff) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
