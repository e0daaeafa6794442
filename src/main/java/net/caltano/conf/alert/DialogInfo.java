/*
 * Plain holder for a dialog's title, message and button text, with a setter for the message.
 */
package net.caltano.conf.alert;

public class DialogInfo {
    public String title;
    public String message;
    public String button;

    public DialogInfo(String title, String message, String button) {
        this.title = title;
        this.message = message;
        this.button = button;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
