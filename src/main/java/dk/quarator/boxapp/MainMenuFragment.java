/*
 * Main menu showing five fixed entries. A click opens fragment index+1 through MainActivity, but
 * only while the activity is connected and the selection is highlighted. The highlight follows the
 * device's connection state: refreshState posts a RefreshRunnable, which shows the selection for
 * state 0 and hides it otherwise. MenuItemAdapter reads highlighted, resumed and the static
 * selectedIndex to colour each row. The fragment listens to device state between onStart and
 * onStop.
 */
package dk.quarator.boxapp;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ble.BoundedQueue;
import app.ble.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMenuFragment extends BoxFragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by all instances and survives recreation of the fragment; the
     * adapter compares each row index with it.
     */
    public static int selectedIndex = 0;
    private String[] menuItems = new String[]{"DriveMap Adjustment", "Offset Correction", "Reduced Speed", "Joystick Calibration", "Profile"};
    private ArrayAdapter adapter = null;
    /**
     * Set by onResumed and never cleared here. Until then, the adapter paints every row
     * near-white.
     */
    boolean resumed = false;
    boolean highlighted = false;

    public MainMenuFragment(DeviceState deviceState, BoundedQueue controller, ViewFlags settings) {
        super(deviceState, controller, settings);
    }

    /**
     * invalidateViews makes the list rebuild its rows through MenuItemAdapter, so the new
     * highlight flag takes effect.
     */
    final void hideSelection() {
        this.highlighted = false;
        ((ListView) getView().findViewById(R.id.listView1)).invalidateViews();
    }

    final void showSelection() {
        this.highlighted = true;
        ((ListView) getView().findViewById(R.id.listView1)).invalidateViews();
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // Skipped until both the activity and the device state are set, because the update must
        // run on the activity's UI thread.
        if (this.activity != null && this.deviceState != null) {
            this.activity.runOnUiThread(new RefreshRunnable(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List itemList = new ArrayList();
        itemList.addAll(Arrays.asList(this.menuItems));
        ListView listView1 = (ListView) getView().findViewById(R.id.listView1);
        this.adapter = new MenuItemAdapter(this, this.activity, android.R.layout.simple_list_item_1, itemList);
        // The menu list never changes after setup, so the adapter does not need to report changes.
        this.adapter.setNotifyOnChange(false);
        listView1.setAdapter(this.adapter);
        listView1.setOnItemClickListener(this);
        TextView textView1 = (TextView) getView().findViewById(R.id.textView1);
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int left = metrics.widthPixels;
        int top = metrics.heightPixels;
        float fontSize = textView1.getTextSize();
        // Side padding centres a block about 21.5 characters wide. Example: a 1080x1920 screen
        // with 40px text gives (1080-860)/2 = 110. That is above the 80px minimum, and in portrait
        // no cap applies.
        float dleft = (((float) left) - (fontSize * 21.5f)) / 2.0f;
        if (dleft < 2.0f * fontSize) {
            dleft = 2.0f * fontSize;
        }
        // In landscape, the padding is capped at one fifth of the width. For 1920x1080 with 40px
        // text, 530 is cut to 384.
        if (left > top && dleft > ((float) (left / 5))) {
            dleft = (float) (left / 5);
        }
        // Vertical padding scales with screen height. At 1920px high with 40px text, the top is
        // 80*1920/1280 = 120 and the bottom is 1920*40/720, truncated to 106.
        listView1.setPadding((int) (dleft), (int) ((2.0f * fontSize) * ((float) top) / 1280.0f), (int) (dleft), (int) (((float) top) * (fontSize * 1.0f) / 720.0f) + 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Clicks while disconnected or unhighlighted are ignored, and selectedIndex keeps its old
        // value.
        if (this.activity.isConnected() && this.highlighted) {
            selectedIndex = index;
            ((MainActivity) this.activity).showFragment(selectedIndex + 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with removal in onStop, so state changes reach the fragment only
        // while it is started.
        this.deviceState.addListener(this);
        refreshState();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.deviceState.removeListener(this);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        this.resumed = true;
        refreshState();
    }
}
