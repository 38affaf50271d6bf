/*
 * Callback that LineOutputStream hands each finished line to, without CR or LF.
 */
package app.ble;

public interface LineListener {
    void accept(String s);
}
