/*
 * Shows a list of image paths or urls as full-screen swipeable pages, with a 1-based page number
 * beside the total. initView reads the list and the start page from the launching intent. It fills
 * a ViewPager2 through an inline adapter whose pages are plain ImageViews loaded by Glide, and a
 * page-change callback keeps the page number in step. The back button only finishes the activity.
 */
package com.dalsato.story.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalsato.story.R;
import com.dalsato.story.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer. Extras: "images" (ArrayList of paths or urls) and "position" (the
 * page shown first). The two titles read "position" and "/ count".
 */
public class DalsatoLookBigImageActivity extends BaseActivity {

    @BindView(R.id.activity_lookbigimage_ViewPager2)
    ViewPager2 activity_lookbigimage_ViewPager2;
    @BindView(R.id.activity_lookbigimage_title1)
    TextView activityLookbigimageTitle1;
    @BindView(R.id.activity_lookbigimage_title2)
    TextView activityLookbigimageTitle2;

    private List<String> images;

    @Override
    public int getLayoutId() {
        fullScreen = true;
        return R.layout.activity_lookbigimage;
    }

    @Override
    public void initView() {
        images = launchIntent.getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so neither the adapter nor the count title sees
        // null; the pager then has no pages and the count reads "/0".
        if (images == null) {
            images = new ArrayList<>();
        }
        activityLookbigimageTitle2.setText("/" + images.size());
        activity_lookbigimage_ViewPager2.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // -1 is MATCH_PARENT on both sides, which ViewPager2 requires of its pages;
                // FIT_CENTER then shows the whole image without cropping.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(hostActivity).load(images.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        activity_lookbigimage_ViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based and the title is 1-based: with five images, page index 2 shows
                // "3" next to "/5".
                activityLookbigimageTitle1.setText(String.valueOf(position + 1));
            }
        });
        // Jumps without animation, and ViewPager2 clamps an out-of-range start position into the
        // page range. The next line reads getCurrentItem, so the title shows the page actually
        // reached even if no selection callback fired for it.
        activity_lookbigimage_ViewPager2.setCurrentItem(launchIntent.getIntExtra("position", 0), false);
        activityLookbigimageTitle1.setText(String.valueOf(activity_lookbigimage_ViewPager2.getCurrentItem() + 1));
    }

    @OnClick(R.id.activity_lookbigimage_back)
    public void getEvent(View view) {
        finish();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResponse2(String result) {
    }

    @Override
    public void onFinished() {
    }
}
