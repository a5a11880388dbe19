/*
 * Shows promo cards built from ExerciseCard items and turns a tap into navigation chosen by the
 * card's action type string. Binding hides the whole card when title, info and image are all
 * empty, and hides the button and promoter section when their fields are empty. Taps open trainer,
 * service or subscription screens, or a web link. The link may carry customer and auth query
 * parameters and opens either in the external browser or in ArcWebViewActivity.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.adapter;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.subscription.ExerciseCard;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainersListActivity;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.FCMembershipsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter {
    Context context;
    List<ExerciseCard> promos;
    /**
     * The list is kept by reference, so later changes to it show up in counts and taps.
     */
    public PromoAdapter(Context context, List<ExerciseCard> promos) {
        this.promos = promos;
        this.context  = context;
    }
    @Override
    public int getItemCount() {
        return promos.size();
    }
@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only creator and always returns a
        // PromoViewHolder.
        bindHolder( (PromoViewHolder) holder, position);
    }
    /**
     * This is an inner class so text styles can use the adapter's context once per inflated row.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private CardView promoLayout;
        private ImageView promoImage, promoterPic;
        private TextView promoBtn, promoTxtInfo, promoTxtSubtitle, promoTxtTitle;
        private LinearLayout upgradeTxtLayout;

        public PromoViewHolder(View itemView) {
            super(itemView);
            container =  (RelativeLayout) itemView.findViewById(R.id.container);
            promoLayout = (CardView) itemView.findViewById(R.id.promoLayout);
            promoterPic = (ImageView) itemView.findViewById(R.id.promoterPic);
            upgradeTxtLayout = (LinearLayout) itemView.findViewById(R.id.upgradeTxtLayout);
            promoBtn = (TextView) itemView.findViewById(R.id.promoBtn);
            promoTxtInfo = (TextView) itemView.findViewById(R.id.promoTxtInfo);
            promoTxtTitle = (TextView) itemView.findViewById(R.id.promoTxtTitle);
            promoTxtSubtitle = (TextView) itemView.findViewById(R.id.promoTxtSubtitle);
            promoImage = (ImageView)itemView.findViewById(R.id.promoImage);

            ViewUtils.applyTextStyle(context, promoTxtInfo, promoTxtSubtitle);

            ViewUtils.applyTitleStyle(context, promoTxtTitle, promoBtn);
        }
    }

    public void bindHolder(final PromoViewHolder holder, final int position) {
        // Any exception while binding, such as a null string field reaching equals, is logged and
        // leaves the row as far as it got. Clicks run later and are not covered by this try.
        try {
            final ExerciseCard promo = promos.get(position);
            // The card is hidden only when all three are empty; subtitle, button text and promoter
            // picture do not count toward this test.
            if(promo.getTitle().equals("") && promo.getInfo().equals("") && promo.getImage().equals("")) {
                ViewUtils.hide(holder.promoLayout);
            } else {
                ViewUtils.show(holder.promoLayout);

                // The button text is still set below even when the button is hidden.
                if(promo.getButtonText().equals("")) {
                    ViewUtils.hide(holder.promoBtn);
                } else {
                    ViewUtils.show(holder.promoBtn);
                }

                holder.promoBtn.setText(promo.getButtonText());
                ViewUtils.loadImage(context, holder.promoImage, promo.getImage(), false, false);

                holder.promoTxtTitle.setText(promo.getTitle());
                holder.promoTxtSubtitle.setText(promo.getSubtitle());
                holder.promoTxtInfo.setText(promo.getInfo());

                // upgradeTxtLayout holds the promoter picture and is shown only when a picture
                // address is present.
                if(promo.getPromoterPic().equals("")) {
                    ViewUtils.hide(holder.upgradeTxtLayout);
                } else {
                    ViewUtils.show(holder.upgradeTxtLayout);
                    ViewUtils.loadImage(context, holder.promoterPic, promo.getPromoterPic(), false, false);
                }

                // The position tag lets the handler fetch the clicked row at tap time.
                holder.promoLayout.setTag(position);

                // An empty action type means this bind sets no click listener.
                if(!promo.getActionType().equals("")) {
                    holder.promoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int position =(int) v.getTag();
                            ExerciseCard clickedPromo = promos.get(position);

                            // Action types that match no case leave the tap with no effect.
                            switch (clickedPromo.getActionType()) {
                                case "TRAINER_PROFILE":
                                    // TRAINER_PROFILE passes the extras "categoryId" and
                                    // "TrainerId", while SUBSCRIPTIONS below passes the same
                                    // values under "categoryId" and "trainerId".
                                    Intent intent = new Intent(context, TrainerProfileActivity.class);
                                    intent.putExtra("categoryId", clickedPromo.getCategoryId());
                                    intent.putExtra("TrainerId", clickedPromo.getTrainerId());
                                    context.startActivity(intent);
                                    break;
                                case "TRAINERS_LIST":
                                    context.startActivity(new Intent(context, TrainersListActivity.class));
                                    break;
                                case "SERVICES":
                                    context.startActivity(new Intent(context, SubscriptionCategoryActivity.class));
                                    break;

                                case "SUBSCRIPTIONS":

                                    Intent subscriptionIntent = new Intent(context, FCMembershipsActivity.class);
                                    subscriptionIntent.putExtra("categoryId", clickedPromo.getCategoryId());
                                    subscriptionIntent.putExtra("trainerId", clickedPromo.getTrainerId());
                                    context.startActivity(subscriptionIntent);
                                    break;

                                case "WEB":
                                    // The URL, auth flag, browser flag, body and title in this
                                    // case are read from the card captured at bind time.
                                    String promoActionUrl = promo.getUrl();

                                    // Authenticated links carry the customer id, promo id and auth key as query parameters
                                    if (promo.getIsAuthRequired().equals("1")) {
                                        // The separator depends on whether a query already exists.
                                        // "page" becomes "page?CustomerUserId=" followed by the
                                        // id, while "page?a=1" becomes "page?a=1&CustomerUserId="
                                        // followed by the id. The customer id falls back to "0"
                                        // when no preference is stored.
                                        promoActionUrl = promoActionUrl.concat((promoActionUrl.contains("?") ? "&" : "?") + "CustomerUserId=" + Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0") + "&Id=" + promo.getId() + "&Auth=" + AppConstants.AUTH_TOKEN);
                                    }

                                    // Only an explicit "1" opens the external browser; null or any
                                    // other value uses the in-app web view, which also gets the
                                    // body and title.
                                    if (promo.getOpenInBrowser() != null && promo.getOpenInBrowser().equals("1")) {
                                        // A failed start, such as no app handling the view intent,
                                        // is logged here instead of escaping the click handler.
                                        try {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(promoActionUrl));
                                            context.startActivity(i);
                                        } catch (Exception e) {
                                            Logger.logError(e.getLocalizedMessage());
                                        }
                                    } else {
                                        Intent webViewIntent = new Intent(context, ArcWebViewActivity.class);
                                        webViewIntent.putExtra("url", promoActionUrl);
                                        webViewIntent.putExtra("body", promo.getBody());
                                        webViewIntent.putExtra("title", promo.getTitle());
                                        context.startActivity(webViewIntent);
                                    }
                                    break;
                            }


                        }
                    });
                }
            }



        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }
    /**
     * viewType is ignored; every promo uses the same layout, inflated without attaching it so
     * RecyclerView can add it.
     */
    public PromoViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_promo_list_item, parent, false);
        return new PromoViewHolder(itemView);
    }
}
