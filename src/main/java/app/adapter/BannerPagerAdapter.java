/*
 * Supplies a ViewPager with one image page per banner given to addItem, loading the image with
 * Glide and opening the banner's app link on tap. Each page is a plain ImageView that is also its
 * own key object, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.promo.core.model.BannerItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The promo banner slider's pages: each banner's image; a tap opens its app link.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerItem> banners = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying the pager; once the adapter is attached, a change to the list
     * needs notifyDataSetChanged before the pager sees it.
     */
    public void addItem(BannerItem banner) {
        banners.add(banner);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem banner = banners.get(position);
        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(banner.getAppBanner()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent goes to whatever app handles the scheme of the link string.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getAppLink())));
            }
        });
        // The view is added to the container and then returned, so the same object serves as the
        // page's key.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
