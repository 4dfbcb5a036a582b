/*
 * A plain holder, filled by MessagesListener and OnlinePhrase and copied into VISITORS.
 */
package app.adapter;

/**
 * One phrase of the list: its text and the label shown under it.
 */
public class Phrase {
    public String text;
    public String type;

    public Phrase(String text, String type) {
        this.text = text;
        this.type = type;
    }
}
