/*
 * Plays one tutorial step's looping raw video on a TextureView inside a pager page. The step's
 * resource id arrives in the fragment arguments. Once the texture's surface is available, the view
 * is sized to a 600:748 box, and playback begins if this page is the starting step. CourseActivity
 * then drives start and pause as pages are selected. Pause, destroy and surface loss all release
 * the MediaPlayer, so every start builds a fresh player from the resource URI.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseTitleBar;

/**
 * 视频步骤详情
 */
public class CourseFragment extends TJFragmentV4 implements TextureView.SurfaceTextureListener {
    /**
     * Raw video resource id from the arguments; it is used for the playback URI and compared with
     * defResId.
     */
    private int resId;
    /**
     * Wraps the TextureView's SurfaceTexture; it is null until the texture is available and again
     * after it is destroyed.
     */
    Surface surface;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private String name;
    private String title;
    private int defResId;
    /**
     * True from start until pause releases the player. It keeps start from building a second
     * player and lets pause skip pages that never started.
     */
    private boolean isStart = false;

    /**
     * An android.resource URI made of the package name and the numeric id lets
     * setDataSource(context, uri) open the raw resource.
     */
    private Uri getUri() {
        String uriStr = "android.resource://" + context.getPackageName() + "/" + resId;
        return Uri.parse(uriStr);
    }

    /**
     * Releases the player regardless of isStart. If a call fails, each fallback retries a shorter
     * release sequence so the native player is still freed.
     */
    public void destroy() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer.setSurface(null);
                mediaPlayer = null;
            }
        } catch (Exception e) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            } catch (Exception e1) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The texture view is created in code, added to the inflated layout and registers this
        // fragment as its listener, so sizing and playback happen when its surface appears.
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.course_fragment_layout, null);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        relativeLayout.addView(textureView);
        return relativeLayout;
    }

    @Override
    protected void onInitValue(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            resId = bundle.getInt("resId");
            name = bundle.getString("name");
            title = bundle.getString("title");
            defResId = bundle.getInt("defResId");
        }
    }

    @Override
    protected void onInitView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onInitTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CourseActivity may already have called destroy; the null check on the player makes the
        // second call do nothing.
        destroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        // Fits a 600 by 748 box into the surface: 80% of the width, with the height derived from
        // the ratio and clamped to the available height. For a 1000 by 900 surface, width 800
        // gives height 997, which is too tall, so the height becomes 900 and the width 600*900/748
        // = 721.
        int rlWidth = (int) (width * 0.8f);
        int rlHeight = 748 * rlWidth / 600;
        if (rlHeight > height) {
            rlHeight = height;
            rlWidth = 600 * rlHeight / 748;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlWidth, rlHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textureView.setLayoutParams(layoutParams);
        surface = new Surface(surfaceTexture);
        // Only the page of the step the tutorial opened at plays on its own; the others wait for
        // CourseActivity to call start when they are selected.
        if (resId == defResId) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player stops writing to the surface before the surface is released. Returning true
        // tells the TextureView to release the SurfaceTexture itself.
        pause();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void pause() {
        try {
            // Releases the player rather than just pausing it, so a later start reopens the video
            // from its beginning.
            if (mediaPlayer != null && isStart) {
                isStart = false;
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer.setSurface(null);
                mediaPlayer = null;
            }
        } catch (Exception e) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e1) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    public void start() {
        try {
            // Preparation is asynchronous and playback begins in the prepared listener; exceptions
            // there and during setup are swallowed.
            if (!isStart) {
                isStart = true;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(context, getUri());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    try {
                        this.mediaPlayer.start();
                    } catch (Exception ignore) {
                    }
                });
                mediaPlayer.setOnErrorListener(new SilentErrorListener());
                // Uses the current surface field; looping keeps the clip repeating while the page
                // is shown.
                mediaPlayer.setSurface(this.surface);
                mediaPlayer.setLooping(true);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returning true marks every playback error as handled, so MediaPlayer does not go on to call
     * a completion listener.
     */
    private static class SilentErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            return true;
        }
    }
}
