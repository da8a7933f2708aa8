/*
 * Feeds an ijkplayer media source from a content Uri by reading the whole asset into memory.
 * fromUri opens a read-only descriptor, getSize drains it into a byte array on its first call,
 * readAt copies slices out of that array, and close releases both. The full stream is held in
 * memory for as long as the source lives.
 */
package app.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetMediaDataSource implements IMediaDataSource {

    public AssetFileDescriptor afd;
    public byte[] data;

    public AssetMediaDataSource(AssetFileDescriptor fd) {
        this.afd = fd;
    }

    /**
     * Returns null when the Uri cannot be opened, so callers must check the result before handing
     * it to a player.
     */
    public static AssetMediaDataSource fromUri(Context context, Uri uri) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(uri, "r");
            return new AssetMediaDataSource(afd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        if (afd != null) {
            afd.close();
        }
        // Clearing both lets the array be collected; after close the object cannot serve data
        // again, since getSize would have no descriptor to read.
        afd = null;
        data = null;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // data is only filled by getSize, so that must run first or this throws. Reading at or
        // past the end returns -1.
        if (position >= data.length) {
            return -1;
        }
        // Clamps the count to the bytes that remain: with 1000 bytes buffered, position 900 and
        // size 200, only 100 bytes are copied and 100 is returned.
        if (position + size >= data.length) {
            size = (int) (data.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        // Reports the length of the buffered bytes, also when the descriptor's length is unknown.
        if (data == null) {
            try (InputStream inputStream = afd.createInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads in 1 KiB chunks until the stream reports end, so the array length equals
                // the full asset size.
                byte[] b = new byte[1024];
                int n;
                while ((n = inputStream.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                data = bos.toByteArray();
            }
        }
        return data.length;

    }
}
