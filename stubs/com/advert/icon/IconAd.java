/* Stand-in for the icon-ad library, which is not rebuilt here: no icon ad comes, so the ImageView stays as the layout has it. */
package com.advert.icon;

import android.content.Context;
import android.widget.ImageView;

public class IconAd {

    public IconAd(Context context, String publisherId, ImageView imageView) {
    }
}
