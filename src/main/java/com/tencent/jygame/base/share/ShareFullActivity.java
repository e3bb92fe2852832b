package com.tencent.jygame.base.share;

import android.os.Bundle;

public class ShareFullActivity extends ShareBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_full);

        // initView looks up the share views, so it must follow setContentView.
        initView();
    }
}
