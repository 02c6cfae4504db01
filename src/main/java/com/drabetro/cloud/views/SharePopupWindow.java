/*
 * Bottom popup that shows share targets in one single-row grid and page actions such as collect,
 * like, refresh or light settings in another. The constructor picks the entries from the available
 * share platforms and the caller's share source code. buildContentView then inflates the layout
 * and wires both grid adapters back to this object. prepareShareParams must supply the news item
 * before a share target is tapped, because sharing and recording read newsDetail and shareParams.
 * A share tap goes through the share library and is then counted, an action tap goes to the
 * ShareCallback, and either tap dismisses the popup.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.adapters.ShareGridAdapter;
import com.drabetro.cloud.statistics.ShareStatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareActionListener;
import com.drabetro.cloud.listener.ShareCallback;
import com.drabetro.cloud.utils.ShareRecordUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.hanshan.R;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 分享mode,共享
 */
@SuppressLint("ViewConstructor")
public class SharePopupWindow extends PopupWindow implements ShareActionListener {

    /**
     * A non-zero value turns on the share reward call, and the value is also sent with the share
     * count request.
     */
    protected int integralType;
    protected Context context;
    /**
     * Built by prepareShareParams. QQ, QZone and email share it unchanged, while the WeChat and
     * Weibo paths take only its image URL and image path.
     */
    protected Platform.ShareParams shareParams;
    protected NewsDetailEntity newsDetail;
    private GridView shareGrid;
    private GridView settingGrid;
    private Button cancelButton;
    private ShareGridAdapter shareAdapter;
    private ShareGridAdapter settingAdapter;
    /**
     * Share targets carrying a platform name and sort order. settingUsers holds action entries
     * whose uid is a drawable id, used both as the icon and as the action key in onSettingClick
     * and the state updates.
     */
    private ArrayList<User> shareUsers;
    private ArrayList<User> settingUsers;
    private ShareCallback listener;
    /**
     * The caller's source code: it decides which actions appear and is sent with the statistics
     * record.
     */
    private int shareSource;

    /**
     * No content view is set here, so buildContentView must be called before the popup is shown.
     */
    public SharePopupWindow(Context context, int shareSource) {
        this.context = context;
        initShareItems(shareSource);
    }

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    /**
     * Called only from the constructor, so both lists are built once and the action set cannot
     * change for a different source later.
     */
    private void initShareItems(int shareSource) {
        this.shareSource = shareSource;
        shareUsers = new ArrayList<User>();

        Platform[] plats = null;
        // Any failure while listing platforms is swallowed and leaves plats null, in which case
        // the email entry is the only share target.
        try {
            plats = ShareSDK.getPlatformList();
        } catch (Exception e) {

        }
        // Only the five platform names checked below get an entry; any other platform is skipped.
        for (int i = 0; plats != null && i < plats.length; i++) {
            if ("WechatMoments".equals(plats[i].getName())) {
                shareUsers.add(new User(context.getResources().getString(R.string.wechatmoments),
                        R.drawable.wechatmoments_logo, plats[i].getName(), 2));
            } else if ("SinaWeibo".equals(plats[i].getName())) {
                shareUsers.add(new User(context.getResources().getString(R.string.sinaweibo),
                        R.drawable.sinaweibo_logo, plats[i].getName(), 5));
            } else if ("Wechat".equals(plats[i].getName())) {
                shareUsers.add(new User(context.getResources().getString(R.string.wechat),
                        R.drawable.wechat_logo, plats[i].getName(), 1));
            } else if ("QQ".equals(plats[i].getName())) {
                shareUsers.add(new User(context.getResources().getString(R.string.qq_friend),
                        R.drawable.qq_logo, plats[i].getName(), 3));
            } else if ("QZone".equals(plats[i].getName())) {
                shareUsers.add(new User(context.getResources().getString(R.string.qzone),
                        R.drawable.qzone_logo, plats[i].getName(), 4));
            }
        }

        // Email is added whatever the platform list contains.
        shareUsers.add(new User(context.getString(R.string.email), R.drawable.email_share, "Email", 6));
        // Sorted by the order value given to each User, so with every platform present the row
        // reads WeChat, Moments, QQ, QZone, Weibo, Email.
        Collections.sort(shareUsers, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return lhs.getPlatorder().compareTo(rhs.getPlatorder());
            }
        });
        settingUsers = new ArrayList<User>();
        // Collect is left out for these source codes. For example, source 210 gets no collect
        // entry but still falls through to copy link, light settings and refresh.
        if (shareSource != -4
                && shareSource != 210
                && shareSource != -6
                && shareSource != 308
                && shareSource != 700
                && shareSource != 10016
                && shareSource != -3
                && shareSource != -11) {
            settingUsers.add(new User(R.drawable.oks_collections, context.getString(R.string.collect)));
        }
        // Every source except 10016 gets copy link.
        if (shareSource != 10016) {
            settingUsers.add(new User(R.drawable.oks_share, context.getString(R.string.copy_link)));
        }
        // These sources stop after light settings. Source 308 ends with copy link and light
        // settings, and 10016 with light settings alone.
        if (shareSource == -11
                || shareSource == 308
                || shareSource == 700
                || shareSource == 10016) {
            settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
            return;
        }
        // Every branch adds light settings, and email is always a share target, so neither list is
        // ever empty; buildContentView's width sums rely on that. Source 1, for example, ends with
        // collect, copy link, text size, light settings and refresh.
        switch (shareSource) {
            case -8:
                settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingUsers.add(new User(R.drawable.oks_zan, context.getString(R.string.zan)));
                settingUsers.add(new User(R.drawable.oks_comments, context.getString(R.string.comment)));
                settingUsers.add(new User(R.drawable.oks_download, context.getString(R.string.change_download)));
                return;
            case -7:
                settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingUsers.add(new User(R.drawable.oks_refresh, context.getString(R.string.refresh)));
                settingUsers.add(new User(R.drawable.oks_zan, context.getString(R.string.zan)));
                settingUsers.add(new User(R.drawable.oks_comments, context.getString(R.string.comment)));
                return;
            case 1:
            case 4:
            case 5:
                settingUsers.add(new User(R.drawable.oks_txsize, context.getString(R.string.change_textsize)));
                settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingUsers.add(new User(R.drawable.oks_refresh, context.getString(R.string.refresh)));
                return;
            case 11:
                settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                return;
            default:
                settingUsers.add(new User(R.drawable.oks_light, context.getString(R.string.light_settings)));
                settingUsers.add(new User(R.drawable.oks_refresh, context.getString(R.string.refresh)));
                return;
        }
    }

    /**
     * Finds the collect entry in either state and swaps its icon id and label. When the source has
     * no collect entry nothing changes, but the adapter is still refreshed if it has been built.
     */
    public void updateCollectState(boolean collectState) {
        int oksCollections = R.drawable.oks_collections;
        int oksCollectioned = R.drawable.oks_collectioned;
        User user = findUserByUid(oksCollections,
                oksCollectioned);
        if (user != null) {
            user.setUid(collectState ? oksCollectioned : oksCollections);
            user.setUsername(collectState ? context.getResources().getString(R.string.collected) : context
                    .getResources().getString(R.string.collect));
        }
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same swap for the like entry, which only sources -8 and -7 include.
     */
    public void updateZanState(boolean zan) {
        int oksZan = R.drawable.oks_zan;
        int oksZaned = R.drawable.oks_zaned;
        User user = findUserByUid(oksZan,
                oksZaned);
        if (user != null) {
            user.setUid(zan ? oksZaned : oksZan);
            user.setUsername(zan ? context.getString(R.string.had_zan) : context
                    .getString(R.string.zan));
        }
        if (settingAdapter != null) {
            settingAdapter.notifyDataSetChanged();
        }
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }

    public void buildContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_three_sharemode,
                null);
        shareGrid = (GridView) view.findViewById(R.id.gv_detail_share);
        int itemW = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP);
        int itemGap = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        // Setting the column count to the entry count, with a fixed column width and no
        // stretching, keeps each list on a single row.
        shareGrid.setNumColumns(shareUsers.size());
        shareGrid.setStretchMode(GridView.NO_STRETCH);
        shareGrid.setColumnWidth(itemW);
        shareGrid.setHorizontalSpacing(itemGap);
        // Width is the item count times the column width plus one gap between each pair of items.
        // For example, 6 share entries with 60dp columns and 5dp gaps give 6 * 60 + 5 * 5 = 385dp.
        int shareWidth = shareUsers.size() * itemW + (shareUsers.size() - 1) * itemGap;
        LinearLayout.LayoutParams shareGridParams = new LinearLayout.LayoutParams(shareWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        shareGridParams.setMargins(padding, padding, padding, padding);
        shareGrid.setLayoutParams(shareGridParams);

        settingGrid = (GridView) view.findViewById(R.id.gv_detail_setting);
        settingGrid.setNumColumns(settingUsers.size());
        settingGrid.setStretchMode(GridView.NO_STRETCH);
        settingGrid.setColumnWidth(itemW);
        settingGrid.setHorizontalSpacing(itemGap);
        int settingWidth = settingUsers.size() * itemW
                + (settingUsers.size() - 1) * itemGap;
        LinearLayout.LayoutParams settingParams = new LinearLayout.LayoutParams(settingWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        settingParams.setMargins(padding, padding, padding, padding);
        settingGrid.setLayoutParams(settingParams);

        cancelButton = (Button) view.findViewById(R.id.gv_detail_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareAdapter = new ShareGridAdapter(context, shareUsers);
        shareGrid.setAdapter(shareAdapter);
        // Both adapters call back into onItemClick with the grid id set here, and that id routes
        // the click to the matching list.
        shareAdapter.setActionListener(this);
        shareAdapter.setGridViewId(R.id.gv_detail_share);

        settingAdapter = new ShareGridAdapter(context, settingUsers);
        settingGrid.setAdapter(settingAdapter);
        settingAdapter.setActionListener(this);
        settingAdapter.setGridViewId(R.id.gv_detail_setting);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_50000000)));
    }

    /**
     * Dispatches on the entry's current uid, which the state updates may have switched, so both
     * collect icon ids lead to onCollect. A like entry switched to the liked icon id matches no
     * case. Without a listener nothing happens.
     */
    private void onSettingClick(User item) {
        if (listener != null) {
            switch (item.getUid()) {
                case R.drawable.oks_txsize:
                    listener.onChangeTextSize();
                    break;
                case R.drawable.oks_refresh:
                    listener.onRefresh();
                    break;
                case R.drawable.oks_light:
                    listener.onLightSettings();
                    break;
                case R.drawable.oks_zan:
                    listener.onZan();
                    break;
                case R.drawable.oks_share:
                    listener.onCopyLink();
                    break;
                case R.drawable.oks_comments:
                    listener.onComment();
                    break;
                case R.drawable.oks_download:
                    listener.onDownload();
                    break;
                case R.drawable.oks_collections:
                case R.drawable.oks_collectioned:
                    listener.onCollect();
                    break;
            }
        }
    }

    /**
     * Also applies the collect and like state. newsDetail must not be null, because its fields are
     * read directly here and later in the share paths.
     */
    public void prepareShareParams(NewsDetailEntity newsDetail, boolean collectState, boolean zan) {
        this.newsDetail = newsDetail;
        updateCollectState(collectState);
        updateZanState(zan);

        shareParams = new Platform.ShareParams();
        shareParams.setTitle(newsDetail.getTitle());
        shareParams.setTitleUrl(newsDetail.getShare_url());  // 标题的超链接
        shareParams.setUrl(newsDetail.getShare_url());
        shareParams.setSite(context.getString(com.mob.guard.R.string.app_name));
        shareParams.setSiteUrl(context.getString(com.mob.guard.R.string.app_name));

        // The image is chosen in this order: the template back icon when its URL is set; otherwise
        // the news share image if it contains an http or https URL; otherwise the launcher icon
        // copied into app data and passed as a local path.
        String back = TemplateManager.getBackiconUrl(context);

        if (TextUtils.isEmpty(back)) {
            if (!TextUtils.isEmpty(newsDetail.getShare_image())
                    && (newsDetail.getShare_image().contains("http://")
                    || newsDetail.getShare_image().contains("https://"))) {
                shareParams.setImageUrl(newsDetail.getShare_image());
            } else {
                String imagePath = ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context);
                shareParams.setImagePath(imagePath);
            }
        } else {
            shareParams.setImageUrl(TemplateManager.getBackIcon(context));
        }

        shareParams.setComment(context.getString(R.string.share));
        shareParams.setVenueName("DRABETRO");
        shareParams.setVenueDescription("drabetro client is nice");

        // The text falls back to a single space when there is no summary, the same fallback
        // shareToWechat uses.
        if (TextUtils.isEmpty(newsDetail.getSummary())) {
            shareParams.setText(" ");
        } else {
            shareParams.setText(newsDetail.getSummary());
        }

    }

    /**
     * These overloads pass false for whichever of the collect and like flags they do not take.
     */
    public void prepareShareParams(NewsDetailEntity newsDetail, boolean collectState) {
        prepareShareParams(newsDetail, collectState, false);
    }

    public void prepareShareParamsSimple(NewsDetailEntity newsDetail) {
        prepareShareParams(newsDetail, false, false);
    }

    /**
     * Returns the first action entry whose uid equals either id, or null when none matches or the
     * list is empty.
     */
    private User findUserByUid(int collections, int collectioned) {
        if (settingUsers != null && settingUsers.size() > 0) {
            for (int i = 0; i < settingUsers.size(); i++) {
                if (settingUsers.get(i).getUid() == collections
                        || settingUsers.get(i).getUid() == collectioned) {
                    return settingUsers.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The position indexes shareUsers directly; it lines up with the adapter because the list is
     * sorted before the adapter is built.
     */
    public void onShareItemClick(int position) {
        if ("WechatMoments".equals(shareUsers.get(position).getPlatName())) {
            shareToWechat(false, context, newsDetail);
        } else if ("Wechat".equals(shareUsers.get(position).getPlatName())) {
            shareToWechat(true, context, newsDetail);
        } else if ("SinaWeibo".equals(shareUsers.get(position).getPlatName())) {
            shareToSinaWeibo(newsDetail);
        } else if ("QQ".equals(shareUsers.get(position).getPlatName())) {
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            sharePlatform(plat);
        } else if ("QZone".equals(shareUsers.get(position).getPlatName())) {
            Platform plat = ShareSDK.getPlatform(QZone.NAME);
            sharePlatform(plat);
        } else if ("Email".equals(shareUsers.get(position).getPlatName())) {
            Platform e = ShareSDK.getPlatform(Email.NAME);
            sharePlatform(e);
        }

        // The reward, share record, count request and statistics all run right after the share
        // call for any target, with no share callback consulted, and each reads newsDetail set by
        // prepareShareParams.
        if (integralType != 0) {
            ActivityUtils.getIntegarl(context, "SYS_SHARE");
        }
        // The statistics record that follows uses the item's url and falls back to share_url when
        // url is empty.
        ShareRecordUtils.saveShareRecord(context, newsDetail.getContentid() + "", newsDetail.getShare_url());
        // 记录分享的次数
        CTMediaCloudRequest.getInstance().requestTj(newsDetail.getContentid() + "", integralType, AppConfig.TJs[1]);

        //云统计统计
        ShareStatisticsManager.getInstance().record(context, "share", newsDetail.getContentid() + "",
                newsDetail.getSharesiteId(),
                TextUtils.isEmpty(newsDetail.getUrl()) ? newsDetail.getShare_url() : newsDetail.getUrl(), "", shareSource, null);
    }

    /**
     * 分享网址到sina微博
     */
    protected void shareToSinaWeibo(NewsDetailEntity newsDetail) {
        // Builds its own params, with the title followed directly by the share URL as text: title
        // A and URL u give Au. The image fields come from shareParams, so prepareShareParams must
        // have run first.
        Platform.ShareParams sp = new Platform.ShareParams();
        String shareText = newsDetail.getTitle()
                + newsDetail.getShare_url(); // 待分享的字符串
        String title = newsDetail.getTitle(); // 分享的标题
        final String shareUrl = newsDetail.getShare_url();
        sp.setTitle(title);
        sp.setText(shareText);
        sp.setTitleUrl(shareUrl);  // 标题的超链接
        sp.setImageUrl(shareParams.getImageUrl());
        sp.setImagePath(shareParams.getImagePath());
        sp.setUrl(shareUrl);
        sp.setShareType(4);

        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);

        plat.share(sp);
    }

    protected void sharePlatform(Platform plat) {
        // Shares the prebuilt shareParams unchanged.
        plat.share(shareParams);
    }

    @Override
    public void onItemClick(int gridViewId, int pos) {
        switch (gridViewId) {
            case R.id.gv_detail_share:
                onShareItemClick(pos);
                break;
            case R.id.gv_detail_setting:
                // Action clicks read the entry from the adapter, while share clicks index
                // shareUsers directly.
                User user = settingAdapter.getItem(pos);
                onSettingClick(user);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * 分享网址
     */
    protected void shareToWechat(boolean isWechatFriend,
                                 Context context, NewsDetailEntity newsDetail) {
        // Title and URL come from newsDetail and the image from shareParams. The boolean picks
        // WeChat chat when true and Moments when false.
        String title = newsDetail.getTitle();
        String content = TextUtils.isEmpty(newsDetail.getSummary()) ? " " : newsDetail.getSummary();
        String imageUrl = newsDetail.getShare_image();
        String url = newsDetail.getShare_url();
        Platform.ShareParams weChat = new Platform.ShareParams();
        weChat.setTitle(title);
        weChat.setText(content);
        weChat.setTitleUrl(url);  // 标题的超链接
        weChat.setUrl(url);
        weChat.setImageUrl(shareParams.getImageUrl());
        weChat.setImagePath(shareParams.getImagePath());
        weChat.setShareType(4);
        Platform platform;
        if (isWechatFriend) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        platform.share(weChat);
    }

}
