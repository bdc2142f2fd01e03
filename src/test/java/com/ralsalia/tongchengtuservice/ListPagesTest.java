/*
 * Logs in, opens MainActivity, and drives its eight tabs, comparing each tab's list with the
 * orders, messages and accounts seeded on the server. page(i) clicks tab i and waits until row 0
 * of that page's RecyclerView is bound. loadAll keeps scrolling to the last adapter position, the
 * load-more footer, until the footer shows its finished state, so the data lists are complete
 * before they are counted. The other tests tap grab buttons, rows and message and note rows, then
 * check the server state, toasts, started intents and dialogs.
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsalia.tongchengtuservice.adapter.ViewPageAdapter;
import com.ralsalia.tongchengtuservice.bean.NearOrderListBean;
import com.ralsalia.tongchengtuservice.ui.main.MainActivity;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ListPagesTest extends AppTestCase {
    /**
     * The order must match the ViewPager pages, because page(i) clicks TABS[i] and then takes
     * adapter item i as that page's fragment.
     */
    private static final int[] TABS = {R.id.main_tab_nearorder, R.id.main_tab_myorder, R.id.main_tab_comment,
            R.id.main_tab_msg, R.id.main_tab_note, R.id.main_tab_profit, R.id.main_tab_goodfriend, R.id.main_tab_wallet};
    private MainActivity main;

    private RecyclerView page(int i) {
        main.findViewById(TABS[i]).performClick();
        ViewPager vp = main.findViewById(R.id.main_viewpager);
        Fragment f = ((ViewPageAdapter) vp.getAdapter()).getItem(i);
        // The list is filled asynchronously from the server, so the wait holds until the fragment
        // has a view and its first row is bound.
        waitFor(() -> f.getView() != null && row(f.getView().findViewById(R.id.screens_list_recycler), 0) != null);
        return f.getView().findViewById(R.id.screens_list_recycler);
    }

    private static View row(RecyclerView rv, int pos) {
        // A RecyclerView only has holders for laid-out positions, so it scrolls first and idles. A
        // null result tells waitFor to keep polling.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    private static List<?> data(RecyclerView rv) {
        // The adapter's data list does not include the load-more footer, which is why loadAll
        // looks at getItemCount() - 1 while row text is read at data size - 1.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls to the load-more row until it shows the end part. */
    private static void loadAll(RecyclerView rv) {
        // Each poll scrolls to the footer, which triggers the next page load, until its success
        // part is visible and its loading part is hidden.
        waitFor(() -> {
            View r = row(rv, rv.getAdapter().getItemCount() - 1);
            return r != null && r.findViewById(R.id.loadmore_loadsuccess) != null
                    && shown(r, R.id.loadmore_loadsuccess) && !shown(r, R.id.loadmore_loading);
        });
    }

    @Test
    public void eachPageShowsServerItemsAndLoadsMoreUntilTheLastPage() {
        main = open(MainActivity.class, login());
        RecyclerView rv = page(0);
        loadAll(rv);
        // The near-order page lists only orders in status 1, so its full size must equal the count
        // of such orders among ids 1 to 20.
        int waiting = 0;
        for (int id = 1; id <= 20; id++) {
            waiting += server.orderStatus(id) == 1 ? 1 : 0;
        }
        assertEquals(waiting, data(rv).size());
        int id0 = ((NearOrderListBean.DataBeanX.DataBean) data(rv).get(0)).getOrder_id();
        assertEquals("文一路" + id0 + "号", text(rv, 0, R.id.itemlayout_nearorder_paylocation));
        for (Object o : data(rv)) {
            assertEquals(1, server.orderStatus(((NearOrderListBean.DataBeanX.DataBean) o).getOrder_id()));
        }
        rv = page(1);
        // My orders list the newest order first, id 19.
        assertEquals("文一路19号", text(rv, 0, R.id.itemlayout_myorder_paylocation));
        loadAll(rv);
        assertTrue(data(rv).size() > 10);
        // Parallel arrays for tabs 2 to 7: a view id, the expected first and last row text, and
        // the row count. A null first text skips the first-row check and a count of 0 skips the
        // size check.
        int[] ids = {R.id.comment_paylocation, R.id.layout_msg_title, R.id.layout_note_title, R.id.profit_phone,
                R.id.goodfriend_phone, R.id.walletitem_amount};
        String[] first = {"文一路19号", "系统消息6", "接单须知", "13700000005", "13700000005", null};
        String[] last = {"文一路14号", "系统消息1", "核销说明", "13900000000", "13900000000", "余额:50.00"};
        int[] count = {6, 6, 3, 6, 6, 0};
        for (int i = 0; i < ids.length; i++) {
            rv = page(i + 2);
            if (first[i] != null) {
                assertEquals(first[i], text(rv, 0, ids[i]));
            }
            loadAll(rv);
            if (count[i] > 0) {
                assertEquals(count[i], data(rv).size());
            }
            assertEquals(last[i], text(rv, data(rv).size() - 1, ids[i]));
        }
    }

    @Test
    public void grabTakesTheOrderAndAGrabbedOrderIsRefused() {
        main = open(MainActivity.class, login());
        RecyclerView rv = page(0);
        int id = ((NearOrderListBean.DataBeanX.DataBean) data(rv).get(0)).getOrder_id();
        // The grab button is kept so that the second tap goes to the same bound row.
        View grab = row(rv, 0).findViewById(R.id.itemlayout_nearorder_qiangdan);
        grab.performClick();
        // the main looper stays paused, so the row still holds the grabbed order for the second tap
        for (int i = 0; i < 500 && server.orderStatus(id) != 2; i++) {
            sleep();
        }
        assertEquals(2, server.orderStatus(id));
        // Grabbing an order that is already taken is refused with the already-grabbed toast, and
        // its status stays 2.
        grab.performClick();
        waitFor(() -> ShadowToast.showedToast("订单已被抢"));
        assertTrue(ShadowToast.showedToast("抢单成功"));
        assertEquals(2, server.orderStatus(id));
        // Once the list reloads, the grabbed order must be gone from the near-order data.
        waitFor(() -> {
            for (Object o : data(rv)) {
                if (((NearOrderListBean.DataBeanX.DataBean) o).getOrder_id() == id) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Unlike waitFor, this sleeps without running the main looper.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void rowTapsOpenOrderShowWholeMessageAndExplanation() {
        main = open(MainActivity.class, login());
        // Pairs of a page index and a tappable view in row 0. Both open OrderInfoActivity with
        // order id 19 as a string extra.
        int[][] taps = {{1, R.id.itemlayout_myorder_layout}, {2, R.id.comment_layout}};
        for (int[] t : taps) {
            row(page(t[0]), 0).findViewById(t[1]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("19", intent.getStringExtra("orderid"));
        }
        View msg = row(page(3), 0);
        // Tapping "more" lifts the content's line limit to 99 and hides the "more" button.
        msg.findViewById(R.id.layout_msg_more).performClick();
        assertEquals(99, ((TextView) msg.findViewById(R.id.layout_msg_content)).getMaxLines());
        assertFalse(shown(msg, R.id.layout_msg_more));
        // Row 1 of the notes page opens an AlertDialog with that note's title and text. The dialog
        // builds asynchronously, so the test waits until its message view exists.
        row(page(4), 1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("取件须知", ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("取件时请拍照留底，核对物品数量。", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }
}
