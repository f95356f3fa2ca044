/*
 * Shows a month calendar with a weekday header, three month pages kept in a CalendarViewGroup
 * (previous, current, next) and a bottom area, all driven by one static Calendar that holds the
 * selected date. Horizontal page turns arrive through onMonthScrolled, which shifts the shared
 * date by a month, rebuilds one neighbour page and recentres the pager. Vertical drags are handled
 * in dispatchTouchEvent, which resizes the pager between one row and the full month height and on
 * release snaps it with animateHeight. Date and month changes are reported through the listeners
 * set by the setters, so those must be set before the first page turn or touch.
 */
package com.nornenix.calendar.widget.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nornenix.calendar.AppContext;
import com.nornenix.calendar.R;
import com.nornenix.calendar.birthday.Descriptor;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.PrefsUtil;
import com.nornenix.calendar.common.ScreenConfig;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.db.bean.UserConfigEntity;
import com.nornenix.calendar.db.lib.exception.DbException;
import com.nornenix.calendar.db.lib.utils.DbUtils;
import com.nornenix.calendar.ui.fragment.CalendarFragment;

import java.util.Calendar;

public class CalendarLinear extends LinearLayout implements DayClickListener, EdgeListener {
	/**
	 * Holds exactly three CalendarMonthView pages: index 0 is the month before the shared date, 1
	 * its month, 2 the month after; index 1 is the page shown after every recentre.
	 */
	private CalendarViewGroup monthContainer = null;

	/**
	 * Set true once a drag has resized the pager and reset on each ACTION_DOWN, so readers can
	 * tell a resize drag from a tap.
	 */
	public boolean changing = false;
	/**
	 * Number of week rows the current month needs, recomputed by updateContainerHeight; the full
	 * expanded height is m_rowNum times the cell height.
	 */
	private int m_rowNum = 0;
	/**
	 * Static, so every new instance reloads both arrays and all instances share the last loaded
	 * labels.
	 */
	private static String sundayFirstLabels[];
	private static String mondayFirstLabels[];
	/**
	 * Static and shared by every instance; several methods move it temporarily (to the 1st, or a
	 * month away) and put it back before returning.
	 */
	public static Calendar calendar = Calendar.getInstance();// 当前选中日期
	// 每周首日：1 为周日开始，2 为周一开始
	private int monthFirstDay = 2;
	/**
	 * These ids are header columns from left to right, not weekdays: in Monday-first mode the
	 * first id shows Monday's label.
	 */
	private int[] dayLabelIds = new int[] {// label id集
			R.id.calendar_header_sun, R.id.calendar_header_mon, R.id.calendar_header_tue, R.id.calendar_header_wed,
			R.id.calendar_header_thu, R.id.calendar_header_fri, R.id.calendar_header_sat };
	private TextView labelView = null;// 标签textview
	private final String logTag = "CalendarLinear";
	// 周末日期颜色
	private final int weekendTextColor = StringResources.getInstance().getColor(R.color.calendar_date_holiday);
	// 工作日颜色
	private final int weekdayTextColor = StringResources.getInstance().getColor(R.color.calendar_date_black);

	/**
	 * Written on ACTION_UP from how far the finger travelled vertically.
	 */
	private boolean needsSnap = false;

	// 回调选项
	private OnDateSelectListener dateSelectListener;
	private OnMonthChangeListener monthChangeListener;// 表头翻页监听
	private CalendarCellDecorator cellDecorator;// 选中项decorator
	private CalendarFragment.CalendarScrollListener scrollListener;// 翻页监听

	// ----移动会用到的变量---
	CalendarFragment fragment;
	private float lastMotionY = 0;
	private Handler mHandler;
	private int m_currentMonth = 0;
	/**
	 * Header height in pixels, subtracted from touch Y so drag positions are measured from below
	 * the header.
	 */
	private int layoutTopHeight = 0;
	/**
	 * Sign of the last move offset: negative means the finger went up, which picks the to-bottom
	 * animation in animateHeight.
	 */
	private float moveY = 0;// 移动的高度
	public static int moveMode = 1; // The type of instance where touch moved
									// started over a month or year view
	public static int moveDirection = 0; // Direction the user is swiping in
											// orientation
	private LinearLayout layoutWeekName;
	private Scroller mScroller;
	private Context mContext;
	private LinearLayout layoutBottom;
	private float lastHeight = 0;
	/**
	 * Raw touch Y at ACTION_DOWN, without the header offset.
	 */
	private float downY = 0;
	private StringResources resources = StringResources.getInstance();

	public CalendarLinear(Context context) {
		this(context, null);
	}

	public CalendarLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip their own drawing by default; this makes the invalidate() calls during
		// drags redraw this view.
		this.setWillNotDraw(false);
		mContext = context;
		mHandler = new Handler();

		sundayFirstLabels = resources.getStringArray(R.array.date_names_order_sunday);
		mondayFirstLabels = resources.getStringArray(R.array.date_names_order_monday);
		// 加载布局
		inflate(mContext, R.layout.vw_1505congress_calendar_header, this);
		// Must run before the pages are built, because it loads monthFirstDay from the user config
		// and every page and the height calculation use it.
		initWeekHeader();// 初始化表头

		monthContainer = (CalendarViewGroup) findViewById(R.id.calendar_day_gridview);
		monthContainer.setPageListener(this);
		monthContainer.setLinearView(this);
		monthContainer.setBackgroundColor(resources.getColor(R.color.calendar_week_background));// 添加背景色

		mScroller = new Scroller(mContext);

		layoutWeekName = (LinearLayout) findViewById(R.id.calendar_day_headers);

		CalendarMonthView view;
		layoutBottom = (LinearLayout) findViewById(R.id.calendar_layout_bottom);

		// 设置上个月日历
		Calendar beforeCalendar = Calendar.getInstance();
		// A copy of the shared date is stepped instead, so the shared Calendar is left on the
		// selected date.
		beforeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		beforeCalendar.add(Calendar.MONTH, -1);
		view = new CalendarMonthView(mContext, beforeCalendar, this, this, monthFirstDay);
		view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		monthContainer.addView(view, 0);

		// 设置当前日历
		view = new CalendarMonthView(mContext, calendar, this, this, monthFirstDay);
		view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		monthContainer.addView(view, 1);

		// 设置下个月日历
		beforeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		beforeCalendar.add(Calendar.MONTH, +1);
		view = new CalendarMonthView(mContext, beforeCalendar, this, this, monthFirstDay);
		view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		monthContainer.addView(view, 2);

		// Sizes the pager to the current month's row count, i.e. the expanded state.
		updateContainerHeight(CalendarMonthView.getCellHeight());
		m_currentMonth = calendar.get(Calendar.MONTH);

	}

	private void initWeekHeader() {
		layoutTopHeight = resources.getDimension(R.dimen.calendar_header_year_height);

		// 读取用户配置的每周首日
		DbUtils dbUtils = AppContext.getDbUtils();
		try {
			// The setting is stored under the login user's uid (0 without login). If it is missing,
			// or the read throws DbException, monthFirstDay keeps its default of 2.
			Descriptor user = (Descriptor) PrefsUtil.readObject(mContext, "login_user_info_obj");
			UserConfigEntity config = dbUtils.findById(UserConfigEntity.class, user == null ? 0 : user.getCount());
			if (config != null) {
				monthFirstDay = config.getMonthFirstDay();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// 周头部内容根据开始日期有所变化
		for (int i = 0; i < 7; i++) {// 不固定日期开始，根据选中第一天做变化

			// Only the value 2 gives Monday-first labels; any other stored value falls to the
			// Sunday-first branch.
			if (monthFirstDay == 2) {
				// 设置对应星期表头字符串
				labelView = (TextView) findViewById(dayLabelIds[i]);

				labelView.setText(mondayFirstLabels[i]);
				labelView.setTextColor(weekdayTextColor);
			} else {
				// 设置对应星期表头字符串
				labelView = (TextView) findViewById(dayLabelIds[i]);

				labelView.setText(sundayFirstLabels[i]);
				// In Sunday-first order Sunday and Saturday sit at the ends, so columns 0 and 6
				// get the weekend colour; Monday-first labels all use the weekday colour.
				if (i == 0 || i == 6) {
					labelView.setTextColor(weekendTextColor);
				} else {
					labelView.setTextColor(weekdayTextColor);
				}
			}
		}

	}

	/**
	 * 以 yyyyMMdd 形式的整数通知选中日期
	 */
	private void notifyDateSelected(Calendar calendarToNotify, String birthday) {

		// MONTH is 0-based, hence the +1: month index 2, day 5 contributes 3*100 + 5 = 305, giving
		// year*10000 + 305.
		int date = calendarToNotify.get(Calendar.YEAR) * 10000 + (calendarToNotify.get(Calendar.MONTH) + 1) * 100 + calendarToNotify.get(Calendar.DAY_OF_MONTH);

		if (dateSelectListener != null) {
			dateSelectListener.onCalendarDaySelected(date, birthday);
		}

	}

	private void animateHeight(int toHeight) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthContainer.getLayoutParams();
		// Nothing happens, not even the bottom animation, when the pager already has the target
		// height.
		if (params.height != toHeight) {
			params.height = toHeight;
			// The pager height jumps at once; only the bottom layout is animated.
			monthContainer.setLayoutParams(params);

			Animation toBottomAnimation = AnimationUtils.loadAnimation(mContext, R.anim.linear_layout_to_bottom_animation);
			toBottomAnimation.setAnimationListener(new BottomAnimationListener(this));

			// 创建Top->Top的动画
			Animation toTopAnimation = AnimationUtils.loadAnimation(mContext, R.anim.linear_layout_to_top_animation);
			toTopAnimation.setAnimationListener(new BottomAnimationListener(this));

			// Chooses the animation from the sign of the last drag offset, not from whether the
			// pager grew or shrank.
			if (moveY < 0) {// 往上移动
				layoutBottom.startAnimation(toBottomAnimation);
			} else {// 往下移动
				layoutBottom.startAnimation(toTopAnimation);
			}
		}
	}

	private static boolean isYearInRange() {

		// Checks the shared date only; callers use it to ignore dates outside 1901..2050.
		if (calendar.get(Calendar.YEAR) >= 1901 && calendar.get(Calendar.YEAR) <= 2050) {
			return true;
		}
		return false;
	}

	/**
	 * 根据当月行数更新 CalendarViewGroup 的高度
	 * @param lineHeight 每行高度
	 */
	private void updateContainerHeight(int lineHeight) {
		// The day is saved and the shared date moved to the 1st so DAY_OF_WEEK gives the weekday
		// the month starts on; the day is restored below.
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int dayInWeek = 0;
		if (monthFirstDay == 1) {
			// Sunday-first: DAY_OF_WEEK runs Sunday=1..Saturday=7, so this yields blank leading
			// cells 0..6 with Sunday as 0.
			dayInWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} else {
			dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (dayInWeek == Calendar.SUNDAY) {
				// Monday-first: Sunday (1) becomes 8 so that after subtracting 2 Monday gives 0
				// and Sunday gives 6.
				dayInWeek = 8;
			}
			dayInWeek -= 2;
		}
		int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks. Example, Monday-first, 31-day month starting on Saturday: 5
		// blanks + 31 = 36, 36 % 7 = 1, so rows = 5 + 1 = 6.
		if ((dayInWeek + daysInMonth) % 7 > 0) {
			m_rowNum = (dayInWeek + daysInMonth) / 7 + 1;
		} else {
			m_rowNum = (dayInWeek + daysInMonth) / 7;
		}
		int height = lineHeight * m_rowNum;
		calendar.set(Calendar.DAY_OF_MONTH, currentDay);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthContainer.getLayoutParams();
		// Only a changed height is applied, avoiding a relayout each call.
		if (params != null && params.height != height) {
			params.height = height;
			params.height = Math.max(height, params.height);
			params.height = Math.min(height, params.height);
			monthContainer.setLayoutParams(params);
		}
	}

	@Override
	public final void onMonthScrolled(int direction) {
		LogUtil.debug("json", "onScrollCalendar ----");
		if (monthContainer != null) {
			// Direction 1 means the previous month; any other value is treated as the next month.
			if (direction == 1) {

				// Direction 1 goes to the previous month. The step is undone and the current page
				// scrolled back into view if the new year leaves the 1901..2050 range.
				calendar.add(Calendar.MONTH, -1);

				if (calendar.get(Calendar.YEAR) < 1901 || calendar.get(Calendar.YEAR) > 2050) {
					calendar.add(Calendar.MONTH, 1);
					monthContainer.showSecondPage();
					return;
				}
				// Steps one more month back to build the new previous page, then steps forward
				// again. With pages [M-1, M, M+1], removing index 2 and adding M-2 at index 0
				// gives [M-2, M-1, M]. Calendar.add pins the day to the target month's length, so
				// a 31st can come back as a smaller day.
				calendar.add(Calendar.MONTH, -1);
				monthContainer.removeViewAt(2);

				CalendarMonthView view = new CalendarMonthView(mContext, calendar, this, this, monthFirstDay);
				view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				// Puts the shared date back on the new current month before its row count is
				// measured.
				calendar.add(Calendar.MONTH, 1);
				updateContainerHeight(CalendarMonthView.getCellHeight());

				monthContainer.addView(view, 0);
				view.setViewMode(1);
			} else {

				// Mirror of the branch above: from [M-1, M, M+1], index 0 is dropped and M+2
				// appended, giving [M, M+1, M+2].
				calendar.add(Calendar.MONTH, 1);

				if (calendar.get(Calendar.YEAR) < 1901 || calendar.get(Calendar.YEAR) > 2050) {
					calendar.add(Calendar.MONTH, -1);
					monthContainer.showSecondPage();
					return;
				}
				calendar.add(Calendar.MONTH, 1);
				monthContainer.removeViewAt(0);
				CalendarMonthView view = new CalendarMonthView(mContext, calendar, this, this, monthFirstDay);
				view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
				calendar.add(Calendar.MONTH, -1);
				updateContainerHeight(CalendarMonthView.getCellHeight());

				monthContainer.addView(view, 2);
				view.setViewMode(2);
			}

			// Recentres on index 1, which now holds the new current month.
			monthContainer.showSecondPage();
		}

		// Reached only after a successful page turn; monthChangeListener is called without a null
		// check, so it must be set first. Months passed to it are 1-based.
		m_currentMonth = calendar.get(Calendar.MONTH);
		notifyDateSelected(calendar, "");
		monthChangeListener.onMonthChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

		calendar.get(Calendar.YEAR);
		calendar.get(Calendar.MONTH);
		calendar.get(Calendar.DATE);
	}

	@Override
	public final void onDateSelected(int day, String birthday) {

		// Only the neighbour pages get the day here; page 1 is not touched by this method.
		if (isYearInRange()) {
			((CalendarMonthView) monthContainer.getChildAt(0)).selectDay(day);
			((CalendarMonthView) monthContainer.getChildAt(2)).selectDay(day);
			calendar.set(Calendar.DATE, day);
			notifyDateSelected(calendar, birthday);
		}
	}

	public final void setFragment(CalendarFragment fragment) {
		this.fragment = fragment;
	}

	public final void setDateSelectListener(OnDateSelectListener l) {
		dateSelectListener = l;
	}

	public final void setMonthChangeListener(OnMonthChangeListener l) {
		monthChangeListener = l;
	}

	public final void setCellDecorator(CalendarCellDecorator selectionDecorator) {
		cellDecorator = selectionDecorator;
	}

	public final void setScrollListener(CalendarFragment.CalendarScrollListener l) {
		scrollListener = l;
	}

	/**
	 * The parameter shadows the static field, which is why the shared date is written through
	 * CalendarLinear.calendar.
	 */
	public final void setCurrentDate(Calendar calendar) {
		// A date outside 1901..2050 leaves the pages and the shared date as they are, as
		// onMonthScrolled does.
		if (calendar.get(Calendar.YEAR) < 1901 || calendar.get(Calendar.YEAR) > 2050) {
			return;
		}
		// 初始化三个日历，当前的和左右的
		CalendarLinear.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

		// All three pages are rebuilt around the new date; unlike the constructor, each one gets
		// the cell decorator, so setCellDecorator should be called before this to take effect.
		monthContainer.removeAllViews();
		Calendar beforeCalendar = Calendar.getInstance();
		beforeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		beforeCalendar.add(Calendar.MONTH, -1);
		if (isYearInRange()) {
			CalendarMonthView view = new CalendarMonthView(mContext, beforeCalendar, this, this, monthFirstDay);
			view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			view.setCellDecorator(cellDecorator);
			monthContainer.addView(view);

			view = new CalendarMonthView(mContext, calendar, this, this, monthFirstDay);
			view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			view.setCellDecorator(cellDecorator);
			monthContainer.addView(view);

			beforeCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
			beforeCalendar.add(Calendar.MONTH, +1);
			view = new CalendarMonthView(mContext, beforeCalendar, this, this, monthFirstDay);
			view.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			view.setCellDecorator(cellDecorator);
			monthContainer.addView(view);

			CalendarLinear.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), CalendarLinear.calendar.get(Calendar.DATE));

			updateContainerHeight(CalendarMonthView.getCellHeight());
			// Order matters to listeners: the month change is reported before the selected date.
			monthChangeListener.onMonthChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			notifyDateSelected(calendar, "");
			m_currentMonth = calendar.get(Calendar.MONTH);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isChangedView = false;

		// fy in ACTION_MOVE and lastMotionY both subtract this offset, so their difference is a
		// plain vertical distance.
		int offsetHeight = layoutTopHeight;
		float fx = ev.getX();
		float fy = ev.getY() - offsetHeight;

		LogUtil.debug(logTag, " :: dispatchTouchEvent :: fx= " + fx + " :: fy= " + fy + " :: event.action= " + ev.getAction());
		switch (ev.getAction()) {
			// 开始
			case MotionEvent.ACTION_DOWN: {
				// Start point for the first ACTION_MOVE offset; it moves forward only when a move
				// actually resizes the pager.
				lastMotionY = ev.getY() - offsetHeight;
				downY = ev.getY();
				changing = false;
				moveDirection = 0;

				// Here we check if the user touch happened inside an instance
				// view
				fx = ev.getX(); // Get touched pixel in x coordinate
				fy = ev.getY(); // Get touched pixel in y coordinate

				fx += getScrollX();
				// Converts the touch to this view's scrolled coordinates before hit-testing (the hit
				// rect already lies below the header). moveMode is 1 when the touch starts inside the
				// month container and -1 otherwise (the header and the drag bar below).
				fy += getScrollY();

				Rect hitRect = new Rect();
				monthContainer.getHitRect(hitRect);
				// check if touched event happened inside this view
				if (hitRect.contains((int) fx, (int) fy)) {
					moveMode = 1; // Touched event happened in one
					// of the Month child views where
					// we set mMoveMode accordingly
				} else {
					moveMode = -1; // Touched event didn't happen in
					// the activate areas to pan the
					// view change
				}

				break;
			}

			// 相应移动手势
			case MotionEvent.ACTION_UP: {
				LogUtil.debug(logTag, "dispatchTouchEvent :: event.action= MotionEvent.ACTION_UP ::" + Math.abs(fy-downY)+","+fy+","+downY);
				// The travel threshold is 80 pixels at density 3.0 and 50 on every other density.
				if (ScreenConfig.density == 3.0f) {
					if (Math.abs(fy-downY) > 80) {
						// 手指滑动距离大
						needsSnap = true;
					} else {
						// 手指滑动距离小
						needsSnap = false;
					}
				} else {
					if (Math.abs(fy-downY) > 50) {
						// 手指滑动距离大
						needsSnap = true;
					} else {
						// 手指滑动距离小
						needsSnap = false;
					}
				}

				lastMotionY = 0;
				// The drag is over: list item clicks count again.
				fragment.clearItemClickSuppression();
				// Current pager height, compared with the one-row height to decide whether
				// anything needs snapping.
				int moveHeight = monthContainer.getHeight();
				// No snap when the finger never moved vertically, or when the pager is at one row
				// and the month itself has only one row.
				if ((moveHeight == (m_rowNum * CalendarMonthView.cellHeight) && moveHeight == CalendarMonthView.cellHeight)
						|| moveDirection == 0) {
					break;
				}
				// A downward last move expands to the full month, an upward one collapses to one
				// row.
				if (moveDirection > 0) {
					animateHeight((m_rowNum * CalendarMonthView.cellHeight));
				} else {
					animateHeight(CalendarMonthView.cellHeight);
				}

				// animateHeight sets the height immediately, so this later call wins: a drag that
				// started inside the pager always ends expanded, even after a collapse above.
				if (moveMode > 0) {
					animateHeight((m_rowNum * CalendarMonthView.cellHeight));
				}

				break;
			}

			// 有移动动作
			case MotionEvent.ACTION_MOVE: {
				// 临时变量，判断是否有处理改变view的位置
				isChangedView = false;

				// 当前移动的距离
				final float offset = fy - lastMotionY;
				// offset is measured from the last position that actually resized the container.
				// Small moves that do not resize it add up until they do.
				moveY = offset;
				LogUtil.debug(logTag, " :: upMoveView :: offset= " + offset + " :: Math.abs(offset)= " + Math.abs(offset));

				// 当前日历的高度
				int height = monthContainer.getChildAt(1).getHeight();

				// 向上移动
				if (offset < 0) {
					// Direction keeps its last non-zero value, so a zero offset does not clear it
					// before ACTION_UP reads it.
					moveDirection = -1;
				} else if (offset > 0) {
					moveDirection = 1;
				}
				LogUtil.debug(logTag, " :: moveView :: CalendarMonthView height= " + height + " :: mCellHeight= " + CalendarMonthView.cellHeight
						+ " :: rowNum= " + m_rowNum + " :: m_moveMode= " + moveMode);
				// Moves that would go past the one-row or full-height limits, judged by the
				// current page's height, are ignored.
				if (!((lastHeight <= CalendarMonthView.cellHeight && offset < 0) || (lastHeight >= height && offset > 0)
						|| ((height >= m_rowNum * CalendarMonthView.cellHeight) && offset > 0)
						|| ((height <= CalendarMonthView.cellHeight) && offset < 0))) {
					// A resize is allowed from full height moving up, from one row moving down, or
					// anywhere strictly between the two.
					boolean shouldChange = false;
					// 一定要根据固定的状态
					if (height == (m_rowNum * CalendarMonthView.cellHeight) && offset < 0
							|| (height == CalendarMonthView.cellHeight && offset > 0)
							|| (height > CalendarMonthView.cellHeight && height < (m_rowNum * CalendarMonthView.cellHeight))) {
						shouldChange = true;
					}
					LogUtil.debug(logTag, " :: moveView :: shouldChange= " + shouldChange);
					if (shouldChange) {
						changing = true;
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) monthContainer.getLayoutParams();
						// The float offset is truncated to int; the truncated part is not lost,
						// because lastMotionY then jumps to fy and later offsets are measured from
						// there.
						params.height = (int) (params.height + offset);

						monthContainer.setLayoutParams(params);
						isChangedView = true;
					}

				}

				LogUtil.debug(logTag, " :: dispatchTouchEvent :: event.action= MotionEvent.ACTION_MOVE :: "
						+ " :: offset= " + offset + " :: touchY= " + lastMotionY + " :: isChangedView= " + isChangedView);
				// Called on every move, resized or not, so a scroll listener must be set before
				// touches arrive.
				scrollListener.onScroll();

				// A resizing move is consumed here, so the month pages and pager do not also treat
				// it as a swipe or tap.
				if (isChangedView) {
					changing = true;
					lastMotionY = fy;
					invalidate();
					return true;
				}

				break;
			}
		}

		// Any other event, and moves that did not resize, go on to the children as usual.
		return super.dispatchTouchEvent(ev);
	}
}
