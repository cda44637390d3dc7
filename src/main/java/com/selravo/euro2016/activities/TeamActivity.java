/*
 * Shows one team: its flag, name and history are set at once from the Equipe in the intent and
 * Content.MAP_HISTORY. The squad lines from RawGrabber.rawPlayers are then parsed into Players on
 * a pool thread and added to that same Equipe. When the task is done, showPlayers lists them on
 * the main thread.
 */
package com.selravo.euro2016.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.euro2016.R;
import com.selravo.euro2016.content.Content;
import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.models.Equipe;
import com.selravo.euro2016.models.Player;
import com.selravo.euro2016.utils.ScreenNames;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's page: flag, name, history and squad. The squad lines are "FIRSTNAME;LASTNAME" for the
 * manager and "FIRSTNAME;LASTNAME;BIRTHDATE;CLUB;POSITION;CAPS" for a player.
 */
public class TeamActivity extends DetailsActivity {

    private Equipe equipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.team, R.id.teams);

        // The intent must carry the Equipe under Equipe.ID, the key EquipesFragment uses.
        equipe = (Equipe) getIntent().getSerializableExtra(Equipe.ID);
        setTitle(equipe.name);

        ((ImageView) findViewById(R.id.img)).setImageResource(equipe.flag);
        ((TextView) findViewById(R.id.title)).setText(equipe.name);
        ((TextView) findViewById(R.id.history)).setText(Content.MAP_HISTORY.get(equipe.key));

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (String line : RawGrabber.rawPlayers(equipe.key)) {
                    // The limit -1 keeps trailing empty fields. "A;B" gives two fields and becomes
                    // the manager, while "A;B;;;;0" still gives six fields.
                    String[] f = line.split(";", -1);
                    if (f.length == 2) {
                        equipe.addPlayer(new Player(equipe, f[0], f[1]));
                    } else {
                        // Any line that is not two fields is read as a player, and its sixth field
                        // must parse as an int.
                        equipe.addPlayer(new Player(equipe, f[0], f[1], f[2], f[3], f[4],
                                Integer.parseInt(f[5])));
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                showPlayers();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The manager first, then the players.
     */
    private void showPlayers() {
        // Each manager is inserted at index 0, so it heads the list whatever its place in
        // equipe.players; players keep their order.
        List<String> rows = new ArrayList<>();
        for (Player player : equipe.players) {
            // trim drops the joining space when one part is empty, so "" and "Smith" give "Smith".
            String name = (player.firstname + " " + player.lastname).trim();
            if (player.manager) {
                rows.add(0, getString(R.string.manager) + " : " + name);
            } else {
                rows.add(player.position + " - " + name + " (" + player.club + ", " + player.birthdate
                        + ", " + player.sel + ")");
            }
        }

        ((ListView) findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public String getScreenName() {
        return ScreenNames.TEAM;
    }
}
