package com.cyrivio.ybsgo.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyrivio.ybsgo.R;

/**
 * Base activity supports title and footer
 */
public abstract class BaseNormalActivity extends BaseActivity {
    FrameLayout contentContainer;
    ViewStub bottomStub, titleStub;
    protected View bottomView;
    protected View titleView;
    public Dialog dialog;
    protected abstract void onContentCreated(View contentView);
    protected abstract View createContentView();

    /**
     * Implement this if your sub activity supports footer view
     * @return resource of footer layout, return -1 if your sub activity does not need footer
     */
    protected int getBottomLayoutRes(){
        // -1 is the sentinel that the inflate helpers check for; any other value is inflated into
        // the stub.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initLayout();
    }

    /**
     * Order matters: the title and footer are inflated before createContentView, so subclasses can
     * use titleView and bottomView while building and setting up content.
     */
    private void initLayout(){
        setContentView(R.layout.activity_base);
        //Inserts content view into 'fl_container' frame layout
        contentContainer = (FrameLayout)findViewById(R.id.fl_container);
        bottomStub = (ViewStub)findViewById(R.id.vs_bottom_container);
        titleStub = (ViewStub)findViewById(R.id.vs_title_container);
        titleView = inflateTitleView(getTitleLayoutRes());
        bottomView = inflateBottomView(getBottomLayoutRes());
        contentContainer.removeAllViews();
        // createContentView may return null; nothing is added then, but onContentCreated is still
        // called and must accept null.
        View contentView = createContentView();
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
        onContentCreated(contentView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //dismiss dialog if it is showing right now
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //dismiss dialog if it's showing while onBackPressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Forces the keyboard hidden when the activity returns from stopped, which is stricter
        // than the STATE_HIDDEN set in onCreate.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A ViewStub can be inflated only once, so this runs only from initLayout.
     */
    private View inflateBottomView(int resLayout){
        if(resLayout == -1)return  null;
        bottomStub.setLayoutResource(resLayout);
        View bottomView = bottomStub.inflate();
        onBottomViewCreated(bottomView);
        return bottomView;
    }

    protected void onBottomViewCreated(View bottomView){}

    /**
     * Implement this if your sub activity supports title view
     * @return resource of title layout, return -1 if your sub activity does not need title view
     */
    protected int getTitleLayoutRes(){
        return -1;
    }

    private View inflateTitleView(int resLayout){
        if(resLayout == -1)return  null;
        titleStub.setLayoutResource(resLayout);
        View titleView = titleStub.inflate();
        onTitleViewCreated(titleView);
        return titleView;
    }

    /**
     * Call when base title view created
     * @param titleView base title view
     */
    protected void onTitleViewCreated(View titleView) {
    }

    /**
     * The four colors are cycled by the refresh spinner in the order given.
     */
    protected void setupSwipeRefresh(SwipeRefreshLayout mSwipeRefreshLayout) {
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_color1,
                R.color.refresh_color2,
                R.color.refresh_color3,
                R.color.refresh_color4
        );
    }
}
