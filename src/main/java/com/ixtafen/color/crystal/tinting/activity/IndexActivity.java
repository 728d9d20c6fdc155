/*
 * Hosts the main screen: a pager with home, free-drawing and work pages under a title bar with tab
 * icons and a side drawer menu, plus the in-app purchase and subscription handling. onInitView
 * binds views, registers a broadcast receiver, configures the billing helper and runs the launch
 * flow; onLoadData then fills fragmentList, which the adapter, tab clicks, the page listener and
 * the focus handler all index into. Each onResume re-queries purchases to sync the IS_SUBSCRIBE
 * flag and restarts pending uploads listed in GAME_FREE_UPLOAD_FILES. The fragment fields and
 * fragmentList must stay in step, because changeState and onWindowFocusChanged call pages through
 * the fields while the pager shows the list.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtafen.ad.card.IxtafenAdCard;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.base.Application;
import com.ixtafen.color.crystal.tinting.base.BaseFragmentPagerAdapter;
import com.ixtafen.color.crystal.tinting.dialog.SubOkDialog;
import com.ixtafen.color.crystal.tinting.imp.FragmentImp;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeUploadInfo;
import com.ixtafen.color.crystal.tinting.ui.BaseViewPager;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResUpdateUtil;
import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.ixtafen.sdkx.LaunchAction;
import com.ixtafen.sdkx_java.SdkX;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.CAN_TRY_SUBS;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.GAME_FREE_UPLOAD_FILES;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.GAME_TIP_NUM;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_FIRST_FINISH;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_FIRST_START;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_SHOW_ANIM;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_SHOW_POLICY;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_SHOW_RATE;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.IS_SUBSCRIBE;
import static com.ixtafen.color.crystal.tinting.utils.GameConfigUtil.POLICY_RESULT;

public class IndexActivity extends AppActivity{
	@BindView(R.id.tv_title)TextView tv_title;
	@BindView(R.id.drawerLayout)DrawerLayout drawerLayout;
	@BindView(R.id.floatingButton)
	FloatingActionButton floatingButton;
	@BindView(R.id.rlTitle) View rlTitle;
	@BindView(R.id.tv_admin) TextView tvAdmin;
	@BindView(R.id.rlSubscribe) View rlSubscribe;
	@BindView(R.id.tv_progress) View tv_progress;
	@BindView(R.id.iv_logo) ImageView iv_logo;
	@BindView(R.id.iv_home) ImageView ivHome;
	@BindView(R.id.iv_free) ImageView ivFree;
	@BindView(R.id.iv_work) ImageView ivWork;
	@BindView(R.id.switch_anim) Switch switchAnim;
	@BindView(R.id.lottieViewGift) LottieAnimationView lottieViewGift;
	@BindView(R.id.viewPager) BaseViewPager viewPager;

	/**
	 * Pages shown by the pager, in the order home, free, work once onLoadData runs; the adapter is
	 * built over this same list, so any change to it must be followed by notifyDataSetChanged.
	 */
	private List<TJFragmentV4> fragmentList = new ArrayList<>();
	private BaseFragmentPagerAdapter adapter;
	private IndexHomeNewFragment homeFragment = new IndexHomeNewFragment();
	private IndexFragment indexWorkFragment = new IndexFragment();
	private IndexGameFreeFragment freeFragment = new IndexGameFreeFragment();
	/**
	 * Registered in onInitView and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private IndexUpdateReceiver receiver = new IndexUpdateReceiver();
	private boolean isFirstStart = true;
	/**
	 * Uploads started by checkAndUploadGameFreeFile that have not finished yet. While it is above
	 * zero a new scan is skipped, so repeated onResume calls don't start a second upload of the
	 * same file.
	 */
	private int runningUploads = 0;

	/**
	 * run() only posts to the base class handler, so the animator is started on that handler's
	 * thread rather than on the timer's thread.
	 */
	private BaseTimerTask timerTask = new BaseTimerTask() {
		@Override
		public void run() {
			handler.post(this::playGiftAnimation);
		}

		private void playGiftAnimation() {
			// CycleInterpolator(3f) maps time to a sine of three full cycles, so the view swings
			// between +50 and -50 pixels three times over 1580 ms and ends back at 0.
			ObjectAnimator animator = ObjectAnimator.ofFloat(lottieViewGift, "translationX", 0f, 50f);
			animator.setDuration(1580);
			animator.setInterpolator(new CycleInterpolator(3f));
			animator.start();
		}
	};

	/**
	 * Consumable tip packs. onDelayedPurchase reads these by index 0 to 2 to award 20, 40 or 80
	 * tips, so the order of the entries matters.
	 */
	public static List<String> inAppSKUS = Arrays.asList(
			"tips_level1",
			"tips_level2",
			"tips_level3"
	);

	/**
	 * Subscription products registered with the billing helper in onInitView. "weekly" is also
	 * matched in the purchase history to turn off the trial offer.
	 */
	public static List<String> subsSKUS = Arrays.asList(
			"weekly",
			"monthly",
			"yearly"
	);

	/**
	 * Called from onPageSelected with the pager position. It matches the page's TAG to highlight
	 * one tab icon, set the title and refresh that page through its field. A page that isn't a
	 * FragmentImp, or has an unknown tag, leaves the bar unchanged.
	 */
	private void changeState(int index){
		TJFragmentV4 fragment = fragmentList.get(index);
		if(fragment instanceof FragmentImp){
			FragmentImp fragmentImp = (FragmentImp)fragment;
			if("home".equals(fragmentImp.getTAG())){
				ivHome.setImageResource(R.drawable.ic_home_yes);
				ivWork.setImageResource(R.drawable.ic_mywork_no);
				ivFree.setImageResource(R.drawable.ic_draw_draw_black_no);
				tv_title.setText(getStringById(R.string.index_title_home));
				homeFragment.update();
			}else if("free".equals(fragmentImp.getTAG())){
				ivFree.setImageResource(R.drawable.ic_draw_draw_black);
				ivHome.setImageResource(R.drawable.ic_home_no);
				ivWork.setImageResource(R.drawable.ic_mywork_no);
				tv_title.setText(getStringById(R.string.index_work_title_sub_diy));
				freeFragment.update();
			}else if("work".equals(fragmentImp.getTAG())){
				ivHome.setImageResource(R.drawable.ic_home_no);
				ivWork.setImageResource(R.drawable.ic_mywork_yes);
				ivFree.setImageResource(R.drawable.ic_draw_draw_black_no);
				tv_title.setText(getStringById(R.string.index_title_work));
				indexWorkFragment.update();
			}
		}
	}

	/**
	 * Maps the clicked icon to a tag, then scrolls to the first page carrying that tag. index
	 * counts every entry, FragmentImp or not, so it matches the pager position. Example: iv_work
	 * with [home, free, work] gives index 2. With no match the pager stays where it is.
	 */
	@OnClick({R.id.iv_home,R.id.iv_free,R.id.iv_work})
	void onTagClick(View view){
		String tag = "";
		switch (view.getId()){
			case R.id.iv_home:tag = "home";break;
			case R.id.iv_free:tag = "free";break;
			case R.id.iv_work:tag = "work";break;
		}
		int index = 0;
		for(TJFragmentV4 fragment:fragmentList){
			if(fragment instanceof FragmentImp){
				FragmentImp fragmentImp = (FragmentImp) fragment;
				if(tag.equals(fragmentImp.getTAG())){
					viewPager.setCurrentItem(index,true);
					break;
				}
			}
			index++;
		}
	}
	/**
	 * Restarts resumable uploads for the saved list of free-drawing files. A JSON parse error is
	 * logged and nothing is uploaded.
	 */
	private void checkAndUploadGameFreeFile(){
		// Only one scan may run at a time, because each scan holds its own copy of the list and
		// writes that copy back when its uploads end.
		if(runningUploads > 0) return;
		String json = GAME_FREE_UPLOAD_FILES.value();
		if(json != null){
			try {
				List<GameFreeUploadInfo> list = new Gson().fromJson(json,new TypeToken<List<GameFreeUploadInfo>>(){}.getType());
				if(list != null){
					int size = list.size();
					// The loop walks backwards so that list.remove(i) doesn't shift entries not
					// yet visited. Example: with three entries and only index 1 complete, i=2
					// uploads, i=1 is removed and i=0 uploads, leaving two entries.
					for(int i=size-1;i>=0;i--){
						GameFreeUploadInfo info = list.get(i);
						if(!info.isComplete){
							File file = new File(info.path);
							FirebaseStorage storage = FirebaseStorage.getInstance();
							StorageMetadata metadata = new StorageMetadata.Builder()
									.setContentType(info.type)
									.build();
							StorageReference reference = storage.getReference();
							StorageTask<UploadTask.TaskSnapshot> task;
							// A saved session URI lets storage continue a partly sent file; null
							// starts a fresh upload. JPEGs go under the images path and other
							// types under the resource path, each stored under its file name.
							Uri sessionUri = info.uploadSessionUri == null ? null : Uri.parse(info.uploadSessionUri);
							if(info.type.equals("image/jpeg")){
								task = reference.child(AppConstantUtil.getGameFreeUploadImagesPath() +"/"+file.getName()).putFile(Uri.fromFile(file),metadata,sessionUri);
							}else{
								task = reference.child(AppConstantUtil.getGameFreeUploadResPath() +"/"+file.getName()).putFile(Uri.fromFile(file),metadata,sessionUri);
							}
							// Counted as soon as the task exists; the matching decrement is in the
							// completion listener, which runs whether the upload succeeds or
							// fails.
							runningUploads++;
							// Keeps the latest session URI on the in-memory entry. It reaches
							// storage only when a later listener serializes the list.
							task.addOnProgressListener(taskSnapshot -> {
								Uri uploadSessionUri = taskSnapshot.getUploadSessionUri();
								info.uploadSessionUri = uploadSessionUri == null ? null : uploadSessionUri.toString();
							});
							// Runs when the task ends. After a successful upload it drops this entry
							// and saves the list that remains; a failed one stays for the next
							// onResume. Entries already marked complete were removed during the
							// loop, so they are not written back.
							task.addOnCompleteListener(task1 -> {
								runningUploads--;
								if(!task1.isSuccessful()) return;
								info.isComplete = true;
								list.remove(info);
								String jsonNew = new Gson().toJson(list);
								GAME_FREE_UPLOAD_FILES.value(jsonNew);
							});
							// A failure writes the list back with this entry still present, so the
							// next onResume can resume it from its saved session URI.
							task.addOnFailureListener(e -> {
								String jsonNew = new Gson().toJson(list);
								GAME_FREE_UPLOAD_FILES.value(jsonNew);
								LogUtil.exception(e);
							});
						}else{
							list.remove(i);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.exception(e);
			}
		}
	}

	/**
	 * Builds a mailto URI that puts mail, subject and body in by String.format as they are passed.
	 * Returns true only when an activity resolves the intent and is started; a null context or no
	 * matching app gives false.
	 */
	public static boolean feedback(Context context, String mail, String subject, String body) {
		if (context == null) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("message/rfc822");
		String uriString = String.format("mailto:%s?subject=%s&body=%s", mail, subject, body);
		Uri uri = Uri.parse(uriString);
		intent.setData(uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		if (componentName != null) {
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * Switches the drawer between its subscriber look (VIP logo, subscribe row hidden) and its
	 * free look. It reads only the stored flag and makes no billing query.
	 */
	private void initSubState(){
		boolean result = (Boolean) IS_SUBSCRIBE.value();
		if(result){
			rlSubscribe.setVisibility(View.GONE);
			iv_logo.setImageResource(R.drawable.vip_logo_1);
		}else{
			iv_logo.setImageResource(R.drawable.logo_list);
			rlSubscribe.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request code that onActivityResult matches to recognise the subscribe screen's result.
	 */
	public final static int SUBSCRIBE_REQUEST_CODE = 2001;

	/**
	 * The row and the switch both store the switch's current checked state.
	 */
	@OnClick({R.id.rlAnim, R.id.switch_anim})
	void onSwitchAnimClick(){
		IS_SHOW_ANIM.value(switchAnim.isChecked());
	}

	@OnClick(R.id.tv_admin)
	void onAdminClick(){
		IS_SUBSCRIBE.value(true);
		startActivity(RootActivity.class);
	}

	@OnClick({R.id.rlAbout,R.id.rlClause,R.id.rlRate,R.id.rlPrivacy,R.id.rlCourse,R.id.rlFeedback,R.id.rlSubscribe})
	void onMenuMoveClick(View view){
		// Tools.cantOnclik debounces rapid taps so that one gesture doesn't open two screens.
		if(Tools.cantOnclik()){
			return;
		}
		switch (view.getId()){
			case R.id.rlAbout:
				startActivity(AboutActivity.class);
				break;
			case R.id.rlRate:
				// The base class flag is cleared before leaving for another app. onResume sets it
				// back to true after super.onResume once the policy has been accepted.
				isShowInADResume = false;
				// If Tools.rate() reports false, the app falls back to opening the store listing
				// for this package.
				if(!Tools.rate()){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + DeviceUtil.getPackageName()));
					startActivity(intent);
				}
				break;
			case R.id.rlClause:
				SdkX.showTerms(this);
				break;
			case R.id.rlPrivacy:
				SdkX.showPrivatePolicy(this);
				break;
			case R.id.rlCourse:
				startActivity(IndexCourseActivity.class);
				break;
			case R.id.rlFeedback:
				isShowInADResume = false;
				IxtafenSdk.showFeedbackDialog(this);
				break;
			case R.id.rlSubscribe:
				Map<String,String> map = new HashMap<>();
				map.put("name","侧边菜单");
				map.put("type","侧边菜单");
				// Logs an analytics event with a fixed label and a value of 1, then opens the
				// subscribe screen for a result.
				MobclickAgent.onEventValue(getActivity(),getStringById(R.string.umeng_SUB_CLICK_TAG),map,1);
				startActivityForResult(SubscribeActivity.class,SUBSCRIBE_REQUEST_CODE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == SUBSCRIBE_REQUEST_CODE && resultCode == RESULT_OK){
			indexWorkFragment.updateAll();
			homeFragment.updateAll();
			new SubOkDialog(getActivity()).show();
		}
	}

	/**
	 * Fires three asynchronous billing queries. initSubState at the end runs at once with the flag
	 * as currently stored; the callbacks update the flag and the pages but do not call
	 * initSubState themselves.
	 */
	private void refSubState(){
		// 更新内购订单
		IxtafenBilling.queryOrderAsync("inapp-consumable");
		// 更新谷歌订阅订单
		IxtafenBilling.queryOrderAsync("subs", new EasyCallBack<List<PurchaseInfo>>() {
			@Override
			public void callback(@NonNull BillingEasyResult billingEasyResult, @NonNull List<PurchaseInfo> purchaseInfos) {
				// Any active subscription, or root mode, sets the flag; an empty list clears it.
				// Pages refresh only when the flag changes. Example: stored true, no purchases and
				// not root gives false and refreshes both pages.
				int num = purchaseInfos.size();
				boolean isSubscribe = (Boolean) IS_SUBSCRIBE.value();
				if(num > 0 || AppConstantUtil.isRoot){
					if(!isSubscribe){
						IS_SUBSCRIBE.value(true);
						indexWorkFragment.updateAll();
						homeFragment.updateAll();
					}
				}else if(num == 0 && isSubscribe){
					IS_SUBSCRIBE.value(false);
					indexWorkFragment.updateAll();
					homeFragment.updateAll();
				}
			}
		});
		// 查询谷歌订阅历史订单
		IxtafenBilling.queryOrderHistory("subs", new EasyCallBack<List<PurchaseHistoryInfo>>() {
			@Override
			public void callback(@NonNull BillingEasyResult billingEasyResult, @NonNull List<PurchaseHistoryInfo> purchaseHistoryInfos) {
				// Only the first product of each history record is checked. Any past "weekly"
				// purchase turns CAN_TRY_SUBS off.
				if (billingEasyResult.isSuccess && !purchaseHistoryInfos.isEmpty()) {
					for (PurchaseHistoryInfo purchaseHistoryInfo : purchaseHistoryInfos) {
						if (!purchaseHistoryInfo.getProductList().isEmpty() && "weekly".equals(purchaseHistoryInfo.getProductList().get(0).getCode())) {
							CAN_TRY_SUBS.setValue(false);
						}
					}
				}
			}
		});
		initSubState();
	}

	@Override
	protected void onInitValues(Bundle savedInstanceState) {
		super.onInitValues(savedInstanceState);
		isShowInADResume = false;
		isHome = true;
		Application.isRunActivity = true;
		if(!IS_SHOW_POLICY.value()){
			isInitSDK = false;
		}

	}

	@Override
	protected void onInitView() {
		setContentView(R.layout.index_activity_layout);
		ButterKnife.bind(this);
		adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
		viewPager.setAdapter(adapter);
		// With three pages, a limit of 2 keeps every page alive from any position, so switching
		// tabs doesn't recreate fragments.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new PageProgressListener());
		FontManager.changeFonts(this,AppConstantUtil.typeface);
		initSubState();
		switchAnim.setChecked(IS_SHOW_ANIM.value());
		if(AppConstantUtil.isRoot){
			tvAdmin.setVisibility(View.VISIBLE);
		}
		if(IS_FIRST_START.value()){
			isShowInADResume = false;
			IS_FIRST_START.value(false);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INDEX_UPDATE_ACTION");
		// Not exported, so only broadcasts from this app with this action reach the receiver.
		registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		GameResUpdateUtil.checkUpdate(null);

		List<LaunchAction> actions = new ArrayList<>();
		// The policy step is added only until it has been accepted; the permission and login steps
		// run on every launch.
		if (!POLICY_RESULT.getValue()) {
			actions.add(LaunchAction.SHOW_POLICY);
		}
		actions.add(LaunchAction.CHECK_PERMISSIONS);
		actions.add(LaunchAction.LOGIN);

		// Product configs and the listener are added before init, so the connection callback can
		// call refSubState once billing connects.
		IxtafenBilling.setAutoAcknowledge(true);
		IxtafenBilling.setAutoConsume(true);
		for (String sku : subsSKUS) {
			IxtafenBilling.addProductConfig("subs", sku);
		}
		for (String sku : inAppSKUS) {
			IxtafenBilling.addProductConfig("inapp-consumable", sku);
		}
		IxtafenBilling.addListener(new BillingEasyListener() {
			@Override
			public void onDelayedPurchase(@NonNull PurchaseInfo purchase) {
				// Each valid non-subscription product adds tips to the stored count by its code.
				// Example: a stored 5 plus tips_level2 gives 45. Other codes leave the count
				// unchanged.
				boolean validation = purchase.isValid();
				if (validation) {
					for (ProductConfig productConfig : purchase.getProductList()) {
						if (!Objects.equals(productConfig.getType(), "subs")) {
							String inAppSKU1 = IndexActivity.inAppSKUS.get(0);
							String inAppSKU2 = IndexActivity.inAppSKUS.get(1);
							String inAppSKU3 = IndexActivity.inAppSKUS.get(2);
							int addCount = (Integer) GAME_TIP_NUM.value();
							if (Objects.equals(productConfig.getCode(), inAppSKU1)) {
								addCount += 20;
								GAME_TIP_NUM.value(addCount);
							} else if (Objects.equals(productConfig.getCode(), inAppSKU2)) {
								addCount += 40;
								GAME_TIP_NUM.value(addCount);
							} else if (Objects.equals(productConfig.getCode(), inAppSKU3)) {
								addCount += 80;
								GAME_TIP_NUM.value(addCount);
							}
						}
					}

				}
			}

			@Override
			public void onConnection(@NonNull BillingEasyResult billingEasyResult) {
				if (billingEasyResult.isSuccess) {
					refSubState();
				}
			}
		});
		IxtafenBilling.init(this);

		// A true result records policy acceptance in both flags and calls the base class exit and
		// privacy hooks; a false result finishes the activity.
		SdkX.launchFlow(this, actions, (action, result) -> {
			if (result) {
				POLICY_RESULT.value(true);
				IS_SHOW_POLICY.value(true);
				isOnclickTwoExit(false);
				IxtafenSdk.agreePrivacy(this);
			} else {
				finish();
			}
		});
		// Opens the ad card behind the same tap debounce as the menu.
		findViewById(R.id.rlMoreGame).setOnClickListener(v -> {
			if (Tools.cantOnclik()) return;
			IxtafenAdCard.show(this);
		});
	}

	@Override
	protected void onLoadData() {
		Bundle bundle = new Bundle();
        bundle.putString("type", "home");
        homeFragment.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "work");
        indexWorkFragment.setArguments(bundle2);
		fragmentList.add(homeFragment);
		fragmentList.add(freeFragment);
		fragmentList.add(indexWorkFragment);
		adapter.notifyDataSetChanged();
		if(fragmentList.size() == 2){
			ivFree.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.iv_menu)
	void onMenuClick(){
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public void onBackPressed() {
		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
		}else{
			super.isOnclickTwoExit();
			super.setOnclickTwoExitTip(getString(R.string.app_click_exit_tip));
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IxtafenSdk.onDestroy(this);
		unregisterReceiver(receiver);
		GameResUpdateUtil.dispose();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		boolean isShowRate = IS_SHOW_RATE.value();
		boolean isFirstFinish = IS_FIRST_FINISH.value();
		if(isShowRate && isFirstFinish){
			IS_SHOW_RATE.value(false);
			isShowInADResume = false;
		}
		super.onResume();
		if(POLICY_RESULT.value()){
			isShowInADResume = true;
		}
		refSubState();
		checkAndUploadGameFreeFile();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private class IndexUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(!getActivity().isDestroyed()&&!getActivity().isFinishing()){
				homeFragment.update();
			}
		}
	}
	@OnClick(R.id.floatingButton)
	void setFloatingButtonClick() {

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			if(!homeFragment.update()){
				fragmentList.remove(0);
				homeFragment = new IndexHomeNewFragment();
				fragmentList.add(0,homeFragment);
				adapter.notifyDataSetChanged();
			}
			if(!indexWorkFragment.update()){
				if(fragmentList.size() == 2){
					fragmentList.remove(1);
					indexWorkFragment = new IndexFragment();
					fragmentList.add(1,indexWorkFragment);
					adapter.notifyDataSetChanged();
				}else if(fragmentList.size() == 3){
					fragmentList.remove(2);
					indexWorkFragment = new IndexFragment();
					fragmentList.add(2,indexWorkFragment);
					adapter.notifyDataSetChanged();
				}
			}
			if(fragmentList.size() == 3){
				if(!freeFragment.update()){
					fragmentList.remove(1);
					freeFragment = new IndexGameFreeFragment();
					fragmentList.add(1,freeFragment);
					adapter.notifyDataSetChanged();
				}
			}

			indexWorkFragment.setTopHeight(rlTitle.getHeight()*-1);
		}
	}

	private class PageProgressListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Centres the indicator under the current tab and slides it with the swipe. Example:
			// width 1080 and three pages at position 1 give 3*1080/6 = 540, minus half the
			// indicator's width, plus 360*positionOffset while scrolling.
			int init = (position*2+1)*DeviceUtil.getScreenWidth()/(fragmentList.size()*2);
			init-=tv_progress.getWidth()/2;
			float move = (DeviceUtil.getScreenWidth()/ fragmentList.size())*positionOffset;
			tv_progress.setTranslationX(init+move);
		}

		@Override
		public void onPageSelected(int position) {
			changeState(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
