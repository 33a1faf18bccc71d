/*
 * Shows the bitmaps in BitmapHelper.bmp in a pager, with a "current/total" label, starting at the
 * position passed in extra "ID". Delete removes the current entry from both bmp and drr and lowers
 * max. It then rebuilds the adapter and stays at the same position, or at the new last one. When
 * no photos remain, the activity finishes.
 */
package com.qualerex.vip.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.vip.R;
import com.qualerex.vip.core.utils.BitmapHelper;

/**
 * Full-screen pager over the photos picked for a form (BitmapHelper), opened at the index in
 * extra "ID". Delete removes the shown photo; the form's grid refreshes when it is shown again.
 */
public class PhotoViewPageActivity extends Activity {

    private ViewPager vp_photo;
    private TextView tv_photo_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_page);
        tv_photo_index = (TextView) findViewById(R.id.tv_photo_index);
        vp_photo = (ViewPager) findViewById(R.id.vp_photo);
        vp_photo.setAdapter(new PhotoPagerAdapter());
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // showIndex is also called right after this, because the listener only fires when the
        // selected page changes and opening at position 0 is no change.
        vp_photo.setCurrentItem(getIntent().getIntExtra("ID", 0));
        showIndex();
        findViewById(R.id.tv_photo_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vp_photo.getCurrentItem();
                // The bounds check covers an empty list. bmp and drr share indexes, so the same
                // position is removed from both to keep them paired.
                if (position < BitmapHelper.bmp.size()) {
                    BitmapHelper.bmp.remove(position);
                    BitmapHelper.drr.remove(position);
                    BitmapHelper.max--;
                }
                if (BitmapHelper.bmp.size() == 0) {
                    finish();
                } else {
                    // A new adapter is set because this PagerAdapter does not override
                    // getItemPosition, so notifyDataSetChanged would keep the pages already
                    // created.
                    vp_photo.setAdapter(new PhotoPagerAdapter());
                    // Deleting the last of 3 photos at position 2 leaves 2 photos, so the pager
                    // moves to position 1 and the label reads 2/2.
                    vp_photo.setCurrentItem(Math.min(position, BitmapHelper.bmp.size() - 1));
                    showIndex();
                }
            }
        });
    }

    private void showIndex() {
        tv_photo_index.setText((vp_photo.getCurrentItem() + 1) + "/" + BitmapHelper.bmp.size());
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return BitmapHelper.bmp.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoViewPageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(BitmapHelper.bmp.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the bitmap stays in BitmapHelper.bmp for when the page is
            // created again.
            container.removeView((View) object);
        }
    }
}
