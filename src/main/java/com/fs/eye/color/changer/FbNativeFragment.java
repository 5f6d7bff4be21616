/*
 * Shows a small Facebook Audience Network native ad in a fragment. newInstance stores the NativeAd
 * directly in a field rather than in arguments. onCreateView inflates the layout and calls
 * inflateAd, which fills the icon, title, body, social context and call-to-action views, sizes the
 * media view and registers the container for clicks.
 */
package com.fs.eye.color.changer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FbNativeFragment extends Fragment {

	ViewGroup fbCustomNativeView; 
	NativeAd nativeAd;

	public static Fragment newInstance(NativeAd nativeAd){
		FbNativeFragment fragment = new FbNativeFragment();
		// Held only in this field; onCreateView checks it for null before binding.
		fragment.nativeAd = nativeAd;

		return fragment;
	}
	
        @SuppressWarnings("deprecation")
	@Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                        @Nullable ViewGroup container,
                        @Nullable Bundle savedInstanceState) {

            fbCustomNativeView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.fb_natvead_small, container, false);

            // The ad is bound only if the shared manager reports it loaded and this fragment was
            // handed one; otherwise the layout is returned unfilled.
            if(StartScreen.adsManager.isLoaded() && nativeAd != null)
            	inflateAd(getActivity(),nativeAd,fbCustomNativeView);
            return fbCustomNativeView;

        }
        
        public void inflateAd(Context context, NativeAd nativeAd, View mNativeAdsContainer) {
            // The media view's presence is treated as proof that the custom layout is in place;
            // without it nothing is bound.
            if(mNativeAdsContainer.findViewById(R.id.native_ad_media) == null){
            	Log.e("check", "custom native view not found");
            	return;
            }
            
            
            
            if(fbCustomNativeView != null){
            	fbCustomNativeView.setVisibility(View.VISIBLE);
            	
            }

            // first find all ids
            ImageView nativeAdIcon = (ImageView) mNativeAdsContainer.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) mNativeAdsContainer.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) mNativeAdsContainer.findViewById(R.id.native_ad_body);
            MediaView nativeMediaView = (MediaView) mNativeAdsContainer.findViewById(R.id.native_ad_media);
            nativeMediaView.setAutoplay(true);
            
            TextView sponsored_txt =(TextView) fbCustomNativeView.findViewById(R.id.sponsored_txt);
            TextView nativeAdSocialContext = (TextView) mNativeAdsContainer.findViewById(R.id.native_ad_social_context);
            Button cta = (Button) mNativeAdsContainer.findViewById(R.id.native_ad_call_to_action);
            
            sponsored_txt.setTextColor(Color.WHITE);

            // Clearing the transformation method shows the call-to-action text as the ad supplies
            // it, rather than transformed (for example, into all caps).
            cta.setTransformationMethod(null);
            
            // set View with Api's data
          if(nativeAdSocialContext != null)
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
          cta.setText(nativeAd.getAdCallToAction());
          cta.setVisibility(View.VISIBLE);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());
            if(nativeAdIcon != null)
              // downloading and setting ad icon.
              NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
            NativeAd.Image coverImage = nativeAd.getAdCoverImage();
            int intrinsicWidth = coverImage.getWidth();
            int intrinsicHeight = coverImage.getHeight();
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            int width;
            // Before layout the container's width is 0, so the screen width is used instead.
            if (mNativeAdsContainer.getWidth() > 0) {
                  width = mNativeAdsContainer.getWidth();
            } else {
                  width = displaymetrics.widthPixels;
            }
            nativeMediaView.getLayoutParams().width = width;
            // The height keeps the cover image's aspect ratio but is capped at a third of the
            // screen. A 1080-wide view with a 1200x628 cover gives 565, under a cap of 640 on a
            // 1920-high screen.
            nativeMediaView.getLayoutParams().height = Math.min(
                  (int) ((double) width / (double) intrinsicWidth * (double) intrinsicHeight),
                  displaymetrics.heightPixels / 3);
            
            nativeMediaView.setNativeAd(nativeAd);

            // register the whole ad view for interaction
            nativeAd.registerViewForInteraction(mNativeAdsContainer);
        }
}
