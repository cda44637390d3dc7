/*
 * Builds the app's fixed team data once, when the class is first initialized: a list of 24 teams,
 * lookups of those teams by integer name and by group, and resource-id maps keyed by three-letter
 * codes for flags, display names and history texts. The static block first fills EQUIPES in group
 * order A to F. One loop then derives MAP_EQUIPES and GROUP_EQUIPES from that list, so those two
 * reflect whatever EQUIPES holds at that point. The code maps also cover earlier tournament codes,
 * but unevenly: flags have 31 keys, names 33 and history 24.
 */
package com.selravo.euro2016.content;

import com.selravo.euro2016.R;
import com.selravo.euro2016.models.Equipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content -> with static data.
 *
 * Define Equipes, Flags, Names, Histories ...
 *
 */
public class Content {

    /**
     * Teams per group. A LinkedHashMap keeps groups in first-insertion order, so after the loop
     * below iteration runs A, B, C, D, E, F, and each list keeps the order in which its teams sit
     * in EQUIPES.
     */
    public static final Map<Equipe.Group, List<Equipe>> GROUP_EQUIPES = new LinkedHashMap<>();

    /**
     * Teams keyed by their integer name field. Only the loop in the static block fills it, so
     * teams later passed to addEquipeToGroup do not appear here.
     */
    public static final Map<Integer, Equipe> MAP_EQUIPES = new HashMap<>();
    /**
     * All current teams in declaration order; the single source for both maps above.
     */
    public static final List<Equipe> EQUIPES = new ArrayList<>();

    /**
     * Flag drawable ids by three-letter code. A code with no entry, such as SMO or BUL, gives null
     * from get, so callers must handle a missing flag.
     */
    public static final Map<String, Integer> MAP_FLAGS = new HashMap<>();
    /**
     * Display-name string ids by code; the only one of the three code maps that holds all 33
     * codes.
     */
    public static final Map<String, Integer> MAP_NAMES = new HashMap<>();
    /**
     * History string ids for the 24 current codes only; an older code such as GRE returns null.
     */
    public static final Map<String, Integer> MAP_HISTORY = new HashMap<>();

    static {

        // teams

        // group A
        Equipe e = new Equipe(R.drawable.france, R.raw.france, R.string.france,
                "FRA", Equipe.Group.A);
        // Arguments are the flag drawable, a raw resource, a string resource, the three-letter
        // code and the group. The same code is used again as a key in the flag, name and history
        // maps below, so adding a team also needs entries there.
        EQUIPES.add(e);

        e = new Equipe(R.drawable.romania, R.raw.romania, R.string.romania,
                "ROM", Equipe.Group.A);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.albania, R.raw.albania, R.string.albania,
                "ALB", Equipe.Group.A);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.switzerland, R.raw.switzerland, R.string.switzerland,
                "SWI", Equipe.Group.A);
        EQUIPES.add(e);

        // group B
        e = new Equipe(R.drawable.england, R.raw.england, R.string.england,
                "ENG", Equipe.Group.B);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.russia, R.raw.russia, R.string.russia,
                "RUS", Equipe.Group.B);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.wales, R.raw.wales, R.string.wales,
                "WAL", Equipe.Group.B);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.slovakia, R.raw.slovakia, R.string.slovakia,
                "SLK", Equipe.Group.B);
        EQUIPES.add(e);

        // group C
        e = new Equipe(R.drawable.germany, R.raw.germany, R.string.germany,
                "GER", Equipe.Group.C);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.ukraine, R.raw.ukraine, R.string.ukraine,
                "UKR", Equipe.Group.C);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.poland, R.raw.poland, R.string.poland,
                "POL", Equipe.Group.C);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.northern_ireland, R.raw.northern_ireland, R.string.northern_ireland,
                "NIR", Equipe.Group.C);
        EQUIPES.add(e);

        // group D
        e = new Equipe(R.drawable.spain, R.raw.spain, R.string.spain,
                "SPA", Equipe.Group.D);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.czech_republic, R.raw.czech_republic, R.string.czech_republic,
                "CZE", Equipe.Group.D);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.turkey, R.raw.turkey, R.string.turkey,
                "TUR", Equipe.Group.D);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.croatia, R.raw.croatia, R.string.croatia,
                "CRO", Equipe.Group.D);
        EQUIPES.add(e);

        // group E
        e = new Equipe(R.drawable.belgium, R.raw.belgium, R.string.belgium,
                "BEL", Equipe.Group.E);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.italy, R.raw.italy, R.string.italy,
                "ITA", Equipe.Group.E);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.republic_ireland, R.raw.republic_ireland, R.string.republic_ireland,
                "RIR", Equipe.Group.E);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.sweden, R.raw.sweden, R.string.sweden,
                "SWE", Equipe.Group.E);
        EQUIPES.add(e);

        // group F
        e = new Equipe(R.drawable.portugal, R.raw.portugal, R.string.portugal,
                "POR", Equipe.Group.F);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.iceland, R.raw.iceland, R.string.iceland,
                "ICE", Equipe.Group.F);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.austria, R.raw.austria, R.string.austria,
                "AUS", Equipe.Group.F);
        EQUIPES.add(e);

        e = new Equipe(R.drawable.hungary, R.raw.hungary, R.string.hungary,
                "HUN", Equipe.Group.F);
        EQUIPES.add(e);

        // Runs after every team has been added. MAP_EQUIPES and GROUP_EQUIPES are derived only
        // here, so a team appended to EQUIPES later reaches neither map.
        for(Equipe equipe : EQUIPES)
        {
            // A repeated name key would replace the earlier team in this map, while both teams
            // would still be added to their group lists.
            MAP_EQUIPES.put(equipe.name, equipe);
            addEquipeToGroup(equipe, equipe.group);
        }

        // flags

        // group a
        MAP_FLAGS.put("FRA", R.drawable.france);
        MAP_FLAGS.put("ROM", R.drawable.romania);
        MAP_FLAGS.put("ALB", R.drawable.albania);
        MAP_FLAGS.put("SWI", R.drawable.switzerland);

        // group b
        MAP_FLAGS.put("ENG", R.drawable.england);
        MAP_FLAGS.put("RUS", R.drawable.russia);
        MAP_FLAGS.put("WAL", R.drawable.wales);
        MAP_FLAGS.put("SLK", R.drawable.slovakia);

        // group c
        MAP_FLAGS.put("GER", R.drawable.germany);
        MAP_FLAGS.put("UKR", R.drawable.ukraine);
        MAP_FLAGS.put("POL", R.drawable.poland);
        MAP_FLAGS.put("NIR", R.drawable.northern_ireland);

        // group d
        MAP_FLAGS.put("SPA", R.drawable.spain);
        MAP_FLAGS.put("CZE", R.drawable.czech_republic);
        MAP_FLAGS.put("TUR", R.drawable.turkey);
        MAP_FLAGS.put("CRO", R.drawable.croatia);

        // group e
        MAP_FLAGS.put("BEL", R.drawable.belgium);
        MAP_FLAGS.put("ITA", R.drawable.italy);
        MAP_FLAGS.put("RIR", R.drawable.republic_ireland);
        MAP_FLAGS.put("SWE", R.drawable.sweden);

        // group f
        MAP_FLAGS.put("POR", R.drawable.portugal);
        MAP_FLAGS.put("ICE", R.drawable.iceland);
        MAP_FLAGS.put("AUS", R.drawable.austria);
        MAP_FLAGS.put("HUN", R.drawable.hungary);

        // names

        // group a
        MAP_NAMES.put("FRA", R.string.france);
        MAP_NAMES.put("ROM", R.string.romania);
        MAP_NAMES.put("ALB", R.string.albania);
        MAP_NAMES.put("SWI", R.string.switzerland);

        // group b
        MAP_NAMES.put("ENG", R.string.england);
        MAP_NAMES.put("RUS", R.string.russia);
        MAP_NAMES.put("WAL", R.string.wales);
        MAP_NAMES.put("SLK", R.string.slovakia);

        // group c
        MAP_NAMES.put("GER", R.string.germany);
        MAP_NAMES.put("UKR", R.string.ukraine);
        MAP_NAMES.put("POL", R.string.poland);
        MAP_NAMES.put("NIR", R.string.northern_ireland);

        // group d
        MAP_NAMES.put("SPA", R.string.spain);
        MAP_NAMES.put("CZE", R.string.czech_republic);
        MAP_NAMES.put("TUR", R.string.turkey);
        MAP_NAMES.put("CRO", R.string.croatia);


        // group e
        MAP_NAMES.put("BEL", R.string.belgium);
        MAP_NAMES.put("ITA", R.string.italy);
        MAP_NAMES.put("RIR", R.string.republic_ireland);
        MAP_NAMES.put("SWE", R.string.sweden);

        // group f
        MAP_NAMES.put("POR", R.string.portugal);
        MAP_NAMES.put("ICE", R.string.iceland);
        MAP_NAMES.put("AUS", R.string.austria);
        MAP_NAMES.put("HUN", R.string.hungary);

        // old euro

        // flags
        MAP_FLAGS.put("GRE", R.drawable.greece);
        MAP_FLAGS.put("DEN", R.drawable.denmark);
        MAP_FLAGS.put("NET", R.drawable.netherlands);
        MAP_FLAGS.put("SOV", R.drawable.soviet_union);
        // West Germany reuses the Germany drawable, and Czechoslovakia on the next line reuses the
        // Czech Republic one, so these codes show a current flag rather than an image of their
        // own.
        MAP_FLAGS.put("WGE", R.drawable.germany);
        MAP_FLAGS.put("CZA", R.drawable.czech_republic);
        MAP_FLAGS.put("YUG", R.drawable.yugoslavia);

        // names
        MAP_NAMES.put("GRE", R.string.greece);
        MAP_NAMES.put("DEN", R.string.denmark);
        MAP_NAMES.put("NET", R.string.netherlands);
        MAP_NAMES.put("SOV", R.string.soviet_union);
        MAP_NAMES.put("WGE", R.string.west_germany);
        MAP_NAMES.put("CZA", R.string.czechoslovakia);
        MAP_NAMES.put("YUG", R.string.yugoslavia);
        // SMO and BUL get names only; MAP_FLAGS has no entry for either.
        MAP_NAMES.put("SMO", R.string.serbia_montenegro);
        MAP_NAMES.put("BUL", R.string.bulgaria);

        // history
        MAP_HISTORY.put("FRA", R.string.history_fra);
        MAP_HISTORY.put("ROM", R.string.history_rom);
        MAP_HISTORY.put("ALB", R.string.history_alb);
        MAP_HISTORY.put("SWI", R.string.history_swi);
        MAP_HISTORY.put("ENG", R.string.history_eng);
        MAP_HISTORY.put("RUS", R.string.history_rus);
        MAP_HISTORY.put("WAL", R.string.history_wal);
        MAP_HISTORY.put("SLK", R.string.history_slk);
        MAP_HISTORY.put("GER", R.string.history_ger);
        MAP_HISTORY.put("UKR", R.string.history_ukr);
        MAP_HISTORY.put("POL", R.string.history_pol);
        MAP_HISTORY.put("NIR", R.string.history_nir);
        MAP_HISTORY.put("SPA", R.string.history_spa);
        MAP_HISTORY.put("CZE", R.string.history_cze);
        MAP_HISTORY.put("TUR", R.string.history_tur);
        MAP_HISTORY.put("CRO", R.string.history_cro);
        MAP_HISTORY.put("BEL", R.string.history_bel);
        MAP_HISTORY.put("ITA", R.string.history_ita);
        MAP_HISTORY.put("RIR", R.string.history_rir);
        MAP_HISTORY.put("SWE", R.string.history_swe);
        MAP_HISTORY.put("POR", R.string.history_por);
        MAP_HISTORY.put("ICE", R.string.history_ice);
        MAP_HISTORY.put("AUS", R.string.history_aus);
        MAP_HISTORY.put("HUN", R.string.history_hun);
    }

    /**
     * Appends a team to its group's list, creating the list the first time a group is seen. A null
     * team or group is ignored. Nothing checks for duplicates, so adding the same team twice lists
     * it twice, and a group not yet present goes to the end of the GROUP_EQUIPES iteration order.
     * EQUIPES and MAP_EQUIPES are not updated.
     */
    public static void addEquipeToGroup(Equipe equipe, Equipe.Group group)
    {
        if(equipe != null && group != null)
        {
            List<Equipe> equipes = GROUP_EQUIPES.get(group);
            if(equipes == null)
            {
                equipes = new ArrayList<Equipe>();
            }

            equipes.add(equipe);
            // Needed to store a newly created list. For an existing group it stores the same list
            // again, and the group keeps its place because re-inserting a key does not change
            // LinkedHashMap insertion order.
            GROUP_EQUIPES.put(group, equipes);
        }
    }
}
