package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;

import uk.co.spurs.official.R;

/**
 * Background Thread which rotates through the provided HeadlinePhotoData objects, displaying
 * each photo for a set time (HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL)
 */
public class HeadlinePhotoThread extends Thread implements Animation.AnimationListener {

	private HomeActivity homeActivity;

	private Animation inAnimation;

	private boolean inAnimating = false;

	private BlurringPhotoGroup frontGroup;
	private BlurringPhotoGroup backGroup;

	private HeadlinePhotoData.HeadlinePhoto currentPhoto;

	Context mContext;

	public void showBlurredOnly(boolean blurOnly)
	{
		frontGroup.showBlurredOnly(blurOnly);
		backGroup.showBlurredOnly(blurOnly);
	}

	/**
	 * Creates the Thread which handles the cycling of the background images
	 * @param layout1 the viewgroup (relativelayout) which will house the front of the background content
	 * @param layout2 the viewgroup (relativelayout) which will house the back of the background content
	 */
	public HeadlinePhotoThread(HomeActivity homeActivity, RelativeLayout layout1,
							   RelativeLayout layout2, Context context)
	{
		super();
		this.homeActivity = homeActivity;
		frontGroup = new BlurringPhotoGroup(layout1, BlurringPhotoGroup.PhotoGroupType.FRONT);
		backGroup = new BlurringPhotoGroup(layout2, BlurringPhotoGroup.PhotoGroupType.BACK);
		this.mContext = context;
	}

	/**
	 * Updates the alpha of the blurred layers based on the user scrolling between adjacent pages,
	 * so that the blurred content is gradually revealed as the scroll progresses.
	 */
	public void updateBlur(int scrollValue)
	{
		// Scroll-driven alpha changes are ignored while the fade-in is running, to avoid fighting
		// the animation.
		if(inAnimating) return;

		float alpha = 0.0f;
		// With 1 or 3 pages the alpha ramps up then down around one screen width; e.g. width 1000
		// and scroll 1500 give 1 - 500/1000 = 0.5.
		if(homeActivity.scrollChildCount == 3 || homeActivity.scrollChildCount == 1) {
			if(scrollValue < homeActivity.portraitDisplayWidth)
				alpha = (float)scrollValue/homeActivity.portraitDisplayWidth;
			else
				alpha = 1.0f - ((float)(scrollValue-homeActivity.portraitDisplayWidth)/homeActivity.portraitDisplayWidth);
		}
		else if(homeActivity.scrollChildCount == 2){
			// With 2 pages the ramp direction depends on whether the right game id is an empty
			// string; the value is clamped to 0..1.
			if(homeActivity.rightGameId != null && homeActivity.rightGameId.length() == 0){
				alpha = Math.min(1.0f, Math.max(0.0f, ((float)scrollValue/homeActivity.portraitDisplayWidth)));
			} else {
				alpha = Math.min(1.0f, Math.max(0.0f, (1.0f - (float)scrollValue/homeActivity.portraitDisplayWidth)));
			}
		}

		backGroup.updateAlpha(alpha);
		frontGroup.updateAlpha(alpha);

	}

	/**
	 * Main running loop; loads the next headline photo into the front layer on a configured interval
	 */
	@Override
	public void run()
	{
		// Loops until interrupted; interrupting the thread, even while sleeping, is the only way
		// to stop it.
		while(true)
		{
			if(homeActivity.headlinePhotoData == null || homeActivity.headlinePhotoData.size() == 0)
			{

				// If we don't have photos yet or there are no photos to display, fetch them
				Connection conn = ConnectionFactory.getConnection(
						homeActivity.getString(R.string.config_base_url) + homeActivity.getResources().getString(R.string.LOADING_PATH_FEATURE_IMAGES), ConnectionFactory.RequestMethod.GET,
						null, null, null, true, true, true);
				if(conn.successfulResponse())
				{
					DLog.v("HEADLINE", "Data is valid");
					Node rootNode = NodeFactory.nodeFromBytes(conn.data);
					if(rootNode == null)
						rootNode = new Node();

					homeActivity.headlinePhotoData = new HeadlinePhotoData(rootNode);
				}
				else
				{
					// A failed request stores an empty data set, so the next pass of the loop
					// fetches again after the interval.
					homeActivity.headlinePhotoData = new HeadlinePhotoData(new Node());
				}


				if(homeActivity.headlinePhotoData != null)
				{
					//Preload all data
					for(HeadlinePhotoData.HeadlinePhoto current : homeActivity.headlinePhotoData)
						Picasso.get().load(current.url).fetch();
				}
			}

			currentPhoto = homeActivity.headlinePhotoData.nextPhoto();
			DLog.v("HEADLINE","Retrieved next photo url: " + (currentPhoto != null ? currentPhoto.url : null));

			// nextPhoto may return null, and that turn then shows nothing new.
			if(currentPhoto != null)
			{
				// Picasso targets views, so loading is posted to the main handler rather than done
				// on this thread.
				Runnable r = new Runnable() {

					@Override
					public void run() {
						if(mContext!=null)
							Picasso.get().load(currentPhoto.url).into(frontGroup.imageView);

					}
				};

				homeActivity.mainHandler.post(r);

				// Without a separate blurred URL the crisp image is blurred on the fly with the
				// configured radius.
				if(!"".equals(currentPhoto.blurredUrl)){
					r= new Runnable() {
						@Override
						public void run() {
							if(mContext!=null)
								Picasso.get().load(currentPhoto.blurredUrl).into(frontGroup.blurredView);
						}
					};
					homeActivity.mainHandler.post(r);
				}
				else {
					if(mContext!=null){
						homeActivity.mainHandler.post(new Runnable() {

							@Override
							public void run() {
								Picasso.get().load(currentPhoto.url).transform(new GaussianBlurImage(homeActivity.headlinePhotoData.blurRadius)).into(frontGroup.blurredView);
							}
						});
					}

				}

			}

			try
			{
				sleep(HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL);
			}
			catch(InterruptedException e)
			{

				break;
			}

		}
	}

	/**
	 * Once crisp/blurred pictures are downloaded, we need to display them.  This method doesn't actually do
	 * the displaying; it kicks off the fade in animation which will display the picture once it is valid
	 * @param url url where the file can be found online
	 * @param bmp bitmap object with the image which should be stored
	 * @param iv ImageView which should hold this image
	 */
	private void setImage(String url, Bitmap bmp, ImageView iv)
	{

		if(currentPhoto != null && iv != null && bmp != null)
		{
			DLog.v("HEADLINE", "in setImage url = " + currentPhoto.url);
			// The fade runs only when both the crisp and the blurred images are already cached.
			boolean shouldFade = ImageCache.containsImageForUrl(currentPhoto.url) && ImageCache.containsImageForUrl(currentPhoto.blurredUrl);
			iv.setImageBitmap(bmp);
			if (shouldFade)
				startFadeAnimation();
		}
	}

	private ImageCache.ImageCacheListener headlineListener = new ImageCache.ImageCacheListener(){
		@Override
		public void onImageRetreived(final String url,
				final Bitmap bmp, Object o) {
			final ImageView iv = (ImageView)o;
			final HeadlinePhotoThread thiz = HeadlinePhotoThread.this;
			thiz.homeActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					thiz.setImage(url, bmp, iv);
				}
			});
		}
	};

	/**
	 * Kicks off the fade in animation of the front layer.
	 */
	private void startFadeAnimation()
	{
		if(inAnimating) return;
		inAnimating = true;
		if(inAnimation == null)
		{
			inAnimation = AnimationUtils.loadAnimation(homeActivity, R.anim.fade_in);
			inAnimation.setFillAfter(false);
			inAnimation.setAnimationListener(this);
		}
		else
			inAnimation.reset();

		frontGroup.group.startAnimation(inAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After the fade the back layer takes the current images and the front is hidden, ready
		// for the next photo.
		if(animation.equals(inAnimation))
		{
			inAnimating = false;
			homeActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					HeadlinePhotoThread.this.backGroup.blurredView.setImageBitmap(ImageCache.cachedImageForUrl(HeadlinePhotoThread.this.currentPhoto.blurredUrl));

					HeadlinePhotoThread.this.backGroup.imageView.setImageBitmap(ImageCache.cachedImageForUrl(HeadlinePhotoThread.this.currentPhoto.url));

					// hide the top layer to reveal the back layer
					frontGroup.group.setVisibility(View.GONE);
				}
			});

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationStart(Animation animation) {
		// once the animation starts, mark the new picture visible
		frontGroup.group.setVisibility(View.VISIBLE);

	}
	// Custom transformer to blur image on the fly
	private class GaussianBlurImage implements Transformation {

		private int radius;

		public GaussianBlurImage(int radius){
			this.radius = radius;
		}

		@Override
		public Bitmap transform(Bitmap source) {



			Bitmap blurred = null;

			if(radius != 0){
				blurred = Blur.fastblur(mContext, source, radius);
			}
			else {
				blurred = source;
			}

			// Picasso needs the source recycled when a new bitmap is returned, but not when the
			// same bitmap is passed back unchanged.
			if (blurred != source) {
				source.recycle();
			}
			return blurred;

		}

		@Override
		public String key() {
			// The key is the same for every radius, so cached results for different radii can
			// collide.
			return "blur()";
		}
	};

}
