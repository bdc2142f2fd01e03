/*
 * Image-picking pane: a row of thumbnails loaded by Glide from URLs, next to an add button whose
 * clicks go to an AddImagesClickListener. Each thumbnail keeps its URL as its tag, and getImages
 * reads the tags back in child order. setImages and addImages stop adding once the row holds
 * maxcout children and show a toast instead; removeImage drops a thumbnail by index.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class ImagesPaneView extends RelativeLayout {
    LinearLayout imagespaneview_images;
    View imagespaneview_addimages;
    private Context context;
    private AddImagesClickListener addImagesClickListener;
    /**
     * Upper limit on children in the image row, 4 by default; setMaxcout changes it for later adds
     * only.
     */
    private int maxcout = 4;

    public ImagesPaneView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.imagespaneview, this, false);
        imagespaneview_images = view.findViewById(R.id.imagespaneview_images);
        imagespaneview_addimages = view.findViewById(R.id.imagespaneview_addimages);
        addView(view);
    }

    /**
     * Only this constructor attaches the add-button listener.
     */
    public ImagesPaneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.imagespaneview, this, false);
        imagespaneview_images = view.findViewById(R.id.imagespaneview_images);
        imagespaneview_addimages = view.findViewById(R.id.imagespaneview_addimages);
        addView(view);
        imagespaneview_addimages.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addImagesClickListener != null) {
                    addImagesClickListener.OnClick(v);
                }
            }
        });
    }

    public void setMaxcout(int c) {
        this.maxcout = c;
    }

    public List<String> getImages() {
        List<String> result = new ArrayList<>();
        // Only ImageView children with a non-null tag count, so the URLs come back in display
        // order.
        for (int i = 0; i < imagespaneview_images.getChildCount(); i++) {
            View view = imagespaneview_images.getChildAt(i);
            if (view instanceof ImageView) {
                Object url = view.getTag();
                if (url != null) {
                    result.add(String.valueOf(url));
                }
            }
        }
        return result;
    }

    public void setImages(List<String> imagesurl) {
        if (imagesurl == null) {
            return;
        }
        // Adds in list order until the limit. With maxcout 4, one image present and five URLs,
        // three are added and the toast appears on the fourth URL.
        for (int i = 0; i < imagesurl.size(); i++) {
            if (imagespaneview_images.getChildCount() >= maxcout) {
                Toasty.normal(context, context.getString(R.string.maximage) + maxcout + "张").show();
                break;
            }
            ImageView imageView = new ImageView(context);
            imageView.setLeft(5);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Reuses the add button's layout params so that thumbnails match its size.
            imageView.setLayoutParams(imagespaneview_addimages.getLayoutParams());
            Glide.with(BaseApplication.getInstance()).load(imagesurl.get(i)).into(imageView);
            // This tag is the URL that getImages returns later.
            imageView.setTag(imagesurl.get(i));
            imagespaneview_images.addView(imageView);
            imagespaneview_images.invalidate();
        }
    }

    public View getAddImageView() {
        return imagespaneview_addimages;
    }

    public void addImages(String imageurl) {
        if (imageurl == null) {
            return;
        }
        // Same limit check as in setImages, but here the single image is rejected and the method
        // returns.
        if (imagespaneview_images.getChildCount() >= maxcout) {
            Toasty.normal(context, context.getString(R.string.maximage) + maxcout).show();
            return;
        }
        ImageView imageView = new ImageView(context);
        imageView.setLeft(5);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imagespaneview_addimages.getLayoutParams());
        Glide.with(BaseApplication.getInstance()).load(imageurl).into(imageView);
        imageView.setTag(imageurl);
        imagespaneview_images.addView(imageView);
        imagespaneview_images.invalidate();
    }

    public void removeImage(int position) {
        // Indexes past the last child are ignored, and the child is removed only if it is an
        // ImageView.
        if (position <= (imagespaneview_images.getChildCount() - 1)) {
            if (imagespaneview_images.getChildAt(position) instanceof ImageView) {
                imagespaneview_images.removeViewAt(position);
                imagespaneview_images.invalidate();
            }
        }

    }

    public void setAddImagesClickListener(AddImagesClickListener clickListener) {
        this.addImagesClickListener = clickListener;
    }

    /**
     * Callback for taps on the add button, set through setAddImagesClickListener.
     */
    public interface AddImagesClickListener {
        void OnClick(View view);
    }
}
