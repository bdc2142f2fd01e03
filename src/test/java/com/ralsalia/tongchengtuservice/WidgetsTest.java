/*
 * Exercises the custom widgets against a DialogActivity opened with a title extra: the two-level
 * area picker and its id callback, the rating icons, the image radio toggle, the press-dimming
 * button, and the image pane's cap of four images with the toast it raises. Pickers are driven
 * through pick(), which imitates a user scroll. The anonymous AreaDialogView subclass writes its
 * callback result into the shared field got, which the test reads after clicking confirm.
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralsalia.tongchengtuservice.helper.MyGlideEngin;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;
import com.ralsalia.tongchengtuservice.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class WidgetsTest extends AppTestCase {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own activity to
     * inflate widgets against.
     */
    private final DialogActivity a = open(DialogActivity.class, new Intent().putExtra("title", "t"));
    private String got;

    private static String[] shown(NumberPicker p) {
        return p.getDisplayedValues();
    }

    /**
     * setValue alone does not notify the change listener, so the listener registered on the picker
     * is fetched from its Robolectric shadow and called by hand with the old and new values, as a
     * scroll would.
     */
    private static void pick(NumberPicker p, int v) {
        int old = p.getValue();
        p.setValue(v);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, v);
    }

    @Test
    public void areaDialogPicksProvinceAndCity() {
        AreaDialogView d = new AreaDialogView(a) {
            @Override
            public void idCallBack(String id1, String id2, String name) {
                got = id1 + "/" + id2 + "/" + name;
            }
        };
        d.show();
        NumberPicker one = d.getContentView().findViewById(R.id.citydialogview_one);
        NumberPicker two = d.getContentView().findViewById(R.id.citydialogview_two);
        assertEquals("广东省", shown(one)[0]);
        assertEquals(Arrays.asList("广州市", "深圳市", "珠海市"), Arrays.asList(shown(two)));
        // Choosing the second province must reload the city picker with that province's cities and
        // reset it to the first entry.
        pick(one, 1);
        assertEquals(Arrays.asList("杭州市", "宁波市", "温州市"), Arrays.asList(shown(two)));
        assertEquals(0, two.getValue());
        pick(two, 2);
        // With province index 1 and city index 2 chosen, the callback must get the province id,
        // the city id and the joined names, and confirming must close the dialog.
        d.getContentView().findViewById(R.id.citydialogview_enterBtn).performClick();
        assertEquals("330000/330300/浙江省温州市", got);
        assertFalse(d.isShowing());
    }

    @Test
    public void commentRadioAndPressedButton() {
        CommentValueView c = new CommentValueView(a, Robolectric.buildAttributeSet().build());
        // Setting 5 and then 3 checks that a later score replaces the icons rather than adding to
        // them: three children, not eight.
        c.setscore(5);
        c.setscore(3);
        assertEquals(3, ((LinearLayout) c.findViewById(R.id.commentvalueview_iconlayout)).getChildCount());
        c = new CommentValueView(a, 2, 75, true);
        assertEquals("75%", ((TextView) c.findViewById(R.id.commentvalueview_score)).getText().toString());
        assertEquals(2, ((LinearLayout) c.findViewById(R.id.commentvalueview_iconlayout)).getChildCount());
        AttributeSet s = Robolectric.buildAttributeSet().addAttribute(R.attr.imageRadioIcon, "@drawable/logo")
                .addAttribute(R.attr.imageRadioTitle, "支付宝").build();
        ImageRadioView r = new ImageRadioView(a, s);
        assertEquals("支付宝", ((TextView) r.findViewById(R.id.imageradioview_title)).getText().toString());
        r.getMyview().performClick();
        assertTrue(r.getIsCheck());
        // The checked state is confirmed by the resource the check image's drawable was created
        // from, read through its shadow.
        assertEquals(R.drawable.tticon293, shadowOf(((ImageView) r.findViewById(R.id.imageradioview_check)).getDrawable()).getCreatedFromResId());
        r.getMyview().performClick();
        assertFalse(r.getIsCheck());
        ImageViewButton b = new ImageViewButton(a);
        // Pressing dims the button to half alpha, and releasing restores full alpha.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0.5f, b.getAlpha(), 0);
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1f, b.getAlpha(), 0);
    }

    @Test
    public void imagesPaneKeepsItsLimit() throws Exception {
        ImagesPaneView v = new ImagesPaneView(a, Robolectric.buildAttributeSet().build());
        List<String> urls = Arrays.asList("file:///a1", "file:///a2", "file:///a3", "file:///a4", "file:///a5");
        // Five urls against a limit of four: only the first four are kept, and the toast is the
        // max-image text followed by the count.
        v.setImages(urls);
        assertEquals(urls.subList(0, 4), v.getImages());
        assertEquals(a.getString(R.string.maximage) + "4张", lastToast());
        // An add at the limit is dropped; after index 0 is removed there is room, and the new url
        // lands at the end, index 3.
        v.addImages("file:///a6");
        assertEquals(urls.subList(0, 4), v.getImages());
        v.removeImage(0);
        assertEquals(urls.subList(1, 4), v.getImages());
        v.addImages("file:///a6");
        assertEquals("file:///a6", v.getImages().get(3));
        File f = File.createTempFile("img", ".png");
        f.deleteOnExit();
        // Loading a thumbnail of an empty temp file only has to finish without throwing; the toast
        // afterwards is read but not asserted.
        new MyGlideEngin().loadThumbnail(a, 50, null, new ImageView(a), Uri.fromFile(f));
        lastToast();
    }
}
