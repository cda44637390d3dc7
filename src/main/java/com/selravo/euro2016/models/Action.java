/*
 * Holds one match event (a goal, a missed penalty, a card or half-time) with its minute, up to two
 * players, a score, own-goal flags and team labels. image() turns the event type into a drawable
 * id, and txt() builds the display line. Half-time events carry only a score, and both methods
 * treat them as a special case.
 */
package com.selravo.euro2016.models;

import com.selravo.euro2016.R;

public class Action {
    public enum ActionType {
        GOAL, GOAL_MISS, YELLOWCARD, REDCARD, HALFTIME
    }

    public String minutes;
    public String player1;
    public String score;
    public String player2;
    public ActionType actionType;
    public boolean autoGoal1;
    public boolean autoGoal2;
    public String team1;
    public String team2;

    public Action() {
    }

    /**
     * Builds a half-time marker: minutes and players stay null, and txt() returns the score before
     * it would read them.
     */
    public Action(String score) {
        this.score = score;
        this.actionType = ActionType.HALFTIME;
    }

    public Action(String minutes, String player1, String score, String player2, ActionType actionType, boolean autoGoal1, boolean autoGoal2, String[] teams) {
        this.minutes = minutes;
        this.player1 = player1;
        this.score = score;
        this.player2 = player2;
        this.actionType = actionType;
        this.autoGoal1 = autoGoal1;
        this.autoGoal2 = autoGoal2;
        // A null teams array or one with fewer than two entries leaves both team fields null, so
        // txt() shows players without a team suffix.
        if (teams != null && teams.length >= 2) {
            this.team1 = teams[0];
            this.team2 = teams[1];
        }
    }

    /**
     * HALFTIME has no case and keeps -1, which the adapter reads as "no icon"; actionType must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    public int image() {
        int id = -1;
        switch (actionType) {
            case GOAL:
                id = R.drawable.goal;
                break;
            case GOAL_MISS:
                id = R.drawable.goal_miss_layer;
                break;
            case YELLOWCARD:
                id = R.drawable.yellowcard;
                break;
            case REDCARD:
                id = R.drawable.redcard;
                break;
        }
        return id;
    }

    /**
     * A HALFTIME row reads as its score.
     * Otherwise minutes must be non-null. The score appears only for GOAL and for GOAL_MISS, which adds "
     * (pen.) ". A blank player is skipped together with its team. Example: minutes "12'", player1
     * "Alpha", team1 "Fra", GOAL, score "1-0" gives " 12' - Alpha (Fra) 1-0".
     */
    public String txt() {
        if (ActionType.HALFTIME.equals(this.actionType)) {
            return score;
        }

        StringBuilder tmp = new StringBuilder();
        tmp.append(" ").append(minutes.trim()).append(" - ");
        // Each own-goal marker comes just before the player it belongs to: autoGoal1 before
        // player1 and autoGoal2 before player2.
        tmp.append(autoGoal1 ? " (o.g.) " : "");
        if (player1 != null && !"".equals(player1.trim())) {
            tmp.append(player1).append(" ");
            if (this.team1 != null) {
                tmp.append("(").append(this.team1).append(") ");
            }
        }

        if (ActionType.GOAL.equals(this.actionType)) {
            tmp.append(score);
        } else if (ActionType.GOAL_MISS.equals(this.actionType)) {
            tmp.append(score).append(" (pen.) ");
        }

        tmp.append(autoGoal2 ? " (o.g.) " : "");
        if (player2 != null && !"".equals(player2.trim())) {
            tmp.append(player2).append(" ");
            if (this.team2 != null) {
                tmp.append("(").append(this.team2).append(") ");
            }
        }

        return tmp.toString();
    }

    /**
     * A debug form with no null checks: a half-time Action prints "null - null 1-1 null -
     * HALFTIME" for score "1-1".
     */
    @Override
    public String toString() {
        StringBuilder tmp = new StringBuilder();
        tmp.append(minutes).append(" - ");
        tmp.append(autoGoal1 ? " (o.g.) " : "");
        tmp.append(player1).append(" ");
        tmp.append(score).append(" ");
        tmp.append(autoGoal2 ? " (o.g.) " : "");
        tmp.append(player2).append(" - ").append(actionType);
        return tmp.toString();
    }
}
