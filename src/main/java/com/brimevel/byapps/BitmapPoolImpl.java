package com.brimevel.byapps;

import android.graphics.Bitmap;

final class BitmapPoolImpl implements BitmapDecoder.BitmapProvider {
    @Override
    public void releaseBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    @androidx.annotation.o0
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        return new byte[size];
    }

    @Override
    public void releaseByteArray(byte[] bytes) {
    }

    @Override
    public int[] obtainIntArray(int size) {
        return new int[size];
    }

    @Override
    public void releaseIntArray(int[] ints) {
    }
}
