/*
 * Shows one edition's story, read from the asset named Utils.CUP_PATTERN followed by the year
 * given in the intent and rendered as HTML. Up returns to the history section.
 */
package com.selravo.euro2016.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.selravo.euro2016.R;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;

/**
 * The story of one edition, from the asset cup_<year>.
 */
public class WcDetailsActivity extends DetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.wc_details, R.id.history);

        String year = getIntent().getStringExtra(Utils.WC_YEAR);
        setTitle(year);

        TextView text = (TextView) findViewById(R.id.text);
        // The asset text is parsed as HTML, so its markup becomes styled text in the TextView.
        text.setText(Html.fromHtml(Utils.loadAssetFile(getResources(), Utils.CUP_PATTERN + year)));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.HISTORY_DETAILS;
    }
}
