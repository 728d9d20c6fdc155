/*
 * Shows a swipeable video tutorial of CourseStep pages. It starts at the step given by the
 * intent's position extra and, when a code extra is present, ends by opening GameActivity with
 * code, path and imageCode. onInitValues reads the extras, then onInitView builds one
 * CourseFragment per step from position onward and wires the ViewPager, the circle indicator and a
 * page listener that plays only the current page's video. The back, toolbar and finish paths all
 * call destroyFragments, so each page's player is released before the activity goes away.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.base.BaseFragmentPagerAdapter;
import com.ixtafen.color.crystal.tinting.ui.ScaleCircleNavigator;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class CourseActivity extends AppActivity {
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
    /**
     * Pages in step order; index 0 is the step at position, so a page index plus position gives
     * the CourseStep ordinal.
     */
    private List<TJFragmentV4> fragmentList = new ArrayList<>();
    private String code;
    private String path;
    private String imageCode;
    /**
     * Set to true here and again in onInitValues, so the list holds CourseFragment pages and the
     * casts in destroyFragments and onPageSelected hold.
     */
    private boolean isShowVideo = true;
    /**
     * Ordinal of the first CourseStep shown; 0 when the extra is missing.
     */
    private int position;

    /**
     * Stops and frees each page's player. Every exit path calls it because retained offscreen
     * pages can still hold a player.
     */
    private void destroyFragments() {
        if (isShowVideo) {
            for (int i = 0; i < fragmentList.size(); i++) {
                CourseFragment fragment = ((CourseFragment) fragmentList.get(i));
                fragment.destroy();
            }
        }
    }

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
     * Does nothing without a code extra; the tutorial can then only be left through back or the
     * toolbar.
     */
    @OnClick(R.id.tv_finish)
    void onFinishClick() {
        if (code != null) {
            // Passes the three extras on under the same keys they were read from.
            startActivityAndFinish(GameActivity.class, new String[]{"code", "path", "imageCode"}, code, path, imageCode);
            destroyFragments();
        }
    }

    @Override
    protected void onInitValues(Bundle bundle) {
        super.onInitValues(bundle);
        code = getIntent().getStringExtra("code");
        path = getIntent().getStringExtra("path");
        imageCode = getIntent().getStringExtra("imageCode");
        isShowVideo = true;
        position = getIntent().getIntExtra("position", 0);
        isShowInADResume = false;
        isInitSDK = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.course_activity_layout);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackClick());
        // Position 2 is the last step, so there is nothing to page through: the close icon
        // replaces the back arrow and rlBox is hidden.
        if (position == 2) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
            rlBox.setVisibility(View.INVISIBLE);
        }
        // defResId marks the starting step's video, and each page compares it with its own resId
        // to decide whether to play as soon as its surface exists. For position 1 the pages are
        // FILL and GROUP, and defResId is FILL's id.
        int defResId = CourseStep.values()[position].id;
        int i = 0;
        Bundle bundle;
        // i counts ordinals so that steps before position are skipped.
        for (CourseStep step : CourseStep.values()) {
            if (i >= position) {
                bundle = new Bundle();
                bundle.putInt("resId", step.id);
                bundle.putString("name", step.name);
                bundle.putString("title", step.title);
                bundle.putInt("imageResId", step.imageResId);
                bundle.putInt("defResId", defResId);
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
            i++;
        }
        // With at most three pages, a limit of 3 keeps every page's fragment alive, which is why
        // players are released explicitly.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reaching the last page by swipe turns the next button into the finish button and
                // hides tvFinish, matching what onNextClick does for taps.
                if (i == fragmentList.size() - 1) {
                    tvNext.setText(getStringById(R.string.course_activity_finish));
                    tvFinish.setVisibility(View.INVISIBLE);
                }
                // pages start at the step given by position
                CourseStep step = CourseStep.values()[i + position];
                if (step != null) {
                    tvTip.setText(step.title);
                }
                // Starts the selected page and pauses every other one, so only one video plays at
                // a time. Because pause releases the player, returning to a page restarts its
                // video.
                if (isShowVideo) {
                    for (int j = 0; j < fragmentList.size(); j++) {
                        CourseFragment fragment = ((CourseFragment) fragmentList.get(j));
                        if (j == viewPager.getCurrentItem()) {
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
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getActivity());
        // One dot per page; tapping a dot jumps the pager to that page.
        scaleCircleNavigator.setCircleCount(fragmentList.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        scaleCircleNavigator.setCircleClickListener(index -> viewPager.setCurrentItem(index));
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // In the single-page case the indicator is hidden and the tip text is set here directly.
        if (position == 2) {
            magicIndicator.setVisibility(View.INVISIBLE);
            tvTip.setText(getStringById(R.string.course_activity_tip_3));
        }
        // Both buttons are shown only when a code extra was passed; without one the tutorial is
        // view-only.
        if (code != null) {
            tvFinish.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvFinish.setVisibility(View.INVISIBLE);
            tvNext.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.tv_next)
    void onNextClick() {
        // Advances one page while not on the last page and while the button does not already read
        // finish; otherwise it acts as finish. With three pages and current item 1, it moves to 2,
        // and since 2 is the last index it relabels the button and hides tvFinish.
        int i = viewPager.getCurrentItem();
        if (i < fragmentList.size() - 1 && !tvNext.getText().equals(getStringById(R.string.course_activity_finish))) {
            viewPager.setCurrentItem(i + 1);
            if ((i + 1) == fragmentList.size() - 1) {
                tvNext.setText(getStringById(R.string.course_activity_finish));
                tvFinish.setVisibility(View.INVISIBLE);
            }
        } else {
            onFinishClick();
        }
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Tutorial steps in display order, each with a raw video id, an empty name, a tip string and a
     * picture id; its ordinal is what position selects. Titles are resolved once, through
     * Tools.getResString, when the enum is first used.
     */
    private enum CourseStep {
        CHANG(R.raw.tutorial_fill, "", Tools.getResString(R.string.course_activity_tip_1), R.drawable.pic_tip_1),//填充工具
        FILL(R.raw.tutorial_chang, "", Tools.getResString(R.string.course_activity_tip_2), R.drawable.pic_tip_2),//切换工具
        GROUP(R.raw.tutorial_group, "", Tools.getResString(R.string.course_activity_tip_3), R.drawable.pic_tip_3),;//成组工具
        private int id;
        private String name;
        private String title;
        private int imageResId;

        CourseStep(int id, String name, String title, int imageResId) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.imageResId = imageResId;
        }
    }
}
