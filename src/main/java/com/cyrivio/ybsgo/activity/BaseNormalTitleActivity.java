/*
 * Fills the base class's title slot with a standard title bar: a back button that calls
 * onBackClicked, a title text set by the subclass, and an optional right-hand view. The content
 * view comes from the layout id that the subclass's initLayout returns. The base class inflates
 * the title before the content, so setupTitle and onRightViewCreated run before any content view
 * exists.
 */
package com.cyrivio.ybsgo.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;

/**
 * Base activity with a title bar view.
 */
public abstract class BaseNormalTitleActivity extends BaseNormalActivity {
    private FrameLayout backButton, rightContainer;
    private ShowUnicodeAndZawzyiTextView titleText;
    protected View rightView;

    /**
     * Initialize content view here
     * @return resource for content view for this activity
     */
    protected abstract int initLayout();

    /**
     * Setup title text string here
     * @param titleText title textview
     */
    protected abstract void setupTitle(ShowUnicodeAndZawzyiTextView titleText);

    @Override
    protected int getTitleLayoutRes() {
        return R.layout.view_base_title_bar;
    }

    @Override
    protected View createContentView() {
        // The view is inflated with no parent; the base class adds it to its content container.
        return View.inflate(this, initLayout(), null);
    }

    @Override
    protected void onTitleViewCreated(View titleView) {
        backButton = ButterKnife.findById(titleView, R.id.fl_back);
        titleText = ButterKnife.findById(titleView, R.id.tv_title);
        rightContainer = ButterKnife.findById(titleView, R.id.vs_title_right_container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
        setupTitle(titleText);
        rightView = inflateBottomView(getRightLayoutRes());
    }

    /**
     * The default back action closes the activity; override this to intercept it.
     */
    protected void onBackClicked(){
        finish();
    }

    protected int getRightLayoutRes(){
        return -1;
    }

    private View inflateBottomView(int resLayout){
        // A value of -1, the default from getRightLayoutRes, leaves the right container empty and
        // rightView null.
        if(resLayout == -1)return  null;
        View rightView = getLayoutInflater().inflate(resLayout, null);
        rightContainer.addView(rightView);
        onRightViewCreated(rightView);
        return rightView;
    }

    protected void onRightViewCreated(View rightView){

    }
}
