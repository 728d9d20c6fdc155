/*
 * Runs a swipeable tutorial. onInitView reads the start step, the game code and the paths that
 * onInitValues takes from the launching Intent, then builds one fragment per CourseStep from that
 * step onward and puts them in a ViewPager with a circle indicator. A page listener updates the
 * tip and tag texts and, in video mode, starts the selected fragment and pauses the others. The
 * next button steps forward and turns into a finish button on the last page. Finishing opens
 * GameActivity with the same extras, and every exit path destroys the fragments first.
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
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class IndexCourseActivity extends AppActivity {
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
    @BindView(R.id.tvTag)
    TextView tvTag;
    private String code, imageCode;
    private String path;
    private List<TJFragmentV4> fragmentList = new ArrayList<>();
    private boolean isShowVideo = true;
    private int position;

    /**
     * The declaration order matters: pages and listener lookups index values() by ordinal, so
     * position must be 0 to 5. The first three steps get the colour tag and the rest the DIY tag.
     */
    private enum CourseStep {
        CHANG(R.raw.tutorial_fill, "", Tools.getResString(R.string.course_activity_tip_1), R.drawable.pic_tip_1),
        FILL(R.raw.tutorial_chang, "", Tools.getResString(R.string.course_activity_tip_2), R.drawable.pic_tip_2),
        GROUP(R.raw.tutorial_group, "", Tools.getResString(R.string.course_activity_tip_3), R.drawable.pic_tip_3),

        CHANG1(R.raw.draw_draw, "", Tools.getResString(R.string.course_activity_game_free_tip_1), R.drawable.draw_tip_1),
        FILL2(R.raw.draw_eraser, "", Tools.getResString(R.string.course_activity_game_free_tip_2), R.drawable.draw_tip_2),
        GROUP3(R.raw.draw_zoom, "", Tools.getResString(R.string.course_activity_game_free_tip_3), R.drawable.draw_tip_3);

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

    /**
     * The cast holds because fragmentList is filled with CourseFragment whenever isShowVideo is
     * true. In image mode nothing needs releasing.
     */
    private void destroyFragments() {
        if (isShowVideo) {
            for (int i = 0; i < fragmentList.size(); i++) {
                CourseFragment fragment = (CourseFragment) fragmentList.get(i);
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
     * Does nothing when no code was passed, since there is no game to open. The buttons are also
     * hidden in that case.
     */
    @OnClick(R.id.tv_finish)
    void onFinishClick() {
        if (code != null) {
            startActivityAndFinish(GameActivity.class, new String[]{
                    "code", "path", "imageCode"}, new Object[]{
                    code, path, imageCode
            });
            destroyFragments();
        }
    }

    @OnClick(R.id.tv_next)
    void onNextClick() {
        int currentItem = viewPager.getCurrentItem();
        // The label check stops a second advance once the last page has already switched the
        // button to its finish text, including after a swipe. For example, with three pages on
        // page 1, the pager moves to page 2, which equals size - 1, so the label changes and
        // tvFinish hides. The next tap then falls through to onFinishClick.
        if (currentItem < fragmentList.size() - 1 && !tvNext.getText().equals(getStringById(R.string.course_activity_finish))) {
            viewPager.setCurrentItem(++currentItem);
            if (currentItem == fragmentList.size() - 1) {
                tvNext.setText(getStringById(R.string.course_activity_finish));
                tvFinish.setVisibility(View.INVISIBLE);
            }
        } else {
            onFinishClick();
        }
    }

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        code = getIntent().getStringExtra("code");
        path = getIntent().getStringExtra("path");
        imageCode = getIntent().getStringExtra("imageCode");
        isShowVideo = true;
        position = getIntent().getIntExtra("position", 0);
        // Arriving with a code means the tutorial leads into a game, and in that case the
        // inherited isShowInADResume flag is cleared.
        if (code != null) {
            isShowInADResume = false;
        }
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.course_activity_layout);
        ButterKnife.bind(this);
        FontManager.changeFonts(this, AppConstantUtil.typeface);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackClick();
        });

        // Position 2 opens the tutorial with a close icon and hides rlBox. The indicator is hidden
        // and the tip is set further down.
        if (position == 2) {
            toolbar.setNavigationIcon(R.drawable.ic_close);
            rlBox.setVisibility(View.INVISIBLE);
        }

        // defResId is the resource of the first step shown, and every fragment receives it
        // alongside its own.
        int defResId = CourseStep.values()[position].id;
        int index = 0;
        // Skips steps before position and adds all later ones, so the pager holds 6 - position
        // pages. For example, position 2 yields GROUP, CHANG1, FILL2 and GROUP3 at pager indexes 0
        // to 3.
        for (CourseStep courseStep : CourseStep.values()) {
            if (index < position) {
                index++;
                continue;
            }
            index++;
            Bundle bundle = new Bundle();
            bundle.putInt("resId", courseStep.id);
            bundle.putString("name", courseStep.name);
            bundle.putString("title", courseStep.title);
            bundle.putInt("imageResId", courseStep.imageResId);
            bundle.putInt("defResId", defResId);
            if (isShowVideo) {
                TJFragmentV4 fragment = new CourseFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            } else {
                TJFragmentV4 fragment = new CourseImageFragment();
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

        }


        //ViewPager
        viewPager.setOffscreenPageLimit(3);
        // ViewPager keeps up to three pages on each side of the current one alive.
        viewPager.setAdapter(new BaseFragmentPagerAdapter<TJFragmentV4>(getSupportFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // This repeats the last-page handling from onNextClick so that swiping to the end
                // changes the buttons the same way.
                if (i == fragmentList.size() - 1) {
                    tvNext.setText(getStringById(R.string.course_activity_finish));
                    tvFinish.setVisibility(View.INVISIBLE);
                }

                //tvTip tvTag
                CourseStep step = CourseStep.values()[i + position];
                if (step != null) {
                    tvTip.setText(step.title);
                    switch (step) {
                        case CHANG:
                            tvTag.setText(getString(R.string.course_activity_tag_color));
                            break;
                        case FILL:
                            tvTag.setText(getString(R.string.course_activity_tag_color));
                            break;
                        case GROUP:
                            tvTag.setText(getString(R.string.course_activity_tag_color));
                            break;
                        default:
                            tvTag.setText(getString(R.string.index_work_title_sub_diy));
                            break;
                    }
                }

                //resume pause
                if (isShowVideo) {
                    // Compares against getCurrentItem rather than the parameter, which is the same
                    // page here. Only the visible page plays.
                    for (int i1 = 0; i1 < fragmentList.size(); i1++) {
                        CourseFragment fragment = (CourseFragment) fragmentList.get(i1);
                        if (i1 == viewPager.getCurrentItem()) {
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

        //indicator
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getActivity());
        // One circle per page. Clicking a circle jumps the pager, and ViewPagerHelper.bind keeps
        // the circles in step while scrolling.
        scaleCircleNavigator.setCircleCount(fragmentList.size());
        scaleCircleNavigator.setNormalCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setSelectedCircleColor(Color.DKGRAY);
        scaleCircleNavigator.setCircleClickListener(index1 -> {
            viewPager.setCurrentItem(index1);
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // onPageSelected does not fire for the initial page, so the tip for this single-page entry
        // is set directly.
        if (position == 2) {
            magicIndicator.setVisibility(View.INVISIBLE);
            tvTip.setText(getStringById(R.string.course_activity_tip_3));
        }


        // Without a code there is nothing to finish into, so both navigation buttons stay hidden.
        if (code == null) {
            tvFinish.setVisibility(View.INVISIBLE);
            tvNext.setVisibility(View.INVISIBLE);
        } else {
            tvFinish.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        }

        tvTag.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadData() {

    }
}
