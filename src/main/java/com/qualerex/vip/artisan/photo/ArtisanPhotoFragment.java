/*
 * Displays a swipeable, optionally deletable gallery of image URLs. onCreateView reads the URL
 * list, delete flag and start index from the arguments, inflates one page per URL with Glide
 * loading into it, and hands those views to the ViewPager through MyPageAdapter. The page listener
 * and the right title-bar action keep currentPosition, the "n/total" counter and the parallel
 * lists images and imageViews in step. Closing through the left button, or deleting the only
 * image, returns the remaining list with result code 10088, and the fragment registers itself with
 * its activity so a back press can read getBundle.
 */
package com.qualerex.vip.artisan.photo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualerex.vip.R;
import com.qualerex.vip.base.IBundler;
import com.qualerex.vip.base.activity.BaseActivity;
import com.qualerex.vip.base.fragment.BaseFragment;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.component.textview.CustomTextView;
import com.qualerex.vip.core.component.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ArtisanPhotoFragment extends BaseFragment implements IBundler
{
    
    @Bind(R.id.tv_center)
    TextView tvCenter;
    
    @Bind(R.id.vp_comment_image_zomm)
    ViewPager vpPhoto;

    ImageView imgBack;

    @Bind(R.id.tv_right)
    CustomTextView tvRight;
    
    
    
    MyPageAdapter adapter;
    
    /**
     * Index of the shown page: starts at selectIndex, is updated on each swipe, and chooses which
     * entry a delete removes.
     */
    private int currentPosition;
    
    LayoutInflater mInflater;

    /**
     * One page per entry of images, at the same index; a delete removes from both lists together.
     */
    List<View> imageViews;
    
    List<String> images;
    
    /**
     * Needs mInflater already set. Each page hides img_comment and shows img_pre, which Glide
     * fills from the URL, with fang_nonpic shown while loading and on failure.
     */
    public void initImageViewS(List<String> images)
    {
        imageViews = new ArrayList<View>();
        for (int i = 0; i < images.size(); i++) {
            View view = mInflater.inflate(R.layout.item_comment_imageview, null);
            ImageView image = (ImageView) view.findViewById(R.id.img_comment);
            ImageView image2 = (ImageView) view.findViewById(R.id.img_pre);
            image.setVisibility(View.GONE);
            image2.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(images.get(i)).placeholder(R.drawable.fang_nonpic).error(R.drawable.fang_nonpic).into(image2);
            imageViews.add(view);
        }
    }


    /**
     * From the canDel argument; shows or hides the delete button and decides whether the left
     * button returns a result.
     */
    boolean canDel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	    View rootView = super.onCreateView(inflater, container, savedInstanceState);
	        mInflater = inflater;
	        ButterKnife.bind(this, rootView);
	        
	        Bundle data = getArguments();
	        // The key is spelled imags here and in every bundle this fragment writes, so callers
	        // must use the same spelling.
	        images = data.getStringArrayList("imags");
	        canDel = data.getBoolean("canDel");
	        if(!canDel){
	        	tvRight.setVisibility(View.GONE);
	        }
	        else{
	        	tvRight.setVisibility(View.VISIBLE);
	        }
	        // Falls back to the first page when selectIndex is absent.
	        currentPosition = data.getInt("selectIndex",0);
	
	        initImageViewS(images);
	        
	        vpPhoto.setOnPageChangeListener(pageChangeListener);
	        adapter = new MyPageAdapter(imageViews);
	        vpPhoto.setAdapter(adapter);
	        vpPhoto.setCurrentItem(currentPosition);
	
	        // The counter is 1-based: selectIndex 2 with 5 images shows 3/5.
	        tvCenter.setText((currentPosition + 1) + "/" + images.size());
	        
	        ((BaseActivity) getActivity()).setBaseInterface(this);
	        
	        return rootView;
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    
    @Override
    public void fromFragment(Bundle bundle)
    {
        
    }
    
    @Override
    public void updateFragmentUI(Message msg)
    {
        
    }
    
    @Override
    protected View getLoadingView()
    {
        return vpPhoto;
    }
    
    /**
     * Unlike the bundles built in the click handlers, this one also carries canDel, so a reader
     * can tell whether the list may have been edited.
     */
    @Override
    public Bundle getBundle()
    {
        Bundle data = new Bundle();
        // The cast holds because images came from getStringArrayList, which returns an ArrayList.
        data.putStringArrayList("imags", (ArrayList<String>) images);
        data.putBoolean("canDel", canDel);
        return data;
    }
    
    @Override
    public Object doHttpRequest(int flag)
    {
        return null;
    }
    
    @Override
    protected int loadLayout()
    {
        return R.layout.photo_fragment;
    }
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            currentPosition = position;
            // Swiping to position 0 of 4 images shows 1/4.
            tvCenter.setText((position + 1) + "/" + images.size());
            
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            
        }
    };
    
    private final class MyPageAdapter extends PagerAdapter
    {
        
        private List<View> views = null;
        
        public MyPageAdapter(List<View> views)
        {
            this.views = views;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object)
        {
            // After a delete the list can be shorter than the pager's old page count; with 2 views
            // left, position 2 fails the size check and is skipped, not read past the end.
            if (views.size() >= (position + 1))
                ((ViewPager) container).removeView(views.get(position));
        }
        
        @Override
        public int getCount()
        {
            return views == null ? 0 : views.size();
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            // Forces the pager to rebuild its pages after a deletion
            return POSITION_NONE;
        }
        
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }
    
    @Override
    protected TitleBar loadTitleBar(View newsLayout)
    {
        TitleBar bar = TitleBar.newInstance(getActivity(), newsLayout, "手艺人作品", 0, "", 0, "删除", 0, 0);
        Drawable left = getActivity().getResources().getDrawable(R.drawable.ico_back_black);
        // setCompoundDrawables draws nothing without bounds, so the back icon is sized to its
        // minimum width and height first.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        bar.tv_left.setCompoundDrawables(left, null, null, null);
        bar.tv_left.setCompoundDrawablePadding(10);
        bar.tv_left.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
        bar.tv_center.setTextColor(getActivity().getResources().getColor(R.color.quick_book_left));
        bar.tv_right.setTextColor(AppContants.TitleBar_BackgroundColor);
        bar.setTitleBarBackGround(R.color.white);
        return bar;
    }
    
    @Override
    public void onRightViewClick(View view)
    {
    	// Deleting the only image leaves nothing to page through, so both lists are emptied and
    	// the activity closes at once, returning the empty imags list with result 10088.
    	if(imageViews.size() == 1)
    	{
    		imageViews.remove(0);
    		images.remove(0);
    		
    		Intent intent = getActivity().getIntent();
		    
		    Bundle data = new Bundle();
		    data.putStringArrayList("imags", (ArrayList<String>) images);
		    intent.putExtras(data);
		    
		    getActivity().setResult(10088, intent);
		    getActivity().finish();
    	}else{
    		// Clearing the pager's children and then notifyDataSetChanged, with getItemPosition
    		// answering POSITION_NONE, makes the pager rebuild its pages from the shortened list.
    		vpPhoto.removeAllViews();
	    	if(currentPosition <= imageViews.size()-1 ){
		    	 imageViews.remove(currentPosition);
		    	 images.remove(currentPosition);
	    	}
	      	 // currentPosition is kept, so the counter is shown against the new total; index 1 in
	      	 // a list shrinking from 4 to 3 shows 2/3.
	      	 tvCenter.setText((currentPosition+1) + "/" + images.size());
	      	adapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public void onLeftViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_left:
            	// With deletion allowed, the possibly shortened list goes back under imags with
            	// result 10088; otherwise the activity closes with no result set.
            	if(canDel)
    	        {
        	        Intent intent = getActivity().getIntent();
        		    
        		    Bundle data = new Bundle();
        		    data.putStringArrayList("imags", (ArrayList<String>) images);
        		    intent.putExtras(data);
        		    
        		    getActivity().setResult(10088, intent);
        		    getActivity().finish();
        	    }
        	    else{
        	    	getActivity().finish();
        	    }
                break;
            
            default:
                break;
        }
    }
}
