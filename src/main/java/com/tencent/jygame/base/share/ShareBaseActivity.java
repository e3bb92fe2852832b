/*
 * Base screen for sharing a post. Subclasses set a layout and call initView, which reads the share
 * content and any WeChat result from the launching Intent, settles that result, loads a preview
 * bitmap and wires the five share buttons to one click listener. A WeChat result with errCode 0,
 * or a completed QQ share, publishes a ShareResult on ResultEventBus, reports the share through
 * ShareApi and shows a toast. Each WeChat result and each QQ callback then closes the screen
 * without animation. getPileUpBitmap scales one image and layers it over another.
 */
package com.tencent.jygame.base.share;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lanmezo.android.JYGame;
import com.lanmezo.android.api.jce.AddShareNumResponse;
import com.lanmezo.android.base.JYBaseActivity;
import com.tencent.livebus.ResultEventBus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import unnamed.ApiCallback;
import unnamed.Channel;
import unnamed.ChannelManager;
import unnamed.DebugLog;
import unnamed.ShareApi;
import unnamed.ShareResultEvent;
import unnamed.ToastUtil;

public class ShareBaseActivity extends JYBaseActivity {

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    String title = "";
    String desc = "";
    String url = "";
    String imgUrl = "";
    String postId;
    int shareType;
    Bitmap bitmap;
    boolean shareSuccess = false;

    // from WXEntry
    private String postIdFromWXEntry;
    /**
     * Holds -1 only until parseIntent runs; after that an absent wx_errCode extra gives 1, the
     * value judgeWeChatSharingResults treats as no result.
     */
    private int errorCodeFromWXEntry = -1;
    private String errorDescFromWXEntry;

    // tencent
    private Object mTencent = ChannelManager.getInstance().getChannel(Channel.QQ);

    /**
     * 退出
     */
    private void exitActivity() {
        finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 分享后给后台增加记录
     */
    final void increaseShareCount(String postId) {
        // The server's answer is delivered to jyApiListener, not returned to the caller.
        ShareApi.client.addShareNum(postId, jyApiListener);
    }

    /**
     * 请求分享统计
     */
    private ApiCallback<AddShareNumResponse> jyApiListener = new ShareCountListener(this);

    private void judgeWeChatSharingResults() {
        // All three values at their parseIntent defaults mean the Intent carried no WeChat result,
        // so the screen stays open for a new share.
        if (postIdFromWXEntry == null
                && errorCodeFromWXEntry == 1
                && errorDescFromWXEntry == null) {
            return;
        }

        // Only errCode 0 counts as success; any other code closes the screen without publishing or
        // counting.
        if(errorCodeFromWXEntry == 0) {
            // 给外面发送通知
            ResultEventBus.instance.publish(new ShareResultEvent.ShareResult(postIdFromWXEntry, true));
            // 增加后台计数
            increaseShareCount(postIdFromWXEntry);
            ToastUtil.show(JYGame.INSTANCE.getApplicationContext(), "分享成功");
        }

        exitActivity();
    }

    // tencent
    IUiListener qqShareListener = new QqShareListener(this);

    /**
     * A QQ share's result: a finished share is handled as a WeChat one (published, counted, told);
     * any result closes the screen.
     */
    static class QqShareListener implements IUiListener {
        private final ShareBaseActivity activity;

        QqShareListener(ShareBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // Uses postId from the launching Intent rather than anything in response.
            ResultEventBus.instance.publish(new ShareResultEvent.ShareResult(activity.postId, true));
            activity.increaseShareCount(activity.postId);
            ToastUtil.show(JYGame.INSTANCE.getApplicationContext(), "分享成功");
            activity.exitActivity();
        }

        @Override
        public void onError(UiError error) {
            activity.exitActivity();
        }

        @Override
        public void onCancel() {
            activity.exitActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mTencent is fetched once, when the activity object is built; without a QQ channel the
        // result is not forwarded.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    private void loadBitmap() {
        // A non-empty image URL is fetched remotely; an empty one falls back to the bundled
        // default icon.
        if (!"".equals(imgUrl)) {
            loadBitmapFromUrl();
        } else {
            loadBitmapFromLocalIcon();
        }
    }

    final void loadBitmapFromLocalIcon() {
        try {
            // Exceptions are printed, not rethrown; a failed decode leaves bitmap null, which the
            // check below logs.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            DebugLog.log("imgData decode to bmp error!");
        }
    }

    private void loadBitmapFromUrl() {
        // The application context ties the Glide request to the app's lifecycle rather than this
        // activity's; BitmapLoadTarget receives the bitmap.
        Glide.with(getApplicationContext()).asBitmap().load(imgUrl).into(new BitmapLoadTarget(this));
    }

    /**
     * 把第二张图缩放到主体图的长边后叠加在主体图中央
     * @param src 主体图片
     * @param border 叠加图片
     */
    final Bitmap getPileUpBitmap(Bitmap src, Bitmap border) {
        int backgroundWidth = src.getWidth();
        int backgroundHeight = src.getHeight();
        int borderWidth = (int)(backgroundWidth * 0.5f);
        int borderHeight = (int)(backgroundHeight * 0.5f);
        int w;
        if (backgroundWidth > backgroundHeight) {
            w = backgroundWidth;
        } else {
            w = backgroundHeight;
        }

        Drawable bgDrawable = new BitmapDrawable(src);
        int bw = border.getWidth();
        int bh = border.getHeight();
        Bitmap b;
        // Example: a 400x200 background gives w = 400 and insets of 200 and 100; a 100x50 overlay
        // has bw > bh, so it becomes 400 wide and 400*(50/100) = 200 tall, keeping its aspect
        // ratio.
        if (bw > bh) {
            b = Bitmap.createScaledBitmap(border, w, (int)(w * (bh / (float) bw)), true);
        } else {
            b = Bitmap.createScaledBitmap(border, (int)(w * (bw / (float) bh)), w, true);
        }
        Drawable borderDrawable = new BitmapDrawable(b);

        LayerDrawable layers = new LayerDrawable(new Drawable[] {bgDrawable, borderDrawable});
        // background fills the whole bounds
        layers.setLayerInset(0, 0, 0, 0, 0);
        // overlay inset by half the background size on every side
        layers.setLayerInset(1, borderWidth, borderHeight, borderWidth, borderHeight);

        // The output size is the LayerDrawable's intrinsic size, which includes the layer insets.
        Bitmap result = Bitmap.createBitmap(layers.getIntrinsicWidth(), layers.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        // A Drawable starts with empty bounds, so without this call nothing would be drawn.
        layers.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layers.draw(canvas);

        return result;
    }

    private void parseIntent() {
        Intent intent = getIntent();

        // orientation
        orientation = intent.getIntExtra(ShareIntentKeys.EXTRA_ORIENTATION, Configuration.ORIENTATION_PORTRAIT);

        // share content
        title = intent.getStringExtra(ShareIntentKeys.EXTRA_TITLE);
        desc = intent.getStringExtra(ShareIntentKeys.EXTRA_DESC);
        // Both URLs are percent-decoded with Uri.decode before being stored.
        url = Uri.decode(intent.getStringExtra(ShareIntentKeys.EXTRA_URL));
        imgUrl = Uri.decode(intent.getStringExtra(ShareIntentKeys.EXTRA_IMG_URL));

        // post id
        postId = intent.getStringExtra(ShareIntentKeys.EXTRA_POST_ID);
        // share type
        shareType = intent.getIntExtra(ShareIntentKeys.EXTRA_SHARE_TYPE, ShareIntentKeys.DEFAULT_SHARE_TYPE);

        // WeChat share result passed back from WXEntry
        postIdFromWXEntry = intent.getStringExtra("wx_transaction");
        // The default 1 is the marker judgeWeChatSharingResults checks for, so the two must change
        // together.
        errorCodeFromWXEntry = intent.getIntExtra("wx_errCode", 1);
        errorDescFromWXEntry = intent.getStringExtra("wx_errStr");
    }
    /**
     * 分享按钮点击监听
     */
    private View.OnClickListener onClickListener = new ButtonClickListener(this);

    protected void initView() {

        ChannelManager.getInstance().register(this);

        // parse data from intent
        parseIntent();

        // Must follow parseIntent, whose values it reads; finish() does not end this method, so
        // the bitmap load and button wiring still run after an exit.
        judgeWeChatSharingResults();

        // prepare data
        loadBitmap();

        findViewById(R.id.share_wechat).setOnClickListener(onClickListener);
        findViewById(R.id.share_moments).setOnClickListener(onClickListener);
        findViewById(R.id.share_qq).setOnClickListener(onClickListener);
        findViewById(R.id.share_qzone).setOnClickListener(onClickListener);
        findViewById(R.id.share_cancel).setOnClickListener(onClickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses set their layout and then call initView, which needs the views in place.
        super.onCreate(savedInstanceState);
    }
}
