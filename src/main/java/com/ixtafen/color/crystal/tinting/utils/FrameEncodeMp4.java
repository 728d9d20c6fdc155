package com.ixtafen.color.crystal.tinting.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * <h2>FrameEncodeMp4</h2><br>
 * 将逐帧绘制的画面编码为MP4（H.264）。
 * Each lockCanvas/unlockCanvas pair is one video frame at FRAME_RATE fps: the canvas draws into
 * an ARGB bitmap, which unlockCanvas converts to YUV 4:2:0 and feeds to a MediaCodec AVC encoder;
 * the encoded stream is written by a MediaMuxer. end() finishes the file. Not thread-safe: use
 * one thread.
 */
public class FrameEncodeMp4 {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final long TIMEOUT_US = 10000;
    /**
     * How many timeouts in a row (about 2 s) before a stuck encoder is given up.
     */
    private static final int MAX_TRIES = 200;

    private final int width;
    private final int height;
    private final MediaCodec codec;
    private final MediaMuxer muxer;
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final int[] pixels;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int trackIndex = -1;
    private boolean isMuxerStarted = false;
    private long frameIndex = 0;

    private FrameEncodeMp4(int width, int height, String outPath) throws IOException {
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            codec.release();
            throw e;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        pixels = new int[width * height];
    }

    /**
     * The canvas of the next frame. It keeps the previous frame's drawing.
     */
    public Canvas lockCanvas() {
        return canvas;
    }

    /**
     * Encodes what was drawn on the canvas as the next frame.
     */
    public void unlockCanvas(Canvas canvas) {
        int index = dequeueInputBuffer();
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Image image = codec.getInputImage(index);
        if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            fillYuv(planes[0].getBuffer(), planes[0].getRowStride(), planes[0].getPixelStride(),
                    planes[1].getBuffer(), planes[2].getBuffer(), planes[1].getRowStride(), planes[1].getPixelStride());
        } else {
            // An encoder that gives no image takes the frame in its input buffer, as planar
            // YUV 4:2:0 (Y, then U, then V).
            ByteBuffer buffer = codec.getInputBuffer(index);
            if (buffer == null || buffer.capacity() < width * height * 3 / 2) {
                throw new IllegalStateException("Encoder input buffer too small");
            }
            fillYuv(slice(buffer, 0), width, 1, slice(buffer, width * height),
                    slice(buffer, width * height * 5 / 4), width / 2, 1);
        }
        codec.queueInputBuffer(index, 0, width * height * 3 / 2, getPresentationTimeUs(), 0);
        frameIndex++;
        drain(false);
    }

    /**
     * Ends the stream, writes the rest of the file and releases the encoder. Call once.
     */
    public void end() {
        try {
            int index = dequeueInputBuffer();
            codec.queueInputBuffer(index, 0, 0, getPresentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } finally {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            try {
                if (isMuxerStarted) {
                    muxer.stop();
                }
            } finally {
                muxer.release();
                bitmap.recycle();
            }
        }
    }

    private long getPresentationTimeUs() {
        return frameIndex * 1000000L / FRAME_RATE;
    }

    private int dequeueInputBuffer() {
        for (int i = 0; i < MAX_TRIES; i++) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                return index;
            }
            // The encoder may wait for its output to be taken before it frees an input buffer.
            drain(false);
        }
        throw new IllegalStateException("Encoder input timed out");
    }

    /**
     * Moves encoded data to the muxer. With endOfStream it waits for the end-of-stream buffer,
     * otherwise it takes only what is ready.
     */
    private void drain(boolean endOfStream) {
        int tries = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream || ++tries >= MAX_TRIES) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!isMuxerStarted) {
                    trackIndex = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    isMuxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config is already in the output format given to the muxer.
                    bufferInfo.size = 0;
                }
                if (data != null && bufferInfo.size > 0 && isMuxerStarted) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private static ByteBuffer slice(ByteBuffer buffer, int offset) {
        ByteBuffer copy = buffer.duplicate();
        copy.clear();
        copy.position(offset);
        return copy.slice();
    }

    /**
     * ARGB pixels to YUV 4:2:0 (BT.601, video range) in the given planes; chroma is taken from the
     * top-left pixel of each 2x2 block.
     */
    private void fillYuv(ByteBuffer yBuffer, int yRowStride, int yPixelStride, ByteBuffer uBuffer,
                         ByteBuffer vBuffer, int uvRowStride, int uvPixelStride) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                int r = (color >> 16) & 0xFF;
                int g = (color >> 8) & 0xFF;
                int b = color & 0xFF;
                yBuffer.put(y * yRowStride + x * yPixelStride, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uvIndex = (y >> 1) * uvRowStride + (x >> 1) * uvPixelStride;
                    uBuffer.put(uvIndex, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    vBuffer.put(uvIndex, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    public static class Builder {
        private final int width;
        private final int height;
        private final String outPath;

        /**
         * @param width   even, in pixels
         * @param height  even, in pixels
         * @param outPath the .mp4 file to write (replaced if it exists)
         */
        public Builder(int width, int height, String outPath) {
            this.width = width;
            this.height = height;
            this.outPath = outPath;
        }

        /**
         * @throws IOException when no AVC encoder is available or the file cannot be opened
         */
        public FrameEncodeMp4 create() throws IOException {
            return new FrameEncodeMp4(width, height, outPath);
        }
    }
}
