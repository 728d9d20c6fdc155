package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Canvas;

import java.io.IOException;

/**
 * Canvas-to-MP4 video creator with the lock/post/end calls of a Surface; it encodes through
 * FrameEncodeMp4, one frame per lockCanvas/unlockCanvasAndPost pair.
 */
public class VideoCreator {

    private final FrameEncodeMp4 encoder;

    private VideoCreator(FrameEncodeMp4 encoder) {
        this.encoder = encoder;
    }

    /**
     * @throws IOException when no AVC encoder is available or the file cannot be opened
     */
    public static VideoCreator buildCreator(String path, int width, int height) throws IOException {
        return new VideoCreator(new FrameEncodeMp4.Builder(width, height, path).create());
    }

    public Canvas lockCanvas() {
        return encoder.lockCanvas();
    }

    public void unlockCanvasAndPost(Canvas canvas) {
        encoder.unlockCanvas(canvas);
    }

    public void endVideo() {
        encoder.end();
    }
}
