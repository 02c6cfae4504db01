/*
 * Binds one public-platform account row in a list and lets the user follow or unfollow it. bind
 * fills the avatar, name, summary and verification badge from a NewItem and installs click
 * handlers. The attention button calls subscribe or unsubscribe depending on the item's current
 * flag, and the row itself opens the account detail screen. A successful request changes the
 * item's flag and restyles the button through updateAttentionButton. It also writes the new flag
 * into the locally saved list file on a background thread.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.hanshan.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlatformAccountViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder
{
    private View itemView;

    private Context context;

    private ImageView accountImage;

    private ImageView verifyIcon;

    private TextView nameView;

    private TextView descView;

    private TextView attentionButton;

    /**
     * Set while a follow or unfollow request is in flight, and cleared in every success and
     * failure callback. Until then, further taps on either action are ignored.
     */
    private boolean requesting = false;

    public PlatformAccountViewHolder(Context context, View itemView)
    {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        findViews();
    }

    private void findViews()
    {
        accountImage = (ImageView) itemView.findViewById(R.id.platform_account_img);
        verifyIcon = (ImageView) itemView.findViewById(R.id.paltform_account_power);
        nameView = (TextView) itemView.findViewById(R.id.platform_account_name);
        descView = (TextView) itemView.findViewById(R.id.platform_desc);
        attentionButton = (TextView) itemView.findViewById(R.id.platform_attention_state);
    }

    /**
     * Returns early on a null item, leaving the views showing their previous content. The
     * listeners capture this item, so rebinding the holder replaces them.
     */
    public void bind(final NewItem item)
    {
        if (item == null)
        {
            return;
        }
        ImageLoader.getInstance().displayImage(item.getThumb(), accountImage,
                ImageOptionsUtils.getHeadOptions());
        nameView.setText(item.getTitle());
        descView.setText(item.getSummary());
        // An is_verify of 0 hides the badge; any other value shows it. The personal icon is used
        // for account_type 0 and the organization icon otherwise.
        if (item.is_verify() == 0)
        {
            verifyIcon.setVisibility(View.GONE);
        } else
        {
            verifyIcon.setVisibility(View.VISIBLE);
            if (item.getAccount_type() == 0)
            {
                verifyIcon.setImageResource(R.drawable.personal_authenticate);
            } else
            {
                verifyIcon.setImageResource(R.drawable.organization_authenticate);
            }
        }
        updateAttentionButton(item,attentionButton);
        attentionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is read at click time, so after a successful follow the next tap
                // unfollows. Any non-zero value takes the unfollow path.
                if (item.is_subscribed() == 0)
                {
                    subscribe(context, item);
                } else
                {
                    unsubscribe(context, item);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openAccountDetail(context, item.getContentid());
            }
        });
    }

    /**
     * Skips when the item has no saved file name. On a new thread it loads the saved object and
     * copies the item's is_subscribed into the matching entry. That entry sits in a
     * MenuListEntity's list or a PersonalEntity's menu list. The whole object is then saved back
     * under the same name; other object types are written back unchanged.
     */
    private void syncSubscriptionFromCache(final NewItem item)
    {
        if(TextUtils.isEmpty(item.savedFileName)){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                Object entity =  AppUtil.loadDataFromLocate(context,item.savedFileName);
                if (entity==null) {
                    return;
                }
                if (entity  instanceof MenuListEntity) {
                    MenuListEntity menuListEntity = (MenuListEntity) entity;
                    List<NewItem> newItems = menuListEntity.getList().getLists();
                    updateSubscriptionInNewItems(item,newItems);
                }else if(entity instanceof PersonalEntity)
                {
                    PersonalEntity personalEntity = (PersonalEntity) entity;
                    List<PersonalNewItem> personalItems =  personalEntity.getMenu().getPersonalNewItems();
                    updateSubscriptionInPersonalList(item,personalItems);
                }
                // Saved even when no entry matched, so the file is rewritten after each successful
                // request.
                AppUtil.saveDataToLocate(context,item.savedFileName,entity);
            }
        }).start();
    }

    /**
     * Only the first entry whose newItem equals the given item is updated. NewItem.equals decides
     * which entry counts as the same account. A null list is a no-op.
     */
    private void updateSubscriptionInPersonalList(NewItem item, List<PersonalNewItem> personalItems)
    {
        if(personalItems==null){
            return;
        }
        for (PersonalNewItem p: personalItems)
        {
            if(item.equals(p.newItem)){
                p.newItem.setIs_subscribed(item.is_subscribed());
                break;
            }
        }
    }

    /**
     * Same first-match rule for plain NewItem lists; accepts any NewItem subtype.
     */
    private void updateSubscriptionInNewItems(NewItem item, List<? extends NewItem> newItems)
    {
        if(newItems==null){
            return;
        }
        for(NewItem newItem:newItems){
            if(item.equals(newItem)){
                newItem.setIs_subscribed(item.is_subscribed());
                break;
            }
        }
    }


    private void openAccountDetail(Context context, String accountId)
    {
        // Starts the detail screen with the account id under the "accountid" extra.
        Intent intent = new Intent(context, PublicPlatformDetailActivity.class);
        intent.putExtra("accountid", accountId);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }
    private void subscribe(final Context context, final NewItem item)
    {
        if(requesting){
            return;
        }
        requesting = true;
        // Sends the member id from AccountUtils and the item's content id. Success is taken from
        // onSuccess alone, without inspecting the returned PlatformCommon.
        CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(context),
                item.getContentid(),PlatformCommon.class,new CmsSubscriber<PlatformCommon>(context)
        {
            @Override
            public void onSuccess(PlatformCommon data)
            {
                requesting = false;
                ToastUtils.show(context, context.getString(R.string.attention_success));
                item.setIs_subscribed(1);
                updateAttentionButton(item,attentionButton);
                syncSubscriptionFromCache(item);
            }

            @Override
            public void onFailure(String msg)
            {
                requesting = false;
                ToastUtils.show(context, context.getString(R.string.attention_fail));
            }
        });
    }

    private void unsubscribe(final Context context, final NewItem item)
    {
        if(requesting){
            return;
        }
        requesting = true;
        CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(context),
                item.getContentid(),PlatformCommon.class,new CmsSubscriber<PlatformCommon>(context)
                {
                    @Override
                    public void onSuccess(PlatformCommon data)
                    {
                        requesting = false;
                        // The unfollow counts as done only when the response data equals 1. Any
                        // other value shows the cancel-fail toast and keeps the item subscribed.
                        if(data.getData() == 1){
                            ToastUtils.show(context,
                                    context.getString(R.string.attention_cancel_success));
                            item.setIs_subscribed(0);
                            updateAttentionButton(item,attentionButton);
                            syncSubscriptionFromCache(item);
                        }else
                        {
                            ToastUtils.show(context,
                                    context.getString(R.string.attention_cancel_fail));
                        }
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        requesting = false;
                        ToastUtils.show(context, context.getString(R.string.attention_cancel_fail));
                    }
                });
    }

    /**
     * A flag of 1 gives a color_dedede filled pill with white attentioned text. Any other value
     * gives a white pill with a DIMEN_1DP theme-colour border and theme-colour text. Both use
     * DIMEN_24DP corners.
     */
    private void updateAttentionButton(NewItem item, TextView attentionButton)
    {
        int themeColor = ActivityUtils.getThemeColor(context);
        int solidColor = Color.WHITE;
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_24DP);
        if (item.is_subscribed() == 1)
        {
            attentionButton.setBackground(
                    ShapeUtils.createRectangleGradientDrawable(radius,
                            context.getResources().getColor(R.color.color_dedede)));
            attentionButton.setText(R.string.attentioned_label);
            attentionButton.setTextColor(Color.WHITE);
        } else
        {
            attentionButton.setBackground(
                    ShapeUtils.createRectangleGradientDrawableWithBorder(radius,
                            themeColor, solidColor, strokeWidth));
            attentionButton.setText(R.string.attention_label);
            attentionButton.setTextColor(themeColor);
        }
    }
}
