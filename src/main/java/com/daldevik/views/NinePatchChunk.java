package com.daldevik.views;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The compiled nine-patch chunk that Bitmap.getNinePatchChunk() returns: a 32-byte header (the
 * deserialized flag, the counts of x divisions, y divisions and colours, three offsets and the
 * padding), then the x divisions, the y divisions and the region colours, all in native byte order.
 */
public class NinePatchChunk {

    private static final int HEADER_SIZE = 32;

    private byte mWasDeserialized;
    private int[] mXDivs;
    private int[] mYDivs;
    private int[] mColors;

    public final Rect padding = new Rect();

    public static NinePatchChunk parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.mWasDeserialized = buffer.get();
        chunk.mXDivs = new int[buffer.get() & 0xFF];
        chunk.mYDivs = new int[buffer.get() & 0xFF];
        chunk.mColors = new int[buffer.get() & 0xFF];
        int xDivsOffset = buffer.getInt();
        int yDivsOffset = buffer.getInt();
        // The padding is stored as left, right, top, bottom.
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        int colorsOffset = buffer.getInt();
        read(buffer, xDivsOffset, chunk.mXDivs);
        read(buffer, yDivsOffset, chunk.mYDivs);
        read(buffer, colorsOffset, chunk.mColors);
        return chunk;
    }

    private static void read(ByteBuffer buffer, int offset, int[] values) {
        buffer.position(offset);
        for (int i = 0; i < values.length; i++) {
            values[i] = buffer.getInt();
        }
    }

    /**
     * Scales the stretch divisions and the padding by the factor that the bitmap is scaled by.
     */
    public void scale(float scale) {
        for (int i = 0; i < mXDivs.length; i++) {
            mXDivs[i] = Utils.getScaled(mXDivs[i], scale);
        }
        for (int i = 0; i < mYDivs.length; i++) {
            mYDivs[i] = Utils.getScaled(mYDivs[i], scale);
        }
        Utils.scaleRect(padding, scale);
    }

    public byte[] toBytes() {
        int xDivsOffset = HEADER_SIZE;
        int yDivsOffset = xDivsOffset + 4 * mXDivs.length;
        int colorsOffset = yDivsOffset + 4 * mYDivs.length;
        ByteBuffer buffer = ByteBuffer.allocate(colorsOffset + 4 * mColors.length).order(ByteOrder.nativeOrder());
        buffer.put(mWasDeserialized);
        buffer.put((byte) mXDivs.length);
        buffer.put((byte) mYDivs.length);
        buffer.put((byte) mColors.length);
        buffer.putInt(xDivsOffset);
        buffer.putInt(yDivsOffset);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(colorsOffset);
        for (int value : mXDivs) buffer.putInt(value);
        for (int value : mYDivs) buffer.putInt(value);
        for (int value : mColors) buffer.putInt(value);
        return buffer.array();
    }

}
