/*
 * Shows a cover image above a grid of three-column thumbnails, followed by an add button, and lets
 * the user long-press an image and drag it to a new place. setImages stores the url list, and
 * loadImages rebuilds one ImageView per url plus the add button, so child indices match list
 * indices. dispatchTouchEvent drives the drag: a press snapshots the item, a 250 ms runnable
 * floats that snapshot in rootLayout, and moves over another image start animateReorder, which
 * swaps urls and rebuilds the children when its animation ends. setRootView must be called before
 * a drag can start.
 */
package com.cyrivio.base.widget.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.cyrivio.base.AppResources;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.base.util.DebugLog;
import com.cyrivio.base.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumView extends ViewGroup implements View.OnTouchListener {

	/**
	 * Sizes are in pixels. lastIndex is the index of the last image url, so the add button sits at
	 * lastIndex + 1, and lastIndex is -1 when there are no images.
	 */
	private int itemSize, coverHeight, coverWidth, lastIndex;

	/**
	 * Children in layout order, rebuilt by loadImages, which always appends the add button last.
	 */
	private List<ImageView> imageViews = new ArrayList<>();

	/**
	 * Url order as shown on screen. Reorders swap its entries, and the next loadImages follows the
	 * new order.
	 */
	private List<String> imageUrls = new ArrayList<>();

	private ShowUnicodeAndZawzyiTextView coverLabel;

	/**
	 * False from the start of a reorder animation until its end. updateDragTarget starts no new
	 * reorder while it is false.
	 */
	private boolean idle = true;

	/**
	 * View-local point of the latest ACTION_DOWN, used to place the drag image when it first
	 * appears.
	 */
	private int startX, startY;

	private ImageView dragImage;

	/**
	 * selectedIndex is the item being dragged. targetIndex is where the last reorder put it, and
	 * it returns to -1 when a drag ends.
	 */
	private int selectedIndex, targetIndex = -1;

	/**
	 * Difference between the raw screen coordinates and the view-local coordinates of the press.
	 */
	private int rawOffsetX, rawOffsetY;

	/**
	 * This view's top on screen, filled in on the first window focus; it stays -1 until then.
	 */
	private int windowOffsetY = -1;

	ObjectAnimator animator;

	/**
	 * Spacing in pixels between the cover, the items and the edges. The constructor sets it to 2
	 * dp.
	 */
	public int gap = -1;

	/**
	 * Half the pressed item's width and height, subtracted from the touch point so the drag image
	 * is centred under the finger.
	 */
	private int dragOffsetX, dragOffsetY;

	public interface OnAlbumItemClickListener {
		/**
		 * isDrag is true for a quick tap on any image before the last one. It is false for the
		 * last image and for the add button.
		 */
		void onItemClick(View view, int index, boolean isDrag);
	}

	OnAlbumItemClickListener itemClickListener;

	public void setOnItemClickListener(OnAlbumItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	/**
	 * Set when onTouch reports a click; the long-press runnable then starts no drag in this
	 * gesture.
	 */
	private boolean clickHandled = false;

	public void setCoverLabel(ShowUnicodeAndZawzyiTextView coverLabel) {
		this.coverLabel = coverLabel;
	}

	/**
	 * Child under the finger at press time. It is hidden while its snapshot is dragged, and
	 * hideDragImage shows it again.
	 */
	private View pressedView = null;

	private GridLayout rootLayout;

	public void setRootView(GridLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	/**
	 * Posted 250 ms after a press on an image and removed on up or cancel. It first stops parents
	 * from intercepting the gesture. Then, unless a click was already reported or the item is not
	 * shown, it floats the snapshot and hides the original.
	 */
	private Runnable longPressRunnable = new Runnable() {

		@Override
		public void run() {
			requestDisallowInterceptTouchEvent(true);
			if (!clickHandled) {
				if (pressedView.isShown()) {
					longPressed = true;
					showDragImage();
					pressedView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * True once the long-press runnable has started a drag in this gesture. onTouch clears it on
	 * the last image's release instead of reporting a click.
	 */
	private boolean longPressed;

	public AlbumView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Example: at density 2.0 the 2 dp gap becomes 4 px.
		gap = dpToPx(2, context);
		this.context = context;
	}

	/**
	 * Takes this view's y on screen, and falls back to its y within the window when the screen
	 * value is 0.
	 */
	private int getWindowTop(Context activityContext) {
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		int windowOffsetY = location[1];
		if (windowOffsetY == 0) {
			this.getLocationInWindow(location);
			windowOffsetY = location[1];
		}
		return windowOffsetY;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The offset is measured only until a positive value is found, so later focus changes keep
		// the first one.
		if (windowOffsetY <= 0) {
			windowOffsetY = getWindowTop(getContext());
		}
	}

	private AnimatorSet translateAnimator(View view, float startX, float endX,
			float startY, float endY) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofPropertyValuesHolder(
				view,
				PropertyValuesHolder.ofFloat("translationX", startX, endX),
				PropertyValuesHolder.ofFloat("translationY", startY, endY)));
		return set;
	}

	/**
	 * Like translateAnimator, but also scales from 1 to scaleX and scaleY; it is used when an item
	 * moves into or out of the cover slot.
	 */
	private AnimatorSet moveAndScaleAnimator(View view, float startX,
			float endX, float startY, float endY, float scaleX, float scaleY) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofPropertyValuesHolder(
				view,
				PropertyValuesHolder.ofFloat("translationX", startX, endX),
				PropertyValuesHolder.ofFloat("translationY", startY, endY),
				PropertyValuesHolder.ofFloat("scaleX", 1f, scaleX),
				PropertyValuesHolder.ofFloat("scaleY", 1f, scaleY)));
		return set;
	}

	/**
	 * Needs dragBitmap from ACTION_DOWN and rootLayout from setRootView. Over 250 ms the image
	 * shrinks to 0.3 for the cover or 0.8 for a thumbnail and fades to 0.8 alpha, centred on the
	 * press point.
	 */
	private void showDragImage() {
		if (dragImage == null) {
			dragImage = new ImageView(getContext());
		}
		dragImage.setImageBitmap(dragBitmap);
		rootLayout.addView(dragImage);
		float scale = selectedIndex == 0 ? 0.3f : 0.8f;
		ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
				dragImage,
				PropertyValuesHolder.ofFloat("scaleX", 1f, scale),
				PropertyValuesHolder.ofFloat("scaleY", 1f, scale));
		scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleAnimator.setDuration(250).start();

		ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(
				dragImage, PropertyValuesHolder.ofFloat("alpha", 0.8f));
		showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		showAnimator.setDuration(250).start();
		moveDragImage(startX - dragOffsetX, startY - dragOffsetY);
	}

	/**
	 * Clearing dragImage makes the next showDragImage build a fresh view, and until then
	 * moveDragImage and updateDragTarget do nothing.
	 */
	private void hideDragImage() {
		if (dragImage == null)
			return;
		rootLayout.removeView(dragImage);
		dragImage = null;
		if (pressedView != null) {
			pressedView.setVisibility(View.VISIBLE);
		}
	}

	private void moveDragImage(int x, int y) {
		if (dragImage == null) {
			return;
		}
		// Ends a running animator first so it cannot overwrite the position set below.
		if (animator != null && animator.isRunning()) {
			animator.end();
		}
		ViewCompat.setX(
				dragImage, x);
		ViewCompat.setY(dragImage, y);
	}

	/**
	 * The inner set returns the old element at m, and the outer set writes it to n. Example:
	 * [a,b,c] with m 0 and n 2 becomes [c,b,a].
	 */
	public void swap(List<?> arrays, int m, int n) {
		((List) arrays).set(n, ((List) arrays).set(m, arrays.get(n)));
	}

	private void endDrag() {
		hideDragImage();
		// Resetting targetIndex means the next onLayout hides no child.
		targetIndex = -1;
	}

	/**
	 * Scans from the last child down, so the child drawn on top wins. Hidden and gone children are
	 * skipped, which keeps the dragged original out of the result. The point is in this view's
	 * coordinates, and the result is -1 when no child contains it.
	 */
	public int findChildAt(int x, int y) {
		int pos = -1;
		int n = getChildCount();
		for (int i = n - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.VISIBLE)
				continue;
			child.getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Scratch rectangle, overwritten on each findChildAt call.
	 */
	Rect hitRect = new Rect();

	public int dpToPx(int dp, Context c) {
		Resources r = c.getResources();
		// The float result is truncated, so 2 dp at density 1.5 gives 3 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	private void updateDragTarget(int x, int y) {
		if (dragImage == null)
			return;
		int hitIndex = findChildAt(x, y);
		// A reorder toward the image under the finger starts only over an image (not the add
		// button or empty space), and only while no reorder is animating.
		if (hitIndex <= lastIndex) {
			if (hitIndex != selectedIndex) {
				if (hitIndex != -1) {
					if (idle) {
						animateReorder(selectedIndex, hitIndex);
					}
				}
			}
		}
	}

	private Context context;

	private void calculateSizes() {
		contentHeight = 0;

		int screenWidth = getScreenWidth();
		// Uses the shorter screen side, not the measured width. Example: 1080 px with gap 4 gives
		// 360 - 4 - 1 = 355 px items.
		itemSize = (screenWidth / 3) - gap - gap / 3;
		coverHeight = screenWidth * 3 / 4;

		int count = getChildCount();
		contentHeight += coverHeight + 2 * gap;

		// Adds one row per started group of three children after the cover. Example: with 5
		// children, i takes 1 and 4, giving 810 + 8 + 2 × 359 = 1536 at width 1080 and gap 4.
		for (int i = 1; i < count; i += 3) {
			contentHeight += itemSize + gap;
		}
	}

	private Bitmap dragBitmap;

	/**
	 * Animates each child between the two slots one slot toward the old slot, and swaps the
	 * dragged url step by step into newPos. The real children are rebuilt in the new order only
	 * when the animation ends.
	 */
	public void animateReorder(final int oldPos, final int newPos) {
		boolean isForward = newPos > oldPos;
		List<Animator> resultList = new LinkedList<>();
		if (isForward) {
			// Example: oldPos 1 and newPos 3 swap urls 2 and 1, then 3 and 2, so the dragged url
			// ends at 3 and the other two move up one.
			for (int pos = oldPos + 1; pos <= newPos; pos++) {
				View view = getChildAt(pos);
				// The child entering the cover slot is scaled by the cover-to-item size ratio and
				// shifted toward the cover.
				if (pos == 1) {

					float childHeight = getChildAt(0).getHeight();
					float scaleX = ((float) getChildAt(0).getWidth()) / view.getWidth();
					float scaleY = (childHeight / view.getHeight());

					resultList.add(moveAndScaleAnimator(view, 0,
							view.getWidth() + gap, 0,
							-(gap + childHeight - view.getHeight()),
							scaleX, scaleY));
				} else {
					// A child whose index is a multiple of 3 also gets an upward translation of
					// one item width plus gap.
					if (pos % 3 == 0) {
						resultList.add(translateAnimator(view, 0, 0, 0,
								-(gap + view.getWidth())));
					}
					resultList.add(translateAnimator(view, 0,
							-view.getWidth() + gap, 0, 0));
				}
				swap(imageUrls, pos, pos - 1);
			}
		} else {
			// Children from newPos up to oldPos - 1 each move one slot forward. The url swaps run
			// afterwards from oldPos down, so oldPos 3 and newPos 1 move the dragged url to 1 and
			// shift urls 1 and 2 to 2 and 3.
			for (int pos = newPos; pos < oldPos; pos++) {
				View view = getChildAt(pos);

				// The cover leaving slot 0 shrinks to the size of child 1.
				if (pos == 0) {

					float coverHeight = getChildAt(0).getHeight() + gap;

					float coverWidth = getChildAt(0).getWidth();
					float scaleX = getChildAt(1).getWidth() / coverWidth;
					float scaleY = getChildAt(1).getHeight() / coverHeight;

					resultList.add(moveAndScaleAnimator(
							view,
							0,
							-(coverWidth / 2 - gap),
							0,
							coverHeight
									- getChildAt(1).getHeight(),
							scaleX, scaleY));
				} else {
					// A child with pos + 1 divisible by 3 also gets a downward translation of one
					// item width plus gap.
					if ((pos + 1) % 3 == 0) {
						resultList.add(translateAnimator(view, 0, 0, 0,
								(gap + view.getWidth())));
					}
					resultList.add(translateAnimator(view, 0,
							(view.getWidth() + gap), 0, 0));
				}
			}
			for (int pos = oldPos; pos > newPos; pos--) {
				swap(imageUrls, pos, pos - 1);
			}
		}
		// Recorded so that the layout after the rebuild hides the child now at newPos, and so that
		// onAnimationEnd makes it the new selectedIndex.
		targetIndex = newPos;

		// The end of a reorder drops its AnimatorSet, so each reorder gets a new one without the
		// earlier child animations. Each call adds a listener, removed at that end.
		if (reorderAnimator == null) {
			reorderAnimator = new AnimatorSet();
		}

		reorderAnimator.playTogether(resultList);
		reorderAnimator.setDuration(250);
		reorderAnimator.setInterpolator(new OvershootInterpolator());
		reorderAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// Because onAnimationStart cleared idle, a finished reorder rebuilds the children
				// in the new url order. The new views carry none of the animated translations, and
				// the dragged item's new slot becomes selectedIndex.
				if (!idle) {
					refreshImages();
					reorderAnimator.removeAllListeners();
					reorderAnimator.clone();
					reorderAnimator = null;
					selectedIndex = targetIndex;
				}
				idle = true;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				idle = false;
			}

		});
		reorderAnimator.start();
		resultList.clear();
	}

	AnimatorSet reorderAnimator = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		// Resets the per-gesture flags and cancels any long press left over from an earlier
		// gesture.
		case MotionEvent.ACTION_DOWN: {
			clickHandled = false;
			longPressed = false;
			removeCallbacks(longPressRunnable);
			startX = (int) event.getX();
			startY = (int) event.getY();
			selectedIndex = findChildAt(startX, startY);
			// Presses on the add button (index lastIndex + 1) or on no child set up no drag.
			if (selectedIndex > lastIndex) {
				return super.dispatchTouchEvent(event);
			} else if (selectedIndex == -1) {
				return super.dispatchTouchEvent(event);
			} else {
				pressedView = getChildAt(selectedIndex);

				// Snapshots the pressed item through its drawing cache into dragBitmap, which
				// showDragImage later floats.
				pressedView.setDrawingCacheEnabled(true);
				dragBitmap = Bitmap.createBitmap(pressedView.getDrawingCache());
				pressedView.destroyDrawingCache();

				// offset from the pressed item's top-left corner to its centre
				dragOffsetX = pressedView.getLeft() + pressedView.getWidth() / 2
						- pressedView.getLeft();
				dragOffsetY = pressedView.getTop() + pressedView.getHeight() / 2
						- pressedView.getTop();

				rawOffsetX = (int) (event.getRawX() - startX);
				rawOffsetY = (int) (event.getRawY() - startY);
				postDelayed(longPressRunnable, 250);
			}

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			moveX = (int) event.getX();
			moveY = (int) event.getY();
			// Moves matter only after the long press has shown the drag image. The image then
			// follows the finger, centred on it, and the point is checked for a reorder target.
			if (dragImage != null) {
				moveDragImage(moveX - dragOffsetX, moveY - dragOffsetY);
				DebugLog.error("moveX: " + moveX + "---dragPointx" + dragOffsetX
						+ "---moveY" + moveY + "----dragpointY+:" + dragOffsetY);
				updateDragTarget(moveX, moveY);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Ending on release or cancel restores the original item and stops a long press that
			// has not fired yet.
			endDrag();
			removeCallbacks(longPressRunnable);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			endDrag();
			removeCallbacks(longPressRunnable);
		}
		}
		// Every event still reaches the children, so each image's onTouch sees the gesture as
		// well.
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	int contentHeight = 0;

	/**
	 * The cover spans the width minus two gaps, at 3/4 of the width in height. Items then fill
	 * rows of three, and a new row starts after every index divisible by 3. Example: width 1080,
	 * gap 4 puts the cover at 1072x810, and the first item row begins 818 px below the view's top.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int screenWidth = getMeasuredWidth();
		itemSize = (screenWidth / 3) - gap - gap / 3;
		int count = getChildCount();
		int x = 0;
		int y = 0;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (i == 0) {
				coverWidth = screenWidth - 2 * gap;
				coverHeight = screenWidth * 3 / 4;
				y += gap;
				x += gap;
				v.layout(x, y, x + coverWidth, y + coverHeight);
				// Puts the label's top at coverHeight minus its own height minus 5, in its
				// parent's coordinates.
				if (coverLabel != null) {
					ViewCompat.setY(
							coverLabel,
							coverHeight
									- coverLabel.getMeasuredHeight() - 5);
				}
				y += coverHeight;
				y += gap;
			} else {
				v.layout(x, y, x + itemSize, y + itemSize);
				if (i % 3 == 0) {
					x = gap;
					y += itemSize + gap;
				} else {
					x += itemSize + gap;
				}
			}
			// After a reorder the children are new views, so the one now at targetIndex is hidden
			// and made pressedView; hideDragImage shows it again when the drag ends.
			if (i == targetIndex) {
				v.setVisibility(View.GONE);
				pressedView = v;
			}
		}

		// When the last row is only partly filled, y still points at its top, so one row is added;
		// a full row has already advanced y. Example at width 1080 and gap 4: 5 children give 1177
		// + 359 = 1536, and 4 children give 1177.
		if ((getChildCount() - 1) % 3 != 0) {
			contentHeight = y + itemSize + gap;
		} else {
			contentHeight = y;
		}

		// Sizes the root container to the grid height so it grows with each added row.
		if (rootLayout != null) {
			ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
			layoutParams.height = contentHeight;
			rootLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int w = MeasureSpec.getSize(widthMeasureSpec);
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		// Unless both specs are EXACTLY, the given sizes are ignored in favour of the suggested
		// minimum. When that is 0, the fallback is the shorter screen side for width and
		// contentHeight for height.
		if (wMode != MeasureSpec.EXACTLY
				|| hMode != MeasureSpec.EXACTLY) {
			w = getSuggestedMinimumWidth();
			if (w == 0) {
				w = getScreenWidth();
			}
			h = getSuggestedMinimumHeight();
			if (h == 0) {
				h = contentHeight;
			}
		}
		setMeasuredDimension(w, h);
	}

	private int getScreenHight() {
		WindowManager wdManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wdManager.getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels;
		return height;
	}

	/**
	 * Returns the shorter display side, so a 1920 x 1080 landscape screen gives 1080.
	 */
	private int getScreenWidth() {
		WindowManager wdManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wdManager.getDefaultDisplay().getMetrics(outMetrics);
		int height = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;
		return Math.min(width, height);
	}

	/**
	 * Returns a new list, in the current order, without null or empty urls.
	 */
	public List<String> getImages() {
		List<String> list = new ArrayList<>();
		for (String url : imageUrls) {
			if (!TextUtils.isEmpty(url)) {
				list.add(url);
			}
		}
		return list;
	}

	/**
	 * Each image gets its index as tag and this view as touch listener. The last child, the add
	 * button, gets a click listener instead. loadImages adds that button before calling this
	 * method, so addPicIndex is at least 0.
	 */
	private void bindItemListeners() {

		for (int i = 0; i < imageViews.size() - 1; i++) {
			View child = imageViews.get(i);
			child.setTag(i);
			child.setOnTouchListener(this);
		}

		int addPicIndex = imageViews.size() - 1;
		View addPic = imageViews.get(addPicIndex);
		addPic.setTag(addPicIndex);

		addPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(addPic,
							addPicIndex, false);
				}
			}
		});
	}

	public void loadImages() {
		imageViews.clear();
		removeAllViews();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView v = new ImageView(getContext());
			v.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = imageUrls.get(i);
			if (!imageUrls.get(i).startsWith("http://") && !imageUrls.get(i).startsWith("https://")) {
				url = "file://" + imageUrls.get(i);
			}
			ImageLoaderHelper.getInstance().displayImage(url, v);
			imageViews.add(v);
			addView(v);
		}

		ImageView add = new ImageView(this.context);
		add.setScaleType(ImageView.ScaleType.CENTER_CROP);
		add.setImageResource(AppResources.Drawable.icon_addpic_unfocused);
		imageViews.add(add);
		addView(add);
		// Recomputes contentHeight for onMeasure before the next layout.
		calculateSizes();

		bindItemListeners();
	}

	private void refreshImages() {
		loadImages();
	}

	public void setImages(List<String> imageUrls) {
		// The list is kept by reference, so reorders swap entries in the caller's list. An empty
		// list gives lastIndex -1 and hides the cover label.
		this.imageUrls = imageUrls;
		lastIndex = imageUrls.size() - 1;
		if (coverLabel != null) {
			coverLabel.setVisibility(lastIndex >= 0 ? View.VISIBLE : View.GONE);
		}
		loadImages();
	}

	int pressX, pressY, moveX, moveY;

	long pressTime;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressX = (int) event.getX();
			pressY = (int) event.getY();
			pressTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_UP:
			int tag = (Integer) v.getTag();
			// Images before the last one report a click only for a quick tap: under 20 px of
			// movement on each axis and under 200 ms, with isDrag true.
			if (tag < lastIndex) {
				int moveX = (int) event.getX();
				int moveY = (int) event.getY();
				int dx = Math.abs(moveX - pressX);
				int dy = Math.abs(moveY - pressY);
				long pressDuration = System.currentTimeMillis() - pressTime;
				if (dx < 20 && dy < 20 && pressDuration < 200) {
					if (itemClickListener != null) {
						clickHandled = true;
						itemClickListener.onItemClick(getChildAt(tag), tag,
								true);
					} else {
						clickHandled = false;
					}
				} else {
					clickHandled = false;
				}
			} else {
				// The last image reports a click with isDrag false, unless a drag just happened;
				// in that case the release only clears longPressed.
				if (longPressed) {
					longPressed = !longPressed;
				} else {
					if (itemClickListener != null) {
						clickHandled = true;
						itemClickListener.onItemClick(getChildAt(tag), tag,
								false);

					} else {
						clickHandled = false;
					}
				}
			}
		}
		return true;
	}
}
