/*
 * Shows the share screen as a bottom sheet under the bottomshare module route. The sheet's
 * appearance and exit are posted as runnables on its container view, and a back press goes through
 * this class's exitActivity.
 */
package com.tencent.jygame.base.share;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.lanmezo.android.router.annotation.Module;

@Module("bottomshare")
public class ShareBottomActivity extends ShareBaseActivity {

    ViewGroup bottomContainer;

    /**
     * 退出
     */
    final void exitActivity() {
        bottomContainer.post(new ExitRunnable(this));
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressedSupport() {
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_bottom);

        // 嵌套控件
        ViewGroup rootView = findViewById(R.id.share_root);
        bottomContainer = findViewById(R.id.share_bottom_container);
        bottomContainer.post(new ShowBottomSheetRunnable(this));

        initView();

        rootView.setOnClickListener(new GroupClickListener(this));
    }
}
