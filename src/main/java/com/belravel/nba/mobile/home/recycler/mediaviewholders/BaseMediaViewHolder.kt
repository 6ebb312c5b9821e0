/*
 * Binds one media item from a shadow card into a reusable card row, filling title, image, labels,
 * duration, sponsor logo, share button and read overlay from the item and the card style. Every
 * card click runs through one listener that chooses inline video, inline audio, or a generic
 * handler that logs analytics, stops inline video and opens the item. Inline playback empties the
 * inline container, then adds a player or audio controller plus the spinner frame, and hands
 * spinner and pause callbacks to the player objects. Detaching stops any player that is playing
 * this holder's item and ends its inline page view. The pre-playback and pause lambdas must be
 * assigned before inline playback starts or resumes.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alletec.doris.ui.ExoDorisPlayerView
import com.kaltura.playersdk.PlayerViewController
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.ProgressSpinner
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.analytics.MParticleAttributes
import com.belravel.nba.mobile.analytics.MParticleManager
import com.belravel.nba.mobile.application.NBAMobileApplication
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.PresetItemViewResolver.League
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.DiceInlineVideoPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.KalturaInlineVideoPlayer
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.FullScreenImaVideoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity
import com.belravel.nba.mobile.video.ima.ImaVideoView
import java.io.Serializable
import java.util.Locale
import uk.co.spurs.official.R

/**
 * Every view lookup is nullable, so the holder works with layouts that lack some views; each
 * binding step skips an absent view. The provider supplies the inline audio manager and the parent
 * activity reference; when it is null, audio resume on bind is skipped and the read-overlay check
 * ignores audio playback.
 */
open class BaseMediaViewHolder(itemView: View, private val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    protected val mediaTitle: TextView? = itemView.findViewById(R.id.card_media_title)
    protected val mediaImage: ImageView? = itemView.findViewById(R.id.card_media_image)
    protected val mediaAuthor: TextView? = itemView.findViewById(R.id.card_media_author)
    protected val mediaDuration: TextView? = itemView.findViewById(R.id.card_media_duration)
    protected val mediaOverlayIcon: ImageView? = itemView.findViewById(R.id.card_media_overlay_icon)
    protected val mediaSponsorImage: ImageView? = itemView.findViewById(R.id.card_media_sponsor_logo)
    protected val mediaFullScreenVideoToggle: ImageView? = itemView.findViewById(R.id.card_media_full_screen_toggle)
    protected val mediaLabel: TextView? = itemView.findViewById(R.id.card_media_label)
    protected val mediaTitleContainer: ViewGroup? = itemView.findViewById(R.id.card_media_title_container)
    protected val shareButton: YCShareButtonView? = itemView.findViewById(R.id.card_media_share_button)
    protected val mediaDate: TextView? = itemView.findViewById(R.id.card_media_date)
    protected val mediaReadOverlay: View? = itemView.findViewById(R.id.card_media_read_overlay)
    /**
     * Each inline path clears this container and refills it, and runs only when this container,
     * progressSpinner and spinnerContainer are all non-null.
     */
    val inlineMediaViewContainer: ViewGroup? = itemView.findViewById(R.id.card_media_inline_video_player_container)
    val progressSpinner: ProgressSpinner? = itemView.findViewById(R.id.video_spinner)
    val spinnerContainer: ViewGroup? = itemView.findViewById(R.id.video_spinner_frame)
    protected val roundedCardImageView: RoundedCardImageView? = itemView.findViewById(com.belravel.nba.mobileapp.R.id.card_media_rounded_image_container)
    protected val mediaLiveIndicator: ImageView? = itemView.findViewById(R.id.card_media_live_indicator)
    /**
     * Id of the item last bound, empty until bind runs. Detach compares it with the id each player
     * reports and uses it as the key into the shared inline page-view map, so while it is empty,
     * detach stops no video player.
     */
    var mMediaItemId = ""
    /**
     * Set to true when bind shows a duration; no path in this class sets it back to false.
     */
    var durationTextEnabled: Boolean = false
    /**
     * The full-screen toggle clears this just before calling onDetachedFromWindow, so that detach
     * stops the inline player but leaves the inline page view open. Detach sets it back to true at
     * its end.
     */
    var shouldEndPageView: Boolean = true
    /**
     * Key returned by startPageView for this item's inline video, also stored in
     * NBAMobileApplication.inlineVideosViewed under mMediaItemId. Reading it before an inline
     * video has started throws, since it is lateinit.
     */
    lateinit var inlineAnalyticsKey: String
    /**
     * Passed to every player and to the audio manager as the pause callback. Reading it before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var inlineMediaPlaybackPauseAction: () -> Unit
    /**
     * Called right before the inline container is emptied, both on click and when bind resumes
     * audio for this item, so it must be set before bind whenever audio for the bound item may
     * already be playing.
     */
    lateinit var inlineMediaPlaybackPreAction: () -> Unit
    /**
     * Without JvmName this method and the property's generated setter would have the same JVM
     * signature, and the class would not compile; the renamed methods give Java callers a separate
     * entry point.
     */
    @JvmName("setInlineMediaPlaybackPauseActionBlock") fun setInlineMediaPlaybackPauseAction(action: () -> Unit) { inlineMediaPlaybackPauseAction = action }
    @JvmName("setInlineMediaPlaybackPreActionBlock") fun setInlineMediaPlaybackPreAction(action: () -> Unit) { inlineMediaPlaybackPreAction = action }
    /**
     * Assigned inside bind after the card click listener is created. That listener reads this
     * property only when clicked, so the later assignment is in place by then.
     */
    lateinit var inlineVideoAction: View.OnClickListener
    lateinit var inlineAudioAction: View.OnClickListener
    /**
     * Set to true when bind shows the live indicator image; like durationTextEnabled, nothing in
     * this class resets it.
     */
    var liveIndicatorEnabled: Boolean = false

    private val mediaDescription: TextView? = itemView.findViewById(R.id.card_media_desc)


    /**
     * The whole body runs only when card.mediaItem is non-null; with a null item no view is
     * touched.
     */
    override fun bind(card: ShadowCard) {
        // The item label lets nested lambdas reach the media item as this@item while inner apply
        // blocks rebind this to a view or to the provider.
        card.mediaItem?.apply item@{
            // The item takes the card view's major, so the later click events and share data built
            // from resourceMajor report under this card.
            this.setResourceMajor(cardView.major)
            mMediaItemId = id
            cardView.redesignAnalyticsReporter.apply {
                // The minor type is built from the card's content type, analytics id and carousel
                // position plus this item's id.
                overrideAnalyticsTypeMinor(buildAnalyticsTypeMinor(card.contentType, card.analyticsId, card.carouselPosition, this@item.id))
            }

            if (card.style.showTitleUppercase) {
                // Uppercasing follows the device's default locale rules.
                mediaTitle?.text = title.uppercase(Locale.getDefault())
            } else {
                mediaTitle?.text = title
            }

            mediaImage?.apply {
                // A type-based generic icon is set first, so a recycled image view never keeps the
                // previous item's picture while Glide loads.
                setImageBitmap(MediaIconFactory.getGenericBitmap(this@BaseMediaViewHolder.context, type))


                if (!fullImageUrl.isNullOrBlank()) {
                    // isNullOrBlank rejects an all-whitespace URL, and trim strips surrounding
                    // spaces from a real one before loading; the default thumbnail shows while it
                    // loads.
                    Glide.with(this@BaseMediaViewHolder.context).load(fullImageUrl.trim()).placeholder(R.drawable.cardthumb_default).into(this)
                } else {
                    Glide.with(this@BaseMediaViewHolder.context).load(R.drawable.cardthumb_default).into(this)
                }
            }
            // ONLY check if the read overlay exists
            mediaReadOverlay?.let { readOverlay ->
                if ((provider == null || !provider.inlineAudioManager.isPlaying) && !live_event && !Config.readMediaOverlayDisable) {
                    // prefer the item id, fall back to the group id
                    val readId = if (TextUtils.isEmpty(id)) {
                        if (TextUtils.isEmpty(groupId)) {
                            null
                        } else
                            groupId
                    } else
                        id
                    // Example: an empty id with groupId "g1" gives readId "g1"; an empty id and an
                    // empty groupId give null, and the overlay is hidden.
                    if (readId != null) {
                        // On this path the overlay's visibility is left to IsItemReadTask, which
                        // gets the overlay view, the context and the chosen id.
                        IsItemReadTask(readOverlay, context).execute(readId)
                    } else {
                        readOverlay.hide()
                    }
                } else {
                    // Hidden while any inline audio is playing, for live events, and whenever
                    // Config disables the read overlay.
                    readOverlay.hide()
                }
            }

            mediaAuthor?.apply {
                if (card.style.showMediaAuthor) {
                    text = author
                    show()
                } else {
                    hide()
                }
            }

            mediaDescription?.apply {
                if (card.style.showMediaDescription) {
                    text = description
                    show()
                } else {
                    hide()
                }

                // keep carousel items at the max line height when a max is set
                if (card.cardType == Card.CardType.Carousel && maxLines != -1) {
                    // Setting minLines to maxLines gives every carousel description the same
                    // height. A maxLines of -1 means no line-based maximum, and then nothing is
                    // forced.
                    minLines = maxLines
                }
            }

            mediaDuration?.apply {
                // A duration of 0 is treated as unknown: an AUDIO item with durationMillis 0 hides
                // the text, and non-video, non-audio items never show it.
                if ((type == MediaItem.Type.VIDEO || type == MediaItem.Type.AUDIO) && durationMillis != 0L) {
                    setText(formattedMediaDuration)
                    show()
                    durationTextEnabled = true
                } else {
                    hide()
                }
            }

            mediaLabel?.apply {
                if (card.style.showMediaTypeLabel) {
                    // Label priority: a non-blank label from the style wins; else LIVE for a live
                    // item when the live indicator is on; else the label for the item type.
                    if (!card.style.mediaTypeIndicatorLabel.isBlank()) {
                        text = card.style.mediaTypeIndicatorLabel
                    } else if (live_now && card.style.liveIndicatorEnabled && !Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                        // only when the live asset indicator is not in use
                        text = "LIVE"
                    } else {
                        text = MediaItem.Type.toCardLabel(type)
                    }

                    show()
                } else {
                    hide()
                }
            }

            mediaDate?.apply {
                // Only visibility is set here; the date's typeface is set further down.
                if (card.style.showDate) show() else hide()
            }

            mediaLiveIndicator?.apply {
                // This image and the LIVE text label share the conditions live_now and
                // liveIndicatorEnabled, and USE_LIVE_ASSET_MEDIA_CARDS decides which of them can
                // appear.
                if (live_now && card.style.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS) {
                    show()
                    liveIndicatorEnabled = true
                } else {
                    hide()
                }
            }


            mediaOverlayIcon?.apply {
                // Hidden first, so items that are neither video nor audio end with no icon even on
                // a recycled holder.
                hide()
                when (type) {
                    MediaItem.Type.VIDEO -> {
                        setImageResource(R.drawable.video_play_button_alt)
                        show()
                    }
                    MediaItem.Type.AUDIO -> {
                        setImageResource(R.drawable.audio_button_alt)
                        show()
                    }
                    else -> {
                    }
                }
            }

            mediaSponsorImage?.apply {
                // The URL is trimmed, so a whitespace-only URL counts as empty and the logo is
                // hidden.
                if (card.style.sponsorLogoUrl.trim().length != 0) {
                    // The logo loads with the image view's own context rather than the holder's
                    // context.
                    Glide.with(this.context).load(card.style.sponsorLogoUrl.trim()).into(this)
                    show()
                } else {
                    hide()
                }
            }

            // Resume inline audio playback if this item is the one playing
            provider?.apply {
                // Resumes only when the audio manager is playing exactly this item id and all
                // three inline views exist. The controller view is inflated again into the
                // container, and the manager gets spinner, activity and pause callbacks bound to
                // this holder.
                if (inlineAudioManager.isPlaying && mMediaItemId.isNotEmpty()
                        && inlineAudioManager.playingMediaItemId.equals(this@item.id) && inlineMediaViewContainer != null && progressSpinner != null && spinnerContainer != null) {
                    // Needs inlineMediaPlaybackPreAction assigned, or this line throws during
                    // bind.
                    inlineMediaPlaybackPreAction()
                    inlineMediaViewContainer.apply {
                        // removeAllViews also detaches spinnerContainer when it sits in this
                        // container, so adding it again does not fail on a view that already has a
                        // parent.
                        removeAllViews()
                        addView(inlineAudioManager.inflateAudioControllerView(inflater, inlineMediaViewContainer))
                        addView(spinnerContainer)
                        inlineAudioManager
                                .maintainVHInlinePlayingState(this@BaseMediaViewHolder.context, this@item)
                                .setShowSpinnerAction { showSpinner() }
                                .setHideSpinnerAction { hideSpinner() }
                                .setParentActivity(activityRef)
                                .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                                .continueInlineAudioPlayBack()
                    }
                }
            }

            // Card click: inline playback where supported, otherwise the generic action
            val onClickAction = View.OnClickListener {
                // Inline video and inline audio are offered for League.NFL and League.FA; anything
                // else, or a missing container, takes the generic action. Example: an FA audio
                // card with inline audio enabled calls inlineAudioAction, whose own check accepts
                // NFL alone, so it ends in handleGenericOnClickAction.
                if (type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled && inlineMediaViewContainer != null && (League.getLeague() == League.NFL  || League.getLeague() == League.FA)) {
                    // The image is passed as the clicked view; neither inline listener reads its
                    // argument.
                    inlineVideoAction.onClick(mediaImage)
                } else if (type == MediaItem.Type.AUDIO && card.style.inlineAudioEnabled && inlineMediaViewContainer != null && (League.getLeague() == League.NFL || League.getLeague() == League.FA)) {
                    inlineAudioAction.onClick(mediaImage)
                } else {
                    handleGenericOnClickAction(this@item, card)
                }
            }
            // The same listener goes on the card, the image and the rounded image, so all three do
            // the same thing when tapped.
            setCardOnClickAction(onClickAction)
            mediaImage?.apply { setOnClickListener(onClickAction) }
            roundedCardImageView?.apply { setOnClickListener(onClickAction) }
            // Tells the card view whether this card plays video inline.
            cardView.isInlineVideo = card.style.inlineVideoEnabled

            inlineVideoAction = View.OnClickListener {
                if (League.getLeague() == League.NFL || League.getLeague() == League.FA) {

                    // canProceed is false only when the player chosen by video_type (ENDEAVOR to
                    // Dice, KALTURA to Kaltura, any other to IMA) is already playing this same id,
                    // so tapping the card that is playing does nothing, while a different item
                    // replaces the current one.
                    val canProceed: Boolean
                    // Check the current video is not already playing
                    if (video_type == MediaItem.VideoType.ENDEAVOR) {
                        if (DiceInlineVideoPlayer.isPlaying()) {
                            if (DiceInlineVideoPlayer.getPlayingMediaItemId().equals(id)) {
                                canProceed = false
                            } else
                                canProceed = true
                        } else
                            canProceed = true
                    } else if(video_type == MediaItem.VideoType.KALTURA) {
                        if (KalturaInlineVideoPlayer.isPlaying()) {
                            if (KalturaInlineVideoPlayer.getPlayingMediaItemId().equals(id)) {
                                canProceed = false
                            } else
                                canProceed = true
                        } else
                            canProceed = true
                    }
                    else{
                        if (ImaInlineVideoPlayer.isPlaying()) {
                            if (ImaInlineVideoPlayer.getPlayingMediaItemId().equals(id)) {
                                canProceed = false
                            } else
                                canProceed = true
                        } else
                            canProceed = true
                    }

                    // When a view is missing nothing happens here; there is no fallback to the
                    // generic action.
                    if (canProceed && inlineMediaViewContainer != null && progressSpinner != null && spinnerContainer != null) {
                        // The item is marked read before playback starts.
                        MediaActivity.markItemAsRead(this@item, context)
                        provider?.apply {
                            // Any inline audio is stopped, so audio and video do not play at the
                            // same time.
                            inlineAudioManager?.stopCurrentAudioPlayBackIfExists()
                        }
                        // start a new pageview if the card pageview does not exist
                        if (!NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
                            for ((key, value) in NBAMobileApplication.inlineVideosViewed) {
                                AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed.get(key))
                                DLog.v("INLINE_VIDEO", "Pageview ended")
                            }
                            AnalyticsManager.registerCardViewClickEvent(cardView.major, cardView.minor, cardView.typeMinor, Config.APP_ID)
                            AnalyticsManager.registerMediaItemClickEvent(resourceMajor, resourceMinor, id, null)
                            // The key returned here is what detach later passes to endPageView.
                            inlineAnalyticsKey = AnalyticsManager.startPageView(context.getResources().getString(R.string.analytics_res_major_inline_video), mMediaItemId, null, null)
                            NBAMobileApplication.inlineVideosViewed.put(mMediaItemId, inlineAnalyticsKey)
                            if (AdobeManager.ADOBE_ENABLED) {
                                AdobeManager.trackPageView(context.getResources().getString(R.string.analytics_res_major_inline_video), null, null)
                            }
                            DLog.v("INLINE_VIDEO", "Pageview started")
                        }
                        // The pre-playback action runs before the container is emptied.
                        inlineMediaPlaybackPreAction()
                        inlineMediaViewContainer.apply {
                            removeAllViews()
                            if (this@item.video_type == MediaItem.VideoType.ENDEAVOR) {
                                val videoView = ExoDorisPlayerView(this@BaseMediaViewHolder.context)
                                // MATCH_PARENT plus alignment to all four parent edges makes the
                                // player fill the container; the alignment rules apply when the
                                // container is a RelativeLayout.
                                val videoViewRelativeLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                videoView.setLayoutParams(videoViewRelativeLayoutParams)
                                addView(videoView)
                                addView(spinnerContainer)
                                // Children added later are drawn over earlier ones, so the spinner
                                // and the full-screen toggle sit above the video.
                                addView(mediaFullScreenVideoToggle)
                                // With no activity reference the player view is added, but the
                                // Dice player is never initialised, so nothing plays.
                                val activityRef = provider!!.activityRef
                                if (activityRef != null) {
                                    DiceInlineVideoPlayer
                                            .init(this@item, this@BaseMediaViewHolder.context)
                                            .setShowSpinnerBehavior { showSpinner() }
                                            .setHideSpinnerBehavior { hideSpinner() }
                                            .setParentActivity(activityRef)
                                            .setHideFullScreenToggleBehavior { if (mediaFullScreenVideoToggle != null) { mediaFullScreenVideoToggle.hide() } }
                                            .setShowFullScreenToggleBehavior { if (mediaFullScreenVideoToggle != null) { mediaFullScreenVideoToggle.show() } }
                                            .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                                            .setUpVideoViewAndPlay(videoView)
                                }
                            }
                            else if (this@item.video_type == MediaItem.VideoType.KALTURA) {
                                // The Kaltura path adds no full-screen toggle, only the player
                                // view and the spinner.
                                val kalturaVideoView = PlayerViewController(this@BaseMediaViewHolder.context)
                                val kalturaVideoViewRelativeLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                                kalturaVideoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                kalturaVideoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                kalturaVideoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                kalturaVideoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                kalturaVideoView.setLayoutParams(kalturaVideoViewRelativeLayoutParams)
                                addView(kalturaVideoView)
                                addView(spinnerContainer)
                                val activityRef = provider!!.activityRef
                                if (activityRef != null) {
                                    KalturaInlineVideoPlayer
                                            .init(this@item, this@BaseMediaViewHolder.context)
                                            .setShowSpinnerBehavior { showSpinner() }
                                            .setHideSpinnerBehavior { hideSpinner() }
                                            .setParentActivity(activityRef)
                                            .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                                            .setUpVideoViewAndPlay(kalturaVideoView)
                                }
                            }
                            else {
                                val videoView = ImaVideoView(this@BaseMediaViewHolder.context)
                                val videoViewRelativeLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                videoViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                videoView.setLayoutParams(videoViewRelativeLayoutParams)
                                addView(videoView)
                                addView(spinnerContainer)
                                addView(mediaFullScreenVideoToggle)
                                // Unlike the other two players, the IMA path needs no activity
                                // reference and also receives the container. Its chain ends by
                                // building the IMA controller and then loading the preroll
                                // configuration and playing.
                                ImaInlineVideoPlayer
                                        .init(this@item, this@BaseMediaViewHolder.context)
                                        .setShowSpinnerBehavior { showSpinner() }
                                        .setHideSpinnerBehavior { hideSpinner() }
                                        .setHideFullScreenToggleBehavior { if (mediaFullScreenVideoToggle != null) { mediaFullScreenVideoToggle.hide() } }
                                        .setShowFullScreenToggleBehavior { if (mediaFullScreenVideoToggle != null) { mediaFullScreenVideoToggle.show() } }
                                        .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                                        .setVideoView(videoView)
                                        .setVideoViewContainer(inlineMediaViewContainer)
                                        .initImaController()
                                        .loadPrerollConfigAndPlay()
                            }
                        }
                    }
                } else {
                    // Leagues other than NFL and FA open the item through the generic action.
                    handleGenericOnClickAction(this@item, card)
                }
            }

            // For inline audio
            inlineAudioAction = View.OnClickListener {
                // Inline audio is accepted for League.NFL alone; any other league opens the item
                // through the generic action.
                if (League.getLeague() == League.NFL) {

                    // Check the current audio item is not already playing
                    var canProceed = false
                    // Example: when the player is playing another id, canProceed becomes true;
                    // when it is playing this id, canProceed stays false and the tap does nothing.
                    if (InlineAudioPlayer.isPlaying()) {
                        if (!InlineAudioPlayer.getPlayingMediaItemId().equals(id)) {
                            canProceed = true
                        }

                    } else {
                        canProceed = true
                    }

                    if (canProceed && inlineMediaViewContainer != null && progressSpinner != null && spinnerContainer != null) {
                        MediaActivity.markItemAsRead(this@item, context)
                        // Each video player that is playing is stopped before audio starts, so
                        // only one inline medium plays.
                        ImaInlineVideoPlayer
                                .run {
                                    if (isPlaying()) {
                                        stopVideoPlayBackAndReleaseResources(false)
                                    }
                                }
                        KalturaInlineVideoPlayer.run {
                            if (isPlaying()) {
                                stopVideoPlayBackAndReleaseResources(false)
                            }
                        }
                        DiceInlineVideoPlayer.run {
                            if (isPlaying()) {
                                stopVideoPlayBackAndReleaseResources(false)
                            }
                        }
                        // Click events are logged here, but unlike inline video no page view is
                        // started for audio.
                        AnalyticsManager.registerCardViewClickEvent(cardView.major, cardView.minor, cardView.typeMinor, Config.APP_ID)
                        AnalyticsManager.registerMediaItemClickEvent(resourceMajor, resourceMinor, id, null)

                        inlineMediaPlaybackPreAction()
                        inlineMediaViewContainer.apply {
                            removeAllViews()
                            provider?.apply {
                                // Audio already playing is stopped before the manager is
                                // initialised with this item, then play starts it.
                                inlineAudioManager.stopCurrentAudioPlayBackIfExists()
                                addView(inlineAudioManager.inflateAudioControllerView(inflater, inlineMediaViewContainer))
                                addView(spinnerContainer)
                                inlineAudioManager
                                        .init(this@BaseMediaViewHolder.context, this@item)
                                        .setShowSpinnerAction { showSpinner() }
                                        .setHideSpinnerAction { hideSpinner() }
                                        .setParentActivity(activityRef)
                                        .setOnPauseBehavior { inlineMediaPlaybackPauseAction() }
                                        .play()
                            }
                        }
                    }
                } else {
                    handleGenericOnClickAction(this@item, card)
                }
            }


            // Inline video, toggle
            if (mediaFullScreenVideoToggle != null) {
                // The toggle is wired only for video items on cards with inline video enabled.
                if (type == MediaItem.Type.VIDEO && card.style.inlineVideoEnabled) {
                    mediaFullScreenVideoToggle.setOnClickListener {
                        // Clearing the flag before the manual detach stops the inline player for
                        // this item and releases it, but keeps the page view open for the
                        // full-screen player. Detach then sets the flag back to true.
                        shouldEndPageView = false
                        // Detach view holder, fire full screen video player with inline video item details
                        onDetachedFromWindow()
                        var intent : Intent
                        // ENDEAVOR items open ImaVideoAutoPlayerActivity; all other items open
                        // FullScreenImaVideoPlayerActivity, which also gets the inline-player
                        // flag.
                        if (this@item.video_type == MediaItem.VideoType.ENDEAVOR) {
                            intent = Intent(context, ImaVideoAutoPlayerActivity::class.java)
                            // The cast picks the Serializable overload of putExtra, and throws
                            // ClassCastException if the item is not Serializable.
                            intent.putExtra("Video player activity extra media item", this@item as Serializable)
                            intent.putExtra(
                                    "Video player activity extra analytics major res",
                                    context.resources.getString(R.string.analytics_res_major_inline_video)
                            )
                            intent.putExtra("Video player activity extra analytics minor res", this@item.id)
                        }
                        else {
                            intent = Intent(context, FullScreenImaVideoPlayerActivity::class.java)
                            intent.putExtra("Video player activity extra media item", this@item as Serializable)
                            intent.putExtra(
                                "Video player activity extra analytics major res",
                                context.resources.getString(R.string.analytics_res_major_inline_video)
                            )
                            intent.putExtra("Video player activity extra analytics minor res", this@item.id)
                            intent.putExtra("Is called from Inline Player", true)
                        }
                        context.startActivity(intent)
                    }
                }
            }

            // The share button is shown only when the style asks for it and the item's social data
            // marks it shareable.
            if (card.style.showShareButton && social.isShareable) {
                shareButton?.setShareData(this, resourceMajor, resourceMinor)
                shareButton?.show()
            } else {
                shareButton?.hide()
            }

            // keep carousel items at the max line height when a max is set
            if (card.cardType == Card.CardType.Carousel && mediaTitle != null && mediaTitle.maxLines != -1) {
                // Same equal-height rule as the description: carousel titles take their maxLines
                // as minLines unless maxLines is -1.
                mediaTitle.minLines = mediaTitle.maxLines
            }

            if (card.style.mediaBoldDateLabel) {
                // setTypeface(typeface, style) keeps the current font family and changes only the
                // weight. Both branches set a weight, so a recycled holder never keeps the
                // previous card's weight.
                mediaDate?.apply { setTypeface(typeface, Typeface.BOLD) }
            } else {
                mediaDate?.apply { setTypeface(typeface, Typeface.NORMAL) }
            }

            if (card.style.mediaBoldTypeIndicator) {
                mediaLabel?.apply { setTypeface(typeface, Typeface.BOLD) }

            } else {
                mediaLabel?.apply { setTypeface(typeface, Typeface.NORMAL) }

            }

            // rounded variant of the media image
            roundedCardImageView?.apply {
                // The rounded image is filled the same way as mediaImage: generic icon first, then
                // the trimmed URL or the default thumbnail.
                imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(this@BaseMediaViewHolder.context, type))

                if (!fullImageUrl.isNullOrBlank()) {
                    Glide.with(this@BaseMediaViewHolder.context).load(fullImageUrl.trim()).placeholder(R.drawable.cardthumb_default).into(imageView)
                } else {
                    Glide.with(this@BaseMediaViewHolder.context).load(R.drawable.cardthumb_default).into(imageView)
                }

                // The corner radius from the style is in dp and is converted to pixels for this
                // device before it is set.
                val radiusPx = UiUtils.dpToPixels(card.style.cardMediaThumbRadius.radiusInDp)
                setRadius(radiusPx)
            }

            // Applied after all content is bound.
            updateStyling(card.style)
        }
    }

    /**
     * Primary color goes to the title, the author and the share button's color filter.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        mediaTitle?.setTextColor(color)
        shareButton?.setColorFilter(color)
        mediaAuthor?.setTextColor(color)
    }

    /**
     * Secondary color goes to the date and the description.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        mediaDate?.setTextColor(color)
        mediaDescription?.setTextColor(color)
    }

    /**
     * The tint color is applied as the media label's text color.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        mediaLabel?.setTextColor(color)
    }

    fun applyGradient() {
        // GradientDrawable's default orientation is top to bottom, so the title container fades
        // from transparent at the top to black at the bottom.
        val mDrawable = GradientDrawable()
        mDrawable.shape = GradientDrawable.RECTANGLE
        mDrawable.colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        mediaTitleContainer?.background = mDrawable
    }

    fun updateMediaLabels(useLargeLabels: Boolean) {
        if (mediaLabel != null) {
            if (useLargeLabels) {
                // The textSize setter takes scaled pixels, so the sizes 17 and 14 follow the
                // user's font scale.
                mediaLabel.textSize = 17f
            } else {
                mediaLabel.textSize = 14f
            }
        }
    }

    /**
     * Utils : common chore between inherited view holders
     */


    internal fun showSpinner() {
        // Passed as the show-spinner callback to every player and to the audio manager.
        spinnerContainer?.apply { show() }
        progressSpinner?.apply { startAnimation() }
    }

    internal fun hideSpinner() {
        // Stopping the animation together with hiding keeps the spinner from animating while it
        // cannot be seen.
        spinnerContainer?.apply { hide() }
        progressSpinner?.apply { stopAnimation() }
    }

    // Shared handling for a media item click
    internal fun handleGenericOnClickAction(mediaItem: MediaItem, card: ShadowCard) {

        // Send analytics
        AnalyticsManager.registerMediaItemClickEvent(
            mediaItem.resourceMajor,
            mediaItem.resourceMinor,
            mediaItem.id,
            null
        )

        // The click is logged to the analytics manager and to mParticle before any inline video is
        // stopped and the item is opened.
        trackMParticleMediaClick(mediaItem, card)
        trackMParticleMedia(mediaItem)
        // Each video player that is playing is stopped, so inline video does not continue behind
        // the item that opens.
        ImaInlineVideoPlayer
                .run {
                    if (isPlaying()) {
                        stopVideoPlayBackAndReleaseResources(false)
                    }
                }
        KalturaInlineVideoPlayer.run {
            if (isPlaying()) {
                stopVideoPlayBackAndReleaseResources(false)
            }
        }
        DiceInlineVideoPlayer.run {
            if (isPlaying()) {
                stopVideoPlayBackAndReleaseResources(false)
            }
        }

        // A non-empty clickthrough URL takes priority and goes to the URL resolver, and when get
        // returns null nothing opens. Otherwise MediaActivity plays the item, with "VOD" passed
        // for VIDEO items and null for all others.
        if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL)) {
            YCUrlResolver.get()?.resolveUrl(
                mediaItem.cardData.clickthroughURL,
                context
            )
        } else {
            MediaActivity.playMediaItem(
                context,
                mediaItem,
                if (mediaItem.type == MediaItem.Type.VIDEO) "VOD" else null,
                null
            )
        }

        // The read overlay is shown at once, unless it is disabled in Config or the item is a live
        // event.
        if (!Config.readMediaOverlayDisable && !mediaItem.live_event)
            mediaReadOverlay?.apply { visibility = View.VISIBLE }
    }

    /**
     * Utils : MParticle
     */

    private fun trackMParticleMediaImpression(mediaItem: MediaItem, card: ShadowCard) {
        // Content type follows the item type: PHOTOS gives gallery, NEWS article, VIDEO video,
        // AUDIO audio; other types leave it unset. The result is sent as a contentListView
        // navigation event.
        val mMediaImpressionAttribute = MParticleAttributes(mediaItem.resourceMajor, mediaItem.id)
        mMediaImpressionAttribute.contentID = mediaItem.id
        mMediaImpressionAttribute.contentTitle = mediaItem.title
        mMediaImpressionAttribute.contentPublicationDate = mediaItem.mParticleDateString
        if (mediaItem.type == MediaItem.Type.PHOTOS) mMediaImpressionAttribute.contentType =
            "gallery"
        if (mediaItem.type == MediaItem.Type.NEWS) mMediaImpressionAttribute.contentType =
            "article"
        if (mediaItem.type == MediaItem.Type.VIDEO) mMediaImpressionAttribute.contentType = "video"
        if (mediaItem.type == MediaItem.Type.AUDIO) mMediaImpressionAttribute.contentType = "audio"
        mMediaImpressionAttribute.placementType = card.cardTypeMParticleString
        MParticleManager.trackNavigationEvent(
            MParticleManager.EventName.contentListView,
            mMediaImpressionAttribute
        )

    }

    private fun trackMParticleMediaClick(mediaItem: MediaItem, card: ShadowCard) {
        // Click attributes use the same type mapping as the impression and are sent as a
        // contentSelect navigation event.
        val mMediaClickAttributes = MParticleAttributes(mediaItem.resourceMajor, mediaItem.title)
        mMediaClickAttributes.contentID = mediaItem.id
        mMediaClickAttributes.contentTitle = mediaItem.title
        mMediaClickAttributes.contentPublicationDate = mediaItem.mParticleDateString
        if (mediaItem.type == MediaItem.Type.PHOTOS) mMediaClickAttributes.contentType = "gallery"
        if (mediaItem.type == MediaItem.Type.NEWS) mMediaClickAttributes.contentType = "article"
        if (mediaItem.type == MediaItem.Type.VIDEO) mMediaClickAttributes.contentType = "video"
        if (mediaItem.type == MediaItem.Type.AUDIO) mMediaClickAttributes.contentType = "audio"
        mMediaClickAttributes.placementType = card.cardTypeMParticleString
        // Position is 1-based. An adapterPosition of 0 gives "1"; a negative adapterPosition falls
        // back to carouselPosition, so carousel position 2 gives "3".
        if (adapterPosition >= 0) mMediaClickAttributes.position =
            (adapterPosition + 1).toString() else
            mMediaClickAttributes.position = ((card.carouselPosition + 1).toString())

        MParticleManager.trackNavigationEvent(
            MParticleManager.EventName.contentSelect,
            mMediaClickAttributes
        )
    }

    private fun trackMParticleMedia(mediaItem: MediaItem) {
        // Only PHOTOS and NEWS items send a media event: galleryView for photos, and articleView,
        // which also carries the author, for news. Other types send nothing here.
        if (mediaItem.type == MediaItem.Type.PHOTOS || mediaItem.type == MediaItem.Type.NEWS) {
            val mMediaImpressionAttribute =
                MParticleAttributes(mediaItem.resourceMajor, mediaItem.title)
            mMediaImpressionAttribute.contentID = mediaItem.id
            mMediaImpressionAttribute.contentTitle = mediaItem.title
            mMediaImpressionAttribute.contentPublicationDate = mediaItem.mParticleDateString
            if (mediaItem.type == MediaItem.Type.PHOTOS) {
                mMediaImpressionAttribute.contentType = "gallery"
                MParticleManager.trackMediaEvent(
                    MParticleManager.EventName.galleryView,
                    mMediaImpressionAttribute
                )
            }
            if (mediaItem.type == MediaItem.Type.NEWS) {
                mMediaImpressionAttribute.contentType = "article"
                mMediaImpressionAttribute.contentAuthor = mediaItem.author
                MParticleManager.trackMediaEvent(
                    MParticleManager.EventName.articleView,
                    mMediaImpressionAttribute
                )
            }
        }
    }

    /**
     * Stops each video player only when it is playing this holder's item, so detaching some other
     * holder leaves playback running. Then lets the audio manager handle the detach and ends the
     * inline page view unless the full-screen toggle cleared shouldEndPageView.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clear up the state of ImaInlineVideoPlayer if holder that owns it detaches from window
        if (ImaInlineVideoPlayer.isPlaying() && mMediaItemId.isNotEmpty() && ImaInlineVideoPlayer.getPlayingMediaItemId().equals(mMediaItemId)) {
            ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
        }

        KalturaInlineVideoPlayer.run {
            if (isPlaying() && this@BaseMediaViewHolder.mMediaItemId.isNotEmpty() && getPlayingMediaItemId().equals(this@BaseMediaViewHolder.mMediaItemId)) {
                stopVideoPlayBackAndReleaseResources(false)
            }
        }

        DiceInlineVideoPlayer.run {
            if (isPlaying() && this@BaseMediaViewHolder.mMediaItemId.isNotEmpty() && getPlayingMediaItemId().equals(this@BaseMediaViewHolder.mMediaItemId)) {
                stopVideoPlayBackAndReleaseResources(false)
            }
        }


        provider?.apply {
            // The audio manager gets this holder's item id and decides on its own what to do with
            // playback.
            inlineAudioManager.handleViewHolderDetachedAction(mMediaItemId)
        }

        // end pageview
        if (inlineMediaViewContainer != null && shouldEndPageView && NBAMobileApplication.inlineVideosViewed != null && NBAMobileApplication.inlineVideosViewed.containsKey(mMediaItemId)) {
            // Ends the page view under its stored key and removes the entry, so the next tap on
            // this item starts a new page view.
            AnalyticsManager.endPageView(NBAMobileApplication.inlineVideosViewed.get(mMediaItemId))
            NBAMobileApplication.inlineVideosViewed.remove(mMediaItemId)
            DLog.v("INLINE_VIDEO", "Pageview ended")
        }

        // reset boolean flag for pageview desired
        shouldEndPageView = true

        DLog.v("ViewHolder detached, clearing InlineImaVideoPlayer state")
    }
}
