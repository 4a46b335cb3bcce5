/*
 * Holds the five user settings that MainActivity reads and changes: top bar, magnifier and bottom
 * navigation visibility, keep-screen-on minutes and text zoom percent. It is Serializable so it
 * can travel in Intent extras. Gson stores it as JSON keyed by field name, so a renamed field is
 * not filled from JSON saved earlier.
 */
package com.app.misal;

import java.io.Serializable;

public class Nastavenia implements Serializable {
    private boolean HornaListaState;
    private boolean LupaState;
    private boolean NavigaciaState;

    /**
     * Minutes to keep the screen on; 0 switches the timer off.
     */
    private int casNezhasinania;
    /**
     * Text zoom in percent, as passed to WebSettings.setTextZoom.
     */
    private int VelkostPisma;

    public boolean isHornaListaState() {
        return HornaListaState;
    }

    public void setHornaListaState(boolean hornaListaState) {
        HornaListaState = hornaListaState;
    }

    public boolean isLupaState() {
        return LupaState;
    }

    public void setLupaState(boolean lupaState) {
        LupaState = lupaState;
    }

    public boolean isNavigaciaState() {
        return NavigaciaState;
    }

    public void setNavigaciaState(boolean navigaciaState) {
        NavigaciaState = navigaciaState;
    }

    public int getCasNezhasinania() {
        return casNezhasinania;
    }

    public void setCasNezhasinania(int casNezhasinania) {
        this.casNezhasinania = casNezhasinania;
    }

    public int getVelkostPisma() {
        return VelkostPisma;
    }

    public void setVelkostPisma(int velkostPisma) {
        VelkostPisma = velkostPisma;
    }
}
