/*
 * Shows groups of square item textures as horizontal pages that slide in from the bottom, with
 * every texture tinted in one color. initData lays out groups and items in bitmap coordinates and
 * renders them, off the UI thread, into one offscreen bitmap; setColor renders it again. onDraw
 * draws that bitmap shifted by translationX, marks the chosen item, and moves translationX toward
 * translationTarget each frame while a snap runs. Touches pass through GestureUtil to
 * PaperGestureListener, which pans, pages on a fling or snaps to the nearest group on release, and
 * reports pressed items to the OnItemClickListener.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.listener.OnGestureListener;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.GestureUtil;
import com.tjbaobao.framework.ui.base.BaseUI;
import com.tjbaobao.framework.utils.BaseTimerTask;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ImageGroupPaper extends BaseUI {
	private GestureUtil gestureUtil;
	private List<Group> groupList = new ArrayList<>();
	/**
	 * Margins in pixels; initData sets marginLeft so that the selected group is centred on screen.
	 */
	private float marginTop=Tools.dpToPx(8),marginItem=Tools.dpToPx(2),marginGroup=Tools.dpToPx(32),marginLeft;
	private Bitmap bitmapHome;
	private Canvas canvasHome;
	/**
	 * selectPosition is the page the strip is on or heading to, selectItemPosition the chosen item
	 * within a group, and choosePosition the group whose item gets the check mark in onDraw.
	 */
	private int selectPosition=0,selectItemPosition=0,choosePosition=0;
	/**
	 * Share of the view width one group takes; adding marginGroup gives the page stride used in
	 * every position calculation.
	 */
	private float itemWeight=0.5f;
	/**
	 * Horizontal offset of the offscreen bitmap on screen; during a snap onDraw moves translationX
	 * toward translationTarget.
	 */
	private float translationX=0,translationTarget=0;
	private final Bitmap bitmapSelect=BitmapFactory.decodeResource(context.getResources(),R.drawable.choose);
	private Paint paint=new Paint();

	private boolean isTinting=false;

	private Rect rectItem= new Rect();
	public int color;
	private RectF rectFItem= new RectF();
	private boolean isRunAnim=false;

	private ValueAnimator valueAnimator=null;
	private OnItemClickListener onItemClickListener;
	private PlaceholderTimerTask timerTask=new PlaceholderTimerTask();
	private boolean isShow =false;
	private AnimationSet animationSetShow,animationSetHide;
	public int chooseId=-1;
	private float tranX,tranY,scaleBase;
	private float x, y;

	public ImageGroupPaper(Context context) {
		super(context);
	}

	public ImageGroupPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGroupPaper(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void moveAnimUtil(){
		float groupWidth=viewWidth*itemWeight+marginGroup;
		// Converts the offset back to a page index, zero or negative, that is then snapped to.
		// With groupWidth 564 and marginLeft 186, translationX -400 gives (-400-282-186)/564 =
		// -1.54, cast to -1, so the strip snaps to page 1 at -378.
		int position=(int)((translationX-0.5f*groupWidth-marginLeft)/groupWidth);
		// chooseId is dropped only when the snap lands on a page other than selectPosition.
		if(position!=-selectPosition){
			chooseId=-1;
		}
		moveUtil(position);
	}

	private void moveUtil(int position){
		float groupWidth=viewWidth*itemWeight+marginGroup;
		// Positions are negated page indexes, so the clamp keeps them between -(size-1) and 0, the
		// last and the first group.
		if(position>0){
			position=0;
		}
		if(position<-groupList.size()+1){
			position=-groupList.size()+1;
		}
		selectPosition=-position;
		// Only the target is set here; onDraw moves translationX to it frame by frame.
		translationTarget=position*groupWidth+marginLeft;
		isRunAnim=true;
		invalidate();
	}

	/**
	 * Same clamp as moveUtil, but it jumps straight to the page without animating and leaves
	 * selectPosition as it is.
	 */
	private void setPosition(int position){
		float groupWidth=viewWidth*itemWeight+marginGroup;
		if(position>0){
			position=0;
		}
		if(position<-groupList.size()+1){
			position=-groupList.size()+1;
		}
		translationX=position*groupWidth+marginLeft;
		invalidate();
	}

	private void startAnim(float position){
		// Targets a point the given distance from the current offset rather than a page.
		translationTarget=translationX+position;
		isRunAnim=true;
		invalidate();
	}

	/**
	 * Synchronized because initData and setColor call it from new threads and both use canvasHome
	 * and the rect fields; a second call waits for the first to finish.
	 */
	private synchronized void updateHome(){
		// Clears to transparent, so the white fill set in initData is gone after the first render.
		canvasHome.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for(Group group:groupList) {
			int index=0;
			for (Item item : group.items) {
				// Items sit in a row from the group's itemLeft, one side length plus marginItem
				// apart, in bitmap coordinates.
				float itemLeft = group.x + group.itemLeft + (item.width + marginItem) * index;
				rectFItem.set(itemLeft, group.y, itemLeft + item.width, group.y + item.height);
				// Every item takes the view's current color before its texture is fetched at the
				// item's size.
				item.color=color;
				Bitmap bitmap = GameResTextureUtil.getBitmap(item.id, item.color, item.width, item.height);
				if (ImageUtil.isOk(bitmap)) {
					rectItem.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
					canvasHome.drawBitmap(bitmap, rectItem, rectFItem, null);
				}
				index++;
			}
		}
	}

	public float getCircleX() {
		return x;
	}

	public float getCircleY() {
		return y;
	}

	public void hide(){
		if(isShow){
			isShow=false;
			if(animationSetHide!=null) {
				animationSetHide.cancel();
			}
			if(null== animationSetHide){
				animationSetHide= new AnimationSet(true);
				// Built on first use with the height at that time and reused after: it slides the
				// view down by its height in 350 ms while fading out over 300 ms.
				TranslateAnimation translateAnimation=new TranslateAnimation(0,0,0,viewHeight);
				translateAnimation.setDuration(350);
				translateAnimation.setInterpolator(new DecelerateInterpolator());
				translateAnimation.setFillAfter(true);
				AlphaAnimation alphaAnimation=new AlphaAnimation(1,0);
				alphaAnimation.setDuration(300);
				alphaAnimation.setFillAfter(true);
				animationSetHide.addAnimation(translateAnimation);
				animationSetHide.addAnimation(alphaAnimation);
				animationSetHide.setFillAfter(true);
				animationSetHide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The view becomes invisible and tinting ends only once the hide animation
						// has finished.
						isTinting=false;
						setVisibility(View.INVISIBLE);
						invalidate();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
			setAnimation(animationSetHide);
			startAnimation(animationSetHide);
		}
	}

	public void initData(List<Group> groupList) {
		paint.setColor(Color.WHITE);
		this.groupList = groupList;
		float groupFWidth=viewWidth*itemWeight;
		// Group 0 sits at bitmap x marginGroup, so this offset puts it at (viewWidth -
		// groupFWidth)/2: with viewWidth 1000 and marginGroup 64 it is 186, and 64 + 186 = 250.
		marginLeft=(viewWidth-groupFWidth)/2f-marginGroup;
		// The bitmap holds every group side by side, one stride each, so this needs at least one
		// group and a measured view, since Bitmap.createBitmap rejects a zero width or height.
		int width=(int)(groupList.size()*(marginGroup+groupFWidth));
		bitmapHome = Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_8888);
		bitmapHome.eraseColor(Color.WHITE);
		canvasHome = new Canvas(bitmapHome);
		int groupPosition=0;
		for(Group group:groupList){
			group.x =marginGroup+groupPosition*(groupFWidth+marginGroup);
			group.y =marginTop;
			group.width=groupFWidth;
			// Group height is the view height minus marginTop above and below; items start as
			// squares of that side.
			group.height= (viewHeight - 2 * group.y);
			float itemsWidth=group.items.size()*(group.height+marginItem);
			// If square items as tall as the group
			// don't fit across, they shrink to fit: 540 wide, 4 items, marginItem 6 gives 540/4-6
			// = 129.
			if(itemsWidth>groupFWidth){
				group.height=groupFWidth/group.items.size()-marginItem;
				itemsWidth=group.items.size()*(group.height+marginItem);
			}
			// Centres the row of items inside the group's width.
			group.itemLeft=(groupFWidth-itemsWidth)/2;
			int bgType=GameConfigUtil.BG_TYPE.getValue();
			int itemPosition =0;
			for (Item item : group.items) {
				// The item matching the saved background type is marked selected, and its group
				// becomes the starting page.
				if(item.id ==bgType){
					item.isSelect=true;
					selectPosition=groupPosition;
					selectItemPosition= itemPosition;
				}
				item.width = group.height;
				item.height = item.width;
				item.scale = 1f;
				itemPosition ++;
			}
			groupPosition++;
		}
		// Starts centred on the selected group, by the same formula as setPosition.
		translationX=-selectPosition*(marginGroup+groupFWidth)+marginLeft;
		// All textures are rendered off the UI thread; postInvalidate asks for a redraw once the
		// bitmap is ready.
		new Thread(() -> {
			updateHome();
			postInvalidate();
		}).start();
	}

	public boolean isShow() {
		return isShow;
	}

	public boolean isTinting() {
		return isTinting;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(getVisibility() == View.INVISIBLE){
			return;
		}
		super.onDraw(canvas);
		if(ImageUtil.isOk(bitmapHome)){
			float groupWidth=viewWidth*itemWeight+marginGroup;
			canvas.drawBitmap(bitmapHome, translationX,0, null);
			if(choosePosition >=0&& choosePosition <groupList.size()){
				// bitmapX is the screen x of the chosen group and left the right end of the chosen
				// item's slot (item plus marginItem); the check mark's bottom edge is drawn at
				// marginTop + group.height, the items' bottom edge.
				float bitmapX= choosePosition *groupWidth+ marginGroup + translationX;
				Group group=groupList.get(choosePosition);
				float left=bitmapX+(selectItemPosition+1)*(marginItem+group.height)+group.itemLeft;
				if(ImageUtil.isOk(bitmapSelect)){
					canvas.drawBitmap(bitmapSelect,left-bitmapSelect.getWidth(),
							group.height+marginTop-bitmapSelect.getHeight(),null);
				}
			}
		}
		if(isRunAnim){
			// Within 8 px of the target the offset snaps onto it and the animation stops.
			if(translationX>translationTarget-8&&translationX<translationTarget+8){
				translationX=translationTarget;
				isRunAnim=false;
				invalidate();
			}else{
				// The step grows with the distance left: one group width (viewWidth*itemWeight)
				// away gives 55 px per frame, and no step is below 10 px. Calling invalidate from
				// onDraw asks for the next frame.
				float speed= Math.abs(translationTarget-translationX)/(viewWidth*itemWeight)*55;
				if(speed<10){
					speed=10;
				}
				if(translationTarget>translationX){
					translationX +=speed;
				}else{
					translationX -=speed;
				}
				invalidate();
			}
		}
	}

	@Override
	protected void onInitView(Context context, AttributeSet attrs, int defStyleArr) {
		gestureUtil =new GestureUtil(context);
		gestureUtil.setOnGestureListener(new PaperGestureListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are handled only while shown; a new press stops any snap so the finger takes
		// over the offset.
		if(isShow){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				isRunAnim=false;
			}
			gestureUtil.onTouchEvent(event);
			return true;
		}
		return false;
	}

	public void parameter(float x, float y, float scale) {
		tranX = x; tranY = y; scaleBase = scale;
	}

	public void setCircle(float x, float y) {
		this.x = x; this.y = y;
	}

	/**
	 * Needs initData first, since updateHome draws into the canvas it creates; only a shown view
	 * is asked to redraw.
	 */
	public void setColor(int color){
		this.color = color;
		new Thread(() -> {
			updateHome();
			if (isShow) postInvalidate();
		}).start();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Marks the item with this id selected and every other item unselected; if several items share
	 * the id the last one wins, and if none matches the positions stay as they were. With isMove
	 * the strip jumps to that item's group.
	 */
	public void setSelectPositionById(int id,boolean isMove){
		int selectPosition=0;
		for(Group group:groupList){
			int position=0;
			for(Item item:group.items){
				if(item.id ==id){
					this.selectPosition=selectPosition;
					this.selectItemPosition= position;
					choosePosition = selectPosition;
					item.isSelect=true;
					if(isMove){
						setPosition(-selectPosition);
					}
					this.chooseId = id;
				}else{
					item.isSelect=false;
				}
				position++;
			}
			selectPosition++;
		}
	}

	public void setTinting(boolean tinting) {
		isTinting = tinting;
		invalidate();
	}

	public void show(){
		if(!isShow){
			// The view is made visible before the animation starts, so it slides up from one view
			// height below while fading in.
			setVisibility(View.VISIBLE);
			isShow=true;
			if(null!= animationSetShow){
				animationSetShow.cancel();
			}
			if(null== animationSetShow){
				animationSetShow= new AnimationSet(true);
				TranslateAnimation translateAnimation=new TranslateAnimation(0,0,viewHeight,0);
				translateAnimation.setDuration(350);
				translateAnimation.setInterpolator(new DecelerateInterpolator());
				translateAnimation.setFillAfter(true);
				AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
				alphaAnimation.setDuration(300);
				alphaAnimation.setFillAfter(true);
				animationSetShow.addAnimation(translateAnimation);
				animationSetShow.addAnimation(alphaAnimation);
				animationSetShow.setFillAfter(true);
			}
			setAnimation(animationSetShow);
			startAnimation(animationSetShow);
		}
	}

	private class PlaceholderTimerTask extends BaseTimerTask {
		@Override
		public void run() {

		}
	}

	/**
	 * initData makes width and height equal; color is overwritten on each render.
	 */
	public class Item{
		public int id;
		public int color;
		public float width,height,scale;
		public String groupCode;
		public boolean isSelect;
	}

	/**
	 * x and y place the group in the offscreen bitmap; height is also the side of each item, and
	 * itemLeft offsets the item row from x.
	 */
	public class Group{
		private List<Item> items= new ArrayList<>();
		public String code;
		public float x,y;
		public float width,height,itemLeft;
		public boolean isSelect;

		public void addItem(Item item){
			items.add(item);
		}

		public void clean(){
			items.clear();
		}
	}

	public interface OnItemClickListener{
		void onClick(Item item);
	}

	private class PaperGestureListener extends OnGestureListener {
		private boolean isMoved=false;

		@Override
		public void onDown(float x, float y) {
			super.onDown(x,y);
			if(null!=valueAnimator){
				valueAnimator.cancel();
			}
			x-=translationX;
			float groupWidth=viewWidth*itemWeight+marginGroup;
			int position=(int)(x/groupWidth);
			if(position>=0&&position<groupList.size()){
				Group group=groupList.get(position);
				float left=x- position *groupWidth- marginGroup -group.itemLeft;
				int itemPosition=(int)(left/(group.height+marginItem));
				if(itemPosition>=0&&itemPosition<group.items.size()){
					Item item=group.items.get(itemPosition);
					// Selection changes only when a listener is set.
					if(onItemClickListener!=null&&item!=null){
						selectPosition=position;
						choosePosition=selectPosition;
						selectItemPosition=itemPosition;
						onItemClickListener.onClick(item);
						ImageGroupPaper.this.invalidate();
					}
				}
			}
		}

		@Override
		public void onTouchUp(int pointerCount) {
			// A release that did not follow a fling snaps to the nearest group.
			if(!isMoved){
				moveAnimUtil();
			}
		}

		@Override
		public void onSingleMove(float start_x, float start_y, float dx, float dy) {
			translationX +=dx;
			// Dragging clears isMoved so that the next release snaps.
			isMoved=false;
			invalidate();
		}

		@Override
		public void onFling(float start_x, float start_y, float velocity_x, float velocity_y) {
			if(velocity_x>1){
				isMoved=true;
			}
		}

		@Override
		public void onFlingUp(float velocity_x, float velocity_y) {
			isMoved=true;
			// A fling to the right goes to the previous group and any other to the next, clamped
			// at the ends; chooseId is kept when the clamp leaves the page unchanged.
			if(velocity_x>0){
				selectPosition--;
				if(selectPosition<0){
					selectPosition =0;
				}else{
					chooseId=-1;
				}
				moveUtil(-selectPosition);
			}else{
				selectPosition++;
				if(selectPosition>=groupList.size()){
					selectPosition=groupList.size()-1;
				}else{
					chooseId=-1;
				}
				moveUtil(-selectPosition);
			}
		}

		@Override
		public void onPointerScale(float mid_x, float mid_y, float dx, float dy, float scale, float value) {
			super.onPointerScale(mid_x, mid_y, dx, dy, scale, value);
			// Two-finger moves pan the strip, with dx divided by the gesture's scale.
			translationX +=dx/scale;
			isMoved=false;
			invalidate();
		}
	}
}
