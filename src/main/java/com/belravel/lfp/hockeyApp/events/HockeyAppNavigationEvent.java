/*
 * Describes a move between two views, with its trigger and optional competicion, jornada,
 * temporada, partido, equipo, jugador and tituloNoticia values. Four constructors fill different
 * subsets; fields a constructor does not set stay null, and there are no setters.
 */
package com.belravel.lfp.hockeyApp.events;

public class HockeyAppNavigationEvent {
    private String competicion;
    private String jornada;
    private String temporada;
    private String partido;
    private String equipo;
    private String jugador;
    private String trigger;
    private String to;
    private String from;
    private String tituloNoticia;

    /**
     * Takes from before to; equipo, jugador and tituloNoticia stay null.
     */
    public HockeyAppNavigationEvent(String trigger, String from, String to, String competicion, String jornada, String temporada, String partido) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
    }

    /**
     * Same argument order as the seven-argument form, adding equipo and jugador.
     */
    public HockeyAppNavigationEvent(String trigger, String from, String to, String competicion, String jornada, String temporada, String partido, String equipo, String jugador) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    /**
     * Takes to before from, the reverse of the seven- and nine-argument forms, so moving a call
     * between those forms means swapping these two arguments; jugador is the only context value
     * set.
     */
    public HockeyAppNavigationEvent(String trigger, String to, String from, String jugador) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.jugador = jugador;
    }

    /**
     * Same to-then-from order as the four-argument form, adding tituloNoticia.
     */
    public HockeyAppNavigationEvent(String trigger, String to, String from, String jugador, String tituloNoticia) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.jugador = jugador;
        this.tituloNoticia = tituloNoticia;
    }

    public String getCompeticion() {
        return competicion;
    }

    public String getJornada() {
        return jornada;
    }

    public String getTemporada() {
        return temporada;
    }

    public String getPartido() {
        return partido;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getJugador() {
        return jugador;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }
}
