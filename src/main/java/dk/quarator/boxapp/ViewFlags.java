package dk.quarator.boxapp;

public class ViewFlags {
    public boolean enabled = false;
    public boolean visible = false;
    public boolean active = false;
}
