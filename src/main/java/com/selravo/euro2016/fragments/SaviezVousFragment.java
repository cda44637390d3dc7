/*
 * Lists the facts stored as numbered string resources, looked up by name in order.
 */
package com.selravo.euro2016.fragments;

import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The facts: the strings do_you_know_1, do_you_know_2 ... up to the first one missing.
 */
public class SaviezVousFragment extends SectionListFragment {

    @Override
    public void refresh() {
        List<String> facts = new ArrayList<>();

        int id;
        // getIdentifier returns 0 when no resource has that name, which ends the loop. With 1 to 5
        // and 7 present, only 1 to 5 are shown.
        for (int i = 1; (id = getResources().getIdentifier(Utils.DO_YOU_KNOW_PATTERN + i, "string",
                parentActivity.getPackageName())) != 0; i++) {
            facts.add(getString(id));
        }

        showRows(facts);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.DO_YOU_KNOW;
    }
}
