/*
 * Adapter positions include the optional header, so a list index is the position minus
 * getHeaderCount, and every position change, the ad removal included, must apply that offset. Each
 * row's view type depends on whether its CardItem is an ad: ad rows get the mediation ad view
 * placed into their container, and card rows get their icon, texts and a click handler. The list
 * passed in is kept, not copied, and onAdClosed removes from it in place, so the caller's list
 * changes too.
 */
package app.wifi.core.ui.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cm.tt.cmmediationchina.core.in.IMediationConfig;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.alvaza.cmwifi.bean.CardItem;
import com.alvaza.wind.wifi.R;

import ads.mediation.sdk.MediationFactory;
import ads.mediation.sdk.core.api.MediationListener;
import ads.mediation.sdk.listener.simple.AdLoadedListener;

import java.util.List;

/**
 * The result page list: an optional header (the result view), then the cards. The ad card shows
 * the "view_ad_result" ad and leaves the list when that ad is closed. A tap on a card reports its
 * scene id.
 */
public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to show this ad, to release it and to pick out its close event from those of other ads.
     */
    public static final String AD_KEY = "view_ad_result";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CARD = 1;
    private static final int TYPE_AD = 2;

    private final List<CardItem> items;
    private final Context context;
    private final IMediationMgr mediationMgr;
    private View headerView;
    private OnItemClickListener listener;

    /**
     * The listener hears ad closes of any key. Only a close of AD_KEY removes an ad item, and it
     * removes just the first one, so a list with two ad items loses one per close.
     */
    private final MediationListener adListener = new AdLoadedListener() {
        @Override
        public void onAdClosed(IMediationConfig config, Object extra) {
            super.onAdClosed(config, extra);
            if (config == null || !AD_KEY.equals(config.getKey())) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isAd()) {
                    items.remove(i);
                    // The position includes the header offset: with a header set, item 2 is
                    // adapter position 3.
                    notifyItemRemoved(i + getHeaderCount());
                    return;
                }
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int type);
    }

    /**
     * The ad listener is dropped when owner is destroyed, or earlier by release().
     */
    public CardAdapter(List<CardItem> items, Context context, LifecycleOwner owner) {
        this.items = items;
        this.context = context;
        mediationMgr = MediationFactory.getInstance().createInstance(IMediationMgr.class);
        mediationMgr.addLifecycleListener(adListener, owner);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A full refresh is used because adding or removing the header shifts every position by
        // one.
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Frees the ad and unregisters adListener, so after this a close event no longer removes the
     * ad row.
     */
    public void release() {
        mediationMgr.releaseAds(AD_KEY);
        mediationMgr.removeListener(adListener);
    }

    private int getHeaderCount() {
        return hasHeaderView() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while one is set; otherwise it maps to items[0].
        if (hasHeaderView() && position == 0) {
            return TYPE_HEADER;
        }
        // Without a header, position 3 reads items[3]; with one, it reads items[2].
        return items.get(position - getHeaderCount()).isAd() ? TYPE_AD : TYPE_CARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is reused when the page sets up a new adapter.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and the
            // header needs no fields of its own.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        // attachToRoot is false, so parent only supplies layout params and RecyclerView attaches
        // the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_result_card_ad, parent, false));
        }
        return new CardHolder(inflater.inflate(R.layout.item_result_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            FrameLayout container = ((AdHolder) holder).container;
            // The ad is put in once; a rebind keeps the view already there.
            if (container.getChildCount() == 0) {
                mediationMgr.showAdView(AD_KEY, container);
            }
        } else if (holder instanceof CardHolder) {
            // The click lambda captures this item, so a tap reports the type of the card bound
            // here; a later rebind replaces both listeners.
            CardItem item = items.get(position - getHeaderCount());
            CardHolder cardHolder = (CardHolder) holder;
            cardHolder.iconView.setImageResource(item.getIconRes());
            cardHolder.titleView.setText(item.getTitle());
            cardHolder.descView.setText(item.getDesc());
            cardHolder.buttonView.setText(item.getButtonText());
            // One listener serves both the row and its button, so either reports the same type.
            // The listener field is read at tap time, so a listener set after binding still
            // receives the tap.
            View.OnClickListener click = v -> {
                if (listener != null) {
                    listener.onItemClick(item.getType());
                }
            };
            cardHolder.itemView.setOnClickListener(click);
            cardHolder.buttonView.setOnClickListener(click);
        }
    }

    /**
     * The four views are found once for each inflated row, so binds do not search the layout
     * again.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final TextView descView;
        final TextView buttonView;

        CardHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_card_icon);
            titleView = itemView.findViewById(R.id.tv_card_title);
            descView = itemView.findViewById(R.id.tv_card_desc);
            buttonView = itemView.findViewById(R.id.tv_card_button);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        /**
         * Stays empty until the first bind puts the ad into it.
         */
        final FrameLayout container;

        AdHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_card_ad);
        }
    }
}
