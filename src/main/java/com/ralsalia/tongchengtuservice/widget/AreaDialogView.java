/*
 * Shows a bottom-anchored popup with number pickers for choosing a top-level region and one of its
 * cities, read from the city.json asset, and reports the chosen ids and joined names. The
 * constructor inflates the layout, wires the pickers and buttons, then calls getCityByAssets,
 * which parses the JSON into JsonArray_city and fills the first two pickers with entry 0 selected.
 * onValueChange keeps the second picker and the id_ and name_ fields in step with the pickers, and
 * the confirm button hands those fields to idCallBack. show and dismiss dim and restore the host
 * window, which is captured only when the context is an AppCompatActivity.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.utils.utils;

public class AreaDialogView extends PopupWindow implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener, View.OnClickListener {
    NumberPicker one;
    NumberPicker two;
    NumberPicker three;
    /**
     * Parsed root of city.json: each element is an object with name, region_id and a city array of
     * objects that also carry name and region_id. It is set once in getCityByAssets and read again
     * on each picker change.
     */
    JsonArray JsonArray_city;
    /**
     * Host window that show dims and dismiss restores; it stays null when the context is not an
     * AppCompatActivity.
     */
    Window window;
    View view;
    /**
     * Current selection, written by getCityByAssets and onValueChange and read by the confirm
     * button; a zero id or a null name blocks confirmation.
     */
    int id_one;
    int id_two;
    int id_three;
    String name_one;
    String name_two;
    String name_three;

    public AreaDialogView(Context context) {

        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.citydialogview, null);
        setContentView(view);
        // Fixed height of 500 pixels, while the width fills the screen.
        setHeight(500);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes focus and key events while it is shown.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable();
        dw.setColor(utils.getColor(R.color.colorWhile));
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popAnimation);

        if (context instanceof AppCompatActivity) {
            window = ((AppCompatActivity) context).getWindow();
        }

        one = view.findViewById(R.id.citydialogview_one);
        two = view.findViewById(R.id.citydialogview_two);
        three = view.findViewById(R.id.citydialogview_three);
        TextView cancelBtn = view.findViewById(R.id.citydialogview_cancelBtn);
        TextView enterBtn = view.findViewById(R.id.citydialogview_enterBtn);
        cancelBtn.setOnClickListener(this);
        enterBtn.setOnClickListener(this);
        one.setOnValueChangedListener(this);
        two.setOnValueChangedListener(this);
        three.setOnValueChangedListener(this);
        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values are scrolled, not typed.
        one.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        two.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        three.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // No wrap-around: scrolling stops at the first and last entries instead of cycling.
        one.setWrapSelectorWheel(false);
        two.setWrapSelectorWheel(false);
        three.setWrapSelectorWheel(false);
        utils.setNumberPickerDividerColor(one, BaseApplication.getInstance());
        utils.setNumberPickerDividerColor(two, BaseApplication.getInstance());
        utils.setNumberPickerDividerColor(three, BaseApplication.getInstance());
        // Must run after the pickers are looked up, because it writes into one and two.
        getCityByAssets();
    }

    /**
     * Sets the host window's alpha, 0.6 while shown and 1 to restore, and needs window to be set.
     */
    private void darkenBackground(float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }


    public void show() {
        darkenBackground(0.6f);
        // Anchored to the bottom and centred horizontally, with no offset.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Undims before closing, so the cancel button, a successful confirm and any other call to
        // dismiss all leave the host window restored.
        darkenBackground(1f);
        super.dismiss();
    }


    /**
     * Fills picker one with all region names and picker two with the cities of region 0. For
     * example, with three regions picker one gets max value 2 and shows names 0 to 2.
     */
    private synchronized void getCityByAssets() {
        String json = utils.getStringByAssets("city.json", BaseApplication.getInstance());
        JsonArray_city = new JsonParser().parse(json).getAsJsonArray();
        String[] one = new String[JsonArray_city.size()];
        int[] one_id = new int[JsonArray_city.size()];
        for (int i = 0; i < JsonArray_city.size(); i++) {
            JsonObject jo = JsonArray_city.get(i).getAsJsonObject();
            one[i] = jo.get("name").getAsString();
            one_id[i] = jo.get("region_id").getAsInt();
        }
        // The old displayed values are cleared before the range changes so the picker does not
        // index the old array; setDisplayedValues then needs at least max - min + 1 entries.
        this.one.setDisplayedValues(null);
        this.one.setMaxValue(one.length - 1);
        this.one.setDisplayedValues(one);
        if (JsonArray_city != null && JsonArray_city.size() >= 0) {

            // Picker two starts with the cities of the first region, which matches picker one's
            // initial value of 0.
            JsonArray city = JsonArray_city.get(0).getAsJsonObject().get("city").getAsJsonArray();
            String[] two = new String[city.size()];
            int[] two_id = new int[city.size()];
            for (int i = 0; i < city.size(); i++) {
                two[i] = city.get(i).getAsJsonObject().get("name").getAsString();
                two_id[i] = city.get(i).getAsJsonObject().get("region_id").getAsInt();
            }
            this.two.setDisplayedValues(null);
            this.two.setMaxValue(two.length - 1);
            this.two.setDisplayedValues(two);
            this.two.setValue(0);

            // Seeds the selection so that confirming without scrolling still sends region 0 and
            // its first city.
            id_one = one_id[0];
            id_two = two_id[0];
            name_one = one[0];
            name_two = two[0];
        }
    }


    @Override
    public String format(int value) {
        return String.valueOf(value);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.citydialogview_one: {
                if (JsonArray_city != null && JsonArray_city.size() >= newVal) {
                    // newVal indexes the region list directly, because picker one's values run
                    // from 0 to size - 1.
                    JsonArray city = JsonArray_city.get(newVal).getAsJsonObject().get("city").getAsJsonArray();
                    String[] one = new String[JsonArray_city.size()];
                    int[] one_id = new int[JsonArray_city.size()];
                    String[] two = new String[city.size()];
                    int[] two_id = new int[city.size()];
                    for (int i = 0; i < JsonArray_city.size(); i++) {
                        one[i] = JsonArray_city.get(i).getAsJsonObject().get("name").getAsString();
                        one_id[i] = JsonArray_city.get(i).getAsJsonObject().get("region_id").getAsInt();
                    }
                    for (int i = 0; i < city.size(); i++) {
                        two[i] = city.get(i).getAsJsonObject().get("name").getAsString();
                        two_id[i] = city.get(i).getAsJsonObject().get("region_id").getAsInt();
                    }
                    // Same clear, range, values order as in getCityByAssets; value 0 resets the
                    // city so that id_two and name_two describe the first city of the new region.
                    this.two.setDisplayedValues(null);
                    this.two.setMaxValue(two.length - 1);
                    this.two.setDisplayedValues(two);
                    this.two.setValue(0);
                    id_one = one_id[newVal];
                    id_two = two_id[0];
                    name_one = one[newVal];
                    name_two = two[0];
                }
            }
            break;
            case R.id.citydialogview_two: {
                if (JsonArray_city != null && JsonArray_city.size() >= newVal) {
                    // The region comes from picker one's current value, and the city arrays are
                    // rebuilt for it on each change. For example, region 2 with newVal 3 selects
                    // the fourth city of the third region.
                    JsonArray city = JsonArray_city.get(one.getValue()).getAsJsonObject().get("city").getAsJsonArray();
                    String[] two = new String[city.size()];
                    int[] two_id = new int[city.size()];
                    for (int i = 0; i < city.size(); i++) {
                        two[i] = city.get(i).getAsJsonObject().get("name").getAsString();
                        two_id[i] = city.get(i).getAsJsonObject().get("region_id").getAsInt();
                    }
                    name_two = two[newVal];
                    id_two = two_id[newVal];
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.citydialogview_cancelBtn:
                dismiss();
                break;
            case R.id.citydialogview_enterBtn:
                // Confirms only when both ids are non-zero and both names are set; otherwise it
                // logs and the popup stays open.
                if (id_one != 0 && id_two != 0 && name_one != null && name_two != null) {
                    // The ids go out as strings and the names are joined with no separator, so
                    // names A and B give AB.
                    idCallBack(String.valueOf(id_one), String.valueOf(id_two), name_one + name_two);
                    dismiss();
                } else {
                    Logger.d("城市信息为空");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Empty hook: callers override it to receive the confirmed ids and the combined name.
     */
    public void idCallBack(String id1, String id2, String name) {

    }
}
