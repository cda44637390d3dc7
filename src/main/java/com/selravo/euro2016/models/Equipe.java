/*
 * Serializable record of one national team: flag, flagSvg and name are int fields, key is a
 * string, and group is a letter from A to H. The players list starts empty and grows only through
 * addPlayer.
 */
package com.selravo.euro2016.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Create an Equipe java bean class
 */
public class Equipe implements Serializable {

    public static final String ID = "Equipe";

    public int flag;
    public int flagSvg;
    public int name;
    public String key;

    public List<Player> players;

    public Group group;

    public Equipe(int flag, int flagSvg, int name, String key, Group group) {
        this.flag = flag;
        this.flagSvg = flagSvg;
        this.name = name;
        this.key = key;
        this.group = group;
        // Created here so addPlayer never meets a null list.
        this.players = new ArrayList<>();
    }

    public void addPlayer(Player player) {
        this.players.add(player);
    }

    public enum Group {
        A, B, C, D, E, F, G, H
    }
}
