/*
 * Binds MineModel rows of item_user_info. Each bind chooses one of two contents inside the same
 * row: an avatar when the skip type equals DeepLinkHelper.TYPE_AVATAR_DIALOG, and the desc text
 * otherwise. The registered listener receives both the bound avatar view and taps on clickable
 * rows. It is read at bind time, so it must be set before the list is bound for rows to respond to
 * taps.
 */
package com.dalsato.story.ui.bookadapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalsato.story.R;
import com.dalsato.story.base.BaseRecyclerAdapter;
import com.dalsato.story.base.BaseViewHolder;
import com.dalsato.story.model.MineModel;
import com.dalsato.story.ui.utils.DeepLinkHelper;
import com.dalsato.story.ui.utils.ImageLoader;
import com.dalsato.story.ui.utils.ThemeColors;

import java.util.List;

/**
 * Profile rows: a title with its value (desc), the avatar row (skip type 30) with the avatar
 * image instead. Rows with is_click 1 show an arrow and report taps; the last row of each panel
 * is followed by a gap.
 */
public class UserInfoAdapter extends BaseRecyclerAdapter<MineModel, UserInfoAdapter.ViewHolder> {
    /**
     * Optional. While it is null, rows bind without click handlers and the avatar view is not
     * handed out.
     */
    private UserInfoAdapterListener listener;

    public UserInfoAdapter(Activity activity, List<MineModel> list) {
        super(list, activity);
    }

    public void setUserInfoAdapterListener(UserInfoAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder newViewHolder() {
        return new ViewHolder(inflateView(R.layout.item_user_info, true));
    }

    @Override
    public void bindItem(ViewHolder holder, MineModel item, int position) {
        holder.itemView.setBackgroundColor(ThemeColors.getCardColor(context));
        holder.title.setText(item.getTitle());
        holder.title.setTextColor(ThemeColors.getPrimaryTextColor(context));
        // Both branches set the visibility of avatar and desc, since a reused holder may have
        // shown the other kind of row.
        if (item.getSkip_type() == DeepLinkHelper.TYPE_AVATAR_DIALOG) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            ImageLoader.loadCircleAvatar(context, item.getImage(), holder.avatar);
            if (listener != null) {
                // Called on every bind of the avatar row, so the listener may receive a different
                // view after the list is rebound or scrolled.
                listener.onAvatarViewBound(holder.avatar);
            }
        } else {
            holder.avatar.setVisibility(View.GONE);
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(item.desc);
            holder.desc.setTextColor(ContextCompat.getColor(context, R.color.gray_b0));
        }
        boolean clickable = item.getIs_click() == 1;
        holder.intoImage.setVisibility(clickable ? View.VISIBLE : View.GONE);
        ThemeColors.setTint(holder.intoImage, ThemeColors.getPrimaryTextColor(context));
        // A handler is set only when is_click is 1 and a listener exists; otherwise null clears
        // any handler left from a previous row. The arrow still shows on a clickable row even when
        // no listener is set.
        holder.itemView.setOnClickListener(clickable && listener != null ? v -> listener.onItemClick(item) : null);
        holder.bottomLine.setVisibility(item.isBottomLine() ? View.VISIBLE : View.GONE);
        holder.bottomLine.setBackgroundColor(ThemeColors.getBackgroundColor(context));
    }

    public interface UserInfoAdapterListener {
        /**
         * Hands out the avatar view, so a newly picked avatar can be shown in it.
         */
        void onAvatarViewBound(ImageView avatarView);

        void onItemClick(MineModel mineModel);
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView title;
        TextView desc;
        ImageView avatar;
        ImageView intoImage;
        View bottomLine;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_user_info_title);
            desc = view.findViewById(R.id.item_user_info_desc);
            avatar = view.findViewById(R.id.item_user_info_avatar);
            intoImage = view.findViewById(R.id.item_user_info_into_image);
            bottomLine = view.findViewById(R.id.item_user_info_bottom_line);
        }
    }
}
