/*
 * Serializable squad member linked to its Equipe. The three-argument constructor marks a manager,
 * sets only names and team, and leaves birthdate, club and position null and sel 0. The full
 * constructor fills every field but leaves manager false.
 */
package com.selravo.euro2016.models;

import java.io.Serializable;

public class Player implements Serializable {

    public Equipe equipe;
    public String firstname;
    public String lastname;
    public String birthdate;
    public String club;
    public String position;
    public int sel;
    public boolean manager;

    public Player(Equipe equipe, String firstname, String lastname) {
        this.equipe = equipe;
        this.firstname = firstname;
        this.lastname = lastname;
        manager = true;
    }

    public Player(Equipe equipe, String firstname, String lastname, String birthdate, String club, String position, int sel) {
        this.equipe = equipe;
        this.firstname = firstname;
        this.lastname = lastname;
        this.birthdate = birthdate;
        this.club = club;
        this.position = position;
        this.sel = sel;
    }
}
