/*
 * Mutable display switches passed to each drawing as settings; every flag starts false.
 */
package dk.quarator.boxapp;

public class ViewFlags {
    public boolean showPosition = false;
    public boolean showTrail = false;
    public boolean showAltPosition = false;
}
