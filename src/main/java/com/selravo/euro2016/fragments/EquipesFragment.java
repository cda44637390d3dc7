/*
 * Lists the teams group by group, with a title row before each group. Each row holds a flag and a
 * name, and a tap on a team opens TeamActivity with that Equipe.
 */
package com.selravo.euro2016.fragments;

import android.content.Intent;
import android.widget.SimpleAdapter;

import com.selravo.euro2016.R;
import com.selravo.euro2016.activities.TeamActivity;
import com.selravo.euro2016.content.Content;
import com.selravo.euro2016.models.Equipe;
import com.selravo.euro2016.utils.ScreenNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teams by group, each with its flag; a team opens its page.
 */
public class EquipesFragment extends SectionListFragment {

    private static final String IMG = "img";
    private static final String TITLE = "title";

    /**
     * The team of each row, null for a group's title row.
     */
    private final List<Equipe> equipes = new ArrayList<>();

    @Override
    public void refresh() {
        // rows and equipes are filled in step, so a list position indexes both.
        List<Map<String, Object>> rows = new ArrayList<>();
        // refresh runs on every resume, so the old entries are cleared first; otherwise they would
        // pile up and break the match between positions and teams.
        equipes.clear();

        for (Map.Entry<Equipe.Group, List<Equipe>> group : Content.GROUP_EQUIPES.entrySet()) {
            // Title rows get resource 0 as their image, so no flag is shown.
            rows.add(row(0, getString(R.string.group, group.getKey().name())));
            equipes.add(null);

            for (Equipe equipe : group.getValue()) {
                rows.add(row(equipe.flag, getString(equipe.name)));
                equipes.add(equipe);
            }
        }

        showRows(new SimpleAdapter(parentActivity, rows, R.layout.row, new String[]{IMG, TITLE},
                new int[]{R.id.img, R.id.title}));
    }

    private static Map<String, Object> row(int img, String title) {
        Map<String, Object> row = new HashMap<>();
        row.put(IMG, img);
        row.put(TITLE, title);
        return row;
    }

    @Override
    protected void onRowClick(int position) {
        Equipe equipe = equipes.get(position);
        // Group title rows hold null, so taps on them do nothing.
        if (equipe != null) {
            Intent toTeam = new Intent(parentActivity, TeamActivity.class);
            toTeam.putExtra(Equipe.ID, equipe);

            startActivity(toTeam);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.TEAMS;
    }
}
