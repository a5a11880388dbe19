/*
 * Shows Blog items as cards in a horizontal RecyclerView, each with an optional image or GIF and
 * an optional block of title, subtitle and short description. bindItem resets each recycled card,
 * then shows only the parts the item has. It also wires a click that records the tap through
 * HomeService and opens the item's web URL. That URL opens either in an outside app through
 * ACTION_VIEW or inside ArcWebViewActivity. fixedWidth, compact and parentWidth together decide
 * whether a card is resized to most of the parent's width.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.Blog;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class HomeHorizontalAdapter extends RecyclerView.Adapter {
    List<Blog> items;
    Context context;
    boolean fixedWidth = false;
    boolean compact = false;
    int parentWidth = 0;

    public HomeHorizontalAdapter(Context context, List<Blog> items, boolean fixedWidth, int parentWidth) {
        this.items = items;
        this.context = context;
        this.fixedWidth = fixedWidth;
        this.parentWidth = parentWidth;
        // This constructor always sets compact to true, so the width override in bindItem never
        // applies to adapters built with it.
        this.compact = true;
    }

    public HomeHorizontalAdapter(Context context, List<Blog> items, boolean fixedWidth, int parentWidth, boolean compact) {
        this.items = items;
        this.context = context;
        this.fixedWidth = fixedWidth;
        this.parentWidth = parentWidth;
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((HomeHorizontalAdapter.HorizontalViewHolder) viewHolder, position);
    }

    public void bindItem(final HomeHorizontalAdapter.HorizontalViewHolder viewHolder, final int position) {
        // The override runs only for a fixed-width, non-compact adapter with a known parent width
        // and more than one item. It leaves about a tenth of the parent width, so part of the next
        // card shows. Integer division rounds the margin down in hundreds: a parentWidth of 1085
        // gives 10 * 10 = 100, so the card is 985 wide. Margins are set in pixels.
        if (fixedWidth && items.size() > 1 && parentWidth != 0 && !compact) {
            int margins = (parentWidth / 100) * 10;
            int width = parentWidth - margins;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(16, 30, 8, 8);
            viewHolder.cardContainer.setLayoutParams(params);
        }
        final Blog blog = items.get(position);
        // Each bind first hides the text block and its three text views. A recycled card then
        // shows only what the current item sets visible below.
        ViewUtils.hide(viewHolder.textLayout, viewHolder.titleText, viewHolder.subtitleText, viewHolder.infoText);
        ViewUtils.hide(viewHolder.textLayout);
        // The text block is shown only when title, subtitle and short description are all
        // non-empty. None of them may be null.
        if (!blog.getBlogSubTitle().equals("") && !blog.getBlogShortDescription().equals("") && !blog.getBlogTitle().equals("")) {
            ViewUtils.show(viewHolder.textLayout);
        }
        try {
            // The image is shown when either the GIF or the still image is a non-empty string, and
            // hidden when both are null or empty.
            if (blog.getBlogGif() != null || blog.getBlogImage() != null) {
                if ((blog.getBlogGif() != null && !blog.getBlogGif().equals("")) || (blog.getBlogImage() != null && !blog.getBlogImage().equals(""))) {
                    ViewUtils.show(viewHolder.itemImage);
                } else {
                    ViewUtils.hide(viewHolder.itemImage);
                }
            } else {
                ViewUtils.hide(viewHolder.itemImage);
            }
        } catch (Exception e) {
            Logger.logWarning(e.getLocalizedMessage());
        }
        // A non-empty GIF always takes precedence. Otherwise the still image is loaded, even when
        // it is null or empty.
        if (blog.getBlogGif() != null && !blog.getBlogGif().equals("")) {
            ViewUtils.loadGif(context, viewHolder.itemImage, blog.getBlogGif(), false);
        } else {
            ViewUtils.loadImage(context, viewHolder.itemImage, blog.getBlogImage(), false);
        }

        if (viewHolder.textLayout.getVisibility() == View.VISIBLE) {
            if (!blog.getBlogTitle().equals("")) {
                viewHolder.titleText.setText(blog.getBlogTitle());
                ViewUtils.show(viewHolder.titleText);
            }
            if (!blog.getBlogSubTitle().equals("")) {
                viewHolder.subtitleText.setText(blog.getBlogSubTitle());
                ViewUtils.show(viewHolder.subtitleText);
            }
            if (!blog.getBlogShortDescription().equals("")) {
                viewHolder.infoText.setText(blog.getBlogShortDescription());
                ViewUtils.show(viewHolder.infoText);
            }
        }

        // The bound position is stored on the card, and the click handler reads it back to find
        // the item, so taps use the index the card was last bound to.
        viewHolder.cardContainer.setTag(position);
        viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                Blog clickedBlog = items.get(id);
                new HomeService(context).trackClick(clickedBlog.getType(), clickedBlog.getBlogId());
                String data = clickedBlog.getWebUrl();
                // Items flagged for it get the customer id and auth appended as query parameters
                if (blog.getAppendData().equals("1")) {
                    // The separator depends on whether the URL already has a query. For example,
                    // "page?a=1" gets "&CustomerUserId=…" while "page" gets "?CustomerUserId=…".
                    // The customer id falls back to "0" when none is stored.
                    data = data.concat((data.contains("?") ? "&" : "?") + "CustomerUserId=" + Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0") + "&Id=" + blog.getBlogId() + "&Auth=" + AppConstants.AUTH_TOKEN);
                }
                if (clickedBlog.getIsExternalLink() != null && clickedBlog.getIsExternalLink().equals("1")) {
                    // Failures such as no installed app able to handle the URL are logged here
                    // instead of crashing the click.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Logger.logWarning(e.getLocalizedMessage());
                    }
                } else {
                    // Items not marked as external open in ArcWebViewActivity, which receives the
                    // URL, the body and the title under the keys url, body and title.
                    Intent intent = new Intent(context, ArcWebViewActivity.class);
                    intent.putExtra("url", data);
                    intent.putExtra("body", clickedBlog.getBlogBody());
                    intent.putExtra("title", clickedBlog.getBlogTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    public HomeHorizontalAdapter.HorizontalViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_horizontal_rv_item, parent, false);
        return new HomeHorizontalAdapter.HorizontalViewHolder(view);
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        private CardView cardContainer;
        private ImageView itemImage;
        private TextView infoText, titleText, subtitleText;
        private LinearLayout textLayout;

        public HorizontalViewHolder(View view) {
            super(view);
            cardContainer = (CardView) view.findViewById(R.id.container);
            itemImage = (ImageView) view.findViewById(R.id.imageView);
            infoText = (TextView) itemView.findViewById(R.id.txtInfo);
            titleText = (TextView) itemView.findViewById(R.id.txtTitle);
            subtitleText = (TextView) itemView.findViewById(R.id.txtSubtitle);
            textLayout = (LinearLayout) itemView.findViewById(R.id.txtLayout);
            // Styles are applied once when the holder is created, using the adapter's context.
            ViewUtils.applyLabelStyle(context, infoText, subtitleText);
            ViewUtils.applyTitleStyle(context, titleText);
        }
    }
}
