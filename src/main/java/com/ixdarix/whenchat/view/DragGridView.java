/*
 * Reorders photos in a GridView by dragging. Every touch-down position is saved before the grid
 * handles it. Once isDragging is set, onTouchEvent takes all events, moving the floating copy with
 * the finger and ending in stopDrag on release or cancel. stopDrag asks the adapter, which must be
 * ReleaseDynamicActivity.PhotoGridAdapter, to move the photo.
 */
package com.ixdarix.whenchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdarix.whenchat.activity.dynamic.release.ReleaseDynamicActivity;

/**
 * Photo grid whose cells can be reordered: a long press lifts a copy of the cell into its own
 * window (DragGridViewLongClickListener), the copy follows the finger, and on release the photo
 * moves to the cell under the finger. The trailing "add" cell can neither be dragged nor be a
 * target.
 */
public class DragGridView extends GridView {

    /** Screen position of the last touch-down, where a lifted copy is first placed. */
    int downX;
    int downY;
    WindowManager windowManager;
    WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    /** The lifted copy; its tag is 1 while it is in the window, else 0. */
    ImageView dragImageView;
    /**
     * Grid index of the cell being dragged; stopDrag compares the drop target with it, so dropping
     * a photo on its own cell moves nothing.
     */
    int dragPosition;
    /** Number of photos in the grid, read from the pressed cell's second tag. */
    int dragTagPosition;
    boolean isDragging = false;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dragImageView = new ImageView(context);
        dragImageView.setTag(0);
        setOnItemLongClickListener(new DragGridViewLongClickListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen coordinates, the same frame the floating window is placed in;
        // they are taken here, before any child can consume the down event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Centres the copy on the finger: with a copy 100 px wide and the finger at raw x
                // 300, the window's left edge goes to 250.
                windowParams.x = (int) ev.getRawX() - windowParams.width / 2;
                windowParams.y = (int) ev.getRawY() - windowParams.height / 2;
                windowManager.updateViewLayout(dragImageView, windowParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag like a release; the view-relative point picks the target
                // cell, and a point between cells gives INVALID_POSITION, which moves nothing.
                stopDrag(pointToPosition((int) ev.getX(), (int) ev.getY()));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Removes the lifted copy and moves the photo to the target cell, if that is another photo.
     */
    private void stopDrag(int target) {
        // The copy is removed only while it is in the window, because WindowManager.removeView
        // throws for a view it does not hold.
        if (((Integer) dragImageView.getTag()) == 1) {
            windowManager.removeView(dragImageView);
            dragImageView.setTag(0);
        }
        isDragging = false;
        ReleaseDynamicActivity.PhotoGridAdapter adapter = (ReleaseDynamicActivity.PhotoGridAdapter) getAdapter();
        // With three photos the cells are 0 to 2 and the add cell is 3, so target <
        // dragTagPosition keeps the add cell from being a target.
        if (target != INVALID_POSITION && target < dragTagPosition && target != dragPosition) {
            adapter.movePhoto(dragPosition, target);
        }
        adapter.clearSelection();
    }
}
