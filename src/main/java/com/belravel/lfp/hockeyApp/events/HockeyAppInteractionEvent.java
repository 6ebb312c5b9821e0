/*
 * Holds the action and label of an interaction together with competicion, jornada, temporada and
 * partido values, all fixed by the single constructor in that order with no setters. Any of them
 * may be null, since the constructor stores each reference as given without checks.
 */
package com.belravel.lfp.hockeyApp.events;

public class HockeyAppInteractionEvent {
    private String action;
    private String label;
    private String competicion;
    private String jornada;
    private String temporada;
    private String partido;

    public HockeyAppInteractionEvent(String action, String label, String competicion, String jornada, String temporada, String partido) {
        this.action = action;
        this.label = label;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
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
}
