/*
 * Carries the screen name and optional context of one screen view; trackScreenViewEvent drops the
 * event when screenName is null and adds every other field only when non-null. Six constructors
 * fill different subsets, each taking screenName first and leaving the rest null.
 */
package com.belravel.lfp.hockeyApp.events;

public class HockeyAppScreenViewEvent {
    private String screenName;
    private String jornada;
    private String temporada;
    private String competicion;
    private String equipo;
    private String estadistica;
    private String partido;
    private String jugador;
    private String tituloNoticia;
    private String codigoPais;

    /**
     * Sets every field, in the same order as the getters below.
     */
    public HockeyAppScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String equipo, String estadistica, String partido, String jugador, String tituloNoticia, String codigoPais) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.equipo = equipo;
        this.estadistica = estadistica;
        this.partido = partido;
        this.jugador = jugador;
        this.tituloNoticia = tituloNoticia;
        this.codigoPais = codigoPais;
    }

    /**
     * estadistica, equipo, jugador, tituloNoticia and codigoPais stay null.
     */
    public HockeyAppScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String partido) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
    }

    /**
     * temporada is the last argument here, whereas the ten- and five-argument forms take it right
     * after jornada; estadistica, tituloNoticia and codigoPais stay null.
     */
    public HockeyAppScreenViewEvent(String screenName, String jornada, String competicion, String partido, String equipo, String jugador, String temporada) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    public HockeyAppScreenViewEvent(String screenName, String equipo, String jugador) {
        this.screenName = screenName;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    public HockeyAppScreenViewEvent(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Two Strings always mean screenName and tituloNoticia; setting equipo needs the
     * three-argument form, which also takes jugador.
     */
    public HockeyAppScreenViewEvent(String screenName, String tituloNoticia) {
        this.screenName = screenName;
        this.tituloNoticia = tituloNoticia;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getJornada() {
        return jornada;
    }

    public String getTemporada() {
        return temporada;
    }

    public String getCompeticion() {
        return competicion;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getEstadistica() {
        return estadistica;
    }

    public String getPartido() {
        return partido;
    }

    public String getJugador() {
        return jugador;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

}
