/*
 * Lists the stadiums from the stadiums string array, without any loading.
 */
package com.selravo.euro2016.fragments;

import com.selravo.euro2016.R;
import com.selravo.euro2016.utils.ScreenNames;

import java.util.Arrays;

/**
 * The stadiums of the tournament.
 */
public class StadesFragment extends SectionListFragment {

    @Override
    public void refresh() {
        // Read from resources on each refresh, so no network or progress dialog is involved.
        showRows(Arrays.asList(getResources().getStringArray(R.array.stadiums)));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.STADIUMS;
    }
}
