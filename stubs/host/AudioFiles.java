/*
 * Host stand-in helper: makes the tagged audio files a phone's music folder would hold.
 * Each file is a short MP3 of silence (valid MPEG-1 Layer III frames), tagged with jaudiotagger,
 * optionally with an embedded cover picture of one solid colour.
 */
package host;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.StandardArtwork;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public final class AudioFiles {
    private static final int FRAME_BYTES = 417; // 128 kbit/s at 44.1 kHz, 1152 samples a frame

    private AudioFiles() {
    }

    /** Writes a tagged MP3 of about the given length; cover is an RGB colour, or null for none. */
    public static File song(File dir, String title, String artist, String album, int track, int year,
                            int seconds, Integer cover) throws Exception {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        dir.mkdirs();
        File file = new File(dir, (artist + " - " + title).replaceAll("[^A-Za-z0-9 ._-]", "_") + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] frame = new byte[FRAME_BYTES];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0xC4;
            for (int i = seconds * 44100 / 1152; i > 0; i--) out.write(frame);
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.TRACK, String.valueOf(track));
        tag.setField(FieldKey.YEAR, String.valueOf(year));
        if (cover != null) tag.setField(artwork(cover));
        audio.commit();
        return file;
    }

    /** A 64 x 64 PNG of one colour, as embedded cover art. */
    public static Artwork artwork(int rgb) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Artwork art = new StandardArtwork();
        art.setBinaryData(png.toByteArray());
        art.setMimeType("image/png");
        art.setPictureType(3);
        return art;
    }
}
