/*
 * Custom title bar that inflates its own layout into itself and then reads a title and an optional
 * action label from XML attributes. The action text is hidden when no label is given. Callers can
 * change the title later and attach one click listener, which is shared by the back image, the
 * title and the action text.
 */
package com.valsanor.touchread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsanor.touchread.R;
import com.valsanor.touchread.utils.ListUtils;

public class MyToolBar extends RelativeLayout {
    private ImageView backImage;
    private TextView operationText;
    private TextView titleText;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing attachToRoot as true adds the inflated children directly under this layout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this, true);
        backImage = (ImageView) findViewById(R.id.img_back);
        operationText = (TextView) findViewById(R.id.txt_operation);
        titleText = (TextView) findViewById(R.id.txt_title);

        // attrs is null when the one-argument constructor is used. Index 0 is read as the title
        // and index 1 as the action label.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyToolBar, defStyleAttr, 0);
        titleText.setText(typedArray.getString(0));
        String hint = typedArray.getString(1);
        // When ListUtils.isEmpty reports the label empty, the action text is set to GONE and takes
        // no space. Otherwise it is made visible.
        if (ListUtils.isEmpty(hint)) {
            operationText.setVisibility(GONE);
        } else {
            operationText.setVisibility(VISIBLE);
        }
        operationText.setText(hint);

        // Recycled after its last read, because the TypedArray must not be used once returned.
        typedArray.recycle();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleText.setText(title);
    }

    /**
     * The same listener goes to all three views, so it has to tell them apart by the clicked
     * view's id.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        backImage.setOnClickListener(onClickListener);
        titleText.setOnClickListener(onClickListener);
        operationText.setOnClickListener(onClickListener);
    }
}
