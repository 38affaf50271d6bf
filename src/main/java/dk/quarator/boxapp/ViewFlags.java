package dk.quarator.boxapp;

public class ViewFlags {
    public boolean xyInput = false;
    public boolean xyScatter = false;
    public boolean xyOutput = false;
}
