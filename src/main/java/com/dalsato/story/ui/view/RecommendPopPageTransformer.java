/*
 * Page transformer that shifts pages horizontally and enlarges the cover image of pages within one
 * position of center by up to 13.4%, keeping its bottom edge fixed.
 */
package com.dalsato.story.ui.view;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dalsato.story.R;
import com.dalsato.story.ui.utils.ImageUtils;

public class RecommendPopPageTransformer implements ViewPager.PageTransformer {

    /** pageWidth 与 pageMargin 是固定宽度和margin */
    private final int pageWidth;
    private final int pageMargin;

    public RecommendPopPageTransformer() {
        this.pageWidth = ImageUtils.dpToPxApp(109);
        this.pageMargin = ImageUtils.dpToPxApp(10);
    }

    @Override
    public void transformPage(View page, float position) {
        Log.i("TestViewPagerTransformer", "position=" + position + " tag=" + page.getTag());
        // 根据position计算额外的缩放量
        float scale = Math.abs(Math.abs(position) - (int) Math.abs(0.5f + position)); //向下取整
        // For position 0.7, the line above yields 0.3, so scale is about 0.094, and the next check
        // subtracts about 0.040, leaving 0.054 for the translation; at position 0 the result is 0.
        scale = (1 - scale)*0.134f;

        double pos = position;

        double pos1 = -1.0;
        double pos2 = 1.0;
        if (pos >= pos1 && position <= pos2) {  // [-1.0 , 1.0]
            scale -= (1 - Math.abs(position))*0.134f;
        }

        // 移动在ViewPager中的x位置，居中显示
        page.setTranslationX(-(page.getMeasuredWidth() - pageWidth) * position + pageMargin + pageWidth * scale / 2);

        ImageView imageView = page.findViewById(R.id.book_recommend_pop_top_book_cover);
        // Open interval, so at exactly plus or minus 1 the cover is reset to normal size.
        if (pos > -1.0 && position < 1.0) {
            float s = 1 + ((1 - Math.abs(position))*0.134f);
            imageView.setScaleX(s);
            imageView.setScaleY(s);
            // Scaling about the center grows the image by h*(s-1)/2 at each end, and shifting up
            // by that amount keeps its bottom fixed; at position 0, s is 1.134.
            imageView.setTranslationY((imageView.getMeasuredHeight() * (1 - s))/2);
        } else {
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.setTranslationY(0);
        }

    }

}
