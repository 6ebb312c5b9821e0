/*
 * Displays a row of social-media icons built from SocialMediaResponse entries, and stays hidden
 * until at least one icon is added. setLinks picks a bundled drawable and label from each entry's
 * title, and its clicks go through title-specific openers. setSocialLinks instead loads each icon
 * from the entry's icon URL, and its clicks open the plain URL. Both paths rebuild iconsLayout
 * from scratch and keep only the entries whose URL the shared WebLinkHelper accepts, while
 * setTitle separately reveals the info text.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rendarex.common.image.ImageLoader;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.data.client.model.v2.response.SocialMediaResponse;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.R;

import java.util.List;

public class SocialLinksView extends LinearLayout {

    /**
     * Holds the generated icon views; every rebuild clears it before adding new ones.
     */
    private LinearLayout iconsLayout;

    private TextView infoText;

    /**
     * Created once in setup with horizontal animation and shared by the link filter and every
     * click handler.
     */
    private WebLinkHelper webLinkHelper;

    public SocialLinksView(Context context) {
        super(context);
        setup();
    }

    public SocialLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SocialLinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Inflating first ensures bindViews finds its children before any setter runs, and starting
     * GONE keeps an empty widget from taking space.
     */
    private void setup() {
        bindViews(inflate(getContext(), R.layout.layout_social_links, this));
        setVisibility(GONE);

        webLinkHelper = new WebLinkHelper(getContext(), WebLinkHelper.AnimationType.HORIZONTAL);
    }

    private void bindViews(View view) {
        iconsLayout = view.findViewById(R.id.layout_icons);
        infoText = view.findViewById(R.id.text_info);
    }

    /**
     * Keeps only entries that canOpenLink accepts: three entries with one rejected give two icons,
     * and the view turns VISIBLE. If every entry is rejected, the current visibility is left as it
     * was.
     */
    private void addIconsFromLinks(List<SocialMediaResponse> socialLinks) {
        iconsLayout.removeAllViews();
        for (SocialMediaResponse link : socialLinks) {
            if (webLinkHelper.canOpenLink(link.getUrl())) {
                iconsLayout.addView(createPlatformIcon(link));
            }
        }
        if (iconsLayout.getChildCount() > 0) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same filtering and visibility rule as addIconsFromLinks, but builds each icon with
     * createUrlIcon.
     */
    private void addIconsFromUrls(List<SocialMediaResponse> socialLinks) {
        iconsLayout.removeAllViews();
        for (SocialMediaResponse link : socialLinks) {
            if (webLinkHelper.canOpenLink(link.getUrl())) {
                iconsLayout.addView(createUrlIcon(link));
            }
        }
        if (iconsLayout.getChildCount() > 0) {
            setVisibility(VISIBLE);
        }
    }

    private ImageView createPlatformIcon(SocialMediaResponse social) {
        // Passing false for attachToRoot takes layout params from iconsLayout while leaving the
        // caller to add the view.
        ImageView icon = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_social_icon, iconsLayout, false);
        int drawableRes;
        int stringRes;
        // The title must match exactly in lower case, so a value such as "Facebook" falls to the
        // generic website icon and label.
        switch (social.getTitle()) {
            case "facebook":
                drawableRes = R.drawable.ic_social_facebook;
                stringRes = R.string.social_facebook;
                break;
            case "instagram":
                drawableRes = R.drawable.ic_social_instagram;
                stringRes = R.string.social_instagram;
                break;
            case "twitter":
                drawableRes = R.drawable.ic_social_twitter;
                stringRes = R.string.social_twitter;
                break;
            case "youtube":
                drawableRes = R.drawable.ic_social_youtube;
                stringRes = R.string.social_youtube;
                break;
            default:
                drawableRes = R.drawable.ic_social_website;
                stringRes = R.string.social_web;
        }

        icon.setContentDescription(getContext().getString(stringRes));
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableRes));
        icon.setOnClickListener(v -> onPlatformIconClick(social, v));
        return icon;
    }

    private void onPlatformIconClick(SocialMediaResponse social, View v) {
        openPlatformLink(social);
    }

    private ImageView createUrlIcon(SocialMediaResponse socialMedia) {
        ImageView icon = (ImageView) LayoutInflater
                .from(getContext())
                .inflate(R.layout.item_social_icon, iconsLayout, false);
        String label = socialMedia.getTitle();
        // Without an icon URL the generic website drawable is used, so each kept entry still shows
        // an image.
        if (!Strings.isNullOrEmpty(socialMedia.getIconUrl())) {
            ImageLoader.loadImage(getContext(), icon, socialMedia.getIconUrl());
        } else {
            icon.setImageDrawable(getContext().getDrawable(R.drawable.ic_social_website));
        }
        icon.setContentDescription(label);
        icon.setOnClickListener(v -> onFallbackIconClick(socialMedia, v));
        return icon;
    }

    private void onFallbackIconClick(SocialMediaResponse socialMedia, View v) {
        openGenericLink(socialMedia);
    }

    /**
     * Facebook and Instagram titles use the helper's preferred-app openers, while any other
     * non-empty title, including twitter and youtube, opens as a plain web link. A null or empty
     * title opens nothing.
     */
    void openPlatformLink(SocialMediaResponse socialMediaResponse) {
        if (!Strings.isNullOrEmpty(socialMediaResponse.getTitle())) {
            switch (socialMediaResponse.getTitle()) {
                case "facebook":
                    webLinkHelper.openLinkPreferFacebook(socialMediaResponse.getUrl());
                    break;
                case "instagram":
                    webLinkHelper.openLinkPreferInstagram(socialMediaResponse.getUrl());
                    break;
                default:
                    webLinkHelper.openWebLink(socialMediaResponse.getUrl());
                    break;
            }
        }
    }

    void openGenericLink(SocialMediaResponse socialMediaResponse) {
        String url = socialMediaResponse.getUrl();
        // A null or empty URL is ignored and never reaches the helper.
        if (!Strings.isNullOrEmpty(url)) {
            webLinkHelper.openWebLink(url);
        }
    }

    public void setLinks(List<SocialMediaResponse> socialLinks) {
        // A null or empty list hides the whole view without removing the icons already in
        // iconsLayout.
        if (socialLinks == null || socialLinks.isEmpty()) {
            setVisibility(GONE);
        } else {
            addIconsFromLinks(socialLinks);
        }
    }

    /**
     * Shows one icon per link, loaded from the link's icon URL when it has one.
     *
     * @param socialLinks list of links to show as icons.
     */
    public void setSocialLinks(List<SocialMediaResponse> socialLinks) {
        if (socialLinks == null || socialLinks.isEmpty()) {
            setVisibility(GONE);
        } else {
            addIconsFromUrls(socialLinks);
        }
    }

    /**
     * Sets the info text and makes it visible on each call, even when the text is null or empty.
     */
    public void setTitle(String text) {
        infoText.setText(text);
        infoText.setVisibility(VISIBLE);
    }
}
