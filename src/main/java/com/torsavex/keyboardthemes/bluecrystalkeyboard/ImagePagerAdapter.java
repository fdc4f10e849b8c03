/*
 * Gives a pager one centre-cropped ImageView per image, built only when the pager asks for that
 * page. Each view shows either a bundled drawable or an image loaded from its url through the
 * shared Picasso instance, and the view is removed again when the pager drops the page.
 */
package com.torsavex.keyboardthemes.bluecrystalkeyboard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordaren.sdk.net.NetService;

import java.util.ArrayList;

/**
 * One ImageView page per image.
 */
class ImagePagerAdapter extends PagerAdapter {
    private final ArrayList<ImageStructure> mImages;

    ImagePagerAdapter(ArrayList<ImageStructure> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageStructure img = mImages.get(position);
        // A resId of 0 means no bundled drawable, so the url is loaded instead.
        if (img.resId != 0) {
            iv.setImageResource(img.resId);
        } else {
            NetService.getPicasso().load(img.url).into(iv);
        }
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }
}
