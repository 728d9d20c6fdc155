/*
 * Runs a swipeable tutorial for the free drawing mode, starting at the tip picked by the
 * "position" extra, with one page for each remaining CourseTip. onInitValues reads the extras.
 * onInitView builds the pages, the pager, the circle indicator and the button states. The page
 * listener keeps the tip text, the buttons and video playback in step with the current page. With
 * a "code" extra, finishing clears the first-free-game flag and passes the code on to
 * GameFreeActivity, and each exit path destroys the video pages first.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.base.BaseFragmentPagerAdapter;
import com.ixtafen.color.crystal.tinting.ui.ScaleCircleNavigator;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class CourseGameFreeActivity extends AppActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_box)
    View rlBox;
    private List<TJFragmentV4> fragmentList = new ArrayList<>();
    private int position;
    private String code;

    /**
     * Reads the extras that onInitView depends on. position defaults to 0 and must index a
     * CourseTip (0 to 2), or the array lookups there throw.
     */
    @Override
    protected void onInitValues(Bundle bundle) {
        super.onInitValues(bundle);
        code = getIntent().getStringExtra("code");
        isShowVideo = true;
        position = getIntent().getIntExtra("position", 0);
        isShowInADResume = false;// 广告锁屏不用弹出时
        isInitSDK = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.course_activity_layout);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick());
        // Position 2 starts on the last tip, so only one page exists. The screen shows a close
        // icon and hides rlBox, and further down the indicator is hidden too.
        if(position == 2){
            toolbar.setNavigationIcon(R.drawable.ic_close);
            rlBox.setVisibility(View.INVISIBLE);
        }
        // Every page gets the id of the starting tip as defResId, not its own.
        int defResId = CourseTip.values()[position].id;
        for (int i = 0, tipsSize = CourseTip.values().length; i < tipsSize; i++) {
            // Tips before the starting position are skipped, so with position 1 the pager holds
            // FILL and GROUP as pages 0 and 1.
            if(i >= position){
                CourseTip tip = CourseTip.values()[i];
                Bundle bundle = new Bundle();
                bundle.putInt("resId", tip.id);
                bundle.putString("name", tip.name);
                bundle.putString("title", tip.title);
                bundle.putInt("imageResId", tip.imageResId);
                bundle.putInt("defResId", defResId);
                // isShowVideo chooses video pages or still-image pages. The casts in the page
                // listener and in destroyFragments rely on video mode having built only
                // CourseFragment pages.
                if (isShowVideo) {
                    CourseFragment fragment = new CourseFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                } else {
                    CourseImageFragment fragment = new CourseImageFragment();
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }
            }
        }
        // There are at most three pages, so a limit of 3 keeps every page fragment created and
        // lets start and pause reach all of them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BaseFragmentPagerAdapter<>(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping onto the last page makes the same change onNextClick makes: the next
                // button shows the finish label and tvFinish is hidden.
                if (i == fragmentList.size() - 1) {
                    tvNext.setText(getStringById(R.string.course_activity_finish));
                    tvFinish.setVisibility(View.INVISIBLE);
                }
                // Pager index i maps back to tip i + position, so with position 1, page 1 shows
                // GROUP's title.
                CourseTip tip = CourseTip.values()[i + position];
                if (tip != null) {
                    tvTip.setText(tip.title);
                }
                if (isShowVideo) {
                    // Only the fragment at the current item plays; every other page is paused.
                    for (int index = 0; index < fragmentList.size(); index++) {
                        CourseFragment fragment = (CourseFragment) fragmentList.get(index);
                        if (index == viewPager.getCurrentItem()) {
                            fragment.start();
                        } else {
                            fragment.pause();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        ScaleCircleNavigator navigator = new ScaleCircleNavigator(getActivity());
        navigator.setCircleCount(fragmentList.size());
        navigator.setNormalCircleColor(Color.LTGRAY);
        navigator.setSelectedCircleColor(Color.DKGRAY);
        navigator.setCircleClickListener(index -> viewPager.setCurrentItem(index));
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        if(position == 2){
            magicIndicator.setVisibility(View.INVISIBLE);
            tvTip.setText(getStringById(R.string.course_activity_tip_3));
        }
        // onFinishClick does nothing without a code, so both buttons are hidden and only the
        // toolbar navigation or back leaves the screen.
        if (code != null) {
            tvFinish.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvFinish.setVisibility(View.INVISIBLE);
            tvNext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Advances one page, or finishes when already on the last page or when the label already reads
     * finish. With three pages at index 1, a tap moves to page 2, which is the last, so the label
     * switches to finish and tvFinish hides; the next tap calls onFinishClick.
     */
    @OnClick(R.id.tv_next)
    void onNextClick() {
        int index = viewPager.getCurrentItem();
        if (index < fragmentList.size() - 1) {
            if (!tvNext.getText().equals(getStringById(R.string.course_activity_finish))) {
                viewPager.setCurrentItem(++index);
                if (index == fragmentList.size() - 1) {
                    tvNext.setText(getStringById(R.string.course_activity_finish));
                    tvFinish.setVisibility(View.INVISIBLE);
                }
            } else {
                onFinishClick();
            }
        } else {
            onFinishClick();
        }
    }

    /**
     * Does nothing without a code. Otherwise it marks the first free game as seen, opens
     * GameFreeActivity with the code under "code" and closes this screen, then destroys the video
     * pages.
     */
    @OnClick(R.id.tv_finish)
    void onFinishClick() {
        if (code != null) {
            GameConfigUtil.IS_FIRST_GAME_FREE.value(false);
            startActivityAndFinish(GameFreeActivity.class, new String[]{"code"}, code);
            destroyFragments();
        }
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Toolbar navigation handler, which destroys the pages before finishing, as the system back
     * path does.
     */
    void onBackClick() {
        destroyFragments();
        finish();
    }

    @Override
    public void onBackPressed() {
        destroyFragments();
        super.onBackPressed();
    }

    /**
     * Initialised to true and set to true again in onInitValues, so the pages here are always
     * built as video pages.
     */
    private boolean isShowVideo = true;

    /**
     * Declaration order fixes the page order and what position means: 0 is CHANG, 1 is FILL, 2 is
     * GROUP. id is a raw resource passed as resId, title is the text shown in tvTip, and
     * imageResId feeds still-image pages.
     */
    private enum CourseTip {
        CHANG(R.raw.draw_draw, "", Tools.getResString(R.string.course_activity_game_free_tip_1), R.drawable.draw_tip_1),
        FILL(R.raw.draw_eraser, "", Tools.getResString(R.string.course_activity_game_free_tip_2), R.drawable.draw_tip_2),
        GROUP(R.raw.draw_zoom, "", Tools.getResString(R.string.course_activity_game_free_tip_3), R.drawable.draw_tip_3);

        CourseTip(int id, String name, String title, int imageResId) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.imageResId = imageResId;
        }

        private int id;
        private String name;
        private String title;
        private int imageResId;
    }

    /**
     * Only video mode builds CourseFragment pages, so destroy is called on each page only then.
     */
    private void destroyFragments() {
        if (isShowVideo) {
            for (int index = 0; index < fragmentList.size(); index++) {
                CourseFragment fragment = (CourseFragment) fragmentList.get(index);
                fragment.destroy();
            }
        }
    }
}
