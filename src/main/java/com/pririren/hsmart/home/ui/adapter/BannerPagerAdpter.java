/*
 * Builds the pages of an ad banner carousel. chageData turns the banner list into ImageViews,
 * adding a copy of the last banner in front and a copy of the first banner at the end, so n
 * banners yield n+2 pages. Each page loads its image through Universal Image Loader and, on click,
 * starts an intent carrying the banner's target URL and topic. The pager then serves these
 * prebuilt views directly by position. The context is held weakly, and if it has been collected no
 * pages are built.
 */
package com.pririren.hsmart.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pririren.hsmart.home.model.ADBanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BannerPagerAdpter extends PagerAdapter {

    private DisplayImageOptions options;
    private ArrayList<ADBanner> listADBanner = new ArrayList<>();
    private WeakReference<Context> mWeakContext;

    /**
     * Pages in pager order, rebuilt by each chageData call. getCount and instantiateItem read only
     * this list.
     */
    private ArrayList<ImageView> views = new ArrayList<>();


    public BannerPagerAdpter(int defalutDrawableRes, Context context) {
        mWeakContext = new WeakReference<>(context);
        // Display options shared by every page. The given drawable is shown for empty or failed
        // URIs, images are cached on disk, and they are decoded as RGB_565 at the exact view size.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defalutDrawableRes)
                .showImageOnFail(defalutDrawableRes)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

    }


    /**
     * Replaces all pages. If the list is empty or the context has been collected, views stays
     * empty and the pager shows no pages.
     */
    public void chageData(ArrayList<ADBanner> list) {
        listADBanner = new ArrayList<>(list);
        views.clear();
        final Context context = mWeakContext.get();
        // Example: banners A, B, C produce pages C, A, B, C, A, so real banner i sits at page i+1
        // and each end page duplicates the banner across the wrap point.
        if(context!=null && list.size()>0) {

            //head----------------------------------------------------------
            ADBanner bannerLast = list.get(list.size()-1);
            ImageView imagelast = new ImageView(context);
            ImageLoader.getInstance().displayImage(bannerLast.getImgUrl(), imagelast, options);
            imagelast.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String urllast = bannerLast.getTargetUrl();
            final String titlelast = bannerLast.getTopic();
            imagelast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context!=null) {
                        Intent intent = new Intent();
                        // The intent names only an action, so the activity that declares a filter
                        // for it is opened with the url and title extras. FLAG_ACTIVITY_CLEAR_TOP
                        // removes any activities above an existing instance of that target in the
                        // task.
                        intent.setAction("banner.ad.web.action");
                        intent.putExtra("url", urllast);
                        intent.putExtra("title", titlelast);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });
            views.add(imagelast);

            // Real pages, one per banner in the original order, occupy indices 1 to n.
            for(final ADBanner banner : listADBanner) {
                ImageView image = new ImageView(context);
                ImageLoader.getInstance().displayImage(banner.getImgUrl(), image, options);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String url = banner.getTargetUrl();
                final String title = banner.getTopic();
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(context!=null) {
                            Intent intent = new Intent();
                            intent.setAction("banner.ad.web.action");
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        }
                    }
                });
                views.add(image);
            }
            // tail----------------------------------------------------------
            ADBanner bannerfirst = list.get(0);
            ImageView imagefirst = new ImageView(context);
            ImageLoader.getInstance().displayImage(bannerfirst.getImgUrl(), imagefirst, options);
            imagefirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String urlfirst = bannerfirst.getTargetUrl();
            final String titfirst = bannerfirst.getTopic();
            imagefirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(context!=null) {
                        Intent intent = new Intent();
                        intent.setAction("banner.ad.web.action");
                        intent.putExtra("url", urlfirst);
                        intent.putExtra("title", titfirst);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });
            views.add(imagefirst);
        }

        // Runs even when nothing was built, so the pager drops the pages from the previous data.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return views.size();
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Returns the prebuilt view for this position. The same instance is added and removed as
        // the pager moves, because destroyItem only detaches it.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, matching what instantiateItem returns.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
