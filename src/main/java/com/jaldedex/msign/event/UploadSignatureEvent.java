/*
 * Event carrying a show flag fixed at construction; a null argument replaces the false default.
 */
package com.jaldedex.msign.event;

public class UploadSignatureEvent {
    Boolean show = false;

    public UploadSignatureEvent(Boolean show) {
        this.show = show;

    }

    public Boolean getShow() {
        return show;
    }
}
