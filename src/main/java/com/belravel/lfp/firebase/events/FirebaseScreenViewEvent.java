/*
 * Holds the text parameters describing one screen view, set once through one of seven constructors
 * and read back through plain getters. Each constructor fills a different subset of the fourteen
 * fields, and any field it does not take stays null, so readers must treat null as "not supplied".
 * There are no setters, so this class offers no way to change the values after construction.
 */
package com.belravel.lfp.firebase.events;

public class FirebaseScreenViewEvent {
    /**
     * screenName and contentGroup are the only fields that every constructor assigns; any of the
     * others may be null.
     */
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
    private String contentGroup;
    private String menuType;
    private String homeType;
    private String category;

    /**
     * Full form: assigns all fourteen fields, so pass null for any value that does not apply to
     * the screen.
     */
    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada,
                                   String competicion, String equipo, String estadistica,
                                   String partido, String jugador, String tituloNoticia,
                                   String codigoPais, String contentGroup, String menuType, String homeType, String category) {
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
        this.contentGroup = contentGroup;
        this.menuType = menuType;
        this.homeType = homeType;
        this.category = category;
    }

    /**
     * Match-level subset: equipo, estadistica, jugador, tituloNoticia, codigoPais, menuType,
     * homeType and category stay null.
     */
    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada,
                                   String competicion, String partido, String contentGroup) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
        this.contentGroup = contentGroup;
    }

    /**
     * Here partido comes before equipo, the reverse of the full constructor, and all parameters
     * are String, so swapped arguments still compile; ("s","j","t","c","p","e","x","g") stores
     * partido "p" and equipo "e".
     */
    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada,
                                   String competicion, String partido, String equipo,
                                   String jugador, String contentGroup) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.equipo = equipo;
        this.partido = partido;
        this.jugador = jugador;
        this.contentGroup = contentGroup;
    }

    /**
     * Team and player subset with no jornada, temporada, competicion or partido.
     */
    public FirebaseScreenViewEvent(String screenName, String equipo, String jugador, String contentGroup) {
        this.screenName = screenName;
        this.equipo = equipo;
        this.jugador = jugador;
        this.contentGroup = contentGroup;
    }

    /**
     * Overloads differ only by argument count (14, 6, 8, 4, 3, 2 and 5), which is how the compiler
     * chooses among these all-String constructors.
     */
    public FirebaseScreenViewEvent(String screenName, String competicion, String contentGroup) {
        this.screenName = screenName;
        this.competicion = competicion;
        this.contentGroup = contentGroup;
    }

    /**
     * Minimal form: every getter except getScreenName and getContentGroup returns null afterwards.
     */
    public FirebaseScreenViewEvent(String screenName, String contentGroup) {
        this.screenName = screenName;
        this.contentGroup = contentGroup;
    }

    /**
     * Navigation form: sets menuType, homeType and category but no match or competition data.
     */
    public FirebaseScreenViewEvent(String screenName, String contentGroup, String menuType, String homeType, String category) {
        this.screenName = screenName;
        this.contentGroup = contentGroup;
        this.menuType = menuType;
        this.homeType = homeType;
        this.category = category;
    }

    /**
     * Each getter returns the stored reference as is, so a field the chosen constructor skipped
     * comes back as null.
     */
    public String getScreenName() { return screenName; }
    public String getJornada() { return jornada; }
    public String getTemporada() { return temporada; }
    public String getCompeticion() { return competicion; }
    public String getEquipo() { return equipo; }
    public String getEstadistica() { return estadistica; }
    public String getPartido() { return partido; }
    public String getJugador() { return jugador; }
    public String getTituloNoticia() { return tituloNoticia; }
    public String getCodigoPais() { return codigoPais; }
    public String getContentGroup() { return contentGroup; }
    public String getMenuType() { return menuType; }
    public String getHomeType() { return homeType; }
    public String getCategory() { return category; }
}
