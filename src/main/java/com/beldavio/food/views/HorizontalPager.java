/*
 * Lays out its children side by side as pages and lets the user drag between them horizontally,
 * snapping to a page on release. onInterceptTouchEvent watches each gesture and takes it over once
 * horizontal movement passes the touch slop. After that, onTouchEvent scrolls the content and, on
 * lift, picks a page by fling velocity or by drag distance. Page changes go through scrollToPage,
 * which sets pendingPage and starts the Scroller; computeScroll then drives the scroll frame by
 * frame and, when it ends, commits currentPage and notifies the PagerListener. Touch handling does
 * nothing unless the public enabled flag is true.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.beldavio.food.utils.CommonUtils;

public final class HorizontalPager extends ViewGroup implements GestureDetector.OnGestureListener{
    /**
     * Gates both touch paths; while false, the pager neither intercepts nor consumes touches.
     */
    public boolean enabled = false;
    private int flingThreshold;
    private boolean firstLayout = true;
    private GestureDetector gestureDetector = null;
    private int lastWidth = -1;
    private int maxFlingVelocity;
    /**
     * Page that a running scroll is heading to, or -1 when none; computeScroll turns it into
     * currentPage once the Scroller finishes.
     */
    private int pendingPage = -1;
    private PagerListener pageListener;
    private Scroller scroller;
    private int touchSlop;
    /**
     * 0 is idle, 1 is a horizontal drag, and -1 (set only while intercepting) is a vertical
     * gesture the pager leaves to its children.
     */
    private int touchState = 0;
    /**
     * Last x seen during a drag; each MOVE scrolls by the distance from it and then updates it.
     */
    private float touchX;
    private float touchY;
    private VelocityTracker velocityTracker;
    private int currentPage;

    public HorizontalPager(Context context,AttributeSet attrs){
    	super(context, attrs);
    	scroller = new Scroller(getContext());
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    	wm.getDefaultDisplay().getMetrics(dm);
    	// Minimum lift-off speed, in pixels per second, for a fling to change page: 600 × screen
    	// density, e.g. 1200 at density 2.
    	flingThreshold = (int)((dm.density* 600.0F));
    	ViewConfiguration configuration = ViewConfiguration.get(getContext());
    	touchSlop = configuration.getScaledTouchSlop();
    	maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    	gestureDetector = new GestureDetector(this);
    }

    /**
     * Clamps the target to a valid page index and scrolls there from the current offset. A
     * negative duration makes the time proportional to distance, at 300 ms per page width: with
     * width 1080 and dx 540, the scroll lasts 150 ms.
     */
    private void scrollToPage(int curPage,int duration){
    	pendingPage = Math.max(0,Math.min(curPage,getChildCount()-1));
    	int dx = pendingPage*getWidth() -getScrollX();
        if(duration <0)
            scroller.startScroll(getScrollX(), 0, dx,0,(int)((float)Math.abs(dx)/getWidth()*300.0f));
        else
            scroller.startScroll(getScrollX(),0,dx,0,duration);
    	// The redraw calls computeScroll, which advances the Scroller.
    	invalidate();
    }

    public final int getCurrentPage(){
    	return currentPage;
    }

    public final void setCurrentPage(int curPage,boolean animation){
    	// currentPage changes at once. The animated path also sets pendingPage, so the listener is
    	// told when the scroll ends; the jump path calls no listener.
    	currentPage = Math.max(0,Math.min(curPage,getChildCount()-1));
    	if(animation)
        	scrollToPage(curPage,300);
        else
    	    scrollTo(currentPage*getWidth(),0);
    	invalidate();
    }

    public final void setOnPageChangeListener(PagerListener pl){
    	pageListener = pl;
    }

    /**
     * Runs during drawing. While the Scroller runs, it moves the view and schedules another frame;
     * after it ends, a pending page is committed and reported once, then cleared.
     */
    @Override
    public final void computeScroll(){
    	if(scroller.computeScrollOffset()){
    	    scrollTo(scroller.getCurrX(),scroller.getCurrY());
    	    postInvalidate();
    	}else if(pendingPage != -1){
    	    currentPage = Math.max(0,Math.min(pendingPage,getChildCount() -1));
    	    if(pageListener != null){
        		pageListener.onPageSelected(currentPage);
    	    }
          pendingPage = -1;
        }
    }

    @Override
    public final boolean onDown(MotionEvent e){
        return false;
    }

    /**
     * Called by the GestureDetector fed in onInterceptTouchEvent. Horizontal travel of more than a
     * third of the width (above 360 px on a 1080-px pager) moves one page, with rightward travel
     * going back.
     */
    @Override
    public final boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
        CommonUtils.logDebug("ANIM", "onFling");
        try{
            float x2 = e2.getX();
            float x1 = e1.getX();
            float dx = x2-x1;
            if(dx > getWidth()/3){
               this.setCurrentPage(currentPage-1,true);
            }else if(dx < -getWidth()/3){
               this.setCurrentPage(currentPage+1,true);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Feeds every event to the gesture detector and remembers the DOWN point. On MOVE, a move past
     * the touch slop horizontally makes it a drag (1); a move past the slop vertically makes it
     * -1, and it is not examined again. The MOVE that crosses the slop still returns false;
     * interception starts with the next MOVE, which hands the rest of the gesture to onTouchEvent.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event){
        boolean res = false;
        if(enabled){
            gestureDetector.onTouchEvent(event);
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchY = event.getY();
                    touchX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchState = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(touchState != 1){
                        if(touchState == -1){
                            break;
                        }
                        float moveX = event.getX();
                        float moveY = event.getY();
                        int xDiff = (int)Math.abs(moveX-touchX);
                        if(xDiff > touchSlop){
                            touchState = 1;
                            touchX = moveX;
                        }
                        // Tested after the horizontal check, so a move past both slops in one
                        // event ends as -1.
                        res = (int)Math.abs(moveY-touchY) > touchSlop;
                        if(res){
                            touchState = -1;
                        }
                        res=false;
                    }else{
                        // already dragging horizontally: take over the event
                        res=true;
                    }
                    break;
            }
        }
        return res;
    }

    /**
     * Each visible child is placed right after the previous one at its measured size. With all
     * visible, three 1080-px pages start at x = 0, 1080 and 2160, so page n sits at scroll offset
     * n × width.
     */
    @Override
    protected final void onLayout(boolean changed,int l,int t,int r,int b){
        int dx = 0;
        for(int i=0,childCount = this.getChildCount();i<childCount;++i){
            View child = this.getChildAt(i);
            // Gone children take no horizontal space.
            if(child.getVisibility() != View.GONE){
                int childWidth = child.getMeasuredWidth();
                child.layout(dx,0,dx+childWidth,child.getMeasuredHeight());
                dx += childWidth;
            }
        }
    }

    @Override
    public final void onLongPress(MotionEvent e){
    }

    /**
     * Every child is measured with the pager's own specs. The first pass jumps straight to
     * currentPage. A later width change, such as a rotation, starts a zero-length scroll with
     * pendingPage set, so computeScroll re-aligns the page at the new width and reports it to the
     * listener.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	int width = MeasureSpec.getSize(widthMeasureSpec);
    	for(int i = 0,count = this.getChildCount();i<count;i++){
    	    getChildAt(i).measure(widthMeasureSpec,heightMeasureSpec);
    	}
    	if(firstLayout){
    	    scrollTo(currentPage*width,0);
    	    firstLayout = false;
    	}else if(width != lastWidth){
    	    this.pendingPage = Math.max(0,Math.min(currentPage,getChildCount() - 1));
    	    int dx = width * pendingPage - getScrollX();
    	    scroller.startScroll(getScrollX(), 0, dx,0,0);
    	}
    	lastWidth = width;
    }

    @Override
    public final boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e){

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e){
        return false;
    }

    /**
     * While enabled, it consumes the whole gesture, returning true for every event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event){
        if(!enabled)
            return false;
        CommonUtils.logDebug("onTouchEvent ");
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int n = event.getAction();
        float x = event.getX();
        if(n==MotionEvent.ACTION_DOWN){
           touchX = x;
           // A page still scrolling is caught as a drag, so the UP snaps it to a page.
           if(!scroller.isFinished()){
           	touchState = 1;
           	scroller.abortAnimation();
           }else{
           	touchState = 0;
           }
        }else if(n==MotionEvent.ACTION_MOVE){
           boolean xmoved = (int)Math.abs(x-touchX) > touchSlop;
           if(xmoved){
           		touchState = 1;
           }
           if(touchState == 1){
           		// A positive deltaX means the finger moved left, so content scrolls toward later
           		// pages.
           		int deltaX = (int)(touchX - x);
           		touchX = x;
           		int offset = getScrollX();
           		if(deltaX < 0){//if scroll left
           			if(offset>0){//if current page is not the first one
           				// Clamped so that scrollX never goes below 0: at scrollX 30, a deltaX of
           				// -50 scrolls by -30.
           				offset = Math.max(-offset, deltaX);
           				scrollBy(offset,0);
           			}
           		}else if(deltaX>0){//if scroll right
           			// The last child's right edge bounds the scroll. For example, right 3240,
           			// scrollX 2100 and width 1080 leave 60 px, so a deltaX of 100 scrolls only 60.
           			int maxWidth = getChildAt(this.getChildCount()-1).getRight();
           			int rightWidth = maxWidth - offset - getWidth();
           			if(rightWidth>0){
           				offset = Math.min(rightWidth,deltaX);
           				scrollBy(offset, 0);
           			}
           		}
           		// During a drag, the background of StrokeTextView.pressedView, if any, is set back
           		// to full alpha 255.
           		if(StrokeTextView.pressedView != null 
           				&& StrokeTextView.pressedView.getBackground() != null)
           			StrokeTextView.pressedView.getBackground().setAlpha(255);
           }
        }else if(n==MotionEvent.ACTION_UP){
           if(touchState == 1){
           		VelocityTracker velocityTracker = this.velocityTracker;
           		// Velocity is in pixels per second, capped at the system maximum fling velocity; a
           		// positive value means the finger moved right.
           		velocityTracker.computeCurrentVelocity(1000,this.maxFlingVelocity);
           		int xVelocity = (int)velocityTracker.getXVelocity();
           		if(xVelocity > flingThreshold && currentPage > 0){
           			scrollToPage(currentPage-1,-1);
           		}else if(xVelocity < -flingThreshold && currentPage<getChildCount()-1){
           			scrollToPage(currentPage+1,-1);
           		}else {
           			int screenWidth = getWidth();
           			int scrollX = getScrollX();
           			int selectPage = currentPage;
           			// Without a fling, the page changes only if the drag moved more than a quarter
           			// width from the current page. With width 1080 on page 2 (offset 2160),
           			// scrollX 1880 gives dx = -280 and selects page 1, while 1900 (dx = -260)
           			// stays on page 2.
           			int dx = scrollX - currentPage * screenWidth;
           			if(dx < 0
           					&&currentPage!=0
           					&&screenWidth/4<-dx){
           				selectPage--;
           			}else if(dx>0
           					&&currentPage+1 != getChildCount()
           					&& screenWidth/4<dx){
           				selectPage++;
           			}
           			scrollToPage(selectPage,-1);
           		}
           		// The tracker is released only here, after a horizontal drag; otherwise it is kept
           		// for the next gesture.
           		if(this.velocityTracker != null){
           			this.velocityTracker.recycle();
           			this.velocityTracker = null;
           		}
           }
           touchState = 0;
        }else if(n==MotionEvent.ACTION_CANCEL){
           touchState = 0;
      }
      return true;
    }

}
