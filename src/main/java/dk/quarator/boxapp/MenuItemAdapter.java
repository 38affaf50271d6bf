package dk.quarator.boxapp;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Colours each menu row. The row at the static selectedIndex gets black text on a rounded
 * background, but only while the owner is highlighted. Other rows get green text with no
 * background. Rows are centred, since gravity 17 is Gravity.CENTER.
 */
class MenuItemAdapter extends ArrayAdapter {
    final MainMenuFragment owner;

    MenuItemAdapter(MainMenuFragment fragment, Context context, int resource, List items) {
        super(context, resource, items);
        this.owner = fragment;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // The text1 view is returned as the row. With simple_list_item_1, that TextView is the
        // whole row.
        TextView textView = (TextView) (super.getView(index, convertView, parent).findViewById(android.R.id.text1));
        if (index != MainMenuFragment.selectedIndex || !this.owner.highlighted) {
            textView.setTextColor(Color.parseColor("#006f00"));
            textView.setBackgroundResource(0);
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setBackgroundResource(R.drawable.rounded_corner_shape1);
        }
        textView.setGravity(17);
        // This runs after the highlight colours are set, so before the owner has resumed, every
        // row's text is overridden to near-white.
        if (!this.owner.resumed) {
            textView.setTextColor(Color.parseColor("#f0f0f0"));
        }
        return textView;
    }
}
