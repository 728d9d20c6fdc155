package com.ixtafen.color.crystal.tinting;

import static com.ixtafen.color.crystal.tinting.Play.circle;
import static com.ixtafen.color.crystal.tinting.Play.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.activity.GameActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.dialog.TipBuyDialog;
import com.ixtafen.color.crystal.tinting.ui.GameView;
import com.ixtafen.color.crystal.tinting.ui.LayerListView;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.billing.IxtafenBilling;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hints on a two-layer picture, the layer list, and the offer of more hints when none are left. */
@RunWith(RobolectricTestRunner.class)
public class HintTest {

    @Test
    public void hintsLeadToTheNextCircleAcrossLayersThenMoreAreOfferedForPurchaseOrVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Play.startHome();
        // the two-layer picture, opened the way the topic screen opens it for a subscriber
        Intent play = new Intent(app, GameActivity.class).putExtra("code", UUID.randomUUID().toString())
                .putExtra("path", TbImageDAO.getImageByCode("pic_vip.tj").path).putExtra("imageCode", "pic_vip.tj");
        GameActivity game = Play.loaded(Robolectric.buildActivity(GameActivity.class, play).setup().get());
        GameView gameView = game.findViewById(R.id.gameView);
        View tip = game.findViewById(R.id.iv_tools_tip);
        // a hint brings the nearest empty circle of the colour to the middle of the screen:
        // first the one on the top layer, then the one below, for which the top layer is hidden
        click(tip);
        assertEquals(2, (int) GameConfigUtil.GAME_TIP_NUM.<Integer>value());
        tapCentre(gameView);
        assertTrue(circle(gameView, 1, 0).isTinting);
        click(tip);
        assertFalse(gameView.isShow(1));
        tapCentre(gameView);
        assertTrue(circle(gameView, 0, 0).isTinting);
        // the layer list shows the top layer again
        View root = game.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        LayerListView layers = game.findViewById(R.id.layerListView);
        PointF second = layers.getLastCirclePointF(2);
        layers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, second.x, second.y, 0));
        assertTrue(gameView.isShow(1));
        click(((RecyclerView) game.findViewById(R.id.colorChooseView)).getChildAt(1));
        click(tip);
        tapCentre(gameView);
        assertTrue(circle(gameView, 1, 1).isTinting);
        assertEquals(0, (int) GameConfigUtil.GAME_TIP_NUM.<Integer>value());

        // none left: buying is answered unpaid and there is no video, so nothing is added
        click(tip);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof TipBuyDialog && buy.isShowing());
        click(buy.findViewById(R.id.ll_tip_1));
        click(buy.findViewById(R.id.ll_video));
        assertEquals(app.getString(R.string.tip_buy_dialog_no_video), ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) GameConfigUtil.GAME_TIP_NUM.<Integer>value());
        assertTrue(buy.isShowing());
        // a paid purchase adds its hints
        IxtafenBilling.store = new PaidStore();
        try {
            click(buy.findViewById(R.id.ll_tip_1));
        } finally {
            IxtafenBilling.store = new IxtafenBilling.Store();
        }
        assertEquals(20, (int) GameConfigUtil.GAME_TIP_NUM.<Integer>value());
        assertFalse(buy.isShowing());
    }

    private static void tapCentre(GameView view) {
        Play.tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
