/*
 * Extends RecyclerView to draw a divider between items, with the thickness and color taken from
 * XML attributes. An inner item decoration first reserves room beside each item in getItemOffsets,
 * then paints into that room in onDraw. It picks the side from the layout manager: below items for
 * a vertical list, to the right for a horizontal list, and both for a grid. Both steps read the
 * same dividerHeight and dividerColor fields, which are set once in the constructor.
 */
package com.valrobex.utilrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerRecyclerView extends RecyclerView {
    /**
     * Thickness in pixels, used for both the reserved gap and the drawn bar in every direction.
     */
    private int dividerHeight;
    /**
     * The GRAY start value is always replaced in the three-argument constructor, which both other
     * constructors reach.
     */
    private int dividerColor=Color.GRAY;

    //需要设置几个自定义属性 divider高度 和 画笔
    public DividerRecyclerView(Context context) {
        this(context, null);
    }

    public DividerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        TypedArray typedAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerRecyclerView, defStyleAttr, 0);
        // getDimensionPixelSize converts the XML dimension to whole pixels; without the attribute
        // the thickness is 3 pixels.
        dividerHeight = typedAttributes.getDimensionPixelSize(R.styleable.DividerRecyclerView_dividerHeight, 3);
        dividerColor = typedAttributes.getColor(R.styleable.DividerRecyclerView_dividerColor, Color.parseColor("#eeeeee"));
        // A color of 0 is fully transparent, so no decoration is added, and items get no extra
        // spacing either.
        if(dividerColor!=0){
            addItemDecoration(new DividerItemDecoration());
        }
        // Recycling hands the TypedArray back to the system, so every value must be read before
        // this call.
        typedAttributes.recycle();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    private class DividerItemDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if(layoutManager!=null) {
                // GridLayoutManager extends LinearLayoutManager, so the grid test must come first,
                // or grids would be treated as plain lists.
                if (layoutManager instanceof GridLayoutManager) {
                    // Each grid cell gets room to its right and below it; with a height of 3, a
                    // 100 by 100 cell takes up 103 by 103.
                    outRect.bottom = dividerHeight;
                    outRect.right = dividerHeight;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        outRect.right = dividerHeight;
                    } else if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                        outRect.bottom = dividerHeight;
                    }
                }
            }else{
                // With no layout manager the decoration falls back to vertical-list spacing, which
                // matches the fallback in onDraw.
                outRect.bottom=dividerHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if(manager!=null) {
                if (manager instanceof GridLayoutManager) {
                    drawGridDivider(c, parent);
                } else if (manager instanceof LinearLayoutManager) {
                    //沿着水平或者竖直方向画单独的分割线
                    if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL) {
                        drawVerticalDivider(c, parent);
                    } else if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                        drawHorizontalDivider(c, parent);
                    }
                }
            }else{
                //默认是竖直方向的
                drawVerticalDivider(c,parent);
            }
        }

        private void drawVerticalDivider(Canvas c, RecyclerView parent) {
            Paint p = new Paint();
            p.setColor(dividerColor);
            int itemCount = parent.getChildCount();
            // Bars span the width inside the padding; with a width of 400 and padding of 16 on
            // each side, they run from 16 to 384.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The loop stops one short of the child count, so the last attached child gets no bar:
            // with 3 children, bars go below children 0 and 1.
            for (int i = 0; i < itemCount-1; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    c.drawRect(left, child.getBottom(), right, (child.getBottom() + dividerHeight), p);
                }
            }
        }

        private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
            Paint p = new Paint();
            p.setColor(dividerColor);
            int itemCount = parent.getChildCount();
            // As in the vertical case, the last attached child gets no bar; the child count covers
            // attached views, not every adapter item.
            for (int i = 0; i < itemCount-1; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    float left = child.getRight();
                    float right = child.getRight() + dividerHeight;
                    // The bar is as tall as the child and fills the gap to its right, from its
                    // right edge to that edge plus dividerHeight.
                    c.drawRect(left, child.getTop(), right, child.getBottom(), p);
                }
            }
        }

        private void drawGridDivider(Canvas c, RecyclerView parent) {
            int count = parent.getChildCount();
            Paint p = new Paint();
            p.setColor(dividerColor);
            // Unlike the list cases, every child, the last one included, gets both a right bar and
            // a bottom bar.
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    //右边竖着的分割线
                    float verticalLeft = child.getRight();
                    float verticalRight = child.getRight() + dividerHeight;
                    float verticalTop = child.getTop();
                    float verticalBottom = child.getBottom();
                    c.drawRect(verticalLeft, verticalTop, verticalRight, verticalBottom, p);
                    //下面水平的分割线
                    float horizontalLeft = child.getLeft();
                    // horizontalRight equals child.getRight(), so the corner square goes undrawn.
                    // With left 0, width 100 and height 3, the square from 100 to 103 below the
                    // child stays empty.
                    float horizontalRight = child.getLeft() + child.getWidth();
                    float horizontalTop = child.getBottom();
                    float horizontalBottom = child.getBottom() + dividerHeight;
                    c.drawRect(horizontalLeft, horizontalTop, horizontalRight, horizontalBottom, p);
                }
            }
        }
    }
}
